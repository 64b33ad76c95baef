/*
 * Tests the rules under the dialogs. One test checks that the board's neighbour table matches the
 * tiles that touch on screen, and that the count finds one word on a board rewritten by
 * reflection. Another checks that a wordless board gets new letters. The others check that a
 * dialog button needs a press and a release on itself, that the back key closes dialogs, and that
 * pausing during the fade into the game ends in the pause dialog. letters overwrites every tile's
 * private letter field, so it must wait for the pending check to end first.
 */
package com.ixdebex.wordburst.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.ixdebex.i.wordburst.wordburst.board.GameBoard;
import com.ixdebex.i.wordburst.wordburst.board.Tile;
import com.ixdebex.i.wordburst.wordburst.game.GameController;
import com.ixdebex.i.wordburst.wordburst.game.GameController.GameState;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.TreeSet;

/** The rules under the dialogs: the board analysis behind the word count, and how dialogs open and close. */
public class DialogRulesTest extends GameTest {
	/** Puts letters on the settled board: column 0 from the bottom takes the given ones, every other tile "Z". */
	private void letters(String... column0) throws ReflectiveOperationException {
		// Letters written while a check is still pending could meet a check of the previous board,
		// so the wait comes first.
		assertTrue(game.waitFor(120, () -> !GameController.pendingCheck)); // the watcher is done with this board
		Field letter = Tile.class.getDeclaredField("letter");
		letter.setAccessible(true);
		// Row 0 is the bottom row; with no letters given every tile becomes Z, which the reshuffle
		// test treats as a board without words.
		for (Tile tile : GameBoard.tiles)
			letter.set(tile, tile.getColumn() == 0 && tile.getRow() < column0.length ? column0[tile.getRow()] : "Z");
	}

	private void analyze() {
		game.tap(game.screen().getGameHud().getAnalyzeButton());
		game.waitForState(GameState.COUNT_DIALOG);
	}

	/**
	 * The analysis joins the cells its neighbour table names, which are the tiles that touch on screen; only such
	 * chains count, each tile used once: C-A-T up column 0 spells "cat", not "act" or "tact".
	 */
	@Test
	public void countsChainsOfTouchingTilesOnce() throws ReflectiveOperationException {
		game = InGame.play();
		// These are the same column starts BoardWords uses, so the cell numbers built here agree
		// with the board's table.
		int[] start = {0, 5, 11, 16, 22};
		for (Tile a : GameBoard.tiles) {
			Set<Integer> table = new TreeSet<>(), touching = new TreeSet<>();
			for (int cell : game.board().getNeighbors(start[a.getColumn()] + a.getRow())) table.add(cell);
			for (Tile b : GameBoard.tiles)
				if (a != b && Math.hypot(a.posX - b.posX, a.posY - b.posY) < 1.6) touching.add(start[b.getColumn()] + b.getRow());
			assertEquals(a.getColumn() + "," + a.getRow(), touching, table);
		}
		// Every other tile is Z, so only chains within these three letters can form a word.
		letters("C", "A", "T");
		analyze();
		assertTrue(game.labels(), game.labels().contains("\"Exactly 1\" WordCountPanel.availableLabel=\"word available\""));
	}

	/** A board without words is swept with new letters by itself, and the count then tells the new board's words. */
	@Test
	public void boardWithoutWordsIsReshuffled() throws ReflectiveOperationException {
		game = InGame.play();
		letters();
		analyze();
		// With the Z letters removed, something is left only if new letters arrived, so the all-Z
		// board must have been replaced.
		assertTrue(game.letters(), game.letters().replace("Z", "").length() > 0);
		// The count is taken after the reshuffle, so the shown number must match the new board,
		// not the wordless one.
		int words = BoardWords.all(game).size();
		assertTrue(game.labels(), game.labels().contains("\"Exactly " + words + "\""));
	}

	/** A dialog button acts only when pressed and released on it; the back key answers no to a question, resumes a count. */
	@Test
	public void dialogButtonsAndBackKey() {
		game = InGame.play();
		game.tap(game.screen().getGameHud().getEndButton());
		game.waitForState(GameState.END_DIALOG);
		float[] yes = game.centre(game.screen().getYesSprite());
		float[] no = game.centre(game.screen().getNoSprite());
		// The finger goes down on yes, slides to no and lifts there, so neither button sees a full
		// press and the dialog stays open.
		game.host.touch(MotionEvent.ACTION_DOWN, yes[0], yes[1]);
		game.host.frame();
		game.host.touch(MotionEvent.ACTION_MOVE, no[0], no[1]);
		game.host.frame();
		game.host.touch(MotionEvent.ACTION_UP, no[0], no[1]);
		// Thirty frames give a late action time to appear before the state is checked.
		game.host.frames(30);
		assertEquals(GameState.END_DIALOG, GameController.state);
		game.host.back();
		assertEquals(GameState.GAME, GameController.state);
		game.host.frames(30);
		assertEquals(GameState.GAME, GameController.state); // no game over
		analyze();
		game.host.back();
		assertEquals(GameState.GAME, GameController.state);
	}

	/** The app pausing during the fade into the game opens the pause dialog once the game shows. */
	@Test
	public void pausingWhileEnteringTheGamePausesIt() {
		game = InGame.play();
		// Back from play leads to the menu, so that play can be tapped again and the pause falls
		// inside the fade.
		game.host.back(); // to the menu
		assertTrue(game.waitFor(120, () -> GameController.state == GameState.MAIN && !game.screen().isTransitionActive()));
		game.host.frames(30);
		game.tap(game.screen().getMainMenu().getPlayButton());
		assertTrue(game.waitFor(60, () -> game.screen().isTransitionActive()));
		// Pause and resume both happen while the transition into the game is still running.
		game.host.pause();
		game.host.resume();
		game.waitForState(GameState.PAUSE_DIALOG);
		assertTrue(game.screen().getGameHud().isVisible());
	}
}
