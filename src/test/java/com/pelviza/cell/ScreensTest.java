/*
 * Checks the menu's screens and the activity around the game: scores kept across a restart, the
 * info text, the ways back to the menu, opening an address, a resized surface, textures released
 * on finish, and how the score table orders and keeps rows.
 */
package com.pelviza.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;

import android.content.Intent;
import android.view.KeyEvent;

public class ScreensTest extends GameHost {
	@Test
	public void scoresListTheTenBestHighestFirstAfterARestart() throws InterruptedException {
		menu(PLAY);
		// Each of the two games is lost and closed, so both are saved before the activity
		// finishes.
		for (int value : new int[] { 15, 31 }) {
			only(cell.masCells.get(0));
			value(player(), value);
			lose();
			touch(400, 155); // CLOSE
		}
		finish();
		// launch() builds a new activity, so the rows shown must come from the saved preferences.
		launch();
		menu(SCORES);
		List<String> rows = labels();
		// A row's score is the second label after its rank label.
		assertEquals("31", rows.get(rows.indexOf("1.") + 2));
		assertEquals("15", rows.get(rows.indexOf("2.") + 2));
		assertEquals("0", rows.get(rows.indexOf("10.") + 2));
	}

	@Test
	public void infoShowsTheHelpAndTheCredits() {
		menu(INFO);
		assertTrue(labels().containsAll(List.of("Move and catch cells to grow bigger.", "Touch a button to throw a cells.",
				"The bigger cells are slower.", "Ivan Petrov (c) 2016", "www.gamestudio.example")));
	}

	@Test
	public void theMenuButtonAndBackLeadBackToTheMenu() {
		for (int row : new int[] { PLAY, SCORES, INFO }) {
			menu(row);
			menuButton();
			assertEquals("menu", cell.status);
			menu(row);
			key(KeyEvent.KEYCODE_BACK);
			assertEquals("menu", cell.status);
			assertTrue(labels().contains("PLAY"));
		}
	}

	@Test
	public void openURLViewsTheAddress() {
		activity.openURL("https://example.com/cell");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/cell", intent.getDataString());
	}

	@Test
	public void aNewSurfaceSizeReachesTheWorldCamera() {
		GLDevice.surface(1024, 600);
		assertEquals(1024, cell.cam.viewportWidth, 0);
		assertEquals(600, cell.cam.viewportHeight, 0);
	}

	@Test
	public void finishingReleasesTheTexturesAndFonts() throws InterruptedException {
		menu(PLAY);
		finish();
		// A released texture's handle reads 0.
		assertEquals(0, cell.imgCell.getTextureObjectHandle());
		assertEquals(0, cell.imgButtonMenu.getTextureObjectHandle());
		assertEquals(0, cell.font.getRegion().getTexture().getTextureObjectHandle());
	}

	@Test
	public void theScoreTableKeepsTenPutsTiesAheadAndSkipsZero() {
		String[] times = { "a", "b", "c", "d" };
		int[] scores = { 30, 50, 30, 0 };
		for (int i = 0; i < 4; i++) {
			cell.GameTime = times[i];
			cell.score = scores[i];
			cell.SaveScores();
		}
		assertEquals(10, cell.masScores.size);
		// Of the two 30s the later, c, comes first, and d's 0 is not written, so row 4 keeps 0 and
		// 00:00:00.
		assertEquals(List.of("50 b", "30 c", "30 a", "0 00:00:00"), List.of(row(0), row(1), row(2), row(3)));
	}

	private String row(int i) {
		return cell.prefs.getInteger("scores" + (i + 1)) + " " + cell.prefs.getString("time" + (i + 1));
	}
}
