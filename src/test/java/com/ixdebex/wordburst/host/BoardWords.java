package com.ixdebex.wordburst.host;

import com.ixdebex.i.wordburst.wordburst.board.Tile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Finds, apart from the game's own analysis, every dictionary word on a board: chains of tiles that touch on the hex
 * grid (centres at most about one tile spacing apart, read from the tiles' positions), no tile used twice.
 */
public class BoardWords {
	private static TreeSet<String> dictionary;

	public static synchronized TreeSet<String> dictionary() {
		if (dictionary == null) {
			try {
				dictionary = new TreeSet<>();
				for (String line : Files.readAllLines(Paths.get("src/main/assets/words_box_infinity.zet")))
					if (!line.isEmpty()) dictionary.add(line.toLowerCase());
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return dictionary;
	}

	/** Each distinct word on the board with the first chain of tiles found spelling it. */
	public static Map<String, List<Tile>> find(List<Tile> tiles) {
		Map<String, List<Tile>> words = new TreeMap<>();
		for (Tile tile : tiles) walk(tiles, new ArrayList<>(List.of(tile)), tile.toString().toLowerCase(), words);
		return words;
	}

	private static void walk(List<Tile> tiles, List<Tile> chain, String text, Map<String, List<Tile>> words) {
		String next = dictionary().ceiling(text);
		if (next == null || !next.startsWith(text)) return;
		if (next.equals(text)) words.putIfAbsent(text, new ArrayList<>(chain));
		Tile last = chain.get(chain.size() - 1);
		for (Tile tile : tiles) {
			if (chain.contains(tile) || Math.hypot(tile.posX - last.posX, tile.posY - last.posY) > 1.6f) continue;
			chain.add(tile);
			walk(tiles, chain, text + tile.toString().toLowerCase(), words);
			chain.remove(chain.size() - 1);
		}
	}
}
