/*
 * Base single-pass GLES 2.0 filter that keeps shader sources, links them lazily and draws a
 * four-vertex quad from a given texture into whatever framebuffer is bound. render clears the
 * viewport and calls draw. draw sets the attributes and size uniforms, then runs the hooks
 * setExtraUniforms, bindInputTexture, drawQuad and onPostDraw in that order, so subclasses add
 * uniforms or textures by overriding them. createProgram or initIfNeeded must run with a current
 * GL context before render. setViewport and setInputSize only store sizes that are read at draw
 * time.
 */
package app.gl.filter;

import android.content.Context;
import android.opengl.GLES20;

import gl.GlUtils;
import debug.DebugLog;

import java.nio.FloatBuffer;

/**
 * 滤镜基类
 */
public class GlFilter {

    public final Context context;
    public final String vertexShader;
    public final String fragmentShader;

    public int program;
    public int inputWidth;
    public int inputHeight;
    public int bufferWidth;
    public int bufferHeight;
    public int viewWidth;
    public int viewHeight;

    /**
     * Single-element arrays of GL names, filled by subclasses that render offscreen and deleted by
     * releaseBuffers.
     */
    public int[] framebuffers;
    public int[] textures;

    public boolean initialized = false;

    public int positionLocation;
    public int textureCoordLocation;
    public int textureLocation;
    public int widthLocation;
    public int heightLocation;

    /**
     * 使用默认着色器
     */
    public GlFilter(Context context) {
        this.context = context;
        vertexShader = GlUtils.vertexShaderSource(0);
        fragmentShader = GlUtils.fragmentShaderSource(0);
    }

    /**
     * @param vsh 顶点着色器
     * @param fsh 片元着色器
     */
    public GlFilter(Context context, String vsh, String fsh) {
        this.context = context;
        vertexShader = vsh;
        fragmentShader = fsh;
    }

    public int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    public void createProgram() {
        // With an empty shader string nothing is compiled and the locations become -1. initialized
        // stays false, so render refuses to draw and initIfNeeded tries again on each call.
        if (vertexShader.length() > 0 && fragmentShader.length() > 0) {
            program = GlUtils.linkProgram(GlUtils.loadShader(this.context, 2, vertexShader), GlUtils.loadShader(this.context, 2, fragmentShader));
            positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
            textureCoordLocation = GLES20.glGetAttribLocation(program, "aTexture");
            textureLocation = GLES20.glGetUniformLocation(program, "uTexture");
            // uWidth and uHeight are looked up only for filters that report size uniforms, and
            // draw uploads them under the same test.
            if (hasSizeUniforms()) {
                widthLocation = GLES20.glGetUniformLocation(program, "uWidth");
                heightLocation = GLES20.glGetUniformLocation(program, "uHeight");
            }
            initialized = true;
        } else {
            positionLocation = -1;
            textureCoordLocation = -1;
            textureLocation = -1;
            initialized = false;
        }
    }

    public boolean hasSizeUniforms() {
        // The base answers true only for IterFilter instances; IndexSelectFilter overrides this
        // and returns true itself.
        return this instanceof IterFilter;
    }

    public void setExtraUniforms() {
    }

    public void bindInputTexture(int textureId) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(getTextureTarget(), textureId);
        GLES20.glUniform1i(textureLocation, 0);
    }

    public void onPostDraw() {
    }

    public void drawQuad() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public void destroy() {
        if (initialized) {
            GLES20.glDeleteProgram(program);
            program = -1;
        }
        // releaseBuffers must run before initialized is cleared, because it does nothing once the
        // flag is false.
        releaseBuffers();
        initialized = false;
    }

    public void releaseBuffers() {
        if (!initialized) return;
        if (textures != null) {
            GLES20.glDeleteTextures(1, textures, 0);
            textures = null;
        }
        if (framebuffers != null) {
            GLES20.glDeleteFramebuffers(1, framebuffers, 0);
            framebuffers = null;
        }
        // -1 marks that no buffer size is allocated, so any later requested size compares unequal.
        bufferWidth = -1;
        bufferHeight = -1;
    }

    public final void setViewport(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void setInputSize(int width, int height) {
        inputWidth = width;
        inputHeight = height;
    }

    public final void render(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // A texture id of -1 means there is no input: a warning is logged and nothing is cleared
        // or drawn.
        if (!initialized || textureId == -1) {
            DebugLog.warn();
            return;
        }
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        draw(textureId, vertexBuffer, textureBuffer);
    }

    public final void draw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {

        GLES20.glUseProgram(0);

        GLES20.glUseProgram(program);

        // glVertexAttribPointer reads from the buffer's current position, so both buffers are
        // rewound first. Each vertex is two floats, and four vertices form the triangle strip in
        // drawQuad.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);

        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordLocation);

        // Input sizes are sent as floats, so a 720x1280 input becomes 720.0 and 1280.0.
        if (hasSizeUniforms()) {
            GLES20.glUniform1f(widthLocation, inputWidth);
            GLES20.glUniform1f(heightLocation, inputHeight);
        }

        // The extra uniforms are set after glUseProgram because glUniform calls apply to the
        // program currently in use.
        setExtraUniforms();
        bindInputTexture(textureId);
        drawQuad();

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(textureCoordLocation);
        GLES20.glBindTexture(getTextureTarget(), 0);
        onPostDraw();

    }

    public final void initIfNeeded() {
        // After a successful createProgram sets initialized, later calls return at once.
        if (initialized) return;
        createProgram();
    }

}
