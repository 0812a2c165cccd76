package com.pelviza.cell;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/** Starts MainActivity as the launcher does, gives it a surface, and plays it as a person would. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHost {
	/** The centres of the menu's rows: PLAY, SCORES, INFO. */
	static final int PLAY = 292, SCORES = 240, INFO = 188;

	ActivityController<MainActivity> controller;
	MainActivity activity;
	Cell cell;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		GLDevice.surface(800, 480);
		cell = (Cell) activity.getApplicationListener();
		frames(2);
	}

	void frames(int count) {
		for (int i = 0; i < count; i++) GLDevice.frame();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves the clock, so that the next frame's delta time is that long. */
	void seconds(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
		frames(1);
	}

	void press(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		frames(1);
	}

	/** A touch at (x, y) of the 800x480 screen, measured from its bottom left, as the game's stage measures. */
	void touch(float x, float y) {
		press(MotionEvent.ACTION_DOWN, x, 480 - y);
		press(MotionEvent.ACTION_UP, x, 480 - y);
	}

	void key(int code) {
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		frames(1);
	}

	void menu(int row) {
		touch(400, row);
	}

	/** The top-right button, back to the menu. */
	void menuButton() {
		touch(772, 452);
	}

	GameObject player() {
		return cell.masCell.get(0);
	}

	/** An AI cell ten times wider comes down on the player's last piece. */
	void lose() {
		place(cell.masCells.get(0), player(), 10 * player().width);
		frames(1);
	}

	/** Sets a cell's value, and its size to match. */
	void value(GameObject object, int value) {
		object.value = value;
		object.size = 10 * value;
	}

	/** Leaves no food and, of the AI cells, only these, none of them eaten. */
	void only(GameObject... cells) {
		cell.masItems.clear();
		cell.masCells.clear();
		cell.masCells.addAll(cells);
		for (GameObject each : cells) each.killed = false;
	}

	void place(GameObject object, GameObject at, float width) {
		object.x = object.xStart = at.x;
		object.y = object.yStart = at.y;
		object.width = object.height = width;
	}

	/** Finishes the activity while the GL thread draws, as the device's would. */
	void finish() throws InterruptedException {
		activity.finish();
		GLDevice.whileDrawing(() -> controller.pause().stop().destroy());
	}

	View view() {
		return GLDevice.graphics().getView();
	}

	/** The texts of the labels that the HUD stage shows. */
	List<String> labels() {
		return labels(cell.stage.getRoot());
	}

	List<String> labels(Group group) {
		List<String> texts = new ArrayList<String>();
		collect(group, texts);
		return texts;
	}

	private void collect(Actor actor, List<String> texts) {
		if (actor instanceof Label && actor.isVisible()) texts.add(((Label) actor).getText().toString());
		if (actor instanceof Group && actor.isVisible()) for (Actor child : ((Group) actor).getChildren()) collect(child, texts);
	}
}
