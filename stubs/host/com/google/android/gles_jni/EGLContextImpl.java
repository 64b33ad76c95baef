// Stand-in for Android's native EGL context (com.google.android.gles_jni.EGLContextImpl), which Robolectric lacks.
// Test class path only. It has no GL of its own: the host sets a GL20 stand-in on the game's graphics.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	long mEGLContext;

	public EGLContextImpl(long ctx) {
		mEGLContext = ctx;
	}

	@Override
	public GL getGL() {
		return null;
	}
}
