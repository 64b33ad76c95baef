package com.ixdebex.wordburst.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.ixdebex.i.wordburst.wordburst.board.GameBoard;
import com.ixdebex.i.wordburst.wordburst.board.Tile;
import com.ixdebex.i.wordburst.wordburst.game.GameController;
import com.ixdebex.i.wordburst.wordburst.game.GameController.GameState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The rules under the dialogs: the board analysis behind the word count, and how dialogs open and close. */
@RunWith(RobolectricTestRunner.class)
public class DialogRulesTest {
	private InGame game;

	@After
	public void close() {
		if (game != null) game.host.close();
	}

	/** Puts letters on the settled board: column 0 from the bottom takes the given ones, every other tile "Z". */
	private void letters(String... column0) throws ReflectiveOperationException {
		game.waitFor(() -> !GameController.pendingCheck, 120); // the watcher is done with this board
		Field letter = Tile.class.getDeclaredField("letter");
		letter.setAccessible(true);
		for (Tile tile : GameBoard.tiles)
			letter.set(tile, tile.getColumn() == 0 && tile.getRow() < column0.length ? column0[tile.getRow()] : "Z");
	}

	private void analyze() {
		game.tap(game.hud().getAnalyzeButton());
		game.waitFor(() -> GameController.state == GameState.COUNT_DIALOG, 600);
	}

	/** Only chains of touching tiles count, each tile used once: C-A-T up column 0 spells "cat" but not "act" or "tact". */
	@Test
	public void countsChainsOfTouchingTilesOnce() throws ReflectiveOperationException {
		game = InGame.start();
		letters("C", "A", "T");
		analyze();
		assertTrue(game.labels(), game.labels().contains("\"Exactly 1\" WordCountPanel.availableLabel=\"word available\""));
	}

	/** A board without words is swept with new letters by itself, and the count then tells the new board's words. */
	@Test
	public void boardWithoutWordsIsReshuffled() throws ReflectiveOperationException {
		game = InGame.start();
		letters();
		analyze();
		assertTrue(game.letters(), game.letters().replace("Z", "").length() > 0);
		int words = BoardWords.find(GameBoard.tiles).size();
		assertTrue(game.labels(), game.labels().contains("\"Exactly " + words + "\""));
	}

	/** A dialog button acts only when pressed and released on it; the back key answers no to a question, resumes a count. */
	@Test
	public void dialogButtonsAndBackKey() {
		game = InGame.start();
		game.tap(game.hud().getEndButton());
		game.waitFor(() -> GameController.state == GameState.END_DIALOG, 60);
		float[] yes = game.point(game.screen().getYesNoStage().getX() + .7f, game.screen().getYesNoStage().getY() + .25f);
		float[] no = game.point(game.screen().getSecondaryStage().getX() + .7f, game.screen().getSecondaryStage().getY() + .25f);
		game.host.touch(MotionEvent.ACTION_DOWN, yes[0], yes[1]);
		game.host.frame();
		game.host.touch(MotionEvent.ACTION_MOVE, no[0], no[1]);
		game.host.frame();
		game.host.touch(MotionEvent.ACTION_UP, no[0], no[1]);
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
		game = InGame.start();
		game.host.back(); // to the menu
		game.waitFor(() -> GameController.state == GameState.MAIN && !game.screen().isTransitionActive(), 120);
		game.host.frames(30);
		game.tap(game.screen().getBoardView().getPlayGroup());
		game.waitFor(() -> game.screen().isTransitionActive(), 60);
		game.host.pause();
		game.host.resume();
		game.waitFor(() -> GameController.state == GameState.PAUSE_DIALOG, 120);
		assertTrue(game.hud().isVisible());
	}
}
