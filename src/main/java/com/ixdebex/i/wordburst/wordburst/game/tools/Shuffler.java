/*
 * Reorders an int array in place, drawing every swap position from one shared Random.
 */
package com.ixdebex.i.wordburst.wordburst.game.tools;

import java.util.Random;

/**
 * Shuffles an int array in place.
 */
public class Shuffler {

	private static final Random random = new Random();

	/**
	 * Fisher-Yates shuffle: every ordering of the entries is equally likely.
	 */
	public static void shuffle(int[] array) {
		for (int i = array.length - 1; i > 0; i--) {
			// j runs from 0 to i inclusive, so an entry may stay where it is; an array of fewer
			// than two entries is left unchanged.
			int j = random.nextInt(i + 1);
			int temp = array[i];
			array[i] = array[j];
			array[j] = temp;
		}
	}
}
