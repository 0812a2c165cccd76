// Stand-in for the device's GL driver on the Robolectric host, which has none. AndroidGraphics is
// told that OpenGL ES 2.0 is there; the GL draws nothing and reports every shader, program, texture and
// buffer as created, compiled and linked. It plays the GL thread's part: sizes the surface and draws frames.
package com.pelviza.cell;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

@Implements(AndroidGraphics.class)
public class GLDevice {
	static final GL10 gl10 = nothing(GL10.class);

	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	static <T> T nothing(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			String name = method.getName();
			if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) ((IntBuffer) args[2]).put(0, 1);
			Class<?> r = method.getReturnType();
			if (r == int.class) return name.startsWith("glCreate") || name.startsWith("glGen") ? 1 : 0;
			if (r == float.class) return 0f;
			if (r == boolean.class) return false;
			if (r == String.class) return "";
			return null;
		}));
	}

	static AndroidGraphics graphics() {
		return (AndroidGraphics) Gdx.graphics;
	}

	/** Gives the game its surface: the first call creates Cell, each call resizes it. */
	static void surface(int width, int height) {
		graphics().setGL20(nothing(GL20.class));
		graphics().onSurfaceChanged(gl10, width, height);
	}

	static void frame() {
		graphics().onDrawFrame(gl10);
	}

	/** Runs a lifecycle step that waits for the GL thread, while another thread draws frames. */
	static void whileDrawing(Runnable step) throws InterruptedException {
		final AtomicBoolean done = new AtomicBoolean();
		Thread gl = new Thread(() -> {
			while (!done.get()) {
				frame();
				Thread.yield();
			}
		});
		gl.start();
		try {
			step.run();
		} finally {
			done.set(true);
			gl.join();
		}
	}
}
