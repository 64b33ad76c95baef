/*
 * A press on a button that is released elsewhere, or a release on a button that was pressed
 * elsewhere, must not act. On the menu, back opens the exit dialog and a second back closes it.
 * Back pressed while play is sliding is ignored, and the game still starts.
 */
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

/** The menu's rules: a button acts only when pressed and released on it; the back key's cases on the menu. */
public class MenuRulesTest extends GameTest {
	@Test
	public void aButtonReleasedOffItDoesNothing() {
		game = InGame.menu();
		MainMenu menu = game.screen().getMainMenu();
		float[] speaker = game.centre(menu.getSpeakerButton());
		float[] play = game.centre(menu.getPlayButton());
		// Pressed on speaker, released at (360, 1200) off it: sound must stay on.
		game.host.drag(speaker[0], speaker[1], 360, 1200);
		game.host.drag(play[0], play[1], 360, 1200);
		game.host.drag(360, 1200, play[0], play[1]); // pressed elsewhere, released on play
		game.host.frames(30);
		assertTrue(GamePrefs.isSound());
		// The play button still sits at its resting x, so it never began sliding off.
		assertEquals(1.85f, menu.getPlayButton().getX(), 1e-4f);
		assertEquals(GameState.MAIN, GameController.state);
		assertTrue(menu.isActive());
	}

	@Test
	public void backClosesTheExitDialogAndIsIgnoredWhilePlaySlides() {
		game = InGame.menu();
		GameScreen screen = game.screen();
		game.host.back();
		assertEquals(GameState.EXIT_DIALOG, GameController.state);
		// The activity must not be finishing, so the second back dismissed the dialog rather than
		// exiting.
		game.host.back(); // as "no"
		assertEquals(GameState.MAIN, GameController.state);
		assertFalse(screen.isHudVisible());
		assertFalse(game.host.activity.isFinishing());

		game.tap(screen.getMainMenu().getPlayButton());
		assertTrue(screen.getMainMenu().isSlidingIn());
		// Back while play slides leaves the HUD hidden and does not stop the game from reaching
		// GAME within 200 frames.
		game.host.back();
		assertFalse(screen.isHudVisible());
		assertTrue(game.waitFor(200, () -> GameController.state == GameState.GAME));
	}
}
