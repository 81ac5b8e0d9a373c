/*
 * Like LookupFilter, picks a shader pair from raw resources by an integer type, but builds
 * ProgramFilter in mode 1 and keeps the type. Types 1 to 10 each name a pair, and any other value
 * uses the default pair. The shader text is read while the object is built, and compilation waits
 * for onInit on the GL thread.
 */
package filter;

import android.content.Context;

import app.util.AppUtil;
import com.calvetec.hohempro.R;

public final class TintFilter extends ProgramFilter {
    public final int tintType;

    private static String fragmentShaderFor(int type, Context context) {
        switch (type) {
            case 1:
                return AppUtil.readRawResource(R.raw.fs_manga_tint_um3, context);
            case 2:
                return AppUtil.readRawResource(R.raw.fs_hefe_um2, context);
            case 3:
                return AppUtil.readRawResource(R.raw.fs_stamp_um3, context);
            case 4:
                return AppUtil.readRawResource(R.raw.fs_hudson_um3, context);
            case 5:
                return AppUtil.readRawResource(R.raw.fs_cream_um3_ext, context);
            case 6:
                return AppUtil.readRawResource(R.raw.fs_nashville_um2, context);
            case 7:
                return AppUtil.readRawResource(R.raw.fs_tonal_um3_ext, context);
            case 8:
                return AppUtil.readRawResource(R.raw.fs_figalist_mini_um2, context);
            case 9:
                return AppUtil.readRawResource(R.raw.fs_japanese_um2, context);
            case 10:
                return AppUtil.readRawResource(R.raw.fs_parker_um3_ext, context);
            default:
                // Example: type 0, 11 or -1 reaches here and loads fs_sasmin_um2_ext, paired with
                // vs_drop_ext from the other switch.
                return AppUtil.readRawResource(R.raw.fs_sasmin_um2_ext, context);
        }
    }

    /**
     * Called in the constructor before the superclass stores the text, so it needs only the
     * Context and no GL context.
     */
    private static String vertexShaderFor(int type, Context context) {
        switch (type) {
            case 1:
                return AppUtil.readRawResource(R.raw.vs_manga_tint_um3_ext, context);
            case 2:
                return AppUtil.readRawResource(R.raw.vs_stamp_um2, context);
            case 3:
                return AppUtil.readRawResource(R.raw.vs_hefe_um3, context);
            case 4:
                return AppUtil.readRawResource(R.raw.vs_hudson_um2, context);
            case 5:
                return AppUtil.readRawResource(R.raw.vs_tonal_ext, context);
            case 6:
                return AppUtil.readRawResource(R.raw.vs_figalist_mini_um2_ext, context);
            case 7:
                return AppUtil.readRawResource(R.raw.vs_dusty_ext, context);
            case 8:
                return AppUtil.readRawResource(R.raw.vs_nashville_um2, context);
            case 9:
                return AppUtil.readRawResource(R.raw.vs_tattoo_ext, context);
            case 10:
                return AppUtil.readRawResource(R.raw.vs_parker_ext, context);
            default:
                // Default for any type outside 1 to 10, matching the fallback in
                // fragmentShaderFor.
                return AppUtil.readRawResource(R.raw.vs_drop_ext, context);
        }
    }

    /**
     * Mode is always 1. tintType keeps the requested value, even one that fell back to the default
     * shaders.
     */
    public TintFilter(Context context, int type) {
        // Mode 1 sends ProgramFilter.onInit down its non-zero branch, and onPrepareDraw then
        // writes secondaryUniformValue to the toTexture location.
        super(context, 1, vertexShaderFor(type, context), fragmentShaderFor(type, context));
        this.tintType = type;
    }

    @Override // filter.ProgramFilter
    public final void onDestroy() {
        switch (this.tintType) {
        }
    }
}
