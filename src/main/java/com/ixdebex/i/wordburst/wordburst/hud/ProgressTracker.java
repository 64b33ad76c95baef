/*
 * Tracks score, play time, best word and level progress, and draws the score in its own stage at
 * the bottom of a 720-wide stretched viewport. The constructor builds a level threshold table and
 * loads saved values from GamePrefs. After that, update(delta) compares the score with the
 * threshold for LevelLabel.currentLevel on each call and raises the level after a 0.3 s hold.
 * score, highScore, elapsedSeconds, thresholds and active are static, so they are shared across
 * instances and with other classes, and dispose() resets them. Best-word tracking takes two steps:
 * setPendingBestWord stages a candidate and commitPending saves it.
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
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.ixdebex.i.wordburst.wordburst.WordBurstGame;
import com.ixdebex.i.wordburst.wordburst.game.GameController;
import com.ixdebex.i.wordburst.wordburst.screen.GameScreen;
import com.ixdebex.i.wordburst.wordburst.board.GameBoard;

public class ProgressTracker implements Disposable {

    public static int [] thresholds;
    public static int score;
    public static int highScore;

    public static long elapsedSeconds;

    private boolean hasPending;
    public static boolean active;
    private String bestWord;
    private String pendingWord;
    private int bestPoints;
    private int pendingPoints;

    private SoundManager soundManager;
    private GameScreen screen;
    private GameBoard board;

    private Label scoreLabel;

    public boolean frameUpdated;

    public ProgressTracker(SpriteBatch batch, GameScreen screen, GameBoard board, SoundManager soundManager){
        this.soundManager = soundManager;
        // Level thresholds
        thresholds = new int[6300 + 1];
        int counter = 0;
        while(counter < 6300){
            thresholds[counter] = 25 * counter * (counter + 39);
            ++counter;
        }
        // update never reads this slot because it only checks levels below 6300.
        thresholds[6300] = Integer.MAX_VALUE;

        // Loading values
        score = GamePrefs.getScore();
        elapsedSeconds = GamePrefs.getTimer();
        bestWord = GamePrefs.getBestWord();
        bestPoints = GamePrefs.getBestPoints();
        highScore = GamePrefs.getHighestScore();

        active = true;
        this.screen = screen;
        this.board = board;
        viewport = new StretchViewport(720, WordBurstGame.layout.getWorldHeight(), new OrthographicCamera());
        stage = new Stage(viewport, batch);

        Table table = new Table();
        table.setFillParent(true);
        table.bottom();

        Texture scoreTexture = new Texture(Gdx.files.internal("font/scorer.png"), true);
        scoreTexture.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
        BitmapFont scoreFont = new BitmapFont(Gdx.files.internal("font/scorer.fnt"), new TextureRegion(scoreTexture), false);
        // setOwnsTexture(true) makes the font's dispose() in dispose() release this texture too;
        // the gray font below is set up the same way.
        scoreFont.setOwnsTexture(true);
        scoreStyle = new Label.LabelStyle(scoreFont, Color.WHITE);

        Texture grayScoreTexture = new Texture(Gdx.files.internal("font/scorer_gray.png"), true);
        grayScoreTexture.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
        BitmapFont grayScoreFont = new BitmapFont(Gdx.files.internal("font/scorer_gray.fnt"), new TextureRegion(grayScoreTexture), false);
        grayScoreFont.setOwnsTexture(true);
        grayScoreStyle = new Label.LabelStyle(grayScoreFont, Color.WHITE);

        scoreLabel = new Label(score + "", scoreStyle);
        scoreLabel.setScale(WordBurstGame.layout.getScoreScale());

        table.add(scoreLabel).expand().padLeft(WordBurstGame.layout.getScoreLeft());
        stage.addActor(table);
    }

    public void updateScoreLabel(){
        // The text is set through Gdx.app.postRunnable, so it runs on the render thread before a
        // later frame and reads score at that moment, not at the time of this call.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                scoreLabel.setText(String.format("%d", score));
            }
        });
    }

    private float levelTimer = 0;
    public void update(float delta){
        if(GameController.boardActive && active &&
                GameController.state == GameController.GameState.GAME && !GameController.hintActive && !screen.isTransitionActive()){
            if(frameUpdated){frameUpdated = false;}
            if(LevelLabel.currentLevel < 6300) {
                // Time accumulates only while the score meets the current level's threshold, e.g.
                // 1000 points at level 1. Once 0.3 s has built up, the level rises by one.
                if (score >= thresholds[LevelLabel.currentLevel]) {
                    levelTimer += delta;
                    if (levelTimer >= 0.3f) {
                        LevelLabel.currentLevel++;
                        // The level label only shows "LEVEL n" while the selected word is empty, so
                        // a word that is already showing is not replaced.
                        if(board.getSelectedWordPanel().getText().isEmpty()){board.getLevelLabel().setText(String.format("LEVEL %s", LevelLabel.currentLevel));}
                        screen.setHudVisible(true);
                        // Clearing the shared active flag stops further threshold checks, so only
                        // one level is gained until active is set true again.
                        active = false;
                        soundManager.playLevelUp();
                        screen.getGameHud().getLevelUpLabel().setText(String.format("Level %s", LevelLabel.currentLevel));
                        screen.getGameController().clearShuffleFlags();
                        screen.getGameHud().setLevelUp(true);
                        // The hold timer restarts, so the next level needs its own 0.3 s.
                        levelTimer = 0;
                    }
                }
            }
        }

        frameUpdated = true;

    }

    public void addScore(int value){
        // The sum is taken in long so it cannot wrap. For example, 2,147,483,000 plus 1,000 clamps
        // to Integer.MAX_VALUE instead of turning negative.
        if(((long) score + value) <= Integer.MAX_VALUE){score += value;}
        else{score = Integer.MAX_VALUE;}
        updateScoreLabel();
    }

    /**
     * A word's points are recorded only if they are strictly higher than the saved best. Equal or
     * lower points clear the pending flag, and then commitPending() does nothing.
     */
    public void setPendingBestWord(int points, String word){
        if(points > bestPoints){
            pendingWord = word;
            pendingPoints = points;
            hasPending = true;
        }
        else{hasPending = false;}
    }

    public Stage stage;
    private Label.LabelStyle scoreStyle;
    private Label.LabelStyle grayScoreStyle;
    private Viewport viewport;

    public void setLabelText(String text){this.scoreLabel.setText(text);}
    public void resetScore(){score = 0; scoreLabel.setText(String.format("%d", score));}
    /**
     * Each tick is saved to GamePrefs right away, while resetTimer changes only the in-memory
     * count.
     */
    public void incrementTimer(){elapsedSeconds++; GamePrefs.setTimer(elapsedSeconds);}
    public void resetTimer(){elapsedSeconds = 0;}
    public long getElapsedSeconds(){return elapsedSeconds;}
    /**
     * Clears only memory. Saved prefs keep the old best word until commitPending writes a new one,
     * and with bestPoints at 0 any later word worth more than 0 becomes pending.
     */
    public void resetSaved(){bestWord = "!"; bestPoints = 0; pendingWord = "!"; pendingPoints = 0;}
    public String getBestWord(){return bestWord;}

    /**
     * hasPending is not cleared here, so calling this again before the next setPendingBestWord
     * writes the same values again.
     */
    public void commitPending(){
        if(hasPending) {
            bestWord = pendingWord;
            bestPoints = pendingPoints;
            GamePrefs.setBestWord(bestWord);
            GamePrefs.setBestPoints(bestPoints);
        }
    }

    /**
     * Swaps the score label between the two fonts built in the constructor. The text is left as it
     * is.
     */
    public void showGrayLabel(){scoreLabel.setStyle(grayScoreStyle);}
    public void showScoreLabel(){scoreLabel.setStyle(scoreStyle);}

    @Override
    public void dispose() {
        // The static fields are reset as well, so any other code reading score, thresholds or
        // active sees the cleared values.
        if(stage != null){stage.dispose(); stage = null;}
        if(grayScoreStyle != null){grayScoreStyle.font.dispose(); grayScoreStyle = null;}
        if(scoreStyle != null){scoreStyle.font.dispose(); scoreStyle = null;}
        if(viewport != null){viewport = null;}
        if(scoreLabel != null){scoreLabel = null;}
        if(screen != null){screen = null;}
        if(board != null){board = null;}
        if(soundManager != null){soundManager = null;}
        if(bestWord != null){bestWord = null;}
        if(pendingWord != null){pendingWord = null;}
        if(thresholds != null){thresholds = null;}
        score = 0;
        highScore = 0;
        bestPoints = 0;
        pendingPoints = 0;
        elapsedSeconds = 0;
        levelTimer = 0;
        if(hasPending){hasPending = false;}
        if(frameUpdated){frameUpdated = false;}
        if(active){active = false;}

    }
}
