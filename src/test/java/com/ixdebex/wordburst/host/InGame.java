package com.ixdebex.wordburst.host;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.ixdebex.i.wordburst.wordburst.board.GameBoard;
import com.ixdebex.i.wordburst.wordburst.board.Tile;
import com.ixdebex.i.wordburst.wordburst.game.GameController;
import com.ixdebex.i.wordburst.wordburst.screen.GameScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A game in play for tests: launched from AndroidLauncher, the menu's play button tapped, the board settled. It can lay
 * a word's letters on a chain of adjacent tiles (new tiles made as GamePrefs.loadTiles makes them) and gives the
 * chain's screen points to drag through (BoardWords finds words already on the board).
 */
public final class InGame {
	public final GameHost host;

	public InGame() {
		host = GameHost.launch(720, 1280);
		waitFor(600, () -> GameController.state == GameController.GameState.MAIN);
		host.frames(30);
		host.tap(360, 796);
		waitFor(600, () -> GameController.state == GameController.GameState.GAME && GameController.boardActive
				&& GameController.inGame && GameBoard.isSettling() && !screen().isTransitionActive());
		host.frames(10);
	}

	/** Draws frames until the condition holds (at most max frames); false if it never did. */
	public boolean waitFor(int max, BooleanSupplier condition) {
		for (int i = 0; i < max; i++) {
			if (condition.getAsBoolean()) return true;
			host.frame();
		}
		return condition.getAsBoolean();
	}

	public GameScreen screen() {
		return BoardWords.screen(host.game());
	}

	public GameBoard board() {
		return BoardWords.board(host.game());
	}

	/** The screen point (pixels, y down) of a point of the game's world. */
	public float[] point(float x, float y) {
		Vector3 at = screen().getCamera().project(new Vector3(x, y, 0));
		return new float[] {at.x, Gdx.graphics.getHeight() - at.y};
	}

	/**
	 * Lays the word (upper case, "QU" on one Qu tile) on plain tiles along a chain of neighbours, up column 0, down
	 * column 1 and so on, and returns the chain's screen points, x0, y0, x1, y1, ...
	 */
	public float[] layWord(String word) {
		List<Tile> chain = new ArrayList<>();
		for (int column = 0; column < 5; column++) {
			List<Tile> cells = new ArrayList<>();
			for (Tile tile : board().getTiles()) if (tile.getColumn() == column) cells.add(tile);
			int up = column % 2 == 0 ? 1 : -1;
			cells.sort((a, b) -> up * (a.getRow() - b.getRow()));
			chain.addAll(cells);
		}
		String[] letters = word.replace("QU", "Q").split("");
		float[] points = new float[letters.length * 2];
		for (int i = 0; i < letters.length; i++) {
			Tile old = chain.get(i);
			Tile tile = new Tile(0, 0, old.getColumn(), old.getRow(), "tile", letters[i].equals("Q") ? "Qu" : letters[i], true, !old.locked);
			tile.setPosX(old.getPosX());
			tile.setPosY(old.getPosY());
			board().getTiles().set(board().getTiles().indexOf(old), tile);
			System.arraycopy(BoardWords.point(host.game(), old), 0, points, i * 2, 2);
		}
		host.frames(2);
		return points;
	}
}
