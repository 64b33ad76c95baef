/*
 * Follows ProgressTracker.elapsedSeconds through play, pause, resume and ending a game, and checks
 * it against the timer saved in GamePrefs and the time shown on the game-over panel.
 */
package com.ixdebex.wordburst.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdebex.i.wordburst.wordburst.game.GameController;
import com.ixdebex.i.wordburst.wordburst.game.GameController.GameState;
import com.ixdebex.i.wordburst.wordburst.hud.GamePrefs;
import com.ixdebex.i.wordburst.wordburst.hud.ProgressTracker;
import com.ixdebex.i.wordburst.wordburst.screen.GameScreen;

import org.junit.Test;

/** The play time counts in seconds while a game runs, not while it is paused, is saved, and shows on game over. */
public class PlayTimerTest extends GameTest {
	@Test
	public void timeCountsWhilePlayingAndShowsOnGameOver() {
		game = InGame.play();
		GameScreen screen = game.screen();
		// Up to 600 frames, ten seconds of game time.
		assertTrue(game.waitFor(600, () -> ProgressTracker.elapsedSeconds >= 2));
		// The saved timer must match the running count.
		assertEquals(ProgressTracker.elapsedSeconds, GamePrefs.getTimer());

		game.tap(screen.getGameHud().getPauseButton());
		assertEquals(GameState.PAUSE_DIALOG, GameController.state);
		game.host.frames(70); // the second under way when paused may still be counted
		long paused = ProgressTracker.elapsedSeconds;
		// 150 frames is 2.5 s; the paused count must not move.
		game.host.frames(150);
		assertEquals(paused, ProgressTracker.elapsedSeconds);

		game.tap(screen.getResumeSprite());
		assertEquals(GameState.GAME, GameController.state);
		assertTrue(game.waitFor(600, () -> ProgressTracker.elapsedSeconds >= paused + 2));

		game.tap(screen.getGameHud().getEndButton());
		// The count is taken after the end dialog has been up for 70 frames, so the panel must
		// show that value.
		game.host.frames(70);
		long played = ProgressTracker.elapsedSeconds;
		game.tap(screen.getYesSprite());
		game.waitForState(GameState.GAME_OVER);
		// The "00:00:%02d" form holds while the play time is under a minute.
		assertEquals(String.format("00:00:%02d", played), game.label("LabelPanel.thirdLabel"));
		game.host.frames(90);
		assertEquals(0, GamePrefs.getTimer()); // the ended game's time is not kept
	}
}
