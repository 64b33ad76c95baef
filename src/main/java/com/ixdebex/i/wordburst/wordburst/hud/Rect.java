package com.ixdebex.i.wordburst.wordburst.hud;

/**
 * Plain float rectangle. dispose() zeroes all four fields, after which every getter returns 0.
 */
public class Rect implements com.badlogic.gdx.utils.Disposable {
	private float x,
				  y,
				  width,
				  height;
	
	public Rect(float x,
			float y,
			float width,
			float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	public float getX() {
		return x;
	}
	
	public float getY() {
		return y;
	}
	
	@Override
	public void dispose() {
		x = 0;
		y = 0;
		width = 0;
		height = 0;
	}

	public float getWidth() {
		return width;
	}
	
	public float getHeight() {
		return height;
	}
}
