/*
 * Checks that finished games reach the score table: a game closed from the splash and one left by
 * the menu button are both saved, and the scores screen shows each saved time.
 */
package com.pelviza.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScoresTest extends GameHost {
	@Test
	public void theScoresScreenShowsEachRowsTime() {
		menu(PLAY);
		seconds(1.1);
		lose();
		touch(400, 155); // CLOSE
		menuButton();
		menu(SCORES);
		assertTrue(labels().contains("00:00:01"));
	}

	@Test
	public void leavingAGameByTheMenuButtonSavesThatGame() {
		menu(PLAY);
		cell.masItems.clear();
		value(player(), 31);
		lose();
		touch(400, 155);
		cell.masItems.clear();
		value(player(), 15);
		menuButton();
		assertEquals(31, cell.prefs.getInteger("scores1"));
		assertEquals(15, cell.prefs.getInteger("scores2"));
		// Row 3 stays 0 since only two games ended.
		assertEquals(0, cell.prefs.getInteger("scores3"));
	}
}
