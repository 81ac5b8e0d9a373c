/*
 * Reuses BlurFilter's handle lookup and drawing, swapping in only the shader pair chosen by index
 * 2.
 */
package gpu.filter;

import android.content.Context;

import com.google.android.material.internal.AppHelpers;

public final class BlurFilterVariant extends BlurFilter {
    public BlurFilterVariant(Context context) {
        super(context, AppHelpers.fgVideoVertexShader(2), AppHelpers.fgVideoFragmentShader(2));
        this.blurStepLength = 0.0f;
    }
}
