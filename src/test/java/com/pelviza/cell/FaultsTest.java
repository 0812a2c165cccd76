/*
 * Replays two game states that must not stall play: AI cell values cycling 4, 5, 6 around a player
 * of 5, and a back press on the game-over splash.
 */
package com.pelviza.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.view.KeyEvent;

public class FaultsTest extends GameHost {
	@Test
	public void aGameWhoseCellsShareThreeSizesKeepsDrawing() {
		menu(PLAY);
		cell.masItems.clear();
		value(player(), 5);
		for (int i = 0; i < cell.masCells.size; i++) {
			value(cell.masCells.get(i), 4 + i % 3);
		}
		frames(10);
		int above = 0;
		for (GameObject ai : cell.masCells) if (ai.value > player().value) above++;
		frames(1);
		// Rank is one more than the AI cells of higher value, counted before the last frame.
		assertEquals(1 + above, cell.rank);
	}

	@Test
	public void backDuringTheGameOverSplashLeavesTheNextGameFree() {
		menu(PLAY);
		lose();
		key(KeyEvent.KEYCODE_BACK);
		menu(PLAY);
		float x = player().x, y = player().y;
		frames(3);
		assertTrue(Math.hypot(player().x - x, player().y - y) > 1);
		menuButton();
		assertEquals("menu", cell.status);
	}
}
