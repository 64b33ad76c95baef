/*
 * Sets up and tears down the game's shared static state. The constructors pick the texture filters
 * and store the device id and callback. create() builds a LayoutConfig from aspectRatio, takes
 * worldHeight from it, makes the SpriteBatch and shows a GameScreen. Other classes, such as
 * GameHud, read layout, minFilter and magFilter directly, so those values are usable only between
 * create() and dispose(). dispose() releases the batch, screen and layout and clears the statics.
 */
package com.ixdebex.i.wordburst.wordburst;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.ixdebex.i.wordburst.wordburst.hud.Callback;
import com.ixdebex.i.wordburst.wordburst.hud.LayoutConfig;
import com.ixdebex.i.wordburst.wordburst.screen.GameScreen;

public class WordBurstGame extends Game {
	private SpriteBatch batch;
	private GameScreen gameScreen;
	public Callback callback;
	public static double aspectRatio;
	public static boolean initialized;
	public static int worldHeight = 1280;
	public static String androidId = "";
	public static int unlockedLevel = 0;
	public static int levelIndex = 0;
	public static String playerName;
	public static LayoutConfig layout;
	public static Texture.TextureFilter minFilter, magFilter;
	public static int width, height;
	public static String assetSuffix;

	/**
	 * Leaves callback null, initialized false and androidId at its initial value; only the
	 * two-argument constructor fills them.
	 */
	public WordBurstGame(){
		super();
		minFilter = Texture.TextureFilter.MipMapLinearLinear;
		magFilter = Texture.TextureFilter.Linear;
	}

	public WordBurstGame(String android_id, Callback callback) {
		this.callback = callback;
		initialized = true;
		minFilter = Texture.TextureFilter.MipMapLinearLinear;
		magFilter = Texture.TextureFilter.Linear;
		androidId = android_id;
	}

	@Override
	public void create() {
		// Catching BACK keeps the key from going to the system, so the game itself handles it.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		// Reads aspectRatio, so the launcher must set it before create() runs.
		layout = new LayoutConfig(aspectRatio);
		// From here on worldHeight comes from the layout, not the initial 1280.
		worldHeight = layout.getWorldHeight();
		// The batch is created before GameScreen, whose HUD reads it through getBatch() while
		// being built.
		batch = new SpriteBatch();
		gameScreen = new GameScreen(this);
		setScreen(gameScreen);
	}

	@Override
	public void render() {
		super.render();
	}

	@Override
	public void dispose() {
		System.out.println("DISPOSING");
		if(batch != null) {
			batch.dispose();
		}

		// Statics outlive this instance, so they are cleared here; minFilter is set again only by
		// a constructor.
		aspectRatio = 0;
		worldHeight = 0;

		if(androidId != null) {
			androidId = null;
		}

		if(playerName != null) {
			playerName = null;
		}

		if(layout != null) {
			layout.reset();
			layout = null;
		}

		if(gameScreen != null) {
			gameScreen.dispose();
			gameScreen = null;
		}

		if(minFilter != null) {
			minFilter = null;
		}
		System.out.println("DISPOSED COMPLETE");
		// Set last, so initialized stays true until every release step above has run.
		initialized = false;
	}

	public SpriteBatch getBatch() {
		return batch;
	}
}
