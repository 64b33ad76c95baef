package com.ixdebex.wordburst.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.ixdebex.i.wordburst.wordburst.board.GameBoard;
import com.ixdebex.i.wordburst.wordburst.board.Tile;
import com.ixdebex.i.wordburst.wordburst.game.GameController;
import com.ixdebex.i.wordburst.wordburst.game.GameController.GameState;
import com.ixdebex.i.wordburst.wordburst.game2.MainMenu;
import com.ixdebex.i.wordburst.wordburst.screen.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** Job 13: effects and music follow the game between menu, play, dialogs and game over, and the two toggles; the speed-up music takes over when fire reaches the bottom row. */
@RunWith(RobolectricTestRunner.class)
public class SoundMusicTest {
	@Test
	public void soundAndMusicFollowTheGameAndTheToggles() throws Exception {
		GameHost host = MainMenuTest.menu();
		GameScreen screen = SpritePoint.screen(host);
		assertFalse(music(host, "backgroundMusic").isPlaying());
		int plays = plays();
		SpritePoint.tap(host, screen.getBoardView().getPlayGroup());
		GameSteps.settle(host);
		assertTrue(music(host, "backgroundMusic").isPlaying());
		assertTrue(plays() > plays); // the button, the level sound, the tiles landing

		SpritePoint.tap(host, screen.getGameHud().getPauseButton());
		assertFalse(music(host, "backgroundMusic").isPlaying());
		SpritePoint.tap(host, screen.getPauseStage());
		assertTrue(music(host, "backgroundMusic").isPlaying());

		for (int words = 0; words < 40 && !fireOnBottomRow(); words++) { // sink fire tiles to the bottom row
			if (GameController.state == GameState.LEVEL_UP_DIALOG) SpritePoint.tap(host, screen.getGameHud().getLevelUpPanel());
			BoardWords word = BoardWords.find(host.game(), w -> w.tiles.stream().noneMatch(t -> t.tileType.equals("tile_fire"))
					&& w.tiles.stream().anyMatch(t -> GameBoard.tiles.stream().anyMatch(f -> f.tileType.equals("tile_fire")
							&& f.getColumn() == t.getColumn() && f.getRow() > t.getRow())));
			if (word == null) word = BoardWords.find(host.game(), w -> w.tiles.stream().noneMatch(t -> t.tileType.equals("tile_fire")));
			host.drag(word.points(host.game()));
			SpritePoint.waitFor(host, 900, () -> GameController.state != GameState.GAME
					|| GameBoard.isSettling() && GameBoard.isBoardReady() && !GameController.turnPending);
		}
		assertTrue(fireOnBottomRow());
		assertTrue(music(host, "speedupMusic").isPlaying());
		assertEquals(0f, music(host, "backgroundMusic").getVolume(), 0f);

		if (GameController.state == GameState.LEVEL_UP_DIALOG) SpritePoint.tap(host, screen.getGameHud().getLevelUpPanel());
		SpritePoint.tap(host, screen.getGameHud().getEndButton());
		SpritePoint.tap(host, screen.getYesNoStage());
		assertTrue(SpritePoint.waitFor(host, 600, () -> GameController.state == GameState.GAME_OVER));
		assertFalse(music(host, "backgroundMusic").isPlaying() || music(host, "speedupMusic").isPlaying());
		SpritePoint.tap(host, screen.getGameHud().getHomeButton());
		assertTrue(SpritePoint.waitFor(host, 120, () -> GameController.state == GameState.MAIN && !screen.isTransitionActive()));
		assertFalse(music(host, "backgroundMusic").isPlaying() || music(host, "speedupMusic").isPlaying());

		MainMenu menu = screen.getBoardView();
		host.frames(30);
		SpritePoint.tap(host, menu.getSpeakerGroup());
		SpritePoint.tap(host, menu.getMusicGroup());
		plays = plays();
		SpritePoint.tap(host, menu.getPlayGroup());
		GameSteps.settle(host);
		float[] at = BoardWords.point(host.game(), GameBoard.tiles.get(0));
		host.tap(at[0], at[1]);
		assertEquals(1, GameBoard.queue.size());
		assertEquals(plays, plays()); // the speaker is off: no effect plays
		assertFalse(music(host, "backgroundMusic").isPlaying() || music(host, "speedupMusic").isPlaying());
		host.close();
	}

	private static boolean fireOnBottomRow() {
		for (Tile tile : GameBoard.tiles) if (tile.getRow() == 0 && tile.tileType.equals("tile_fire")) return true;
		return false;
	}

	private static Music music(GameHost host, String name) throws Exception {
		return (Music) field(field(SpritePoint.screen(host), "session"), name);
	}

	/** Effects played so far through the game's SoundPool (Robolectric's shadow records each play). */
	private static int plays() throws Exception {
		return ((List<?>) field(shadowOf((SoundPool) field(Gdx.audio, "soundPool")), "playedSounds")).size();
	}

	private static Object field(Object object, String name) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}
}
