/*
 * Runs a scripted session for a set number of frames and prints the screen description whenever it
 * changes. Events come from system properties and are gathered into a TreeMap keyed by frame. At
 * each frame the due events are removed and run. Otherwise the host advances one frame. After
 * every pass, ScreenReader describes the game, and only a changed description is printed.
 */
package com.ixdebex.wordburst.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Starts the game from AndroidLauncher and plays it for a number of frames, printing what the screen shows whenever
 * it changes. Not part of the normal test run; started by hand:
 * mvn -q test -Dtest=Play -Dframes=300 -Dtaps="360,640;200@100,200" -Ddrags="100,900>220,900>340,900" -Dback=250
 * taps "x,y" and drags "x,y>x,y>..." are separated by ';', each optionally "frame@..."; those without a frame are
 * spread evenly over the run. -Dback lists frames for the back key, -Dpause frames where the app is paused and
 * resumed; -Dsize=720x1280; -Drealtime=false runs frames
 * as fast as possible (the game still sees 1/60 s per frame).
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() {
		int frames = Integer.getInteger("frames", 300);
		String[] size = System.getProperty("size", "720x1280").split("x");
		TreeMap<Integer, List<String>> events = new TreeMap<>();
		List<String> unplaced = new ArrayList<>();
		// Taps and drags share one format: an event with "frame@" goes to that frame, and one
		// without it waits to be spread over the run.
		for (String list : new String[] {System.getProperty("taps", ""), System.getProperty("drags", "")}) {
			for (String event : list.split(";")) {
				if (event.isBlank()) continue;
				String[] at = event.trim().split("@");
				if (at.length == 2) events.computeIfAbsent(Integer.parseInt(at[0]), k -> new ArrayList<>()).add(at[1]);
				else unplaced.add(at[0]);
			}
		}
		// Spreads events without a frame evenly: with 300 frames and two such events they land at
		// 300 / 3 = 100 and 200.
		for (int i = 0; i < unplaced.size(); i++)
			events.computeIfAbsent((i + 1) * frames / (unplaced.size() + 1), k -> new ArrayList<>()).add(unplaced.get(i));
		// Back and pause are stored as the words "back" and "pause", which the loop below tells
		// apart from points.
		for (String key : new String[] {"back", "pause"})
			for (String frame : System.getProperty(key, "").split(";"))
				if (!frame.isBlank()) events.computeIfAbsent(Integer.parseInt(frame.trim()), k -> new ArrayList<>()).add(key);

		GameHost host = GameHost.launch(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
		host.realTime = !"false".equals(System.getProperty("realtime"));
		String shown = null;
		while (host.frame < frames) {
			// Removing the entry runs each frame's events once. If they leave the frame counter
			// where it was, the next pass finds nothing due and advances with frame(). Events set
			// for frame ≥ frames never run.
			List<String> due = events.remove(host.frame);
			if (due != null) {
				for (String event : due) {
					System.out.println("frame " + host.frame + ": " + (event.equals("back") ? "back key"
							: event.equals("pause") ? "app paused and resumed" : (event.contains(">") ? "drag " : "tap ") + event));
					if (event.equals("back")) host.back();
					else if (event.equals("pause")) {
						// Pause then resume at once, as the app being backgrounded and brought
						// back.
						host.pause();
						host.resume();
					} else host.drag(points(event));
				}
			} else {
				host.frame();
			}
			String now = ScreenReader.describe(host.game());
			// Printed only on change, so long still stretches produce one line.
			if (!now.equals(shown)) {
				System.out.printf("frame %d (%.2f s): %s%n", host.frame, host.frame / 60f, now);
				shown = now;
			}
		}
	}

	/** "x,y>x,y>..." as x0, y0, x1, y1, ...; a single point is a tap (down and up there). */
	private static float[] points(String event) {
		String[] parts = event.split(">");
		float[] points = new float[parts.length * 2];
		for (int i = 0; i < parts.length; i++) {
			String[] xy = parts[i].split(",");
			points[i * 2] = Float.parseFloat(xy[0].trim());
			points[i * 2 + 1] = Float.parseFloat(xy[1].trim());
		}
		return points;
	}
}
