/*
 * Persists the game's settings and a snapshot of a running game in a libGDX Preferences store, one
 * key per value. Each setter writes its value and flushes at once, and each getter falls back to a
 * default when its key is missing. Arrays and lists are spread over keys with the element index
 * appended. Their lengths are either fixed by the reader or kept in a separate length key. Tile
 * selections are saved as column and row, then matched back to tile hash codes in GameBoard.tiles
 * on load, so the board must be rebuilt before those getters run.
 */
package com.ixdebex.i.wordburst.wordburst.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.ixdebex.i.wordburst.wordburst.WordBurstGame;
import com.ixdebex.i.wordburst.wordburst.board.GameBoard;
import com.ixdebex.i.wordburst.wordburst.board.Tile;

import java.util.ArrayList;
import java.util.List;

/**
 * Static wrapper over the "game.prefs" store. Every key starts with keyPrefix, so saves made under
 * different android ids do not share entries. open() must run before any other method, and
 * close() sets prefs to null.
 */
public class GamePrefs {

	public static Preferences prefs;
	/**
	 * Built once when the class is initialised, so an android id change after that does not change
	 * the keys.
	 */
	public static String keyPrefix = "_" + WordBurstGame.androidId;

	/**
	 * Until this runs, and again after close(), every other method fails with a
	 * NullPointerException on prefs.
	 */
	public static void open () {
		prefs = Gdx.app.getPreferences("game.prefs");
	}

	public static void setHighestScore (int highestScore) {
		prefs.putInteger(keyPrefix + "highestScore", highestScore);
		// Flushing after each put writes the value to storage right away; every setter below
		// follows the same pattern.
		prefs.flush();
	}

	public static void setTimer (long timer) {
		prefs.putLong(keyPrefix + "timer", timer);
		prefs.flush();
	}

	public static void setTileSpecial (Tile tile) {
		// A null tile is stored as column and row -1, which getTileSpecialId reads back as -1.
		if (tile == null) {
			prefs.putInteger(keyPrefix + "tileSpecialCol", -1);
			prefs.putInteger(keyPrefix + "tileSpecialRow", -1);
		} else {
			prefs.putInteger(keyPrefix + "tileSpecialCol", tile.getColumn());
			prefs.putInteger(keyPrefix + "tileSpecialRow", tile.getRow());
		}
		prefs.flush();
	}

	public static void setBestWord (String bestWord) {
		prefs.putString(keyPrefix + "bestWord", bestWord);
		prefs.flush();
	}

	/**
	 * The number of tiles written follows the list size, while loadTiles always reads 27 entries;
	 * any index not written here comes back there with the defaults.
	 */
	public static void saveTiles (List<Tile> tiles) {
		// Columns are renumbered on the board before they are copied, so the saved column values
		// are the reindexed ones.
		GameBoard.reindexColumns();
		for (int i = 0; i < tiles.size(); i++) {
			prefs.putFloat(keyPrefix + "genX" + i, tiles.get(i).getPosX());
			prefs.putFloat(keyPrefix + "genY" + i, tiles.get(i).getPosY());
			prefs.putInteger(keyPrefix + "column" + i, tiles.get(i).getColumn());
			prefs.putInteger(keyPrefix + "row" + i, tiles.get(i).getRow());
			prefs.putString(keyPrefix + "tileType" + i, tiles.get(i).tileType);
			// The letter is taken from the tile's toString().
			prefs.putString(keyPrefix + "letter" + i, tiles.get(i).toString());
			prefs.putInteger(keyPrefix + "glowTimesCount" + i, tiles.get(i).getHitCount());
		}
		// GameBoard's random index and sequence go into the same snapshot; both calls flush on
		// their own before the final flush below.
		setScrabIndex(GameBoard.randomIndex);
		setScrabbleDistribution(GameBoard.randomSeq);
		prefs.flush();
	}

	public static void setBlocksSave (boolean blocksSave) {
		prefs.putBoolean(keyPrefix + "blocksSave", blocksSave);
		prefs.flush();
	}

	public static void setScrabbleDistribution (int[] seq) {
		// The loop runs over the default table's length (98), not seq's, so seq must hold at least
		// that many entries or an ArrayIndexOutOfBoundsException is thrown; any extra entries are
		// not saved.
		for (int i = 0; i < scrabbleDistribution.length; i++) {
			prefs.putInteger(keyPrefix + "scrabDist" + i, seq[i]);
		}
		prefs.flush();
	}

	public static int getHighestScore () {
		return prefs.getInteger(keyPrefix + "highestScore", 0);
	}

	public static void setBestPoints (int points) {
		prefs.putInteger(keyPrefix + "bestPoints", points);
		prefs.flush();
	}

	public static void saveTileTypes (List<String> testTiles) {
		// A null list is saved as length 0; its old tileTypeList entries stay in the store, but
		// getTileTypes reads none of them.
		if (testTiles == null) {
			prefs.putInteger(keyPrefix + "tileTypeListLength", 0);
		} else {
			prefs.putInteger(keyPrefix + "tileTypeListLength", testTiles.size());
			for (int i = 0; i < testTiles.size(); i++) {
				prefs.putString(keyPrefix + "tileTypeList" + i, testTiles.get(i));
			}
		}
		prefs.flush();
	}

	public static void setMusic (boolean music) {
		prefs.putBoolean(keyPrefix + "music", music);
		prefs.flush();
	}

	public static void setFireIndexes (int[] fireIndexes) {
		// Writes as many entries as the array holds, while getFireIndexes always reads back 5;
		// slots that were not written read as 0.
		for (int i = 0; i < fireIndexes.length; i++) {
			prefs.putInteger(keyPrefix + "fireIndexes" + i, fireIndexes[i]);
		}
		prefs.flush();
	}

	public static int getScore () {
		return prefs.getInteger(keyPrefix + "score", 0);
	}

	public static void setIndexPlugBonus (int indexPlugBonus) {
		prefs.putInteger(keyPrefix + "indexPlugBonus", indexPlugBonus);
		prefs.flush();
	}

	public static void setSound (boolean sound) {
		prefs.putBoolean(keyPrefix + "sound", sound);
		prefs.flush();
	}

	public static void setPositionOrder (int[] order) {
		// Writes order.length entries, while getPositionOrder reads a fixed 1785, with 0 for any
		// slot not written.
		for (int i = 0; i < order.length; i++) {
			prefs.putInteger(keyPrefix + "pO" + i, order[i]);
		}
		prefs.flush();
	}

	public static String getBestWord () {
		// Returns "!" when no best word has been stored.
		return prefs.getString(keyPrefix + "bestWord", "!");
	}

	public static void setScore (int score) {
		prefs.putInteger(keyPrefix + "score", score);
		prefs.flush();
	}

	public static void setPressShuffle (boolean pressShuffle) {
		prefs.putBoolean(keyPrefix + "pressShuffle", pressShuffle);
		prefs.flush();
	}

	public static long getTimer () {
		return prefs.getLong(keyPrefix + "timer", 0L);
	}

	public static void setShuffleUtilTemp (int shuffleUtilTemp) {
		prefs.putInteger(keyPrefix + "shuffleUtilTemp", shuffleUtilTemp);
		prefs.flush();
	}

	public static void saveBlockSelection (boolean autoBlockTouchUp) {
		// GameBoard.queue holds tile hash codes; each is turned into the matching tile's column
		// and row so getSelectedBlockIds can later match it against GameBoard.tiles.
		List<Integer> blocks = GameBoard.queue;
		prefs.putBoolean(keyPrefix + "isAutoBlockTouchUp", autoBlockTouchUp);
		// An empty queue stores length 0, which makes getSelectedBlockIds return an empty list.
		if (blocks.size() == 0) {
			prefs.putInteger(keyPrefix + "blockSelectedLength", 0);
		} else {
			prefs.putInteger(keyPrefix + "blockSelectedLength", blocks.size());
			for (int i = 0; i < blocks.size(); i++) {
				for (int j = 0; j < GameBoard.tiles.size(); j++) {
					// If no tile has this hash, slot i is left unwritten, keeping any older value
					// or reading as 0 on load; if several tiles match, the last one's position is
					// kept.
					if (GameBoard.tiles.get(j).hashCode() == blocks.get(i)) {
						prefs.putInteger(keyPrefix + "blockSelectedCols" + i, GameBoard.tiles.get(j).getColumn());
						prefs.putInteger(keyPrefix + "blockSelectedRows" + i, GameBoard.tiles.get(j).getRow());
					}
				}
			}
		}
		prefs.flush();
	}

	public static int getBestPoints () {
		return prefs.getInteger(keyPrefix + "bestPoints", 0);
	}

	public static void setShuffleFireLevel (int shuffleFireLevel) {
		prefs.putInteger(keyPrefix + "shuffleFireLevel", shuffleFireLevel);
		prefs.flush();
	}

	public static void setWordCountPress (boolean wordCountPress) {
		prefs.putBoolean(keyPrefix + "isWordCountPress", wordCountPress);
		prefs.flush();
	}

	/**
	 * Builds 27 tiles from the saved snapshot; with nothing saved, each tile sits at position 0,0,
	 * column 0, row 0, with letter "A", type "tile" and hit count 0.
	 */
	public static List<Tile> loadTiles () {
		List<Tile> tiles = new ArrayList<>();
		int tileAmount = 27;
		for (int i = 0; i < tileAmount; i++) {
			float genX = prefs.getFloat(keyPrefix + "genX" + i, 0f);
			float genY = prefs.getFloat(keyPrefix + "genY" + i, 0f);
			int column = prefs.getInteger(keyPrefix + "column" + i, 0);
			int row = prefs.getInteger(keyPrefix + "row" + i, 0);
			String tileType = prefs.getString(keyPrefix + "tileType" + i, "tile");
			String letter = prefs.getString(keyPrefix + "letter" + i, "A");
			int glowTimesCount = prefs.getInteger(keyPrefix + "glowTimesCount" + i, 0);

			// Each tile starts as a plain "tile" at 0,0, and its saved type, position and hit
			// count are applied afterwards.
			Tile tile = new Tile(0, 0, column, row, "tile", letter, true, false);
			// Only the seven listed types are applied; any other saved string leaves the tile as
			// the plain type it was built with.
			if (tileType.equals("tile_ash")) {
				tile.setTileType("tile_ash", false);
			} else if (tileType.equals("tile_fire")) {
				tile.setTileType("tile_fire", false);
			} else if (tileType.equals("tile")) {
				tile.setTileType("tile", false);
			} else if (tileType.equals("tile_green")) {
				tile.setTileType("tile_green", false);
			} else if (tileType.equals("tile_gold")) {
				tile.setTileType("tile_gold", false);
			} else if (tileType.equals("tile_sapphire")) {
				tile.setTileType("tile_sapphire", false);
			} else if (tileType.equals("tile_diamond")) {
				tile.setTileType("tile_diamond", false);
			}
			tile.setPosX(genX);
			tile.setPosY(genY);
			tile.setHitCount(glowTimesCount);
			tiles.add(tile);
		}
		return tiles;
	}

	/**
	 * Synchronized on the GamePrefs class; no other method here is synchronized, so this
	 * serialises only calls to this method.
	 */
	public static synchronized void setScrabIndex (int index) {
		prefs.putInteger(keyPrefix + "scrabIndex", index);
		prefs.flush();
	}

	public static int getIndexPlugBonus () {
		return prefs.getInteger(keyPrefix + "indexPlugBonus", 0);
	}

	public static void setTwiceToFireCount (int twiceToFireCount) {
		prefs.putInteger(keyPrefix + "twiceToFireCount", twiceToFireCount);
		prefs.flush();
	}

	public static boolean isBlocksSave () {
		return prefs.getBoolean(keyPrefix + "blocksSave", false);
	}

	public static boolean isMusic () {
		return prefs.getBoolean(keyPrefix + "music", true);
	}

	public static boolean isSound () {
		return prefs.getBoolean(keyPrefix + "sound", true);
	}

	public static int getShuffleUtilTemp () {
		return prefs.getInteger(keyPrefix + "shuffleUtilTemp", 0);
	}

	public static int getShuffleFireLevel () {
		// Defaults to 1, not 0, when nothing is saved.
		return prefs.getInteger(keyPrefix + "shuffleFireLevel", 1);
	}

	public static int[] getScrabbleDistribution () {
		// Each slot falls back to the matching entry of the default table, so a partial save
		// yields a mix of saved and default values.
		int[] seq = new int[scrabbleDistribution.length];
		for (int i = 0; i < scrabbleDistribution.length; i++) {
			seq[i] = prefs.getInteger(keyPrefix + "scrabDist" + i, scrabbleDistribution[i]);
		}
		return seq;
	}

	// Default sequence used when no saved "scrabDist" entries exist
	private static int[] scrabbleDistribution = {
		0, 0, 0, 0, 0, 0, 0, 0, 0,
		1, 1,
		2, 2,
		3, 3, 3, 3,
		4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
		5, 5,
		6, 6, 6,
		7, 7,
		8, 8, 8, 8, 8, 8, 8, 8, 8,
		9,
		10,
		11, 11, 11, 11,
		12, 12,
		13, 13, 13, 13, 13, 13,
		14, 14, 14, 14, 14, 14, 14, 14,
		15, 15,
		16,
		17, 17, 17, 17, 17, 17,
		18, 18, 18, 18,
		19, 19, 19, 19, 19, 19,
		20, 20, 20, 20,
		21, 21,
		22, 22,
		23,
		24, 24,
		25
	};

	public static int getScrabIndex () {
		// Uses the getter without a default, which returns 0 for a missing key; the two methods
		// below likewise yield 0 and false.
		return prefs.getInteger(keyPrefix + "scrabIndex");
	}

	public static int getTwiceToFireCount () {
		return prefs.getInteger(keyPrefix + "twiceToFireCount");
	}

	public static boolean isPressShuffle () {
		return prefs.getBoolean(keyPrefix + "pressShuffle");
	}

	public static int[] getFireIndexes () {
		// Always returns 5 entries, with 0 for any that were not saved.
		int[] fireIndexes = new int[5];
		for (int i = 0; i < fireIndexes.length; i++) {
			fireIndexes[i] = prefs.getInteger(keyPrefix + "fireIndexes" + i, 0);
		}
		return fireIndexes;
	}

	public static boolean isAutoBlockTouchUp () {
		return prefs.getBoolean(keyPrefix + "isAutoBlockTouchUp", false);
	}

	public static int getBlockSelectedLength () {
		return prefs.getInteger(keyPrefix + "blockSelectedLength", 0);
	}

	public static List<Integer> getSelectedBlockIds () {
		List<Integer> blocks = new ArrayList<>();
		// Matches by column and row against GameBoard.tiles, so that list must already hold the
		// loaded tiles. A saved slot at column 2, row 3 adds the hash code of the tile now at 2,3.
		// A slot that matches no tile adds nothing, and one that matches several tiles adds each
		// of them.
		int size = getBlockSelectedLength();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				int blockSelectedCols = prefs.getInteger(keyPrefix + "blockSelectedCols" + i, 0);
				int blockSelectedRows = prefs.getInteger(keyPrefix + "blockSelectedRows" + i, 0);
				for (int j = 0; j < GameBoard.tiles.size(); j++) {
					if (GameBoard.tiles.get(j).getColumn() == blockSelectedCols && GameBoard.tiles.get(j).getRow() == blockSelectedRows) {
						blocks.add(GameBoard.tiles.get(j).hashCode());
					}
				}
			}
		}
		return blocks;
	}

	public static int getTileSpecialId () {
		// A -1 in either key means no special tile; otherwise the first tile at that column and
		// row gives the result, and the method returns -1 if no tile is there.
		int tileSpecialCol = prefs.getInteger(keyPrefix + "tileSpecialCol", -1);
		int tileSpecialRow = prefs.getInteger(keyPrefix + "tileSpecialRow", -1);
		if (tileSpecialCol == -1 || tileSpecialRow == -1) {
			return -1;
		}
		for (int i = 0; i < GameBoard.tiles.size(); i++) {
			if (GameBoard.tiles.get(i).getColumn() == tileSpecialCol && GameBoard.tiles.get(i).getRow() == tileSpecialRow) {
				return GameBoard.tiles.get(i).hashCode();
			}
		}
		return -1;
	}

	public static List<String> getTileTypes () {
		List<String> tileTypes = new ArrayList<>();
		// The stored length is re-read on each pass; the list ends up with that many entries,
		// using "tile" for any that are missing.
		for (int i = 0; i < prefs.getInteger(keyPrefix + "tileTypeListLength", 0); i++) {
			tileTypes.add(prefs.getString(keyPrefix + "tileTypeList" + i, "tile"));
		}
		return tileTypes;
	}

	public static boolean isWordCountPress () {
		return prefs.getBoolean(keyPrefix + "isWordCountPress", false);
	}

	public static void close () {
		// Only drops the reference; values already flushed stay in storage.
		prefs = null;
	}

	public static int[] getPositionOrder () {
		// Always returns 1785 entries, with 0 for any that were not saved.
		int[] order = new int[1785];
		for (int i = 0; i < order.length; i++) {
			order[i] = prefs.getInteger(keyPrefix + "pO" + i, 0);
		}
		return order;
	}
}
