/*
 * Checks the cold start: the game is launched at a given pixel size, the splash holds for about
 * two seconds, and then the main menu shows with the stored best score. It runs twice in one test.
 * The first launch (9:16) stores the best score while the splash is still up. The second launch
 * (3:4) does not store it, so the menu can only show it if the score persisted. Each launch also
 * checks the word lists, that the menu buttons fit in the world, and that font textures are
 * released when the game closes.
 */
package com.ixdebex.wordburst.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.ixdebex.i.wordburst.wordburst.board.GameBoard;
import com.ixdebex.i.wordburst.wordburst.game.GameController;
import com.ixdebex.i.wordburst.wordburst.game2.MainMenu;
import com.ixdebex.i.wordburst.wordburst.hud.BonusWordScreen;
import com.ixdebex.i.wordburst.wordburst.hud.GamePrefs;
import com.ixdebex.i.wordburst.wordburst.screen.GameScreen;
import com.ixdebex.i.wordburst.wordburst.WordBurstGame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Job 1: AndroidLauncher shows the splash for two seconds, loads the words, then the main menu with the best score. */
public class LaunchTest extends GameTest {
	@Test
	public void splashThenMenuOnNineBySixteenAndThreeByFour() {
		launchToMenu(720, 1280, 1280, true);
		launchToMenu(960, 1280, 960, false); // 3:4: the best score stored by the first launch shows again
	}

	/**
	 * Launches at width × height pixels and expects a world of 7.2 by worldHeight / 100 units;
	 * storeBest writes the best score during the splash so that the menu, which appears
	 * afterwards, reads it.
	 */
	private void launchToMenu(int width, int height, int worldHeight, boolean storeBest) {
		game = InGame.launch(width, height);
		GameScreen screen = game.screen();
		// The aspect ratio is width over height, e.g. 720 / 1280 = 0.5625 and 960 / 1280 = 0.75.
		assertEquals(width / (double) height, WordBurstGame.aspectRatio, 1e-9);
		assertEquals(worldHeight, WordBurstGame.layout.getWorldHeight());
		// 100 frames at 1/60 s each is about 1.67 s, still inside the splash.
		game.host.frames(100);
		assertNull("splash still showing, no menu yet", screen.getMainMenu());
		if (storeBest) GamePrefs.setHighestScore(4321); // a best score kept from an earlier game
		assertTrue(game.waitFor(200, () -> screen.getMainMenu() != null && screen.getMainMenu().isActive()));
		// Frame 115 is about 1.92 s, so the menu must not appear before the splash has had nearly
		// its two seconds.
		assertTrue("the splash shows for about two seconds", game.host.frame >= 115);
		MainMenu menu = screen.getMainMenu();
		assertEquals(GameController.GameState.MAIN, GameController.state);
		// The best score is read from the first Label found in the high score label's stage.
		assertEquals("4321", label(menu.getHighScoreLabel().stage.getRoot()).getText().toString());

		GameBoard board = screen.getGameHud().getBoard();
		assertTrue(board.isWordsLoaded());
		List<?> dictionary = (List<?>) InGame.field(GameBoard.class, "dictionary");
		assertEquals(25215, dictionary.size());
		assertTrue(dictionary.contains("zygotes"));
		assertEquals(1784, BonusWordScreen.bonusWords.size());

		game.host.frames(20); // the play button has slid in
		for (Sprite button : new Sprite[] {menu.getPlayButton(), menu.getSpeakerButton(), menu.getMusicButton()}) {
			Rectangle r = button.getBoundingRectangle();
			// The world is 7.2 units wide and worldHeight / 100 high, e.g. 12.8 for a 1280 world
			// height.
			assertTrue("button inside the screen: " + r, r.x >= 0 && r.x + r.width <= 7.2f && r.y >= 0
					&& r.y + r.height <= worldHeight / 100f);
		}
		List<Texture> fonts = new ArrayList<>();
		// libGDX keeps managed textures per Application in a static map; only those whose name
		// starts with "font/" are collected here.
		for (Texture texture : ((Map<?, Array<Texture>>) InGame.field(Texture.class, "managedTextures")).get(Gdx.app))
			if (texture.toString().startsWith("font/")) fonts.add(texture);
		assertEquals(12, fonts.size());
		game.close();
		// A deleted libGDX texture has its GL handle set to 0, so each font texture must have been
		// disposed by close().
		for (Texture font : fonts) assertEquals("released on leaving: " + font, 0, font.getTextureObjectHandle());
	}

	/**
	 * Depth first through nested groups; returns the first Label met, or null when the tree holds
	 * none.
	 */
	private static Label label(Group group) {
		SnapshotArray<Actor> children = group.getChildren();
		for (Actor actor : children) {
			if (actor instanceof Label) return (Label) actor;
			if (actor instanceof Group) {
				Label found = label((Group) actor);
				if (found != null) return found;
			}
		}
		return null;
	}
}
