/*
 * Wraps a GameHost with the steps the tests need: launching to the menu or into play, drawing
 * frames until a condition or state holds, turning world positions into screen pixels for taps and
 * drags, and reading the screen through ScreenReader. Most methods read GameController's and
 * GameBoard's statics directly, so after each frame they see the live state. settle is the common
 * resting point: play and playWord both end in it, and callers rely on it before looking at the
 * board.
 */
package com.ixdebex.wordburst.host;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.ixdebex.i.wordburst.wordburst.board.GameBoard;
import com.ixdebex.i.wordburst.wordburst.board.Tile;
import com.ixdebex.i.wordburst.wordburst.game.GameController;
import com.ixdebex.i.wordburst.wordburst.game.GameController.GameState;
import com.ixdebex.i.wordburst.wordburst.hud.ProgressTracker;
import com.ixdebex.i.wordburst.wordburst.hud.SoundManager;
import com.ixdebex.i.wordburst.wordburst.screen.GameScreen;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A game run through the harness as a player runs it: AndroidLauncher launched, the main menu, play, the board at
 * rest. It gives the screen points of the game's sprites and tiles (world units through the GameScreen camera, as the
 * controller unprojects touches) to tap, and what the screen shows (labels as ScreenReader reads them, the board's
 * letters). It can lay a word's letters on a chain of tiles; BoardWords finds the words already on the board.
 */
public final class InGame {
	public final GameHost host;
	/**
	 * The flag lets close run twice, once from a test and once from the After hook, while the host
	 * is closed only once.
	 */
	private boolean closed;

	private InGame(GameHost host) {
		this.host = host;
	}

	/** Launches AndroidLauncher on a screen of width x height pixels. */
	public static InGame launch(int width, int height) {
		return new InGame(GameHost.launch(width, height));
	}

	/** Launches AndroidLauncher on 720x1280 and waits until the main menu is active and its play button has slid in. */
	public static InGame menu() {
		InGame game = launch(720, 1280);
		// The menu may be null in the first frames, hence the null check; on failure the message
		// is the whole screen description.
		assertTrue(game.shown(), game.waitFor(600, () -> game.screen().getMainMenu() != null && game.screen().getMainMenu().isActive()));
		// Twenty more frames let the play button finish sliding in before anyone taps it.
		game.host.frames(20);
		return game;
	}

	/** Launches, taps play on the menu and waits until the board is at rest. */
	public static InGame play() {
		InGame game = menu();
		game.tap(game.screen().getMainMenu().getPlayButton());
		game.settle();
		return game;
	}

	/** The user leaves the app for good: the game saves and disposes (once: a closed game stays closed). */
	public void close() {
		if (closed) return;
		closed = true;
		host.close();
	}

	/** Draws frames until the condition holds, at most maxFrames; returns whether it holds. */
	public boolean waitFor(int maxFrames, BooleanSupplier condition) {
		// The condition is tested before each frame, so one already true draws no frame, and it is
		// tested once more after the last frame.
		for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++) host.frame();
		return condition.getAsBoolean();
	}

	/** Waits (up to 15 s) until the controller is in the state; fails if it never is. */
	public void waitForState(GameState state) {
		assertTrue(shown(), waitFor(900, () -> GameController.state == state));
	}

	/**
	 * Waits until the game has handled every touch (one a frame) and play goes on with 27 tiles at rest, no word being
	 * taken and no transition; a level passed on the way (its panel comes after 0.3 s) is continued. Fails if it never
	 * comes to rest.
	 */
	public void settle() {
		// Touches are taken one a frame, so the queue must drain before the flags below say
		// anything about the board.
		assertTrue(shown(), waitFor(60, () -> screen().getGameController().getTouchTypes().isEmpty()));
		host.frames(2);
		// Every flag must hold at once: all 27 tiles present, the board settled and ready, no turn
		// pending and no fade running.
		BooleanSupplier ready = () -> GameController.state == GameState.GAME && GameController.inGame && GameController.boardActive
				&& GameBoard.tiles.size() == 27 && GameBoard.isSettling() && GameBoard.isBoardReady() && !GameController.turnPending
				&& !screen().isTransitionActive();
		// Up to five rounds are tried, since a continued level-up panel sets the board moving
		// again.
		for (int round = 0; round < 5; round++) {
			// The level-up panel also ends the wait, so a level passed on the way does not run the
			// wait to its limit.
			assertTrue(shown(), waitFor(900, () -> ready.getAsBoolean() || GameController.state == GameState.LEVEL_UP_DIALOG));
			if (GameController.state == GameState.LEVEL_UP_DIALOG) {
				host.frame();
				tap(screen().getGameHud().getLevelUpContinueButton());
				continue;
			}
			// A further 25 frames and a recheck show that the rest lasts, not just a frame between
			// two moves.
			host.frames(25);
			if (ready.getAsBoolean()) return;
		}
		// After five rounds the board must be ready, or the test fails with the screen description
		// as its message.
		assertTrue(shown(), ready.getAsBoolean());
	}

	public GameScreen screen() {
		return (GameScreen) ((Game) host.game()).getScreen();
	}

	public GameBoard board() {
		return screen().getGameHud().getBoard();
	}

	/** The game's sound and music (GameScreen's own SoundManager). */
	public SoundManager sound() {
		return (SoundManager) field(screen(), "soundManager");
	}

	/** The screen point (pixels, y down) of a point of the game's world. */
	public float[] point(float x, float y) {
		Vector3 at = screen().getCamera().project(new Vector3(x, y, 0));
		// The camera's y runs up and the screen's runs down, so y is flipped against the screen
		// height, e.g. a projected y of 300 on a 1280-pixel screen becomes 980.
		return new float[] {at.x, Gdx.graphics.getHeight() - at.y};
	}

	/** The screen point of a tile's centre. */
	public float[] point(Tile tile) {
		return point(tile.getPosX(), tile.getPosY());
	}

	/** The screen point at the centre of a sprite's bounds. */
	public float[] centre(Sprite sprite) {
		Rectangle r = sprite.getBoundingRectangle();
		return point(r.x + r.width / 2, r.y + r.height / 2);
	}

	public void tap(Sprite sprite) {
		float[] at = centre(sprite);
		host.tap(at[0], at[1]);
	}

	public void tap(Tile tile) {
		float[] at = point(tile);
		host.tap(at[0], at[1]);
	}

	/** What the screen shows, as ScreenReader describes it. */
	public String shown() {
		return ScreenReader.describe(host.game());
	}

	/** The texts of the visible labels, as ScreenReader reads them. */
	public String labels() {
		String screen = shown();
		// Starts at the "labels:" section of the description and drops everything before it.
		return screen.substring(screen.indexOf("labels:"));
	}

	/** The text of the visible label ScreenReader names so (e.g. "ProgressTracker.scoreLabel"), or null. */
	public String label(String name) {
		// The name is quoted so its dot matches only a dot, and the captured text runs up to the
		// next double quote.
		Matcher m = Pattern.compile(Pattern.quote(name) + "=\"([^\"]*)\"").matcher(shown());
		return m.find() ? m.group(1) : null;
	}

	/** The tile at a cell (column, row), or null. */
	public static Tile tileAt(int column, int row) {
		// Scans GameBoard.tiles in list order and returns the first tile at the cell.
		for (Tile tile : GameBoard.tiles) if (tile.getColumn() == column && tile.getRow() == row) return tile;
		return null;
	}

	/** The board's letters column by column from the bottom row. */
	public String letters() {
		return board(false);
	}

	/** The board's letters and tile types (letter:type), column by column from the bottom row. */
	public String lettersAndTypes() {
		return board(true);
	}

	private String board(boolean types) {
		StringBuilder out = new StringBuilder();
		// Rows 0 to 5 are tried in every column; a cell the column lacks gives null and is
		// skipped, so even columns add 5 tiles and odd ones 6.
		for (int column = 0; column < 5; column++)
			for (int row = 0; row < 6; row++) {
				Tile tile = tileAt(column, row);
				if (tile != null) out.append(tile).append(types ? ":" + tile.tileType + " " : "");
			}
		return out.toString();
	}

	/**
	 * Lays the word (upper case, "QU" on one Qu tile) on plain tiles along a chain of neighbours, up column 0, down
	 * column 1 and so on (new tiles made as GamePrefs.loadTiles makes them), and returns the chain's screen points,
	 * x0, y0, x1, y1, ...
	 */
	public float[] layWord(String word) {
		List<Tile> chain = new ArrayList<>();
		for (int column = 0; column < 5; column++) {
			List<Tile> cells = new ArrayList<>();
			for (Tile tile : board().getTiles()) if (tile.getColumn() == column) cells.add(tile);
			// Even columns are sorted by rising row and odd ones by falling row, so the chain runs
			// up column 0, down column 1 and so on.
			int up = column % 2 == 0 ? 1 : -1;
			cells.sort((a, b) -> up * (a.getRow() - b.getRow()));
			chain.addAll(cells);
		}
		// QU becomes one Q before the split, so "QUEUE" gives Q, E, U, E and fills four tiles, and
		// each Q is laid as a Qu tile.
		String[] letters = word.replace("QU", "Q").split("");
		float[] points = new float[letters.length * 2];
		for (int i = 0; i < letters.length; i++) {
			Tile old = chain.get(i);
			// A new plain tile takes the old tile's cell and slot in the board's list, and the
			// drag point comes from the old tile's world position.
			Tile tile = new Tile(0, 0, old.getColumn(), old.getRow(), "tile", letters[i].equals("Q") ? "Qu" : letters[i], true, !old.locked);
			tile.setPosX(old.getPosX());
			tile.setPosY(old.getPosY());
			board().getTiles().set(board().getTiles().indexOf(old), tile);
			System.arraycopy(point(old), 0, points, i * 2, 2);
		}
		// Two frames pass before the points are returned, so the board has drawn the new tiles
		// before a drag.
		host.frames(2);
		return points;
	}

	/** Drags through the shortest word on the board and waits until it scored and the board is at rest again; returns it. */
	public String playWord() {
		// The shortest word is picked; orElseThrow fails if the board holds no word.
		BoardWords word = BoardWords.all(this).stream().min(Comparator.comparingInt(w -> w.word.length())).orElseThrow();
		int before = ProgressTracker.score;
		host.drag(word.points(this));
		// The wait ends at the first rise in score, and settle then waits for the board to come to
		// rest.
		waitFor(120, () -> ProgressTracker.score > before);
		settle();
		return word.word;
	}

	/** A field the game keeps to itself, read by reflection: the object's own, or a static one when the owner is a class. */
	public static Object field(Object owner, String name) {
		try {
			// A Class owner means a static field of that class, read with a null target;
			// getDeclaredField finds only fields declared on that exact class, not inherited ones.
			Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner instanceof Class ? null : owner);
		} catch (ReflectiveOperationException e) {
			// Reflection failures are rethrown unchecked, so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}
}
