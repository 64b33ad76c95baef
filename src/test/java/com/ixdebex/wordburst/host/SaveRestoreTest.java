/*
 * Plays a word, closes the game and relaunches it, expecting the same board letters and types and
 * the same score. The second relaunch is done with two tiles selected, and that selection, the
 * bonus word and the elapsed time must come back too. Ending that game must show the score, the
 * best word and the time, and store the best score. The next launch from the menu must then start
 * a fresh game rather than the ended one.
 */
package com.ixdebex.wordburst.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixdebex.i.wordburst.wordburst.board.GameBoard;
import com.ixdebex.i.wordburst.wordburst.game.GameController.GameState;
import com.ixdebex.i.wordburst.wordburst.hud.ProgressTracker;
import com.ixdebex.i.wordburst.wordburst.hud.TimeFormat;
import com.ixdebex.i.wordburst.wordburst.screen.GameScreen;

import org.junit.Test;

/** Job 12: a game in progress (after a word, or with a selection) comes back on the next launch; best score and best word persist; an ended game does not come back. */
public class SaveRestoreTest extends GameTest {
	@Test
	public void gameInProgressComesBackAndAnEndedOneDoesNot() {
		game = InGame.play();
		// Any word found on the board will do.
		BoardWords word = BoardWords.find(game, w -> true);
		game.host.drag(word.points(game));
		game.settle();
		// Lets at least two seconds pass so there is play time to keep.
		game.waitFor(300, () -> ProgressTracker.elapsedSeconds >= 2);
		String board = game.lettersAndTypes(), score = game.label("ProgressTracker.scoreLabel");
		game.close();

		game = InGame.play(); // left right after the word: the same board and score, no word plays by itself
		assertEquals(board, game.lettersAndTypes());
		assertEquals(score, game.label("ProgressTracker.scoreLabel"));
		BoardWords next = BoardWords.find(game, w -> true);
		game.tap(next.tiles.get(0));
		game.tap(next.tiles.get(1)); // two tiles selected, not submitted
		String selection = game.label("SelectedWordPanel.upperLabel"), bonus = game.label("BonusWordScreen.wordLabel");
		long seconds = ProgressTracker.elapsedSeconds;
		assertNotEquals("0", score);
		assertEquals(2, selection.length());
		game.close();

		game = InGame.play();
		// The two selected tiles come back as two entries in GameBoard's queue.
		assertTrue(game.waitFor(60, () -> GameBoard.queue.size() == 2)); // the selection is replayed
		assertEquals(board, game.lettersAndTypes());
		assertEquals(score, game.label("ProgressTracker.scoreLabel"));
		assertEquals(selection, game.label("SelectedWordPanel.upperLabel"));
		assertEquals(bonus, game.label("BonusWordScreen.wordLabel"));
		// The restored game keeps its time, so the count cannot start below what it was.
		assertTrue(ProgressTracker.elapsedSeconds >= seconds);
		GameScreen screen = game.screen();
		game.tap(screen.getGameHud().getEndButton());
		game.tap(screen.getYesSprite());
		game.waitForState(GameState.GAME_OVER);
		// No word was scored after the restore, so the final score is the one saved before.
		assertEquals(score, game.label("LabelPanel.firstLabel"));
		// The only word played was the first one, so it is the best word.
		assertEquals(word.word.toUpperCase(), game.label("LabelPanel.secondLabel")); // the best word
		assertEquals(TimeFormat.formatDuration(ProgressTracker.elapsedSeconds), game.label("LabelPanel.thirdLabel"));
		// That score becomes the stored best.
		assertEquals(score, game.label("HighScoreLabel.label"));
		game.host.frames(90); // the results stay on screen a moment
		game.close();

		game = InGame.menu();
		assertEquals(score, game.label("HighScoreLabel.label")); // the best score persists
		// The ended game's time does not carry over.
		assertEquals(0, ProgressTracker.elapsedSeconds);
		game.tap(game.screen().getMainMenu().getPlayButton());
		game.settle();
		assertEquals("0", game.label("ProgressTracker.scoreLabel"));
		// A new game deals a different board with an empty selection.
		assertNotEquals(board, game.lettersAndTypes());
		assertTrue(GameBoard.queue.isEmpty());
		assertNotNull(game.label("LevelLabel.label"));
	}
}
