/*
 * GLSurfaceView calls these on its own GL thread: size changes go to nativeResize, and frames
 * reach nativeRender only while isAppRunning is set.
 */
package com.lanmerix.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** Hands the surface's size and, while the app runs, each frame to the engine. */
public class ecRender implements GLSurfaceView.Renderer {
    /**
     * Volatile so a write from another thread, such as on pause, is seen by the GL thread on its
     * next frame.
     */
    public static volatile boolean isAppRunning = false;

    private static native void nativeResize(int width, int height);
    private static native void nativeRender();

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        nativeResize(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (isAppRunning) {
            nativeRender();
        }
    }
}
