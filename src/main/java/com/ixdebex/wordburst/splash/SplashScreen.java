/*
 * Shows the splash and title images each frame while active, and counts frame time until the
 * two-second delay passes. At that point it has the game screen create its objects, update its
 * viewport and start loading, in that order, exactly once. It then checks each frame whether the
 * board's words are loaded, and on the first frame they are, it hands control to the main menu and
 * board and frees its own resources.
 */
package com.ixdebex.wordburst.splash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.ixdebex.i.wordburst.wordburst.WordBurstGame;
import com.ixdebex.i.wordburst.wordburst.screen.GameScreen;
import com.ixdebex.wordburst.splash.stage.Stage;

/**
 * This is the initial screen. The screen displays the splash image and the wordburst title. After two seconds it
 * initializes the game screen and starts loading, and once loading is done it hands over to the game screen.
 * 
 *
 */

public class SplashScreen implements Stage {

	private Texture splashTexture;
	private Texture titleTexture;
	private boolean active;
	private boolean finished;
	private float elapsed;
	private WordBurstGame game;
	private GameScreen manager;
	
	/**
	 * Seconds of accumulated frame delta before the game screen setup runs.
	 */
	private final float duration = 2f;
	
	public SplashScreen(WordBurstGame game, GameScreen manager) {
		this.manager = manager;
		this.game = game;
	
		splashTexture = new Texture(Gdx.files.internal("images//WORD_BUST_SPLASH.png"), true);
		splashTexture.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
		
		titleTexture = new Texture(Gdx.files.internal("images//WORD_BUST_TITLE.png"), true);
		titleTexture.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
	}
	
	public void render() {

		game.getBatch().begin();
		// The height is the world height divided by 100, so a world height of 1280 gives 12.8
		// units.
		game.getBatch().draw(splashTexture, 0f,
				0f, 7.2f, WordBurstGame.layout.getWorldHeight() / 100f);

		// The y position is 52% of the world height, truncated to an int and then scaled: 1280
		// gives 665.6, which becomes 665 and then 6.65.
		game.getBatch().draw(titleTexture, 1.6f,
				(int) (WordBurstGame.layout.getWorldHeight() * 0.52) / 100f, 4f, 
				2.07f);
		
		game.getBatch().end();
	
			
	}

	@Override
	public void update(float delta) {
		if (active) {
		
			elapsed += delta;
		
			// The finished flag keeps the setup calls from running again on later frames.
			if (elapsed >= duration && !finished) {
				
				manager.createObjects();
						
				manager.updateViewport();
				manager.startLoading();
				
				this.elapsed = 0;
				finished = true;
			}
		
			render();
			
			if (finished) {
				if (manager.getGameHud().getBoard().isWordsLoaded()) {
					manager.getMainMenu().setActive(true);
					manager.getMainMenu().slideOut();
					manager.setBoardActive(true);
					manager.joinLoadThread();
					// This releases both textures and nulls manager and game, so nothing after
					// this line may use them.
					dispose();
				
					active = false;
				}	
			}		
		}
	}

	@Override
	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public void dispose() {
		if (manager != null)
			manager = null;
		if (game != null)
			game = null;
		// Nulling each texture after freeing it makes a repeated dispose call skip it.
		if (splashTexture != null) {
			splashTexture.dispose();
			splashTexture = null;
		}
		if (titleTexture != null) {
			titleTexture.dispose();
			titleTexture = null;
		}
		this.elapsed = 0;
		if (active) active = false;
		if (finished) finished = false;
		
	}

	@Override
	public boolean isActive() {		
		return active;
	}

}
