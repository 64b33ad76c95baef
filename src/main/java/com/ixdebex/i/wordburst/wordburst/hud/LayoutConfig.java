package com.ixdebex.i.wordburst.wordburst.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.ixdebex.i.wordburst.wordburst.WordBurstGame;

/**
 * Holds one fixed set of layout numbers, asset paths and a loaded texture, chosen from the aspect
 * ratio passed in. The rest of the game reads these values through the getters.
 */
public class LayoutConfig {
    private int screenWidth;
    private int rowHeight;
    private int gap;
    private int totalHeight;
    private int tileSize;
    private int submitX;
    private int submitY;
    private int bonusX;
    private int timerX;
    private int bonusY;
    private int bonusRowY;
    private int animationDuration;
    private int fps;
    private int halfRowHeight;
    private float offsetX;
    private int boardHeight;
    private float scale;
    private float circleRatio;
    private float titleX;
    private float fontScale;
    private float labelScale;
    private float hoverScale;
    private float pressScale;
    private float timerScale;
    private float shadowSize;
    private String mainImagePath;
    private String submitImagePath;
    private String pressImagePath;
    private String submitGrayImagePath;
    private String grayImagePath;
    private boolean wideLayout;
    private boolean showHint;
    private boolean showTimer;
    private Rect buttonShape;
    private Texture mainTexture;


    /**
     * v is tested against falling thresholds, so the first branch that matches wins. Any value
     * below 0.5625 lands in the final branch, including NaN, because every comparison with NaN is
     * false.
     */
    public LayoutConfig(double v) {

        if (v >= 0.75) {// 3:4 = 0.75
            // The suffix is static on the game class, so each new LayoutConfig overwrites it for
            // every reader.
            WordBurstGame.assetSuffix = "_A";
            System.out.println("YOUR RATIO IS 3:4");
            screenWidth = 960; //1280 - 320[160+160]
            // The integer halving runs before the division by 100f. For 960: (1280 - 960) / 2 =
            // 160, giving -1.6. For 1080 the result is -1.0, for 1152 it is -0.64, and for 1200 it
            // is -0.4. For 1280 and 1440 the result is fixed at 0.
            offsetX = -((1280 - screenWidth)/2)/100f;
            rowHeight = 116;
            halfRowHeight = 58;
            gap = 17;
            boardHeight = 169;
            tileSize = 67;
            scale = 1.04f;
            circleRatio = 3.15f;
            // Derived from the width, for example (960 - 165) / 100f = 7.95. The submit X position
            // follows the same pattern: 960 - 167 = 793.
            titleX = (screenWidth-165)/100f;
            fontScale = 0.73f;
            submitX = screenWidth - 167;
            labelScale = 0.53f;
            hoverScale = 0.7f;
            pressScale = 0.42f;
            timerX = 70;
            submitY = 67;
            bonusX = 470;
            timerScale = 0.46f;
            animationDuration = 125;
            bonusRowY = 470;
            bonusY = 460;
            fps = 60;
            wideLayout = false;
            showHint = true;
            showTimer = true;
            shadowSize = 7.84f;
            mainImagePath = "images//WORD_BUST_GAME_UPDATE3isto4.png";
            grayImagePath = "images//WORD_BUST_GAME_UPDATE3isto4_GRAY.png";
            // The texture is loaded with mipmaps and belongs to this object until reset disposes
            // it. The 3:4, 9:16 and final branches force Linear filtering. The other branches use
            // the game's shared filters.
            mainTexture = new Texture(Gdx.files.internal(mainImagePath), true);
            mainTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            submitImagePath = "images//submit3isto4.png";
            submitGrayImagePath = "images//submit3isto4_GRAY.png";
            pressImagePath = "images//press-buttons//submit3isto4-press.png";
            buttonShape = new Rect(0.7f, 0.12f, 5.8f, 0.72f);
        } else if (v >= 0.6666666666666666) { // 2:3
            WordBurstGame.assetSuffix = "_B";
            System.out.println("YOUR RATIO IS 2:3");
            screenWidth = 1080;
            offsetX = -((1280 - screenWidth)/2)/100f;
            rowHeight = 116;
            halfRowHeight = 58;
            gap = 17;
            boardHeight = 264;
            scale = 1.99f;
            circleRatio = 3.15f;
            titleX = (screenWidth-183)/100f;
            tileSize = 83;
            fontScale = 0.73f;
            submitX = screenWidth - 191;
            labelScale = 0.53f;
            hoverScale = 0.53f;
            pressScale = 0.43f;
            timerX = 101;
            submitY = 108;
            bonusX = 0;
            timerScale = 0.65f;
            animationDuration = 360;
            bonusRowY = 470;
            bonusY = 0;
            fps = 60;
            wideLayout = true;
            showHint = false;
            showTimer = true;
            shadowSize = 8.8f;
            mainImagePath = "images//WORD_BUST_GAME_UPDATE2isto3.png";
            grayImagePath = "images//WORD_BUST_GAME_UPDATE2isto3_GRAY.png";
            mainTexture = new Texture(Gdx.files.internal(mainImagePath), true);
            mainTexture.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
            submitImagePath = "images//submit2isto3.png";
            submitGrayImagePath = "images//submit2isto3_GRAY.png";
            pressImagePath = "images//press-buttons//submit2isto3-press.png";
            buttonShape = new Rect(0.7f, 0.12f, 5.8f, 0.72f);
        } else if (v >= 0.625) { // 5/8 = 0.625
            WordBurstGame.assetSuffix = "_C";
            System.out.println("YOUR RATIO IS 5:8");
            screenWidth = 1152;
            offsetX = -((1280 - screenWidth)/2)/100f;
            rowHeight = 116;
            halfRowHeight = 58;
            gap = 17;
            boardHeight = 282;
            tileSize = 83;
            scale = 2.18f;
            circleRatio = 3.15f;
            titleX = (screenWidth-177)/100f;
            fontScale = 0.75f;
            submitX = screenWidth - 205;
            labelScale = 0.52f;
            hoverScale = 0.65f;
            pressScale = 0.47f;
            timerX = 102;
            submitY = 111;
            bonusX = 0;
            timerScale = 0.74f;
            animationDuration = 360;
            bonusRowY = 0;
            bonusY = 0;
            fps = 60;
            wideLayout = true;
            showHint = false;
            showTimer = false;
            shadowSize = 0;
            mainImagePath = "images//WORD_BUST_GAME_UPDATE5isto8.png";
            grayImagePath = "images//WORD_BUST_GAME_UPDATE5isto8_GRAY.png";
            mainTexture = new Texture(Gdx.files.internal(mainImagePath), true);
            mainTexture.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
            submitImagePath = "images//submit5isto8.png";
            submitGrayImagePath = "images//submit5isto8_GRAY.png";
            pressImagePath = "images//press-buttons//submit5isto8-press.png";
            buttonShape = new Rect(0.7f, 0.12f, 5.8f, 0.72f);
        } else if (v >= 0.6) {// 3:5 = 0.6
            WordBurstGame.assetSuffix = "_D";
            System.out.println("YOUR RATIO IS 3:5");
            screenWidth = 1200;
            offsetX = -((1280 - screenWidth)/2)/100f;
            rowHeight = 125;
            halfRowHeight = 62;
            // From this ratio down, the gap is -1 and the row height is 125; the narrower branches
            // use 17 and 116.
            gap = -1;
            boardHeight = 288;
            tileSize = 79;
            scale = 2.24f;
            circleRatio = 3.14f;
            titleX = (screenWidth-177)/100f;
            fontScale = 0.75f;
            submitX = screenWidth - 201;
            labelScale = 0.52f;
            hoverScale = 0.65f;
            pressScale = 0.47f;
            timerX = 110;
            submitY = 118;
            bonusX = 0;
            timerScale = 0.74f;
            animationDuration = 360;
            bonusRowY = 0;
            bonusY = 0;
            fps = 60;
            wideLayout = true;
            showHint = false;
            showTimer = false;
            shadowSize = 0;
            mainImagePath = "images//WORD_BUST_GAME_UPDATE3isto5.png";
            grayImagePath = "images//WORD_BUST_GAME_UPDATE3isto5_GRAY.png";
            mainTexture = new Texture(Gdx.files.internal(mainImagePath), true);
            mainTexture.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
            submitImagePath = "images//submit3isto5.png";
            submitGrayImagePath = "images//submit3isto5_GRAY.png";
            pressImagePath = "images//press-buttons//submit3isto5-press.png";
            buttonShape = new Rect(0.47f, 0.17f, 6.25f, 0.74f);
        } else if (v >= 0.5625) { // 9:16
            WordBurstGame.assetSuffix = "_E";
            System.out.println("YOUR RATIO IS 9 is to 16: " + v);
            screenWidth = 1280;
            offsetX = 0f;
            gap = -1;
            tileSize = 96;
            boardHeight = 321;
            rowHeight = 125;
            halfRowHeight = 62;
            scale = 2.56f;
            circleRatio = 3.14f;
            titleX = (screenWidth-200)/100f;
            fontScale = 0.88f;
            submitX = screenWidth - 239;
            labelScale = 0.6f;
            hoverScale = 0.72f;
            pressScale = 0.5f;
            timerX = 126;
            submitY = 135;
            bonusX = 0;
            timerScale = 0.8f;
            animationDuration = 360;
            bonusRowY = 0;
            bonusY = 0;
            fps = 60;
            wideLayout = true;
            showHint = false;
            showTimer = false;
            shadowSize = 0;
            mainImagePath = "images//WORD_BUST_GAME_UPDATE9isto16.png";
            grayImagePath = "images//WORD_BUST_GAME_UPDATE9isto16_GRAY.png";
            mainTexture = new Texture(Gdx.files.internal(mainImagePath), true);
            mainTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            submitImagePath = "images//submit9isto16.png";
            submitGrayImagePath = "images//submit9isto16_GRAY.png";
            pressImagePath = "images//press-buttons//submit9isto16-press.png";
            buttonShape = new Rect(0.47f, 0.17f, 6.26f, 0.81f);
        } else { // 9:18
            // This is the only branch with fps 67 and a button shape Y of 1.22.
            WordBurstGame.assetSuffix = "_F";
            System.out.println("YOUR RATIO IS 9 is to 18: " + v);
            screenWidth = 1440;
            offsetX = 0f;
            gap = -1;
            tileSize = 120;
            boardHeight = 426;
            rowHeight = 125;
            halfRowHeight = 62;
            scale = 3.61f;
            circleRatio = 3.14f;
            titleX = (screenWidth-230)/100f;
            fontScale = 0.88f;
            submitX = screenWidth - 269;
            labelScale = 0.6f;
            hoverScale = 0.72f;
            pressScale = 0.5f;
            timerX = 231;
            submitY = 240;
            bonusX = 0;
            timerScale = 0.8f;
            animationDuration = 360;
            bonusRowY = 0;
            bonusY = 0;
            fps = 67;
            wideLayout = true;
            showHint = false;
            showTimer = false;
            shadowSize = 0;
            mainImagePath = "images//WORD_BUST_GAME_UPDATE9isto18.png";
            grayImagePath = "images//WORD_BUST_GAME_UPDATE9isto18_GRAY.png";
            mainTexture = new Texture(Gdx.files.internal(mainImagePath), true);
            mainTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            submitImagePath = "images//submit9isto18.png";
            submitGrayImagePath = "images//submit9isto18_GRAY.png";
            pressImagePath = "images//press-buttons//submit9isto18-press.png";
            buttonShape = new Rect(0.47f, 1.22f, 6.26f, 0.81f);
        }
        // Computed after whichever branch ran. Examples: 169 + 6 * 116 = 865 for 3:4, 321 + 6 *
        // 125 = 1071 for 9:16, and 426 + 750 = 1176 for the final branch.
        totalHeight = boardHeight + (6 * rowHeight);
    }

    public int getSubmitY() {
        return submitY;
    }

    public int getSubmitX() {
        return submitX;
    }

    public float getCircleRatio() {
        return circleRatio;
    }

    public int getBonusY() {
        return bonusY;
    }

    public int getBonusRowY() {
        return bonusRowY;
    }

    public int getBonusX() {
        return bonusX;
    }

    public float getShadowSize() {
        return shadowSize;
    }

    public String getSubmitGrayImagePath() {
        return submitGrayImagePath;
    }

    /**
     * Zeroes every number and disposes the button shape and the texture. Afterwards getters return
     * 0, false or null, and nothing reloads the values. assetSuffix is left unchanged.
     */
    public void reset() {
        screenWidth = 0;
        rowHeight = 0;
        gap = 0;
        totalHeight = 0;
        tileSize = 0;
        submitX = 0;
        timerX = 0;
        submitY = 0;
        bonusRowY = 0;
        bonusY = 0;
        bonusX = 0;
        animationDuration = 0;
        fps = 0;
        halfRowHeight = 0;
        offsetX = 0f;
        boardHeight = 0;
        scale = 0f;
        circleRatio = 0;
        titleX = 0f;
        fontScale = 0f;
        labelScale = 0f;
        hoverScale = 0f;
        pressScale = 0f;
        timerScale = 0f;
        shadowSize = 0f;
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
        if (wideLayout) {
            wideLayout = false;
        }
        if (showHint) {
            showHint = false;
        }
        if (showTimer) {
            showTimer = false;
        }
        if (buttonShape != null) {
            buttonShape.dispose();
            buttonShape = null;
        }
        if (mainTexture != null) {
            mainTexture.dispose();
            mainTexture = null;
        }
    }

    public int getHalfRowHeight() {
        return halfRowHeight;
    }

    public boolean isWideLayout() {
        return wideLayout;
    }

    public boolean isShowHint() {
        return showHint;
    }

    public boolean isShowTimer() {
        return showTimer;
    }

    public float getLabelScale() {
        return labelScale;
    }

    public float getPressScale() {
        return pressScale;
    }

    public float getHoverScale() {
        return hoverScale;
    }

    public float getFontScale() {
        return fontScale;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public int getFps() {
        return fps;
    }

    public Rect getButtonShape() {
        return buttonShape;
    }

    public String getSubmitImagePath() {
        return submitImagePath;
    }

    public String getPressImagePath() {
        return pressImagePath;
    }

    public float getScale() {
        return scale;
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

    /**
     * The caller must not dispose this texture; reset does so and then returns null from here.
     */
    public Texture getMainTexture() {
        return mainTexture;
    }

    public int getScreenWidth() {
        return screenWidth;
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

    public float getTitleX() {
        return titleX;
    }

    public float getTimerX() {
        return timerX;
    }

    public float getTimerScale() {
        return timerScale;
    }
}
