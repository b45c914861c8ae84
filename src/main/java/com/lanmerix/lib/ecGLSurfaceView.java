/*
 * Builds a GLES 2 surface whose renderer passes resizes and frames to native code.
 */
package com.lanmerix.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

/** The game view: a GLES 2 surface drawn by the engine through ecRender. */
public class ecGLSurfaceView extends GLSurfaceView {
    public ecGLSurfaceView(Context context) {
        super(context);
        // Must come before setRenderer, which makes later calls throw.
        setEGLContextClientVersion(2);
        setRenderer(new ecRender());
    }
}
