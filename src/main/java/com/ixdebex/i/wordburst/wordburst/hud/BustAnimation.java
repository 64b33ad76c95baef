/*
 * Plays a short burst animation at a fixed spot on a shared batch. The constructor cuts frames
 * from the "bust" atlas region. show() or setActive(true) rewinds it, update(delta) advances the
 * clock and moves the sprite, and draw(delta) renders the current frame while active. Callers poll
 * isFinished() to learn when the last frame is reached.
 */
package com.ixdebex.i.wordburst.wordburst.hud;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.ixdebex.i.wordburst.wordburst.WordBurstGame;
import com.ixdebex.i.wordburst.wordburst.board.GameBoard;

public class BustAnimation implements Disposable {

    public BustAnimation(float x, float y, Batch batch) {
        this.startX = x;
        this.startY = y;
        this.batch = batch;
        TextureAtlas.AtlasRegion region = GameBoard.smokeBustAtlas.findRegion("bust");
        Array<TextureRegion> frames = new Array<>(TextureRegion.class);
        int counter = 0;
        // The counter runs from 0 to 12, which makes 13 frames with y offsets from 0 to 1800.
        while(counter < 13){
            // Each frame is a 150x150-pixel square at x 0 and y counter*150 inside the region, so
            // the region is read as a vertical strip.
            TextureRegion regionFrame = new TextureRegion(region, 0, counter * 150, 150, 150);
            regionFrame.getTexture().setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
            frames.add(regionFrame);
            ++counter;
        }
        animation = new Animation<>(FRAME_DURATION, frames);
        frames.clear();
        this.sprite = new Sprite();
        // Bounds are in world units, 1.35 by 1.35, not the 150-pixel source size.
        sprite.setBounds(0, 0, BURST_SIZE, BURST_SIZE);
        sprite.setPosition(x, y);
        sprite.setRegion(getFrame(0));
    }

    private float startX, startY;
    private boolean active;
    private Animation<TextureRegion> animation;
    private static final float FRAME_DURATION = 0.05f;
    private static final float BURST_SIZE = 1.35f;
    private float time;
    private Sprite sprite;
    private Batch batch;

    public void show(){setActive(true);}

    public void draw(float delta) {
        if(active) {
            sprite.draw(batch);
        }
    }

    public void setActive(boolean b){
        active = b;
        if(active){
            // Rewinding clears the clock and puts the sprite back at its start corner on frame 0,
            // so a replay does not begin mid-animation or already drifted.
            time = 0;
            sprite.setPosition(startX, startY);
            sprite.setRegion(getFrame(0));
        }
    }

    public TextureRegion getFrame(float stateTime) {
        // This is a looping lookup at 0.05 s per frame: time 0.32 gives frame 6, and time 0.72
        // wraps past frame 12 to frame 1.
        TextureRegion frame = animation.getKeyFrame(stateTime, true);
        frame.getTexture().setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
        return frame;
    }

    /**
     * getKeyFrameIndex follows the animation's play mode, not a looping flag. In libGDX's default
     * NORMAL mode it clamps at index 12, so this turns true from about 0.6 s (12 x 0.05) and stays
     * true while the clock runs on.
     */
    public boolean isFinished(){return animation.getKeyFrameIndex(time) == animation.getKeyFrames().length - 1;}

    @Override
    public void dispose() {
        // Only drops references and resets values. The frames come from GameBoard.smokeBustAtlas,
        // so no texture is released here.
        if(active){active = false;}
        if(animation != null){animation = null;}
        if(sprite != null){sprite = null;}
        if(batch != null){batch = null;}
        startX = 0;
        startY = 0;
        time = 0;
    }

    public void update(float delta) {
        if(active){
            time += delta;
            // The sprite drifts down and left by one world unit per second on the clock, e.g. 0.3
            // units on each axis after 0.3 s.
            sprite.setPosition(startX - time, startY - time);
            sprite.setRegion(getFrame(time));
        }
    }

    public boolean isActive(){return active;}
}
