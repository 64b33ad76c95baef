/*
 * Declares a single no-argument method, play, for an implementer to supply.
 */
package com.ixdebex.i.wordburst.wordburst.hud;

public interface Callback {
	public void play();
}
