// Stand-in for Android's native EGL context (the real one builds a native GLImpl when EGL10's constants are set up):
// a context with no GL of its own; libGDX's GL calls go to Gdx.gl.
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
