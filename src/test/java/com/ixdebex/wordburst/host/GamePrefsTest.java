/*
 * Exercises GamePrefs against a running game. The first test saves tiles, a two-tile selection and
 * a special tile, reloads them as new Tile objects and checks letters, types and ids by board
 * position, then checks how the tile type list is replaced and cleared. The second starts a
 * scramble, closes the game while fire spreads, relaunches it and checks that the score, the level
 * and the fire columns come back.
 */
package com.ixdebex.wordburst.host;

import static com.ixdebex.wordburst.host.InGame.tileAt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdebex.i.wordburst.wordburst.board.GameBoard;
import com.ixdebex.i.wordburst.wordburst.board.Tile;
import com.ixdebex.i.wordburst.wordburst.game.GameController;
import com.ixdebex.i.wordburst.wordburst.hud.GamePrefs;
import com.ixdebex.i.wordburst.wordburst.screen.GameScreen;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** GamePrefs' save-and-load rules, through the real class in a launched game. */
public class GamePrefsTest extends GameTest {
	@Test
	public void tilesSelectionAndSpecialTileAreKeptByPosition() {
		game = InGame.play();
		String board = game.lettersAndTypes();
		// An unknown type is written straight into the prefs for cell 3 before loading, to see how
		// loading treats it.
		GamePrefs.prefs.putString(GamePrefs.keyPrefix + "tileType3", "tile_unknown").flush();
		GameBoard.queue.clear();
		// The selection is kept as the tiles' hash codes, in the order they were added.
		GameBoard.queue.add(tileAt(1, 2).hashCode());
		GameBoard.queue.add(tileAt(2, 2).hashCode());
		GamePrefs.saveBlockSelection(true);
		GamePrefs.setTileSpecial(tileAt(3, 1));

		List<Tile> loaded = GamePrefs.loadTiles(); // new tile objects, as on the next launch
		assertEquals("tile", loaded.get(3).tileType); // a type it does not know loads as a plain tile
		// Cell 3's type is put back so the whole board string can be compared.
		loaded.get(3).tileType = GameBoard.tiles.get(3).tileType;
		// The loaded tiles replace the board, so tileAt below finds the new objects; the test
		// expects their hash codes to equal the saved ids, which come from the old objects at the
		// same cells.
		GameBoard.tiles = loaded;
		assertEquals(board, game.lettersAndTypes());
		assertEquals(Arrays.asList(tileAt(1, 2).hashCode(), tileAt(2, 2).hashCode()), GamePrefs.getSelectedBlockIds());
		assertTrue(GamePrefs.isAutoBlockTouchUp());
		assertEquals(tileAt(3, 1).hashCode(), GamePrefs.getTileSpecialId());
		GamePrefs.setTileSpecial(null);
		assertEquals(-1, GamePrefs.getTileSpecialId());

		GamePrefs.saveTileTypes(Arrays.asList("tile_fire", "tile_gold"));
		GamePrefs.saveTileTypes(Arrays.asList("tile_green")); // a shorter list replaces the longer one
		assertEquals(Arrays.asList("tile_green"), GamePrefs.getTileTypes());
		GamePrefs.saveTileTypes(null);
		// Saving null leaves an empty list rather than null.
		assertEquals(0, GamePrefs.getTileTypes().size());
	}

	@Test
	public void levelAndSpreadingFireComeBackWithTheGame() {
		game = InGame.play();
		GameScreen screen = game.screen();
		game.tap(screen.getGameHud().getScrambleButton());
		game.tap(screen.getYesSprite()); // fire spreads down the board
		assertTrue(GamePrefs.isPressShuffle());
		int[] fire = GamePrefs.getFireIndexes();
		// The test expects a saved score of 2100 to come back as level 3.
		GamePrefs.setScore(2100);
		// The game is closed mid-spread, with isPressShuffle set, so the saved game still holds a
		// spread to finish.
		game.close(); // while the fire spreads

		game = InGame.menu();
		game.tap(game.screen().getMainMenu().getPlayButton());
		assertTrue(game.waitFor(300, () -> GameController.inGame));
		// Back in the game bonusRound is set again while the spread resumes.
		assertTrue(GameBoard.bonusRound); // the spread runs again, row by row
		assertTrue(game.waitFor(600, () -> !GameBoard.bonusRound));
		assertEquals("2100", game.label("ProgressTracker.scoreLabel"));
		assertEquals("LEVEL 3", game.label("LevelLabel.label"));
		int[] top = new int[5];
		// The top cell is row 4 in even columns and row 5 in odd ones, which hold 5 and 6 cells; 1
		// marks fire there, in the same form as getFireIndexes.
		for (int column = 0; column < 5; column++) top[column] = tileAt(column, 4 + column % 2).tileType.equals("tile_fire") ? 1 : 0;
		assertArrayEquals(fire, top); // with fire on top of the marked columns
	}
}
