/*
 * Renderer that passes GL-thread callbacks on to the native game: a size change goes to
 * nativeResize, each frame goes to nativeRender, and surface creation does nothing here.
 */
package com.ixtaren;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// The native game draws each frame on the GL thread.
public class GameRender implements GLSurfaceView.Renderer {

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        nativeResize(width, height);
    }

    public void onDrawFrame(GL10 gl) {
        nativeRender();
    }

    /**
     * Unlike resize and render, the pause and resume hooks are public, so activity lifecycle code
     * can call them outside the GL callbacks.
     */
    public static native void nativeOnPause();

    public static native void nativeOnResume();

    private static native void nativeResize(int width, int height);

    private static native void nativeRender();
}
