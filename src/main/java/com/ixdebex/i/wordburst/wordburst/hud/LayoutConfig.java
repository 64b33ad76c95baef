/*
 * Picks one fixed set of screen measurements, scales, feature flags and image paths from a single
 * aspect value, and serves them to the rest of the HUD through getters. The constructor tests the
 * value against descending thresholds, fills every field from the matching branch, loads the main
 * background texture, and sets the game-wide asset suffix as a side effect. totalHeight is the
 * only field worked out after the branches. reset zeroes the numbers, clears paths and flags, and
 * disposes the texture and submit bounds; after that the getters return zero, false or null.
 */
package com.ixdebex.i.wordburst.wordburst.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.ixdebex.i.wordburst.wordburst.WordBurstGame;

public class LayoutConfig {
    /**
     * World height in pixels, which the HUD viewports pair with a fixed width of 720. It is below
     * 1280 for the wider ratios.
     */
    private int worldHeight;
    private int rowHeight;
    private int gap;
    private int totalHeight;
    private int tileSize;
    private int bonusWordBottom;
    private int levelTop;
    private int levelLeft;
    private int scoreLeft;
    private int pointsBottom;
    private int bonusWordLeft;
    private int levelCenterX;
    private int topButtonOffset;
    private int halfRowHeight;
    /**
     * offsetY is a pixel shift divided by 100: half of the height lost against 1280, negated.
     */
    private float offsetY;
    private int boardHeight;
    private float scrambleY;
    private float scrambleX;
    private float analyzeY;
    private float fontScale;
    private float bonusWordScale;
    private float wordScale;
    private float pointsScale;
    private float scoreScale;
    private float timerRectY;
    private String mainImagePath;
    private String submitImagePath;
    private String pressImagePath;
    private String submitGrayImagePath;
    private String grayImagePath;
    private boolean showPreview;
    private boolean showHint;
    private boolean showTimer;
    private Rect submitBounds;
    /**
     * Created in the constructor and owned here. reset disposes it, so any reference taken from
     * getMainTexture is no longer usable after that.
     */
    private Texture mainTexture;


    /**
     * The branches run from the widest ratio to the narrowest, and the first threshold v reaches
     * wins. For example, v = 0.7 fails 0.75 but passes 0.6667, which gives the 2:3 layout with
     * world height 1080. Anything below 0.5625 falls through to the last branch, and so does NaN,
     * because it fails every comparison.
     */
    public LayoutConfig(double v) {

        if (v >= 0.75) {// 3:4 = 0.75
            // Written into a static field of the game, so the suffix comes from whichever
            // LayoutConfig was built last.
            WordBurstGame.assetSuffix = "_A";
            System.out.println("YOUR RATIO IS 3:4");
            worldHeight = 960; //1280 - 320[160+160]
            // The integer division runs first: (1280 - 960) / 2 = 160, giving -160 / 100f = -1.6.
            offsetY = -((1280 - worldHeight)/2)/100f;
            rowHeight = 116;
            // Set by hand to half of rowHeight, rounded down when odd (125 gives 62), so change
            // the two together.
            halfRowHeight = 58;
            gap = 17;
            // boardHeight feeds totalHeight after the branches; here that is 169 + 6 * 116 = 865.
            boardHeight = 169;
            tileSize = 67;
            scrambleY = 1.04f;
            scrambleX = 3.15f;
            // Derived from the world height, for example (960 - 165) / 100f = 7.95. The bonus word's
            // bottom pad follows the same pattern: 960 - 167 = 793.
            analyzeY = (worldHeight-165)/100f;
            fontScale = 0.73f;
            bonusWordBottom = worldHeight - 167;
            bonusWordScale = 0.53f;
            wordScale = 0.7f;
            pointsScale = 0.42f;
            scoreLeft = 70;
            levelTop = 67;
            levelLeft = 470;
            scoreScale = 0.46f;
            levelCenterX = 125;
            // bonusWordLeft is 470 in the 3:4 and 2:3 branches and 0 in the rest; BonusWordScreen
            // uses it as the label's left pad.
            bonusWordLeft = 470;
            // pointsBottom and levelLeft are non-zero only in this 3:4 branch.
            pointsBottom = 460;
            topButtonOffset = 60;
            showPreview = false;
            showHint = true;
            showTimer = true;
            timerRectY = 7.84f;
            mainImagePath = "images//WORD_BUST_GAME_UPDATE3isto4.png";
            grayImagePath = "images//WORD_BUST_GAME_UPDATE3isto4_GRAY.png";
            // Mipmapped. This branch and the two narrowest ones use Linear filtering instead of
            // the game's shared filters.
            mainTexture = new Texture(Gdx.files.internal(mainImagePath), true);
            mainTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            submitImagePath = "images//submit3isto4.png";
            submitGrayImagePath = "images//submit3isto4_GRAY.png";
            pressImagePath = "images//press-buttons//submit3isto4-press.png";
            // The first three branches share these submit bounds; the 3:5, 9:16 and 9:18 branches
            // set their own.
            submitBounds = new Rect(0.7f, 0.12f, 5.8f, 0.72f);
        } else if (v >= 0.6666666666666666) { // 2:3
            WordBurstGame.assetSuffix = "_B";
            System.out.println("YOUR RATIO IS 2:3");
            worldHeight = 1080;
            // (1280 - 1080) / 2 = 100, so offsetY is -1.0.
            offsetY = -((1280 - worldHeight)/2)/100f;
            rowHeight = 116;
            halfRowHeight = 58;
            gap = 17;
            boardHeight = 264;
            scrambleY = 1.99f;
            scrambleX = 3.15f;
            // With a height of 1080 this is 897 / 100f = 8.97, and bonusWordBottom below is 1080 -
            // 191 = 889.
            analyzeY = (worldHeight-183)/100f;
            tileSize = 83;
            fontScale = 0.73f;
            bonusWordBottom = worldHeight - 191;
            bonusWordScale = 0.53f;
            wordScale = 0.53f;
            pointsScale = 0.43f;
            scoreLeft = 101;
            levelTop = 108;
            levelLeft = 0;
            scoreScale = 0.65f;
            levelCenterX = 360;
            bonusWordLeft = 470;
            pointsBottom = 0;
            topButtonOffset = 60;
            showPreview = true;
            // From 2:3 on, the preview is shown and the hint is hidden. The timer stays on only
            // for 3:4 and 2:3.
            showHint = false;
            showTimer = true;
            timerRectY = 8.8f;
            mainImagePath = "images//WORD_BUST_GAME_UPDATE2isto3.png";
            grayImagePath = "images//WORD_BUST_GAME_UPDATE2isto3_GRAY.png";
            mainTexture = new Texture(Gdx.files.internal(mainImagePath), true);
            mainTexture.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
            submitImagePath = "images//submit2isto3.png";
            submitGrayImagePath = "images//submit2isto3_GRAY.png";
            pressImagePath = "images//press-buttons//submit2isto3-press.png";
            submitBounds = new Rect(0.7f, 0.12f, 5.8f, 0.72f);
        } else if (v >= 0.625) { // 5/8 = 0.625
            WordBurstGame.assetSuffix = "_C";
            System.out.println("YOUR RATIO IS 5:8");
            worldHeight = 1152;
            // (1280 - 1152) / 2 = 64, giving an offsetY of -0.64.
            offsetY = -((1280 - worldHeight)/2)/100f;
            rowHeight = 116;
            halfRowHeight = 58;
            gap = 17;
            boardHeight = 282;
            tileSize = 83;
            scrambleY = 2.18f;
            scrambleX = 3.15f;
            analyzeY = (worldHeight-177)/100f;
            fontScale = 0.75f;
            bonusWordBottom = worldHeight - 205;
            bonusWordScale = 0.52f;
            wordScale = 0.65f;
            pointsScale = 0.47f;
            scoreLeft = 102;
            levelTop = 111;
            levelLeft = 0;
            scoreScale = 0.74f;
            levelCenterX = 360;
            bonusWordLeft = 0;
            pointsBottom = 0;
            topButtonOffset = 60;
            showPreview = true;
            showHint = false;
            showTimer = false;
            // With the timer off, its Y is left at 0 here and in every narrower branch.
            timerRectY = 0;
            mainImagePath = "images//WORD_BUST_GAME_UPDATE5isto8.png";
            grayImagePath = "images//WORD_BUST_GAME_UPDATE5isto8_GRAY.png";
            mainTexture = new Texture(Gdx.files.internal(mainImagePath), true);
            mainTexture.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
            submitImagePath = "images//submit5isto8.png";
            submitGrayImagePath = "images//submit5isto8_GRAY.png";
            pressImagePath = "images//press-buttons//submit5isto8-press.png";
            submitBounds = new Rect(0.7f, 0.12f, 5.8f, 0.72f);
        } else if (v >= 0.6) {// 3:5 = 0.6
            WordBurstGame.assetSuffix = "_D";
            System.out.println("YOUR RATIO IS 3:5");
            worldHeight = 1200;
            offsetY = -((1280 - worldHeight)/2)/100f;
            // From this branch onward, rows grow to 125 pixels and gap drops to -1.
            rowHeight = 125;
            halfRowHeight = 62;
            gap = -1;
            boardHeight = 288;
            tileSize = 79;
            scrambleY = 2.24f;
            scrambleX = 3.14f;
            analyzeY = (worldHeight-177)/100f;
            fontScale = 0.75f;
            bonusWordBottom = worldHeight - 201;
            bonusWordScale = 0.52f;
            wordScale = 0.65f;
            pointsScale = 0.47f;
            scoreLeft = 110;
            levelTop = 118;
            levelLeft = 0;
            scoreScale = 0.74f;
            levelCenterX = 360;
            bonusWordLeft = 0;
            pointsBottom = 0;
            topButtonOffset = 60;
            showPreview = true;
            showHint = false;
            showTimer = false;
            timerRectY = 0;
            mainImagePath = "images//WORD_BUST_GAME_UPDATE3isto5.png";
            grayImagePath = "images//WORD_BUST_GAME_UPDATE3isto5_GRAY.png";
            mainTexture = new Texture(Gdx.files.internal(mainImagePath), true);
            mainTexture.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
            submitImagePath = "images//submit3isto5.png";
            submitGrayImagePath = "images//submit3isto5_GRAY.png";
            pressImagePath = "images//press-buttons//submit3isto5-press.png";
            submitBounds = new Rect(0.47f, 0.17f, 6.25f, 0.74f);
        } else if (v >= 0.5625) { // 9:16
            WordBurstGame.assetSuffix = "_E";
            System.out.println("YOUR RATIO IS 9 is to 16: " + v);
            worldHeight = 1280;
            // At 1280 no height is cut, so there is no shift.
            offsetY = 0f;
            gap = -1;
            tileSize = 96;
            boardHeight = 321;
            rowHeight = 125;
            halfRowHeight = 62;
            scrambleY = 2.56f;
            scrambleX = 3.14f;
            // (1280 - 200) / 100f = 10.8, and bonusWordBottom below is 1280 - 239 = 1041.
            analyzeY = (worldHeight-200)/100f;
            fontScale = 0.88f;
            bonusWordBottom = worldHeight - 239;
            bonusWordScale = 0.6f;
            wordScale = 0.72f;
            pointsScale = 0.5f;
            scoreLeft = 126;
            levelTop = 135;
            levelLeft = 0;
            scoreScale = 0.8f;
            levelCenterX = 360;
            bonusWordLeft = 0;
            pointsBottom = 0;
            topButtonOffset = 60;
            showPreview = true;
            showHint = false;
            showTimer = false;
            timerRectY = 0;
            mainImagePath = "images//WORD_BUST_GAME_UPDATE9isto16.png";
            grayImagePath = "images//WORD_BUST_GAME_UPDATE9isto16_GRAY.png";
            mainTexture = new Texture(Gdx.files.internal(mainImagePath), true);
            mainTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            submitImagePath = "images//submit9isto16.png";
            submitGrayImagePath = "images//submit9isto16_GRAY.png";
            pressImagePath = "images//press-buttons//submit9isto16-press.png";
            submitBounds = new Rect(0.47f, 0.17f, 6.26f, 0.81f);
        } else { // 9:18
            // This is the only branch with topButtonOffset 67 and a submit bounds Y of 1.22.
            WordBurstGame.assetSuffix = "_F";
            System.out.println("YOUR RATIO IS 9 is to 18: " + v);
            // Taller than 1280, but offsetY is set to 0 rather than taken from the shift formula.
            worldHeight = 1440;
            offsetY = 0f;
            gap = -1;
            tileSize = 120;
            boardHeight = 426;
            rowHeight = 125;
            halfRowHeight = 62;
            scrambleY = 3.61f;
            scrambleX = 3.14f;
            analyzeY = (worldHeight-230)/100f;
            fontScale = 0.88f;
            bonusWordBottom = worldHeight - 269;
            bonusWordScale = 0.6f;
            wordScale = 0.72f;
            pointsScale = 0.5f;
            scoreLeft = 231;
            levelTop = 240;
            levelLeft = 0;
            scoreScale = 0.8f;
            levelCenterX = 360;
            bonusWordLeft = 0;
            pointsBottom = 0;
            topButtonOffset = 67;
            showPreview = true;
            showHint = false;
            showTimer = false;
            timerRectY = 0;
            mainImagePath = "images//WORD_BUST_GAME_UPDATE9isto18.png";
            grayImagePath = "images//WORD_BUST_GAME_UPDATE9isto18_GRAY.png";
            mainTexture = new Texture(Gdx.files.internal(mainImagePath), true);
            mainTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            submitImagePath = "images//submit9isto18.png";
            submitGrayImagePath = "images//submit9isto18_GRAY.png";
            pressImagePath = "images//press-buttons//submit9isto18-press.png";
            submitBounds = new Rect(0.47f, 1.22f, 6.26f, 0.81f);
        }
        // The board plus six rows: for 9:16 that is 321 + 6 * 125 = 1071, and for 9:18 it is 426 +
        // 750 = 1176.
        totalHeight = boardHeight + (6 * rowHeight);
    }

    public int getLevelTop() {
        return levelTop;
    }

    public int getBonusWordBottom() {
        return bonusWordBottom;
    }

    public float getScrambleX() {
        return scrambleX;
    }

    public int getPointsBottom() {
        return pointsBottom;
    }

    public int getBonusWordLeft() {
        return bonusWordLeft;
    }

    public int getLevelLeft() {
        return levelLeft;
    }

    public float getTimerRectY() {
        return timerRectY;
    }

    public String getSubmitGrayImagePath() {
        return submitGrayImagePath;
    }

    /**
     * The null and flag checks below only skip assignments that would change nothing.
     * WordBurstGame.assetSuffix keeps the value the constructor gave it.
     */
    public void reset() {
        worldHeight = 0;
        rowHeight = 0;
        gap = 0;
        totalHeight = 0;
        tileSize = 0;
        bonusWordBottom = 0;
        scoreLeft = 0;
        levelTop = 0;
        bonusWordLeft = 0;
        pointsBottom = 0;
        levelLeft = 0;
        levelCenterX = 0;
        topButtonOffset = 0;
        halfRowHeight = 0;
        offsetY = 0f;
        boardHeight = 0;
        scrambleY = 0f;
        scrambleX = 0;
        analyzeY = 0f;
        fontScale = 0f;
        bonusWordScale = 0f;
        wordScale = 0f;
        pointsScale = 0f;
        scoreScale = 0f;
        timerRectY = 0f;
        if (mainImagePath != null) {
            mainImagePath = null;
        }
        if (submitImagePath != null) {
            submitImagePath = null;
        }
        if (pressImagePath != null) {
            pressImagePath = null;
        }
        if (submitGrayImagePath != null) {
            submitGrayImagePath = null;
        }
        if(grayImagePath != null){
            grayImagePath = null;
        }
        if (showPreview) {
            showPreview = false;
        }
        if (showHint) {
            showHint = false;
        }
        if (showTimer) {
            showTimer = false;
        }
        if (submitBounds != null) {
            submitBounds.dispose();
            submitBounds = null;
        }
        if (mainTexture != null) {
            // Frees the texture, so anything still drawing the result of getMainTexture must stop
            // before this point.
            mainTexture.dispose();
            mainTexture = null;
        }
    }

    public int getHalfRowHeight() {
        return halfRowHeight;
    }

    public boolean isShowPreview() {
        return showPreview;
    }

    public boolean isShowHint() {
        return showHint;
    }

    public boolean isShowTimer() {
        return showTimer;
    }

    public float getBonusWordScale() {
        return bonusWordScale;
    }

    public float getPointsScale() {
        return pointsScale;
    }

    public float getWordScale() {
        return wordScale;
    }

    public float getFontScale() {
        return fontScale;
    }

    public int getLevelCenterX() {
        return levelCenterX;
    }

    public int getTopButtonOffset() {
        return topButtonOffset;
    }

    public Rect getSubmitBounds() {
        return submitBounds;
    }

    public String getSubmitImagePath() {
        return submitImagePath;
    }

    public String getPressImagePath() {
        return pressImagePath;
    }

    public float getScrambleY() {
        return scrambleY;
    }

    public String getMainImagePath() {
        return mainImagePath;
    }

    public int getGap() {
        return gap;
    }

    public int getBoardHeight() {
        return boardHeight;
    }

    public Texture getMainTexture() {
        return mainTexture;
    }

    public int getWorldHeight() {
        return worldHeight;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public int getTotalHeight() {
        return totalHeight;
    }

    public int getTileSize() {
        return tileSize;
    }

    public String getGrayImagePath() {
        return grayImagePath;
    }

    public float getAnalyzeY() {
        return analyzeY;
    }

    /**
     * scoreLeft is stored as an int and widened to float here.
     */
    public float getScoreLeft() {
        return scoreLeft;
    }

    public float getScoreScale() {
        return scoreScale;
    }
}
