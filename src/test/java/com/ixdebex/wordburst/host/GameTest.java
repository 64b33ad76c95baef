/*
 * Holds the one game each test launches, so a single After hook can close it; a test that never
 * sets game skips the close.
 */
package com.ixdebex.wordburst.host;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A test that runs the game under Robolectric. The game it launched is closed after each test, passed or failed, so
 * that no running game's statics carry into the next test (Robolectric keeps libGDX statics in one JVM).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	/** The game under test, as the test launched it (InGame.launch, menu or play). */
	protected InGame game;

	@After
	public void closeGame() {
		if (game != null) game.close();
	}
}
