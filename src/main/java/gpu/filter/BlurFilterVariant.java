package gpu.filter;

import android.content.Context;

import com.google.android.material.internal.e0_2;

/**
 * Same handles and step length as BlurFilter, with different shader sources.
 */
public final class BlurFilterVariant extends BlurFilter {
    public BlurFilterVariant(Context context) {
        super(context, e0_2.fgVideoVertexShader(2), e0_2.fgVideoFragmentShader(2));
        this.blurStepLength = 0.0f;
    }
}
