package com.ixdebex.wordburst.host;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;
import com.ixdebex.i.wordburst.wordburst.board.GameBoard;
import com.ixdebex.i.wordburst.wordburst.board.Tile;
import com.ixdebex.i.wordburst.wordburst.game.GameController;
import com.ixdebex.i.wordburst.wordburst.game.GameController.GameState;
import com.ixdebex.i.wordburst.wordburst.game2.GameHud;
import com.ixdebex.i.wordburst.wordburst.hud.ProgressTracker;
import com.ixdebex.i.wordburst.wordburst.screen.GameScreen;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Takes a launched game from the menu into play on a settled board (720x1280) and taps the HUD's and dialogs'
 * sprites at their screen points.
 */
public class InGame {
	public final GameHost host;

	private InGame(GameHost host) {
		this.host = host;
	}

	/** Launches AndroidLauncher, taps the menu's play button and waits until the new board has settled. */
	public static InGame start() {
		InGame game = new InGame(GameHost.launch(720, 1280));
		game.waitFor(() -> game.host.game() instanceof Game && ((Game) game.host.game()).getScreen() instanceof GameScreen
				&& game.screen().getBoardView() != null && game.screen().getBoardView().isActive()
				&& GameController.state == GameState.MAIN && game.screen().getGameHud().getBoard().isWordsLoaded(), 600);
		game.host.frames(30); // the play button slides in
		game.tap(game.screen().getBoardView().getPlayGroup());
		game.waitSettled();
		return game;
	}

	public GameScreen screen() {
		return (GameScreen) ((Game) host.game()).getScreen();
	}

	public GameHud hud() {
		return screen().getGameHud();
	}

	/** Draws frames until the condition holds; fails after max frames. */
	public void waitFor(BooleanSupplier condition, int max) {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i >= max) throw new AssertionError("not reached in " + max + " frames:\n" + ScreenReader.describe(host.game()));
			host.frame();
		}
	}

	/** Waits until play goes on and the board holds 27 tiles at rest. */
	public void waitSettled() {
		waitFor(() -> GameController.state == GameState.GAME && GameController.inGame && GameBoard.tiles.size() == 27
				&& GameBoard.isSettling() && GameBoard.isBoardReady(), 900);
	}

	/** Taps the middle of a sprite (world units of the game screen's camera). */
	public void tap(Sprite sprite) {
		float[] at = point(sprite.getX() + sprite.getWidth() / 2, sprite.getY() + sprite.getHeight() / 2);
		host.tap(at[0], at[1]);
	}

	/** The screen point (pixels, y down) of a point in the game screen's world. */
	public float[] point(float x, float y) {
		Vector3 at = screen().getCamera().project(new Vector3(x, y, 0));
		return new float[] {at.x, Gdx.graphics.getHeight() - at.y};
	}

	/**
	 * Drags through a chain of tiles and releases on the last one, which submits it. Like a finger, it first moves a
	 * little within the first tile: the game takes a move only onto another tile than the last one moved over.
	 */
	public void drag(List<Tile> chain) {
		float[] points = new float[chain.size() * 2 + 2];
		for (int i = 0; i < chain.size(); i++)
			System.arraycopy(point(chain.get(i).posX, chain.get(i).posY), 0, points, i * 2 + 2, 2);
		System.arraycopy(points, 2, points, 0, 2);
		points[0] -= 5;
		host.drag(points);
	}

	/** Plays the shortest dictionary word on the board and waits until it has scored and the board settled again. */
	public String playWord() {
		Map.Entry<String, List<Tile>> word = BoardWords.find(GameBoard.tiles).entrySet().stream()
				.min(Comparator.comparingInt(e -> e.getKey().length())).orElseThrow();
		int before = ProgressTracker.score;
		drag(word.getValue());
		waitFor(() -> ProgressTracker.score > before, 120);
		waitSettled();
		return word.getKey();
	}

	/** The texts of the visible labels, as ScreenReader reads them. */
	public String labels() {
		String screen = ScreenReader.describe(host.game());
		return screen.substring(screen.indexOf("labels:"));
	}

	/** The board's letters by column, then row. */
	public String letters() {
		StringBuilder out = new StringBuilder();
		for (int column = 0; column < 5; column++)
			for (int row = 0; row < 6; row++)
				for (Tile tile : GameBoard.tiles)
					if (tile.getColumn() == column && tile.getRow() == row) out.append(tile);
		return out.toString();
	}
}
