package com.ixdebex.wordburst.host;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.ixdebex.i.wordburst.wordburst.board.GameBoard;
import com.ixdebex.i.wordburst.wordburst.board.Tile;
import com.ixdebex.i.wordburst.wordburst.screen.GameScreen;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Finds words on the board the way a player does: chains of adjacent tiles (the board's own neighbour table,
 * GameBoard.getNeighbors, over its column-major cell numbers) whose letters form a word of the game's dictionary,
 * with the screen points of their tiles (tile centres through the game camera, as the controller unprojects
 * touches) to tap or drag through.
 */
public final class BoardWords {
	/** Cell numbers of the columns' first cells: 5 cells in even columns, 6 in odd ones. */
	private static final int[] COLUMN_START = {0, 5, 11, 16, 22};

	/** The word (lower case) and its tiles in order. */
	public final String word;
	public final List<Tile> tiles;

	private BoardWords(String word, List<Tile> tiles) {
		this.word = word;
		this.tiles = tiles;
	}

	public static GameScreen screen(ApplicationListener game) {
		return (GameScreen) ((Game) game).getScreen();
	}

	public static GameBoard board(ApplicationListener game) {
		return screen(game).getGameHud().getBoard();
	}

	/** The game's dictionary as loaded (lower case). */
	@SuppressWarnings("unchecked")
	public static Set<String> dictionary() {
		try {
			Field field = GameBoard.class.getDeclaredField("dictionary");
			field.setAccessible(true);
			return new HashSet<>((Collection<String>) field.get(null));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The screen point (pixels, y down) of a tile's centre. */
	public static float[] point(ApplicationListener game, Tile tile) {
		return point(game, tile.getPosX(), tile.getPosY());
	}

	/** The screen point (pixels, y down) of a point of the game's world. */
	public static float[] point(ApplicationListener game, float x, float y) {
		Vector3 at = screen(game).getCamera().project(new Vector3(x, y, 0));
		return new float[] {at.x, Gdx.graphics.getHeight() - at.y};
	}

	/**
	 * The screen points of this chain's tiles, x0, y0, x1, y1, ... (for GameHost.drag). Like a finger, the drag first
	 * moves a little within the first tile: the controller takes a drag only onto a tile other than the one it last
	 * dragged over, and that one is kept from the previous gesture.
	 */
	public float[] points(ApplicationListener game) {
		float[] points = new float[tiles.size() * 2 + 2];
		for (int i = 0; i < tiles.size(); i++) System.arraycopy(point(game, tiles.get(i)), 0, points, i * 2 + 2, 2);
		points[0] = points[2] - 4;
		points[1] = points[3] - 4;
		return points;
	}

	/** The tile at a cell (column, row), or null. */
	public static Tile tileAt(int column, int row) {
		for (Tile tile : GameBoard.tiles) if (tile.getColumn() == column && tile.getRow() == row) return tile;
		return null;
	}

	/** Every distinct dictionary word on the (full, 27-tile) board, with the first chain found for it. */
	public static List<BoardWords> all(ApplicationListener game) {
		Set<String> words = dictionary();
		Set<String> prefixes = new HashSet<>();
		for (String word : words) for (int i = 1; i <= word.length(); i++) prefixes.add(word.substring(0, i));
		Tile[] cells = new Tile[27];
		for (Tile tile : GameBoard.tiles) cells[COLUMN_START[tile.getColumn()] + tile.getRow()] = tile;
		List<BoardWords> found = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		for (int cell = 0; cell < cells.length; cell++)
			walk(board(game), cells, new ArrayList<>(List.of(cell)), cells[cell].toString().toLowerCase(), words, prefixes, seen, found);
		return found;
	}

	/** The first word on the board that passes the test, or null. */
	public static BoardWords find(ApplicationListener game, Predicate<BoardWords> test) {
		for (BoardWords chain : all(game)) if (test.test(chain)) return chain;
		return null;
	}

	private static void walk(GameBoard board, Tile[] cells, List<Integer> path, String text, Set<String> words,
			Set<String> prefixes, Set<String> seen, List<BoardWords> found) {
		if (!prefixes.contains(text)) return;
		if (words.contains(text) && seen.add(text)) {
			List<Tile> tiles = new ArrayList<>();
			for (int cell : path) tiles.add(cells[cell]);
			found.add(new BoardWords(text, tiles));
		}
		for (int next : board.getNeighbors(path.get(path.size() - 1))) {
			if (path.contains(next)) continue;
			path.add(next);
			walk(board, cells, path, text + cells[next].toString().toLowerCase(), words, prefixes, seen, found);
			path.remove(path.size() - 1);
		}
	}

	@Override
	public String toString() {
		return word;
	}
}
