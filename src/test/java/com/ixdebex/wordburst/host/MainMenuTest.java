/*
 * Taps the menu's speaker and music buttons and checks three things at once: the icon texture's
 * file name, SoundManager's private flags (read by reflection through game.sound()), and
 * GamePrefs. A second launch must bring the toggles back off from the stored prefs. Turning music
 * back on must leave sound off. Play then slides the button right and starts a transition that
 * ends in GAME with the HUD showing a 27-tile board.
 */
package com.ixdebex.wordburst.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.ixdebex.i.wordburst.wordburst.game.GameController;
import com.ixdebex.i.wordburst.wordburst.game.GameController.GameState;
import com.ixdebex.i.wordburst.wordburst.game2.MainMenu;
import com.ixdebex.i.wordburst.wordburst.hud.GamePrefs;
import com.ixdebex.i.wordburst.wordburst.screen.GameScreen;

import org.junit.Test;

/** Job 2: the menu's speaker and music toggles flip, switch SoundManager and are kept; play slides off into a game. */
public class MainMenuTest extends GameTest {
	@Test
	public void togglesAreKeptAndPlayEntersTheGame() {
		game = InGame.menu();
		MainMenu menu = game.screen().getMainMenu();
		assertEquals("speaker-on.png", icon(menu.getSpeakerButton()));
		assertEquals("music-on.png", icon(menu.getMusicButton()));
		game.tap(menu.getSpeakerButton());
		game.tap(menu.getMusicButton());
		assertEquals("speaker-off.png", icon(menu.getSpeakerButton()));
		assertEquals("music-off.png", icon(menu.getMusicButton()));
		// Both SoundManager flags must be off, not just the icons.
		assertFalse(enabled("soundEnabled") || enabled("musicEnabled"));
		assertFalse(GamePrefs.isSound() || GamePrefs.isMusic());
		game.close();

		game = InGame.menu(); // launched again: the toggles come back off
		menu = game.screen().getMainMenu();
		assertEquals("speaker-off.png", icon(menu.getSpeakerButton()));
		assertEquals("music-off.png", icon(menu.getMusicButton()));
		assertFalse(enabled("soundEnabled") || enabled("musicEnabled"));
		game.tap(menu.getMusicButton());
		assertEquals("music-on.png", icon(menu.getMusicButton()));
		assertTrue(enabled("musicEnabled") && GamePrefs.isMusic());
		assertFalse(enabled("soundEnabled") || GamePrefs.isSound());

		// The button's x before the tap; three frames later it must have moved more than half a
		// world unit to the right.
		float x = menu.getPlayButton().getX();
		game.tap(menu.getPlayButton());
		game.host.frames(3);
		assertTrue("play slides off to the right", menu.getPlayButton().getX() > x + 0.5f);
		GameScreen screen = game.screen();
		// First wait for the transition to start, then for it to finish with the state in GAME.
		assertTrue(game.waitFor(60, screen::isTransitionActive));
		assertTrue(game.waitFor(120, () -> GameController.state == GameState.GAME && !screen.isTransitionActive()));
		assertFalse(menu.isActive());
		assertTrue(screen.getGameHud().isVisible());
		assertEquals(27, screen.getGameHud().getBoard().getTiles().size());
	}

	/**
	 * The icon is named by the last path segment of the sprite texture's file; this expects the
	 * texture to be file-backed.
	 */
	private static String icon(Sprite sprite) {
		String path = ((FileTextureData) sprite.getTexture().getTextureData()).getFileHandle().path();
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * Reads a boolean field of the game's SoundManager by name.
	 */
	private boolean enabled(String flag) {
		return (Boolean) InGame.field(game.sound(), flag);
	}
}
