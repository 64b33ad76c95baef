// Stand-in for the GL thread and the device under Robolectric (test class path only): Robolectric gives the game view
// no GL surface, so libGDX's own GL thread draws no regular frames (only the pause frame, see pause()). GameHost starts
// AndroidLauncher, gives its graphics the GL20 stand-in, calls onSurfaceCreated / onSurfaceChanged (create()) and then
// onDrawFrame once per frame, and turns taps, drags and the back key into the Android events the game view receives.
package com.ixdebex.wordburst.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.ixdebex.wordburst.game.AndroidLauncher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameHost {
	/** One frame of game time: the game sees this delta every frame. */
	public static final long FRAME_NANOS = 1_000_000_000L / 60;

	public final ActivityController<AndroidLauncher> controller;
	public final AndroidLauncher activity;
	public final AndroidGraphics graphics;
	public final int width, height;
	/** Frames drawn so far. */
	public int frame;
	/** When true (the default) each frame also takes 1/60 s of wall time, so the game's own threads keep pace. */
	public boolean realTime = true;

	private final GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> {
				Class<?> type = method.getReturnType();
				if (type == String.class) return "OpenGL ES 2.0";
				if (type == int.class) return 0;
				if (type == boolean.class) return false;
				return null;
			});
	private final Field lastFrameTime;
	private long lastFrameWall = System.nanoTime();
	private long downTime;

	/** Starts AndroidLauncher on a screen of width x height pixels (xhdpi) and runs the game's create(). */
	public static GameHost launch(int width, int height) {
		return new GameHost(width, height);
	}

	private GameHost(int width, int height) {
		this.width = width;
		this.height = height;
		RuntimeEnvironment.setQualifiers("w" + width / 2 + "dp-h" + height / 2 + "dp-xhdpi");
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		try {
			lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
			lastFrameTime.setAccessible(true);
		} catch (NoSuchFieldException e) {
			throw new IllegalStateException(e);
		}
		graphics.setGL20(new StandInGL20());
		graphics.onSurfaceCreated(gl10, new EGLConfig() {});
		graphics.onSurfaceChanged(gl10, width, height);
	}

	public ApplicationListener game() {
		return activity.getApplicationListener();
	}

	public View view() {
		return graphics.getView();
	}

	/** Draws one frame: 1/60 s passes on Robolectric's clock (main looper tasks run) and in the game's delta. */
	public void frame() {
		if (realTime) {
			long wait = lastFrameWall + FRAME_NANOS - System.nanoTime();
			if (wait > 0) {
				try {
					Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			lastFrameWall = System.nanoTime();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(FRAME_NANOS));
		try {
			// The delta is fixed: lastFrameTime is set one frame back before each onDrawFrame, so
			// the game always sees 1/60 s, whereas libGDX's AndroidGraphics measures the time
			// since the previous frame.
			lastFrameTime.setLong(graphics, System.nanoTime() - FRAME_NANOS);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		graphics.onDrawFrame(gl10);
		frame++;
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) frame();
	}

	/** Sends one touch event (MotionEvent.ACTION_DOWN / ACTION_MOVE / ACTION_UP) at a screen point to the game view. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) downTime = now;
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
	}

	/** Touches down and up at a screen point, one frame each. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	/** Touches down at the first point (x0, y0, x1, y1, ...), moves through the others and lifts at the last, a frame each. */
	public void drag(float... points) {
		touch(MotionEvent.ACTION_DOWN, points[0], points[1]);
		frame();
		for (int i = 2; i < points.length; i += 2) {
			touch(MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
			frame();
		}
		touch(MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
		frame();
	}

	/**
	 * The app goes to the background (onPause), as when the user switches apps. libGDX's AndroidGraphics.pause() waits
	 * for a frame that passes the pause on to the game: GLSurfaceView's own GL thread ("GLThread n", which Robolectric
	 * runs with the EGL stand-ins) draws it within a few milliseconds. AndroidLauncher.onPause also has its worker
	 * draw one more frame (graphics.onDrawFrame(null)) 100 ms later, as useImmersiveMode is on (the default
	 * configuration's value): the wait lets that frame pass while the app is still paused, so it runs neither beside
	 * this thread's frames nor after resume(), where it would take the resume off this thread.
	 */
	public void pause() {
		controller.pause();
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The app comes back to the foreground (onResume); this thread's next frame passes the resume on to the game. */
	public void resume() {
		controller.resume();
		frame();
	}

	/** The user leaves the app for good (finish, onPause, onStop, onDestroy): the game saves and disposes. */
	public void close() {
		activity.finish();
		controller.pause().stop().destroy();
	}

	/** Presses and releases the back key on the game view, then draws a frame. */
	public void back() {
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}
}
