/*
 * Builds and draws the in-game HUD over a GameBoard that it creates. The constructor loads
 * textures and sprites placed from WordBurstGame.layout. Each render(delta) updates the board and
 * loading animation, draws the background, buttons and board layers, then the game-over board, the
 * level-up panel and the white flash when their flags are set. Setters called from outside switch
 * the popup fade, hint, loading, level-up and game-over state, and render reads that state every
 * frame. The flash is driven by static GameBoard flags that this class also resets.
 * WordBurstGame.layout, the filters and the batch must exist before construction, and nothing here
 * works after dispose().
 */
package com.ixdebex.i.wordburst.wordburst.game2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.ixdebex.i.wordburst.wordburst.WordBurstGame;
import com.ixdebex.i.wordburst.wordburst.game.GameController;
import com.ixdebex.i.wordburst.wordburst.board.GameBoard;
import com.ixdebex.i.wordburst.wordburst.hud.GamePrefs;
import com.ixdebex.i.wordburst.wordburst.hud.LevelUpLabel;
import com.ixdebex.i.wordburst.wordburst.hud.Rect;
import com.ixdebex.i.wordburst.wordburst.hud.SoundManager;
import com.ixdebex.i.wordburst.wordburst.hud.WordCountPanel;
import com.ixdebex.i.wordburst.wordburst.screen.GameScreen;

/**
 * HUD for the game screen; owns the textures it loads and releases them in dispose(). Positions
 * use units of 100 pixels on a 7.2-wide layout, with height getWorldHeight() / 100, which is 12.8
 * for 1280.
 */
public class GameHud {
    /**
     * Supplies the HUD-visible flag and drawOverlay(); nulled in dispose(), after which render()
     * can't run.
     */
    private GameScreen currentScreen;
    private WordBurstGame game;
    private GameBoard board;
    /**
     * Public but meant to change through setGameOverVisible(), which also updates the screen flag.
     */
    public boolean gameOverVisible;
    /**
     * Phase of the white flash: true while its alpha rises, false while it falls back to 0.
     */
    private boolean flashFadingIn = true;
    /**
     * All of these are loaded in the constructor except currentBackground, which comes from the
     * layout, and the two level-up textures, which setLevelUp(true) loads. rect1Image and
     * rect2Image load only when the layout shows the hint or the timer.
     */
    private Texture backgroundImage, currentBackground,
            defaultBackground, submitImage, returnImage,
            pauseImage, rect1Image, rect2Image,
            toolsImage, scrambleImage, endImage,
            homeImage, boardImage, levelUpImage,
            levelUpContinueImage, analyzeImage, fadeImage, whiteImage;
    /**
     * Created empty and given bounds and a region later; rect1Button and rect2Button stay null
     * unless the layout shows the hint or the timer.
     */
    private Sprite backButton, submitButton, scrambleButton, endButton,
            pauseButton, levelUpPanel, levelUpContinueButton,
            rect1Button, rect2Button, homeButton, analyzeButton,
            whiteOverlay, fadeOverlay, loadingActor;
    /**
     * fadeAlpha is the white flash alpha and popupAlpha the fade overlay alpha, both kept in 0 to
     * 1. The three timers are seconds summed from delta.
     */
    private float fadeAlpha, popupAlpha, loadingTime, sparkTime, grayscaleTimer;
    private LevelUpLabel levelUpLabel;
    /**
     * While true, render() draws the level-up panel, its continue button, the sparks and the label
     * stage.
     */
    private boolean levelUpShowing;
    private Animation loadingAnimation, sparkAnimation;
    /**
     * popupShown picks fade-in or fade-out of the overlay, hintVisible shows the scramble button,
     * and loadingVisible runs and draws the loading spinner. bonusActive is only stored and
     * returned.
     */
    private boolean popupShown, bonusActive, hintVisible,
            loadingVisible, sparksRunning;
    /**
     * True while the in-game HUD is the shown screen; the game screen renders it only then.
     */
    private boolean visible;

    private WordCountPanel wordCountPanel;
    private Sprite sparkActor;

    /**
     * The board is built first; everything after it reads WordBurstGame.layout and the shared
     * filters, so create() must have run.
     */
    public GameHud(WordBurstGame game, GameScreen currentScreen,
                   SoundManager sound) {
        this.game = game;
        this.currentScreen = currentScreen;
        board = new GameBoard(game, currentScreen, sound);

        // The true argument asks for mipmaps, which the MipMapLinearLinear min filter samples
        // from.
        backgroundImage = new Texture(Gdx.files.internal("images//Background.png"), true);
        backgroundImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);

        // Not loaded here; this texture comes from the layout, yet setBackground() and dispose()
        // release it like the ones loaded here.
        currentBackground = WordBurstGame.layout.getMainTexture();
        defaultBackground = new Texture(Gdx.files.internal(WordBurstGame.layout.getGrayImagePath()), true);
        defaultBackground.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);

        submitImage = new Texture(Gdx.files.internal(WordBurstGame.layout.getSubmitImagePath()), true);
        submitImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);

        returnImage = new Texture(Gdx.files.internal("images//return.png"), true);
        returnImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);

        pauseImage = new Texture(Gdx.files.internal("images//pause.png"), true);
        pauseImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);

        // Without the hint, rect1Image stays null and getRect1Button() returns null, so callers
        // must check the same layout flag.
        if(WordBurstGame.layout.isShowHint()) {
            rect1Image = new Texture(Gdx.files.internal("images//rect1.png"), true);
            rect1Image.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
        }

        if(WordBurstGame.layout.isShowTimer()) {
            rect2Image = new Texture(Gdx.files.internal("images//rect2.png"), true);
            rect2Image.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
        }

        toolsImage = new Texture(Gdx.files.internal("images//tools.png"), true);
        toolsImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);

        scrambleImage = new Texture(Gdx.files.internal("images//scramble.png"), true);
        scrambleImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);

        endImage = new Texture(Gdx.files.internal("images//end.png"), true);
        endImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);

        homeImage = new Texture(Gdx.files.internal("images//return-home.png"), true);
        homeImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);

        boardImage = new Texture(Gdx.files.internal("images//goboard.png"), true);
        boardImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);

        // Empty sprites; their bounds and regions are set below. levelUpPanel and
        // levelUpContinueButton get theirs only in setLevelUp(true).
        backButton = new Sprite();
        submitButton = new Sprite();
        scrambleButton = new Sprite();
        endButton = new Sprite();
        pauseButton = new Sprite();
        levelUpPanel = new Sprite();
        levelUpContinueButton = new Sprite();

        if(WordBurstGame.layout.isShowHint()) {
            rect1Button = new Sprite();
        }

        if(WordBurstGame.layout.isShowTimer()) {
            rect2Button = new Sprite();
        }

        homeButton = new Sprite();
        // The second value is (getWorldHeight() - getTopButtonOffset()) / 100; with 1280 and 60 that
        // gives 12.2.
        backButton.setBounds(0.07f, (WordBurstGame.layout.getWorldHeight() - WordBurstGame.layout.getTopButtonOffset()) / 100f, 0.91f, .55f);
        backButton.setRegion(returnImage);
        // Integer division happens before the division by 100f: height 1200 gives -40 + 279 = 239, so
        // 2.39; an odd difference drops the half.
        homeButton.setBounds(0.61f, (-((1280 - WordBurstGame.layout.getWorldHeight()) / 2) + 279) / 100f, 5.97f, .9f);
        homeButton.setRegion(homeImage);
        // The submit area comes entirely from the layout, already in world units.
        Rect rect = WordBurstGame.layout.getSubmitBounds();
        submitButton.setBounds(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        submitButton.setRegion(submitImage);
        endButton.setBounds(6.22f, (WordBurstGame.layout.getWorldHeight() - WordBurstGame.layout.getTopButtonOffset()) / 100f, 0.91f, .55f);
        endButton.setRegion(endImage);
        pauseButton.setBounds(3.14f, (WordBurstGame.layout.getWorldHeight() - WordBurstGame.layout.getTopButtonOffset()) / 100f, 0.91f, .55f);
        pauseButton.setRegion(pauseImage);
        // Only the scramble position comes from the layout; its size matches the other top
        // buttons.
        scrambleButton.setBounds(WordBurstGame.layout.getScrambleX(), WordBurstGame.layout.getScrambleY(), 0.91f, .55f);
        scrambleButton.setRegion(scrambleImage);

        analyzeImage = new Texture(Gdx.files.internal("images//analyze.png"), true);
        analyzeImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);

        fadeImage = new Texture(Gdx.files.internal("images//rect_fade.png"), true);
        fadeImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);

        fadeOverlay = new Sprite();
        // Placeholder bounds; setPopupTarget() moves and resizes this overlay to cover its target
        // before it is drawn.
        fadeOverlay.setBounds(0f, 0f, .91f, .55f);
        fadeOverlay.setRegion(fadeImage);

        analyzeButton = new Sprite();
        analyzeButton.setBounds(0.09f, WordBurstGame.layout.getAnalyzeY(), 1.1f, .92f);
        analyzeButton.setRegion(analyzeImage);

        if(WordBurstGame.layout.isShowHint()) {
            // Width 4 * .64 = 2.56; the negative x lets the sprite start just past the left edge.
            rect1Button.setBounds(-.02f, .57f, 4 * .64f, .65f);
            rect1Button.setRegion(rect1Image);
        }

        if(WordBurstGame.layout.isShowTimer()) {
            rect2Button.setBounds(4.66f, WordBurstGame.layout.getTimerRectY(), 4 * .64f, .65f);
            rect2Button.setRegion(rect2Image);
        }

        whiteOverlay = new Sprite();
        whiteImage = new Texture(Gdx.files.internal("images//whiteGO.png"), true);
        whiteImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
        // Covers the whole world and starts fully transparent, so it is invisible until the flash
        // in render() raises its alpha.
        whiteOverlay.setBounds(0f, 0f, 7.2f, WordBurstGame.layout.getWorldHeight() / 100f);
        whiteOverlay.setRegion(whiteImage);
        whiteOverlay.setAlpha(0f);
        // Both read static atlases from GameBoard and the layout's analyze position, so those must
        // be ready before construction.
        createLoadingFrames();
        createSparkFrames();
        // Both take the batch, so game.create() must already have created it.
        levelUpLabel = new LevelUpLabel(game.getBatch());
        wordCountPanel = new WordCountPanel(game.getBatch());
    }

    /**
     * Sets the frame for the current time and then advances, so the first frame after
     * setLoadingVisible() resets the time is frame 0.
     */
    private void updateLoading(float delta) {
        if (loadingVisible) {
            loadingActor.setRegion(loadingFrame(loadingTime));
            loadingTime += delta;
        }
    }

    /**
     * Called only from render() while sparksRunning; the frame is set before the time advances, as
     * in updateLoading().
     */
    private void updateSparks(float delta) {
        sparkActor.setRegion(sparkFrame(sparkTime));
        sparkTime += delta;
    }

    /**
     * Opens and closes its own batch pass, so it must be called outside begin()/end(). The overlay
     * is drawn first, then the board image shifted by half the height difference: height 1200
     * gives -40 / 100 = -0.4.
     */
    private void drawGameOverBoard() {
        game.getBatch().begin();
        currentScreen.drawOverlay();
        game.getBatch().draw(boardImage, 0f, -((1280 - WordBurstGame.layout.getWorldHeight()) / 2) / 100f, 7.2f, 12.8f);
        homeButton.draw(game.getBatch());
        game.getBatch().end();
    }

    /**
     * Only sets the flag; sparkTime was left at 0 by resetSparks(), so the animation starts at
     * frame 0.
     */
    public void startSparks() {
        sparksRunning = true;
    }

    public void render(float delta) {
        // Loading animation and board updates pause while the screen reports the HUD visible;
        // setGameOverVisible() sets that flag.
        if (!currentScreen.isHudVisible()) {
            updateLoading(delta);
            board.update(delta);
        }
        // Background, buttons and board layers share one batch pass; board overlays are drawn
        // after it ends.
        game.getBatch().begin();
        drawBackground(delta);
        game.getBatch().end();

        board.drawOverlays(delta);

        // drawGameOverBoard() closes its pass, then the batch takes the game-over stage camera so
        // the stage draws in its own coordinates.
        if (gameOverVisible) {
            drawGameOverBoard();
            game.getBatch().setProjectionMatrix(board.getGameOverPanel().getStage().getCamera().combined);
            board.getGameOverPanel().getStage().draw();
        }
        if (levelUpShowing) {
            game.getBatch().begin();
            currentScreen.drawOverlay();
            levelUpPanel.draw(game.getBatch());
            levelUpContinueButton.draw(game.getBatch());
            // Spark frames advance only while sparksRunning; startSparks() and resetSparks() switch
            // it.
            if (sparksRunning) {
                updateSparks(delta);
                sparkActor.draw(game.getBatch());

                // Each startSparks() gives one pass of the animation: with 14 frames at 0.12 s,
                // index 13 is reached at 1.56 s, and resetSparks() then stops it and sets the time
                // back to 0.
                if (sparkAnimation.getKeyFrameIndex(sparkTime) == sparkAnimation.getKeyFrames().length-1) {
                    resetSparks();
                }
            }
            game.getBatch().end();
            // The label stage draws after the batch pass ends, using its own camera.
            game.getBatch().setProjectionMatrix(levelUpLabel.stage.getCamera().combined);
            levelUpLabel.stage.draw();
        }
        // White flash: fade in, switch the board to grayscale, then fade out again
        if (GameBoard.animating && GameBoard.scrollDone) {
            game.getBatch().begin();
            whiteOverlay.draw(game.getBatch());
            game.getBatch().end();
            if(flashFadingIn) {
                // Rising at 7 per second, alpha goes from 0 to 1 in about 0.14 s.
                fadeAlpha += delta * 7;
                if (fadeAlpha >= 1f) {
                    fadeAlpha = 1f;
                    whiteOverlay.setAlpha(fadeAlpha);
                    // A trace: on the first frame at full white the timer is 0, so it gets delta
                    // and then 1 more, and on the next frame it is at least 1. That frame applies
                    // the grayscale theme and switches to fading out; the line after this branch
                    // then leaves the timer at 1.
                    if(grayscaleTimer >= 1f) {
                        board.applyTheme(GameBoard.Theme.GRAYSCALE);
                        flashFadingIn = false;
                        grayscaleTimer = 0f;
                    } else {
                        grayscaleTimer += delta;
                    }
                    grayscaleTimer += 1f;
                    // Returning skips the shared alpha update below, which is why the alpha was
                    // set just above.
                    return;
                }
            } else {
                // Falling at 1 per second, the flash takes about 1 s to clear from full white.
                fadeAlpha -= delta;
                if (fadeAlpha <= 0f) {
                    fadeAlpha = 0f;
                    whiteOverlay.setAlpha(fadeAlpha);
                    flashFadingIn = true;
                    // Clearing animating and scrollDone ends the flash. The scroll time and
                    // pendingRestart are also set for GameBoard to read.
                    GameBoard.scrollTime = 0f;
                    GameBoard.scrollDone = false;
                    GameBoard.pendingRestart = true;
                    GameBoard.animating = false;
                    return;
                }
            }

            whiteOverlay.setAlpha(fadeAlpha);
        }
    }

    /**
     * A non-null target moves the overlay over it and restarts the fade at alpha 0. null hides the
     * popup, and drawBackground() then fades it out.
     */
    public void setPopupTarget(Sprite target) {
        if (target != null) {
            popupShown = true;
            fadeOverlay.setPosition(target.getX(), target.getY());
            fadeOverlay.setSize(target.getWidth(), target.getHeight());
            popupAlpha = 0;
        } else {
            popupShown = false;
        }
    }

    /**
     * After this call the HUD owns the texture passed in, and dispose() releases it.
     */
    public void setBackground(Texture background) {
        // The old texture is disposed here, unless it is the shared default that resetBackground()
        // put there; the one passed in becomes owned by this HUD.
        if (currentBackground != defaultBackground) currentBackground.dispose();
        currentBackground = background;
    }

    /**
     * true loads both level-up textures, places the panel and button and starts the sparks. false
     * disposes those textures, so it expects an earlier call with true.
     */
    public void setLevelUp(boolean levelUp) {
        this.levelUpShowing = levelUp;
        if (levelUp) {
            GameController.state = GameController.GameState.LEVEL_UP_DIALOG;
            levelUpImage = new Texture(Gdx.files.internal("images//level-up.png"), true);
            levelUpImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
            // Full 7.2 by 12.8 panel, shifted by half the height difference: height 1280 gives 0,
            // 1200 gives -0.4.
            this.levelUpPanel.setBounds(0f, -((1280 - WordBurstGame.layout.getWorldHeight()) / 2) / 100f, 7.2f, 12.8f);
            this.levelUpPanel.setRegion(levelUpImage);
            levelUpContinueImage = new Texture(Gdx.files.internal("images//level-up-continue.png"), true);
            levelUpContinueImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
            // The button sits 4.12 above the panel's bottom: height 1280 gives 4.12, and 1200
            // gives -0.4 + 4.12 = 3.72.
            levelUpContinueButton.setBounds(.87f, -((1280 - WordBurstGame.layout.getWorldHeight()) / 2) / 100f + 4.12f, 5.41f, .76f);
            levelUpContinueButton.setRegion(levelUpContinueImage);
            startSparks();
        } else {
            // Puts the controller back in GAME before the level-up textures are released.
            GameController.state = GameController.GameState.GAME;
            levelUpImage.dispose();
            levelUpContinueImage.dispose();
            resetSparks();
        }
    }

    /**
     * Stops the spark animation and sets its time back to 0, so the next startSparks() plays from
     * the first frame.
     */
    public void resetSparks() {
        sparksRunning = false;
        sparkTime = 0f;
    }

    /**
     * Must be called inside a batch pass; render() opens one around it. Later draws cover earlier
     * ones, so the order below sets the layering.
     */
    public void drawBackground(float delta) {
        game.getBatch().draw(backgroundImage, 0f, 0f, 7.2f, WordBurstGame.layout.getWorldHeight() / 100f);
        board.drawTileLayers(game.getBatch(), delta);
        submitButton.draw(game.getBatch());
        // Drawn over the whole world after the tiles and the submit button, so only its
        // transparent parts show what lies beneath.
        game.getBatch().draw(currentBackground, 0f, 0f, 7.2f, WordBurstGame.layout.getWorldHeight() / 100f);
        if (popupShown) {
            // The alpha is applied before it grows, so each frame shows the previous step's value.
            // At 6 per second and delta 1/60 it gains 0.1 per frame and reaches 1 in about 10
            // frames, after which it is clamped to exactly 1.
            if (popupAlpha < 1f) {
                fadeOverlay.setAlpha(popupAlpha);
                popupAlpha += delta * 6;
            } else if (popupAlpha != 1f) {
                popupAlpha = 1f;
                fadeOverlay.setAlpha(popupAlpha);
            }
            fadeOverlay.draw(game.getBatch());
        } else {
            // Fades out at 2 per second and is clamped at 0; at 0 the overlay is no longer drawn.
            if (popupAlpha > 0f) {
                popupAlpha -= delta * 2;
                if (popupAlpha <= 0f) {
                    popupAlpha = 0f;
                }
                fadeOverlay.setAlpha(popupAlpha);
                fadeOverlay.draw(game.getBatch());
            }
        }

        // Fire layers are drawn over the popup overlay and under the buttons.
        board.drawFireLayers(game.getBatch());

        backButton.draw(game.getBatch());

        if (hintVisible) {
            scrambleButton.draw(game.getBatch());
        }
        endButton.draw(game.getBatch());
        pauseButton.draw(game.getBatch());

        // These checks match the ones in the constructor, so the rect sprites drawn here are never
        // null.
        if(WordBurstGame.layout.isShowHint()) {
            rect1Button.draw(game.getBatch());
        }

        if(WordBurstGame.layout.isShowTimer()) {
            rect2Button.draw(game.getBatch());
        }

        analyzeButton.draw(game.getBatch());

        if (loadingVisible) {
            loadingActor.draw(game.getBatch());
        }
    }

    /**
     * Disposes the current image and takes ownership of the new one; the argument must not be the
     * texture already held.
     */
    public void setBackgroundImage(Texture image) {
        backgroundImage.dispose();
        backgroundImage = image;
    }

    public void setHintVisible(boolean value) {
        hintVisible = value;
    }

    public boolean isFlashFadingIn() {
        return flashFadingIn;
    }

    public void setBonusActive(boolean value) {
        bonusActive = value;
    }

    /**
     * Loops every 1.2 s. All frames share the atlas texture, so the filter call touches that one
     * texture each time.
     */
    public TextureRegion loadingFrame(float elapsedTime) {
        TextureRegion loadingFrame = ((TextureRegion)loadingAnimation.getKeyFrame(elapsedTime, true));
        loadingFrame.getTexture().setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
        return loadingFrame;
    }

    public Sprite getLevelUpContinueButton() {
        return levelUpContinueButton;
    }

    public void setGameOverVisible(boolean value) {
        // Also marks the HUD visible on the screen, which stops loading and board updates in
        // render() while the game-over board is shown.
        currentScreen.setHudVisible(value);
        gameOverVisible = value;
    }

    /**
     * Loops every 1.68 s; render() stops the sparks at their last frame before a second loop
     * begins.
     */
    public TextureRegion sparkFrame(float elapsedTime) {
        TextureRegion sparkFrame = ((TextureRegion)sparkAnimation.getKeyFrame(elapsedTime, true));
        sparkFrame.getTexture().setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
        return sparkFrame;
    }

    /**
     * Hides the popup at once with alpha 0, so no fade-out follows as it does after
     * setPopupTarget(null).
     */
    public void resetPopup() {
        popupShown = false;
        popupAlpha = 0;
    }

    /**
     * Any change, on or off, restarts the spinner at frame 0 and stores the same value through
     * GamePrefs.
     */
    public void setLoadingVisible(boolean value) {
        loadingTime = 0;
        loadingVisible = value;
        GamePrefs.setWordCountPress(value);
    }

    public Sprite getRect1Button() {
        return rect1Button;
    }

    public Sprite getRect2Button() {
        return rect2Button;
    }

    /**
     * Textures are disposed, sprites and animations only nulled, and the label, panel and board
     * disposed. Every flag and timer ends false or 0, so the HUD can't render or be reused
     * afterwards.
     */
    public void dispose() {
        if (backgroundImage != null) {
            backgroundImage.dispose();
            backgroundImage = null;
        }
        if (currentBackground != null) {
            currentBackground.dispose();
            currentBackground = null;
        }
        if (returnImage != null) {
            returnImage.dispose();
            returnImage = null;
        }
        if (scrambleImage != null) {
            scrambleImage.dispose();
            scrambleImage = null;
        }
        if (defaultBackground != null) {
            defaultBackground.dispose();
            defaultBackground = null;
        }
        if (submitImage != null) {
            submitImage.dispose();
            submitImage = null;
        }
        if (boardImage != null) {
            boardImage.dispose();
            boardImage = null;
        }
        if (toolsImage != null) {
            toolsImage.dispose();
            toolsImage = null;
        }
        if (homeImage != null) {
            homeImage.dispose();
            homeImage = null;
        }
        if (endImage != null) {
            endImage.dispose();
            endImage = null;
        }
        if (pauseImage != null) {
            pauseImage.dispose();
            pauseImage = null;
        }
        if (levelUpImage != null) {
            levelUpImage.dispose();
            levelUpImage = null;
        }
        if (levelUpContinueImage != null) {
            levelUpContinueImage.dispose();
            levelUpContinueImage = null;
        }
        if (whiteImage != null) {
            whiteImage.dispose();
            whiteImage = null;
        }
        if (analyzeImage != null) {
            analyzeImage.dispose();
            analyzeImage = null;
        }
        if (fadeImage != null) {
            fadeImage.dispose();
            fadeImage = null;
        }
        if (rect1Image != null) {
            rect1Image.dispose();
            rect1Image = null;
        }
        if (rect2Image != null) {
            rect2Image.dispose();
            rect2Image = null;
        }

        if (backButton != null) {
            backButton= null;
        }
        if (submitButton != null) {
            submitButton= null;
        }
        if (scrambleButton != null) {
            scrambleButton= null;
        }
        if (homeButton != null) {
            homeButton= null;
        }
        if (endButton != null) {
            endButton= null;
        }
        if (pauseButton != null) {
            pauseButton= null;
        }
        if (levelUpPanel != null) {
            levelUpPanel= null;
        }
        if (levelUpContinueButton != null) {
            levelUpContinueButton= null;
        }
        if (analyzeButton != null) {
            analyzeButton= null;
        }
        if (whiteOverlay != null) {
            whiteOverlay= null;
        }
        if (fadeOverlay != null) {
            fadeOverlay= null;
        }
        if (loadingActor != null) {
            loadingActor= null;
        }
        if (rect1Button != null) {
            rect1Button= null;
        }
        if (rect2Button != null) {
            rect2Button= null;
        }

        // Flags and timers go back to false and 0, so flashFadingIn ends false rather than its
        // initial true.
        if (gameOverVisible) {
            gameOverVisible = false;
        }

        if (flashFadingIn) {
            flashFadingIn = false;
        }

        if (levelUpShowing) {
            levelUpShowing = false;
        }

        if (popupShown) {
            popupShown = false;
        }

        if (bonusActive) {
            bonusActive = false;
        }

        if (hintVisible) {
            hintVisible = false;
        }

        if (loadingVisible) {
            loadingVisible = false;
        }

        if (sparksRunning) {
            sparksRunning = false;
        }

        if (visible) {
            visible = false;
        }

        fadeAlpha = 0;
        popupAlpha = 0;
        loadingTime = 0;
        sparkTime = 0;
        grayscaleTimer = 0;

        // The screen and game references are only dropped; their own dispose() is not called here.
        if (currentScreen != null) {
            currentScreen = null;
        }

        if (levelUpLabel != null) {
            levelUpLabel.dispose();
            levelUpLabel = null;
        }

        if (wordCountPanel != null) {
            wordCountPanel.dispose();
            wordCountPanel = null;
        }

        if (loadingAnimation != null) {
            loadingAnimation = null;
        }
        if (game != null) {
            game = null;
        }

        // The board was created by this HUD, so it is disposed here along with the HUD.
        if (board != null) {
            board.dispose();
            board = null;
        }

        if (sparkAnimation != null) {
            sparkAnimation = null;
        }
        if (sparkActor != null) {
            sparkActor = null;
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isBonusActive() {
        return bonusActive;
    }

    public Sprite getBackButton() {
        return backButton;
    }

    public GameBoard getBoard() {
        return board;
    }

    /**
     * Switches to the gray texture loaded in the constructor; while it is current, setBackground()
     * does not dispose it.
     */
    public void resetBackground() {
        currentBackground = defaultBackground;
    }

    public Sprite getHomeButton() {
        return homeButton;
    }

    public Sprite getSubmitButton() {
        return submitButton;
    }

    public Sprite getScrambleButton() {
        return scrambleButton;
    }

    public Sprite getEndButton() {
        return endButton;
    }

    public Sprite getPauseButton() {
        return pauseButton;
    }

    public LevelUpLabel getLevelUpLabel() {
        return levelUpLabel;
    }

    public Sprite getAnalyzeButton() {
        return analyzeButton;
    }

    /**
     * Cuts frames from a vertical strip: frame i starts at y = i * 47, so frame 3 starts at 141.
     */
    public void createLoadingFrames() {
        TextureAtlas.AtlasRegion loadingAtlasRegion = GameBoard.loadingAtlas.findRegion("loading");
        Array<TextureRegion> loadingFrames = new Array<TextureRegion>();

        // i runs from 0 to 7: eight 47-pixel frames at 0.15 s each, so one loop lasts 1.2 s.
        for (int i = 0; i < 8; ++i) {
            TextureRegion region = new TextureRegion(loadingAtlasRegion, 0, i * 47, 47, 47);
            region.getTexture().setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
            loadingFrames.add(region);
        }
        loadingAnimation = new Animation<TextureRegion>(0.15f, loadingFrames);

        // The Animation has already been built from the frames, so the list is emptied right
        // after.
        loadingFrames.clear();
        loadingActor = new Sprite();
        // 0.47 units is the 47-pixel frame size at 100 pixels per unit; the spinner sits at x 0.4,
        // 0.23 above analyzeY.
        loadingActor.setBounds(0f, 0f, 0.47f, 0.47f);
        loadingActor.setPosition(0.4f, WordBurstGame.layout.getAnalyzeY() + .23f);
        loadingActor.setRegion(loadingFrame(0f));
    }

    public boolean isLoadingVisible() {
        return loadingVisible;
    }

    public WordCountPanel getWordCountPanel() {
        return wordCountPanel;
    }

    /**
     * Same strip layout as the loading frames: frame i starts at y = i * 250, so frame 13 starts
     * at 3250.
     */
    public void createSparkFrames() {
        TextureAtlas.AtlasRegion sparkAtlasRegion = GameBoard.sparkAtlas.findRegion("spark");
        Array<TextureRegion> sparkFrames = new Array<TextureRegion>();

        // i runs from 0 to 13: fourteen 250-pixel frames at 0.12 s each, so one loop lasts 1.68
        // s.
        for (int i = 0; i < 14; ++i) {
            TextureRegion sparkRegion = new TextureRegion(sparkAtlasRegion, 0, i * 250, 250, 250);
            sparkRegion.getTexture().setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
            sparkFrames.add(sparkRegion);
        }
        sparkAnimation = new Animation<TextureRegion>(0.12f, sparkFrames);

        sparkFrames.clear();
        sparkActor = new Sprite();
        // 2.5 units match the 250-pixel frames, and x 2.35 centers the sprite, since 2.35 + 1.25 =
        // 3.6, half of 7.2.
        sparkActor.setBounds(0f, 0f, 2.5f, 2.5f);
        // With height 1280 the offset is 0, so the second value is 630 / 100 = 6.3.
        sparkActor.setPosition(2.35f, (-((1280 - WordBurstGame.layout.getWorldHeight()) / 2) + 630) / 100f);
        sparkActor.setRegion(sparkFrame(0f));
    }
}
