/*
 * Hosts the libGDX game full screen inside a RelativeLayout and adds an AdMob smart banner at the
 * bottom. onCreate builds the layout, the game view and the banner, but the banner joins the
 * layout only once an ad has loaded. showAds posts a message to a main-thread Handler, and that
 * Handler toggles the banner's visibility. The pause, resume and destroy lifecycle callbacks are
 * forwarded to the banner.
 */
package com.pelviza.cell;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AndroidApplication implements OnClickListener,
		IActivityRequestHandler {

	// -------------------------------------------------------------msgs
	private final int HIDE_ADS = 0;
	private final int SHOW_ADS = 1;

	// ----------------------------------Visual
	int W, H;
	protected View gameView;
	private static final String GOOGLE_PLAY_URL = "https://play.google.com/store/apps/developer?id=Example+Developer";
	AdView adMob;
	RelativeLayout layout;

	public void openURL(String strURL) {
		Uri marketUri = Uri.parse(strURL);
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		startActivity(marketIntent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = new RelativeLayout(this);
		// requestWindowFeature must be called before setContentView, which is why setContentView
		// runs last in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MainActivity.this
				.getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		MainActivity.this.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		View gameView = initializeForView(new Cell(this));
		layout.addView(gameView);

		// --------------------------------------------------Сам баннер
		AddAdMob();
		setContentView(layout);
	}

	public void AddAdMob() {

		// Declared final so the ad listener can reuse these bottom-centered params when it adds
		// the banner.
		final RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		AdRequest adRequest = new AdRequest.Builder().build();
		adMob = new AdView(this);
		adMob.setAdSize(AdSize.SMART_BANNER);
		adMob.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adMob.loadAd(adRequest);
		adMob.setAdListener(new AdListener() {
			public void onAdLoaded() {
				// Removing first stops a repeated onAdLoaded from re-adding a view that already
				// has a parent, which addView rejects.
				layout.removeView(adMob);
				layout.addView(adMob, adParams);
			}

			public void onAdFailedToLoad(int errorCode) {
			}

		});

	}

	public void AddLeadBolt() {

	}

	public void log(String inp) {
		Gdx.app.log("", inp);
	}

	public void log(int inp) {
		Gdx.app.log("", Integer.toString(inp));
	}

	public void log(float inp) {
		Gdx.app.log("", Float.toString(inp));
	}

	@Override
	public void onPause() {
		// adMob is created in onCreate, so these callbacks assume onCreate has already run.
		adMob.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		adMob.resume();
	}

	@Override
	public void onDestroy() {
		adMob.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onBackPressed() {
		// Ends the activity outright on back instead of using the default handling.
		finish();
	}

	// ----------------------------------------------------------------Интерфейс
	// для обратной связи из GDX
	@Override
	public void showAds(boolean show) {
		// May be called off the UI thread, so the visibility change is posted to the handler
		// rather than made here.
		handler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
	}

	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper; any
	 * message code other than the two above is ignored.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HIDE_ADS:
				adMob.setVisibility(View.GONE);
				break;

			case SHOW_ADS:
				adMob.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
