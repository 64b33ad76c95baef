/*
 * Turns touches and the back key into game actions for a word-selection board, and drives the flow
 * between main menu, game, dialogs and game over, tracked in the static state field. The
 * InputProcessor callbacks only queue unprojected points with type codes into touchPositions and
 * touchTypes, or latch a key. handleTouchDown records which button or tile was pressed, and
 * handleTouchUp acts only when the release lands on that same button. Selected tiles are kept in
 * order as hash codes in GameBoard.queue: selectTile appends, selectChainFrom, handleTouchDownTile
 * and deselectAll remove, updateSelectionText rebuilds the word and lets board.submitWord set
 * moveValid, and submitWord clears the tiles and refills. A watcher thread polls every 100 ms,
 * runs board analysis while pendingCheck is armed, and hands results back to the render thread
 * through postRunnable, analysisPending and the countdown; most flags are public static, so they
 * outlive the instance and dispose resets them.
 */
package com.ixdebex.i.wordburst.wordburst.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;
import com.ixdebex.i.wordburst.wordburst.WordBurstGame;
import com.ixdebex.i.wordburst.wordburst.screen.GameScreen;
import com.ixdebex.i.wordburst.wordburst.game2.GameHud;
import com.ixdebex.i.wordburst.wordburst.game2.MainMenu;
import com.ixdebex.i.wordburst.wordburst.board.GameBoard;
import com.ixdebex.i.wordburst.wordburst.board.Tile;
import com.ixdebex.i.wordburst.wordburst.hud.BustAnimation;
import com.ixdebex.i.wordburst.wordburst.hud.GamePrefs;
import com.ixdebex.i.wordburst.wordburst.hud.LevelLabel;
import com.ixdebex.i.wordburst.wordburst.hud.ProgressTracker;
import com.ixdebex.i.wordburst.wordburst.hud.SoundManager;
import com.ixdebex.i.wordburst.wordburst.hud.SoundSettings;
import com.ixdebex.i.wordburst.wordburst.hud.TimeFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Input and game-flow controller. The InputProcessor callbacks only record touches and latch
 * the back key. The game reacts through handleTouchDown, handleTouchDragged, handleTouchUp and
 * handleBack, which take a point in the same coordinates as the on-screen bounds.
 */
public class GameController implements InputProcessor {
    /**
     * A press or drag is queued while both touch lists hold at most ten entries, so each list can
     * reach eleven; queueTouch appends a release whatever the sizes.
     */
    private static final int TOUCH_MAX_COUNT = 10;
    /**
     * Seconds handleTouchTimer accumulates in dialogTimer after the end dialog is confirmed,
     * before switching to GAME_OVER.
     */
    private static final float END_DIALOG_DELAY = 0.3f;
    /**
     * Seconds that tickCountdown lets countTimer run from zero before it shows the count dialog,
     * provided timerReady is set.
     */
    private static final float COUNT_DIALOG_DELAY = 0.7f;
    /**
     * Marker value for countTimer: while countTimer equals it exactly, tickCountdown neither tests
     * nor advances it, and resetCountdown restarts it from zero.
     */
    private static final float COUNT_TIMER_DISABLED = -1.0f;
    /**
     * Milliseconds the watcher thread sleeps at the end of each pass; stopWatcher's join returns
     * once the pass and this sleep have finished.
     */
    private static final int WATCHER_POLL_MS = 100;
    /**
     * Set by startLevel and cleared by resetGame and dispose; while true the watcher skips
     * analysis, handleBack does nothing in GAME, and handleTouchTimer may move on to game over.
     */
    public static boolean levelEnded;
    /**
     * True from construction and resetGame until handleTouchTimer shows the game-over panel;
     * handleTouchTimer proceeds from a live game only while it is set.
     */
    public static boolean gameActive;
    /**
     * Lets the first beginGame that sets up the board load the saved tile layout; beginGame then
     * clears it, so later calls keep the board already in memory.
     */
    public static boolean loadSaved;
    /**
     * Set when beginGame has restored tiles from GamePrefs; this class only writes it.
     */
    public static boolean savedGameLoaded;
    /**
     * Set by restoreSelectionFromSaved when no word is auto-submitted, and cleared by startLevel
     * and dispose.
     */
    public static boolean checkPending;
    /**
     * True once beginGame has prepared the board and false after startLevel; the HUD buttons and
     * tile routing in handleTouchDown and handleTouchUp require it.
     */
    public static boolean inGame;
    /**
     * Set when the player confirms the end dialog; handleTouchTimer then waits END_DIALOG_DELAY
     * and shows game over without waiting for animations.
     */
    public static boolean endDialogShown;
    /**
     * Holds whether placeHintTile placed a fire hint after the last word; startLevel also sets it.
     * While true, beginGame skips board setup and the analyze button starts no analysis;
     * handleTouchTimer clears it at game over.
     */
    public static boolean hintActive;
    /**
     * Set on every submitWord; in this class only dispose clears it.
     */
    public static boolean turnPending;
    /**
     * Arms the watcher: a pass that analyses the board clears it unless skipCheck was set, and the
     * watcher re-arms it once GameBoard.isSettling() turns false while the board is active.
     */
    public static boolean pendingCheck;
    /**
     * Set by requestCheck when an analysis is already armed, so the next analysing pass leaves
     * pendingCheck set and the board is analysed once more on a later poll; that same pass clears
     * it when isSettling() still holds.
     */
    public static boolean skipCheck;
    /**
     * True while a board is in play; beginGame sets it, startLevel and returnToMenu clear it, and
     * the watcher and tile input run only while it is set.
     */
    public static boolean boardActive;
    /**
     * These three counters are read from GamePrefs in the constructor and written back by
     * saveSettings; startLevel resets them to 0, 0 and 1, and bonusCount is how many columns
     * scrambleBoard marks for fire.
     */
    public static int score;
    public static int movesCount;
    public static int bonusCount;
    /**
     * Zeroed by each submitWord and by dispose.
     */
    public static int turnCounter;
    // Kinds of touches: release, press and drag.
    public static int touchRelease;
    /**
     * The constructor assigns release 0, press 1 and drag 2, and queueTouch stores them unchanged
     * in touchTypes.
     */
    public static int touchPress;
    public static int touchDrag;
    /**
     * Which screen or dialog receives input; handleTouchDown, handleTouchUp and handleBack switch
     * on it, and closing a dialog moves it back to GAME or MAIN.
     */
    public static GameState state;
    private GameScreen screen;
    private MainMenu menu;
    private GameHud hud;
    /**
     * Seconds since resetCountdown restarted the count delay; tickCountdown advances it every
     * frame unless it equals COUNT_TIMER_DISABLED.
     */
    private float countTimer;
    /**
     * Column and row of the anchor tile, normally the newest selected one; -1 in either means no
     * anchor, so isAdjacent accepts any tile and setDirection draws no arrow.
     */
    private int lastCol;
    private int lastRow;
    /**
     * Point of the previous touch handled by handleTouch; a drag reporting the same x and y is
     * dropped. The caller's vector itself is stored.
     */
    private Vector3 lastTouchPoint;
    /**
     * Text of the queued tiles in queue order, rebuilt by updateSelectionText and shown in the
     * selected-word panel.
     */
    public StringBuilder selectionText;
    /**
     * The hover flags record which control a press landed on; handleTouchUp acts on a control only
     * when the release is inside it and its flag is set, then clears the flag either way.
     */
    private boolean hoverPlay;
    private boolean hoverHome;
    private boolean hoverSubmit;
    private boolean hoverSpeaker;
    private boolean hoverMusic;
    private boolean hoverQuit;
    private boolean hoverShuffle;
    private boolean hoverPause;
    private boolean hoverEnd;
    private boolean hoverYes;
    private boolean hoverNo;
    private boolean hoverResume;
    private boolean hoverContinue;
    /**
     * Incremented on each touchDragged callback.
     */
    int touchCount = 0;
    private boolean hoverLevel;
    private boolean hoverAnalyze;
    /**
     * Set by the watcher's posted runnable when an analysis finished while play could not show its
     * result; resetCountdown then starts the count delay, and tickCountdown clears it when the
     * count dialog appears.
     */
    private boolean timerReady;
    /**
     * Copy of startLevel's autoBust; handleTouchTimer runs the automatic game-over burst only when
     * it is set.
     */
    private boolean autoCount;
    /**
     * Set on the render thread when an analysis finishes during idle play; showPendingAnalysis
     * consumes it by showing the count dialog.
     */
    public boolean analysisPending;
    /**
     * Loop condition of the watcher thread; volatile so the false written by stopWatcher on
     * another thread is seen by the next check.
     */
    private volatile boolean running;
    /**
     * Whether board.submitWord accepted the selection on its last evaluation; every submit path
     * here except the saved-selection replay requires it, and submitWord and removeSelectedTiles
     * clear it.
     */
    private boolean moveValid;
    /**
     * Set after a press on a one-tile selection so a repeated press does not toggle it again;
     * board releases in handleTouchUp and checkWordSubmit clear it.
     */
    private boolean dragLocked;
    /**
     * keyDown latches the first key code here and handleBack consumes it, so a key is acted on at
     * most once and later keys are ignored until then.
     */
    private boolean backPressed;
    /**
     * Hash code of the tile under the previous drag point, or 0 when there was none; handleTouch
     * skips drags that stay over the same tile.
     */
    private int lastHoverTile;
    private int backKeyCode;
    /**
     * Seconds accumulated since the end dialog was confirmed; reset to 0 when game over is shown.
     */
    private float dialogTimer;
    /**
     * currentSelection is the text board.submitWord last accepted, or empty; lastSelection is its
     * value at the previous submit attempt. A press-ended selection on the last tile submits only
     * when the two match, so the first tap records the word and the second submits it.
     */
    private String currentSelection;
    private String lastSelection;
    private SoundManager soundManager;
    private GameBoard board;
    /**
     * Only dispose touches this instance, calling clearEnabled; the other SoundSettings calls in
     * this class are static.
     */
    private SoundSettings scrambler;
    /**
     * Parallel lists of unprojected points and type codes from the input callbacks; nothing in
     * this class removes entries, and both lists are handed out by the getters below.
     */
    private ArrayList<Vector3> touchPositions;
    private ArrayList<Integer> touchTypes;

    public GameController(GameScreen screen, SoundManager soundManager) {
        gameActive = true;
        loadSaved = true;
        pendingCheck = true;
        // Counters restored from preferences; saveSettings writes the same three values back.
        score = GamePrefs.getTwiceToFireCount();
        movesCount = GamePrefs.getShuffleUtilTemp();
        bonusCount = GamePrefs.getShuffleFireLevel();
        // No countdown runs until resetCountdown sees timerReady.
        countTimer = COUNT_TIMER_DISABLED;
        // -1 marks that there is no anchor tile yet.
        lastCol = -1;
        lastRow = -1;
        touchRelease = 0;
        touchPress = 1;
        touchDrag = 2;
        state = GameState.MAIN;
        lastTouchType = TouchType.touchDown;
        lastTouchPoint = new Vector3();
        selectionText = new StringBuilder();
        this.screen = screen;
        this.menu = screen.getMainMenu();
        this.hud = screen.getGameHud();
        this.soundManager = soundManager;
        this.board = screen.getGameHud().getBoard();
        this.scrambler = new SoundSettings();
        this.running = true;
        this.touchPositions = new ArrayList<>();
        this.touchTypes = new ArrayList<>();
        // The thread starts last, so board, hud, screen and running are all assigned before its
        // first poll reads them. The thread field itself is initialised before this constructor
        // body runs.
        watcherThread.start();
    }

    /**
     * Polls until running is false: when armed, with the level still running and the board active,
     * it waits for GameBoard.isSettling() and loaded words, then reindexes and analyses the board
     * off the render thread.
     */
    private Thread watcherThread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                while (running) {
                    if (pendingCheck && !levelEnded && boardActive) {
                        if (GameBoard.isSettling() && board.isWordsLoaded()) {
                            GameBoard.reindexColumns();
                            board.analyzeBoard();
                            // With skipCheck set the thread keeps pendingCheck armed, so a request
                            // made during an analysis triggers another one on a later poll.
                            if (!skipCheck) {
                                pendingCheck = false;
                                // Only an analysis the player asked for, marked by the visible
                                // loading indicator, reports back to the UI.
                                if (hud.isLoadingVisible()) {
                                    // postRunnable moves the follow-up onto the render thread,
                                    // where state and screen are also read by the input handlers.
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            // If play is showing and idle, analysisPending lets
                                            // showPendingAnalysis open the count dialog; otherwise
                                            // timerReady defers it through resetCountdown and
                                            // tickCountdown.
                                            if (state == GameState.GAME && GameBoard.isSettling() && !screen.isTransitionActive()) {
                                                analysisPending = true;
                                                timerReady = false;
                                            } else {
                                                timerReady = true;
                                            }
                                        }
                                    });
                                }
                            }
                            // skipCheck is consumed once the extra analysis has been kept armed.
                            if (GameBoard.isSettling()) {
                                skipCheck = false;
                            }
                        }
                    }
                    // Re-arms once GameBoard.isSettling() turns false, so the next time it becomes
                    // true the board is analysed again.
                    if (!pendingCheck && boardActive && !GameBoard.isSettling()) {
                        pendingCheck = true;
                    }
                    Thread.sleep(WATCHER_POLL_MS);
                }
            } catch (InterruptedException e) {
                // An interrupt ends the loop and with it the thread.
                e.printStackTrace();
            }
        }
    });

    /**
     * Drops the anchor and all arrows; the queue and the filled tile images are untouched.
     */
    private void clearSelection() {
        lastCol = -1;
        lastRow = -1;
        clearTileStates();
    }

    /**
     * Clears the queued tiles as a played word: it ends any analysis display and hint, places the
     * next fire hint, removes each tile with a burst effect, checks the bonus word, awards a
     * length-based bonus, refills and advances the fire by one turn. Callers here check moveValid
     * first, except the saved-selection replay when auto touch-up was saved.
     */
    private void submitWord() {
        soundManager.playWordComplete();
        if (hud.isLoadingVisible()) {
            hud.setLoadingVisible(false);
        }
        board.hintOnInstance = false;
        turnPending = true;
        hud.setHintVisible(false);
        turnCounter = 0;
        clearSelection();
        GameBoard.reindexColumns();
        // placeHintTile runs before the removal loop because it compares the queue with row-0 fire
        // tiles still on the board.
        hintActive = placeHintTile();
        StringBuilder word = new StringBuilder();
        boolean hitFire = false;
        // Walks the queue in order, so the word's letters follow selection order rather than board
        // order.
        for (int i = 0; i < GameBoard.queue.size(); i++) {
            for (int j = 0; j < board.getTiles().size(); j++) {
                if (board.getTiles().get(j).hashCode() == GameBoard.queue.get(i)) {
                    // A queued fire tile sets hitFire for the cleared-fire sound and, further
                    // down, activates the neighbour at row minus one in its column.
                    if (board.getTiles().get(j).tileType == "tile_fire") {
                        hitFire = true;
                    }
                    word.append(board.getTiles().get(j).toString());
                    BustAnimation effect = new BustAnimation(board.getTiles().get(j).getX(), board.getTiles().get(j).getY(), board.getGame().getBatch());
                    effect.show();
                    GameBoard.effects.add(effect);
                    if (board.getTiles().get(j).tileType == "tile_fire") {
                        GameBoard.activateTile(board.getTiles().get(j).getColumn(), board.getTiles().get(j).getRow() - 1);
                    }
                    // Keeps the per-column tile count in step with each removal before refillBoard
                    // runs.
                    GameBoard.columnCounts[board.getTiles().get(j).getColumn()]--;
                    board.getTiles().get(j).reset();
                    board.getTiles().remove(j);
                }
            }
        }
        if (hitFire) {
            soundManager.playRedTileCleared();
        }
        // If the concatenated word equals the bonus word, the next bonus word is shown.
        if (word.toString().equalsIgnoreCase(board.getBonusWordScreen().toString())) {
            board.getBonusWordScreen().nextIndex();
            board.getBonusWordScreen().showWord();
        }
        // The reward is based on the length of the concatenated tile text. For example, tiles
        // whose text totals five characters give applyWordBonus(5).
        board.applyWordBonus(word.length());
        GameBoard.reloading = true;
        GameBoard.refillBoard();
        board.setTilesActive(true);
        // Each word is a turn of the fire: every tile burning under a fire tile takes one hit.
        for (int i = 0; i < board.getTiles().size(); i++) {
            if (board.getTiles().get(i).isHighlighted() && board.getTiles().get(i).tileType != "tile_fire") {
                board.getTiles().get(i).handleTouch(false);
            }
        }
        // The queue is cleared only after the loops, since both walk it; updateSelectionText then
        // empties the panel and moveValid is forced false.
        GameBoard.queue.clear();
        updateSelectionText();
        moveValid = false;
    }

    /**
     * Checks the fire tiles on row 0. If any of them is not queued, it shows a hint over one such
     * tile chosen at random and returns true. If all are queued and at least one exists, it plays
     * the gold sound and clears fireTriggered. With no row-0 fire tiles it does nothing and
     * returns false. Example: three row-0 fire tiles with one queued give hintIndex 3, fireCount 1
     * and a random pick between the other two.
     */
    private boolean placeHintTile() {
        // Room for five candidate positions.
        float[] hintXs = new float[5];
        float[] hintYs = new float[5];
        boolean needHint = false;
        int fireCount = 0;
        int hintCount = 0;
        int hintIndex = 0;
        boolean foundQueuedFire = false;
        for (int i = 0; i < board.getTiles().size(); i++) {
            // Every row-0 fire tile counts in hintIndex and each queue match in fireCount;
            // unqueued ones are recorded as candidates.
            if (board.getTiles().get(i).getRow() == 0 && board.getTiles().get(i).tileType == "tile_fire") {
                boolean foundInQueue = false;
                for (int j = 0; j < GameBoard.queue.size(); j++) {
                    if (board.getTiles().get(i).hashCode() == GameBoard.queue.get(j)) {
                        fireCount++;
                        foundInQueue = true;
                        foundQueuedFire = true;
                    }
                }
                if (!foundInQueue) {
                    // A candidate's x is the tile's horizontal centre and its y the tile's own y.
                    hintXs[hintCount] = board.getTiles().get(i).getX() + board.getTiles().get(i).getWidth() / 2.0F;
                    hintYs[hintCount] = board.getTiles().get(i).getY();
                    hintCount++;
                }
                hintIndex++;
            }
        }
        // A mismatch means a row-0 fire tile was left out of the word; one of the recorded
        // candidates is picked at random for the flame.
        if (hintIndex != fireCount) {
            needHint = true;
            float[] trimmedXs = Arrays.copyOfRange(hintXs, 0, hintCount);
            float[] trimmedYs = Arrays.copyOfRange(hintYs, 0, hintCount);
            Random random = new Random();
            int selected = random.nextInt(hintCount);
            // The loop only locates index selected; the first match moves the flame there.
            for (int k = 0; k < hintCount; k++) {
                if (selected == k) {
                    board.setFlamePosition(trimmedXs[k], trimmedYs[k]);
                    break;
                }
            }
        } else if (foundQueuedFire) {
            soundManager.playGoldTile();
            GameBoard.fireTriggered = false;
        }
        return needHint;
    }

    /**
     * Clears running, then join blocks until the watcher finishes its current pass and sleep; the
     * field is nulled afterwards.
     */
    private void stopWatcher() {
        try {
            running = false;
            watcherThread.join();
            watcherThread = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a release on a dialog: each of the yes, resume and no buttons acts only when its
     * press flag is set and the release is inside it, otherwise its normal texture is restored,
     * and all three flags are cleared. Example: a press on yes released on no does nothing but
     * restore both textures.
     */
    private void handleDialogTap(Vector3 touchPoint, GameState dialogType) {
        if (screen.getYesSprite().getBoundingRectangle().contains(touchPoint.x, touchPoint.y) && hoverYes) {
            // The exit dialog's yes plays no click.
            if (dialogType != GameState.EXIT_DIALOG) {
                soundManager.playButtonClick("YES_2");
            }
            board.applyTexture(screen.getYesSprite(), "images//option-yes-button.png");
            switch (dialogType) {
                // Confirming a scramble rearranges the fire columns and hides the hint.
                case SCRAMBLE_DIALOG:
                    scrambleBoard(true);
                    board.hintOnInstance = false;
                    hud.setHintVisible(false);
                    break;
                // Confirming the end ends the level through startLevel; because endDialogShown is
                // set, handleTouchTimer shows game over after END_DIALOG_DELAY.
                case END_DIALOG:
                    endDialogShown = true;
                    board.resetBonusRound();
                    startLevel(false, 300);
                    board.hintOnInstance = false;
                    break;
                default:
                    break;
            }
            // Closing hides the dialog and returns to GAME; the exit dialog instead sets MAIN and
            // exits the application.
            if (dialogType != GameState.EXIT_DIALOG) {
                screen.setDialogVisible(false, null, dialogType);
                state = GameState.GAME;
            } else {
                state = GameState.MAIN;
                Gdx.app.exit();
            }
        } else {
            board.applyTexture(screen.getYesSprite(), "images//option-yes-button.png");
        }
        hoverYes = false;
        if (screen.getResumeSprite().getBoundingRectangle().contains(touchPoint.x, touchPoint.y) && hoverResume) {
            resumeGame(dialogType);
        } else {
            board.applyTexture(screen.getResumeSprite(), "images//option-resume-button.png");
        }
        hoverResume = false;
        if (screen.getNoSprite().getBoundingRectangle().contains(touchPoint.x, touchPoint.y) && hoverNo) {
            declineDialog(dialogType);
        } else {
            board.applyTexture(screen.getNoSprite(), "images//option-no-button.png");
        }
        hoverNo = false;
    }

    /**
     * Kind of touch passed through handleTouch; press and drag differ in whether they may start,
     * cut back or toggle a selection.
     */
    private static enum TouchType {
        touchDragged,
        touchDown
    }

    /**
     * Kind of the touch that last changed the selection; checkWordSubmit and handleTouchUp submit
     * a press-ended selection only for a repeated word, but a drag-ended one straight away.
     */
    private TouchType lastTouchType;

    /**
     * Applies one press or drag to the tile at touchIndex in board.getTiles(). A queued tile cuts
     * the chain back to it, or on a lone press toggles the only selected tile off; an unqueued
     * neighbour of the anchor is appended; any other tile, on a press only, reattaches to an
     * earlier neighbour or starts a new chain. Always returns false.
     */
    private boolean handleTileTouch(int touchIndex, TouchType touch) {
        boolean shouldProcess = true;
        if (GameBoard.queue.contains(hud.getBoard().getTiles().get(touchIndex).hashCode())) {
            switch (touch) {
                case touchDown:
                    // A press on the only queued tile deselects it if it is lit, then dragLocked
                    // stops the next press from toggling again before a release.
                    if (!dragLocked && GameBoard.queue.size() == 1) {
                        shouldProcess = true;
                        for (int i = 0; i < board.getTiles().size(); i++) {
                            for (int j = 0; j < GameBoard.queue.size(); j++) {
                                if (board.getTiles().get(i).hashCode() == GameBoard.queue.get(j) && board.getTiles().get(i).lit) {
                                    handleTouchDownTile(board.getTiles().get(i));
                                    lastTouchType = touch;
                                    updateSelectionText();
                                    shouldProcess = false;
                                }
                            }
                        }
                        dragLocked = true;
                    }
                    break;
                default:
                    break;
            }
            // Cuts everything after the touched tile. Example: queue A, B, C, D and a touch on B
            // give queueIndex 1, selectChainFrom(2) removes C and D, and B becomes the anchor.
            if (shouldProcess) {
                int queueIndex = 0;
                for (int i = 0; i < GameBoard.queue.size(); i++) {
                    // Integer.hashCode returns the value itself, so this compares the stored hash
                    // with the tile's hash.
                    if (GameBoard.queue.get(i).hashCode() == hud.getBoard().getTiles().get(touchIndex).hashCode()) {
                        queueIndex = i;
                    }
                }
                boolean touchRelevant = selectChainFrom(queueIndex + 1, touch);
                lastCol = board.getTiles().get(touchIndex).getColumn();
                lastRow = board.getTiles().get(touchIndex).getRow();
                if (touchRelevant) {
                    updateSelectionText();
                }
            }
            return false;
        }
        // An unqueued tile next to the anchor, or any tile when there is no anchor, is appended
        // after the arrow from the anchor is drawn on it.
        int clearedColumn = board.getTiles().get(touchIndex).getColumn();
        int clearedRow = board.getTiles().get(touchIndex).getRow();
        if (isAdjacent(clearedColumn, clearedRow)) {
            setDirection(clearedColumn, clearedRow, touchIndex);
            switch (touch) {
                case touchDown:
                    break;
                case touchDragged:
                    // A drag can extend a selection but cannot start one on an empty queue.
                    shouldProcess = GameBoard.queue.size() != 0;
                    break;
                default:
                    break;
            }
            if (shouldProcess) {
                lastTouchType = touch;
                setDirection(clearedColumn, clearedRow, touchIndex);
                selectTile(board.getTiles().get(touchIndex));
                updateSelectionText();
            }
        } else {
            // A press away from the anchor first moves the anchor to the touched tile, so
            // isAdjacent below tests queued tiles against the touched one. Example: queue A, B, C
            // and a press on D that borders only A cut B and C and leave A, D.
            if (touch == TouchType.touchDown) {
                lastCol = clearedColumn;
                lastRow = clearedRow;
                // Reattach to the newest queued tile that borders the touched one.
                for (int i = GameBoard.queue.size() - 1; i >= 0; i--) {
                    for (int j = 0; j < board.getTiles().size(); j++) {
                        if (GameBoard.queue.get(i) == board.getTiles().get(j).hashCode()
                                && isAdjacent(board.getTiles().get(j).getColumn(), board.getTiles().get(j).getRow())) {
                            selectChainFrom(i + 1, touch);
                            lastCol = board.getTiles().get(j).getColumn();
                            lastRow = board.getTiles().get(j).getRow();
                            setDirection(clearedColumn, clearedRow, touchIndex);
                            selectTile(board.getTiles().get(touchIndex));
                            lastTouchType = touch;
                            updateSelectionText();
                            shouldProcess = false;
                            break;
                        }
                    }
                    if (!shouldProcess) break;
                }
                // No queued tile borders the press, so the old chain is dropped and a new one
                // starts at the touched tile.
                if (shouldProcess) {
                    lastTouchType = touch;
                    deselectAll();
                    setDirection(clearedColumn, clearedRow, touchIndex);
                    selectTile(board.getTiles().get(touchIndex));
                    updateSelectionText();
                }
            }
        }
        // A drag onto a tile that is neither queued nor adjacent changes nothing.
        lastTouchType = touch;
        return false;
    }

    /**
     * Called only from handleTouch for tile-sourced touches. It proceeds only if tile is the
     * newest queued tile and the pointer is over a tile, then submits when moveValid holds and,
     * after a press, the word matches the one seen at the previous check.
     */
    private void checkWordSubmit(Tile tile) {
        boolean belongsToWord = false;
        if (!GameBoard.queue.isEmpty()) {
            for (int i = 0; i < board.getTiles().size(); i++) {
                if (GameBoard.queue.get(GameBoard.queue.size() - 1).hashCode() == board.getTiles().get(i).hashCode()) {
                    if (board.getTiles().get(i).hashCode() == tile.hashCode()) {
                        belongsToWord = true;
                        break;
                    }
                }
            }
        }
        if (!belongsToWord || !isTouchingTile()) return;
        if (dragLocked) {
            dragLocked = false;
        }
        boolean sameWord = true;
        switch (lastTouchType) {
            case touchDown:
                sameWord = currentSelection.equals(lastSelection);
                break;
            default:
                break;
        }
        if (sameWord && moveValid) {
            submitWord();
        }
        lastSelection = currentSelection;
    }

    /**
     * Persists the three counters the constructor reads.
     */
    public static void saveSettings() {
        GamePrefs.setTwiceToFireCount(score);
        GamePrefs.setShuffleUtilTemp(movesCount);
        GamePrefs.setShuffleFireLevel(bonusCount);
    }

    /**
     * If an analysis is already armed, skipCheck makes the watcher keep it armed for one more
     * analysis; otherwise this arms one.
     */
    public static void requestCheck() {
        if (pendingCheck) {
            skipCheck = true;
        } else {
            pendingCheck = true;
        }
    }

    /**
     * Removes arrows only; selection and fill state stay.
     */
    private void clearTileStates() {
        for (int i = 0; i < board.getTiles().size(); i++) {
            if (board.getTiles().get(i).isArrowShown()) {
                board.getTiles().get(i).showArrow(Tile.Direction.NONE);
            }
        }
    }

    /**
     * Returns to the main menu with score, timer, level and fire state cleared, then empties the
     * board through removeSelectedTiles, which also zeroes the special tile chances.
     */
    private void resetGame() {
        board.getProgressTracker().resetScore();
        board.getProgressTracker().resetTimer();
        board.getProgressTracker().resetSaved();
        board.getBonusWordScreen().clearWord();
        GameBoard.burning.clear();
        GameBoard.specialPicking = false;
        LevelLabel.currentLevel = 1;
        levelEnded = false;
        state = GameState.MAIN;
        hud.setGameOverVisible(false);
        board.applyTheme(GameBoard.Theme.COLORED);
        menu.setActive(true);
        hud.setVisible(false);
        gameActive = true;
        hud.setHintVisible(false);
        skipCheck = false;
        endDialogShown = false;
        removeSelectedTiles();
        GameBoard.pendingRestart = false;
    }

    /**
     * Runs once per latched key, then clears the latch; only Input.Keys.BACK does anything. In
     * play it starts the move to the main menu, on game over it goes home, on the main menu it
     * opens the exit dialog, and in a dialog it behaves like that dialog's resume, no or continue
     * button.
     */
    public void handleBack() {
        if (!backPressed) return;
        if (backKeyCode == Input.Keys.BACK) {
            if (state == GameState.GAME && !levelEnded) {
                if (!menu.isSlidingIn()) {
                    if (!screen.isTransitionActive()) {
                        soundManager.playButtonClick("RETURN");
                        screen.resetTransition();
                        screen.startTransition(GameScreen.Transition.TO_MAIN);
                    }
                    // slideOut is called even while a transition is running; only the sound and
                    // the new transition are skipped.
                    menu.slideOut();
                }
            } else if (state == GameState.GAME_OVER) {
                if (!screen.isTransitionActive()) {
                    soundManager.playButtonClick("GO RETURN");
                    screen.startTransition(GameScreen.Transition.TO_MAIN_FR_GO);
                }
            } else if (state == GameState.MAIN) {
                if (!menu.isSlidingIn() && !screen.isTransitionActive()) {
                    state = GameState.EXIT_DIALOG;
                    screen.setDialogVisible(true, "images//option-exit.png", GameState.EXIT_DIALOG);
                }
            } else if (state == GameState.PAUSE_DIALOG) {
                resumeGame(GameState.PAUSE_DIALOG);
            } else if (state == GameState.COUNT_DIALOG) {
                resumeGame(GameState.COUNT_DIALOG);
            } else if (state == GameState.END_DIALOG) {
                declineDialog(GameState.END_DIALOG);
            } else if (state == GameState.SCRAMBLE_DIALOG) {
                declineDialog(GameState.SCRAMBLE_DIALOG);
            } else if (state == GameState.EXIT_DIALOG) {
                declineDialog(GameState.EXIT_DIALOG);
            } else if (state == GameState.LEVEL_UP_DIALOG) {
                onLevelUpContinue();
            }
        }
        backPressed = false;
    }

    /**
     * The check runs before delta is added. Example: after resetCountdown with deltas of 0.25,
     * countTimer reads 0, 0.25, 0.5 and 0.75 on four calls, so the fourth call shows the count
     * dialog.
     */
    public void tickCountdown(float delta) {
        if (countTimer != COUNT_TIMER_DISABLED) {
            if (countTimer >= COUNT_DIALOG_DELAY && timerReady) {
                showCountDialog();
                timerReady = false;
                countTimer = COUNT_TIMER_DISABLED;
            }
            countTimer += delta;
        }
    }

    /**
     * Press phase: highlights the pressed control and sets its hover flag; only a tile press acts
     * right away. The menu and HUD blocks are tested independently, so both run when both are
     * shown.
     */
    public void handleTouchDown(Vector3 touchPoint) {
        if (menu.isActive()) {
            switch (state) {
                case MAIN:
                    if (menu.getPlayButton().getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                        board.applyTexture(menu.getPlayButton(), "images//press-buttons//play-press.png");
                        hoverPlay = true;
                    }
                    if (menu.getSpeakerButton().getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                        menu.transitionTo(menu.getSpeakerButton());
                        hoverSpeaker = true;
                    }
                    if (menu.getMusicButton().getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                        menu.transitionTo(menu.getMusicButton());
                        hoverMusic = true;
                    }
                    break;
                case EXIT_DIALOG:
                    if (screen.getYesSprite().getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                        board.applyTexture(screen.getYesSprite(), "images//press-buttons//option-yes-button-press.png");
                        hoverYes = true;
                    }
                    if (screen.getNoSprite().getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                        board.applyTexture(screen.getNoSprite(), "images//press-buttons//option-no-button-press.png");
                        hoverNo = true;
                    }
                    break;
                default:
                    break;
            }
        }
        // HUD states are handled after the menu block; EXIT_DIALOG is handled in both when both
        // are visible.
        if (hud.isVisible()) {
            switch (state) {
                case EXIT_DIALOG:
                case SCRAMBLE_DIALOG:
                case END_DIALOG:
                    if (screen.getYesSprite().getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                        board.applyTexture(screen.getYesSprite(), "images//press-buttons//option-yes-button-press.png");
                        hoverYes = true;
                    }
                    if (screen.getNoSprite().getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                        board.applyTexture(screen.getNoSprite(), "images//press-buttons//option-no-button-press.png");
                        hoverNo = true;
                    }
                    break;
                case GAME:
                    if (inGame) {
                        if (hud.getPauseButton().getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                            hud.setPopupTarget(hud.getPauseButton());
                            hoverPause = true;
                        }
                        if (hud.getEndButton().getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                            hud.setPopupTarget(hud.getEndButton());
                            hoverEnd = true;
                        }
                        if (hud.getAnalyzeButton().getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                            board.applyTexture(hud.getAnalyzeButton(), "images//press-buttons//analyze-press.png");
                            hoverAnalyze = true;
                        }
                        if (hud.getBackButton().getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                            if (!screen.isTransitionActive()) {
                                hud.setPopupTarget(hud.getBackButton());
                            }
                            hoverQuit = true;
                        }
                    }
                    // The level label, submit, scramble and tile handling need a live board as
                    // well as inGame.
                    if (boardActive && inGame) {
                        if (board.getLevelLabel().getBounds().contains(touchPoint.x, touchPoint.y)) {
                            hoverLevel = true;
                        }
                        boolean onHintRect = false;
                        if (WordBurstGame.layout.isShowHint()) {
                            onHintRect = hud.getRect1Button().getBoundingRectangle().contains(touchPoint.x, touchPoint.y);
                        }
                        boolean onTimerRect = false;
                        if (WordBurstGame.layout.isShowTimer()) {
                            onTimerRect = hud.getRect2Button().getBoundingRectangle().contains(touchPoint.x, touchPoint.y);
                        }
                        // A press that also lands on the hint rect does not count for the submit
                        // button.
                        if (hud.getSubmitButton().getBoundingRectangle().contains(touchPoint.x, touchPoint.y) && !onHintRect) {
                            board.applyTexture(hud.getSubmitButton(), WordBurstGame.layout.getPressImagePath());
                            hoverSubmit = true;
                        }
                        // The scramble button responds only while board.isHintOnInstance() is
                        // true.
                        if (board.isHintOnInstance() && hud.getScrambleButton().getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                            hud.setPopupTarget(hud.getScrambleButton());
                            hoverShuffle = true;
                        }
                        // Tile presses are routed only when the pointer is over a tile and not on
                        // the hint or timer rects.
                        if (isTouchingTile() && !onHintRect && !onTimerRect) {
                            handleTouch(TouchType.touchDown, null, touchPoint);
                            return;
                        }
                    }
                    break;
                // These cases return after a hit, ending the handler; the default case returns for
                // any other state.
                case LEVEL_UP_DIALOG:
                    if (hud.getLevelUpContinueButton().getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                        board.applyTexture(hud.getLevelUpContinueButton(), "images//press-buttons//level-up-continue-press.png");
                        hoverContinue = true;
                        return;
                    }
                    break;
                case COUNT_DIALOG:
                case PAUSE_DIALOG:
                    if (screen.getResumeSprite().getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                        board.applyTexture(screen.getResumeSprite(), "images//press-buttons//option-resume-button-press.png");
                        hoverResume = true;
                        return;
                    }
                    break;
                case GAME_OVER:
                    if (hud.getHomeButton().getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                        board.applyTexture(hud.getHomeButton(), "images//press-buttons//return-home-press.png");
                        hoverHome = true;
                        return;
                    }
                    break;
                default:
                    return;
            }
        }
    }

    /**
     * Deselects tile if it is queued: clears its arrow, draws it unfilled and removes its entry.
     * Passing the int from indexOf picks the remove(int) overload, so removal is by position
     * rather than by Integer value. The anchor is cleared, so the next tile may be anywhere.
     */
    public void handleTouchDownTile(Tile tile) {
        if (GameBoard.queue.indexOf(tile.hashCode()) != -1) {
            tile.showArrow(Tile.Direction.NONE);
            setTileType(tile, false);
            GameBoard.queue.remove(GameBoard.queue.indexOf(tile.hashCode()));
            lastRow = lastCol = -1;
        }
    }

    /**
     * Redraws tile with its own type and the given fill; only the six listed type strings are
     * handled, any other leaves the tile unchanged. A string switch compares with equals.
     */
    public void setTileType(Tile tile, boolean filled) {
        switch (tile.tileType) {
            case "tile":
                tile.setTileType("tile", filled);
                break;
            case "tile_sapphire":
                tile.setTileType("tile_sapphire", filled);
                break;
            case "tile_green":
                tile.setTileType("tile_green", filled);
                break;
            case "tile_gold":
                tile.setTileType("tile_gold", filled);
                break;
            case "tile_diamond":
                tile.setTileType("tile_diamond", filled);
                break;
            case "tile_fire":
                tile.setTileType("tile_fire", filled);
                break;
            default:
                return;
        }
    }

    /**
     * Entry for tile input from a point (handleTouchDown, handleTouchDragged) or from a tile
     * (restoreSelectionFromSaved); it is synchronized with updateSelectionText and startLevel.
     * Nothing happens unless GameBoard.isSettling() is true.
     */
    public synchronized void handleTouch(TouchType touch, Tile tile, Vector3 touchPoint) {
        boolean sourceIsTile = false;
        if (tile != null) {
            sourceIsTile = true;
        }
        if (!GameBoard.isSettling()) {
            return;
        }
        // A drag is handled only when it reaches a different tile than the previous drag; the hash
        // is 0 over empty space, so moving between gaps is also skipped.
        if (touch == TouchType.touchDragged && touchPoint != null) {
            int tileDragged = 0;
            for (int i = 0; i < board.getTiles().size(); i++) {
                if (board.getTiles().get(i).getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                    tileDragged = board.getTiles().get(i).hashCode();
                    break;
                }
            }
            if (tileDragged == lastHoverTile) return;
            lastHoverTile = tileDragged;
        }
        boolean dragSamePoint = false;
        boolean isDrag = false;
        if (touchPoint != null) {
            dragSamePoint = lastTouchPoint.x == touchPoint.x && lastTouchPoint.y == touchPoint.y;
            isDrag = touch == TouchType.touchDragged;
        }
        if (dragSamePoint && isDrag) return;
        if (touchPoint != null) lastTouchPoint = touchPoint;
        // A tile source also runs checkWordSubmit; a point source acts on the first tile whose
        // bounds contain it.
        for (int i = 0; i < board.getTiles().size(); i++) {
            if (sourceIsTile && tile != null) {
                if (tile.hashCode() == board.getTiles().get(i).hashCode()) {
                    handleTileTouch(i, touch);
                    checkWordSubmit(tile);
                    break;
                }
            } else if (!sourceIsTile && touchPoint != null) {
                if (board.getTiles().get(i).getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                    handleTileTouch(i, touch);
                    break;
                }
            }
        }
        // Only point-sourced touches reset the saved block-selection flag.
        if (sourceIsTile) {
            return;
        }
        GamePrefs.saveBlockSelection(false);
    }

    /**
     * Shared by the pause and count dialogs; soundManager.onPlayingChanged gets true only for the pause
     * dialog.
     */
    public void resumeGame(GameState dialogType) {
        soundManager.playButtonClick("RESUME");
        board.applyTexture(screen.getResumeSprite(), "images//option-resume-button.png");
        screen.setDialogVisible(false, null, dialogType);
        if (screen.isWordCountVisible()) {
            screen.setWordCountVisible(false);
        }
        state = GameState.GAME;
        // resetCountdown restarts the count delay only if timerReady is set.
        resetCountdown();
        soundManager.onPlayingChanged(dialogType == GameState.PAUSE_DIALOG);
    }

    /**
     * With active true the player's scramble is checked and fire columns chosen: a fire tile on
     * row 0 or seven or more fire tiles skip the choice and succeed with no column marked.
     * Otherwise columns 0, 2 and 4 with a fire tile on row 4 and columns 1 and 3 with one on row 5
     * are excluded, and if all five are, nothing happens. With active false the columns come from
     * GamePrefs.
     */
    public void scrambleBoard(boolean active) {
        int[] fireIndexes = new int[5];
        boolean success = true;
        if (active) {
            int fireCount = 0;
            boolean hasTopFire = true;
            for (int i = 0; i < board.getTiles().size(); i++) {
                if (board.getTiles().get(i).tileType == "tile_fire") {
                    fireCount++;
                    if (board.getTiles().get(i).getRow() == 0 && hasTopFire) {
                        hasTopFire = false;
                    }
                }
            }
            // hasTopFire stays true only while no fire tile is on row 0.
            if (!hasTopFire || fireCount >= 7) {
                success = true;
            } else {
                int fireIndex = 0;
                int[] fireIndicies = new int[5];
                for (int i = 0; i < board.getTiles().size(); i++) {
                    if (board.getTiles().get(i).tileType == "tile_fire") {
                        if (board.getTiles().get(i).getColumn() == 0) {
                            if (board.getTiles().get(i).getRow() == 4) {
                                fireIndicies[0] = -1;
                                fireIndex++;
                            }
                        } else if (board.getTiles().get(i).getColumn() == 1) {
                            if (board.getTiles().get(i).getRow() == 5) {
                                fireIndicies[1] = -1;
                                fireIndex++;
                            }
                        } else if (board.getTiles().get(i).getColumn() == 2) {
                            if (board.getTiles().get(i).getRow() == 4) {
                                fireIndicies[2] = -1;
                                fireIndex++;
                            }
                        } else if (board.getTiles().get(i).getColumn() == 3) {
                            if (board.getTiles().get(i).getRow() == 5) {
                                fireIndicies[3] = -1;
                                fireIndex++;
                            }
                        } else if (board.getTiles().get(i).getColumn() == 4) {
                            if (board.getTiles().get(i).getRow() == 4) {
                                fireIndicies[4] = -1;
                                fireIndex++;
                            }
                        }
                    }
                }
                if (fireIndex != 5) {
                    int[] usable = new int[5 - fireIndex];
                    for (int j = 0, i = 0; i < fireIndicies.length; ) {
                        if (fireIndicies[i] != -1) {
                            usable[j] = i;
                            i += 1;
                            j += 1;
                        } else {
                            i += 1;
                        }
                    }
                    int[] indexes = new int[usable.length];
                    // Sets the first bonusCount entries to 1, or all of them when bonusCount
                    // exceeds the usable count, then shuffles. Example: bonusCount 2 with only
                    // column 1 excluded gives usable 0, 2, 3, 4 and indexes 1, 1, 0, 0; a shuffle
                    // to 0, 1, 0, 1 marks columns 2 and 4.
                    int found = bonusCount;
                    for (int i = 0; i < indexes.length; i++) {
                        if (found != 0) {
                            indexes[i] = 1;
                            found--;
                        }
                    }
                    GameBoard.shuffleArray(indexes);
                    for (int i = 0; i < indexes.length; i++) {
                        if (indexes[i] == 1) {
                            fireIndexes[usable[i]] = 1;
                        }
                    }
                    success = true;
                } else {
                    success = false;
                }
            }
        }
        // On success the selection is released and saved as none, the columns go to
        // SoundSettings.applyOrder or are loaded, the panel is cleared and the fire restarts with
        // them.
        if (success) {
            restoreSelection();
            GamePrefs.saveBlockSelection(false);
            if (active) {
                SoundSettings.applyOrder(fireIndexes);
            } else {
                fireIndexes = GamePrefs.getFireIndexes();
            }
            board.getSelectedWordPanel().showWord("");
            moveValid = false;
            if (hud.isLoadingVisible()) {
                hud.setLoadingVisible(false);
            }
            board.startFire(true, fireIndexes);
            soundManager.playScramble();
        }
    }

    /**
     * Ends the current level: it stops input, the watcher and the countdown, fills the game-over
     * panel, records a new high score, and resets the counters, the selection and the saved board
     * values so the next beginGame fills a fresh board. handleTouchTimer finishes the move to
     * GAME_OVER.
     */
    public synchronized void startLevel(boolean autoBust, int delay) {
        // hintActive true keeps beginGame from setting up the board until handleTouchTimer clears
        // it at game over.
        hintActive = true;
        inGame = false;
        levelEnded = true;
        if (hud.isLoadingVisible()) {
            hud.setLoadingVisible(false);
        }
        if (timerReady) {
            timerReady = false;
        }
        checkPending = false;
        autoCount = autoBust;
        SoundSettings.turnOff();
        SoundSettings.enabled = false;
        boardActive = false;
        String time = TimeFormat.formatDuration(board.getProgressTracker().getElapsedSeconds());
        board.getGameOverPanel().setLabels("" + ProgressTracker.score, board.getProgressTracker().getBestWord(), time);
        // Only a strictly higher score replaces the record. Example: 120 against 100 updates the
        // label, field and preference; 100 against 100 leaves them.
        if (ProgressTracker.score > ProgressTracker.highScore) {
            menu.getHighScoreLabel().setText("" + ProgressTracker.score);
            ProgressTracker.highScore = ProgressTracker.score;
            GamePrefs.setHighestScore(ProgressTracker.highScore);
        }
        movesCount = 0;
        score = 0;
        GamePrefs.setTwiceToFireCount(score);
        bonusCount = 1;
        Tile.burnTime = 0.0F;
        Tile.resetChances();
        GameBoard.queue.clear();
        board.getSelectedWordPanel().showWord("");
        board.getLevelLabel().setText(String.format("LEVEL %d", LevelLabel.getLevelForScore(ProgressTracker.score)));
        board.getProgressTracker().setLabelText(String.format("%d", ProgressTracker.score));
        board.getBonusWordScreen().resetIndex();
        hud.setPopupTarget(null);
        GamePrefs.setShuffleUtilTemp(0);
        GamePrefs.setShuffleFireLevel(1);
        GamePrefs.setScore(0);
        GamePrefs.setTimer(0L);
        GamePrefs.setBestPoints(0);
        GamePrefs.setBestWord("!");
        GamePrefs.setBlocksSave(false);
        GamePrefs.saveBlockSelection(false);
        GamePrefs.setTileSpecial(null);
        GamePrefs.saveTileTypes(null);
        GameBoard.resetColumnCounts();
        GameBoard.fireTriggered = false;
        soundManager.restartMusic();
        soundManager.clearWarningPending();
    }

    /**
     * Only keyDown and the touch callbacks record anything; every callback returns false, so no
     * event is marked as handled.
     */
    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyDown(int keyCode) {
        // The first key while screen.isBoardActive() is latched; later keys are dropped until
        // handleBack clears backPressed.
        if (!backPressed && screen.isBoardActive()) {
            backKeyCode = keyCode;
            backPressed = true;
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    /**
     * Like the other touch callbacks, the position comes from Gdx.input inside queueTouch, not
     * from screenX and screenY.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        queueTouch(touchDrag);
        touchCount++;
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        queueTouch(touchPress);
        return false;
    }

    /**
     * Removes every queued entry at or after startIndex, resetting each tile's arrow and fill, and
     * records touch as lastTouchType; returns whether anything was removed. Entries before
     * startIndex stay.
     */
    public boolean selectChainFrom(int startIndex, TouchType touch) {
        boolean changed = false;
        for (int i = 0; i < board.getTiles().size(); i++) {
            for (int j = startIndex; j < GameBoard.queue.size(); j++) {
                if (board.getTiles().get(i).hashCode() == GameBoard.queue.get(j)) {
                    lastTouchType = touch;
                    GameBoard.queue.remove(j);
                    board.getTiles().get(i).showArrow(Tile.Direction.NONE);
                    setTileType(board.getTiles().get(i), false);
                    changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * Evaluates the current selection rather than a touch: it gathers queued tiles and text in
     * queue order, colours the word panel by the best special type present (diamond, then
     * sapphire, gold, green, otherwise fire or plain) and lets board.submitWord decide validity.
     * Example: gold, plain and diamond tiles give tile_diamond and, if accepted, playRandomGo.
     */
    public void handleTouchUpTile() {
        Tile[] tiles = new Tile[GameBoard.queue.size()];
        StringBuilder result = new StringBuilder();
        boolean foundDiamond = false;
        boolean foundSapphire = false;
        boolean foundGold = false;
        boolean foundGreen = false;
        boolean foundFire = false;
        for (int i = 0; i < GameBoard.queue.size(); i++) {
            for (int j = 0; j < board.getTiles().size(); j++) {
                if (GameBoard.queue.get(i) == board.getTiles().get(j).hashCode()) {
                    if (!foundDiamond && board.getTiles().get(j).tileType == "tile_diamond") {
                        foundDiamond = true;
                    } else if (!foundSapphire && board.getTiles().get(j).tileType == "tile_sapphire") {
                        foundSapphire = true;
                    } else if (!foundGold && board.getTiles().get(j).tileType == "tile_gold") {
                        foundGold = true;
                    } else if (!foundGreen && board.getTiles().get(j).tileType == "tile_green") {
                        foundGreen = true;
                    } else if (!foundFire && board.getTiles().get(j).tileType == "tile_fire") {
                        foundFire = true;
                    }
                    result.append(board.getTiles().get(j).toString());
                    // tiles[i] stays null for a queued hash that has no tile on the board.
                    tiles[i] = board.getTiles().get(j);
                }
            }
        }
        boolean playSpecialSound = true;
        String title;
        if (foundDiamond) {
            title = "tile_diamond";
        } else if (foundSapphire) {
            title = "tile_sapphire";
        } else if (foundGold) {
            title = "tile_gold";
        } else if (foundGreen) {
            title = "tile_green";
        } else {
            playSpecialSound = false;
            title = foundFire ? "tile_fire" : "tile";
        }
        board.getSelectedWordPanel().setTileColor(title);
        // Acceptance sets moveValid and stores the text in currentSelection; rejection clears
        // both. An empty queue passes empty text and an empty array.
        if (board.submitWord(result.toString(), tiles)) {
            currentSelection = result.toString();
            if (playSpecialSound) soundManager.playRandomGo();
            moveValid = true;
        } else {
            currentSelection = "";
            moveValid = false;
        }
    }

    public void handleTouchTimer(float delta) {
        boolean priorCondition = GameBoard.isSettling();
        // && binds tighter than ||, so endDialogShown alone satisfies this condition, even outside
        // play or during a transition.
        priorCondition = priorCondition && gameActive && state == GameState.GAME && !screen.isTransitionActive() || endDialogShown;
        if (priorCondition && levelEnded) {
            // This reads as endDialogShown || (pendingRestart && !animating && !clearing), so a
            // confirmed end dialog never waits for a burst or clear to finish.
            if (endDialogShown || GameBoard.pendingRestart && !GameBoard.animating && !GameBoard.clearing) {
                boolean ticked = true;
                // Example: with deltas of 0.2, the end-dialog path switches to GAME_OVER on its
                // second call, when dialogTimer reaches 0.4.
                if (endDialogShown) {
                    dialogTimer += delta;
                    ticked = dialogTimer >= END_DIALOG_DELAY;
                }
                if (ticked) {
                    // Game over clears hintActive and gameActive, so beginGame and the analyze
                    // button can work again.
                    state = GameState.GAME_OVER;
                    screen.getGameHud().setGameOverVisible(true);
                    hintActive = false;
                    gameActive = false;
                    dialogTimer = 0;
                }
            } else if (autoCount && !GameBoard.animating) {
                // Without a confirmed end or finished restart, an automatic end clears busted
                // marks, plays the game-over sound and resets the flame; animating then blocks
                // this branch until it is cleared.
                for (int i = 0; i < board.getTiles().size(); i++) {
                    if (board.getTiles().get(i).isBusted()) {
                        board.getTiles().get(i).setBusted(false);
                    }
                }
                soundManager.playGameOver();
                board.resetFlame();
                GameBoard.animating = true;
            }
        }
    }

    // Columns are offset by parity, so the neighbour directions depend on whether the last column is even.
    public void setDirection(int column, int row, int index) {
        // Draws on the tile at index the arrow from the anchor towards it; a position that is not
        // a neighbour draws nothing. Example: anchor (2, 3) and tile (3, 4) give NORTH_EAST;
        // anchor (3, 3) and tile (4, 3) also give NORTH_EAST, because odd columns pair with the
        // same row instead of row plus one.
        if (lastCol == -1 || lastRow == -1) {
            return;
        }
        Tile.Direction direction;
        if (lastCol == column) {
            if (lastRow + 1 == row) {
                direction = Tile.Direction.NORTH;
            } else if (lastRow - 1 == row) {
                direction = Tile.Direction.SOUTH;
            } else {
                return;
            }
        } else if (lastCol % 2 == 0) {
            if (lastCol + 1 == column) {
                if (lastRow + 1 == row) {
                    direction = Tile.Direction.NORTH_EAST;
                } else if (lastRow == row) {
                    direction = Tile.Direction.SOUTH_EAST;
                } else {
                    return;
                }
            } else if (lastCol - 1 == column) {
                if (lastRow + 1 == row) {
                    direction = Tile.Direction.NORTH_WEST;
                } else if (lastRow == row) {
                    direction = Tile.Direction.SOUTH_WEST;
                } else {
                    return;
                }
            } else {
                return;
            }
        } else if (lastCol + 1 == column) {
            if (lastRow - 1 == row) {
                direction = Tile.Direction.SOUTH_EAST;
            } else if (lastRow == row) {
                direction = Tile.Direction.NORTH_EAST;
            } else {
                return;
            }
        } else if (lastCol - 1 == column) {
            if (lastRow - 1 == row) {
                direction = Tile.Direction.SOUTH_WEST;
            } else if (lastRow == row) {
                direction = Tile.Direction.NORTH_WEST;
            } else {
                return;
            }
        } else {
            return;
        }
        board.getTiles().get(index).showArrow(direction);
    }

    /**
     * Release phase: acts on the control whose press flag is set when the release is still inside
     * it, restores textures and clears flags. On the board, a release over the newest queued tile
     * or on the submit button submits a valid word.
     */
    public void handleTouchUp(Vector3 touchPoint) {
        if (menu.isActive()) {
            if (menu.getPlayButton().getBoundingRectangle().contains(touchPoint.x, touchPoint.y) && hoverPlay) {
                board.applyTexture(menu.getPlayButton(), "images//play.png");
                menu.slideIn();
            } else {
                board.applyTexture(menu.getPlayButton(), "images//play.png");
            }
            hoverPlay = false;
            if (menu.getSpeakerButton().getBoundingRectangle().contains(touchPoint.x, touchPoint.y) && hoverSpeaker) {
                menu.transitionTo(null);
                menu.toggleSpeaker();
                soundManager.playButtonClick("SPEAKER");
            } else {
                menu.transitionTo(null);
            }
            hoverSpeaker = false;
            if (menu.getMusicButton().getBoundingRectangle().contains(touchPoint.x, touchPoint.y) && hoverMusic) {
                menu.transitionTo(null);
                menu.toggleMusic();
                hoverMusic = false;
                soundManager.playButtonClick("MUSIC");
            } else {
                menu.transitionTo(null);
                hoverMusic = false;
            }
            switch (state) {
                case EXIT_DIALOG:
                    handleDialogTap(touchPoint, state);
                    break;
                default:
                    break;
            }
        }
        if (hud.isVisible()) {
            switch (state) {
                case GAME:
                    if (inGame) {
                        if (hud.getPauseButton().getBoundingRectangle().contains(touchPoint.x, touchPoint.y) && hoverPause) {
                            soundManager.playButtonClick("PAUSE");
                            hud.setPopupTarget(null);
                            screen.setDialogVisible(true, "images//option-pause.png", GameState.PAUSE_DIALOG);
                            hoverPause = false;
                        } else if (hoverPause) {
                            hud.setPopupTarget(null);
                            hoverPause = false;
                        }
                        if (hud.getEndButton().getBoundingRectangle().contains(touchPoint.x, touchPoint.y) && hoverEnd) {
                            soundManager.playButtonClick("END");
                            hud.setPopupTarget(null);
                            screen.setDialogVisible(true, "images//option-end.png", GameState.END_DIALOG);
                            hoverEnd = false;
                        } else if (hoverEnd) {
                            hud.setPopupTarget(null);
                            hoverEnd = false;
                        }
                        if (hud.getBackButton().getBoundingRectangle().contains(touchPoint.x, touchPoint.y) && hoverQuit) {
                            returnToMainMenu();
                            hoverQuit = false;
                        } else if (hoverQuit) {
                            hud.setPopupTarget(null);
                            hoverQuit = false;
                        }
                        if (hud.getAnalyzeButton().getBoundingRectangle().contains(touchPoint.x, touchPoint.y) && hoverAnalyze) {
                            board.applyTexture(hud.getAnalyzeButton(), "images//analyze.png");
                            // Analysis starts only when none is being shown and no hint is active;
                            // requestCheck then arms the watcher.
                            if (!hud.isLoadingVisible() && !hintActive) {
                                hud.setLoadingVisible(true);
                                requestCheck();
                            }
                            hoverAnalyze = false;
                        } else if (hoverAnalyze) {
                            board.applyTexture(hud.getAnalyzeButton(), "images//analyze.png");
                            hoverAnalyze = false;
                        }
                    }
                    if (boardActive && inGame) {
                        // Submission by release needs the pointer over the newest queued tile;
                        // after a drag any valid word is submitted, after a press only one
                        // matching the word from the previous release.
                        boolean onLastTile = false;
                        if (!GameBoard.queue.isEmpty()) {
                            for (int i = 0; i < board.getTiles().size(); i++) {
                                if (GameBoard.queue.get(GameBoard.queue.size() - 1).hashCode() == board.getTiles().get(i).hashCode()
                                        && board.getTiles().get(i).getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                                    onLastTile = true;
                                    break;
                                }
                            }
                        }
                        // Every board release clears dragLocked, so the next press on a lone
                        // selected tile can toggle it again.
                        if (dragLocked) {
                            dragLocked = false;
                        }
                        if (onLastTile && isTouchingTile()) {
                            boolean sameWord;
                            switch (lastTouchType) {
                                case touchDown:
                                    sameWord = currentSelection.equals(lastSelection);
                                    break;
                                default:
                                    sameWord = true;
                                    break;
                            }
                            // saveBlockSelection(true) is written before submitWord, here and for
                            // the submit button.
                            if (sameWord && moveValid) {
                                GamePrefs.saveBlockSelection(true);
                                submitWord();
                            }
                            lastSelection = currentSelection;
                        }
                        if (hud.getSubmitButton().getBoundingRectangle().contains(touchPoint.x, touchPoint.y) && hoverSubmit) {
                            board.applyTexture(hud.getSubmitButton(), WordBurstGame.layout.getSubmitImagePath());
                            if (moveValid) {
                                GamePrefs.saveBlockSelection(true);
                                submitWord();
                            } else if (!GameBoard.queue.isEmpty()) {
                                soundManager.playBuzzer();
                            }
                            hoverSubmit = false;
                        } else if (hoverSubmit) {
                            board.applyTexture(hud.getSubmitButton(), WordBurstGame.layout.getSubmitImagePath());
                            hoverSubmit = false;
                        }
                        // The scramble dialog opens only while GameBoard.isSettling() is true.
                        if (GameBoard.isSettling() && hud.getScrambleButton().getBoundingRectangle().contains(touchPoint.x, touchPoint.y) && hoverShuffle) {
                            soundManager.playButtonClick("SHUFFLE");
                            hud.setPopupTarget(null);
                            screen.setDialogVisible(true, "images//option-scramble.png", GameState.SCRAMBLE_DIALOG);
                            hoverShuffle = false;
                        } else if (hoverShuffle) {
                            hud.setPopupTarget(null);
                            hoverShuffle = false;
                        }
                        // Without a press on the level label the case breaks here; a press
                        // released elsewhere only clears the flag. Either way the handler ends.
                        if (board.getLevelLabel().getBounds().contains(touchPoint.x, touchPoint.y) && hoverLevel) {
                            soundManager.playButtonClick("LEVEL");
                            board.setHintVisible(true);
                        } else if (!hoverLevel) {
                            break;
                        }
                        hoverLevel = false;
                        return;
                    }
                    break;
                case LEVEL_UP_DIALOG:
                    if (hud.getLevelUpContinueButton().getBoundingRectangle().contains(touchPoint.x, touchPoint.y) && hoverContinue) {
                        onLevelUpContinue();
                    } else {
                        board.applyTexture(hud.getLevelUpContinueButton(), "images//level-up-continue.png");
                    }
                    hoverContinue = false;
                    return;
                case SCRAMBLE_DIALOG:
                case END_DIALOG:
                case COUNT_DIALOG:
                case PAUSE_DIALOG:
                    handleDialogTap(touchPoint, state);
                    return;
                case GAME_OVER:
                    if (hud.getHomeButton().getBoundingRectangle().contains(touchPoint.x, touchPoint.y) && hoverHome) {
                        if (!screen.isTransitionActive()) {
                            soundManager.playButtonClick("GO RETURN");
                            board.applyTexture(hud.getHomeButton(), "images//return-home.png");
                            screen.startTransition(GameScreen.Transition.TO_MAIN_FR_GO);
                        }
                    } else {
                        board.applyTexture(hud.getHomeButton(), "images//return-home.png");
                    }
                    hoverHome = false;
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Appends tile to the queue, fills it and makes it the anchor; adjacency is not checked here
     * but decided by handleTileTouch.
     */
    public void selectTile(Tile tile) {
        soundManager.playNextSelect();
        GameBoard.queue.add(tile.hashCode());
        setTileType(tile, true);
        lastCol = tile.getColumn();
        lastRow = tile.getRow();
    }

    /**
     * Closes a dialog as declined: the exit dialog returns to MAIN, any other to GAME with the
     * count delay restarted if timerReady.
     */
    public void declineDialog(GameState dialogType) {
        soundManager.playButtonClick("NO_2");
        board.applyTexture(screen.getNoSprite(), "images//option-no-button.png");
        screen.setDialogVisible(false, null, dialogType);
        if (dialogType == GameState.EXIT_DIALOG) {
            state = GameState.MAIN;
            return;
        }
        state = GameState.GAME;
        resetCountdown();
    }

    @Override
    public boolean keyUp(int keyCode) {
        return false;
    }

    /**
     * Whether column x, row y borders the anchor in the column-offset grid; with no anchor every
     * tile qualifies. Example: anchor (2, 3) borders (2, 2), (2, 4), (1, 3), (1, 4), (3, 3) and
     * (3, 4); anchor (1, 3) borders (1, 2), (1, 4), (0, 2), (0, 3), (2, 2) and (2, 3).
     */
    public boolean isAdjacent(int x, int y) {
        if (lastCol == -1 || lastRow == -1) return true;
        if (lastCol == x) {
            if (lastRow + 1 == y) {
                return true;
            } else if (lastRow - 1 == y) {
                return true;
            }
        } else if (lastCol % 2 == 0) {
            if (lastCol + 1 == x) {
                if (lastRow + 1 == y) {
                    return true;
                } else if (lastRow == y) {
                    return true;
                }
            } else if (lastCol - 1 == x) {
                if (lastRow + 1 == y) {
                    return true;
                } else if (lastRow == y) {
                    return true;
                }
            }
        } else {
            if (lastCol + 1 == x) {
                if (lastRow - 1 == y) {
                    return true;
                } else if (lastRow == y) {
                    return true;
                }
            } else if (lastCol - 1 == x) {
                if (lastRow - 1 == y) {
                    return true;
                } else if (lastRow == y) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Releases are queued even when the lists are over TOUCH_MAX_COUNT, so the end of a gesture is
     * kept.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        queueTouch(touchRelease);
        return false;
    }

    /**
     * A cancelled touch ends the gesture like a release, so press flags are cleared the same way.
     */
    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        return touchUp(screenX, screenY, pointer, button);
    }

    /**
     * If the saved timer is positive, replays each saved block id in order as a press on the
     * matching tile, then submits straight away when auto touch-up was saved; otherwise, or with
     * no saved time, it sets checkPending. The replay takes effect only while
     * GameBoard.isSettling() is true, since handleTouch returns otherwise.
     */
    public void restoreSelectionFromSaved() {
        if (GamePrefs.getTimer() > 0) {
            List<Integer> blockIds = GamePrefs.getSelectedBlockIds();
            for (int i = 0; i < blockIds.size(); i++) {
                for (int j = 0; j < GameBoard.tiles.size(); j++) {
                    // Comparing the Integer with an int unboxes it, so values are compared.
                    if (blockIds.get(i) == GameBoard.tiles.get(j).hashCode()) {
                        handleTouch(TouchType.touchDown, GameBoard.tiles.get(j), null);
                    }
                }
            }
            if (GamePrefs.isAutoBlockTouchUp()) {
                submitWord();
            } else if (!checkPending) {
                checkPending = true;
            }
        } else if (!checkPending) {
            checkPending = true;
        }
    }

    /**
     * Drags reach the board only during play with the HUD shown, a live board, the pointer over a
     * tile and no transition running.
     */
    public void handleTouchDragged(Vector3 touchPoint) {
        if (state == GameState.GAME && hud.isVisible()) {
            if (boardActive && isTouchingTile() && !screen.isTransitionActive()) {
                handleTouch(TouchType.touchDragged, null, touchPoint);
            }
        }
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Shows the game HUD; board setup runs only when hintActive is false. A saved layout is
     * restored only while loadSaved holds, and a first fill shuffles the bonus words and sequence,
     * fills, saves and plays the level-up sound. When both branches are skipped the board in
     * memory is kept.
     */
    public void beginGame() {
        state = GameState.GAME;
        menu.setActive(false);
        hud.setVisible(true);
        if (!hintActive) {
            boardActive = true;
            // firstFill is true exactly when no saved board exists.
            GameBoard.firstFill = !GamePrefs.isBlocksSave();
            // Saved tiles replace GameBoard.tiles, then column counts and indexes are rebuilt
            // before fire tiles are triggered.
            if (GamePrefs.isBlocksSave() && loadSaved) {
                GameBoard.tiles = GamePrefs.loadTiles();
                GameBoard.resetColumnCounts();
                GameBoard.reindexColumns();
                board.triggerFireTiles();
                board.getBonusWordScreen().showWord();
                // With SoundSettings.enabled set, the saved fire columns are reapplied through
                // scrambleBoard(false).
                if (SoundSettings.enabled) {
                    scrambleBoard(false);
                }
                savedGameLoaded = true;
                GamePrefs.setBlocksSave(true);
                GameBoard.requestRefresh();
            } else if (GameBoard.firstFill) {
                board.getBonusWordScreen().shuffleOrder();
                GameBoard.shuffleArray(GameBoard.randomSeq);
                GameBoard.randomIndex = 0;
                GameBoard.refillBoard();
                GamePrefs.saveTiles(GameBoard.tiles);
                board.getBonusWordScreen().showWord();
                soundManager.playLevelUp();
                GamePrefs.setBlocksSave(true);
            }
            // Cleared even when nothing was loaded, so a later beginGame no longer reloads from
            // GamePrefs.
            loadSaved = false;
            resetCountdown();
            inGame = true;
        }
    }

    /**
     * Records the current pointer position from Gdx.input, unprojected through the screen camera
     * into the same coordinates as the sprite bounds, together with the type code.
     */
    public void queueTouch(int type) {
        if ((touchPositions.size() <= TOUCH_MAX_COUNT
                && touchTypes.size() <= TOUCH_MAX_COUNT)
                || type == touchRelease) {
            Vector3 touchPoint = new Vector3();
            screen.getCamera().unproject(touchPoint.set(Gdx.input.getX(),
                    Gdx.input.getY(), 0.0F));
            touchPositions.add(touchPoint);
            touchTypes.add(type);
        }
    }

    /**
     * Leaves the game for the menu without ending the level; clearing boardActive stops the
     * watcher and tile input.
     */
    public void returnToMenu() {
        hud.resetPopup();
        hud.setPopupTarget(null);
        state = GameState.MAIN;
        hud.setVisible(false);
        menu.setActive(true);
        boardActive = false;
    }

    public ArrayList<Vector3> getTouchPositions() {
        return touchPositions;
    }

    public ArrayList<Integer> getTouchTypes() {
        return touchTypes;
    }

    /**
     * Starts the move to the game unless a transition is already running; resetTransition precedes
     * each start.
     */
    public void onPlay() {
        if (!screen.isTransitionActive()) {
            soundManager.playButtonClick("PLAY");
            screen.resetTransition();
            screen.startTransition(GameScreen.Transition.TO_GAME);
        }
    }

    public void returnToMainMenu() {
        if (!screen.isTransitionActive()) {
            soundManager.playButtonClick("RETURN");
            screen.resetTransition();
            screen.startTransition(GameScreen.Transition.TO_MAIN);
        }
    }

    /**
     * Closes the level-up view, marks the tracker active and restarts the count delay if
     * timerReady.
     */
    public void onLevelUpContinue() {
        soundManager.playButtonClick("LEVEL UP RETURN");
        board.applyTexture(hud.getLevelUpContinueButton(), "images//level-up-continue.png");
        hud.setLevelUp(false);
        screen.setHudVisible(false);
        ProgressTracker.active = true;
        resetCountdown();
    }

    /**
     * Leaves countTimer as it is unless timerReady is set.
     */
    public void resetCountdown() {
        if (timerReady) {
            countTimer = 0;
        }
    }

    /**
     * Same column test as scrambleBoard, without side effects: true only when no fire tile is on
     * row 0, there are fewer than seven fire tiles and at least one of the five columns lacks its
     * marked fire tile. Example: fire tiles at (0, 4) and (1, 5) only give fireIndex 2, so the
     * result is true.
     */
    public boolean isBoardPlayable() {
        boolean canPlayAutomatically = false;
        boolean hasTopFire = true;
        int fireCount = 0;
        for (int i = 0; i < board.getTiles().size(); i++) {
            if (board.getTiles().get(i).tileType == "tile_fire") {
                fireCount++;
                if (board.getTiles().get(i).getRow() == 0 && hasTopFire) {
                    hasTopFire = false;
                }
            }
        }
        if (hasTopFire && fireCount < 7) {
            int fireIndex = 0;
            int[] fireIndicies = new int[5];
            for (int i = 0; i < board.getTiles().size(); i++) {
                if (board.getTiles().get(i).tileType == "tile_fire") {
                    if (board.getTiles().get(i).getColumn() == 0) {
                        if (board.getTiles().get(i).getRow() == 4) {
                            fireIndicies[0] = -1;
                            fireIndex++;
                        }
                    } else if (board.getTiles().get(i).getColumn() == 1) {
                        if (board.getTiles().get(i).getRow() == 5) {
                            fireIndicies[1] = -1;
                            fireIndex++;
                        }
                    } else if (board.getTiles().get(i).getColumn() == 2) {
                        if (board.getTiles().get(i).getRow() == 4) {
                            fireIndicies[2] = -1;
                            fireIndex++;
                        }
                    } else if (board.getTiles().get(i).getColumn() == 3) {
                        if (board.getTiles().get(i).getRow() == 5) {
                            fireIndicies[3] = -1;
                            fireIndex++;
                        }
                    } else if (board.getTiles().get(i).getColumn() == 4) {
                        if (board.getTiles().get(i).getRow() == 4) {
                            fireIndicies[4] = -1;
                            fireIndex++;
                        }
                    }
                }
            }
            if (fireIndex != 5) {
                canPlayAutomatically = true;
            }
        }
        return canPlayAutomatically;
    }

    /**
     * GameBoard.tiles is searched, but board.getTiles() is indexed with the same i, so the two
     * must be the same list. Each queued tile is deselected through handleTouchDownTile.
     */
    public void restoreSelection() {
        for (int i = 0; i < GameBoard.tiles.size(); i++) {
            for (int j = 0; j < GameBoard.queue.size(); j++) {
                if (GameBoard.tiles.get(i).hashCode() == GameBoard.queue.get(j)) {
                    handleTouchDownTile(board.getTiles().get(i));
                }
            }
        }
    }

    /**
     * Public entry for resetGame.
     */
    public void onGameReset() {
        resetGame();
    }

    /**
     * Shows GameBoard.missedCount in the count dialog after clearing any popup press and restoring
     * the analyze button; the loading indicator is hidden.
     */
    public void showCountDialog() {
        soundManager.playButtonClick("COUNT");
        board.applyTexture(hud.getAnalyzeButton(), "images//analyze.png");
        clearShuffleFlags();
        hud.getWordCountPanel().setWordCount(GameBoard.missedCount);
        screen.setDialogVisible(true, "images//option-count.png", GameState.COUNT_DIALOG);
        screen.setWordCountVisible(true);
        hud.setLoadingVisible(false);
    }

    /**
     * Clears the press flags of the popup buttons and their popup, so a dialog opened mid-press
     * leaves no highlighted button behind.
     */
    public void clearShuffleFlags() {
        if (hoverPause || hoverEnd || hoverQuit || hoverShuffle) {
            hud.setPopupTarget(null);
            hoverPause = false;
            hoverEnd = false;
            hoverQuit = false;
            hoverShuffle = false;
        }
    }

    /**
     * Consumes analysisPending set by the watcher's posted runnable.
     */
    public void showPendingAnalysis() {
        if (analysisPending) {
            showCountDialog();
            analysisPending = false;
        }
    }

    /**
     * Clears the whole board: every tile is queued, then removed with the same column bookkeeping
     * and fire activation as in submitWord but without effects or scoring; all special tile
     * chances are set to 0 and moveValid is cleared.
     */
    public void removeSelectedTiles() {
        GameBoard.queue.clear();
        for (int i = 0; i < board.getTiles().size(); i++) {
            GameBoard.queue.add(board.getTiles().get(i).hashCode());
        }
        lastCol = -1;
        lastRow = -1;
        clearTileStates();
        GameBoard.reindexColumns();
        for (int i = 0; i < GameBoard.queue.size(); i++) {
            for (int j = 0; j < board.getTiles().size(); j++) {
                if (board.getTiles().get(j).hashCode() == GameBoard.queue.get(i)) {
                    if (board.getTiles().get(j).tileType == "tile_fire") {
                        GameBoard.activateTile(board.getTiles().get(j).getColumn(), board.getTiles().get(j).getRow() - 1);
                    }
                    GameBoard.columnCounts[board.getTiles().get(j).getColumn()]--;
                    board.getTiles().get(j).reset();
                    board.getTiles().remove(j);
                }
            }
        }
        GameBoard.queue.clear();
        Tile.setGreenChance(0);
        Tile.setSapphireChance(0);
        Tile.setDiamondChance(0);
        Tile.setGoldChance(0);
        Tile.setFireChance(0);
        updateSelectionText();
        moveValid = false;
    }

    /**
     * Tests the live pointer position from Gdx.input, not a passed point, against every tile's
     * bounds.
     */
    public boolean isTouchingTile() {
        Vector3 touchPoint = new Vector3();
        screen.getCamera().unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0.0F));
        for (int i = 0; i < board.getTiles().size(); i++) {
            if (board.getTiles().get(i).getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets arrow and fill for every queued tile, then empties the queue and drops the anchor.
     */
    public void deselectAll() {
        for (int i = 0; i < board.getTiles().size(); i++) {
            for (int j = 0; j < GameBoard.queue.size(); j++) {
                if (GameBoard.queue.get(j) == board.getTiles().get(i).hashCode()) {
                    board.getTiles().get(i).showArrow(Tile.Direction.NONE);
                    setTileType(board.getTiles().get(i), false);
                }
            }
        }
        GameBoard.queue.clear();
        lastCol = -1;
        lastRow = -1;
    }

    /**
     * Rebuilds the selection text in queue order and re-evaluates the word, so moveValid follows every
     * change to the queue.
     */
    public synchronized void updateSelectionText() {
        // Clears the builder in place.
        selectionText.replace(0, selectionText.length(), "");
        for (int i = 0; i < GameBoard.queue.size(); i++) {
            for (int j = 0; j < board.getTiles().size(); j++) {
                if (GameBoard.queue.get(i) == board.getTiles().get(j).hashCode()) {
                    selectionText.append(board.getTiles().get(j));
                }
            }
        }
        board.getSelectedWordPanel().showWord(selectionText.toString());
        // handleTouchUpTile re-evaluates the word; an empty queue gives an empty word.
        handleTouchUpTile();
    }

    /**
     * Stops the watcher first; join returns only after its last pass, so the thread no longer
     * reads board and hud when they are nulled. It then resets the static flags, which outlive
     * this instance, and drops references; lastCol and lastRow end at 0 rather than the -1 used
     * for no anchor.
     */
    public void dispose() {
        stopWatcher();
        if (screen != null) {
            screen = null;
        }
        if (menu != null) {
            menu = null;
        }
        if (hud != null) {
            hud = null;
        }
        if (board != null) {
            board = null;
        }
        if (levelEnded) {
            levelEnded = false;
        }
        if (gameActive) {
            gameActive = false;
        }
        if (loadSaved) {
            loadSaved = false;
        }
        if (savedGameLoaded) {
            savedGameLoaded = false;
        }
        if (checkPending) {
            checkPending = false;
        }
        if (inGame) {
            inGame = false;
        }
        if (endDialogShown) {
            endDialogShown = false;
        }
        if (hintActive) {
            hintActive = false;
        }
        if (turnPending) {
            turnPending = false;
        }
        if (pendingCheck) {
            pendingCheck = false;
        }
        if (skipCheck) {
            skipCheck = false;
        }
        if (boardActive) {
            boardActive = false;
        }
        if (hoverPlay) {
            hoverPlay = false;
        }
        if (hoverHome) {
            hoverHome = false;
        }
        if (hoverSubmit) {
            hoverSubmit = false;
        }
        if (hoverSpeaker) {
            hoverSpeaker = false;
        }
        if (hoverMusic) {
            hoverMusic = false;
        }
        if (hoverQuit) {
            hoverQuit = false;
        }
        if (hoverShuffle) {
            hoverShuffle = false;
        }
        if (hoverPause) {
            hoverPause = false;
        }
        if (hoverEnd) {
            hoverEnd = false;
        }
        if (hoverYes) {
            hoverYes = false;
        }
        if (hoverNo) {
            hoverNo = false;
        }
        if (hoverResume) {
            hoverResume = false;
        }
        if (hoverContinue) {
            hoverContinue = false;
        }
        if (hoverLevel) {
            hoverLevel = false;
        }
        if (hoverAnalyze) {
            hoverAnalyze = false;
        }
        if (autoCount) {
            autoCount = false;
        }
        if (timerReady) {
            timerReady = false;
        }
        if (running) {
            running = false;
        }
        if (moveValid) {
            moveValid = false;
        }
        if (dragLocked) {
            dragLocked = false;
        }
        if (backPressed) {
            backPressed = false;
        }
        if (analysisPending) {
            analysisPending = false;
        }
        // Static counters go to zero, not to the constructor's values; a new controller loads its
        // own.
        score = 0;
        movesCount = 0;
        bonusCount = 0;
        turnCounter = 0;
        // After this, touchPress and touchDrag equal touchRelease until a new controller sets them
        // to 1 and 2 again.
        touchRelease = 0;
        touchPress = 0;
        touchDrag = 0;
        lastCol = 0;
        lastRow = 0;
        lastHoverTile = 0;
        backKeyCode = 0;
        countTimer = 0;
        dialogTimer = 0;
        if (currentSelection != null) {
            currentSelection = null;
        }
        if (lastSelection != null) {
            lastSelection = null;
        }
        if (state != null) {
            state = null;
        }
        if (lastTouchType != null) {
            lastTouchType = null;
        }
        if (lastTouchPoint != null) {
            lastTouchPoint = null;
        }
        if (selectionText != null) {
            selectionText = null;
        }
        // clearEnabled is the only call made on this instance.
        if (scrambler != null) {
            scrambler.clearEnabled();
            scrambler = null;
        }
        if (touchPositions != null) {
            touchPositions = null;
        }
        if (touchTypes != null) {
            touchTypes = null;
        }
    }

    /**
     * Screens and dialogs that can receive input; only GAME routes touches to the board.
     */
    public enum GameState {
        MAIN, GAME_OVER, GAME, PAUSE_DIALOG, SCRAMBLE_DIALOG, EXIT_DIALOG, END_DIALOG, COUNT_DIALOG, LEVEL_UP_DIALOG
    }
}
