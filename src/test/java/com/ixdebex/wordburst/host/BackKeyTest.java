package com.ixdebex.wordburst.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdebex.i.wordburst.wordburst.game.GameController;
import com.ixdebex.i.wordburst.wordburst.game.GameController.GameState;
import com.ixdebex.i.wordburst.wordburst.screen.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the back key leaves a game for the menu; on the menu it asks to exit, no stays, yes closes the app. */
@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {
	@Test
	public void backLeavesTheGameThenAsksToExit() {
		GameHost host = MainMenuTest.menu();
		GameScreen screen = SpritePoint.screen(host);
		SpritePoint.tap(host, screen.getBoardView().getPlayGroup());
		assertTrue(SpritePoint.waitFor(host, 200, () -> GameController.state == GameState.GAME && !screen.isTransitionActive()));

		host.back();
		assertTrue(SpritePoint.waitFor(host, 60, () -> GameController.state == GameState.MAIN && !screen.isTransitionActive()));
		assertTrue(screen.getBoardView().isActive());
		assertFalse(screen.getGameHud().isVisible());
		host.frames(20);

		host.back();
		assertEquals(GameState.EXIT_DIALOG, GameController.state);
		assertTrue(screen.isHudVisible());
		SpritePoint.tap(host, screen.getSecondaryStage()); // no
		assertEquals(GameState.MAIN, GameController.state);
		assertFalse(screen.isHudVisible());
		assertFalse(host.activity.isFinishing());

		host.back();
		assertEquals(GameState.EXIT_DIALOG, GameController.state);
		SpritePoint.tap(host, screen.getYesNoStage()); // yes
		host.frame();
		assertTrue("the app closes", host.activity.isFinishing());
		host.close();
	}
}
