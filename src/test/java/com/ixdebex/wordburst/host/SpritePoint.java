package com.ixdebex.wordburst.host;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.ixdebex.i.wordburst.wordburst.screen.GameScreen;

import java.util.function.BooleanSupplier;

/** Screen points of the game's sprites (world units through the GameScreen camera), and waiting for the game's state. */
public final class SpritePoint {
	private SpritePoint() {
	}

	public static GameScreen screen(GameHost host) {
		return (GameScreen) ((Game) host.game()).getScreen();
	}

	/** The screen pixel (x right, y down) at the centre of a sprite's bounds, as GameController unprojects touches. */
	public static float[] centre(GameHost host, Sprite sprite) {
		Rectangle r = sprite.getBoundingRectangle();
		Vector3 p = screen(host).getCamera().project(new Vector3(r.x + r.width / 2, r.y + r.height / 2, 0));
		return new float[] {p.x, host.height - p.y};
	}

	public static void tap(GameHost host, Sprite sprite) {
		float[] p = centre(host, sprite);
		host.tap(p[0], p[1]);
	}

	/** Draws frames until the condition holds, at most maxFrames; returns whether it holds. */
	public static boolean waitFor(GameHost host, int maxFrames, BooleanSupplier condition) {
		for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++) host.frame();
		return condition.getAsBoolean();
	}
}
