/*
 * Drives the game from the menu into play and back out with the back key, checking the controller
 * state, the menu and the HUD after each press. It then walks the exit dialog twice: no returns to
 * the menu with the activity still running, and yes leaves the activity finishing one frame later.
 */
package com.ixdebex.wordburst.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdebex.i.wordburst.wordburst.game.GameController;
import com.ixdebex.i.wordburst.wordburst.game.GameController.GameState;
import com.ixdebex.i.wordburst.wordburst.screen.GameScreen;

import org.junit.Test;

/** Job 11: the back key leaves a game for the menu; on the menu it asks to exit, no stays, yes closes the app. */
public class BackKeyTest extends GameTest {
	@Test
	public void backLeavesTheGameThenAsksToExit() {
		game = InGame.menu();
		GameScreen screen = game.screen();
		game.tap(screen.getMainMenu().getPlayButton());
		// Both the state and the end of the transition are awaited, so the back press below meets
		// a game at rest rather than one still fading in.
		assertTrue(game.waitFor(200, () -> GameController.state == GameState.GAME && !screen.isTransitionActive()));

		game.host.back();
		assertTrue(game.waitFor(60, () -> GameController.state == GameState.MAIN && !screen.isTransitionActive()));
		assertTrue(screen.getMainMenu().isActive());
		assertFalse(screen.getGameHud().isVisible());
		// Twenty idle frames let the menu finish coming in before the next back press opens the
		// exit dialog.
		game.host.frames(20);

		game.host.back();
		assertEquals(GameState.EXIT_DIALOG, GameController.state);
		assertTrue(screen.isHudVisible());
		game.tap(screen.getNoSprite()); // no
		assertEquals(GameState.MAIN, GameController.state);
		assertFalse(screen.isHudVisible());
		assertFalse(game.host.activity.isFinishing());

		game.host.back();
		assertEquals(GameState.EXIT_DIALOG, GameController.state);
		game.tap(screen.getYesSprite()); // yes
		game.host.frame();
		assertTrue("the app closes", game.host.activity.isFinishing());
	}
}
