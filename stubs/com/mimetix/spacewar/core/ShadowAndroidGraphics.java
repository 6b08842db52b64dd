/*
 * Stand-in for the device's EGL, which Robolectric does not have: a shadow of libGDX's
 * AndroidGraphics that asks EGL nothing and takes the GL that Device hands to the surface
 * (a plain OpenGL stand-in) in place of the device's OpenGL ES.
 */
package com.mimetix.spacewar.core;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.ForType;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

	@RealObject AndroidGraphics graphics;

	@Implementation
	protected boolean checkGL20 () {
		// Always true here; libGDX's AndroidGraphics checks whether the device offers OpenGL ES
		// 2.0.
		return true;
	}

	@Implementation
	protected void logConfig (EGLConfig config) {
	}

	// the part of onSurfaceCreated that needs no EGL
	@Implementation
	protected void onSurfaceCreated (GL10 gl, EGLConfig config) {
		graphics.setGL20((GL20)gl);
		Graphics real = reflector(Graphics.class, graphics);
		real.setupGL(gl);
		real.updatePpi();
		real.setLastFrameTime(System.nanoTime());
	}

	@ForType(AndroidGraphics.class)
	interface Graphics {
		void setupGL (GL10 gl);

		void updatePpi ();

		@Accessor("lastFrameTime")
		void setLastFrameTime (long time);
	}
}
