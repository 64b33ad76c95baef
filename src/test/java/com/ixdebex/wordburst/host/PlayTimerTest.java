package com.ixdebex.wordburst.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdebex.i.wordburst.wordburst.game.GameController;
import com.ixdebex.i.wordburst.wordburst.game.GameController.GameState;
import com.ixdebex.i.wordburst.wordburst.hud.GamePrefs;
import com.ixdebex.i.wordburst.wordburst.hud.ProgressTracker;
import com.ixdebex.i.wordburst.wordburst.screen.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The play time counts in seconds while a game runs, not while it is paused, is saved, and shows on game over. */
@RunWith(RobolectricTestRunner.class)
public class PlayTimerTest {
	@Test
	public void timeCountsWhilePlayingAndShowsOnGameOver() {
		GameHost host = GameSteps.play();
		GameScreen screen = SpritePoint.screen(host);
		assertTrue(SpritePoint.waitFor(host, 600, () -> ProgressTracker.elapsedSeconds >= 2));
		assertEquals(ProgressTracker.elapsedSeconds, GamePrefs.getTimer());

		SpritePoint.tap(host, screen.getGameHud().getPauseButton());
		assertEquals(GameState.PAUSE_DIALOG, GameController.state);
		host.frames(70); // the second under way when paused may still be counted
		long paused = ProgressTracker.elapsedSeconds;
		host.frames(150);
		assertEquals(paused, ProgressTracker.elapsedSeconds);

		SpritePoint.tap(host, screen.getPauseStage());
		assertEquals(GameState.GAME, GameController.state);
		assertTrue(SpritePoint.waitFor(host, 600, () -> ProgressTracker.elapsedSeconds >= paused + 2));

		SpritePoint.tap(host, screen.getGameHud().getEndButton());
		host.frames(70);
		long played = ProgressTracker.elapsedSeconds;
		SpritePoint.tap(host, screen.getYesNoStage());
		assertTrue(SpritePoint.waitFor(host, 600, () -> GameController.state == GameState.GAME_OVER));
		assertEquals(String.format("00:00:%02d", played), GameSteps.label(host, "LabelPanel.thirdLabel"));
		host.frames(90);
		assertEquals(0, GamePrefs.getTimer()); // the ended game's time is not kept
		host.close();
	}
}
