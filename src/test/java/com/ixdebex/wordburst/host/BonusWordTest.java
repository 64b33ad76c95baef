/*
 * Checks the bonus word cycle through the real game. formBonusWord forces BonusWordScreen's index,
 * lays the shown word on board tiles with InGame.layWord and drags through it. It expects the
 * score to rise by the word's tile points plus a bonus that grows with the index, and the next
 * word in GamePrefs' position order to show. A last test checks that this order keeps the word
 * list in difficulty groups and shuffles only within each group.
 */
package com.ixdebex.wordburst.host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdebex.i.wordburst.wordburst.board.GameBoard;
import com.ixdebex.i.wordburst.wordburst.hud.BonusWordScreen;
import com.ixdebex.i.wordburst.wordburst.hud.GamePrefs;
import com.ixdebex.i.wordburst.wordburst.hud.ProgressTracker;

import org.junit.Test;

import java.util.Arrays;
import java.util.stream.IntStream;

/** Job 5: the bonus word shows; forming it pays its bonus and the next word shows. */
public class BonusWordTest extends GameTest {
	/** A word's points on plain tiles by the board's letter table: 15 a letter (15 x (value - 1) above 2) and 50 a tile. */
	static int points(String word) {
		int points = 0;
		// The split before each capital cuts "CAT" into C, A, T; QU is first turned into Qu so it
		// stays one entry, the text of the board's Qu tile.
		for (String letter : word.replace("QU", "Qu").split("(?=[A-Z])")) {
			int value = GameBoard.letterScores[Arrays.asList(GameBoard.letters).indexOf(letter)];
			// E.g. a letter of value 1 gives 15 + 50 = 65 points and one of value 3 gives 15 x 2 +
			// 50 = 80.
			points += (value == 1 ? 15 : 15 * (value - 1)) + 50;
		}
		return points;
	}

	/** Forms the bonus word at the index (as the game picks it) and checks the bonus is paid and the next word shows. */
	private void formBonusWord(int index) {
		BonusWordScreen.currentIndex = index;
		// The word is shown again after the index is set, and the target is read back from the
		// screen rather than from the word list.
		game.board().getBonusWordScreen().showWord();
		String target = game.board().getBonusWordScreen().toString();
		assertTrue(game.shown().contains("BonusWordScreen.wordLabel=\"" + target + "\""));
		int before = ProgressTracker.score;
		game.host.drag(game.layWord(target));
		game.host.frames(2);
		// The bonus is 50 times one more than the index: the word at index 0 pays 50 and the one
		// at index 1 pays 100, on top of its letters.
		assertEquals(before + points(target) + (index + 1) * 50, ProgressTracker.score);
		assertEquals(index + 1, BonusWordScreen.currentIndex);
		// The next word is looked up through the position order, since currentIndex counts
		// positions in that order, not indices in the word list.
		String next = BonusWordScreen.bonusWords.get(GamePrefs.getPositionOrder()[index + 1]).toUpperCase();
		String screen = game.shown();
		assertTrue(screen, screen.contains("BonusWordScreen.wordLabel=\"" + next + "\""));
		assertTrue(screen, screen.contains("ProgressTracker.scoreLabel=\"" + ProgressTracker.score + "\""));
	}

	@Test
	public void formingTheBonusWordPaysItsBonusAndShowsTheNext() {
		game = InGame.play();
		assertEquals(0, BonusWordScreen.currentIndex);
		formBonusWord(0);
	}

	/** A word with QU is formed with the Qu tile, whose text is "Qu": it is still the bonus word. */
	@Test
	public void aBonusWordWithQuIsPaidWhenFormedWithTheQuTile() {
		game = InGame.play();
		int[] order = GamePrefs.getPositionOrder();
		int queue = BonusWordScreen.bonusWords.indexOf("queue");
		// Finds the position whose entry is the list index of "queue" and forms the bonus word
		// there; getAsInt throws if no position holds it.
		formBonusWord(IntStream.range(0, order.length).filter(i -> order[i] == queue).findFirst().getAsInt());
	}

	/** The 1784 words come in five groups of rising difficulty: each group is shuffled within itself, in turn. */
	@Test
	public void aNewGameShufflesEachGroupWithinItselfEasiestFirst() {
		game = InGame.play();
		int[] order = GamePrefs.getPositionOrder();
		int[] bounds = {0, 782, 1468, 1586, 1699, 1784};
		for (int g = 0; g < 5; g++) {
			int[] group = Arrays.copyOfRange(order, bounds[g], bounds[g + 1]);
			int[] positions = IntStream.range(bounds[g], bounds[g + 1]).toArray();
			assertFalse("group " + g + " shuffled", Arrays.equals(positions, group));
			// Sorting the slice must give back exactly its own range, so each group holds each of
			// its positions once and none from another group.
			Arrays.sort(group);
			assertArrayEquals(positions, group);
		}
		// The order has one entry past the last word, and it holds 1784 itself.
		assertEquals("end marker", 1784, order[1784]);
		assertEquals(BonusWordScreen.bonusWords.get(order[0]).toUpperCase(), game.board().getBonusWordScreen().toString());
	}
}
