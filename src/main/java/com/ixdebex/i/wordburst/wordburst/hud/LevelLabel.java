/*
 * Shows the current level number and can switch between a normal font and a gray one. Levels come
 * from ProgressTracker.thresholds. The constructor reads the saved score through GamePrefs, so
 * GamePrefs must be open and the thresholds set before it runs. setText also keeps a rectangle
 * sized to the text, which getBounds returns.
 */
package com.ixdebex.i.wordburst.wordburst.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.ixdebex.i.wordburst.wordburst.WordBurstGame;

public class LevelLabel implements Disposable {

	private Viewport viewport;
	public Stage stage;
	private Label.LabelStyle levelStyle;
	private Label.LabelStyle grayLevelStyle;
	private Label label;
	private Rectangle bounds;

	/**
	 * Static, so it outlives each instance; dispose resets it to 0.
	 */
	public static int currentLevel;

	public LevelLabel (SpriteBatch batch) {
		currentLevel = getLevelForScore(GamePrefs.getScore());
		viewport = new FitViewport(720, WordBurstGame.layout.getWorldHeight(), new OrthographicCamera());
		stage = new Stage(viewport, batch);

		Table table = new Table();
		table.center();
		table.setFillParent(true);

		Texture texture = new Texture(Gdx.files.internal("font/level.png"), true);
		texture.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
		BitmapFont font = new BitmapFont(Gdx.files.internal("font/level.fnt"), new TextureRegion(texture), false);
		font.setOwnsTexture(true);
		levelStyle = new Label.LabelStyle(font, Color.WHITE);

		Texture grayTexture = new Texture(Gdx.files.internal("font/level_gray.png"), true);
		grayTexture.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
		BitmapFont grayFont = new BitmapFont(Gdx.files.internal("font/level_gray.fnt"), new TextureRegion(grayTexture), false);
		grayFont.setOwnsTexture(true);
		grayLevelStyle = new Label.LabelStyle(grayFont, Color.WHITE);

		label = new Label("", levelStyle);
		label.setFontScale(WordBurstGame.layout.getFontScale());
		table.add(label).expand().padTop(WordBurstGame.layout.getLevelTop()).padLeft(WordBurstGame.layout.getLevelLeft());
		stage.addActor(table);

		bounds = new Rectangle();

		// Called last because setText needs both the label and the bounds created above.
		setText(String.format("LEVEL %s", currentLevel));
	}

	public static int getNextLevelScore () {
		// Skips index 0 and returns the first threshold strictly above the current score, or 0
		// once the score reaches the last one: with thresholds {0, 100, 250}, a score of 100
		// returns 250 and a score of 250 returns 0.
		for (int i = 1; i < ProgressTracker.thresholds.length; i++) {
			if (ProgressTracker.score < ProgressTracker.thresholds[i]) {
				return ProgressTracker.thresholds[i];
			}
		}
		return 0;
	}

	public static int getLevelForScore (int score) {
		// Uses <= so a score exactly on a threshold still counts as that level: with {0, 100,
		// 250}, scores up to 100 give 1, scores from 101 to 250 give 2, and anything above 250
		// gives -1.
		for (int i = 1; i < ProgressTracker.thresholds.length; i++) {
			if (score <= ProgressTracker.thresholds[i]) {
				return i;
			}
		}
		return -1;
	}

	public void setText (String text) {
		// Empty text also zeroes the bounds, so a blank label reports no area.
		if (text.isEmpty()) {
			label.setText("");
			bounds.set(0, 0, 0, 0);
			return;
		}
		label.setText(text);
		// The rectangle is centred on the layout's level X and scaled down by 100: a centre of 360
		// and a preferred width of 200 give x = (360 - 100) / 100 = 2.6.
		bounds.set((WordBurstGame.layout.getLevelCenterX() - label.getPrefWidth() / 2) / 100f, WordBurstGame.layout.getLevelTop() / 100f, label.getPrefWidth() / 100f, label.getPrefHeight() / 100f);
	}

	public void showGrayLevel () {
		// Both styles stay loaded, so switching between gray and normal needs no reload.
		label.setStyle(grayLevelStyle);
	}

	@Override
	public void dispose () {
		if (stage != null) {
			stage.dispose();
			stage = null;
		}
		if (viewport != null) {
			viewport = null;
		}
		if (label != null) {
			label.getStyle().font.dispose();
			label = null;
		}
		if (bounds != null) {
			bounds = null;
		}
		if (grayLevelStyle != null) {
			grayLevelStyle.font.dispose();
			grayLevelStyle = null;
		}
		if (levelStyle != null) {
			levelStyle.font.dispose();
			levelStyle = null;
		}
		currentLevel = 0;
	}

	public void showLevel () {
		label.setStyle(levelStyle);
	}

	public Rectangle getBounds () {
		// Returns the live rectangle that each setText call rewrites; it is null after dispose.
		return bounds;
	}
}
