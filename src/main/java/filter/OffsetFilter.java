package filter;

import android.content.Context;
import android.opengl.GLES20;

public final class OffsetFilter extends ProgramFilter {
    public int offsetX;
    public int offsetY;

    public OffsetFilter(Context context, int mode, String vertexShader, String fragmentShader) {
        super(context, mode, vertexShader, fragmentShader);
    }

    @Override // filter.ProgramFilter
    public final void onPrepareDraw() {
        // In mode 0 the superclass has already written the toTexture location. The integer offsets
        // become floats, and z stays 0.
        super.onPrepareDraw();
        GLES20.glUniform1f(this.toTextureLocation, this.primaryUniformValue);
        GLES20.glUniform3f(3, this.offsetX, this.offsetY, 0.0f);
    }
}
