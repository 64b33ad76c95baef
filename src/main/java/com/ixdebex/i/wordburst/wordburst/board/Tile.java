/*
 * Represents one letter block on a word board as a libGDX sprite. It owns the block's back and
 * letter textures, plus a set of looping effect animations cut from atlases held statically by
 * GameBoard. Each frame, update() places every sprite around the tile's center and runs a
 * four-phase wobble while the tile is moving. It also counts hits toward an unlock threshold for
 * the tile type and, for fire tiles that come to rest, calls back into GameBoard. update() sets
 * pendingCheck, which updateFireState() later consumes, and the posY saved at the end of update()
 * is what later calls treat as "not moved". The static chance setters feed rollSpecialTile(), and
 * reset() disposes the textures and clears the tile's state.
 */
package com.ixdebex.i.wordburst.wordburst.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.ixdebex.i.wordburst.wordburst.WordBurstGame;

import java.util.Random;

/**
 * Because this extends Sprite, the tile's own region is its back texture. The letter is drawn by
 * the separate blockSprite over the same bounds, and each effect has its own sprite that is
 * positioned relative to the tile's center.
 */
public class Tile extends Sprite {
    /**
     * Tile edge length taken from the layout at construction; every bound divides it by 100, so a
     * size of 100 gives a 1.0 by 1.0 world-unit tile.
     */
    private int size = WordBurstGame.layout.getTileSize();
    /**
     * Wobble step in hundredths of a world unit; startMoving sets it, and each counted hit raises
     * it while the tile is moving.
     */
    private int speed = 1;

    public enum Direction {
        NORTH, SOUTH, NORTH_EAST, SOUTH_EAST, NORTH_WEST, SOUTH_WEST, NONE
    }

    /**
     * Starts true; within this class only reset() sets it false.
     */
    public boolean enabled = true;
    /**
     * updateFalling keeps this in line with motion. Since it starts true, it turns false on the
     * first interactive update whose posY equals the value saved at the end of the previous
     * update.
     */
    public boolean falling = true;

    /**
     * Supplies the 1 to 100 dice roll in rollSpecialTile.
     */
    private Random random = new Random();

    //positions
    public float posX;
    /**
     * Center of the tile in world units. Every sprite is placed by subtracting half its size from
     * these values, so they mark the middle of the tile, not its corner.
     */
    public float posY;

    /**
     * Grid cell of the tile. A fire tile addresses the cell at row - 1 when igniting and when
     * resetting.
     */
    private int column;
    private int row;
    /**
     * When false, update skips all falling, hit, unlock and fire logic, and showArrow does
     * nothing.
     */
    public boolean interactive;

    private Texture backTexture;
    private Texture letterTexture;
    private Texture arrowTexture;

    private Animation<TextureRegion> burnAnim;
    private Animation<TextureRegion> lightGlowAnim;
    private Animation<TextureRegion> greenGlowAnim;
    private Animation<TextureRegion> hintGlowAnim;
    private Animation<TextureRegion> bustAnim;
    private Animation<TextureRegion> glowAnim;
    private Animation<TextureRegion> fireAnim;

    /**
     * The posY saved at the end of the last update call; equality with posY means the tile did not
     * move between two updates.
     */
    public float lastPosY;

    /**
     * Set by ignoreNextRelease and cleared by the next handleTouch, which then does nothing else.
     */
    private boolean ignoreNext;


    private boolean hinted;
    private boolean busted;
    private boolean moving;
    private boolean glowing;
    private boolean burning;
    private boolean greenLit;
    private boolean arrowShown;

    /**
     * Wobble state. After startMoving exactly one of these four flags is true, and update passes
     * it along in the order one, two, three, four, then back to one; resetMotion clears all four.
     */
    private boolean phaseOne;
    private boolean phaseTwo;
    private boolean phaseThree;
    private boolean phaseFour;
    private boolean highlighted;
    private boolean pendingCheck;

    /**
     * Wobble displacement in hundredths of a world unit, added to the draw position while moving.
     */
    private int offsetX;
    private int offsetY;

    /**
     * Hits counted by update; compared against the threshold for the current tileType to set
     * unlocked.
     */
    private int hitCount;

    /**
     * Returned by hashCode; 0 until setIndex is called and again after reset.
     */
    private int index;

    private Tile linkedTile;
    /**
     * The tile given to the last setHighlighted call; null when a fire tile highlights itself.
     */
    private Tile hintSource;

    public Sprite burnSprite;
    public Sprite lightSprite;
    public Sprite greenGlowSprite;
    public Sprite hintSprite;
    public Sprite bustSprite;
    public Sprite glowSprite;
    public Sprite arrowSprite;
    public Sprite blockSprite;

    /**
     * Type key, such as "tile", "tile_green", "tile_fire" or "tile_ash". It picks the textures and
     * the unlock threshold, and setTileType reads the old value before overwriting it.
     */
    public String tileType;
    private String letter;

    public boolean matched;
    public boolean selected;
    public boolean locked;
    public boolean lit;
    /**
     * Either 0 or 1, so several markHit calls between two updates count as one hit.
     */
    public int pendingHit;
    public boolean lightReady;
    public boolean unlocked;
    public boolean flagged;

    private float arrowX;
    private float arrowY;
    /**
     * Seconds since setBusted(true) zeroed it; updateBust adds each frame's delta.
     */
    private float burnTimer;

    /**
     * Set to .3 at construction and when a fire tile comes to rest, and to 0 by reset; this class
     * only stores it.
     */
    public float fallSpeed;

    /**
     * Percent chances shared by every tile through static fields. rollSpecialTile tests them with
     * a strict less-than and zeroes each one that succeeds.
     */
    private static int greenChance; //out of 100
    private static int goldChance; //out of 100
    private static int sapphireChance; //out of 100
    private static int diamondChance; //out of 100

    /**
     * Shared animation clocks read by the frame getters, so every tile shows the same frame of a
     * given effect at the same moment; this class never advances them.
     */
    public static float animTime;
    public static float burnTime;

    public static int fireChance;

    public Tile(int x, int y, int column, int row, String tileType, String letter, boolean interactive, boolean forceUnlock) {

        // Inputs are scaled by 1/100, so x = 250 and y = 130 give a center of (2.5, 1.3).
        posX = (x / 100f);
        posY = (y / 100f);
        this.column = column;
        this.row = row;
        this.interactive = interactive;
        // Both sprites must exist before setTileType sets the letter region on blockSprite and
        // before initGlowSprite sizes glowSprite.
        blockSprite = new Sprite();
        glowSprite = new Sprite();
        blockSprite.setBounds(0, 0, (size / 100f), (size / 100f));
        blockSprite.setOriginCenter();

        // The tile's bounds are set before the init calls because they use getWidth() and
        // getHeight() to place the effect sprites.
        setBounds(0, 0, size / 100f, size / 100f);
        this.tileType = tileType;
        // With no letter given, one is drawn from GameBoard.letters at the index returned by
        // nextRandom.
        if (letter == null) {
            this.letter = GameBoard.letters[GameBoard.nextRandom()];
        } else {
            this.letter = letter;
        }

        // Tiles created in row 0 start locked unless forceUnlock is passed.
        if (row == 0 && !forceUnlock) {
            locked = true;
        }

        // The light and green sprites are built before setTileType runs, which calls setGlowing
        // and setGreenLit. Every atlas these methods read from GameBoard must already be loaded.
        initLightAnim();
        initGreenGlowAnim();
        initHintAnim();
        initBustAnim();
        setTileType(this.tileType, false);
        initGlowSprite();
        initBurnAnim();
        fallSpeed = .3f;

        //arrow
        arrowSprite = new Sprite();
        // Centers the rotation and scale origin on the bounds set above.
        setOriginCenter();
    }

    /**
     * Zeroes every special-tile chance for all tiles at once, since the fields are static.
     */
    public static void resetChances() {
        fireChance = 0;
        greenChance = 0;
        goldChance = 0;
        sapphireChance = 0;
        diamondChance = 0;
    }

    /**
     * falling follows motion. It becomes true when posY differs from lastPosY and false when the
     * tile rests; each branch returns early when the state already matches.
     */
    private void updateFalling() {

        boolean requiredFallingState;
        if (lastPosY == posY) {
            if (!falling) return;
            requiredFallingState = false;
        } else {
            if (!falling) requiredFallingState = true;
            else return;
        }
        falling = requiredFallingState;
    }


    private void initGlowSprite() {
        Array<TextureRegion> glowFrames = new Array<>();
        // Throws if GameBoard.fireGlowAtlas has not been loaded before a tile is constructed.
        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion atlasRegion = GameBoard.fireGlowAtlas.findRegion("glow");
        // i runs from 0 to 8, giving 9 entries 145 square with y offsets from 0 to 1160.
        for (int i = 0; i < 9; i++) {
            glowFrames.add(new TextureRegion(atlasRegion, 0, i * 145, 145, 145));
        }

        // Nine frames at 0.1 s each make one loop last 0.9 s.
        glowAnim = new Animation<>(.1f, glowFrames);
        glowFrames.clear();
        // With a tile size of 100, the glow is 1.2 units square. It is offset by .1 on each axis
        // so it extends 0.1 past every edge of the 1.0 tile and shares its center.
        glowSprite.setBounds(0, 0, (WordBurstGame.layout.getTileSize() + 20) / 100f, (WordBurstGame.layout.getTileSize() + 20) / 100f);
        glowSprite.setPosition(posX - (getWidth() / 2) - .1f, posY - (getHeight() / 2) - .1f);
        glowSprite.setRegion(getGlowFrame(0f));
    }

    /**
     * This is the moving variant of updateGlow. It adds the wobble displacement so the glow
     * follows the shaking tile, and it runs only while highlighted.
     */
    private void layoutGlowSprite(float deltaTime, float blockDiffx, float blockDiffy) {
        if (isHighlighted()) {
            glowSprite.setPosition(posX - (getWidth() / 2) - .1f + blockDiffx, posY - (getHeight() / 2) - .1f + blockDiffy);
            glowSprite.setRegion(getGlowFrame(deltaTime));
        }
    }

    public static void setFireChance(int chance) {
        fireChance = chance;
    }

    /**
     * The moving variant of updateLight. The light sprite is 0.4 larger than the tile, so a .2
     * offset keeps it centered before the wobble is added.
     */
    private void layoutLightSprite(float deltaTime, float blockDiffx, float blockDiffy) {
        if (glowing) {
            lightSprite.setPosition(posX - (getWidth() / 2) - .2f + blockDiffx, posY - (getHeight() / 2) - .2f + blockDiffy);
            lightSprite.setRegion(getLightFrame(deltaTime));
        }
    }

    public static void setGreenChance(int chance) {
        greenChance = chance;
    }

    public static void setGoldChance(int chance) {
        goldChance = chance;
    }

    public static void setSapphireChance(int chance) {
        sapphireChance = chance;
    }

    public static void setDiamondChance(int chance) {
        diamondChance = chance;
    }

    private void updateGlow(float deltaTime) {
        if (isHighlighted()) {
            glowSprite.setPosition(posX - (getWidth() / 2) - .1f, posY - (getHeight() / 2) - .1f);
            glowSprite.setRegion(getGlowFrame(deltaTime));
        }
    }

    /**
     * Places the 2.05 by .5 burn strip .4 left of the tile's left edge and .24 below its bottom
     * edge.
     */
    private void updateBurn(float deltaTime) {
        if (burning) {
            burnSprite.setPosition(posX - (getWidth() / 2) - .4f, posY - (getWidth() / 2) - .24f);
            burnSprite.setRegion(getBurnFrame(deltaTime));
        }
    }

    private void updateLight(float deltaTime) {
        if (glowing) {
            lightSprite.setPosition(posX - (getWidth() / 2) - .2f, posY - (getHeight() / 2) - .2f);
            lightSprite.setRegion(getLightFrame(deltaTime));
        }
    }

    private void updateGreen(float deltaTime) {
        if (greenLit) {
            greenGlowSprite.setPosition(posX - (getWidth() / 2) - .1f, posY - (getHeight() / 2) - .1f);
            greenGlowSprite.setRegion(getGreenGlowFrame(deltaTime));
        }
    }

    private void updateHint(float deltaTime) {
        if (hinted) {
            hintSprite.setPosition(posX - (getWidth() / 2), posY - (getHeight() / 2));
            hintSprite.setRegion(getHintFrame(deltaTime));
        }
    }

    /**
     * Only the bust effect keeps its own timer, which setBusted(true) zeroes so the timer starts
     * from the moment of busting.
     */
    private void updateBust(float deltaTime) {
        if (busted) {
            burnTimer += deltaTime;
            bustSprite.setPosition(posX - (getWidth() / 2) - .2f, posY - (getHeight() / 2) - .35f);
            bustSprite.setRegion(getBustFrame(burnTimer));
        }
    }

    public int getColumn() {
        return column;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    public int getHitCount() {
        return hitCount;
    }

    public Tile getHintSource() {
        return hintSource;
    }

    public boolean isHighlighted() {
        return highlighted;
    }


    public void initBurnAnim() {
        Array<TextureRegion> burnFrames = new Array<>();
        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion atlasRegion = GameBoard.burnDownAtlas.findRegion("burn_down");
        int yOffset;
        // i runs from 0 to 23, giving 24 entries of 205 by 50 with y offsets from 0 to 1150.
        for (int i = 0; i < 24; i++) {
            yOffset = i * 50;
            burnFrames.add(new TextureRegion(atlasRegion, 0, yOffset, 205, 50));
        }
        // Twenty-four frames at 0.005 s each make a 0.12 s loop, keyed by the static burnTime
        // rather than animTime.
        burnAnim = new Animation<>(.005f, burnFrames);
        burnFrames.clear();
        burnSprite = new Sprite();
        // At the 1/100 scale, 2.05 by .5 matches the 205 by 50 source frames.
        burnSprite.setBounds(0, 0, 2.05f, .5f);
        burnSprite.setPosition(posX - (getWidth() / 2) - .4f, posY - (getWidth() / 2) - .24f);
        burnSprite.setRegion(getBurnFrame(0f));
    }

    public boolean isBurning() {
        return burning;
    }

    public void initLightAnim() {
        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion atlasRegion = GameBoard.lightGlowAtlas.findRegion("light_glow");
        Array<TextureRegion> lightFrames = new Array<>();
        // Nine frames of 165 square stacked vertically in the atlas region, with y offsets from 0
        // to 1320.
        for (int i = 0; i < 9; i++) {
            TextureRegion sprite = new TextureRegion(atlasRegion, 0, i * 165, 165, 165);
            sprite.getTexture().setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
            lightFrames.add(sprite);
        }
        // Nine frames at 0.15 s make a 1.35 s loop.
        lightGlowAnim = new Animation<>(.15f, lightFrames);
        lightFrames.clear();

        lightSprite = new Sprite();


        // Forty units wider than the tile, so with a size of 100 this is 1.4 square, centered by
        // the .2 offset below.
        lightSprite.setBounds(0, 0, (WordBurstGame.layout.getTileSize() + 40) / 100f, (WordBurstGame.layout.getTileSize() + 40) / 100f);
        lightSprite.setPosition(posX - (getWidth() / 2) - .2f, posY - (getHeight() / 2) - .2f);
        lightSprite.setRegion(getLightFrame(0f));
        lightSprite.setOriginCenter();
    }

    public boolean isGlowing() {
        return glowing;
    }

    public void initGreenGlowAnim() {
        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion atlasRegion = GameBoard.greenGlowAtlas.findRegion("green_glow");
        Array<TextureRegion> greenFrames = new Array<>();
        // Nine frames of 145 square, with y offsets from 0 to 1160.
        for (int i = 0; i < 9; i++) {
            TextureRegion sprite = new TextureRegion(atlasRegion, 0, i * 145, 145, 145);
            sprite.getTexture().setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
            greenFrames.add(sprite);
        }
        // Nine frames at 0.15 s make a 1.35 s loop; the sprite is 20 units wider than the tile and
        // centered by a .1 offset.
        greenGlowAnim = new Animation<>(.15f, greenFrames);
        greenFrames.clear();
        greenGlowSprite = new Sprite();
        greenGlowSprite.setBounds(0, 0, (WordBurstGame.layout.getTileSize() + 20) / 100f, (WordBurstGame.layout.getTileSize() + 20) / 100f);
        greenGlowSprite.setPosition(posX - (getWidth() / 2) - .1f, posY - (getHeight() / 2) - .1f);
        greenGlowSprite.setOriginCenter();
        greenGlowSprite.setRegion(getGreenGlowFrame(0f));
    }

    public boolean isGreenLit() {
        return greenLit;
    }

    public void initHintAnim() {
        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion atlasRegion = GameBoard.hintGlowAtlas.findRegion("hint_glow");
        Array<TextureRegion> hintFrames = new Array<>();
        // i runs from 0 to 9, giving 10 entries 125 square.
        for (int i = 0; i < 10; i++) {
            TextureRegion sprite = new TextureRegion(atlasRegion, 0, i * 125, 125, 125);
            sprite.getTexture().setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
            hintFrames.add(sprite);
        }
        // Ten frames at 0.15 s make a 1.5 s loop; the hint sprite matches the tile exactly, so it
        // needs no offset.
        hintGlowAnim = new Animation<>(.15f, hintFrames);
        hintFrames.clear();
        hintSprite = new Sprite();
        hintSprite.setBounds(0, 0, WordBurstGame.layout.getTileSize() / 100f, WordBurstGame.layout.getTileSize() / 100f);
        hintSprite.setPosition(posX - (getWidth() / 2), posY - (getHeight() / 2));
        hintSprite.setRegion(getHintFrame(0f));
    }

    public boolean isHinted() {
        return hinted;
    }

    public Sprite getLightSprite() {
        return lightSprite;
    }

    public Sprite getGreenGlowSprite() {
        return greenGlowSprite;
    }

    public void initBustAnim() {
        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion atlasRegion = GameBoard.smokeAtlas.findRegion("bust");
        Array<TextureRegion> bustFrames = new Array<>();
        // i runs from 0 to 12, giving 13 entries 150 square.
        for (int i = 0; i < 13; i++) {
            TextureRegion sprite = new TextureRegion(atlasRegion, 0, i * 150, 150, 150);
            sprite.getTexture().setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
            bustFrames.add(sprite);
        }
        // Thirteen frames of 150 square at 0.06 s each make a 0.78 s loop.
        bustAnim = new Animation<>(.06f, bustFrames);
        bustFrames.clear();
        bustSprite = new Sprite();
        // A fixed 1.2 square regardless of tile size, placed .2 left of and .35 below the tile's
        // lower-left corner.
        bustSprite.setBounds(0, 0, 1.2f, 1.2f);
        bustSprite.setPosition(posX - (getWidth() / 2) - .2f, posY - (getHeight() / 2) - .35f);
        bustSprite.setRegion(getBustFrame(0f));
    }

    public boolean isBusted() {
        return busted;
    }

    /**
     * Stops the wobble and puts the offsets back to their starting values. The phases stay cleared
     * until startMoving sets phase one again.
     */
    public void resetMotion() {
        moving = false;
        offsetX = -5;
        offsetY = -3;
        phaseOne = false;
        phaseTwo = false;
        phaseThree = false;
        phaseFour = false;
    }


    public boolean isMoving() {
        return moving;
    }

    public Tile getLinkedTile() {
        return linkedTile;
    }

    /**
     * Loads a per-direction arrow image and places it relative to the tile center. It does nothing
     * for non-interactive tiles.
     */
    public void showArrow(Direction direction) {
        if (interactive) {
            // A Texture holds native memory until it is disposed, so the previous arrow image is
            // released before another is loaded.
            if (arrowTexture != null) {
                arrowTexture.dispose();
                arrowTexture = null;
            }
            arrowShown = true;
            String arrowCode;
            // The offsets are in hundredths. For NORTH, -25 and -87 put the .5-wide arrow's
            // lower-left corner at (posX - .25, posY - .87), which centers it horizontally and
            // places it below the center.
            switch (direction) {
                case NORTH:
                    arrowX = -25f;
                    arrowY = -87f;
                    arrowCode = "n";
                    break;
                case SOUTH:
                    arrowX = -25f;
                    arrowY = 43f;
                    arrowCode = "s";
                    break;
                case NORTH_EAST:
                    arrowX = -87f;
                    arrowY = -53f;
                    arrowCode = "ne";
                    break;
                case NORTH_WEST:
                    arrowX = 38f;
                    arrowY = -53f;
                    arrowCode = "nw";
                    break;
                case SOUTH_EAST:
                    arrowX = -87f;
                    arrowY = 5f;
                    arrowCode = "se";
                    break;
                case SOUTH_WEST:
                    arrowX = 38f;
                    arrowY = 5f;
                    arrowCode = "sw";
                    break;
                // NONE loads nothing and sets arrowShown back to false; the old arrow texture has
                // already been disposed above.
                default:
                    arrowShown = false;
                    return;
            }
            com.badlogic.gdx.files.FileHandle arrowFile = Gdx.files.internal("images//arrows//arrow_" + arrowCode + ".png");
            // The second argument requests mipmaps, which the min filter can then use.
            arrowTexture = new Texture(arrowFile, true);
            arrowTexture.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
            arrowSprite.setRegion(arrowTexture);
            arrowSprite.setBounds(0, 0, .5f, .5f);
            // The arrow is placed once here and is not moved by update, so it stays where the tile
            // was at the time of the call.
            arrowSprite.setPosition(posX + arrowX / 100f, posY + arrowY / 100f);
        }
    }

    public void setLinkedTile(Tile linkedTile) {
        this.linkedTile = linkedTile;
    }

    /**
     * Rebuilds both textures for a type. With light set, the back image comes from a "tile_light"
     * folder and the letter from a _WHITE image. This also turns off the glow and green light,
     * which update turns back on for gold, sapphire, diamond and green tiles at rest.
     */
    public void setTileType(String type, boolean light) {
        com.badlogic.gdx.files.FileHandle letterFile;
        lit = light;
        String textureCode = "";
        setGlowing(false);
        setGreenLit(false);
        if (light) {
            textureCode += "_light";
            letterFile = Gdx.files.internal("images//letters//BLOCK_" + letter + "_WHITE.png");
        } else {
            letterFile = Gdx.files.internal("images//letters//BLOCK_" + letter + ".png");
        }

        // Both old textures are disposed first so that repeated type changes do not keep earlier
        // textures alive.
        if (backTexture != null) {
            backTexture.dispose();
            backTexture = null;
        }

        if (letterTexture != null) {
            letterTexture.dispose();
            letterTexture = null;
        }

        switch (type) {
            case "tile_ash":
                com.badlogic.gdx.files.FileHandle backFile;
                // this.tileType still holds the previous type at this point, because it is
                // assigned only at the end. A tile that was gold, sapphire or diamond therefore
                // turns into BLOCK_ASH_2.
                if (this.tileType == "tile_gold" || this.tileType == "tile_sapphire" || this.tileType == "tile_diamond") {
                    backFile = Gdx.files.internal("images//BLOCK_ASH_2.png");
                } else {
                    backFile = Gdx.files.internal("images//BLOCK_ASH.png");
                }


                backTexture = new Texture(backFile, true);
                backTexture.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
                setRegion(backTexture);
                // Ash tiles always use the _GRAY letter, which replaces the plain or _WHITE choice
                // made above.
                letterFile = Gdx.files.internal("images//letters//BLOCK_" + letter + "_GRAY.png");
                break;

            case "tile_fire":
                // The fire type sets no back texture here; the old one is already cleared above.
                // update() passes a fire frame on every call for this type. With light set, the
                // frames come from fireLightAtlas. i runs from 0 to 14, giving 15 entries with y
                // offsets from 0 to 1750 in steps of 125.
                Array<TextureRegion> burnFrames = new Array<>();
                com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion atlasRegion = (light ? GameBoard.fireLightAtlas : GameBoard.fireAtlas).findRegion("fire");
                for (int i = 0; i < 15; i++) {
                    int yOffset = i * 125;
                    TextureRegion sprite = new TextureRegion(atlasRegion, 0, yOffset, 125, 125);
                    sprite.getTexture().setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
                    burnFrames.add(sprite);
                }
                fireAnim = new Animation<>(.08f, burnFrames);
                burnFrames.clear();
                break;

            default:
                // The path is built from the type name. For example, "tile_gold" with light set
                // loads images//tile_gold//tile_light//BLOCK.png.
                com.badlogic.gdx.files.FileHandle backFile2 = Gdx.files.internal("images//" + type + "//tile" + textureCode + "//BLOCK.png");
                backTexture = new Texture(backFile2, true);
                backTexture.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
                setRegion(backTexture);
                break;
        }

        // Every type, fire included, ends by loading the chosen letter texture into blockSprite.
        letterTexture = new Texture(letterFile, true);
        letterTexture.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
        blockSprite.setRegion(letterTexture);
        if (light) {
            blockSprite.setColor(new com.badlogic.gdx.graphics.Color(1f, 1f, 1f, 1f));
        }
        this.tileType = type;
    }

    /**
     * Re-syncs the glow frame and position when highlighting, so the first frame drawn is correct
     * before the next update.
     */
    public void setHighlighted(boolean highlighted, Tile source) {
        hintSource = source;
        if (highlighted) {
            glowSprite.setRegion(getGlowFrame(0));
            glowSprite.setPosition(posX - (getWidth() / 2) - .1f, posY - (getHeight() / 2) - .1f);
        }
        this.highlighted = highlighted;
    }

    /**
     * A pending ignore swallows this single call whatever down is. Otherwise a release clears
     * selected, and either a press or a release queues one hit.
     */
    public void handleTouch(boolean down) {
        if (!ignoreNext) {

            if (!down) {
                selected = false;
            }

            markHit();

        } else {
            ignoreNext = false;
        }
    }

    public void update(float deltaTime) {
        // Fire tiles have no fixed back texture, so their region is replaced by the current fire
        // frame on every update.
        switch (tileType) {
            case "tile_fire":
                setRegion(getFireFrame(deltaTime));
                break;
            default:
                break;

        }
        // While moving, the tile, its letter and the glow and light sprites are all drawn at the
        // center plus the wobble offset. Hint, green, burn and bust stay unshifted.
        if (moving) {
            float blockDiffX = offsetX / 100f;
            float blockDiffY = offsetY / 100f;
            // The sprite is drawn at the current offsets, and the phase step below changes them
            // only for the next call.
            float drawX = (posX - (getWidth() / 2) + blockDiffX);
            float drawY = (posY - (getHeight() / 2) + blockDiffY);
            setPosition(drawX, drawY);
            blockSprite.setPosition(drawX, drawY);


            layoutGlowSprite(deltaTime, blockDiffX, blockDiffY);
            layoutLightSprite(deltaTime, blockDiffX, blockDiffY);

            // This traces a small diamond around the center. With speed 1 from (-5, -3), phase one
            // reaches (-1, 1) in four steps. Phase two then reaches (1, -1), phase three moves to
            // (0, -1), and phase four to (-1, 0). From then on the tile cycles between about
            // ±speed on each axis.
            if (phaseOne) {
                offsetX += speed;
                offsetY += speed;
                if (offsetY >= speed) {
                    offsetY = speed;
                    phaseOne = false;
                    phaseTwo = true;
                }
            } else if (phaseTwo) {
                offsetX += speed;
                offsetY -= speed;
                if (offsetX >= speed) {
                    offsetX = speed;
                    phaseTwo = false;
                    phaseThree = true;
                }
            } else if (phaseThree) {
                offsetX -= speed;
                offsetY -= speed;
                if (offsetY <= -speed) {
                    offsetY = -speed;
                    phaseThree = false;
                    phaseFour = true;
                }
            } else if (phaseFour) {
                offsetX -= speed;
                offsetY += speed;
                if (offsetX <= -speed) {
                    offsetX = -speed;
                    phaseFour = false;
                    phaseOne = true;
                }
            }
        } else {
            // A tile at rest snaps back to its exact center, which also drops any wobble offset
            // left over from moving.
            setPosition(posX - (getWidth() / 2), posY - (getHeight() / 2));
            blockSprite.setPosition(posX - (getWidth() / 2), posY - (getHeight() / 2));
            updateGlow(deltaTime);
            updateLight(deltaTime);
        }
        updateGreen(deltaTime);
        updateHint(deltaTime);
        updateBurn(deltaTime);
        updateBust(deltaTime);


        // Falling, hit counting, unlocking and fire behavior all apply only to interactive tiles.
        if (interactive) {
            updateFalling();

            // Hits are counted only while GameBoard.isSafe() returns true; otherwise any selection
            // is dropped.
            if (GameBoard.isSafe()) {
                // A hit counts only for a highlighted tile that is not already selected. Setting
                // selected below blocks a second pass until handleTouch clears it on release.
                if (!selected && isHighlighted()) {
                    if (pendingHit == 1) {
                        hitCount++;
                        // A moving tile shakes harder with each hit; after the second hit, for
                        // example, the speed becomes 3.
                        if (moving) setSpeed(hitCount + 1);
                        // Unlock thresholds rise with rarity: 1 hit for a plain tile, then 2, 3, 4
                        // and 5 for green, gold, sapphire and diamond. Fire and ash tiles have no
                        // threshold here.
                        if (tileType == "tile") {
                            if (hitCount >= 1) {
                                unlocked = true;
                            }
                        } else if (tileType == "tile_green") {
                            if (hitCount >= 2) {
                                unlocked = true;
                            }
                        } else if (tileType == "tile_gold") {
                            if (hitCount >= 3) {
                                unlocked = true;
                            }
                        } else if (tileType == "tile_sapphire") {
                            if (hitCount >= 4) {
                                unlocked = true;
                            }
                        } else if (tileType == "tile_diamond") {
                            if (hitCount >= 5) {
                                unlocked = true;
                            }
                        }
                        // Clearing the pending hit ensures that one queued touch adds exactly one
                        // to hitCount.
                        pendingHit = 0;
                    }
                    // This hands the result of the hit to updateFireState, which runs its checks
                    // once and then clears the flag.
                    pendingCheck = true;
                    selected = true;
                }
            } else {
                if (selected) selected = false;
            }
            if (tileType == "tile_fire") {

                //position changed since the last update
                if (lastPosY != posY) {
                    // A fire tile that moved since the last update drops its highlight and stops
                    // wobbling, unless it sits in row 0.
                    if (highlighted) {
                        setHighlighted(false, null);
                    }
                    if (isMoving() && row != 0) {
                        resetMotion();
                    }
                } else {
                    // When it comes to rest, the unset highlight makes this branch run once. The
                    // tile asks the board to clear burnt tiles and refill, then highlights itself
                    // and ignites the tile directly below it (row - 1) with itself as the source.
                    if (!highlighted) {
                        fallSpeed = .3f;
                        GameBoard.removeBurntTiles();
                        GameBoard.refillBoard();
                        setHighlighted(true, null);
                        GameBoard.igniteTile(getColumn(), getRow() - 1, this);
                    }
                }
            } else if (lastPosY == posY) {

                // Rare tiles start glowing, and green tiles light up, only once they have rested
                // for one full update.
                if (tileType == "tile_diamond" || tileType == "tile_sapphire" || tileType == "tile_gold") {
                    if (!glowing) {
                        setGlowing(true);
                    }
                }
                if (tileType == "tile_green") {
                    if (!greenLit) {
                        setGreenLit(true);
                    }
                }

            }
        }

        // This must stay the last step. updateFalling and both "moved since last update" checks
        // compare posY with the value saved here. A tile counts as resting only when posY is the
        // same on two calls in a row.
        lastPosY = posY;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    /**
     * The sprite is synced before the flag is raised, so the first drawn frame is in place.
     */
    public void setBurning(boolean burning) {
        if (burning) {
            burnSprite.setPosition(posX - (getWidth() / 2) - .4f, posY - (getWidth() / 2) - .24f);
            burnSprite.setRegion(getBurnFrame(0f));
        }
        this.burning = burning;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    /**
     * Moves the light sprite to the tile's current center and resets its frame before showing it.
     */
    public void setGlowing(boolean glowing) {
        if (glowing) {
            lightSprite.setPosition(posX - (getWidth() / 2) - .2f, posY - (getHeight() / 2) - .2f);
            lightSprite.setRegion(getLightFrame(0f));
        }
        this.glowing = glowing;
    }


    /**
     * The frame comes from the shared animTime, looping; the argument plays no part in the result.
     */
    public TextureRegion getFireFrame(float deltaTime) {
        return fireAnim.getKeyFrame(animTime, true);
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Places the green glow at the tile's current center before it is shown.
     */
    public void setGreenLit(boolean greenLit) {
        if (greenLit) {
            greenGlowSprite.setPosition(posX - (getWidth() / 2) - .1f, posY - (getHeight() / 2) - .1f);
            greenGlowSprite.setRegion(getGreenGlowFrame(0f));
        }
        this.greenLit = greenLit;
    }

    /**
     * Looping frame from the shared animTime; the argument plays no part.
     */
    public TextureRegion getGlowFrame(float deltaTime) {
        return glowAnim.getKeyFrame(animTime, true);
    }


    public void setRow(int row) {
        this.row = row;
    }

    /**
     * Zeroing burnTimer restarts the bust timing from this call.
     */
    public void setBusted(boolean busted) {
        if (busted) {
            burnTimer = 0f;
            bustSprite.setPosition(posX - (getWidth() / 2) - .2f, posY - (getHeight() / 2) - .35f);
            bustSprite.setRegion(getBustFrame(0f));
        }
        this.busted = busted;
    }


    /**
     * Uses the separate burnTime clock, so the fast burn loop can run independently of the other
     * effects.
     */
    public TextureRegion getBurnFrame(float deltaTime) {
        return burnAnim.getKeyFrame(burnTime, true);
    }

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }

    /**
     * The filter is applied to the frame's texture each time it is fetched.
     */
    public TextureRegion getLightFrame(float deltaTime) {
        TextureRegion frame = lightGlowAnim.getKeyFrame(animTime, true);
        frame.getTexture().setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
        return frame;
    }


    /**
     * Starts the wobble from offset (-5, -3) in phase one with the given step. Passing 0 would
     * leave the offsets fixed and never finish phase one.
     */
    public void startMoving(int speed) {
        setSpeed(speed);
        offsetX = -5;
        offsetY = -3;
        phaseOne = true;
        phaseTwo = false;
        phaseThree = false;
        phaseFour = false;
        moving = true;


    }

    public TextureRegion getGreenGlowFrame(float deltaTime) {
        TextureRegion frame = greenGlowAnim.getKeyFrame(animTime, true);
        frame.getTexture().setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
        return frame;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Looping frame from the shared animTime; the argument plays no part.
     */
    public TextureRegion getHintFrame(float deltaTime) {
        return hintGlowAnim.getKeyFrame(animTime, true);
    }

    public TextureRegion getBustFrame(float deltaTime) {
        TextureRegion frame = bustAnim.getKeyFrame(animTime, true);
        frame.getTexture().setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
        return frame;
    }

    /**
     * The new letter is assigned at once, so toString reports it right away, while the texture
     * swap waits for the posted runnable. The reloaded letter is always the plain image, with no
     * _WHITE or _GRAY variant.
     */
    public void reloadLetter() {
        letter = GameBoard.letters[GameBoard.nextRandom()];
        // libGDX runs posted runnables on the rendering thread, where textures can be created and
        // disposed.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                letterTexture.dispose();
                letterTexture = null;
                com.badlogic.gdx.files.FileHandle letterFile = Gdx.files.internal("images//letters//BLOCK_" + letter + ".png");
                letterTexture = new Texture(letterFile, true);
                letterTexture.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
                // This corner position holds only until the next update, which resets blockSprite
                // to the tile's centered position.
                blockSprite.setBounds(posX, posY, (WordBurstGame.layout.getTileSize() / 100f), (WordBurstGame.layout.getTileSize() / 100f));
                blockSprite.setRegion(letterTexture);
            }
        });

    }


    /**
     * dice runs from 1 to 100 and each check is strict, so a chance of 30 succeeds on 29 of 100
     * rolls, and 0 never succeeds. The checks run in order, so a later type overwrites an earlier
     * one and diamond wins over all. Each success zeroes that static chance for every tile.
     * Separately, fireRoll gives a 1 in 30 fire roll.
     */
    public void rollSpecialTile() {
        int dice = random.nextInt(100) + 1;
        Random chance = new Random();
        // Fire comes from a separate 1-in-30 roll that is independent of the dice. Either source
        // of fire can still be overwritten by a later chance check in the same call.
        int fireRoll = chance.nextInt(30);

        if (fireRoll == 3 && tileType != "tile_fire") {
            setTileType("tile_fire", false);
        }

        // For example, if greenChance is 50, goldChance is 20 and dice is 10, the tile becomes
        // green and then gold. It ends as gold, and both chances are reset to 0.
        if (dice < fireChance) {
            setTileType("tile_fire", false);
            setFireChance(0);
        }

        if (dice < greenChance) {
            setTileType("tile_green", false);
            setGreenChance(0);
        }

        if (dice < goldChance) {
            setTileType("tile_gold", false);
            setGoldChance(0);
        }
        if (dice < sapphireChance) {
            setTileType("tile_sapphire", false);
            setSapphireChance(0);
        }
        if (dice < diamondChance) {
            setTileType("tile_diamond", false);
            setDiamondChance(0);
        }
    }

    public Sprite getBlockSprite() {
        return blockSprite;
    }

    /**
     * This runs once per counted hit, since update sets pendingCheck. An unlocked, highlighted
     * non-fire tile is matched only if GameBoard.canDrop holds for its cell. A highlighted
     * non-fire tile still short of its hits is flagged instead.
     */
    public void updateFireState() {
        if (pendingCheck) {
            if (unlocked) {
                if (isHighlighted() && tileType != "tile_fire") {
                    if (GameBoard.canDrop(getColumn(), getRow())) {
                        matched = true;
                    }
                }
                // A tile that is unlocked always loses its flag, whether or not it was matched.
                flagged = false;
            } else {
                if (isHighlighted() && tileType != "tile_fire") {
                    flagged = true;
                }
            }
            // Clearing the flag ensures that the checks run once per counted hit, however many
            // times this is called.
            pendingCheck = false;
        }
    }

    /**
     * Hashes by the index from setIndex, so tiles sharing an index share a hash.
     */
    @Override
    public int hashCode() {
        return index;
    }

    /**
     * Returns the letter alone, which is null after reset.
     */
    @Override
    public String toString() {
        return letter;
    }

    /**
     * Makes the next handleTouch call a no-op, whether it is a press or a release.
     */
    public void ignoreNextRelease() {
        ignoreNext = true;
    }

    /**
     * Queues one hit; update counts it only if the tile is highlighted, not selected, and the
     * board is safe.
     */
    public void markHit() {
        pendingHit = 1;
    }

    public void resetHitCount() {
        hitCount = 0;
    }

    public int getRow() {
        return row;
    }

    public void reset() {
        // A fire tile releases the cell it ignited while column and row still hold their values,
        // before they are zeroed below.
        if (tileType == "tile_fire") GameBoard.releaseTile(getColumn(), getRow() - 1);
        // With tileType null, the switch in update would throw, so a tile must not be updated
        // after reset.
        tileType = null;
        letter = null;
        fallSpeed = 0;
        posX = 0;
        posY = 0;
        lastPosY = 0;
        arrowX = 0;
        arrowY = 0;
        burnTimer = 0;
        pendingHit = 0;
        column = 0;
        row = 0;
        speed = 0;
        offsetX = 0;
        offsetY = 0;
        hitCount = 0;
        index = 0;
        size = 0;
        // Every texture the tile loaded is disposed here, and every sprite and animation reference
        // is dropped.
        if (backTexture != null) backTexture.dispose();
        if (letterTexture != null) {
            letterTexture.dispose();
            letterTexture = null;
        }
        if (arrowTexture != null) {
            arrowTexture.dispose();
            arrowTexture = null;
        }
        // Clearing random means rollSpecialTile can no longer be called on this tile.
        random = null;
        burnAnim = null;
        lightGlowAnim = null;
        greenGlowAnim = null;
        hintGlowAnim = null;
        bustAnim = null;
        glowAnim = null;
        fireAnim = null;
        burnSprite = null;
        lightSprite = null;
        greenGlowSprite = null;
        hintSprite = null;
        bustSprite = null;
        glowSprite = null;
        arrowSprite = null;
        blockSprite = null;
        ignoreNext = false;
        arrowShown = false;
        hinted = false;
        busted = false;
        moving = false;
        glowing = false;
        burning = false;
        greenLit = false;
        phaseOne = false;
        phaseTwo = false;
        phaseThree = false;
        phaseFour = false;
        highlighted = false;
        interactive = false;
        matched = false;
        selected = false;
        enabled = false;
        locked = false;
        falling = false;
        lit = false;
        lightReady = false;
        unlocked = false;
        flagged = false;
        if (linkedTile != null) linkedTile = null;
        if (hintSource != null) hintSource = null;
        pendingCheck = false;
    }

    /**
     * True from a showArrow call with a real direction until a NONE call or reset.
     */
    public boolean isArrowShown() {
        return arrowShown;
    }
}
