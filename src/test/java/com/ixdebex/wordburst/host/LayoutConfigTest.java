/*
 * Builds a LayoutConfig from each case's width / height ratio, with no launch per case. For each
 * one it checks the world height, the asset suffix the constructor chooses, and the total height:
 * the board plus six rows. A MainMenu is then built against that layout to check that its three
 * buttons lie inside the 7.2 × worldHeight / 100 world. The launched layout is swapped out for
 * each case and put back at the end.
 */
package com.ixdebex.wordburst.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.ixdebex.i.wordburst.wordburst.game2.MainMenu;
import com.ixdebex.i.wordburst.wordburst.hud.LayoutConfig;
import com.ixdebex.i.wordburst.wordburst.WordBurstGame;

import org.junit.Test;

/**
 * LayoutConfig picks its layout from the screen's width / height as AndroidLauncher computes it: the layout's world
 * (7.2 wide, worldHeight / 100 high) has the aspect ratio of its branch, and the menu's buttons lie inside it.
 */
public class LayoutConfigTest extends GameTest {
	@Test
	public void eachAspectRatioGetsItsLayoutWithTheMenuOnScreen() {
		game = InGame.menu();
		// Kept so that the shared static layout can be restored after the loop.
		LayoutConfig launched = WordBurstGame.layout;
		// screen pixels (width, height), the layout's world height in pixels, its asset suffix
		Object[][] cases = {{768, 1024, 960, "_A"}, {1536, 2048, 960, "_A"}, {1079, 1440, 1080, "_B"},
				{720, 1080, 1080, "_B"}, {800, 1280, 1152, "_C"}, {768, 1280, 1200, "_D"}, {600, 1024, 1280, "_E"},
				{1080, 1920, 1280, "_E"}, {1080, 2160, 1440, "_F"}, {1080, 2400, 1440, "_F"}};
		for (Object[] c : cases) {
			String size = c[0] + "x" + c[1];
			// For example, 768 / 1024 = 0.75 must give a 960 world height and "_A"; 1080 / 2400 =
			// 0.45 must give 1440 and "_F".
			LayoutConfig layout = new LayoutConfig((Integer) c[0] / (double) (Integer) c[1]);
			int worldHeight = (Integer) c[2];
			assertEquals(size, worldHeight, layout.getWorldHeight());
			// The suffix is a static on WordBurstGame, so this checks what the constructor just
			// set it to.
			assertEquals(size, c[3], WordBurstGame.assetSuffix);
			assertEquals(size, layout.getBoardHeight() + 6 * layout.getRowHeight(), layout.getTotalHeight());
			WordBurstGame.layout = layout;
			// MainMenu reads WordBurstGame.layout, so the static must be set before it is built.
			MainMenu menu = new MainMenu((WordBurstGame) game.host.game(), game.screen(), game.sound());
			for (Sprite button : new Sprite[] {menu.getPlayButton(), menu.getSpeakerButton(), menu.getMusicButton()}) {
				Rectangle r = button.getBoundingRectangle();
				assertTrue(size + " button inside the screen: " + r, r.x >= 0 && r.x + r.width <= 7.2f && r.y >= 0
						&& r.y + r.height <= worldHeight / 100f);
			}
			menu.dispose();
			layout.reset();
		}
		WordBurstGame.layout = launched;
	}
}
