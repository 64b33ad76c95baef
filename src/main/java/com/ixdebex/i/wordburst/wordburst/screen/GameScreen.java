package com.ixdebex.i.wordburst.wordburst.screen;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.ixdebex.i.wordburst.wordburst.WordBurstGame;
import com.ixdebex.i.wordburst.wordburst.game.GameController;
import com.ixdebex.i.wordburst.wordburst.game.GameController.GameState;
import com.ixdebex.wordburst.splash.SplashScreen;
import com.ixdebex.wordburst.splash.stage.Stage;
import com.ixdebex.i.wordburst.wordburst.game2.GameHud;
import com.ixdebex.i.wordburst.wordburst.game2.MainMenu;
import com.ixdebex.i.wordburst.wordburst.hud.GamePrefs;
import com.ixdebex.i.wordburst.wordburst.hud.ProgressTracker;
import com.ixdebex.i.wordburst.wordburst.hud.SoundManager;

import java.util.Random;

public class GameScreen implements com.badlogic.gdx.Screen {

	private WordBurstGame game;

	private OrthographicCamera camera;
	private Viewport viewport;

	/**
	 * Overlay opacity, kept within 0 to 1.
	 */
	private float transitionProgress;
	private int adInterval, adCounter;
	private float elapsedSecond;
	private boolean fadingIn,boardActive, pausePending, pauseRequested;
	private boolean dialogOpen,// display a pause dialog?
			hudVisible,// dialog layer should be rendered?
			wordCountVisible,// show the word count?
			transitionActive;// transition in progress?

	private Stage intro;
	private MainMenu mainMenu;
	private GameHud gameHud;
	private GameController gameController;
	private SoundManager soundManager;

	private Texture dialogImage;
	private Texture overlayImage;
	private Texture yesButton;
	private Texture noButton;
	private Texture resumeButton;
	private Texture blackBackground;

	private Thread loadThread;
	private Transition transition;
	private Sprite  resumeSprite, yesSprite, noSprite,
			overlaySprite;

	private final Random random = new Random();

	public com.badlogic.gdx.scenes.scene2d.actions.RunnableAction adTimer = com.badlogic.gdx.scenes.scene2d.actions.Actions
			.run(() -> {
						if (game.callback != null) {
							game.callback.play();
						}
					});

	/**
	 * Runs on the background load thread, not the render thread.
	 */
	private final Runnable loadTask = () -> gameHud.getBoard().loadDictionary();

	/**
	 * Bounds in seconds for the repeat interval of ads.
	 */
	private final int minDelay = 420, maxDelay = 900;

	// Target of a screen fade, depending on where the transition is being
	// made from.
	public enum Transition {
		TO_MAIN, 
		TO_GAME, 
		TO_MAIN_FR_GO
	}

	public GameScreen(final WordBurstGame game) {
		GamePrefs.open();
		this.game = game;
		// Setup stage, by first setting up camera and viewport
		camera = new OrthographicCamera();
		// The viewport is 7.2 world units wide, i.e. 720 pixels at 100 pixels per unit.
		viewport = new StretchViewport(7.2f, WordBurstGame.worldHeight / 100.0f, camera);
		// Centres the camera on the viewport.
		camera.position.set(viewport.getWorldWidth() / 2.0f, viewport.getWorldHeight() / 2.0f, 0.0f);
		// Create stage for intro, which is displayed when screen is first
		// loaded
		intro = new SplashScreen(game,this);
		intro.setActive(true);
	}

	
	// Creates all the objects required
	public void createObjects() {
		// First ad after 30 to 74 seconds
		adInterval = random.nextInt(45) + 30;
		adCounter = 0;
		soundManager = new SoundManager();
		mainMenu = new MainMenu(game, this, soundManager);
		gameHud = new GameHud(game, this, soundManager);
		gameController = new GameController(this, soundManager);
		yesSprite = new Sprite();
		noSprite = new Sprite();
		resumeSprite = new Sprite();
		// Route input to the game controller
		com.badlogic.gdx.Gdx.input.setInputProcessor(gameController);
		mainMenu.getHighScoreLabel().setText(String.format("%d", ProgressTracker.highScore));
		blackBackground = new Texture(
				com.badlogic.gdx.Gdx.files.internal("images//black.png"), true);
		blackBackground.setFilter(WordBurstGame.minFilter,
				WordBurstGame.magFilter);
		overlayImage = new Texture(
				com.badlogic.gdx.Gdx.files.internal("images//black_alpha.png"), 
				true);
		overlayImage.setFilter(WordBurstGame.minFilter,
				WordBurstGame.magFilter);
		overlaySprite = new Sprite();
		overlaySprite.setBounds(0, 0, 7.2f, 14.4f);
		overlaySprite.setRegion(blackBackground);
		// Thread used to load data in the background
		loadThread = new Thread(loadTask);
	}

	// Runs the thread loading the needed data
	public void startLoading() {
		// A Thread can start only once, and joinLoadThread clears the reference, so call this once
		// after each createObjects.
		loadThread.start();
	}
	
	// Is the board currently active?
	public boolean isBoardActive() {
		return boardActive;
	}
	
	// Perform clean up after transition end
	public void resetTransition() {
		transition = null;
		transitionActive = false;
		transitionProgress = 0.0f;
		fadingIn = false;
	}

	public boolean isTransitionActive() {
		return transitionActive;
	}
	
	// Is the dialog layer currently active?
	public boolean isHudVisible() {
		return hudVisible;
	}

	// Draw background to cover the board for dialog
	public void drawOverlay() {
		// World units are pixels / 100. For a scaled height of 1280, the y offset is -(160 / 2) /
		// 100 = -0.8, which centres the 14.4-tall image.
		game.getBatch().draw(overlayImage, 0, -((1440 - WordBurstGame.layout.getWorldHeight()) / 2) / 100.0f, 7.2f,
				14.4f);
	}
	
	// Should the word count be shown?
	public boolean isWordCountVisible() {
		return wordCountVisible;
	}	
	
	/**
	 * When closing, gameState must be the one the dialog was opened with, because it decides which
	 * button textures are released. Closing before any open throws, since dialogImage is still
	 * null.
	 */
	public void setDialogVisible(final boolean active, final String imagePath,GameState gameState) {
		final Texture buttonTexture;
		final Sprite buttonSprite;
		if (active) {
			setHudVisible(true);
			GameController.state = gameState;
			dialogImage = new Texture(
					com.badlogic.gdx.Gdx.files.internal(imagePath), true);
			dialogImage.setFilter(WordBurstGame.minFilter,
					WordBurstGame.magFilter);
			if (gameState == GameState.PAUSE_DIALOG) //gamestate is pause?
				soundManager.pauseMusic();
			if (gameState == GameState.PAUSE_DIALOG
					|| gameState == GameState.COUNT_DIALOG) {
				resumeButton = new Texture(
						com.badlogic.gdx.Gdx.files.internal("images//option-resume-button.png"),
						true);
				resumeButton.setFilter(WordBurstGame.minFilter,
						WordBurstGame.magFilter);
				// For a scaled height of 1280, the button row sits at y = 475 / 100 = 4.75.
				resumeSprite.setBounds(2.4f, (-((1280 - WordBurstGame.layout.getWorldHeight()) / 2) + 475) / 100.0f,
						2.38f, 0.5f);
				buttonSprite = resumeSprite;
				buttonTexture = resumeButton;
			} else {
				yesButton = new Texture(
						com.badlogic.gdx.Gdx.files.internal("images//option-yes-button.png"), 
						true);
				yesButton.setFilter(WordBurstGame.minFilter,
						WordBurstGame.magFilter);
				yesSprite.setBounds(1.95f, (-((1280 - WordBurstGame.layout.getWorldHeight()) / 2) + 475) / 100.0f,
						1.49f, 0.5f);
				yesSprite.setRegion(yesButton);
				noButton = new Texture(
						com.badlogic.gdx.Gdx.files.internal("images//option-no-button.png"), 
						true);
				noButton.setFilter(WordBurstGame.minFilter,
						WordBurstGame.magFilter);
				noSprite.setBounds(3.75f,
						(-((1280 - WordBurstGame.layout.getWorldHeight()) / 2) + 475) / 100.0f, 1.49f, 0.5f);
				buttonSprite = noSprite;
				buttonTexture = noButton;
			}
			buttonSprite.setRegion(buttonTexture);
		} else {
			// Pause must be cleared
			setHudVisible(false);
			// Release all used images
			dialogImage.dispose();
			if (gameState == GameState.PAUSE_DIALOG
					|| gameState == GameState.COUNT_DIALOG) {
				resumeButton.dispose();
			} else {
				noButton.dispose();
				yesButton.dispose();
			}
			// An exit dialog returns to the main state, and every other dialog returns to the
			// game.
			GameController.state = gameState == GameState.EXIT_DIALOG ? 
					GameState.MAIN
					: GameState.GAME;
		}
		dialogOpen = active;
	}
	
	
	// Requests the pause handling on the next render
	@Override
	public void pause() {
		pauseRequested = true;
	}

	 public void updateCamera(float delta) {
		 camera.update();
		game.getBatch().setProjectionMatrix(camera.combined);
	}

	 // Should the dialog layer be rendered
	public void setHudVisible(boolean active) {
		hudVisible = active;
		if (hudVisible) {
			soundManager.stopEffects();
		}
	}
	// Should the word count be displayed
	public void setWordCountVisible(boolean active) {
		wordCountVisible = active;
	}

	public void renderTransition(float delta) {
		// fadingIn raises the black overlay's opacity to 1. The screen switch happens at full
		// black, then the overlay fades back to 0 at 3 per second, about a third of a second each
		// way.
		if (fadingIn) { // Fade in progress
			// Setup transition progress value (opacity)
			transitionProgress += delta * 3.0f;
			// Transition complete?
			if (transitionProgress > 1.0f) {
				transitionProgress = 1.0f;
				if (transition != null) {
					if (transition == Transition.TO_GAME) {
						gameController.beginGame();
						// While a hint is active, the game-entry sound hook is skipped.
						if (!GameController.hintActive) {
							soundManager.onRoundStart();
						}
					} else if (transition == Transition.TO_MAIN) {
						gameController.returnToMenu();
						mainMenu.slideOut();
						soundManager.stopAll();
						soundManager.restartMusic();
					} else if (transition == Transition.TO_MAIN_FR_GO) {
						gameController.onGameReset();
						mainMenu.slideOut();
						soundManager.stopEffects();
						soundManager.stopAll();
					}
					// Clearing the transition makes the switch run only once per fade.
					transition = null;
				}
				fadingIn = false;
			}
		} else {
			transitionProgress -= delta * 3.0f;
			if (transitionProgress < 0.0f) {
				transitionProgress = 0.0f;
				// This leaves fadingIn set so the next fade starts by darkening, and ends the
				// transition.
				fadingIn = true;
				transitionActive = false;
			}
		}
		game.getBatch().setProjectionMatrix(camera.combined);
		game.getBatch().begin();
		overlaySprite.setAlpha(transitionProgress);
		overlaySprite.draw(game.getBatch());
		game.getBatch().end();
	}

	@Override
	public void hide() {

	}

	// Renders the dialog when one is open
	public void renderHud(float delta) {
		if (dialogOpen) {
			renderDialog(delta);
		}
	}

	public void updateViewport() {
		viewport.update(WordBurstGame.width, WordBurstGame.height);
	}

	// Draws the open dialog over a dimmed background
	public void renderDialog(float delta) {
		game.getBatch().setProjectionMatrix(camera.combined);
		game.getBatch().begin();
		drawOverlay();
		game.getBatch().draw(
				dialogImage, 0, -((1280 - WordBurstGame.layout.getWorldHeight()) / 2) / 100.0f, 7.2f,
				12.8f);
		// The stage is picked from GameController.state, so the state must still be the dialog
		// state while it is drawn.
		final Sprite dialogButton = 
				(GameController.state == GameState.PAUSE_DIALOG
				|| GameController.state == GameState.COUNT_DIALOG) ?
				resumeSprite
				: yesSprite;
		dialogButton.draw(game.getBatch());
		// Secondary button is for "No"
		if (dialogButton == yesSprite) {
			noSprite.draw(game.getBatch());
		}
		game.getBatch().end();
		// The word count is drawn after the batch ends, using its own stage camera.
		if (wordCountVisible) {
			game.getBatch().setProjectionMatrix(gameHud.getWordCountPanel().stage.getCamera().combined);
			gameHud.getWordCountPanel().stage.draw();
		}
	}

	// Opens the pause dialog when a game is running
	public void requestPause() {
		// Check that fading isn't in progress
		if (!isTransitionActive() && GameController.state == GameState.GAME
				&& !GameController.levelEnded) {
			setDialogVisible(true, "images//option-pause.png", GameState.PAUSE_DIALOG);
		}
		if (transition == Transition.TO_GAME) {
			pausePending = true;
		} else if (mainMenu.isSlidingIn()) {
			pausePending = true;
		}
	}

	public void dispose() {
		
		// This blocks until the background load ends, before the objects it loads into are
		// disposed. An unstarted thread returns at once.
		joinLoadThread();
		if (camera !=null) camera = null;
		if (viewport !=null) viewport = null;
		if (game !=null) game = null;
		if (intro !=null) {
			intro.dispose();
			intro = null;
		}
		if (mainMenu !=null) {
			mainMenu.dispose();
			mainMenu =null;
		}
		if (gameHud !=null) {
			gameHud.dispose();
			gameHud = null;
			
		}
		if (gameController !=null) {
			gameController.dispose();
			gameController = null;
		}
		if (soundManager !=null) {
			soundManager.dispose();
			soundManager = null;
		}
		if (dialogImage !=null) {
			dialogImage.dispose();
			dialogImage = null;
		}
		if (overlayImage !=null) {
			overlayImage.dispose();
			overlayImage = null;
		}
		if (yesButton !=null) {
			yesButton.dispose();
			yesButton = null;
		}
		if (noButton !=null) {
			noButton.dispose();
			noButton = null;
		}
		if (resumeButton !=null) {
			resumeButton.dispose();
			resumeButton = null;
		}
		if (blackBackground !=null) {
			blackBackground.dispose();
			blackBackground = null;
		}
		if (transition !=null) transition = null;
		 
		
		if (resumeSprite !=null) resumeSprite = null;
		if (yesSprite !=null) yesSprite = null;
		if (noSprite !=null) noSprite = null;
		if (overlaySprite !=null) overlaySprite = null;
		if (dialogOpen) dialogOpen = false;
		if (hudVisible) hudVisible = false;
		if (wordCountVisible) wordCountVisible = false;
		if (transitionActive) transitionActive = false;
		if (fadingIn) fadingIn = false;
		
		if (boardActive) boardActive = false;
		if (pausePending) pausePending = false;
		if (pauseRequested) pauseRequested = false;
		// This pairs with GamePrefs.open in the constructor.
		GamePrefs.close();
		transitionProgress = 0.0f;
		elapsedSecond = 0;
		adInterval = 0;
		adCounter = 0;
		// Detaching the input processor keeps touches from reaching the released game controller.
		com.badlogic.gdx.Gdx.input.setInputProcessor(null);
	}

	public OrthographicCamera getCamera() {
		return camera;
	}
	
	public MainMenu getMainMenu() {
		return mainMenu;	
	}
	public GameHud getGameHud() {
		return gameHud;
	} 
	
	/**
	 * The reference is dropped even if the wait is interrupted, so a second call does nothing.
	 */
	public void joinLoadThread() {
		if (loadThread !=null) {
			try {
				loadThread.join();
			} catch (final InterruptedException exception) {
				exception.printStackTrace();
			} finally {
				loadThread = null;
			}
		}
	}
	

	public Sprite getYesSprite() {
		return yesSprite;
	}
	
	public Sprite getNoSprite() {
		return noSprite;
	}
	
	public Sprite getResumeSprite() {
		return resumeSprite;
	}

	public GameController getGameController() {
		return gameController;	
	}

	@Override
	public void resize(final int width, final int height) {
		WordBurstGame.height = height;
		WordBurstGame.width = width;
		viewport.update(width, height);
	}

	public void startTransition(final Transition scrTransition) {
		transition = scrTransition;
		transitionActive = true;
		transitionProgress = 0.0f;
		fadingIn = true;
	}

	@Override
	public void show() {
		
	}

	// Enables or disables processing of the queued board input
	public void setBoardActive(final boolean active) {
		boardActive = active;
	}

	@Override
	public void render(final float delta) {

		// Checks to see if its time for an ad or not
		if (adCounter == adInterval) {
			adTimer.run();
			// Repeat the ad after somewhere between 7 and 15 minutes
			adInterval = minDelay + random.nextInt(maxDelay - minDelay);
			adCounter = 0;
		}

		// Any time above 1.0 is dropped on reset, so each counted second takes at least one full
		// second of frames.
		if (elapsedSecond >= 1.0f) {
			adCounter++;
			elapsedSecond = 0.0f;
		}
		elapsedSecond += delta;
		updateCamera(delta);
		// Setup background color for screen & clears
		com.badlogic.gdx.Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		com.badlogic.gdx.Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
		// Is intro running?
		if (intro.isActive()) {
			intro.update(delta);// Render only that
		} else {
			if (mainMenu.isActive()) // Menu running?
				mainMenu.render(delta);// Render that
			else if (gameHud.isVisible()) // Hud running
			{
				gameHud.render(delta);// Render hud
				// Handle pause rendering
				if (pausePending) {
					setDialogVisible(true, "images//option-pause.png", GameState.PAUSE_DIALOG);
					pausePending = false;
				}
			}
			if (hudVisible)// Draw dialog layer when active
				renderHud(delta);
			if (transitionActive)// Handle transition
				renderTransition(delta);
		}
		// Touch positions and types are parallel queues. One entry is taken from the head per
		// frame, and an unknown type is removed without being handled.
		if (boardActive) { // When the board is active
			if (gameController != null) {
				if (!gameController.getTouchPositions().isEmpty()
						&& !gameController.getTouchTypes().isEmpty()) {
					final com.badlogic.gdx.math.Vector3 cursorPos = gameController
							.getTouchPositions().get(0);
					final int touchType = gameController
							.getTouchTypes().get(0);
					if (touchType == GameController.touchRelease)
						gameController.handleTouchUp(cursorPos);
					else if (touchType == GameController.touchPress) 
						gameController.handleTouchDown(cursorPos);
					else if (touchType == GameController.touchDrag) 
						gameController.handleTouchDragged(cursorPos);
					gameController.getTouchPositions().remove(0);
					gameController.getTouchTypes().remove(0);
				}
			}
			if (gameController != null)
				gameController.handleBack();
			if (pauseRequested) { // Handle a pending pause request
				requestPause();
				// Queued touches are dropped so input from before the pause is not replayed behind
				// the dialog.
				gameController.getTouchPositions().clear();
				gameController.getTouchTypes().clear();
				pauseRequested = false;
			}
		}
	}
	
	@Override
	public void resume() {
	
	}

}
