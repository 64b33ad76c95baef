package com.ixdebex.wordburst.splash.stage;

/**
 * A stage of the game that can be updated each frame, switched on and off
 * and disposed of.
 */

public interface Stage {

	/**
	 * Advances the stage by the given time step.
	 */
	public void update(float delta);

	/**
	 * Sets the active state of the stage.
	 */
	public void setActive(boolean active);

	/**
	 * Releases the resources held by the stage.
	 */
	public void dispose();
		
	/*
	 * Returns the active state of the stage object.
	 */
	public boolean isActive();

}
