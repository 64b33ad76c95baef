/*
 * Starts the game on Android. onCreate reads the device id and measures the screen to set
 * WordBurstGame.aspectRatio before the game object is built. It then places the libGDX view in a
 * RelativeLayout and prepares an interstitial ad that is loaded again each time it closes. As the
 * game's Callback, play() shows a loaded ad on the UI thread, or requests one if none is ready.
 * Pausing in immersive mode queues a delayed extra frame on a single background thread, which
 * onDestroy shuts down.
 */
package com.ixdebex.wordburst.game;

import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.ixdebex.i.wordburst.wordburst.hud.Callback;
import com.ixdebex.i.wordburst.wordburst.WordBurstGame;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AndroidLauncher extends AndroidApplication implements Callback {
	private InterstitialAd interstitialAd;
	/**
	 * One worker thread, so queued pause frames run one at a time in the order submitted.
	 */
	private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
	// Draws one more frame shortly after the activity is paused.
	private final Runnable pauseRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			graphics.onDrawFrame(null);
		}
	};

	private void loadAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate() and passed into the WordBurstGame constructor, which stores
		// it in the static androidId.
		String android_id = Settings.Secure.getString(getContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		double screenHeight = dm.heightPixels;
		// Width over height: a 1080 by 1920 screen gives 0.5625. It must be set before the game's
		// create() builds its LayoutConfig.
		WordBurstGame.aspectRatio = dm.widthPixels / screenHeight;
		RelativeLayout layout = new RelativeLayout(this);
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		View gameView = initializeForView(new WordBurstGame(android_id, this), config);
		layout.addView(gameView);
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Reloading on close means a later play() can find an ad ready.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

			}


			@Override
			public void onAdClosed() {
				loadAd();
			}
		});
		setContentView(layout);
		loadAd();
	}

	@Override
	protected void onPause() {
		// useImmersiveMode is inherited from AndroidApplication; without it, no extra frame is
		// queued.
		if (useImmersiveMode) {
			backgroundExecutor.submit(pauseRunnable);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The worker ends once the queued pause frames are drawn.
		backgroundExecutor.shutdown();
		super.onDestroy();
	}

	@Override
	public void play() {
		// play() can be called from the game's render thread, so the ad calls are moved onto the
		// UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
				else {
					loadAd();
				}
			}
		});
	}
}
