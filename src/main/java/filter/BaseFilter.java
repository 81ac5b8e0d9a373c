/*
 * Renders one input texture onto a full-view quad through a GL program that each subclass builds.
 * A subclass's onInit normally calls initProgram to compile shaders and look up the attribute and
 * uniform locations. draw then clears the target, selects the program, lets onPrepareDraw set
 * uniforms, binds inputTexture and draws the quad. Callers set inputTexture before each draw.
 * mvpMatrix starts as an identity copy, so the quad is drawn untransformed unless a caller changes
 * it. All GL calls must run on a thread with a current GL context.
 */
package filter;

import android.content.Context;
import android.opengl.GLES20;

import app.utils.AppUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

public abstract class BaseFilter {
    public static final float[] IDENTITY_MATRIX = {1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
    /**
     * Two floats per vertex, ordered bottom-left, bottom-right, top-left, top-right, so a
     * four-vertex triangle strip covers clip space from -1 to 1.
     */
    public static final float[] QUAD_VERTICES = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    /**
     * Uses the same corner order as QUAD_VERTICES, which maps the quad onto the full 0..1 texture
     * range.
     */
    public static final float[] TEXTURE_COORDS = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};

    public final float primaryUniformValue = 0.0f;
    public final float secondaryUniformValue = 0.0f;
    public final Context context;
    public int inputTexture;
    public final float[] mvpMatrix;
    public int mvpMatrixUniform;
    public int positionAttrib;
    public int programHandle;
    public int textureUniform;
    public final FloatBuffer texCoordBuffer;
    public int texCoordAttrib;
    public final FloatBuffer vertexBuffer;

    public BaseFilter(Context context) {
        float[] identity = IDENTITY_MATRIX;
        // Copied so that changing one filter's matrix leaves the shared constant and every other
        // filter untouched.
        this.mvpMatrix = Arrays.copyOf(identity, identity.length);
        onDestroy();
        this.context = context;
        context.getResources();
        // 32 bytes hold the eight floats. Native byte order lets GL read the direct buffer as
        // written, and position is reset because put leaves it at the end.
        this.vertexBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD_VERTICES);
        this.vertexBuffer.position(0);
        this.texCoordBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer().put(TEXTURE_COORDS);
        this.texCoordBuffer.position(0);
    }

    public void bindInputTexture() {
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, this.inputTexture);
        // Points the sampler at texture unit 0, the unit activated just above.
        GLES20.glUniform1i(this.textureUniform, 0);
    }

    public void draw() {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16640);
        GLES20.glUseProgram(this.programHandle);
        // Runs after glUseProgram because glUniform calls apply to the program currently in use.
        onPrepareDraw();
        bindInputTexture();
        // Full-screen quad drawn as a triangle strip
        GLES20.glEnableVertexAttribArray(this.positionAttrib);
        GLES20.glVertexAttribPointer(this.positionAttrib, 2, 5126, false, 0, (Buffer) this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordAttrib);
        GLES20.glVertexAttribPointer(this.texCoordAttrib, 2, 5126, false, 0, (Buffer) this.texCoordBuffer);
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionAttrib);
        GLES20.glDisableVertexAttribArray(this.texCoordAttrib);
    }

    public abstract void onDestroy();

    public abstract void onInit();

    /** Builds the filter's program; see onInit. */
    public final void init() {
        onInit();
    }

    public void onPrepareDraw() {
        GLES20.glUniformMatrix4fv(this.mvpMatrixUniform, 1, false, this.mvpMatrix, 0);
    }

    public abstract void onSizeChanged(int width, int height);

    /** Sizes the filter's buffers; see onSizeChanged. */
    public final void setSize(int width, int height) {
        onSizeChanged(width, height);
    }

    public final void initProgram(String vertexShader, String fragmentShader) {
        this.programHandle = AppUtils.createProgram(vertexShader, fragmentShader)[0];
        this.positionAttrib = GLES20.glGetAttribLocation(this.programHandle, "Position");
        this.texCoordAttrib = GLES20.glGetAttribLocation(this.programHandle, "TextureCoords");
        // A name the shaders lack yields location -1, and GL ignores uniform writes to -1.
        this.mvpMatrixUniform = GLES20.glGetUniformLocation(this.programHandle, "aMvpMatrix");
        this.textureUniform = GLES20.glGetUniformLocation(this.programHandle, "fromTexture");
        GLES20.glGetUniformLocation(this.programHandle, "toTexture");
    }
}
