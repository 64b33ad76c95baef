/*
 * Draws one centred line of text on its own stage, a fixed share of the world height down the
 * screen, in a bitmap font loaded from the font folder.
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

public class HighScoreLabel implements Disposable {

	private Viewport viewport;
	public Stage stage;
	private Label label;

	public HighScoreLabel (SpriteBatch batch) {
		// The world is 720 units wide and as tall as the shared layout, matching the other HUD
		// stages in this package.
		viewport = new FitViewport(720, WordBurstGame.layout.getWorldHeight(), new OrthographicCamera());
		stage = new Stage(viewport, batch);

		Table table = new Table();
		table.center();
		table.setFillParent(true);

		// The texture is loaded with mipmaps, so the shared min filter may use a mipmap mode.
		Texture texture = new Texture(Gdx.files.internal("font/high_score.png"), true);
		texture.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
		BitmapFont font = new BitmapFont(Gdx.files.internal("font/high_score.fnt"), new TextureRegion(texture), false);
		// The font owns its texture, so disposing the font frees the texture too.
		font.setOwnsTexture(true);
		Label.LabelStyle style = new Label.LabelStyle(font, Color.WHITE);
		label = new Label("", style);
		label.setFontScale(1f);

		// Top padding is 54% of the world height, cut to a whole number: a height of 1280 gives
		// 691.2, which is used as 691.
		table.add(label).expand().padTop((int) (WordBurstGame.layout.getWorldHeight() * 0.54));
		stage.addActor(table);
	}

	public void setText (String text) {
		// Formatting with %s turns a null argument into the text "null" instead of failing.
		label.setText(String.format("%s", text));
	}

	@Override
	public void dispose () {
		if (stage != null) {
			// Stage.dispose frees the stage's own resources; the batch passed to the constructor
			// is left to its owner.
			stage.dispose();
			stage = null;
		}
		if (label != null) {
			label.getStyle().font.dispose();
			label = null;
		}
		if (viewport != null) {
			viewport = null;
		}
	}
}
