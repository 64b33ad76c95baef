/*
 * Drives level-ups through ProgressTracker's score and thresholds and watches GameController.state
 * move into LEVEL_UP_DIALOG and back. The helper waits for the panel, checks that the panel text
 * and LevelLabel both name the level, and taps continue. One test crosses a single threshold with
 * a laid word. The other adds enough score to cross two thresholds at once and expects two panels
 * in turn.
 */
package com.ixdebex.wordburst.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdebex.i.wordburst.wordburst.game.GameController;
import com.ixdebex.i.wordburst.wordburst.game.GameController.GameState;
import com.ixdebex.i.wordburst.wordburst.hud.LevelLabel;
import com.ixdebex.i.wordburst.wordburst.hud.ProgressTracker;

import org.junit.Test;

/** Job 6: passing a level's threshold shows the level-up panel; continue returns to play. */
public class LevelUpTest extends GameTest {
	/** Waits for the level-up panel, checks it tells the level, and taps its continue button. */
	private void continueFromLevelUp(int level) {
		// Up to 60 frames, one second of game time.
		assertTrue("level-up panel", game.waitFor(60, () -> GameController.state == GameState.LEVEL_UP_DIALOG));
		// One more frame so the panel's texts are in place before the screen is read.
		game.host.frame();
		String screen = game.shown();
		assertTrue(screen, screen.contains("GameHud.levelUpShowing"));
		assertTrue(screen, screen.contains("\"Level " + level + "\""));
		assertTrue(screen, screen.contains("LevelLabel.label=\"LEVEL " + level + "\""));
		game.tap(game.screen().getGameHud().getLevelUpContinueButton());
		game.host.frame();
		assertEquals(GameState.GAME, GameController.state);
		assertFalse(game.shown().contains("GameHud.levelUpShowing"));
	}

	@Test
	public void passingTheThresholdShowsLevelUpAndContinueReturnsToPlay() {
		game = InGame.play();
		// Picks whichever of CAT and DOG is not the current bonus word, so the word scores its
		// plain points.
		String word = game.board().getBonusWordScreen().toString().equals("CAT") ? "DOG" : "CAT";
		// The first threshold is 1000, so 990 leaves the word to carry the score past it.
		game.board().getProgressTracker().addScore(ProgressTracker.thresholds[1] - 10);
		game.host.frames(30);
		assertEquals(GameState.GAME, GameController.state);
		game.host.drag(game.layWord(word));
		continueFromLevelUp(2);
		// After continuing there is no level-up pending, so the same word laid again must add
		// exactly its points.
		int score = ProgressTracker.score;
		game.host.drag(game.layWord(word));
		game.host.frames(2);
		assertEquals(score + BonusWordTest.points(word), ProgressTracker.score);
	}

	/** Level n needs 25 n (n + 39) points; a score past several thresholds goes up one level a panel, after 0.3 s. */
	@Test
	public void thresholdsRiseAndLevelsComeOneAtATime() {
		game = InGame.play();
		assertEquals(1000, ProgressTracker.thresholds[1]);
		assertEquals(2050, ProgressTracker.thresholds[2]);
		// 25 × 6299 × (6299 + 39) = 998,076,550, which still fits in an int.
		assertEquals(25 * 6299 * 6338, ProgressTracker.thresholds[6299]);
		assertEquals(1, LevelLabel.getLevelForScore(0));
		assertEquals(1, LevelLabel.getLevelForScore(1000));
		// 1000 is still level 1; one point past the threshold is level 2.
		assertEquals(2, LevelLabel.getLevelForScore(1001));
		assertEquals(3, LevelLabel.getLevelForScore(2051));
		assertEquals(1000, LevelLabel.getNextLevelScore());
		// 2100 passes both 1000 and 2050, so the next target becomes thresholds[3] = 25 × 3 × 42 =
		// 3150.
		game.board().getProgressTracker().addScore(2100);
		assertEquals(3150, LevelLabel.getNextLevelScore());
		// 12 frames is 0.2 s, short of the 0.3 s delay.
		game.host.frames(12);
		assertEquals("no level-up before 0.3 s", GameState.GAME, GameController.state);
		continueFromLevelUp(2);
		continueFromLevelUp(3);
		// A second of frames with no third panel, since 2100 is below 3150.
		game.host.frames(60);
		assertEquals(GameState.GAME, GameController.state);
		assertEquals(3, LevelLabel.currentLevel);
	}
}
