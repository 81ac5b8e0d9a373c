package com.google.firebase.messaging;

import android.util.SparseArray;

import java.nio.FloatBuffer;

import gpu.filter.TextureFrame;

/**
 * What one draw of a GL filter works on: the vertex positions and texture coordinates, two floats
 * per vertex, and the input frames by texture unit. Frame 0 is the main input.
 */
public final class FilterDrawInput {
    public FloatBuffer positions;
    public FloatBuffer textureCoords;
    public SparseArray<TextureFrame> frames;
}
