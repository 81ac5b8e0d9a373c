/*
 * Draws the input texture through the simple vertex shader and the passthrough fragment shader,
 * with no extra uniforms and nothing to resize or release.
 */
package filter;

import android.content.Context;

import app.util.AppUtil;
import com.calvetec.hohempro.R;

public final class PassthroughFilter extends BaseFilter {
    public PassthroughFilter(Context context) {
        super(context);
    }

    @Override // filter.BaseFilter
    public final void onInit() {
        Context context = this.context;
        initProgram(AppUtil.readRawResource(R.raw.vs_simple, context), AppUtil.readRawResource(R.raw.fs_passthrough, context));
    }

    @Override // filter.BaseFilter
    public final void onSizeChanged(int width, int height) {
    }

    @Override // filter.BaseFilter
    public final void onDestroy() {
    }
}
