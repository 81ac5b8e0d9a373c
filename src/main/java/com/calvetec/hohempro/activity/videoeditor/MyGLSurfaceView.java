/*
 * A surface view that registers itself as its own renderer callbacks through the base class's weak
 * reference; the context-only constructor delegates to the attribute one, so both do this.
 */
package com.calvetec.hohempro.activity.videoeditor;

import android.content.Context;
import android.util.AttributeSet;

import editor.RendererCallbacks;

import android.opengl.GLSurfaceView;

public class MyGLSurfaceView extends MySurfaceView implements RendererCallbacks{
    public MyGLSurfaceView(Context context) {
        this(context, null);
    }

    public MyGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRendererCallbacks(this);
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {

    }
}
