package com.ixdebex.wordburst.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdebex.i.wordburst.wordburst.game.GameController;
import com.ixdebex.i.wordburst.wordburst.game.GameController.GameState;
import com.ixdebex.i.wordburst.wordburst.game2.MainMenu;
import com.ixdebex.i.wordburst.wordburst.hud.GamePrefs;
import com.ixdebex.i.wordburst.wordburst.screen.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu's rules: a button acts only when pressed and released on it; the back key's cases on the menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuRulesTest {
	@Test
	public void aButtonReleasedOffItDoesNothing() {
		GameHost host = MainMenuTest.menu();
		MainMenu menu = SpritePoint.screen(host).getBoardView();
		float[] speaker = SpritePoint.centre(host, menu.getSpeakerGroup());
		float[] play = SpritePoint.centre(host, menu.getPlayGroup());
		host.drag(speaker[0], speaker[1], 360, 1200);
		host.drag(play[0], play[1], 360, 1200);
		host.drag(360, 1200, play[0], play[1]); // pressed elsewhere, released on play
		host.frames(30);
		assertTrue(GamePrefs.isSound());
		assertEquals(1.85f, menu.getPlayGroup().getX(), 1e-4f);
		assertEquals(GameState.MAIN, GameController.state);
		assertTrue(menu.isActive());
		host.close();
	}

	@Test
	public void backClosesTheExitDialogAndIsIgnoredWhilePlaySlides() {
		GameHost host = MainMenuTest.menu();
		GameScreen screen = SpritePoint.screen(host);
		host.back();
		assertEquals(GameState.EXIT_DIALOG, GameController.state);
		host.back(); // as "no"
		assertEquals(GameState.MAIN, GameController.state);
		assertFalse(screen.isHudVisible());
		assertFalse(host.activity.isFinishing());

		SpritePoint.tap(host, screen.getBoardView().getPlayGroup());
		assertTrue(screen.getBoardView().isSlidingIn());
		host.back();
		assertFalse(screen.isHudVisible());
		assertTrue(SpritePoint.waitFor(host, 200, () -> GameController.state == GameState.GAME));
		host.close();
	}
}
