/*
 * Base for the filters here: it holds the shader sources, builds and deletes the GL program, and
 * owns the shared render sequence. render binds the program and vertex attributes, then calls
 * onDraw. Subclasses override onDraw to bind textures and set uniforms, then call super.onDraw to
 * draw. Nothing is drawn until onInit sets initialized; destroy clears it, and setShaders rebuilds
 * the program.
 */
package gpu.filter;

import android.content.Context;
import android.opengl.GLES20;
import android.util.SparseArray;

import com.google.firebase.messaging.FilterDrawInput;

import app.camera4.SyncLock;
import gl.GlUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public abstract class GlFilter {
    public int program;
    public int positionHandle;
    public int texCoordHandle;
    /**
     * Set only after a program id above zero is created; render, destroy and the subclass handle
     * lookups all check it.
     */
    public boolean initialized = false;
    public final Context context;
    public String vertexShader;
    public String fragmentShader;

    public GlFilter(Context context, String str, String str2) {
        this.context = context;
        this.vertexShader = str;
        this.fragmentShader = str2;
    }

    public void onInit() {
        synchronized (SyncLock.class) {
        }
        if (this.initialized) {
            SyncLock.flush();
            return;
        }
        this.program = GlUtils.createProgram(GlUtils.loadShader(this.context, this.vertexShader), GlUtils.loadShader(this.context, this.fragmentShader));
        // A program id of zero or below counts as failure, which leaves initialized false so
        // render returns early.
        if (this.program > 0) {
            this.initialized = true;
        } else {
            SyncLock.logError("create program failed! " + this.vertexShader + ", " + this.fragmentShader);
            SyncLock.flush();
        }
    }

    public void onDraw(FilterDrawInput videoPickerCallback) {
        // Draws the quad as a triangle strip.
        GLES20.glDrawArrays(5, 0, 4);
    }

    public void destroy() {
        if (this.initialized) {
            GLES20.glDeleteProgram(this.program);
            this.program = -1;
            this.initialized = false;
        }
    }

    public final void render(FilterDrawInput videoPickerCallback) {
        if (!this.initialized) {
            synchronized (SyncLock.class) {
            }
            return;
        }
        if (((SparseArray) videoPickerCallback.frames).size() == 0) {
            SyncLock.logError("draw: failed!! cause there is not any frame!");
            return;
        }
        FloatBuffer floatBuffer = (FloatBuffer) videoPickerCallback.positions;
        FloatBuffer floatBuffer2 = (FloatBuffer) videoPickerCallback.textureCoords;
        ((Buffer) floatBuffer).position(0);
        ((Buffer) floatBuffer2).position(0);
        GLES20.glUseProgram(this.program);
        GLES20.glVertexAttribPointer(this.positionHandle, 2, 5126, false, 0, floatBuffer);
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        GLES20.glVertexAttribPointer(this.texCoordHandle, 2, 5126, false, 0, floatBuffer2);
        GLES20.glEnableVertexAttribArray(this.texCoordHandle);
        // Runs between glUseProgram and the attribute disables, so uniforms set in onDraw apply to
        // this program.
        onDraw(videoPickerCallback);
        GLES20.glDisableVertexAttribArray(this.positionHandle);
        GLES20.glDisableVertexAttribArray(this.texCoordHandle);
        GLES20.glUseProgram(0);
    }

    public final void setShaders(String str, String str2) {
        // Destroy comes first so that onInit skips its already-initialized early return and does
        // not keep the old program.
        destroy();
        this.vertexShader = str;
        this.fragmentShader = str2;
        onInit();
    }
}
