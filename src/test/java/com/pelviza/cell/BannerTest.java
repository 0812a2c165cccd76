/*
 * Checks, by driving the game through its screens, that the ad banner is hidden during play,
 * scores and info and visible on the menu and the game-over splash, and that the activity's
 * lifecycle calls reach the banner.
 */
package com.pelviza.cell;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import android.view.KeyEvent;
import android.view.View;

import com.google.android.gms.ads.AdView;

public class BannerTest extends GameHost {
	@Test
	public void theBannerHidesOffTheMenuAndShowsOnTheMenuAndTheSplash() {
		menu(PLAY);
		assertEquals(View.GONE, activity.adMob.getVisibility());
		menuButton();
		assertEquals(View.VISIBLE, activity.adMob.getVisibility());
		menu(SCORES);
		assertEquals(View.GONE, activity.adMob.getVisibility());
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(View.VISIBLE, activity.adMob.getVisibility());
		menu(INFO);
		assertEquals(View.GONE, activity.adMob.getVisibility());
		menuButton();
		menu(PLAY);
		lose();
		assertEquals(View.VISIBLE, activity.adMob.getVisibility());
		touch(400, 155); // CLOSE
		assertEquals(View.GONE, activity.adMob.getVisibility());
	}

	@Test
	public void theActivitysPauseResumeAndDestroyReachTheBanner() throws InterruptedException {
		final List<String> calls = new ArrayList<String>();
		// Swapped in after launch, so the list records only the calls made from here on.
		activity.adMob = new AdView(activity) {
			public void pause() {
				calls.add("pause");
			}

			public void resume() {
				calls.add("resume");
			}

			public void destroy() {
				calls.add("destroy");
			}
		};
		GLDevice.whileDrawing(() -> controller.pause().resume());
		finish();
		// The second pause and the destroy come from finish(), which pauses, stops and destroys
		// the activity.
		assertEquals(List.of("pause", "resume", "pause", "destroy"), calls);
	}
}
