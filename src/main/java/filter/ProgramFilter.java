package filter;

import android.content.Context;
import android.opengl.GLES20;

/**
 * Base for filters whose shader sources are given at construction and compiled later in onInit.
 * mode decides which value onPrepareDraw writes to the queried toTexture location.
 */
public abstract class ProgramFilter extends BaseFilter {
    public int toTextureLocation = -1;
    public boolean initialized;
    public final Object lock;
    public final int mode;
    public final String vertexShader;
    public final String fragmentShader;

    public ProgramFilter(Context context, int mode, String vertexShader, String fragmentShader) {
        super(context);
        this.lock = new Object();
        this.initialized = false;
        this.mode = mode;
        if (mode != 1) {
            this.initialized = false;
        } else {
            initialized = false;
        }
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    // Builds the program only once, even if initialization is requested again.
    private void initOnce() {
        // The lock makes the check and set of initialized one step. The flag is set before
        // initProgram, so a failed build is never retried.
        synchronized (this.lock) {
            if (!this.initialized) {
                this.initialized = true;
                initProgram(this.vertexShader, this.fragmentShader);
                this.toTextureLocation = GLES20.glGetUniformLocation(this.programHandle, "toTexture");
            }
        }
    }

    @Override // filter.BaseFilter
    public final void onInit() {
        // Every mode runs the same once-only build.
        switch (this.mode) {
            case 0:
                initOnce();
                return;
            default:
                Object obj = this.lock;
                synchronized (obj) {
                    if (!this.initialized) {
                        this.initialized = true;
                        initProgram(this.vertexShader, this.fragmentShader);
                        this.toTextureLocation = GLES20.glGetUniformLocation(this.programHandle, "toTexture");
                    }
                }
                return;
        }
    }

    @Override // filter.BaseFilter
    public void onPrepareDraw() {
        switch (this.mode) {
            case 0:
                super.onPrepareDraw();
                // Writes the location queried for toTexture. primaryUniformValue is final at 0.0,
                // so this always writes zero.
                GLES20.glUniform1f(this.toTextureLocation, this.primaryUniformValue);
                return;
            default:
                super.onPrepareDraw();
                // Other modes write the same queried location, again with a constant 0.0.
                GLES20.glUniform1f(this.toTextureLocation, this.secondaryUniformValue);
                return;
        }
    }

    @Override // filter.BaseFilter
    public final void onSizeChanged(int width, int height) {
    }

    @Override // filter.BaseFilter
    public void onDestroy() {
    }

    @Override // filter.BaseFilter
    public final void bindInputTexture() {
        switch (this.mode) {
            case 1:
                super.bindInputTexture();
                return;
            default:
                super.bindInputTexture();
                return;
        }
    }
}
