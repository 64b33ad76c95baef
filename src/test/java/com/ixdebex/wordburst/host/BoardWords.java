/*
 * Lists the dictionary words present on the board by a depth-first search over chains of
 * neighbouring cells, pruned by a set holding every dictionary prefix. all first builds a
 * cell-indexed tile array from GameBoard.tiles, then walks from every cell in cell order. find and
 * shortClearOfFire only filter that list. Each word is kept once, with the first chain that
 * reached it, and points turns a chain into the drag path a test feeds to the host.
 */
package com.ixdebex.wordburst.host;

import com.ixdebex.i.wordburst.wordburst.board.GameBoard;
import com.ixdebex.i.wordburst.wordburst.board.Tile;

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

	/** The game's dictionary as loaded (lower case). */
	@SuppressWarnings("unchecked")
	public static Set<String> dictionary() {
		// A new set is built from the game's collection, so a caller may change it without
		// touching the game's own dictionary.
		return new HashSet<>((Collection<String>) InGame.field(GameBoard.class, "dictionary"));
	}

	/**
	 * The screen points of this chain's tiles, x0, y0, x1, y1, ... (for GameHost.drag). Like a finger, the drag first
	 * moves a little within the first tile: the controller takes a drag only onto a tile other than the one it last
	 * dragged over, and that one is kept from the previous gesture.
	 */
	public float[] points(InGame game) {
		// Two extra slots at the front hold the nudge point that comes before the first tile's
		// centre.
		float[] points = new float[tiles.size() * 2 + 2];
		for (int i = 0; i < tiles.size(); i++) System.arraycopy(game.point(tiles.get(i)), 0, points, i * 2 + 2, 2);
		// The nudge sits 4 pixels left of and above the first centre, e.g. a first tile at (100,
		// 200) makes the drag start at (96, 196).
		points[0] = points[2] - 4;
		points[1] = points[3] - 4;
		return points;
	}

	/** Every distinct dictionary word on the (full, 27-tile) board, with the first chain found for it. */
	public static List<BoardWords> all(InGame game) {
		Set<String> words = dictionary();
		Set<String> prefixes = new HashSet<>();
		// Every prefix of every word is stored, the whole word included, e.g. "cat" adds "c", "ca"
		// and "cat"; walk drops any chain whose text is not among them.
		for (String word : words) for (int i = 1; i <= word.length(); i++) prefixes.add(word.substring(0, i));
		Tile[] cells = new Tile[27];
		// A tile's cell number is its column's start plus its row, e.g. column 2, row 3 is 11 + 3
		// = cell 14.
		for (Tile tile : GameBoard.tiles) cells[COLUMN_START[tile.getColumn()] + tile.getRow()] = tile;
		List<BoardWords> found = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		for (int cell = 0; cell < cells.length; cell++)
			walk(game.board(), cells, new ArrayList<>(List.of(cell)), cells[cell].toString().toLowerCase(), words, prefixes, seen, found);
		return found;
	}

	/** The first word on the board that passes the test, or null. */
	public static BoardWords find(InGame game, Predicate<BoardWords> test) {
		for (BoardWords chain : all(game)) if (test.test(chain)) return chain;
		return null;
	}

	/**
	 * A word of 3 to 5 letters clear of the columns that hold fire tiles, or null: fire that comes in by chance then
	 * sinks only by burning, a row a word, and no gem tile is picked (that needs six letters).
	 */
	public static BoardWords shortClearOfFire(InGame game) {
		return find(game, w -> w.word.length() <= 5 && w.tiles.stream().noneMatch(t -> GameBoard.tiles.stream()
				.anyMatch(f -> "tile_fire".equals(f.tileType) && f.getColumn() == t.getColumn())));
	}

	private static void walk(GameBoard board, Tile[] cells, List<Integer> path, String text, Set<String> words,
			Set<String> prefixes, Set<String> seen, List<BoardWords> found) {
		// A text that begins no dictionary word ends this branch at once, which keeps the search
		// small.
		if (!prefixes.contains(text)) return;
		// seen.add returns false for a word already recorded, so a later chain spelling it again
		// is dropped, while the walk still goes on to longer words.
		if (words.contains(text) && seen.add(text)) {
			List<Tile> tiles = new ArrayList<>();
			for (int cell : path) tiles.add(cells[cell]);
			found.add(new BoardWords(text, tiles));
		}
		for (int next : board.getNeighbors(path.get(path.size() - 1))) {
			// A cell already on the path is skipped, so no tile is used twice in a chain.
			if (path.contains(next)) continue;
			path.add(next);
			walk(board, cells, path, text + cells[next].toString().toLowerCase(), words, prefixes, seen, found);
			// Removing the last cell restores the path before the next neighbour is tried.
			path.remove(path.size() - 1);
		}
	}

	@Override
	public String toString() {
		return word;
	}
}
