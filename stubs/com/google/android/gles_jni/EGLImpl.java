// Stand-in for Android's native EGL binding (its natives do not exist off a device; javax.microedition.khronos.egl is loaded
// outside Robolectric's shadows, so this class comes first on the class path instead): one display and one config, every
// call succeeds. libGDX's AndroidGraphics asks it whether GLES 2.0 is there; the frames themselves come from the test's driver.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
    private static final EGLDisplay DISPLAY = new EGLDisplay() { };
    private static final EGLConfig CONFIG = new EGLConfig() { };
    private static final EGLContext CONTEXT = new EGLContextImpl(1);
    private static final EGLSurface SURFACE = new EGLSurface() { };

    /**
     * Attribute list ignored: the one config always matches.
     */
    public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) {
        if (configs != null && size > 0) configs[0] = CONFIG;
        count[0] = 1;
        return true;
    }
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
        return eglChooseConfig(display, null, configs, size, count);
    }
    /**
     * Reports 8 bits for red, green, blue and alpha and 0 for all else, depth and stencil too.
     */
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attrib, int[] value) {
        value[0] = attrib == EGL_RED_SIZE || attrib == EGL_GREEN_SIZE || attrib == EGL_BLUE_SIZE || attrib == EGL_ALPHA_SIZE ? 8 : 0;
        return true;
    }
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) { return CONTEXT; }
    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) { return SURFACE; }
    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribs) { return SURFACE; }
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) { return SURFACE; }
    public EGLContext eglGetCurrentContext() { return CONTEXT; }
    public EGLDisplay eglGetCurrentDisplay() { return DISPLAY; }
    public EGLSurface eglGetCurrentSurface(int readdraw) { return SURFACE; }
    public EGLDisplay eglGetDisplay(Object nativeDisplay) { return DISPLAY; }
    public int eglGetError() { return EGL_SUCCESS; }
    /**
     * Empty for every name, where the real binding returns vendor, version or extension strings.
     */
    public String eglQueryString(EGLDisplay display, int name) { return ""; }
    public boolean eglInitialize(EGLDisplay display, int[] version) {
        if (version != null) { version[0] = 1; version[1] = 4; }
        return true;
    }
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) { return true; }
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) { return true; }
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) { return true; }
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) { return true; }
    /**
     * These two queries succeed without writing value, so callers read back whatever the array
     * held.
     */
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attrib, int[] value) { return true; }
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attrib, int[] value) { return true; }
    public boolean eglReleaseThread() { return true; }
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) { return true; }
    public boolean eglTerminate(EGLDisplay display) { return true; }
    public boolean eglWaitGL() { return true; }
    public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
