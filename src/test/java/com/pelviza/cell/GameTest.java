/*
 * Plays single games from the menu and checks the game's state and HUD: a new game's build,
 * joystick steering, splitting and merging back, the pause, sound and rank toggles, buttons held
 * off by the splash, and the game-over splash with its save and restart. Buttons are touched at
 * screen points measured from the bottom left, as touch() takes them.
 */
package com.pelviza.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import android.view.MotionEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class GameTest extends GameHost {
	@Test
	public void playBuildsTheGame() {
		menu(PLAY);
		assertEquals("game", cell.status);
		assertTrue(cell.masItems.size > 300);
		assertEquals(1, cell.masCell.size);
		assertTrue(cell.masCells.size > 20);
		assertTrue(labels().containsAll(List.of("Size: " + cell.sizeCell, "00:00:00",
				"Rank: " + cell.rank + " / " + (cell.masCells.size + 1))));
		assertEquals(20, cell.grpRank.getChildren().size);
		for (Actor button : new Actor[] { cell.btnPause, cell.btnSound, cell.btn, cell.img, cell.btnJoy }) {
			assertSame(cell.grpGame, button.getParent());
		}
	}

	@Test
	public void theJoystickTurnsTheMainCellTowardTheTouch() {
		menu(PLAY);
		float x = player().x, y = player().y;
		press(MotionEvent.ACTION_DOWN, 100, 400); // 20 right of the joystick's centre
		frames(5);
		assertTrue(cell.joystick);
		// An angle of 0 points right, so the player moves in x and keeps its y within half a unit.
		assertEquals(0, cell.angleJoy, 0.01);
		assertTrue(player().x > x + 10);
		assertEquals(y, player().y, 0.5);
		press(MotionEvent.ACTION_UP, 100, 400);
		assertFalse(cell.joystick);
		// On release the knob is put back with its centre at x 80.
		assertEquals(80 - cell.btnJoy.getWidth() / 2, cell.btnJoy.getX(), 0.01);
	}

	@Test
	public void splitThrowsHalfAheadThatSlowsFollowsAndMergesBack() {
		menu(PLAY);
		only();
		value(player(), 1);
		touch(734, 66);
		assertEquals(1, cell.masCell.size); // value 1 does not split
		// Value 30 sets size 300, so a split leaves 150 in each cell and throws the piece above
		// the main cell.
		value(player(), 30);
		touch(734, 66);
		GameObject piece = cell.masCell.get(1);
		assertEquals(150, player().size);
		assertEquals(150, piece.size);
		assertTrue(piece.split && piece.y > player().y + player().width / 2);
		touch(734, 66); // the second split halves and rescales the main cell, not the piece
		assertEquals(75, player().size);
		assertEquals(150, piece.size);
		assertEquals(cell.masCell.get(2).width, player().width, 0.01);
		frames(85);
		assertTrue(piece.follow && !piece.split);
		// Up to 300 frames wait for the merge; the sizes 75, 150 and 75 sum back to 300.
		for (int i = 0; i < 300 && cell.masCell.size > 1; i++) frames(1);
		assertEquals(1, cell.masCell.size);
		assertEquals(300, player().size);
	}

	@Test
	public void pauseSoundAndRankButtonsToggle() {
		menu(PLAY);
		// (28, 452) toggles pause, and a y unchanged over three frames shows the cell stopped.
		touch(28, 452);
		assertTrue(cell.paused);
		float y = player().y;
		frames(3);
		assertEquals(y, player().y, 0);
		touch(28, 452);
		assertFalse(cell.paused);
		touch(80, 452);
		assertFalse(cell.soundPlay);
		touch(694, 452);
		assertFalse(cell.showRank || cell.grpRank.isVisible());
		touch(694, 452);
		assertTrue(cell.showRank && cell.grpRank.isVisible());
	}

	@Test
	public void buttonsDoNothingWhileTheSplashIsOpen() {
		menu(PLAY);
		value(player(), 30);
		lose();
		for (int[] at : new int[][] { { 28, 452 }, { 80, 452 }, { 694, 452 }, { 734, 66 }, { 772, 452 } }) {
			touch(at[0], at[1]);
		}
		assertTrue(cell.splash && cell.paused && cell.soundPlay && cell.showRank);
		assertEquals(1, cell.masCell.size);
		assertEquals("game", cell.status);
	}

	@Test
	public void gameOverOpensTheSplashAndCloseSavesAndStartsANewGame() {
		menu(PLAY);
		// The 1.1-second wait ticks the clock once, so the splash and the saved row read 00:00:01.
		seconds(1.1);
		lose();
		assertTrue(cell.splash);
		assertEquals(List.of("CLOSE", "GAME OVER!", "Size: " + player().value, "00:00:01"), labels(cell.grpSplash));
		GameObject first = player();
		touch(400, 155);
		assertFalse(cell.splash || cell.paused);
		assertTrue(labels(cell.grpSplash).isEmpty());
		assertEquals(first.value, cell.prefs.getInteger("scores1"));
		assertEquals("00:00:01", cell.prefs.getString("time1"));
		// CLOSE replaces the main cell with a new one and resets the clock.
		assertNotSame(first, player());
		assertEquals("00:00:00", cell.GameTime);
	}
}
