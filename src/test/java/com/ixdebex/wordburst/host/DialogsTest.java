/*
 * Plays the scramble, word count, pause and end-game dialogs through the taps a player would make.
 * Each test starts from InGame.play, opens a dialog with its HUD button and waits for the
 * controller state. It then answers and checks the board letters, the labels and the score as
 * ScreenReader shows them. playWord is used between steps both to score and to bring a fresh
 * board.
 */
package com.ixdebex.wordburst.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ixdebex.i.wordburst.wordburst.board.GameBoard;
import com.ixdebex.i.wordburst.wordburst.game.GameController;
import com.ixdebex.i.wordburst.wordburst.game.GameController.GameState;
import com.ixdebex.i.wordburst.wordburst.hud.ProgressTracker;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Jobs 7-10: the scramble, word count, pause and end-game dialogs, played from AndroidLauncher. */
public class DialogsTest extends GameTest {
	/** Job 7: the scramble button asks; no keeps the board, yes reshuffles it and play goes on. */
	@Test
	public void scrambleAsksThenReshuffles() {
		game = InGame.play();
		assertTrue(game.waitFor(120, () -> game.board().isHintOnInstance())); // the scramble button shows
		String letters = game.letters();
		game.tap(game.screen().getGameHud().getScrambleButton());
		game.waitForState(GameState.SCRAMBLE_DIALOG);
		game.tap(game.screen().getNoSprite());
		game.waitForState(GameState.GAME);
		// No leaves the letters exactly as they were, compared as the whole board string.
		assertEquals(letters, game.letters());
		game.tap(game.screen().getGameHud().getScrambleButton());
		game.waitForState(GameState.SCRAMBLE_DIALOG);
		game.tap(game.screen().getYesSprite());
		assertTrue(game.waitFor(300, () -> !GameBoard.bonusRound)); // the rows sweep down, taking new letters
		assertEquals(GameState.GAME, GameController.state);
		assertNotEquals(letters, game.letters());
		// settle waits for the swept board to come to rest before playWord searches it for a word.
		game.settle();
		int score = ProgressTracker.score;
		game.playWord();
		assertTrue(ProgressTracker.score > score);
	}

	/** Job 8: the analyze button shows how many dictionary words the board holds; resume returns. */
	@Test
	public void countShowsTheWordsOnTheBoard() {
		game = InGame.play();
		for (int board = 0; board < 2; board++) {
			// The expected count comes from the same board the game analyses, taken before the
			// dialog opens.
			int words = BoardWords.all(game).size();
			game.tap(game.screen().getGameHud().getAnalyzeButton());
			game.waitForState(GameState.COUNT_DIALOG);
			// "words?" matches both "word" and "words", so a count of 1 passes too; the number is
			// the quoted text before the label.
			Matcher shown = Pattern.compile("\"Exactly (\\d+)\" \\S+=\"words? available\"").matcher(game.labels());
			assertTrue(game.labels(), shown.find());
			assertEquals(words, Integer.parseInt(shown.group(1)));
			// A board without words is swept with new letters by the game, so a count of zero is
			// not expected here.
			assertTrue(words > 0);
			game.tap(game.screen().getResumeSprite());
			game.waitForState(GameState.GAME);
			assertFalse(game.screen().isHudVisible());
			game.playWord(); // the next board
		}
	}

	/** Job 9: the pause button and the app pausing open the pause dialog; resume (or back) continues the same game. */
	@Test
	public void pauseAndResumeKeepTheGame() {
		game = InGame.play();
		game.playWord();
		// The score label text is built once here and compared again after the pause, the resume
		// and the back key.
		String letters = game.letters(), score = "ProgressTracker.scoreLabel=\"" + ProgressTracker.score + "\"";
		assertTrue(game.labels(), ProgressTracker.score > 0 && game.labels().contains(score));
		game.tap(game.screen().getGameHud().getPauseButton());
		game.waitForState(GameState.PAUSE_DIALOG);
		assertTrue(game.screen().isHudVisible());
		game.tap(game.screen().getResumeSprite());
		game.waitForState(GameState.GAME);
		// This time the app pausing opens the dialog, not the pause button.
		game.host.pause();
		game.host.resume();
		game.waitForState(GameState.PAUSE_DIALOG);
		game.host.back();
		game.waitForState(GameState.GAME);
		// The HUD overlay is hidden again once play goes on.
		assertFalse(game.screen().isHudVisible());
		assertEquals(letters, game.letters());
		assertTrue(game.labels(), game.labels().contains(score));
	}

	/** Job 10: the end button asks; yes shows score, best word and time; home returns to the menu's new best score. */
	@Test
	public void endGameShowsResultsAndBestScore() {
		game = InGame.play();
		String word = game.playWord().toUpperCase();
		int score = ProgressTracker.score;
		// Ninety frames are 1.5 s at 60 frames a second, enough for the time label to read between
		// 00:00:01 and 00:00:09.
		game.host.frames(90);
		game.tap(game.screen().getGameHud().getEndButton());
		game.waitForState(GameState.END_DIALOG);
		// No is tried first: the dialog closes and play goes on, then the end button is pressed
		// again.
		game.tap(game.screen().getNoSprite());
		game.waitForState(GameState.GAME);
		game.tap(game.screen().getGameHud().getEndButton());
		game.waitForState(GameState.END_DIALOG);
		game.tap(game.screen().getYesSprite());
		game.waitForState(GameState.GAME_OVER);
		String shown = game.labels();
		assertTrue(shown, shown.contains("LabelPanel.firstLabel=\"" + score + "\""));
		// The best word is shown in upper case, hence the conversion of playWord's lower-case
		// word.
		assertTrue(shown, shown.contains("LabelPanel.secondLabel=\"" + word + "\""));
		assertTrue(shown, Pattern.compile("thirdLabel=\"00:00:0[1-9]\"").matcher(shown).find());
		game.tap(game.screen().getGameHud().getHomeButton());
		game.waitForState(GameState.MAIN);
		assertTrue(game.waitFor(60, () -> game.screen().getMainMenu().isActive()));
		assertTrue(game.labels(), game.labels().contains("HighScoreLabel.label=\"" + score + "\""));
	}
}
