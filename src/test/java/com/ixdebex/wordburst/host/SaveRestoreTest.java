package com.ixdebex.wordburst.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixdebex.i.wordburst.wordburst.board.GameBoard;
import com.ixdebex.i.wordburst.wordburst.game.GameController;
import com.ixdebex.i.wordburst.wordburst.game.GameController.GameState;
import com.ixdebex.i.wordburst.wordburst.hud.ProgressTracker;
import com.ixdebex.i.wordburst.wordburst.hud.TimeFormat;
import com.ixdebex.i.wordburst.wordburst.screen.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 12: a game in progress comes back on the next launch; best score and best word persist; an ended game does not come back. */
@RunWith(RobolectricTestRunner.class)
public class SaveRestoreTest {
	@Test
	public void gameInProgressComesBackAndAnEndedOneDoesNot() {
		GameHost host = GameSteps.play();
		BoardWords word = BoardWords.find(host.game(), w -> true);
		host.drag(word.points(host.game()));
		GameSteps.settle(host);
		BoardWords next = BoardWords.find(host.game(), w -> true);
		float[] first = BoardWords.point(host.game(), next.tiles.get(0)), second = BoardWords.point(host.game(), next.tiles.get(1));
		host.tap(first[0], first[1]);
		host.tap(second[0], second[1]); // two tiles selected, not submitted
		SpritePoint.waitFor(host, 300, () -> ProgressTracker.elapsedSeconds >= 2);
		String board = GameSteps.board(), score = GameSteps.label(host, "ProgressTracker.scoreLabel");
		String selection = GameSteps.label(host, "SelectedWordPanel.upperLabel"), bonus = GameSteps.label(host, "BonusWordScreen.wordLabel");
		long seconds = ProgressTracker.elapsedSeconds;
		assertNotEquals("0", score);
		assertEquals(2, selection.length());
		host.close();

		host = GameSteps.play();
		assertTrue(SpritePoint.waitFor(host, 60, () -> GameBoard.queue.size() == 2)); // the selection is replayed
		assertEquals(board, GameSteps.board());
		assertEquals(score, GameSteps.label(host, "ProgressTracker.scoreLabel"));
		assertEquals(selection, GameSteps.label(host, "SelectedWordPanel.upperLabel"));
		assertEquals(bonus, GameSteps.label(host, "BonusWordScreen.wordLabel"));
		assertTrue(ProgressTracker.elapsedSeconds >= seconds);
		GameScreen screen = SpritePoint.screen(host);
		SpritePoint.tap(host, screen.getGameHud().getEndButton());
		SpritePoint.tap(host, screen.getYesNoStage());
		assertTrue(SpritePoint.waitFor(host, 600, () -> GameController.state == GameState.GAME_OVER));
		assertEquals(score, GameSteps.label(host, "LabelPanel.firstLabel"));
		assertEquals(word.word.toUpperCase(), GameSteps.label(host, "LabelPanel.secondLabel")); // the best word
		assertEquals(TimeFormat.formatDuration(ProgressTracker.elapsedSeconds), GameSteps.label(host, "LabelPanel.thirdLabel"));
		assertEquals(score, GameSteps.label(host, "HighScoreLabel.label"));
		host.frames(90); // the results stay on screen a moment
		host.close();

		host = MainMenuTest.menu();
		assertEquals(score, GameSteps.label(host, "HighScoreLabel.label")); // the best score persists
		assertEquals(0, ProgressTracker.elapsedSeconds);
		SpritePoint.tap(host, SpritePoint.screen(host).getBoardView().getPlayGroup());
		GameSteps.settle(host);
		assertEquals("0", GameSteps.label(host, "ProgressTracker.scoreLabel"));
		assertNotEquals(board, GameSteps.board());
		assertTrue(GameBoard.queue.isEmpty());
		assertNotNull(GameSteps.label(host, "LevelLabel.label"));
		host.close();
	}
}
