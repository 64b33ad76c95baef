/*
 * Shows one line of text, positioned from the same layout values as the level label and offset by
 * half its own height. The line is rewritten only when the score needed for the next level
 * changes. That score comes from LevelLabel.getNextLevelScore, and lastLevel keeps the last value
 * seen so repeated calls are skipped. setProgress moves the whole table vertically.
 */
package com.ixdebex.i.wordburst.wordburst.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.ixdebex.i.wordburst.wordburst.WordBurstGame;

public class NextScorerLabel implements Disposable {

	/**
	 * setText never writes this field; toString returns it, so it stays "" until dispose sets it
	 * to null.
	 */
	private String text = "";
	private Viewport viewport;
	public Stage stage;
	private Table table;
	private Label label;
	/**
	 * The next-level score seen by the previous setText call; it starts at 0.
	 */
	private int lastLevel;

	public NextScorerLabel (SpriteBatch batch) {
		viewport = new FitViewport(720, WordBurstGame.layout.getWorldHeight(), new OrthographicCamera());
		stage = new Stage(viewport, batch);
		table = new Table();
		table.center();
		table.setFillParent(true);

		Texture texture = new Texture(Gdx.files.internal("font/next_scorer.png"), true);
		texture.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
		BitmapFont font = new BitmapFont(Gdx.files.internal("font/next_scorer.fnt"), new TextureRegion(texture), false);
		font.setOwnsTexture(true);
		Label.LabelStyle style = new Label.LabelStyle(font, Color.WHITE);
		label = new Label("", style);
		// Scaled 0.14 above the shared layout font scale.
		label.setFontScale(WordBurstGame.layout.getFontScale() + .14f);
		table.add(label).expand().padTop(WordBurstGame.layout.getLevelTop() + label.getPrefHeight() / 2f).padLeft(WordBurstGame.layout.getLevelLeft());
		stage.addActor(table);
	}

	// Moves the first stage actor along its second axis, keeping the first coordinate
	public void setProgress (int value) {
		// The first actor is the table added in the constructor; a value of 5000 puts it at y =
		// 50.
		stage.getActors().get(0).setPosition(stage.getActors().get(0).getX(), value / 100f);
	}

	public void setText (String text) {
		// Text is applied only when the next-level score differs from the previous call. With
		// lastLevel 0 and a next score of 250, the text is set and 250 is remembered. A later call
		// while the score is still 250 leaves the label unchanged, whatever text is passed.
		if (lastLevel != LevelLabel.getNextLevelScore()) {
			label.setText(text);
		}
		lastLevel = LevelLabel.getNextLevelScore();
	}

	@Override
	public String toString () {
		return text;
	}

	@Override
	public void dispose () {
		if (text != null) {
			text = null;
		}
		if (stage != null) {
			stage.dispose();
			stage = null;
		}
		if (viewport != null) {
			viewport = null;
		}
		if (table != null) {
			// reset clears the table's cells and children before the reference is dropped.
			table.reset();
			table = null;
		}
		if (label != null) {
			label.getStyle().font.dispose();
			label = null;
		}
		// Returned to its starting value of 0.
		lastLevel = 0;
	}
}
