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
import com.ixdebex.i.wordburst.wordburst.hud.SoundManager;
import com.ixdebex.i.wordburst.wordburst.screen.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Job 2: the menu's speaker and music toggles flip, switch SoundManager and are kept; play slides off into a game. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	@Test
	public void togglesAreKeptAndPlayEntersTheGame() throws Exception {
		GameHost host = menu();
		MainMenu menu = SpritePoint.screen(host).getBoardView();
		assertEquals("speaker-on.png", icon(menu.getSpeakerGroup()));
		assertEquals("music-on.png", icon(menu.getMusicGroup()));
		SpritePoint.tap(host, menu.getSpeakerGroup());
		SpritePoint.tap(host, menu.getMusicGroup());
		assertEquals("speaker-off.png", icon(menu.getSpeakerGroup()));
		assertEquals("music-off.png", icon(menu.getMusicGroup()));
		assertFalse(enabled(host, "soundEnabled") || enabled(host, "musicEnabled"));
		assertFalse(GamePrefs.isSound() || GamePrefs.isMusic());
		host.close();

		host = menu(); // launched again: the toggles come back off
		menu = SpritePoint.screen(host).getBoardView();
		assertEquals("speaker-off.png", icon(menu.getSpeakerGroup()));
		assertEquals("music-off.png", icon(menu.getMusicGroup()));
		assertFalse(enabled(host, "soundEnabled") || enabled(host, "musicEnabled"));
		SpritePoint.tap(host, menu.getMusicGroup());
		assertEquals("music-on.png", icon(menu.getMusicGroup()));
		assertTrue(enabled(host, "musicEnabled") && GamePrefs.isMusic());
		assertFalse(enabled(host, "soundEnabled") || GamePrefs.isSound());

		float x = menu.getPlayGroup().getX();
		SpritePoint.tap(host, menu.getPlayGroup());
		host.frames(3);
		assertTrue("play slides off to the right", menu.getPlayGroup().getX() > x + 0.5f);
		GameScreen screen = SpritePoint.screen(host);
		assertTrue(SpritePoint.waitFor(host, 60, screen::isTransitionActive));
		assertTrue(SpritePoint.waitFor(host, 120, () -> GameController.state == GameState.GAME && !screen.isTransitionActive()));
		assertFalse(menu.isActive());
		assertTrue(screen.getGameHud().isVisible());
		assertEquals(27, screen.getGameHud().getBoard().getTiles().size());
		host.close();
	}

	static GameHost menu() {
		GameHost host = GameHost.launch(720, 1280);
		GameScreen screen = SpritePoint.screen(host);
		SpritePoint.waitFor(host, 300, () -> screen.getBoardView() != null && screen.getBoardView().isActive());
		host.frames(20); // the play button slides in
		return host;
	}

	private static String icon(Sprite sprite) {
		String path = ((FileTextureData) sprite.getTexture().getTextureData()).getFileHandle().path();
		return path.substring(path.lastIndexOf('/') + 1);
	}

	private static boolean enabled(GameHost host, String flag) throws Exception {
		Field sound = GameScreen.class.getDeclaredField("session");
		sound.setAccessible(true);
		Field field = SoundManager.class.getDeclaredField(flag);
		field.setAccessible(true);
		return field.getBoolean(sound.get(SpritePoint.screen(host)));
	}
}
