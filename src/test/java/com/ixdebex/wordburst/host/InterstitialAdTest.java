/*
 * Runs frames without wall-clock pacing and counts InterstitialAd shows to time the first ad and
 * the gap to the second, in frames at 60 a second.
 */
package com.ixdebex.wordburst.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;

/**
 * Job 14: GameScreen counts seconds of game time (frame deltas) and calls AndroidLauncher's play() after 30 to 74
 * seconds from the end of the splash, then every 7 to 15 minutes; the launcher shows the loaded ad and asks for the
 * next one. Frames run without waiting for wall time.
 */
public class InterstitialAdTest extends GameTest {
	@Test
	public void adsShowAfterHalfAMinuteToAMinuteThenEverySevenToFifteenMinutes() {
		game = InGame.play();
		// With real time off, frames come without waiting, so minutes of game time run quickly.
		game.host.realTime = false;
		int before = InterstitialAd.shows; // the counter is due on the very first frame, before the splash sets it
		int first = nextAd(before, 80);
		// counted from the splash's end (2 s); a counted second takes 60 or 61 frames, but the first one counted after
		// the splash may have begun before it (the second's clock runs from the first frame)
		assertTrue("first ad at " + first / 60f + " s", first >= 31 * 60 && first <= (2 + 75 * 61 / 60f) * 60);
		int second = nextAd(before + 1, 920);
		int gap = second - first;
		// The gap bounds are 420 s at 60 frames, 25200, and 900 s at 61 frames, 54900.
		assertTrue("next ad after " + gap / 60f + " s", gap >= 420 * 60 && gap <= 900 * 61);
		assertEquals(before + 2, InterstitialAd.shows);
	}

	/** Runs frames (up to the given seconds) until InterstitialAd has been shown more than `shown` times; returns that frame. */
	private int nextAd(int shown, int seconds) {
		game.waitFor(seconds * 60, () -> InterstitialAd.shows > shown);
		assertEquals(shown + 1, InterstitialAd.shows);
		// The host's frame count is returned, so the difference between two calls is the gap in
		// frames.
		return game.host.frame;
	}
}
