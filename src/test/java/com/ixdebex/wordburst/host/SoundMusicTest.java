/*
 * Checks SoundManager's two Music fields and the count of effects played through the game's
 * SoundPool as the game moves between menu, play, pause, a fire tile landing on the bottom row,
 * game over, and the menu with both toggles off.
 */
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

import java.util.List;

/** Job 13: effects and music follow the game between menu, play, dialogs and game over, and the two toggles; the speed-up music takes over when fire reaches the bottom row. */
public class SoundMusicTest extends GameTest {
	@Test
	public void soundAndMusicFollowTheGameAndTheToggles() {
		game = InGame.menu();
		GameScreen screen = game.screen();
		assertFalse(music("backgroundMusic").isPlaying());
		// Effects played so far, for comparison after play starts.
		int plays = plays();
		game.tap(screen.getMainMenu().getPlayButton());
		game.settle();
		assertTrue(music("backgroundMusic").isPlaying());
		assertTrue(plays() > plays); // the button, the level sound, the tiles landing

		game.tap(screen.getGameHud().getPauseButton());
		// Pausing stops the background music, and resuming starts it again.
		assertFalse(music("backgroundMusic").isPlaying());
		game.tap(screen.getResumeSprite());
		assertTrue(music("backgroundMusic").isPlaying());

		// A fire tile (as the game makes one) over a word's tiles drops onto the bottom row when the word takes them.
		float[] word = game.layWord("CAT"); // on column 0's three bottom tiles
		Tile fire = InGame.tileAt(0, 3);
		fire.setTileType("tile_fire", false);
		assertFalse(music("speedupMusic").isPlaying());
		game.host.drag(word);
		game.settle();
		// With the three tiles below it taken, the fire tile falls to row 0.
		assertEquals(0, fire.getRow());
		assertTrue(music("speedupMusic").isPlaying());
		// The background music is silenced by volume; its playing state is not checked here.
		assertEquals(0f, music("backgroundMusic").getVolume(), 0f);

		game.tap(screen.getGameHud().getEndButton());
		game.tap(screen.getYesSprite());
		game.waitForState(GameState.GAME_OVER);
		// Game over stops both tracks, and going home keeps them stopped.
		assertFalse(music("backgroundMusic").isPlaying() || music("speedupMusic").isPlaying());
		game.tap(screen.getGameHud().getHomeButton());
		assertTrue(game.waitFor(120, () -> GameController.state == GameState.MAIN && !screen.isTransitionActive()));
		assertFalse(music("backgroundMusic").isPlaying() || music("speedupMusic").isPlaying());

		MainMenu menu = screen.getMainMenu();
		game.host.frames(30);
		game.tap(menu.getSpeakerButton());
		game.tap(menu.getMusicButton());
		plays = plays();
		game.tap(menu.getPlayButton());
		game.settle();
		// Tapping a tile selects it (one entry in the queue), which would normally play an effect.
		game.tap(GameBoard.tiles.get(0));
		assertEquals(1, GameBoard.queue.size());
		assertEquals(plays, plays()); // the speaker is off: no effect plays
		assertFalse(music("backgroundMusic").isPlaying() || music("speedupMusic").isPlaying());
	}

	/**
	 * Reads a Music field of the game's SoundManager by name.
	 */
	private Music music(String name) {
		return (Music) InGame.field(game.sound(), name);
	}

	/** Effects played so far through the game's SoundPool (Robolectric's shadow records each play). */
	private static int plays() {
		// Reads the private soundPool of libGDX's audio, then the Robolectric shadow's list of
		// played sounds.
		return ((List<?>) InGame.field(shadowOf((SoundPool) InGame.field(Gdx.audio, "soundPool")), "playedSounds")).size();
	}
}
