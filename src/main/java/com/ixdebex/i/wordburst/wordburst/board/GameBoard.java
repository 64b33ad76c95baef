/*
 * Runs a staggered board of 27 letter tiles in five columns, with 5 tiles in each even column and
 * 6 in each odd one. Each frame, update drops and stacks tiles, turns matched tiles into burning
 * copies, refills columns and plays the row sweep begun by startFire. submitWord scores a word
 * against the list from loadDictionary, and analyzeBoard finds every dictionary word along
 * adjacent-tile paths through buildLetterMap, getNeighbors and a sorted prefix merge. Drawing is
 * split over drawTileLayers, drawFireLayers and drawOverlays. Most state is static and works
 * alongside GameController and Tile statics; the constructor builds it, a timer thread ticks
 * progress, and dispose stops that thread and nulls it all.
 */
package com.ixdebex.i.wordburst.wordburst.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.ixdebex.i.wordburst.wordburst.WordBurstGame;
import com.ixdebex.i.wordburst.wordburst.game.GameController;
import com.ixdebex.i.wordburst.wordburst.hud.BonusWordScreen;
import com.ixdebex.i.wordburst.wordburst.hud.BustAnimation;
import com.ixdebex.i.wordburst.wordburst.hud.GamePrefs;
import com.ixdebex.i.wordburst.wordburst.hud.LabelPanel;
import com.ixdebex.i.wordburst.wordburst.hud.LevelLabel;
import com.ixdebex.i.wordburst.wordburst.hud.NextScorerLabel;
import com.ixdebex.i.wordburst.wordburst.hud.ProgressTracker;
import com.ixdebex.i.wordburst.wordburst.hud.SelectedWordPanel;
import com.ixdebex.i.wordburst.wordburst.hud.SoundManager;
import com.ixdebex.i.wordburst.wordburst.hud.SoundSettings;
import com.ixdebex.i.wordburst.wordburst.screen.GameScreen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class GameBoard {
    public boolean hintOnInstance;
    /**
     * Burning copies of matched tiles, drawn beneath the board and updated each frame. Each links
     * to the tile whose fallSpeed removeBurntTiles watches before dropping the copy.
     */
    public static List<Tile> burning;
    /**
     * Effects that updateGame advances only while active; drawOverlays disposes and removes each
     * one once it has finished.
     */
    public static List<BustAnimation> effects;
    public static List<Integer> queue;
    /**
     * Tile type names from GamePrefs. On a reload, refillBoard applies them in order, one per new
     * tile across all columns, and then clears the list.
     */
    private static List<String> savedTypes;
    /**
     * Tiles created during a reload that had no saved types. refillBoard rolls one of them special
     * and saves the types of all of them.
     */
    private static List<Tile> pendingTiles;
    /**
     * Lowercased words filled by loadDictionary. submitWord searches it and findWords uses it as
     * its starting word list.
     */
    private static List<String> dictionary;
    /**
     * Live board tiles. Their list order sets row numbers and indexes through reindexColumns, so
     * removing a tile and appending another renumbers a column.
     */
    public static List<Tile> tiles;
    /**
     * Raised by requestRefresh. updateGame clears it and calls requestRefreshWords on the first
     * frame that isSettling returns true.
     */
    private static boolean waiting;
    /**
     * Gates the game-over flame in drawOverlays.
     */
    public static boolean animating;
    /**
     * True while the row sweep runs in updateGame, from startFire until row 0 finishes or
     * resetBonusRound is called.
     */
    public static boolean bonusRound;
    public static boolean clearing;
    /**
     * Set by the HUD once the end-of-game white flash has faded out; GameController then enters
     * GAME_OVER and clears it.
     */
    public static boolean pendingRestart;
    /**
     * Set when the sweep finishes row 0. updateGame acts on it once the board is ready and then
     * clears it.
     */
    public static boolean roundOver;
    /**
     * Mirrors isClear on every frame: true when no top tile of any column is falling.
     */
    private static boolean safe;
    /**
     * When set, the next frame with a ready board starts a round or restores a saved game. It is
     * armed again whenever needsRefresh drops.
     */
    private static boolean needsStart;
    /**
     * Makes the next refillBoard restore the saved tile types, or generate and save them.
     */
    public static boolean reloading;
    /**
     * Mirrors isBoardReady at the end of each updateGame; isSettling returns it.
     */
    private static boolean needsRefresh;
    /**
     * True while a picked tile fades through its change to a special type. While set, isBoardReady
     * reports false.
     */
    public static boolean specialPicking;
    /**
     * Set when the flame reaches its third-last or last frame. It stops the flame from drawing
     * unless the HUD flash is fading in.
     */
    public static boolean scrollDone;
    public static boolean fireTriggered;
    /**
     * Row the sweep is working on. It counts down from 5 to 0 and is reset to 5 afterwards.
     */
    private int row;
    /**
     * 26 letters in alphabet order, with the two-character "Qu" at index 16. Indexes match
     * letterScores, and submitWord matches each tile's toString against these strings.
     */
    public static String[] letters;
    /**
     * Letter indexes from GamePrefs. nextRandom consumes them and reshuffles each time the end is
     * reached.
     */
    public static int[] randomSeq;
    /**
     * Per-letter values from 1 to 4, parallel to letters.
     */
    public static int[] letterScores;
    /**
     * Sweep phase: true while the current row narrows, false while it widens back.
     */
    private boolean shrinking;
    /**
     * Lets many tiles burning in one frame play a single burn sound.
     */
    private boolean tileBurned;
    /**
     * While true, drawOverlays draws the hint and advances hintTimer.
     */
    private boolean hintActive;
    private BonusWordScreen bonusWordScreen;
    private LabelPanel gameOverPanel;
    /**
     * Special-pick phase: true while the picked tile narrows, false while it widens back.
     */
    private boolean fading;
    /**
     * When set, the sweep turns special tiles in each finished row plain. At the end of the sweep
     * it makes highlighted non-fire tiles non-interactive.
     */
    private boolean cascading;
    /**
     * One tile path per distinct word found by the last collectWordPaths, as positions in
     * buildLetterMap order, stored in shuffled order.
     */
    public List<int[]> wordIndexes = new ArrayList<int[]>();
    public static TextureAtlas fireAtlas, fireLightAtlas, fireGlowAtlas, burnDownAtlas, lightGlowAtlas, greenGlowAtlas, hintGlowAtlas, loadingAtlas, sparkAtlas,
            gameOverAtlas, smokeAtlas, smokeBustAtlas;
    /**
     * Points of the last submitted word, or 0 when the word was rejected. applyWordBonus reads it
     * afterwards.
     */
    public static int score;
    /**
     * Number of distinct words found by the last findWords run on a full board.
     */
    public static int missedCount;
    /**
     * Next position to read in randomSeq.
     */
    public static int randomIndex;
    /**
     * Tiles per column; a full column holds 5 if even and 6 if odd. A burning tile decrements its
     * column, and refillBoard adds tiles until the count is full again.
     */
    public static int[] columnCounts;
    private Animation flameAnimation;
    private Sprite flameSprite;
    private String specialType;
    private Tile selectedTile;
    private Thread timer;
    /**
     * Complete words found by the current search. matchPrefixes fills it, and findWords empties it
     * at the end.
     */
    private List<String> foundWords = new ArrayList<String>();
    /**
     * Maps each position in the sorted column-and-row order to that tile's lowercase letter
     * string. These positions are the cell indexes that getNeighbors uses.
     */
    private HashMap<Integer, String> letterMap = new HashMap<Integer, String>();
    /**
     * Keyed by the same positions as letterMap.
     */
    public HashMap<Integer, Integer> letterHashes = new HashMap<Integer, Integer>();
    private SoundManager soundManager;
    /**
     * Grows by 250 for each drawn frame while the hint shows and the HUD is hidden. The hint
     * closes at 14000, which is after 56 such frames.
     */
    private int hintTimer;
    /**
     * Path length that expandCombos builds next; collectWordPaths starts it at 1.
     */
    private int depth;
    /**
     * Per-column flags for the sweep. A 1 in column 1 or 3 turns that column's row-5 tile to fire,
     * and a 1 in column 0, 2 or 4 turns its row-4 tile to fire. Each flag is cleared once it has
     * been applied.
     */
    private int[] fireFlags;
    private WordBurstGame game;
    private GameScreen screen;

    private NextScorerLabel hint;
    private ProgressTracker progressTracker;
    private LevelLabel levelLabel;
    private SelectedWordPanel selectedWordPanel;
    /**
     * Horizontal scales from 0 to 1: cellFade for the special pick and fireGlow for the sweep row.
     */
    private float cellFade = 1.0f, fireGlow = 1.0f;
    /**
     * Elapsed time into the flame animation, advanced only while drawOverlays draws it.
     */
    public static float scrollTime;
    private boolean wordsLoaded;
    /**
     * Makes the next refillBoard use the first-fill drop, where columns are lifted by different
     * heights. It is cleared after that one call.
     */
    public static boolean firstFill;
    /**
     * Volatile so the timer thread sees dispose clear it.
     */
    private volatile boolean running;

    public enum Theme {
        GRAYSCALE,
        COLORED
    }

    /**
     * Whether the current sweep was started with cascading. At round end, a true value adds to
     * GameController.score.
     */
    public static boolean fireSpreading;

    /**
     * The timer thread ticks the progress tracker once per second while a game is running and not
     * paused, and otherwise checks every 100 ms. dispose clears running and joins it, so it ends
     * within one sleep.
     */
    public GameBoard(WordBurstGame game, GameScreen gameScreen, SoundManager soundManager) {
        // The loop reads screen and progressTracker, which are set later in this constructor.
        // Starting the thread at the very end keeps it from seeing them null.
        this.timer = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        // Counts seconds only while a check is pending in the GAME state and the
                        // HUD is hidden. Otherwise the outer loop polls every 100 ms.
                        while (GameController.checkPending &&
                                GameController.state == GameController.GameState.GAME &&
                                !screen.isHudVisible()) {
                            if (!running) break;
                            Thread.sleep(1000);
                            // Rechecked after the sleep, so a second that ends after checkPending
                            // has cleared is not counted.
                            if (GameController.checkPending) progressTracker.incrementTimer();
                        }
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // An interrupt is printed, and the loop continues while running stays
                        // true.
                        e.printStackTrace();
                    }
                }
            }
        });
        burning = new ArrayList<Tile>();
        effects = new ArrayList<BustAnimation>();
        queue = new ArrayList<Integer>();
        savedTypes = GamePrefs.getTileTypes();
        pendingTiles = new ArrayList<Tile>();
        dictionary = new ArrayList<String>();
        letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
                "O", "P", "Qu", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        randomSeq = GamePrefs.getScrabbleDistribution();
        // Values 1 to 4. submitWord turns values 1 and 2 into 15 points each, 3 into 30 and 4 into
        // 45.
        letterScores = new int[]{1, 2, 2, 2, 1, 3, 2, 3, 1, 4, 3, 2, 2, 2, 1, 2, 4, 2, 1, 2, 2, 3, 3, 4, 3, 4};
        randomIndex = GamePrefs.getScrabIndex();
        // One count per column, all starting at 0; refillBoard fills them.
        columnCounts = new int[5];
        // The sweep starts at row 5, the top row of the odd columns.
        this.row = 5;
        // Lets the first frame with a ready board start a round.
        needsStart = true;
        this.shrinking = true;
        this.fading = true;
        this.fireGlow = 1.0f;
        this.cellFade = 1.0f;
        this.game = game;
        this.screen = gameScreen;
        this.soundManager = soundManager;
        bonusWordScreen = new BonusWordScreen(game.getBatch());
        gameOverPanel = new LabelPanel(game.getBatch(),
                Gdx.files.internal("font/scorer_go.png"),
                Gdx.files.internal("font/scorer_go.fnt"), 1f);
        // The atlases are kept in static fields, and dispose frees each one.
        fireAtlas = new TextureAtlas("images\\tile_fire\\tile\\fire.pack");
        fireLightAtlas = new TextureAtlas("images\\tile_fire\\tile_light\\fire.pack");
        fireGlowAtlas = new TextureAtlas("images\\fire_glow\\glow.pack");
        burnDownAtlas = new TextureAtlas("images\\burn_anim\\burn_down.pack");
        lightGlowAtlas = new TextureAtlas("images\\glower\\light_glow.pack");
        greenGlowAtlas = new TextureAtlas("images\\glower\\green_glow.pack");
        hintGlowAtlas = new TextureAtlas("images\\glower\\hint_glow.pack");
        loadingAtlas = new TextureAtlas("images\\progress\\loading.pack");
        sparkAtlas = new TextureAtlas("images\\level-up-spark\\spark.pack");
        smokeAtlas = new TextureAtlas("images\\smoke\\smoke.pack");
        smokeBustAtlas = new TextureAtlas("images\\smoke_bust\\smoke.pack");

        progressTracker = new ProgressTracker(game.getBatch(), screen, this, soundManager);
        levelLabel = new LevelLabel(game.getBatch());
        selectedWordPanel = new SelectedWordPanel(game.getBatch(), this);
        tiles = new ArrayList<Tile>();
        hint = new NextScorerLabel(game.getBatch());
        createFlameAnimation();
        // Set before start so the loop does not exit at once.
        running = true;
        timer.start();
    }

    /**
     * Creates new tiles above each column until it holds its full count, so every tile lost to
     * burning gets a replacement that falls in. It shares the class monitor with reindexColumns,
     * isBoardReady and isClear.
     */
    public static synchronized void refillBoard() {
        int spacing = WordBurstGame.layout.getRowHeight();
        // left is true only when no burning copy exists, and every new tile receives it.
        boolean left = burning.size() == 0;
        int y;
        int dropDown = 0;
        int dropSpacing = 0;
        int typeIndex = 0;
        int cursorX;
        for (cursorX = 0; cursorX < columnCounts.length; cursorX++) {
            // Counts the missing tiles: even columns hold 5 and odd ones 6. For example, column 1
            // with 4 tiles gets dropDown 2.
            if (cursorX % 2 == 0) {
                dropDown = 5 - columnCounts[cursorX];
                dropSpacing = 1;
            } else {
                dropDown = 6 - columnCounts[cursorX];
                dropSpacing = 0;
            }
            // An extra 63 px goes to odd columns on a normal refill and to even columns on the
            // first fill, so neighbouring columns start at different heights.
            boolean offset = false;
            if (dropSpacing == 0 && !firstFill) {
                offset = true;
            } else if (dropSpacing != 0 && firstFill) {
                offset = true;
            }
            int cursorY = offset ? 63 : 0;
            if (!firstFill) {
                // Each new tile sits one row spacing above the one before it, starting 148 px
                // above the board height. It takes the column's current count as its row before
                // the count is raised; for example, column 0 at count 3 gets tiles at rows 3 and
                // 4.
                for (y = 0; y < dropDown; y++) {
                    Tile t = new Tile(WordBurstGame.layout.getGap() + (spacing * cursorX) + 111,
                            WordBurstGame.layout.getBoardHeight() + (spacing * y) + cursorY + 148,
                            cursorX, columnCounts[cursorX]++, "tile", null, left, true);
                    // typeIndex runs across all columns, so saved types are applied in
                    // column-by-column creation order, the same order this method saves them in
                    // below. Any name outside the six listed leaves the tile plain.
                    if (reloading) {
                        if (savedTypes.size() > 0) {
                            switch (savedTypes.get(typeIndex++)) {
                                case "tile":
                                    t.setTileType("tile", false);
                                    break;
                                case "tile_fire":
                                    t.setTileType("tile_fire", false);
                                    break;
                                case "tile_green":
                                    t.setTileType("tile_green", false);
                                    break;
                                case "tile_gold":
                                    t.setTileType("tile_gold", false);
                                    break;
                                case "tile_sapphire":
                                    t.setTileType("tile_sapphire", false);
                                    break;
                                case "tile_diamond":
                                    t.setTileType("tile_diamond", false);
                                    break;
                            }
                        } else {
                            // With no types saved yet, the tile is kept for the random special
                            // roll after the loop.
                            pendingTiles.add(t);
                        }
                    }
                    tiles.add(t);
                }
            } else {
                // The first fill lifts each column 150 px higher than the one to its left, so the
                // columns fall in one after another. The 63 px offset is not used in this branch.
                for (y = 0; y < dropDown; y++) {
                    tiles.add(new Tile(WordBurstGame.layout.getGap() + (spacing * cursorX) + 111,
                            WordBurstGame.layout.getBoardHeight() + (spacing * y) + 148 + cursorX * 150, cursorX, columnCounts[cursorX]++,
                            "tile", null, left, true));
                }
            }
        }
        if (firstFill) firstFill = false;
        // After a reload with nothing saved, one random new tile is rolled special and every new
        // tile's type is saved, so a later reload can restore them. The list is cleared either
        // way, and reloading ends.
        if (reloading) {
            if (savedTypes.size() == 0) {
                if (pendingTiles.size() > 0) {
                    Random random = new Random();
                    int r = random.nextInt(pendingTiles.size());
                    pendingTiles.get(r).rollSpecialTile();
                    for (int i = 0; i < pendingTiles.size(); i++) {
                        savedTypes.add(pendingTiles.get(i).tileType);
                    }
                    GamePrefs.saveTileTypes(savedTypes);
                }
            }
            if (savedTypes.size() > 0) {
                savedTypes.clear();
            }
            pendingTiles.clear();
            reloading = false;
        }
        // Rows and indexes are renumbered from list order after the appends.
        reindexColumns();
    }

    /**
     * The board counts as ready only when it is settled (safe), no special pick is running, nothing
     * is burning, and exactly 27 tiles are present. Any tile that is matched, still falling, no
     * longer enabled, or has pendingHit 1 makes it not ready.
     */
    public static synchronized boolean isBoardReady() {
        boolean flag = isSafe();

        if (specialPicking) {
            flag = false;
        }

        if (burning.isEmpty()) {
            if (tiles.size() == 27) {
                for (int i = 0; i < tiles.size(); i++) {
                    if (tiles.get(i).matched) {
                        return false;
                    }

                    if (tiles.get(i).falling) {
                        return false;
                    }

                    if (!tiles.get(i).enabled) {
                        return false;
                    }

                    if (tiles.get(i).pendingHit == 1) {
                        return false;
                    }
                }
                return flag;
            }
        }
        return false;
    }

    /**
     * For each tile's column, walks the whole list and numbers that column's tiles 0, 1, 2 and so
     * on in list order, storing each tile's list position as its index. A column is renumbered
     * once per member, with the same result each time. Example: column 2 tiles at list positions
     * 4, 9 and 26 get rows 0, 1 and 2 and indexes 4, 9 and 26. Appended tiles therefore always
     * take the highest rows.
     */
    public static synchronized void reindexColumns() {
        int row = 0;
        for (int i = 0; i < tiles.size(); i++) {
            row = 0;
            for (int j = 0; j < tiles.size(); j++) {
                if (tiles.get(i).getColumn() == tiles.get(j).getColumn()) {
                    tiles.get(j).setRow(row);
                    tiles.get(j).setIndex(j);
                    row++;
                }
            }
        }
    }

    /**
     * Returns needsRefresh, which updateGame sets from isBoardReady at the end of every frame, so
     * it reports the last frame's readiness.
     */
    public static boolean isSettling() {
        return needsRefresh;
    }

    public static boolean isSafe() {
        return safe;
    }

    /**
     * Clears the highlight of every tile at column x, row y, and stops its motion if it was
     * moving.
     */
    public static void releaseTile(int x, int y) {
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).getColumn() == x && tiles.get(i).getRow() == y) {
                tiles.get(i).setHighlighted(false, null);
                if (tiles.get(i).isMoving()) tiles.get(i).resetMotion();
            }
        }
    }

    /**
     * Scans column x, in list order, for highlighted non-fire tiles below row y. The first one
     * found decides: if it is flagged, the flag is consumed and the answer is true; if not, the
     * answer is false. With no such tile the answer is true.
     */
    public static boolean canDrop(int x, int y) {
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).getColumn() == x && tiles.get(i).getRow() < y)
                if (tiles.get(i).isHighlighted() && tiles.get(i).tileType != "tile_fire") {
                    if (tiles.get(i).flagged) {
                        tiles.get(i).flagged = false;
                        return true;
                    } else return false;
                }
        }
        return true;
    }

    /**
     * Only entries whose linked tile has fallSpeed exactly 0.3f are removed. Their column's
     * remaining non-interactive tiles are set interactive, so they start falling.
     */
    public static void removeBurntTiles() {
        for (int i = 0; i < burning.size(); i++) {
            if (burning.get(i).getLinkedTile().fallSpeed == 0.3f) {
                for (int j = 0; j < tiles.size(); j++) {
                    if (!tiles.get(j).interactive && burning.get(i).getLinkedTile().getColumn() == tiles.get(j).getColumn()) {
                        tiles.get(j).setInteractive(true);
                    }
                }
                // The linked tile stops burning, and the copy is reset before it leaves the list.
                burning.get(i).getLinkedTile().setBurning(false);
                burning.get(i).reset();
                burning.remove(i);
            }
        }
    }

    /**
     * delta is used as the elapsed time into the looping animation. The frame's texture filters
     * are reapplied on each call.
     */
    public TextureRegion getFlameFrame(float delta) {
        TextureRegion frame = (TextureRegion) flameAnimation.getKeyFrame(delta, true);
        frame.getTexture().setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
        return frame;
    }

    /**
     * With a saved special id, the tile whose hashCode matches is picked again with no sound. If
     * no tile matches, nothing is picked. Otherwise a random plain tile is picked. With no plain
     * tiles, specialPicking stays false.
     */
    public void pickSpecialTile(String type) {
        specialType = type;
        // -1 means no special tile is saved.
        int n = GamePrefs.getTileSpecialId();
        if (n != -1) {
            for (int i = 0; i < tiles.size(); i++) {
                if (tiles.get(i).hashCode() == n) {
                    selectedTile = tiles.get(i);
                    System.out.println("11: " + selectedTile.toString());
                    GamePrefs.setTileSpecial(tiles.get(i));
                    specialPicking = true;
                    return;
                }
            }
        } else {
            List<Tile> randTiles = new ArrayList<>();
            for (int i = 0; i < tiles.size(); i++) {
                if (tiles.get(i).tileType == "tile") {
                    randTiles.add(tiles.get(i));
                }
            }
            if (randTiles.size() > 0) {
                // Shuffling and taking the first element gives each plain tile an equal chance.
                Collections.shuffle(randTiles);
                selectedTile = randTiles.get(0);
                randTiles.clear();

                if (selectedTile != null) {
                    GamePrefs.setTileSpecial(selectedTile);
                    // Only a new pick plays the sound; re-picking a saved tile is silent.
                    soundManager.playSuperBonus();
                    specialPicking = true;
                }
            }
        }
    }

    /**
     * Centres the flame horizontally on x, with its bottom edge at y.
     */
    public void setFlamePosition(float x, float y) {
        flameSprite.setPosition(x - flameSprite.getWidth() / 2f, y);
    }

    /**
     * Each non-fire tile in the row reloads its letter. The sweep calls this while the row's
     * horizontal scale is 0.
     */
    public static void stopRow(int rowNum) {
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).getRow() == rowNum) {
                if (tiles.get(i).tileType == "tile_fire") continue;
                tiles.get(i).reloadLetter();
            }
        }
    }

    /**
     * Highlights the tile at the cell, passing dim to setHighlighted. A glowing tile that is not
     * already moving starts moving with one more hit than it has.
     */
    public static void igniteTile(int column, int row, Tile dim) {
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).getColumn() == column && tiles.get(i).getRow() == row) {
                if (!tiles.get(i).isHighlighted()) {
                    tiles.get(i).setHighlighted(true, dim);
                }
                if (tiles.get(i).isGlowing() && !tiles.get(i).isMoving()) {
                    tiles.get(i).startMoving(tiles.get(i).getHitCount() + 1);
                }
            }
        }
    }

    /**
     * Calls ignoreNextRelease on the tile at the cell.
     */
    public static void activateTile(int column, int row) {
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).getColumn() == column && tiles.get(i).getRow() == row) {
                tiles.get(i).ignoreNextRelease();
            }
        }
    }

    /**
     * Resets the hit count of the tile at the cell. The sweep uses it on the tile directly under a
     * newly made fire tile.
     */
    public void stopTileFire(int column, int row) {
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).getColumn() == column && tiles.get(i).getRow() == row) {
                tiles.get(i).resetHitCount();
            }
        }
    }

    /**
     * Makes seven passes, one per overlay kind, so each kind lies above all earlier kinds for
     * every tile: highlight glow, light, green glow, block for lit tiles, burn, bust, arrow.
     * Glowing tiles skip the highlight glow and get the light sprite instead.
     */
    public void drawFireLayers(com.badlogic.gdx.graphics.g2d.Batch batch) {
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).isHighlighted() && !tiles.get(i).isGlowing()) {
                tiles.get(i).glowSprite.draw(batch);
            }
        }

        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).isGlowing()) {
                tiles.get(i).lightSprite.draw(batch);
            }
        }

        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).isGreenLit()) {
                tiles.get(i).greenGlowSprite.draw(batch);
            }
        }

        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).lit) {
                tiles.get(i).blockSprite.draw(batch);
            }
        }

        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).isBurning()) {
                tiles.get(i).burnSprite.draw(batch);
            }
        }

        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).isBusted()) {
                tiles.get(i).bustSprite.draw(batch);
            }
        }

        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).isArrowShown()) {
                tiles.get(i).arrowSprite.draw(batch);
            }
        }
    }

    /**
     * Burning copies are drawn first so board tiles cover them, and moving tiles before still ones
     * so settled tiles overlap falling ones. Hint sprites go last, on top. Unlit tiles get their
     * block sprite here, while lit ones get it in drawFireLayers.
     */
    public void drawTileLayers(com.badlogic.gdx.graphics.g2d.Batch batch, float delta) {
        for (int i = 0; i < burning.size(); i++) {
            burning.get(i).draw(batch);
            burning.get(i).blockSprite.draw(batch);
            if (burning.get(i).isHighlighted()) {
                burning.get(i).glowSprite.draw(batch);
            }
        }

        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).isMoving()) {
                tiles.get(i).draw(batch);
            }
        }

        for (int i = 0; i < tiles.size(); i++) {
            if (!tiles.get(i).isMoving()) {
                tiles.get(i).draw(batch);
            }
            if (!tiles.get(i).lit) {
                tiles.get(i).blockSprite.draw(batch);
            }
        }

        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).isHinted()) {
                tiles.get(i).hintSprite.draw(batch);
            }
        }
    }

    /**
     * Scales only horizontally, leaving height at 1, and fire tiles keep their size. A green-lit
     * tile scales its green glow; otherwise a glowing tile scales its light sprite.
     */
    private void scaleRow(float scale, int row) {
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).getRow() == row) {
                if (tiles.get(i).tileType == "tile_fire") continue;
                tiles.get(i).setScale(scale, 1f);
                tiles.get(i).getBlockSprite().setScale(scale, 1f);
                if (tiles.get(i).isGreenLit()) {
                    tiles.get(i).getGreenGlowSprite().setScale(scale, 1f);
                } else if (tiles.get(i).isGlowing()) {
                    tiles.get(i).getLightSprite().setScale(scale, 1f);
                }
            }
        }
    }

    /**
     * Fisher–Yates shuffle in place: each position, from the end backwards, swaps with a random
     * position at or before it, so every order is equally likely.
     */
    public static void shuffleArray(int[] ar) {
        Random rnd = new Random();
        for (int i = ar.length - 1; i > 0; i--) {
            int index = rnd.nextInt(i + 1);
            int a = ar[index];
            ar[index] = ar[i];
            ar[i] = a;
        }
    }

    /**
     * Keeps t2, the tile one row up, at least one cell spacing above t1 and snaps it there if it
     * sinks lower. Returns true when it had to snap. The hit sound plays once per landing, and
     * t1.lightReady (the landed flag) clears only when a gap reopens while the board is safe.
     */
    private boolean chainTiles(Tile t1, Tile t2) {
        // getRowHeight is in pixels while posY is in units of 100 px, so a row height of 120 gives
        // a minimum gap of 1.2.
        if (t2.getPosY() <= t1.getPosY() + (WordBurstGame.layout.getRowHeight() / 100f)) {
            t2.setPosY(t1.getPosY() + (WordBurstGame.layout.getRowHeight() / 100f));
            if (!t1.lightReady) {
                t1.lightReady = true;
                soundManager.playPieceHit();
            }
            return true;
        } else {
            if (t1.lightReady && isSafe()) {
                t1.lightReady = false;
            }
        }
        return false;
    }

    /**
     * Locks the same class monitor as the static synchronized methods. The top cell is row 4 in
     * even columns and row 5 in odd ones, and a falling tile there means the board is not clear.
     * An index error during the scan also counts as not clear.
     */
    private static boolean isClear() {
        synchronized (GameBoard.class) {
            int i = 0;
            try {
                for (; i < tiles.size(); i++) {
                    if (tiles.get(i).getColumn() % 2 == 0) {
                        if (tiles.get(i).getRow() == 4 && tiles.get(i).falling) {
                            return false;
                        }
                    } else if (tiles.get(i).getRow() == 5 && tiles.get(i).falling) {
                        return false;
                    }
                }
                return true;
            } catch (IndexOutOfBoundsException e) {
                return false;
            }
        }
    }

    /**
     * Runs one frame of board logic in this order: burning copies and effects, the special pick,
     * the sweep, tile updates, round start and round end, fire state, burning matched tiles,
     * falling and stacking, and finally the safe and needsRefresh flags that the next frame reads.
     */
    private void updateGame(float delta) {
        for (int i = 0; i < burning.size(); i++) {
            burning.get(i).update(delta);
        }
        for (int i = 0; i < effects.size(); i++) {
            if (effects.get(i).isActive()) {
                effects.get(i).update(delta);
            }
        }

        // The picked tile fades out and back in at 8 per second, about an eighth of a second each
        // way. Only at full opacity does it take its new type. Only the four special tiers are
        // applied; any other specialType leaves the type as it was.
        if (specialPicking) {
            if (fading) {
                cellFade -= 8.0f * delta;
                if (cellFade <= 0f) {
                    cellFade = 0f;
                    fading = false;
                }
                // Only the X scale changes; each sprite keeps the tile's Y scale.
                selectedTile.setScale(cellFade, selectedTile.getScaleY());
                selectedTile.getBlockSprite().setScale(cellFade, selectedTile.getScaleY());
            } else {
                cellFade += 8.0f * delta;
                if (cellFade >= 1f) {
                    cellFade = 1f;
                    selectedTile.setScale(cellFade, selectedTile.getScaleY());
                    selectedTile.getBlockSprite().setScale(cellFade, selectedTile.getScaleY());
                    switch (specialType) {
                        case "tile_green":
                            selectedTile.setTileType("tile_green", false);
                            break;
                        case "tile_gold":
                            selectedTile.setTileType("tile_gold", false);
                            break;
                        case "tile_sapphire":
                            selectedTile.setTileType("tile_sapphire", false);
                            break;
                        case "tile_diamond":
                            selectedTile.setTileType("tile_diamond", false);
                            break;
                    }
                    // A highlighted tile is restarted with one more hit, so it keeps moving after
                    // the change.
                    if (selectedTile.isHighlighted()) {
                        selectedTile.startMoving(selectedTile.getHitCount() + 1);
                    }
                    selectedTile = null;
                    // Resets the phase for the next pick.
                    fading = true;
                    specialPicking = false;
                } else {
                    selectedTile.setScale(cellFade, selectedTile.getScaleY());
                    selectedTile.getBlockSprite().setScale(cellFade, selectedTile.getScaleY());
                }
            }
        }

        // The sweep narrows the current row by 0.3 per frame, swaps its letters at width 0, widens
        // it back by 0.3 per frame, and then moves one row down. From 1.0 it takes four frames to
        // reach 0 or below (0.7, 0.4, 0.1, -0.2) and four to return (0.3, 0.6, 0.9, 1.2). Each of
        // the six rows from 5 to 0 therefore takes about eight frames.
        if (bonusRound) {
            if (shrinking) {
                fireGlow -= 0.3f;
                if (fireGlow <= 0f) {
                    stopRow(row);
                    fireGlow = 0f;
                    shrinking = false;
                }
            } else {
                fireGlow += 0.3f;
                if (fireGlow >= 1f) {
                    fireGlow = 1f;
                    scaleRow(fireGlow, row);
                    // With cascading, the special tiles of the finished row turn plain.
                    if (cascading) {
                        resetColumn(row);
                    }
                    // Finishing row 0 ends the sweep. The round-end block below runs once the
                    // board is ready, and row goes back to 5.
                    if (row == 0) {
                        roundOver = true;
                        bonusRound = false;
                        GameController.boardActive = true;
                        if (cascading) {
                            setTilesActive(false);
                            cascading = false;
                        }
                        row = 5;
                    } else {
                        // At row 5 only the odd columns have a tile, and at row 4 only the even
                        // columns' top tiles are checked. A flagged column's tile turns to fire,
                        // the tile under it loses its hit count, and the flag clears so this
                        // applies once.
                        if (fireFlags != null) {
                            if (row == 5) {
                                for (int i = 0; i < getTiles().size(); i++) {
                                    if (getTiles().get(i).getColumn() == 1 && getTiles().get(i).getRow() == 5) {
                                        if (fireFlags[1] == 1) {
                                            getTiles().get(i).setTileType("tile_fire", false);
                                            stopTileFire(1, 4);
                                            fireFlags[1] = 0;
                                        }
                                    } else if (getTiles().get(i).getColumn() == 3 && getTiles().get(i).getRow() == 5) {
                                        if (fireFlags[3] == 1) {
                                            getTiles().get(i).setTileType("tile_fire", false);
                                            stopTileFire(3, 4);
                                            fireFlags[3] = 0;
                                        }
                                    }
                                }
                            } else if (row == 4) {
                                for (int i = 0; i < getTiles().size(); i++) {
                                    if (getTiles().get(i).getColumn() == 0 && getTiles().get(i).getRow() == 4) {
                                        if (fireFlags[0] == 1) {
                                            getTiles().get(i).setTileType("tile_fire", false);
                                            stopTileFire(0, 3);
                                            fireFlags[0] = 0;
                                        }
                                    } else if (getTiles().get(i).getColumn() == 2 && getTiles().get(i).getRow() == 4) {
                                        if (fireFlags[2] == 1) {
                                            getTiles().get(i).setTileType("tile_fire", false);
                                            stopTileFire(2, 3);
                                            fireFlags[2] = 0;
                                        }
                                    } else if (getTiles().get(i).getColumn() == 4 && getTiles().get(i).getRow() == 4) {
                                        if (fireFlags[4] == 1) {
                                            getTiles().get(i).setTileType("tile_fire", false);
                                            stopTileFire(4, 3);
                                            fireFlags[4] = 0;
                                        }
                                    }
                                }
                            }
                        }
                        // startFire is called again with the same settings for each row, which
                        // keeps bonusRound set and the board inactive.
                        startFire(cascading, fireFlags);
                        row--;
                    }
                    shrinking = true;
                }
            }
            // Applied every frame, so the row always shows its current width.
            scaleRow(fireGlow, row);
        }

        for (int i = 0; i < tiles.size(); i++) {
            tiles.get(i).update(delta);
        }
        // Runs once per ready board. With a check pending it starts the next round; after a saved
        // game loads it restores the selection instead. Otherwise it starts a round, then either
        // starts a level (when a hint is active and no end dialog shows) or sets a check pending.
        if (needsStart) {
            if (isBoardReady()) {
                if (GameController.checkPending) {
                    startNextRound();
                } else if (GameController.savedGameLoaded) {
                    screen.getGameController().restoreSelectionFromSaved();
                    if (GamePrefs.isWordCountPress()) {
                        screen.getGameHud().setLoadingVisible(true);
                    }
                    GameController.savedGameLoaded = false;
                } else if (!GameController.checkPending) {
                    startNextRound();
                    if (GameController.hintActive) {
                        if (!GameController.endDialogShown) {
                            screen.getGameController().startLevel(true, 200);
                        }
                    } else {
                        GameController.checkPending = true;
                    }
                }
                needsStart = false;
            }
        }

        // Once the sweep has ended and the board is ready, unless a hint is active, row-0 fire
        // tiles bust. For a cascading sweep the move count resets and GameController.score rises;
        // while bonusCount is under 5, every second increment raises bonusCount and zeroes score.
        // Example: bonusCount 3 with score 1 becomes bonusCount 4 with score 0. The board is then
        // saved and a check requested.
        if (roundOver) {
            if (isBoardReady()) {
                if (!GameController.hintActive) {
                    triggerFireTiles();
                    if (fireSpreading) {
                        GameController.movesCount = 0;

                        GameController.score++;
                        if (GameController.bonusCount < 5) {
                            if (GameController.score == 2) {
                                GameController.bonusCount++;
                                GameController.score = 0;
                            }
                        }
                    }
                    requestRefresh();
                    SoundSettings.turnOff();
                    GameController.saveSettings();
                    GamePrefs.saveTiles(tiles);
                    GameController.requestCheck();
                    System.out.println("RUN 12");
                }
                roundOver = false;
            }
        }

        // When the board was not ready on the last frame, needsStart is armed again so the next
        // ready board starts a round.
        if (!needsStart) {
            if (!isSettling()) {
                needsStart = true;
            }
        }

        // The fire state of every tile advances only while the board is safe.
        if (isSafe()) {
            for (int i = 0; i < tiles.size(); i++) {
                tiles.get(i).updateFireState();
            }
        }

        // Each matched tile becomes a burning copy and leaves the board. Its column loses one
        // count, and refillBoard drops a replacement in.
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).matched) {
                if (!tileBurned) {
                    tileBurned = true;
                }

                // igniteBelow sets burning on the tile at row + 1 in this column, the one stacked
                // on top of this tile.
                igniteBelow(tiles.get(i).getRow(), tiles.get(i).getColumn());

                // Higher tile tiers burn down more slowly, from 0.060 per frame for plain tiles to
                // 0.040 for diamond. That gives about 17 frames to sink 1.0 of posY on a
                // plain tile and 25 on a diamond one.
                float decay;

                if (tiles.get(i).tileType == "tile_green") {
                    decay = 0.055f;
                } else if (tiles.get(i).tileType == "tile_gold") {
                    decay = 0.050f;
                } else if (tiles.get(i).tileType == "tile_sapphire") {
                    decay = 0.045f;
                } else if (tiles.get(i).tileType == "tile_diamond") {
                    decay = 0.040f;
                } else {
                    decay = 0.060f;
                }

                // The decay becomes the fall speed of the tile recorded as the hint source.
                if (tiles.get(i).getHintSource() != null) {
                    System.out.println(tiles.get(i).getHintSource().toString() + " WAS THE BURNER");
                    tiles.get(i).getHintSource().fallSpeed = decay;
                }

                int tileOffset = WordBurstGame.layout.getRowHeight() / 2;

                // getX and getY are in units of 100 px, and the copy is placed half a row height
                // past them. Example: x 1.5 with a row height of 120 gives 150 + 60 = 210.
                int newX = (int) (tiles.get(i).getX() * 100 + tileOffset);
                int newY = (int) (tiles.get(i).getY() * 100 + tileOffset);

                // The copy takes the tile's type and letter string. It joins burning, not tiles,
                // and gets column and row 0.
                Tile t = new Tile(newX, newY, 0, 0, tiles.get(i).tileType, tiles.get(i).toString(), false, false);
                // Updated once with zero time, so its sprites are placed before the immediate draw
                // below.
                t.update(0f);
                t.setLinkedTile(tiles.get(i).getHintSource());
                // Drawn at once with its own begin and end, so it shows in the frame it appears.
                game.getBatch().begin();
                t.draw(game.getBatch());
                t.blockSprite.draw(game.getBatch());
                if (tiles.get(i).isHighlighted()) {
                    t.setHighlighted(true, null);
                    t.glowSprite.draw(game.getBatch());
                }
                if (tiles.get(i).isGlowing()) {
                    if (tiles.get(i).isMoving()) {
                        t.startMoving(tiles.get(i).getHitCount() + 1);
                    }
                }
                game.getBatch().end();
                burning.add(t);
                // Decremented before refillBoard runs, so the refill sees the gap and adds a tile
                // to this column.
                columnCounts[tiles.get(i).getColumn()]--;
                tiles.get(i).reset();
                tiles.remove(i);
                refillBoard();
            }
        }

        // Plays one burn sound per frame, however many tiles burned.
        if (tileBurned) {
            soundManager.playTileBurn();
            tileBurned = false;
        }

        // Interactive tiles fall by fallSpeed each frame. Row 0 stops at the board height, half a
        // row higher in even columns, so neighbouring columns stay staggered. The locked flag
        // makes the hit sound play only on the first landing.
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).interactive) {
                tiles.get(i).posY -= tiles.get(i).fallSpeed;
            }
            if (tiles.get(i).getColumn() % 2 == 0) {
                if (tiles.get(i).getRow() == 0 && tiles.get(i).getPosY() <= (WordBurstGame.layout.getBoardHeight() +
                        WordBurstGame.layout.getHalfRowHeight()) / 100f) {
                    if (!tiles.get(i).locked) {
                        tiles.get(i).locked = true;
                        soundManager.playPieceHit();
                    }
                    tiles.get(i).setPosY((WordBurstGame.layout.getBoardHeight() +
                            WordBurstGame.layout.getHalfRowHeight()) / 100f);
                }
            } else {
                if (tiles.get(i).getRow() == 0 && tiles.get(i).getPosY() <= WordBurstGame.layout.getBoardHeight() / 100f) {
                    if (!tiles.get(i).locked) {
                        tiles.get(i).locked = true;
                        soundManager.playPieceHit();
                    }
                    tiles.get(i).setPosY(WordBurstGame.layout.getBoardHeight() / 100f);
                }
            }
        }

        // Pairs each tile with the tile one row up in its column, so chainTiles stacks each column
        // on its row-0 tile. All pairs of tiles are compared every frame.
        for (int i = 0; i < tiles.size(); i++) {
            for (int j = 0; j < tiles.size(); j++) {
                if (i != j && tiles.get(i).getColumn() == tiles.get(j).getColumn() && tiles.get(i).getRow() + 1 == tiles.get(j).getRow()) {
                    chainTiles(tiles.get(i), tiles.get(j));
                }
            }
        }

        // A refresh asked for by requestRefresh waits until the board has settled.
        if (waiting) {
            if (isSettling()) {
                requestRefreshWords();
                waiting = false;
            }
        }

        screen.getGameController().handleTouchTimer(delta);
        progressTracker.update(delta);
        screen.getGameController().showPendingAnalysis();
        // Uses the same conditions as the timer thread's loop, so the countdown runs only while
        // that thread is counting.
        if (GameController.checkPending &&
                GameController.state == GameController.GameState.GAME &&
                !screen.isHudVisible()) {
            screen.getGameController().tickCountdown(delta);
        }

        // safe is updated first, because isBoardReady below reads it.
        if (isClear()) {
            if (!safe)
                safe = true;
        } else {
            if (safe)
                safe = false;
        }

        if (isBoardReady()) {
            if (!needsRefresh) {
                needsRefresh = true;
            }
        } else {
            if (needsRefresh) {
                needsRefresh = false;
            }
        }
    }

    /**
     * Acts on the tiles of row rowNum. Each one that is neither fire nor plain loses its hit count
     * if highlighted, turns plain and stops moving.
     */
    private void resetColumn(int rowNum) {
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).getRow() == rowNum) {
                if (tiles.get(i).tileType == "tile_fire")
                    continue;
                if (tiles.get(i).tileType == "tile")
                    continue;
                if (tiles.get(i).isHighlighted()) tiles.get(i).resetHitCount();
                tiles.get(i).setTileType("tile", false);
                tiles.get(i).resetMotion();
            }
        }
    }

    /**
     * Sets interactivity only on highlighted non-fire tiles; all others keep their current
     * setting.
     */
    public void setTilesActive(boolean flag) {
        for (int i = 0; i < getTiles().size(); i++) {
            if (getTiles().get(i).isHighlighted() && getTiles().get(i).tileType != "tile_fire") {
                getTiles().get(i).setInteractive(flag);
            }
        }
    }

    // Indices of the cells adjacent to a cell of the 27-cell staggered grid
    public int[] getNeighbors(int tileIndex) {
        // Indexes follow buildLetterMap's sorted order, column by column: 0–4 are column 0 rows
        // 0–4, 5–10 are column 1 rows 0–5, 11–15 column 2, 16–21 column 3 and 22–26 column 4.
        // Example: 0 (column 0, row 0) touches 1 above it and 5 and 6 in column 1. Any index
        // outside 0–26 returns null.
        switch (tileIndex) {
            case 0:
                return new int[]{1, 6, 5};
            case 1:
                return new int[]{2, 7, 6, 0};
            case 2:
                return new int[]{3, 8, 7, 1};
            case 3:
                return new int[]{4, 9, 8, 2};
            case 4:
                return new int[]{10, 9, 3};
            case 5:
                return new int[]{0, 6, 11};
            case 6:
                return new int[]{7, 12, 11, 5, 0, 1};
            case 7:
                return new int[]{8, 13, 12, 6, 1, 2};
            case 8:
                return new int[]{9, 14, 13, 7, 2, 3};
            case 9:
                return new int[]{10, 15, 14, 8, 3, 4};
            case 10:
                return new int[]{15, 9, 4};
            case 11:
                return new int[]{12, 17, 16, 5, 6};
            case 12:
                return new int[]{13, 18, 17, 11, 6, 7};
            case 13:
                return new int[]{14, 19, 18, 12, 7, 8};
            case 14:
                return new int[]{15, 20, 19, 13, 8, 9};
            case 15:
                return new int[]{21, 20, 14, 9, 10};
            case 16:
                return new int[]{17, 22, 11};
            case 17:
                return new int[]{18, 23, 22, 16, 11, 12};
            case 18:
                return new int[]{19, 24, 23, 17, 12, 13};
            case 19:
                return new int[]{20, 25, 24, 18, 13, 14};
            case 20:
                return new int[]{21, 26, 25, 19, 14, 15};
            case 21:
                return new int[]{26, 20, 15};
            case 22:
                return new int[]{23, 16, 17};
            case 23:
                return new int[]{24, 22, 17, 18};
            case 24:
                return new int[]{25, 23, 18, 19};
            case 25:
                return new int[]{26, 24, 19, 20};
            case 26:
                return new int[]{25, 20, 21};
            default:
                return null;
        }
    }

    /**
     * Starts the row sweep that updateGame plays. flag sets both fireSpreading and cascading, and
     * flags may be null, in which case no tile turns to fire. row is not reset here; it stays
     * where the last sweep left it, which is 5 after a normal finish.
     */
    public void startFire(boolean flag, int[] flags) {
        fireSpreading = flag;
        GameController.boardActive = false;
        fireFlags = flags;
        cascading = flag;
        bonusRound = true;
    }

    /**
     * Advances the shared Tile clocks before the frame's logic. burnTime moves only while burning
     * copies exist.
     */
    public void update(float delta) {
        Tile.animTime += delta;
        if (burning.size() != 0) {
            Tile.burnTime += delta;
        }
        updateGame(delta);
    }

    /**
     * Shows frame 0 and rewinds scrollTime, so the flame plays from the start again.
     */
    public void resetFlame() {
        flameSprite.setRegion(getFlameFrame(0f));
        scrollTime = 0f;
    }

    /**
     * Scores a word only if its lowercase form is in the dictionary; otherwise score becomes 0 and
     * false is returned. Each tile adds letter points (15 for values 1 and 2, else 15 × (value −
     * 1)) plus a type bonus: 50 plain, 90 green, 130 gold, 170 sapphire, 210 diamond and 20 for
     * any other type. Example: three plain tiles C, A and T add 15 each plus 3 × 50, giving 195.
     * Matching the bonus word adds (currentIndex + 1) × 50.
     */
    public boolean submitWord(String word, Tile[] selectedTiles) {
        if (dictionary.contains(word.toLowerCase())) {
            score = 0;
            for (int i = 0; i < selectedTiles.length; i++) {
                for (int j = 0; j < letters.length; j++) {
                    // A tile whose toString matches no entry in letters adds no letter points.
                    if (letters[j].equals(selectedTiles[i].toString())) {
                        if ((letterScores[j] - 1) == 0) {
                            score += 15;
                        } else {
                            score += 15 * (letterScores[j] - 1);
                        }
                    }
                }
                if (selectedTiles[i].tileType == "tile") {
                    score += 50;
                } else if (selectedTiles[i].tileType == "tile_green") {
                    score += 90;
                } else if (selectedTiles[i].tileType == "tile_gold") {
                    score += 130;
                } else if (selectedTiles[i].tileType == "tile_sapphire") {
                    score += 170;
                } else if (selectedTiles[i].tileType == "tile_diamond") {
                    score += 210;
                } else {
                    score += 20;
                }
            }

            if (bonusWordScreen.toString().equalsIgnoreCase(word)) {
                score += (BonusWordScreen.currentIndex + 1) * 50;
                System.out.println("BONUS AT " + ((BonusWordScreen.currentIndex + 1) * 50));
            }
            // Both the pending best word and the panel show the final total.
            progressTracker.setPendingBestWord(score, word.toUpperCase());
            selectedWordPanel.setText(score + " pts.");
            return true;
        } else {
            score = 0;
            return false;
        }
    }

    /**
     * 18 frames (i from 0 to 17), each a 600 × 62 strip taken from one atlas region, at 0.045 s
     * each, about 0.81 s in all. The sprite is 6 × 1 world units.
     */
    public void createFlameAnimation() {
        // The game-over atlas is loaded here rather than with the other atlases, and dispose frees
        // it.
        gameOverAtlas = new TextureAtlas("images\\game_over\\fire.pack");
        TextureAtlas.AtlasRegion region = gameOverAtlas.findRegion("fire");
        Array frames = new Array();
        for (int i = 0; i < 18; i++) {
            TextureRegion frame = new TextureRegion(region, 0, i * 62, 600, 62);
            frame.getTexture().setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
            frames.add(frame);
        }
        flameAnimation = new Animation(0.045f, frames);
        frames.clear();
        flameSprite = new Sprite();
        flameSprite.setBounds(0f, 0f, 6f, 1f);
        flameSprite.setRegion(getFlameFrame(0f));
    }

    /**
     * Loads with mipmaps and the game's filters. The caller owns the texture and must dispose it.
     */
    public Texture loadTexture(String location) {
        Texture texture = new Texture(Gdx.files.internal(location), true);
        texture.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
        return texture;
    }

    /**
     * Draws each HUD stage with its own camera, then bust effects, the hint and the game-over
     * flame. The projection matrix is set before every draw because each stage uses a different
     * camera.
     */
    public void drawOverlays(float delta) {
        game.getBatch().setProjectionMatrix(progressTracker.stage.getCamera().combined);
        progressTracker.stage.draw();
        game.getBatch().setProjectionMatrix(bonusWordScreen.stage.getCamera().combined);
        bonusWordScreen.stage.draw();
        game.getBatch().setProjectionMatrix(levelLabel.stage.getCamera().combined);
        levelLabel.stage.draw();
        game.getBatch().setProjectionMatrix(selectedWordPanel.stage.getCamera().combined);
        selectedWordPanel.stage.draw();

        if (effects.size() > 0) {
            game.getBatch().setProjectionMatrix(screen.getCamera().combined);
            game.getBatch().begin();
            // Finished effects are disposed and dropped here; updateGame only advances active
            // ones.
            for (int i = 0; i < effects.size(); i++) {
                if (effects.get(i).isFinished()) {
                    effects.get(i).dispose();
                    effects.remove(i);
                } else {
                    effects.get(i).draw(delta);
                }
            }
            game.getBatch().end();
        }

        // Each frame the hint shows with the HUD hidden adds 250 to hintTimer and lowers the alpha
        // by 250/14000; at 14000 the hint hides. While the HUD shows, the timer holds and the text
        // is refreshed with the next level score.
        if (hintActive) {
            hint.setProgress(hintTimer);
            float ratio = (1f - (hintTimer / 14000f));
            hint.stage.getActors().get(0).setColor(215f, 186f, 120f, ratio);
            if (hintTimer >= 14000) setHintVisible(false);
            else if (!screen.isHudVisible()) {
                hintTimer += 250;
            } else {
                hint.setText(String.format("UP AT %d", LevelLabel.getNextLevelScore()));
            }
            game.getBatch().setProjectionMatrix(hint.stage.getCamera().combined);
            hint.stage.draw();
        }
        game.getBatch().setProjectionMatrix(screen.getCamera().combined);
        // The flame plays only while animating and the HUD is hidden. At frame index 15 or 17 of
        // the 18 frames, scrollDone is set and scrollTime is not advanced; frame 15 begins at 15 ×
        // 0.045 = 0.675 s. Otherwise the flame advances and draws only while scrollDone is false
        // or the HUD flash is fading in.
        if (animating) {
            if (!screen.isHudVisible()) {
                int frameIndex = flameAnimation.getKeyFrameIndex(scrollTime);
                if (frameIndex == flameAnimation.getKeyFrames().length - 3
                        || frameIndex == flameAnimation.getKeyFrames().length - 1) {
                    scrollDone = true;
                } else if (!scrollDone || screen.getGameHud().isFlashFadingIn()) {
                    if (flameAnimation.getKeyFrameIndex(scrollTime) <= flameAnimation.getKeyFrames().length - 1) {
                        scrollTime += delta;
                        flameSprite.setRegion(getFlameFrame(scrollTime));
                        game.getBatch().begin();
                        flameSprite.draw(game.getBatch());
                        game.getBatch().end();
                    }
                }
            }
        }
    }

    /**
     * Must follow submitWord, since it adds the static score. The score bands set Tile's fire
     * chance: under 110 gives 100, 110–229 gives 50 and 230–349 gives 20, while 350 or more sets
     * the green chance to 100 instead. Long, high-scoring words then pick a special tile: more
     * than 7 letters and over 510 gives diamond, more than 6 and over 430 sapphire, and more than
     * 5 and over 350 gold. Example: 7 letters scoring 450 gives sapphire.
     */
    public void applyWordBonus(int wordLength) {
        progressTracker.addScore(score);
        if (score < 110) {
            Tile.setFireChance(100);
        } else if (score >= 110 && score < 230) {
            Tile.setFireChance(50);
        } else if (score >= 230 && score < 350) {
            Tile.setFireChance(20);
        } else if (score >= 350) {
            Tile.setGreenChance(100);
        }

        if (wordLength > 7 && score > 510) {
            pickSpecialTile("tile_diamond");
            soundManager.playRandomCompliment();
        } else if (wordLength > 6 && score > 430) {
            pickSpecialTile("tile_sapphire");
            soundManager.playRandomCompliment();
        } else if (wordLength > 5 && score > 350) {
            pickSpecialTile("tile_gold");
        }
    }

    /**
     * Hiding also rewinds hintTimer, so the next show runs the full 56 frames.
     */
    public void setHintVisible(boolean flag) {
        if (flag) {
            hint.setText(String.format("UP AT %d", LevelLabel.getNextLevelScore()));
        } else {
            hintTimer = 0;
            hint.setText("");
        }
        hintActive = flag;
    }

    /**
     * COLORED hides the game-over view and restores the colored labels and art. GRAYSCALE turns
     * every tile to ash, drops highlights and motion, and loads the gray art. The rect1 and rect2
     * buttons change only when the layout shows the hint and the timer.
     */
    public void applyTheme(Theme theme) {
        switch (theme) {
            case COLORED:
                screen.getGameHud().setGameOverVisible(false);
                levelLabel.showLevel();
                progressTracker.showScoreLabel();
                bonusWordScreen.setSelectedStyle();
                screen.getGameHud().setBackgroundImage(loadTexture("images//Background.png"));
                screen.getGameHud().setBackground(loadTexture(WordBurstGame.layout.getMainImagePath()));

                applyTexture(screen.getGameHud().getSubmitButton(), WordBurstGame.layout.getSubmitImagePath());
                applyTexture(screen.getGameHud().getBackButton(), "images//return.png");
                applyTexture(screen.getGameHud().getPauseButton(), "images//pause.png");
                applyTexture(screen.getGameHud().getEndButton(), "images//end.png");
                applyTexture(screen.getGameHud().getAnalyzeButton(), "images//analyze.png");
                applyTexture(screen.getGameHud().getScrambleButton(), "images//scramble.png");
                if (WordBurstGame.layout.isShowHint()) {
                    applyTexture(screen.getGameHud().getRect1Button(), "images//rect1.png");
                }
                if (WordBurstGame.layout.isShowTimer()) {
                    applyTexture(screen.getGameHud().getRect2Button(), "images//rect2.png");
                }
                break;
            case GRAYSCALE:
                for (int i = 0; i < tiles.size(); i++) {
                    tiles.get(i).setTileType("tile_ash", false);
                    if (tiles.get(i).isHighlighted()) {
                        tiles.get(i).setHighlighted(false, null);
                    }
                    if (tiles.get(i).isMoving()) {
                        tiles.get(i).resetMotion();
                    }
                }
                screen.getGameHud().resetBackground();
                getLevelLabel().showGrayLevel();
                getProgressTracker().showGrayLabel();
                getBonusWordScreen().setGrayStyle();
                screen.getGameHud().setBackgroundImage(loadTexture("images//Background_GRAY.png"));
                screen.getGameHud().setBackground(loadTexture(WordBurstGame.layout.getGrayImagePath()));
                applyTexture(screen.getGameHud().getSubmitButton(), WordBurstGame.layout.getSubmitGrayImagePath());
                applyTexture(screen.getGameHud().getBackButton(), "images//return_gray.png");
                applyTexture(screen.getGameHud().getPauseButton(), "images//pause_gray.png");
                applyTexture(screen.getGameHud().getEndButton(), "images//end_gray.png");
                applyTexture(screen.getGameHud().getScrambleButton(), "images//scramble_gray.png");
                applyTexture(screen.getGameHud().getAnalyzeButton(), "images//analyze_gray.png");
                if (WordBurstGame.layout.isShowHint()) {
                    applyTexture(screen.getGameHud().getRect1Button(), "images//rect1_GRAY.png");
                }
                if (WordBurstGame.layout.isShowTimer()) {
                    applyTexture(screen.getGameHud().getRect2Button(), "images//rect2_GRAY.png");
                }
                break;
        }
    }

    /**
     * Changes only a sprite that already has a texture: the old texture is disposed, then the
     * mipmapped replacement is set. A sprite with no texture is left without one.
     */
    public void applyTexture(Sprite sprite, String location) {
        if (sprite.getTexture() != null) {
            sprite.getTexture().dispose();
            Texture texture = new Texture(Gdx.files.internal(location), true);
            texture.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
            sprite.setTexture(texture);
        }
    }

    /**
     * Reads one word per line through a 2048-character buffer, skipping empty lines and
     * lowercasing all words. The finally block loads the bonus words and sets wordsLoaded even
     * after a read error, leaving the dictionary with whatever was read.
     */
    public void loadDictionary() {
        dictionary.clear();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(Gdx.files.internal("words_box_infinity.zet").read()), 2 * 1024)) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.isEmpty())
                    dictionary.add(line.toLowerCase());
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            bonusWordScreen.loadWords();
            wordsLoaded = true;
        }
    }

    /**
     * Sorting the "column w row" keys gives column-major order because columns and rows are single
     * digits, so with 27 tiles the positions 0–26 match getNeighbors. Example: "0w4" sorts before
     * "1w0", making column 1 row 0 position 5. Each position maps to the lowercase letter and hash
     * of the tile at that cell.
     */
    public synchronized void buildLetterMap() {
        letterMap.clear();
        List<String> tileIndexes = new ArrayList<>();

        for (int i = 0; i < tiles.size(); i++) {
            tileIndexes.add(tiles.get(i).getColumn() + "w" + tiles.get(i).getRow());
        }

        Collections.sort(tileIndexes);

        for (int i = 0; i < tileIndexes.size(); i++) {
            String[] parts = tileIndexes.get(i).split("w");
            int col = Integer.parseInt(parts[0]);
            int row = Integer.parseInt(parts[1]);
            for (int j = 0; j < tiles.size(); j++) {
                if (tiles.get(j).getColumn() == col) {
                    if (tiles.get(j).getRow() == row) {
                        letterMap.put(i, tiles.get(j).toString().toLowerCase());
                        // Tile hash per index. pickSpecialTile compares the saved special id against
                        // tile hashCodes in the same way.
                        letterHashes.put(i, tiles.get(j).hashCode());
                        break;
                    }
                }
            }
        }
    }

    /**
     * letterMap must be rebuilt first, because findWords reads positions from it.
     */
    public void analyzeBoard() {
        buildLetterMap();
        findWords();
    }

    // Walks all tile paths and keeps only those still matching a dictionary prefix
    private void findWords() {
        // Only a full board is searched, since getNeighbors assumes 27 cells.
        if (tiles.size() != 27) {
            return;
        }

        // The word list narrows each round to the words that start with some live path string.
        List<String> prefixes = dictionary;
        List<int[]> combinations = new ArrayList<>();

        // Every cell starts as a one-cell path, and the first round grows these to two cells.
        for (int i = 0; i < letterMap.size(); i++) {
            combinations.add(new int[]{i});
        }

        while (true) {
            // extendCombos returns the path strings and the paths in matching order.
            Object[] result = extendCombos(combinations);
            List<String> newPrefixes = (List<String>) result[0];
            List<int[]> newCombinations = (ArrayList<int[]>) result[1];

            if (result != null) {
                // The merge needs sorted path strings. The word list keeps dictionary file order,
                // so the merge also relies on that file being sorted.
                Collections.sort(newPrefixes);
                // Returns the words that extend some path and the path strings that prefix some
                // word. Complete matches are added to foundWords along the way.
                ArrayList[] matched = matchPrefixes(prefixes, newPrefixes);
                List<String> matchedWords = matched[0];
                newPrefixes = matched[1];
                combinations = new ArrayList<>();
                // Only paths whose string prefixes some word are kept for the next round.
                for (int a = 0; a < newCombinations.size(); a++) {
                    StringBuilder concatBuilder = new StringBuilder();
                    for (int b : newCombinations.get(a)) {
                        concatBuilder.append(letterMap.get(b));
                    }
                    if (newPrefixes.contains(concatBuilder.toString())) {
                        combinations.add(newCombinations.get(a));
                    }
                }
                prefixes = matchedWords;
            } else {
                combinations = newCombinations;
            }
            // The search ends when no path string prefixes any word, which happens at the latest
            // once paths cover all 27 cells.
            if (newPrefixes.size() == 0) {
                break;
            }
        }

        // With no word on the board, the row sweep starts without cascading or fire flags, and the
        // next check is skipped.
        if (foundWords.size() > 0) {
            String test = "WORDS: " + foundWords.size();
            collectWordPaths();
        } else {
            startFire(false, null);
            GameController.skipCheck = true;
        }

        // Records the count and empties foundWords for the next search.
        missedCount = foundWords.size();
        foundWords.clear();
    }

    /**
     * Repeats the path walk against only the found words, to record one tile path per word. A path
     * survives while its string prefixes some found word. The first path that spells a word
     * exactly is stored in wordIndexes, and later paths for the same word are ignored.
     */
    private void collectWordPaths() {
        List<String> found = new ArrayList<>();
        List<String> active;
        List<int[]> currentCombos = new ArrayList<>();
        wordIndexes.clear();
        depth = 1;

        for (int i = 0; i < letterMap.size(); i++) {
            currentCombos.add(new int[]{i});
        }

        List<int[]> nextCombos = new ArrayList<>();
        active = foundWords;

        do {
            nextCombos.clear();
            for (int[] combo : currentCombos) {
                StringBuilder concatBuilder = new StringBuilder();
                for (int i : combo) {
                    concatBuilder.append(letterMap.get(i));
                }
                for (String word : active) {
                    if (word.startsWith(concatBuilder.toString())) {
                        // contains compares arrays by reference, so a path that prefixes several
                        // words is kept once.
                        if (!nextCombos.contains(combo)) {
                            nextCombos.add(combo);
                        }
                        if (word.equals(concatBuilder.toString())) {
                            if (!found.contains(concatBuilder.toString())) {
                                wordIndexes.add(combo);
                                found.add(concatBuilder.toString());
                            }
                        }
                    }
                }
                concatBuilder.replace(0, concatBuilder.length(), "");
            }
            currentCombos = expandCombos(nextCombos);
            // Shuffled each round, so the final order of wordIndexes is random.
            Collections.shuffle(wordIndexes);
        } while (!nextCombos.isEmpty());
    }

    /**
     * Appends each neighbour of a path's last cell that the path does not already contain. All
     * input paths must be depth − 1 cells long. Example: [0], with depth becoming 2, gives [0, 1],
     * [0, 6] and [0, 5].
     */
    private List<int[]> expandCombos(List<int[]> combinations) {
        depth++;
        List<int[]> newCombinations = new ArrayList<>();
        for (int i = 0; i < combinations.size(); i++) {
            int[] combo = combinations.get(i);
            for (int value : getNeighbors(combo[combo.length - 1])) {
                boolean unique = true;
                for (int a = 0; a < combo.length; a++) {
                    if (combo[a] == value) {
                        unique = false;
                    }
                }
                if (unique) {
                    int[] newCombo = new int[depth];
                    for (int a = 0; a < combo.length; a++) {
                        newCombo[a] = combo[a];
                    }
                    newCombo[depth - 1] = value;
                    newCombinations.add(newCombo);
                }
            }
        }
        return newCombinations;
    }

    // Merges the sorted word list against the sorted prefixes; returns the matching words and the prefixes that matched
    private ArrayList[] matchPrefixes(List<String> newPrefixes, List<String> prefixes) {
        // The first parameter receives the word list and the second the sorted path strings, so
        // active walks words and prefix walks paths.
        Iterator<String> prefixIterator = prefixes.iterator();
        Iterator<String> newPrefixIterator = newPrefixes.iterator();
        // With an empty word list, active stays "^", which no lowercase path string prefixes, so
        // nothing matches.
        String active = "^";

        if (newPrefixIterator.hasNext()) {
            active = newPrefixIterator.next();
        }
        ArrayList<String> foundPrefixes = new ArrayList<>();
        ArrayList<String> foundWords = new ArrayList<String>();
        boolean advance = false;

        prefixLoop:
        while (prefixIterator.hasNext()) {
            String prefix = prefixIterator.next();

            // A word that starts with the current path is collected, together with every following
            // word that shares that start. An exact match is a complete word on the board.
            if (active.startsWith(prefix)) {
                if (active.equals(prefix)) {
                    if (!this.foundWords.contains(active)) {
                        this.foundWords.add(active);
                    }
                }
                foundWords.add(active);
                if (!foundPrefixes.contains(prefix)) {
                    foundPrefixes.add(prefix);
                }
                if (newPrefixIterator.hasNext()) {
                    advance = true;
                } else {
                    advance = false;
                }

                while (true) {
                    if (advance) {
                        active = newPrefixIterator.next();
                        advance = false;
                    }
                    if (active.startsWith(prefix)) {
                        if (active.equals(prefix)) {
                            if (!this.foundWords.contains(active)) {
                                this.foundWords.add(active);
                            }
                        }
                        foundWords.add(active);
                        if (!foundPrefixes.contains(prefix)) {
                            foundPrefixes.add(prefix);
                        }
                        if (newPrefixIterator.hasNext()) {
                            advance = true;
                            continue;
                        }
                    }
                    break;
                }
                // The next path resumes from the word where this run stopped.
                continue;
            }

            // Words that sort before the path are skipped.
            while (prefix.compareTo(active) > 0) {
                if (newPrefixIterator.hasNext()) {
                    active = newPrefixIterator.next();
                } else {
                    break;
                }
            }

            // Collects the run of words that start with this path.
            while (active.startsWith(prefix)) {
                if (active.equals(prefix)) {
                    if (!this.foundWords.contains(active)) {
                        this.foundWords.add(active);
                    }
                }
                foundWords.add(active);

                if (!foundPrefixes.contains(prefix)) {
                    foundPrefixes.add(prefix);
                }

                if (newPrefixIterator.hasNext()) {
                    active = newPrefixIterator.next();
                } else {
                    break;
                }
            }
        }

        return new ArrayList[]{foundWords, foundPrefixes};
    }

    /**
     * For each path, and each neighbour of its last cell not already in it, produces the longer
     * path and its letter string in matching order. Example: with letterMap mapping 0 to "c" and 1
     * to "a", path [0] yields [0, 1] and "ca".
     */
    private Object[] extendCombos(List<int[]> combinations) {
        List<String> letterCombos = new ArrayList<>();
        Object[] result = new Object[2];
        List<int[]> newCombos = new ArrayList<>();

        for (int a = 0; a < combinations.size(); a++) {
            int[] combo = combinations.get(a);
            StringBuilder concatBuilder = new StringBuilder();

            for (int b = 0; b < combo.length; b++) {
                concatBuilder.append(letterMap.get(combo[b]));
            }

            for (int neighbor : getNeighbors(combo[combo.length - 1])) {
                int[] newCombo = new int[combo.length + 1];
                boolean unique = true;
                int count = 0;
                for (int c = 0; c < combo.length; c++) {
                    if (combo[c] == neighbor) {
                        unique = false;
                    } else {
                        newCombo[count] = combo[c];
                        count++;
                    }
                }
                if (unique) {
                    newCombo[count] = neighbor;
                    newCombos.add(newCombo);
                    letterCombos.add(concatBuilder.toString() + letterMap.get(neighbor));
                }
            }
        }
        result[0] = letterCombos;
        result[1] = newCombos;
        return result;
    }

    /**
     * Settles a finished turn. It saves the board and passes null for the saved special tile and
     * tile types. With a turn pending it commits the score and, while bonusCount is above 1,
     * counts moves: movesCount rises to 20, and the call after that lowers bonusCount by one and
     * zeroes movesCount. Example: bonusCount 3 with movesCount 20 becomes 2 and 0. A check is
     * always requested at the end.
     */
    public void startNextRound() {
        if (burning.size() == 0) {
            Tile.animTime = 0f;
        }
        requestRefresh();
        GamePrefs.saveTiles(tiles);
        GamePrefs.setTileSpecial(null);
        GamePrefs.saveTileTypes(null);
        bonusWordScreen.saveIndex();

        if (GameController.turnPending) {
            progressTracker.commitPending();
            GamePrefs.saveBlockSelection(false);
            GamePrefs.setScore(ProgressTracker.score);
            if (GameController.bonusCount > 1) {
                if (GameController.movesCount < 20) {
                    GameController.movesCount++;
                } else {
                    if (GameController.bonusCount > 1) {
                        GameController.bonusCount--;
                        GamePrefs.setShuffleFireLevel(GameController.bonusCount);
                    }
                    GameController.movesCount = 0;
                }
                GamePrefs.setShuffleUtilTemp(GameController.movesCount);
            }
            // A pending turn either starts a level (when a hint is active and no end dialog shows)
            // or busts the row-0 fire tiles.
            if (GameController.hintActive) {
                if (!GameController.endDialogShown) {
                    screen.getGameController().startLevel(true, 200);
                }
            } else {
                triggerFireTiles();
            }
            GameController.turnPending = false;
        }

        if (GamePrefs.isWordCountPress()) {
            screen.getGameHud().setLoadingVisible(true);
        }

        GameController.requestCheck();
    }

    /**
     * hintOnInstance and the HUD hint both follow isBoardPlayable.
     */
    public void requestRefreshWords() {
        boolean flag;
        if (screen.getGameController().isBoardPlayable()) {
            flag = true;
        } else {
            flag = false;
        }
        hintOnInstance = flag;
        screen.getGameHud().setHintVisible(flag);
    }

    public boolean isHintOnInstance() {
        return hintOnInstance;
    }

    /**
     * Stops any sweep in progress, restores full width and sends the next sweep back to row 5.
     */
    public void resetBonusRound() {
        bonusRound = false;
        cascading = false;
        fireGlow = 1f;
        roundOver = false;
        GameController.boardActive = false;
        cascading = false;
        SoundSettings.turnOff();
        row = 5;
    }

    /**
     * Fire tiles in row 0 that are not yet busted are busted and start moving with 2 hits. The
     * music and warning play when fireTriggered is set, unless a saved game is loading.
     */
    public void triggerFireTiles() {
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).getRow() == 0) {
                if (tiles.get(i).tileType == "tile_fire") {
                    if (!tiles.get(i).isBusted()) {
                        tiles.get(i).setBusted(true);
                        tiles.get(i).startMoving(2);
                        if (!fireTriggered) {
                            fireTriggered = true;
                        }
                    }
                }
            }
        }
        if (fireTriggered) {
            if (!GameController.loadSaved) {
                soundManager.startSpeedupMusic();
                soundManager.playRandomWarning();
            }
        }
    }

    /**
     * updateGame acts on the request once the board has settled.
     */
    public static void requestRefresh() {
        waiting = true;
    }

    /**
     * Returns the next entry; on passing the end, the sequence is reshuffled and starts again.
     * Example: with 100 entries, returning entry 99 reshuffles and sets randomIndex to 0.
     */
    public static int nextRandom() {
        int x = randomSeq[randomIndex];
        randomIndex++;
        if (randomIndex >= randomSeq.length) {
            shuffleArray(randomSeq);
            randomIndex = 0;
        }
        return x;
    }

    /**
     * Sets the full counts: 5 for even and 6 for odd columns, 27 in all.
     */
    public static void resetColumnCounts() {
        for (int i = 0; i < columnCounts.length; i++) {
            if (i % 2 == 0) {
                columnCounts[i] = 5;
            } else {
                columnCounts[i] = 6;
            }
        }
    }

    /**
     * Sets burning on the tile at row + 1 in the same column, and only if a tile exists at row,
     * col.
     */
    public void igniteBelow(int row, int col) {
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).getRow() == row && tiles.get(i).getColumn() == col) {
                for (int j = 0; j < tiles.size(); j++) {
                    if (tiles.get(j).getRow() == row + 1 && tiles.get(j).getColumn() == col) {
                        tiles.get(j).setBurning(true);
                    }
                }
            }
        }
    }

    public WordBurstGame getGame() {
        return game;
    }

    public List<Tile> getTiles() {
        return tiles;
    }

    public ProgressTracker getProgressTracker() {
        return progressTracker;
    }

    /**
     * The timer thread is joined before progressTracker is disposed, because the thread calls
     * progressTracker.incrementTimer.
     */
    public void dispose() {
        Tile.animTime = 0f;

        // Cleared before the join, so the thread's loops exit.
        if (running) {
            running = false;
        }
        if (timer != null) {
            try {
                timer.join();
                timer = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Static lists are nulled, so static methods such as refillBoard or isBoardReady need a
        // new GameBoard before they are called again.
        if (tiles != null) {
            for (int i = 0; i < tiles.size(); i++) {
                tiles.get(i).reset();
            }
            tiles.clear();
            tiles = null;
        }
        if (burning != null) {
            burning.clear();
            burning = null;
        }
        if (effects != null) {
            effects.clear();
            effects = null;
        }
        if (queue != null) {
            queue.clear();
            queue = null;
        }
        if (savedTypes != null) {
            savedTypes.clear();
            savedTypes = null;
        }
        if (pendingTiles != null) {
            pendingTiles.clear();
            pendingTiles = null;
        }
        if (dictionary != null) {
            dictionary.clear();
            dictionary = null;
        }
        if (wordIndexes != null) {
            wordIndexes.clear();
            wordIndexes = null;
        }
        if (foundWords != null) {
            foundWords.clear();
            foundWords = null;
        }
        if (letterMap != null) {
            letterMap.clear();
            letterMap = null;
        }
        if (letterHashes != null) {
            letterHashes.clear();
            letterHashes = null;
        }
        if (game != null) {
            game = null;
        }
        if (letters != null) {
            letters = null;
        }
        if (randomSeq != null) {
            randomSeq = null;
        }
        if (letterScores != null) {
            letterScores = null;
        }
        if (progressTracker != null) {
            progressTracker.dispose();
            progressTracker = null;
        }
        if (levelLabel != null) {
            levelLabel.dispose();
            levelLabel = null;
        }
        if (selectedWordPanel != null) {
            selectedWordPanel.dispose();
            selectedWordPanel = null;
        }
        wordsLoaded = false;
        // Atlases hold textures, so each one is disposed before its field is cleared.
        if (fireAtlas != null) {
            fireAtlas.dispose();
            fireAtlas = null;
        }
        if (fireLightAtlas != null) {
            fireLightAtlas.dispose();
            fireLightAtlas = null;
        }
        if (fireGlowAtlas != null) {
            fireGlowAtlas.dispose();
            fireGlowAtlas = null;
        }
        if (burnDownAtlas != null) {
            burnDownAtlas.dispose();
            burnDownAtlas = null;
        }
        if (lightGlowAtlas != null) {
            lightGlowAtlas.dispose();
            lightGlowAtlas = null;
        }
        if (greenGlowAtlas != null) {
            greenGlowAtlas.dispose();
            greenGlowAtlas = null;
        }
        if (hintGlowAtlas != null) {
            hintGlowAtlas.dispose();
            hintGlowAtlas = null;
        }
        if (loadingAtlas != null) {
            loadingAtlas.dispose();
            loadingAtlas = null;
        }
        if (sparkAtlas != null) {
            sparkAtlas.dispose();
            sparkAtlas = null;
        }
        if (gameOverAtlas != null) {
            gameOverAtlas.dispose();
            gameOverAtlas = null;
        }
        if (smokeAtlas != null) {
            smokeAtlas.dispose();
            smokeAtlas = null;
        }
        if (smokeBustAtlas != null) {
            smokeBustAtlas.dispose();
            smokeBustAtlas = null;
        }
        if (screen != null) {
            screen = null;
        }
        if (bonusWordScreen != null) {
            bonusWordScreen.dispose();
            bonusWordScreen = null;
        }
        if (gameOverPanel != null) {
            gameOverPanel.dispose();
            gameOverPanel = null;
        }
        score = 0;
        missedCount = 0;
        randomIndex = 0;
        if (columnCounts != null) {
            columnCounts = null;
        }
        row = 0;
        hintTimer = 0;
        depth = 0;
        if (fireFlags != null) {
            fireFlags = null;
        }
        if (firstFill) {
            firstFill = false;
        }
        if (animating) {
            animating = false;
        }
        if (bonusRound) {
            bonusRound = false;
        }
        if (reloading) {
            reloading = false;
        }
        if (roundOver) {
            roundOver = false;
        }
        if (fireSpreading) {
            fireSpreading = false;
        }
        if (specialPicking) {
            specialPicking = false;
        }
        if (scrollDone) {
            scrollDone = false;
        }
        if (needsRefresh) {
            needsRefresh = false;
        }
        if (safe) {
            safe = false;
        }
        if (needsStart) {
            needsStart = false;
        }
        if (waiting) {
            waiting = false;
        }
        if (shrinking) {
            shrinking = false;
        }
        if (tileBurned) {
            tileBurned = false;
        }
        if (hintActive) {
            hintActive = false;
        }
        if (fading) {
            fading = false;
        }
        if (cascading) {
            cascading = false;
        }
        if (hintOnInstance) {
            hintOnInstance = false;
        }
        if (clearing) {
            clearing = false;
        }
        if (pendingRestart) {
            pendingRestart = false;
        }
        if (fireTriggered) {
            fireTriggered = false;
        }
        // Zeroed here; the constructor sets them back to 1.
        fireGlow = 0f;
        cellFade = 0f;
        scrollTime = 0f;
        if (soundManager != null) {
            soundManager = null;
        }
        if (hint != null) {
            hint.dispose();
            hint = null;
        }
        if (flameAnimation != null) {
            flameAnimation = null;
        }
        if (flameSprite != null) {
            flameSprite = null;
        }
        if (specialType != null) {
            specialType = null;
        }
        if (selectedTile != null) {
            selectedTile.reset();
            selectedTile = null;
        }
    }

    public LevelLabel getLevelLabel() {
        return levelLabel;
    }

    public SelectedWordPanel getSelectedWordPanel() {
        return selectedWordPanel;
    }

    public boolean isWordsLoaded() {
        return wordsLoaded;
    }

    public BonusWordScreen getBonusWordScreen() {
        return bonusWordScreen;
    }

    public LabelPanel getGameOverPanel() {
        return gameOverPanel;
    }
}
