package com.ixdebex.wordburst.host;

import static org.junit.Assert.assertTrue;

import com.ixdebex.i.wordburst.wordburst.board.GameBoard;
import com.ixdebex.i.wordburst.wordburst.board.Tile;
import com.ixdebex.i.wordburst.wordburst.game.GameController;
import com.ixdebex.i.wordburst.wordburst.game.GameController.GameState;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A player's steps into play (launch, play on the menu, the board at rest) and what the screen shows: label texts as ScreenReader reads them, the board's tiles. */
public final class GameSteps {
	private GameSteps() {
	}

	/** Launches AndroidLauncher, taps play on the menu and waits until the board is at rest. */
	public static GameHost play() {
		GameHost host = MainMenuTest.menu();
		SpritePoint.tap(host, SpritePoint.screen(host).getBoardView().getPlayGroup());
		settle(host);
		return host;
	}

	/** Waits until play goes on with 27 tiles at rest and no word being taken. */
	public static void settle(GameHost host) {
		assertTrue(ScreenReader.describe(host.game()), SpritePoint.waitFor(host, 900, () -> GameController.state == GameState.GAME
				&& GameController.inGame && GameBoard.tiles.size() == 27 && GameBoard.isSettling() && GameBoard.isBoardReady()
				&& !GameController.turnPending));
	}

	/** The text of the visible label ScreenReader names so (e.g. "ProgressTracker.scoreLabel"), or null. */
	public static String label(GameHost host, String name) {
		Matcher m = Pattern.compile(Pattern.quote(name) + "=\"([^\"]*)\"").matcher(ScreenReader.describe(host.game()));
		return m.find() ? m.group(1) : null;
	}

	/** The board's letters and tile types, column by column from the bottom row. */
	public static String board() {
		StringBuilder out = new StringBuilder();
		for (int column = 0; column < 5; column++)
			for (int row = 0; row < 6; row++)
				for (Tile tile : GameBoard.tiles)
					if (tile.getColumn() == column && tile.getRow() == row) out.append(tile).append(':').append(tile.tileType).append(' ');
		return out.toString();
	}
}
