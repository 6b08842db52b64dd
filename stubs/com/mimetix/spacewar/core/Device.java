/*
 * Stand-in for the device's GL surface and its OpenGL ES renderer, which Robolectric does not
 * have. It starts AndroidLauncher as Android does, then plays the GLSurfaceView's render thread:
 * the surface is created and sized (SpaceWar.create() and resize()), and frames are drawn, 16 ms
 * apart on Robolectric's clock. The renderer is a plain GL20 that draws nothing: new ids for
 * create and gen calls, shaders that compile and link, location 0, empty strings, defaults
 * otherwise. Touches and keys go to the game's view as the device gives them.
 * Run alone (mvn test -Dtest=Device), it starts the game and draws -Dframes frames.
 */
package com.mimetix.spacewar.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.mimetix.spacewar.AndroidLauncher;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class Device {

	AndroidLauncher launcher;
	AndroidGraphics graphics;
	int ids = 0;
	GL10 gl = (GL10)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {GL10.class, GL20.class},
		(proxy, method, args) -> {
			String name = method.getName();
			Class<?> type = method.getReturnType();
			if (name.startsWith("glCreate") || name.startsWith("glGen")) return ++ids;
			if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
				((IntBuffer)args[2]).put(0, args[1].equals(GL20.GL_COMPILE_STATUS) || args[1].equals(GL20.GL_LINK_STATUS) ? 1 : 0);
			// Strings are always empty here, so shader and program logs read blank.
			if (type == String.class) return "";
			if (type == int.class) return 0;
			if (type == boolean.class) return false;
			return null;
		});

	// starts the launcher and its surface: SpaceWar.create() and resize() run
	public Device start () {
		// the looping music must not end, or the looper replays it for ever
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
		launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		graphics = (AndroidGraphics)launcher.getGraphics();
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, SpaceWar.WIDTH, SpaceWar.HEIGHT);
		return this;
	}

	public void frames (int count) {
		for (int i = 0; i < count; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			graphics.onDrawFrame(gl);
		}
	}

	// a touch at the game's coordinates, held for one frame
	public void touch (float x, float y) {
		View view = graphics.getView();
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, SpaceWar.HEIGHT - y, 0));
		frames(1);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, SpaceWar.HEIGHT - y, 0));
	}

	// a key held for the given frames
	public void key (int code, int count) {
		graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frames(count);
		graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	@Test
	public void play () {
		start();
		SpaceWar.GameMode shown = null;
		for (int frame = 0, count = Integer.getInteger("frames", 300); frame < count; frame++) {
			if (SpaceWar.gameMode != shown)
				System.out.println("frame " + frame + ": " + (shown = SpaceWar.gameMode));
			frames(1);
		}
	}
}
