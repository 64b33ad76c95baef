package com.ixdebex.i.wordburst.wordburst.screen;

import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.utils.c.c;
import com.badlogic.gdx.utils.c.d;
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

public class GameScreen implements com.badlogic.gdx.o {

	private WordBurstGame game;

	private j camera;
	private d viewport;

	/**
	 * Overlay opacity, kept within 0 to 1.
	 */
	private float transitionProgress;
	private int burstInterval, burstCounter;
	private float elapsedSecond;
	private boolean fadingIn,boardActive, pausePending, clearRequested;
	private boolean dialogOpen,// display a pause dialog?
			hudVisible,// dialog layer should be rendered?
			badgeVisible,// show crown?
			transitionActive;// transition in progress?

	private Stage intro;
	private MainMenu boardView;
	private GameHud gameLogic;
	private GameController wordBoard;
	private SoundManager session;

	private m dialogImage;
	private m overlayImage;
	private m yesButton;
	private m noButton;
	private m resumeButton;
	private m blackBackground;

	private Thread loadThread;
	private Transition transition;
	private k  pauseStage, yesNoStage, secondaryStage,
			overlayStage;

	private final Random random = new Random();

	public com.badlogic.gdx.e.a.a.b burstTimer = com.badlogic.gdx.e.a.a.a
			.a((java.lang.Runnable) () -> {
						if (game.burstListener != null) {
							game.burstListener.onBurst();
						}
					});

	/**
	 * Runs on the background load thread, not the render thread.
	 */
	private final Runnable loadTask = () -> gameLogic.getLoader().load();

	/**
	 * Bounds in seconds for the repeat interval of bursts.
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
		camera = new j();
		// The viewport is 7.2 world units wide, i.e. 720 pixels at 100 pixels per unit.
		viewport = new c(7.2f, WordBurstGame.viewportScale / 100.0f, camera);
		// Centres the camera on the viewport.
		camera.a.a(viewport.b() / 2.0f, viewport.c() / 2.0f, 0.0f);
		// Create stage for intro, which is displayed when screen is first
		// loaded
		intro = new SplashScreen(game,this);
		intro.setActive(true);
	}

	
	// Creates all the objects required
	public void createObjects() {
		// First burst after 30 to 74 seconds
		burstInterval = random.nextInt(45) + 30;
		burstCounter = 0;
		session = new SoundManager();
		boardView = new MainMenu(game, this, session);
		gameLogic = new GameHud(game, this, session);
		wordBoard = new GameController(this, session);
		yesNoStage = new k();
		secondaryStage = new k();
		pauseStage = new k();
		// Route input to the word board
		com.badlogic.gdx.g.d.a(wordBoard);
		boardView.getLevelLabel().a(String.format("%d", ProgressTracker.highestLevel));
		blackBackground = new m(
				com.badlogic.gdx.g.e.b("images//black.png"), true);
		blackBackground.a(WordBurstGame.minFilter,
				WordBurstGame.magFilter);
		overlayImage = new m(
				com.badlogic.gdx.g.e.b("images//black_alpha.png"), 
				true);
		overlayImage.a(WordBurstGame.minFilter,
				WordBurstGame.magFilter);
		overlayStage = new k();
		overlayStage.a(0, 0, 7.2f, 14.4f);
		overlayStage.a(blackBackground);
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
		game.getBatch().a(overlayImage, 0, -((1440 - WordBurstGame.display.getScaledHeight()) / 2) / 100.0f, 7.2f,
				14.4f);
	}
	
	// Should the crown be uncovered?
	public boolean isBadgeVisible() {
		return badgeVisible;
	}	
	
	/**
	 * When closing, gameState must be the one the dialog was opened with, because it decides which
	 * button textures are released. Closing before any open throws, since dialogImage is still
	 * null.
	 */
	public void setDialogVisible(final boolean active, final String imagePath,GameState gameState) {
		final m dialogButton2;
		final k stage1;
		if (active) {
			setHudVisible(true);
			GameController.state = gameState;
			dialogImage = new m(
					com.badlogic.gdx.g.e.b(imagePath), true);
			dialogImage.a(WordBurstGame.minFilter,
					WordBurstGame.magFilter);
			if (gameState == GameState.PAUSE_DIALOG) //gamestate is pause?
				session.onPauseDialog();
			if (gameState == GameState.PAUSE_DIALOG
					|| gameState == GameState.COUNT_DIALOG) {
				resumeButton = new m(
						com.badlogic.gdx.g.e.b("images//option-resume-button.png"),
						true);
				resumeButton.a(WordBurstGame.minFilter,
						WordBurstGame.magFilter);
				// For a scaled height of 1280, the button row sits at y = 475 / 100 = 4.75.
				pauseStage.a(2.4f, (-((1280 - WordBurstGame.display.getScaledHeight()) / 2) + 475) / 100.0f,
						2.38f, 0.5f);
				stage1 = pauseStage;
				dialogButton2 = resumeButton;
			} else {
				yesButton = new m(
						com.badlogic.gdx.g.e.b("images//option-yes-button.png"), 
						true);
				yesButton.a(WordBurstGame.minFilter,
						WordBurstGame.magFilter);
				yesNoStage.a(1.95f, (-((1280 - WordBurstGame.display.getScaledHeight()) / 2) + 475) / 100.0f,
						1.49f, 0.5f);
				yesNoStage.a(yesButton);
				noButton = new m(
						com.badlogic.gdx.g.e.b("images//option-no-button.png"), 
						true);
				noButton.a(WordBurstGame.minFilter,
						WordBurstGame.magFilter);
				secondaryStage.a(3.75f,
						(-((1280 - WordBurstGame.display.getScaledHeight()) / 2) + 475) / 100.0f, 1.49f, 0.5f);
				stage1 = secondaryStage;
				dialogButton2 = noButton;
			}
			stage1.a(dialogButton2);
		} else {
			// Pause must be cleared
			setHudVisible(false);
			// Release all used images
			dialogImage.c();
			if (gameState == GameState.PAUSE_DIALOG
					|| gameState == GameState.COUNT_DIALOG) {
				resumeButton.c();
			} else {
				noButton.c();
				yesButton.c();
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
	public void b() {
		clearRequested = true;
	}

	 public void updateCamera(float delta) {
		 camera.a();
		game.getBatch().a(camera.f);
	}

	 // Should the dialog layer be rendered
	public void setHudVisible(boolean active) {
		hudVisible = active;
		if (hudVisible) {
			session.stopEffects();
		}
	}
	// Should crown be displayed
	public void setBadgeVisible(boolean active) {
		badgeVisible = active;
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
						wordBoard.startGame();
						// While a hint is active, the game-entry sound hook is skipped.
						if (!GameController.hintActive) {
							session.onEnterGame();
						}
					} else if (transition == Transition.TO_MAIN) {
						wordBoard.returnToMain();
						boardView.reset();
						session.onLeaveGame();
						session.onEnterMain();
					} else if (transition == Transition.TO_MAIN_FR_GO) {
						wordBoard.returnToMainFromGameOver();
						boardView.reset();
						session.stopEffects();
						session.onEnterMainFromGameOver();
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
		game.getBatch().a(camera.f);
		game.getBatch().a();
		overlayStage.a(transitionProgress);
		overlayStage.a(game.getBatch());
		game.getBatch().b();
	}

	@Override
	public void d() {

	}

	// Renders the dialog when one is open
	public void renderHud(float delta) {
		if (dialogOpen) {
			renderDialog(delta);
		}
	}

	public void updateViewport() {
		viewport.a(WordBurstGame.width, WordBurstGame.height);
	}

	// Draws the open dialog over a dimmed background
	public void renderDialog(float delta) {
		game.getBatch().a(camera.f);
		game.getBatch().a();
		drawOverlay();
		game.getBatch().a(
				dialogImage, 0, -((1280 - WordBurstGame.display.getScaledHeight()) / 2) / 100.0f, 7.2f,
				12.8f);
		// The stage is picked from GameController.state, so the state must still be the dialog
		// state while it is drawn.
		final k dialogStage = 
				(GameController.state == GameState.PAUSE_DIALOG
				|| GameController.state == GameState.COUNT_DIALOG) ?
				pauseStage
				: yesNoStage;
		dialogStage.a(game.getBatch());
		// Secondary button is for "No"
		if (dialogStage == yesNoStage) {
			secondaryStage.a(game.getBatch());
		}
		game.getBatch().b();
		// The badge is drawn after the batch ends, using its own stage camera.
		if (badgeVisible) {
			game.getBatch().a(gameLogic.getBadge().stage.i().f);
			gameLogic.getBadge().stage.a();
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
		} else if (boardView.isStartingGame()) {
			pausePending = true;
		}
	}

	public void dispose() {
		
		if (camera !=null) camera = null;
		if (viewport !=null) viewport = null;
		if (game !=null) game = null;
		if (intro !=null) {
			intro.dispose();
			intro = null;
		}
		if (boardView !=null) {
			boardView.dispose();
			boardView =null;
		}
		if (gameLogic !=null) {
			gameLogic.dispose();
			gameLogic = null;
			
		}
		if (wordBoard !=null) {
			wordBoard.dispose();
			wordBoard = null;
		}
		if (session !=null) {
			session.dispose();
			session = null;
		}
		if (dialogImage !=null) {
			dialogImage.c();
			dialogImage = null;
		}
		if (overlayImage !=null) {
			overlayImage.c();
			overlayImage = null;
		}
		if (yesButton !=null) {
			yesButton.c();
			yesButton = null;
		}
		if (noButton !=null) {
			noButton.c();
			noButton = null;
		}
		if (resumeButton !=null) {
			resumeButton.c();
			resumeButton = null;
		}
		if (blackBackground !=null) {
			blackBackground.c();
			blackBackground = null;
		}
		// This blocks until the background load ends. An unstarted thread returns at once.
		joinLoadThread();
		if (transition !=null) transition = null;
		 
		
		if (pauseStage !=null) pauseStage = null;
		if (yesNoStage !=null) yesNoStage = null;
		if (secondaryStage !=null) secondaryStage = null;
		if (overlayStage !=null) overlayStage = null;
		if (dialogOpen) dialogOpen = false;
		if (hudVisible) hudVisible = false;
		if (badgeVisible) badgeVisible = false;
		if (transitionActive) transitionActive = false;
		if (fadingIn) fadingIn = false;
		
		if (boardActive) boardActive = false;
		if (pausePending) pausePending = false;
		if (clearRequested) clearRequested = false;
		// This pairs with GamePrefs.open in the constructor.
		GamePrefs.close();
		transitionProgress = 0.0f;
		elapsedSecond = 0;
		burstInterval = 0;
		burstCounter = 0;
		// Detaching the input processor keeps touches from reaching the released word board.
		com.badlogic.gdx.g.d.a(null);
	}

	public j getCamera() {
		return camera;
	}
	
	public MainMenu getBoardView() {
		return boardView;	
	}
	public GameHud getGameHud() {
		return gameLogic;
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
	

	public k getYesNoStage() {
		return yesNoStage;
	}
	
	public k getSecondaryStage() {
		return secondaryStage;
	}
	
	public k getPauseStage() {
		return pauseStage;
	}

	public GameController getWordBoard() {
		return wordBoard;	
	}

	@Override
	public void a(final int width, final int height) {
		WordBurstGame.height = height;
		WordBurstGame.width = width;
		viewport.a(width, height);
	}

	public void startTransition(final Transition scrTransition) {
		transition = scrTransition;
		transitionActive = true;
		transitionProgress = 0.0f;
		fadingIn = true;
	}

	@Override
	public void a() {
		
	}

	// Enables or disables processing of the queued board input
	public void setBoardActive(final boolean active) {
		boardActive = active;
	}

	@Override
	public void a(final float delta) {

		// Checks to see if its time for burst or not
		if (burstCounter == burstInterval) {
			burstTimer.d();
			// Repeat burst after somewhere between 7 and 15 minutes
			burstInterval = 420 + random.nextInt(maxDelay - minDelay);
			burstCounter = 0;
		}

		// Any time above 1.0 is dropped on reset, so each counted second takes at least one full
		// second of frames.
		if (elapsedSecond >= 1.0f) {
			burstCounter++;
			elapsedSecond = 0.0f;
		}
		elapsedSecond += delta;
		updateCamera(delta);
		// Setup background color for screen & clears
		com.badlogic.gdx.g.g.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		com.badlogic.gdx.g.g.glClear(16384/* GL10.GL_COLOR_BUFFER_BIT */);
		// Is intro running?
		if (intro.isActive()) {
			intro.render(delta);// Render only that
		} else {
			if (boardView.isActive()) // Board running?
				boardView.render(delta);// Render that
			else if (gameLogic.isActive()) // Hud running
			{
				gameLogic.render(delta);// Render hud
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
			if (wordBoard != null) {
				if (!wordBoard.getTouchPositions().isEmpty()
						&& !wordBoard.getTouchTypes().isEmpty()) {
					final com.badlogic.gdx.math.k cursorPos = wordBoard
							.getTouchPositions().get(0);
					final int effectType = wordBoard
							.getTouchTypes().get(0);
					if (effectType == GameController.effectNone)
						wordBoard.handleNone(cursorPos);
					else if (effectType == GameController.effectTap) 
						wordBoard.handleTap(cursorPos);
					else if (effectType == GameController.effectDrag) 
						wordBoard.handleDrag(cursorPos);
					wordBoard.getTouchPositions().remove(0);
					wordBoard.getTouchTypes().remove(0);
				}
			}
			if (wordBoard != null)
				wordBoard.update();
			if (clearRequested) { // Handle a pending pause request
				requestPause();
				// Queued touches are dropped so input from before the pause is not replayed behind
				// the dialog.
				wordBoard.getTouchPositions().clear();
				wordBoard.getTouchTypes().clear();
				clearRequested = false;
			}
		}
	}
	
	@Override
	public void c() {
	
	}

}
