/*
 * GLSurfaceView subclass that adds no drawing or touch behavior of its own; the one-argument
 * constructor passes a null attribute set to the two-argument one.
 */
package com.calvetec.camera2.view;

import callback.FrameCallback;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class SampleGLView extends GLSurfaceView {

    public SampleGLView(Context context) {
        this(context, null);
    }

    public SampleGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchListener(FrameCallback listener) {
    }
}
