/*
 * Picks a vertex and fragment shader pair from raw resources by an integer type and hands both to
 * ProgramFilter, which compiles them when onInit runs. Types 1 to 11 each name a pair, and types 5
 * and 10 load the same two shaders. Any other value, including 0 and negatives, falls back to the
 * default pair.
 */
package filter;

import android.content.Context;

import app.util.AppUtil;
import com.calvetec.hohempro.R;

public final class LookupFilter extends ProgramFilter {
    /**
     * Case numbers line up with vertexShaderFor, so each type takes both sources from the same
     * case number in the two switches.
     */
    private static String fragmentShaderFor(int type, Context context) {
        switch (type) {
            case 1:
                return AppUtil.readRawResource(R.raw.fs_white_skin_ext, context);
            case 2:
                return AppUtil.readRawResource(R.raw.fs_hefe, context);
            case 3:
                return AppUtil.readRawResource(R.raw.fs_hudson, context);
            case 4:
                return AppUtil.readRawResource(R.raw.fs_hdr, context);
            case 5:
                return AppUtil.readRawResource(R.raw.fs_cream_ext, context);
            case 6:
                return AppUtil.readRawResource(R.raw.fs_nashville, context);
            case 7:
                return AppUtil.readRawResource(R.raw.fs_tonal_ext, context);
            case 8:
                return AppUtil.readRawResource(R.raw.fs_figalist, context);
            case 9:
                return AppUtil.readRawResource(R.raw.fs_japanese, context);
            case 10:
                return AppUtil.readRawResource(R.raw.fs_cream_ext, context);
            case 11:
                return AppUtil.readRawResource(R.raw.fs_glam, context);
            default:
                // Example: type 0 or 12 reaches here and loads fs_drop, paired with vs_sasmin from
                // the other switch.
                return AppUtil.readRawResource(R.raw.fs_drop, context);
        }
    }

    private static String vertexShaderFor(int type, Context context) {
        switch (type) {
            case 1:
                return AppUtil.readRawResource(R.raw.vs_white_skin, context);
            case 2:
                return AppUtil.readRawResource(R.raw.vs_hefe, context);
            case 3:
                return AppUtil.readRawResource(R.raw.vs_hudson, context);
            case 4:
                return AppUtil.readRawResource(R.raw.vs_hdr, context);
            case 5:
                return AppUtil.readRawResource(R.raw.vs_cream, context);
            case 6:
                return AppUtil.readRawResource(R.raw.vs_nashville, context);
            case 7:
                return AppUtil.readRawResource(R.raw.vs_tonal, context);
            case 8:
                return AppUtil.readRawResource(R.raw.vs_figalist_mini, context);
            case 9:
                return AppUtil.readRawResource(R.raw.vs_japanese, context);
            case 10:
                return AppUtil.readRawResource(R.raw.vs_cream, context);
            case 11:
                return AppUtil.readRawResource(R.raw.vs_glam, context);
            default:
                // Default for any type outside 1 to 11, matching the fs_drop fallback above.
                return AppUtil.readRawResource(R.raw.vs_sasmin, context);
        }
    }

    /**
     * Shader text is read at construction, which needs only the Context, not GL. Compilation waits
     * for onInit. Mode is always 0.
     */
    public LookupFilter(Context context, int type) {
        super(context, 0, vertexShaderFor(type, context), fragmentShaderFor(type, context));
    }
}
