/*
 * Checks per-frame rules on cells set up by hand: eating, the scale, speed and zoom that follow
 * value, the one-second timers and clock, the rank table, removal of far cells, map bounds and
 * names. Most tests empty the lists with only() and move cells with place(), so one frame decides
 * each case.
 */
package com.pelviza.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GrowthTest extends GameHost {
	@Test
	public void theMainCellEatsFoodAndNarrowerCells() {
		menu(PLAY);
		GameObject food = cell.masItems.get(0), small = cell.masCells.get(0);
		only(small);
		small.x = 1000;
		cell.masItems.add(food);
		place(food, player(), food.width);
		// Value is the new size divided by 10 and truncated, so a size of 57 gives 5.
		int size = player().size + food.size, value = size / 10;
		frames(1);
		assertEquals(size, player().size);
		assertEquals(value, player().value);
		// Scale, speed and zoom follow value: at value 25 they are 2, 4 - 5/28 and 1.005.
		assertEquals(1 + Math.sqrt(value) / 5, player().img.getScaleX(), 1e-5);
		assertEquals(4 - Math.sqrt(value) / 28, player().speed, 1e-5);
		assertEquals(1 + value / 5000f, cell.cam.zoom, 1e-6);
		// At 0.8 of the player's width the AI cell is eaten, adding its size and leaving masCells.
		place(small, player(), 0.8f * player().width);
		frames(1);
		assertEquals(size + small.size, player().size);
		assertFalse(cell.masCells.contains(small, true));
		assertEquals(0, cell.masItems.size);
	}

	@Test
	public void widerCellsEatAPieceAndCellsEatFoodAndEachOther() {
		menu(PLAY);
		GameObject food = cell.masItems.get(0), big = cell.masCells.get(0), other = cell.masCells.get(1),
				prey = cell.masCells.get(2);
		only(big, other, prey);
		other.x = other.y = 1000;
		prey.x = prey.y = -1000;
		value(player(), 30);
		touch(734, 66);
		frames(10); // the piece flies ahead
		GameObject piece = cell.masCell.get(1);
		int bigSize = big.size;
		// At 1.2 of the piece's width the AI cell eats it, gaining its 150, and a frame later only
		// the main cell is left, with no splash.
		place(big, piece, 1.2f * piece.width);
		frames(1);
		assertEquals(bigSize + 150, big.size);
		frames(1);
		assertEquals(1, cell.masCell.size);
		assertFalse(cell.splash);

		int otherSize = other.size;
		cell.masItems.add(food);
		place(food, other, food.width);
		frames(1);
		assertEquals(otherSize + food.size, other.size);
		assertEquals(0, cell.masItems.size);
		place(prey, other, 0.5f * other.width);
		frames(1);
		assertEquals(otherSize + food.size + prey.size, other.size);
		assertFalse(cell.masCells.contains(prey, true));
	}

	@Test
	public void cellsOfAboutTheSameWidthLeaveEachOtherAlone() {
		menu(PLAY);
		GameObject twin = cell.masCells.get(0);
		only(twin);
		int size = twin.size, mine = player().size;
		place(twin, player(), player().width);
		frames(1);
		assertEquals(size, twin.size);
		assertEquals(mine, player().size);
		assertTrue(cell.masCells.contains(twin, true) && !cell.splash);
	}

	@Test
	public void theOneSecondTimersTickTheClockDecayAndRefill() {
		menu(PLAY);
		only();
		player().x = player().y = 3000; // beyond the food
		value(player(), 50);
		seconds(1.1);
		assertTrue(labels().contains("00:00:01"));
		// Size 500 at value 50 falls to 495 after one second, and the emptied lists are filled
		// again.
		assertEquals(495, player().size);
		assertTrue(cell.masItems.size > 100 && cell.masCells.size > 0);
		value(player(), 9);
		seconds(1.1);
		assertEquals(90, player().size);
		assertEquals("00:00:02", cell.GameTime);
	}

	@Test
	public void theClockRollsOverSecondsMinutesAndHours() {
		menu(PLAY);
		// 59 seconds, 59 minutes and 9 hours make one tick carry through every field.
		cell.countSec = cell.countMin = 59;
		cell.countHour = 9;
		seconds(1.1);
		assertEquals("10:00:00", cell.GameTime);
	}

	@Test
	public void theRankTableListsEveryoneByScoreHighestFirst() {
		menu(PLAY);
		cell.masItems.clear();
		for (GameObject ai : cell.masCells) ai.width = ai.height = 32; // none eats another
		frames(1);
		int count = cell.masCells.size;
		for (int i = 0; i < count; i++) {
			value(cell.masCells.get(i), i + 1);
		}
		// AI values run 1 to count and the player gets count - 1, so one cell is above it and it
		// ties with another.
		value(player(), count - 1);
		frames(1);
		assertEquals("Rank: 2 / " + (count + 1), cell.lblRank.getText().toString());
		for (int i = 0; i < 10; i++) {
			// Rows read count, the player's count - 1, then count - 1, count - 2 and on, so the
			// tied AI cell sits below the player.
			assertEquals(Integer.toString(count - i + (i > 1 ? 1 : 0)), cell.masRankStats.get(i).lbl2.getText().toString());
		}
		assertEquals("2. cell", cell.masRankStats.get(1).lbl.getText().toString());
	}

	@Test
	public void cellsFarOffTheMapAreRemoved() {
		menu(PLAY);
		GameObject stray = cell.masCells.get(0);
		stray.x = 6000;
		frames(1);
		assertFalse(cell.masCells.contains(stray, true));
	}

	@Test
	public void cellsStayInsideTheMap() {
		menu(PLAY);
		only();
		player().x = 1900;
		cell.angleJoy = 0;
		frames(60);
		assertTrue(player().x > 1900 && player().x < 2000);
	}

	@Test
	public void namesAlternateConsonantsAndVowelsInThreeToSevenLetters() {
		for (int i = 0; i < 100; i++) {
			assertTrue(cell.CreateName().toLowerCase().matches("(?!.*([aeiouy]{2}|[b-df-hj-np-tv-xz]{2}))[a-z]{3,7}"));
		}
	}
}
