/*
 * Plays a launched game through simulated taps and drags and checks word play against values the
 * test derives itself: a chain's shown word, points and arrows, three ways to submit, refusal of
 * non-words, gem and fire scoring, a sinking fire tile ending the game, the score clamp and the
 * neighbour rules. Each test starts with InGame.play() into the inherited game field and reads the
 * board's static tiles, queue, effects and scores directly. The private helpers rebuild
 * expectations from letters, tile types, columns, positions and arrow-sprite offsets, apart from
 * the game's own logic.
 */
package com.ixdebex.wordburst.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.ixdebex.i.wordburst.wordburst.board.GameBoard;
import com.ixdebex.i.wordburst.wordburst.board.Tile;
import com.ixdebex.i.wordburst.wordburst.game.GameController;
import com.ixdebex.i.wordburst.wordburst.hud.ProgressTracker;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Word play from AndroidLauncher: chains of tiles, submitting words, special tiles and fire, and their rules. */
public class WordPlayTest extends GameTest {
	/**
	 * Picks a word on the current board that passes the test, or fails with the board's printout,
	 * so callers never get null.
	 */
	private BoardWords word(Predicate<BoardWords> test) {
		BoardWords word = BoardWords.find(game, test);
		assertNotNull("no such word on the board:\n" + game.shown(), word);
		return word;
	}

	private BoardWords shortWordClearOfFire() {
		BoardWords word = BoardWords.shortClearOfFire(game);
		assertNotNull("no short word clear of fire on the board:\n" + game.shown(), word);
		return word;
	}

	private void tapAll(BoardWords word) {
		for (Tile tile : word.tiles) game.tap(tile);
	}

	private static int score() {
		return ProgressTracker.score;
	}

	/** GameBoard's rule: 15 a letter worth 1 or 2, 15 x (value - 1) above; 50 a plain tile, more for the gems. */
	private static int points(List<Tile> tiles) {
		int points = 0;
		for (Tile tile : tiles) {
			String letter = tile.toString();
			// Letter part first, then tile type: F on a plain tile gives 30 + 50 = 80, Qu on gold
			// gives 45 + 130 = 175, and any type not listed, tile_fire among them, adds 20.
			points += "FHKVWY".contains(letter) ? 30 : "JQuXZ".contains(letter) ? 45 : 15;
			switch (tile.tileType) {
				case "tile": points += 50; break;
				case "tile_green": points += 90; break;
				case "tile_gold": points += 130; break;
				case "tile_sapphire": points += 170; break;
				case "tile_diamond": points += 210; break;
				default: points += 20;
			}
		}
		return points;
	}

	private static boolean neighbours(Tile a, Tile b) {
		// Both must hold: columns at most one apart and centres under 1.5 position units apart;
		// the last test checks this rule against the board's own neighbour table.
		return Math.abs(a.getColumn() - b.getColumn()) <= 1 && Math.hypot(a.getPosX() - b.getPosX(), a.getPosY() - b.getPosY()) < 1.5;
	}

	/** The arrow a tile shows, read from where it sits on the tile (Tile.showArrow's offsets), or null. */
	private static String arrow(Tile tile) {
		if (!tile.isArrowShown()) return null;
		// Offsets are scaled by 100 and rounded so float noise drops out: an arrow at (-0.25,
		// -0.87) from the tile's position reads "-25,-87", which the table names n; an offset not
		// in the table comes back as "x,y" so a failing assertion shows it.
		long x = Math.round((tile.arrowSprite.getX() - tile.getPosX()) * 100), y = Math.round((tile.arrowSprite.getY() - tile.getPosY()) * 100);
		String[] codes = {"-25,-87 n", "-25,43 s", "-87,-53 ne", "38,-53 nw", "-87,5 se", "38,5 sw"};
		for (String code : codes) if (code.startsWith(x + "," + y + " ")) return code.substring(code.indexOf(' ') + 1);
		return x + "," + y;
	}

	/** The direction from one tile to the next as it looks on the screen. */
	private static String direction(Tile from, Tile to) {
		float dx = to.getPosX() - from.getPosX(), dy = to.getPosY() - from.getPosY();
		// Positive y is north, and the east/west part is dropped when the x difference is under
		// 0.01: a tile straight above gives "n", one up and to the right "ne".
		return (dy > 0 ? "n" : "s") + (Math.abs(dx) < 0.01f ? "" : dx > 0 ? "e" : "w");
	}

	@Test
	public void tapsAndDragsBuildAChainOfNeighboursShowingTheWordAndItsPoints() {
		game = InGame.play();
		// Needs a word of at least four letters and some tile that is neither in it nor beside any
		// of its tiles, so tapping that tile later cannot extend the chain.
		BoardWords word = word(w -> w.word.length() >= 4 && GameBoard.tiles.stream()
				.anyMatch(t -> w.tiles.stream().noneMatch(u -> u == t || neighbours(u, t))));
		Tile off = GameBoard.tiles.stream().filter(t -> word.tiles.stream().noneMatch(u -> u == t || neighbours(u, t))).findFirst().get();
		int scoreBefore = score();

		tapAll(word);
		String screen = game.shown();
		assertTrue(screen, screen.contains("\"" + word.word.toUpperCase() + "\""));
		assertTrue(screen, screen.contains("\"" + points(word.tiles) + " pts.\""));
		// The chain's first tile shows no arrow; each later tile points the way from the tile
		// before it.
		assertNull(arrow(word.tiles.get(0)));
		for (int i = 1; i < word.tiles.size(); i++)
			assertEquals(direction(word.tiles.get(i - 1), word.tiles.get(i)), arrow(word.tiles.get(i)));
		assertEquals(word.tiles.size(), GameBoard.queue.size());

		game.tap(off); // off the chain: a new chain of that tile alone
		assertEquals(List.of(off.hashCode()), GameBoard.queue);
		assertEquals(off.toString().toUpperCase(), game.board().getSelectedWordPanel().getText());
		for (Tile tile : word.tiles) assertNull(arrow(tile));

		float[] points = word.points(game); // a drag through the word, not yet released
		game.host.touch(MotionEvent.ACTION_DOWN, points[0], points[1]);
		game.host.frame();
		// Each move is followed by a frame, as in drag(); no ACTION_UP is sent, and the unchanged
		// score below shows nothing was submitted.
		for (int i = 2; i < points.length; i += 2) {
			game.host.touch(MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
			game.host.frame();
		}
		screen = game.shown();
		assertTrue(screen, screen.contains("\"" + word.word.toUpperCase() + "\""));
		assertTrue(screen, screen.contains("\"" + points(word.tiles) + " pts.\""));
		for (int i = 1; i < word.tiles.size(); i++)
			assertEquals(direction(word.tiles.get(i - 1), word.tiles.get(i)), arrow(word.tiles.get(i)));
		assertEquals(scoreBefore, score());
	}

	@Test
	public void releasingTappingAgainOrTheSubmitButtonSubmitsWordsAndNonWordsAreRefused() {
		game = InGame.play();
		int score = score();
		// way 0 drags and releases, way 1 taps the chain and then its last tile again, way 2 taps
		// the chain and then the submit button; taps alone must not score.
		for (int way = 0; way < 3; way++) {
			BoardWords word = shortWordClearOfFire();
			int points = points(word.tiles);
			String before = game.letters();
			if (way == 0) game.host.drag(word.points(game));
			else {
				tapAll(word);
				assertEquals(score, score());
				if (way == 1) game.tap(word.tiles.get(word.tiles.size() - 1));
				else game.tap(game.screen().getGameHud().getSubmitButton());
			}
			// A submitted word gives at least one effect per tile and leaves each of its tiles
			// with a null tileType.
			assertTrue(word + " bursts", GameBoard.effects.size() >= word.tiles.size());
			for (Tile tile : word.tiles) assertNull(word + " leaves the board", tile.tileType);
			score += points;
			game.settle();
			assertEquals(word.word, score, score());
			assertTrue(game.shown().contains("ProgressTracker.scoreLabel=\"" + score + "\""));
			// After settling, the board is full again at 27 tiles and its letters differ from
			// before the word.
			assertEquals(27, GameBoard.tiles.size());
			assertFalse(before.equals(game.letters()));
		}

		// Three neighbours that spell no word: refused by a second tap and by the submit button.
		java.util.Set<String> dictionary = BoardWords.dictionary();
		Tile a = null, b = null, c = null;
		// Takes the first triple in board order (the a == null guard) of distinct tiles with x
		// beside y and y beside z whose letters, lowercased, are not in the dictionary.
		for (Tile x : GameBoard.tiles) for (Tile y : GameBoard.tiles) for (Tile z : GameBoard.tiles)
			if (a == null && x != z && neighbours(x, y) && neighbours(y, z) && x != y && y != z
					&& !dictionary.contains((x.toString() + y + z).toLowerCase())) {
				a = x;
				b = y;
				c = z;
			}
		String before = game.letters();
		game.tap(a);
		game.tap(b);
		game.tap(c);
		// A second tap on the last tile and the submit button both refuse it: after 60 frames
		// score and letters are unchanged and the three tiles stay chained.
		game.tap(c);
		game.tap(game.screen().getGameHud().getSubmitButton());
		game.host.frames(60);
		assertEquals(score, score());
		assertEquals(before, game.letters());
		assertEquals(3, GameBoard.queue.size());
	}

	@Test
	public void specialTilesScoreMoreAndAFireTileSinksAndEndsTheGameWhenLeftOnTheBottomRow() {
		game = InGame.play();
		String[] gems = {"tile_green", "tile_gold", "tile_sapphire", "tile_diamond"};
		// At least four tiles so all four gem types fit, and none in column 2, which the fire part
		// below uses.
		BoardWords word = word(w -> w.tiles.size() >= 4 && w.word.length() <= 5 && w.tiles.stream().noneMatch(t -> t.getColumn() == 2));
		for (int i = 0; i < word.tiles.size(); i++) word.tiles.get(i).setTileType(gems[i % 4], false);
		int score = score() + points(word.tiles);
		// Lower bound: 15 for each letter plus one of each gem bonus, since the gems cycle over
		// the word's first four tiles.
		assertTrue(points(word.tiles) >= 15 * word.tiles.size() + 90 + 130 + 170 + 210);
		game.host.drag(word.points(game));
		game.settle();
		assertEquals(score, score());

		// A fire tile on row 2 burns the tile under it each turn and sinks onto the bottom row.
		Tile fire = InGame.tileAt(2, 2);
		fire.setTileType("tile_fire", false);
		game.host.frames(5);
		// Each turn, from row 1 down to row 0: the tile under the fire is highlighted, a word
		// elsewhere is played, that tile is gone and the fire has dropped into its row.
		for (int row = 1; row >= 0; row--) {
			Tile under = InGame.tileAt(2, row);
			assertTrue(under.isHighlighted());
			game.host.drag(shortWordClearOfFire().points(game));
			game.settle();
			assertNull("the tile under the fire burns away\n" + game.shown(), under.tileType);
			assertEquals(row, fire.getRow());
			assertEquals("tile_fire", fire.tileType);
		}
		// Burnt onto the bottom row: the speed-up music (with the warning) comes before the next word.
		assertTrue(((Music) InGame.field(game.sound(), "speedupMusic")).isPlaying());
		// A word that leaves it unused bursts and ends the game.
		BoardWords last = word(w -> w.tiles.stream().noneMatch(t -> t == fire));
		game.host.drag(last.points(game));
		assertTrue(GameBoard.effects.size() >= last.tiles.size());
		// Every animation of the game is cut from its own sheet's frames, none from above or below it.
		assertFramesInside(game.screen().getGameHud(), "loadingAnimation", "sparkAnimation");
		assertFramesInside(game.board(), "flameAnimation");
		assertFramesInside(GameBoard.effects.get(0), "animation");
		assertFramesInside(fire, "glowAnim", "burnAnim", "lightGlowAnim", "greenGlowAnim", "hintGlowAnim", "bustAnim", "fireAnim");
		game.waitForState(GameController.GameState.GAME_OVER);
		assertTrue(game.shown(), game.shown().contains("LabelPanel.firstLabel=\"" + score() + "\""));
		// The board went gray; the HUD's own gray background stays loaded for the next game over.
		assertNotEquals(0, ((Texture) InGame.field(game.screen().getGameHud(), "defaultBackground")).getTextureObjectHandle());
	}

	private static void assertFramesInside(Object owner, String... animations) {
		for (String name : animations)
			for (Object frame : ((Animation<?>) InGame.field(owner, name)).getKeyFrames()) {
				TextureRegion region = (TextureRegion) frame;
				// A 64-pixel frame at y 192 of a 256-pixel sheet passes, since 192 + 64 = 256; at
				// y 224 it ends past the sheet and fails.
				assertTrue(name + " frame at y " + region.getRegionY(),
						region.getRegionY() >= 0 && region.getRegionY() + region.getRegionHeight() <= region.getTexture().getHeight());
			}
	}

	private static Tile[] tiles(String letters, String... types) {
		Tile[] tiles = new Tile[types.length];
		for (int i = 0, at = 0; i < types.length; i++) {
			String letter = letters.startsWith("Qu", at) ? "Qu" : letters.substring(at, at + 1);
			at += letter.length();
			tiles[i] = new Tile(0, 0, i, 0, types[i], letter, false, true); // as GamePrefs.loadTiles makes them
		}
		return tiles;
	}

	/** GameBoard.submitWord's points, applyWordBonus's chances and special tiles, ProgressTracker's clamp. */
	@Test
	public void wordsScoreByLetterValueAndTileTypeAndTheScoreStopsAtTheIntLimit() {
		game = InGame.play();
		GameBoard board = game.board();
		assertTrue(board.submitWord("CAT", tiles("CAT", "tile", "tile", "tile")));
		assertEquals(3 * 15 + 3 * 50, GameBoard.score); // the rule's own example: 195
		int before = score();
		board.applyWordBonus(3);
		assertEquals(before + 195, score());
		assertEquals(50, Tile.fireChance);
		assertTrue(board.submitWord("QuIZ", tiles("QuIZ", "tile_green", "tile_gold", "tile_sapphire")));
		// Qu 45 + I 15 + Z 45 + green 90 + gold 130 + sapphire 170 = 495.
		assertEquals(45 + 15 + 45 + 90 + 130 + 170, GameBoard.score);
		assertTrue(board.submitWord("FOX", tiles("FOX", "tile_fire", "tile_diamond", "tile")));
		// F 30 + O 15 + X 45 + fire 20 + diamond 210 + plain 50 = 370.
		assertEquals(30 + 15 + 45 + 20 + 210 + 50, GameBoard.score);
		assertTrue(board.submitWord("CAT", tiles("CAT", "tile_fire", "tile_fire", "tile_fire")));
		board.applyWordBonus(3);
		assertEquals(100, Tile.fireChance); // below 110 a fire tile comes for sure
		assertFalse(board.submitWord("XVZ", tiles("XVZ", "tile", "tile", "tile")));
		assertEquals(0, GameBoard.score);

		// A six-letter word above 350 turns a plain tile of the board gold.
		assertTrue(board.submitWord("PLANET", tiles("PLANET", "tile", "tile", "tile", "tile", "tile", "tile")));
		board.applyWordBonus(6);
		assertTrue(game.shown(), game.waitFor(60, () -> GameBoard.tiles.stream().anyMatch(t -> "tile_gold".equals(t.tileType))));

		// Brings the score to Integer.MAX_VALUE - 100; FOX on plain tiles is 30 + 15 + 45 + 150 =
		// 240, so adding it would pass the int limit and the score must stop there.
		board.getProgressTracker().addScore(Integer.MAX_VALUE - 100 - score());
		assertTrue(board.submitWord("FOX", tiles("FOX", "tile", "tile", "tile")));
		board.applyWordBonus(3);
		game.host.frame();
		assertEquals(Integer.MAX_VALUE, score());
		assertTrue(game.shown().contains("ProgressTracker.scoreLabel=\"" + Integer.MAX_VALUE + "\""));
	}

	/** GameController's neighbours (isAdjacent) are the board's (getNeighbors), and its arrows point the way. */
	@Test
	public void neighboursFollowTheHexGridAndArrowsPointFromTheLastTile() {
		game = InGame.play();
		GameController controller = game.screen().getGameController();
		GameBoard board = game.board();
		List<Tile> tiles = board.getTiles();
		// Flat index of each column's first tile: columns of 5, 6, 5, 6 and 5 tiles, 27 in all, so
		// column 1 row 2 is index 7.
		int[] columnStart = {0, 5, 11, 16, 22};
		controller.deselectAll();
		assertTrue(controller.isAdjacent(4, 4)); // with no chain any tile starts one
		for (Tile a : tiles) {
			controller.deselectAll();
			controller.selectTile(a);
			List<Integer> table = new ArrayList<>();
			for (int cell : board.getNeighbors(columnStart[a.getColumn()] + a.getRow())) table.add(cell);
			int count = 0;
			for (Tile b : tiles) {
				if (b == a) continue;
				boolean adjacent = controller.isAdjacent(b.getColumn(), b.getRow());
				String pair = a.getColumn() + "," + a.getRow() + " > " + b.getColumn() + "," + b.getRow();
				// Both the board's table and the test's geometric rule must agree with isAdjacent
				// for every pair.
				assertEquals(pair, table.contains(columnStart[b.getColumn()] + b.getRow()), adjacent);
				assertEquals(pair, neighbours(a, b), adjacent);
				if (!adjacent) continue;
				count++;
				controller.setDirection(b.getColumn(), b.getRow(), tiles.indexOf(b));
				assertEquals(pair, direction(a, b), arrow(b));
				b.showArrow(Tile.Direction.NONE);
			}
			// Matching the count proves the table lists no cell twice, not the tile's own cell and
			// none that is not a board tile.
			assertEquals(table.size(), count);
		}
		controller.deselectAll();
	}
}
