/*
 * Checks the state right after launch: the layout holds the GL view first and the ad banner
 * second, pinned to the parent's bottom, and the game opens on the menu with its three labels and
 * the actor in the game group.
 */
package com.pelviza.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.widget.RelativeLayout;

public class LaunchTest extends GameHost {
	@Test
	public void startsOnTheMenuWithTheBannerBelow() {
		assertEquals(2, activity.layout.getChildCount());
		assertSame(GLDevice.graphics().getView(), activity.layout.getChildAt(0));
		assertSame(activity.adMob, activity.layout.getChildAt(1));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.adMob.getLayoutParams();
		assertTrue(params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);

		assertEquals("menu", cell.status);
		assertTrue(labels().containsAll(java.util.List.of("PLAY", "SCORES", "INFO")));
		assertTrue(cell.grpGame.getChildren().contains(cell.actor, true));
	}
}
