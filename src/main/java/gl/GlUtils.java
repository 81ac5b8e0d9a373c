package gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;

/**
 * OpenGL ES 2.0 helpers of the camera renderers: quad coordinates, shader loading and program
 * building, textures and framebuffers, and the built-in shaders of the numbered filters
 * (0 copy, 1 camera transform, 10 skin smoothing, 11 face reshape, 12 index select,
 * 13 texel-offset blur, 14 RGBA to I420, 15 video overlay).
 */
public final class GlUtils {

    private static final String TAG = "GlUtils";

    /** Full-viewport quad as a triangle strip, two floats per vertex. */
    public static final float[] VERTEX_COORDS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    public static final float[] FLIPPED_VERTEX_COORDS = {-1f, 1f, 1f, 1f, -1f, -1f, 1f, -1f};
    public static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    public static final float[] FLIPPED_TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    private static final float[] MIRRORED_TEX_COORDS = {1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f};

    public static final FloatBuffer vertexCoords = createFloatBuffer(VERTEX_COORDS);
    public static final FloatBuffer texCoords = createFloatBuffer(TEX_COORDS);
    /** Camera texture: orientation comes from the SurfaceTexture matrix. */
    public static final FloatBuffer oesTexCoords = createFloatBuffer(TEX_COORDS);
    /** Effect style 1 mirrors left and right, style 2 turns the picture upside down. */
    public static final FloatBuffer oesTexCoordsStyle1 = createFloatBuffer(MIRRORED_TEX_COORDS);
    public static final FloatBuffer oesTexCoordsStyle2 = createFloatBuffer(FLIPPED_TEX_COORDS);
    public static final FloatBuffer texCoordsStyle1 = createFloatBuffer(MIRRORED_TEX_COORDS);
    public static final FloatBuffer texCoordsStyle2 = createFloatBuffer(FLIPPED_TEX_COORDS);
    /** Framebuffer results on screen. */
    public static final FloatBuffer displayTexCoords = createFloatBuffer(TEX_COORDS);
    /** The YUV packer needs texture coordinates from 0 at the bottom to 1 at the top. */
    public static final FloatBuffer yuvTexCoords = createFloatBuffer(TEX_COORDS);

    private static final String VERTEX_DEFAULT =
            "attribute vec4 aPosition;\n"
                    + "attribute vec2 aTexture;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = aPosition;\n"
                    + "    vTexCoord = aTexture;\n"
                    + "}\n";

    private static final String VERTEX_TRANSFORM =
            "attribute vec4 aPosition;\n"
                    + "attribute vec2 aTexture;\n"
                    + "uniform mat4 transformMatrix;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = aPosition;\n"
                    + "    vTexCoord = (transformMatrix * vec4(aTexture, 0.0, 1.0)).xy;\n"
                    + "}\n";

    private static final String FRAGMENT_COPY =
            "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform sampler2D uTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(uTexture, vTexCoord);\n"
                    + "}\n";

    private static final String FRAGMENT_OES_COPY =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform samplerExternalOES uTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(uTexture, vTexCoord);\n"
                    + "}\n";

    /**
     * Edge-preserving smoothing: each round takes the 3x3 neighbourhood at a wider radius and
     * pulls the colour towards its mean where the local variance is small against uACoef², as a
     * guided filter does; uMixCoef blends the result with the original.
     */
    private static final String FRAGMENT_SMOOTH =
            "precision highp float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform sampler2D uTexture;\n"
                    + "uniform int uIterNum;\n"
                    + "uniform float uACoef;\n"
                    + "uniform float uMixCoef;\n"
                    + "uniform float uWidth;\n"
                    + "uniform float uHeight;\n"
                    + "void main() {\n"
                    + "    vec2 texel = vec2(1.0 / max(uWidth, 1.0), 1.0 / max(uHeight, 1.0));\n"
                    + "    vec4 origin = texture2D(uTexture, vTexCoord);\n"
                    + "    vec3 color = origin.rgb;\n"
                    + "    float eps = uACoef * uACoef;\n"
                    + "    for (int i = 0; i < 8; i++) {\n"
                    + "        if (i >= uIterNum) break;\n"
                    + "        float radius = float(i + 1);\n"
                    + "        vec3 sum = vec3(0.0);\n"
                    + "        vec3 sumSq = vec3(0.0);\n"
                    + "        for (int dx = -1; dx <= 1; dx++) {\n"
                    + "            for (int dy = -1; dy <= 1; dy++) {\n"
                    + "                vec3 c = texture2D(uTexture, vTexCoord + vec2(float(dx), float(dy)) * texel * radius).rgb;\n"
                    + "                sum += c;\n"
                    + "                sumSq += c * c;\n"
                    + "            }\n"
                    + "        }\n"
                    + "        vec3 mean = sum / 9.0;\n"
                    + "        vec3 variance = max(sumSq / 9.0 - mean * mean, 0.0);\n"
                    + "        vec3 a = variance / (variance + eps);\n"
                    + "        color = mix(mean, color, a);\n"
                    + "    }\n"
                    + "    gl_FragColor = vec4(mix(origin.rgb, color, clamp(uMixCoef, 0.0, 1.0)), origin.a);\n"
                    + "}\n";

    /**
     * Face reshape: draws the picture unchanged when no landmarks are set (isShape 0); the
     * landmark warp itself is not built in, so landmarks leave it unchanged as well.
     */
    private static final String FRAGMENT_RESHAPE =
            "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform sampler2D uTexture;\n"
                    + "uniform int isShape;\n"
                    + "uniform float reshapeLevel[4];\n"
                    + "uniform vec2 landmarkPoints[106];\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(uTexture, vTexCoord);\n"
                    + "}\n";

    /** Index select: the effects behind uSelectIndex are not built in; every index copies. */
    private static final String FRAGMENT_INDEX_SELECT =
            "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform sampler2D uTexture;\n"
                    + "uniform int uSelectIndex;\n"
                    + "uniform float tWidth;\n"
                    + "uniform float tHeight;\n"
                    + "uniform float uWidth;\n"
                    + "uniform float uHeight;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(uTexture, vTexCoord);\n"
                    + "}\n";

    /** 3x3 Gaussian blur with the taps uWidthOffset/uHeightOffset apart. */
    private static final String FRAGMENT_TEXEL_OFFSET =
            "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform sampler2D uTexture;\n"
                    + "uniform float uWidthOffset;\n"
                    + "uniform float uHeightOffset;\n"
                    + "void main() {\n"
                    + "    vec2 dx = vec2(uWidthOffset, 0.0);\n"
                    + "    vec2 dy = vec2(0.0, uHeightOffset);\n"
                    + "    vec4 sum = texture2D(uTexture, vTexCoord) * 4.0;\n"
                    + "    sum += (texture2D(uTexture, vTexCoord - dx) + texture2D(uTexture, vTexCoord + dx)\n"
                    + "            + texture2D(uTexture, vTexCoord - dy) + texture2D(uTexture, vTexCoord + dy)) * 2.0;\n"
                    + "    sum += texture2D(uTexture, vTexCoord - dx - dy) + texture2D(uTexture, vTexCoord + dx - dy)\n"
                    + "            + texture2D(uTexture, vTexCoord - dx + dy) + texture2D(uTexture, vTexCoord + dx + dy);\n"
                    + "    gl_FragColor = sum / 16.0;\n"
                    + "}\n";

    /**
     * Packs the camera frame as I420 into an RGBA target of width/4 x height*1.5: the Y rows
     * first, then U and V with two chroma rows per target row. uOffset is one source texel.
     * The target height comes from gl_FragCoord over the texture coordinate, which runs 0 to 1.
     */
    private static final String FRAGMENT_YUV =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision highp float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform samplerExternalOES uTexture;\n"
                    + "uniform float uOffset;\n"
                    + "const vec3 Y_COEF = vec3(0.299, 0.587, 0.114);\n"
                    + "const vec3 U_COEF = vec3(-0.168736, -0.331264, 0.5);\n"
                    + "const vec3 V_COEF = vec3(0.5, -0.418688, -0.081312);\n"
                    + "float chroma(float x, float pairRow, float height, vec3 coef) {\n"
                    + "    float upper = x >= 0.5 ? 1.0 : 0.0;\n"
                    + "    vec2 pos = vec2(2.0 * x - upper, (2.0 * (2.0 * pairRow + upper) + 1.0) / height);\n"
                    + "    return dot(coef, texture2D(uTexture, pos).rgb) + 0.5;\n"
                    + "}\n"
                    + "void main() {\n"
                    + "    float height = floor(gl_FragCoord.y / vTexCoord.y / 1.5 + 0.5);\n"
                    + "    float row = floor(gl_FragCoord.y);\n"
                    + "    vec4 x = vTexCoord.x + (vec4(0.0, 1.0, 2.0, 3.0) - 1.5) * uOffset;\n"
                    + "    if (row < height) {\n"
                    + "        float y = (row + 0.5) / height;\n"
                    + "        gl_FragColor = vec4(dot(Y_COEF, texture2D(uTexture, vec2(x.r, y)).rgb),\n"
                    + "                dot(Y_COEF, texture2D(uTexture, vec2(x.g, y)).rgb),\n"
                    + "                dot(Y_COEF, texture2D(uTexture, vec2(x.b, y)).rgb),\n"
                    + "                dot(Y_COEF, texture2D(uTexture, vec2(x.a, y)).rgb));\n"
                    + "    } else {\n"
                    + "        bool isV = row >= height * 1.25;\n"
                    + "        float pairRow = row - (isV ? height * 1.25 : height);\n"
                    + "        vec3 coef = isV ? V_COEF : U_COEF;\n"
                    + "        gl_FragColor = vec4(chroma(x.r, pairRow, height, coef), chroma(x.g, pairRow, height, coef),\n"
                    + "                chroma(x.b, pairRow, height, coef), chroma(x.a, pairRow, height, coef));\n"
                    + "    }\n"
                    + "}\n";

    /** Video overlay: the video on unit 1 goes over the input with a screen blend, so black drops out. */
    private static final String FRAGMENT_VIDEO_OVERLAY =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform sampler2D uTexture;\n"
                    + "uniform samplerExternalOES uTexture2;\n"
                    + "void main() {\n"
                    + "    vec4 base = texture2D(uTexture, vTexCoord);\n"
                    + "    vec4 video = texture2D(uTexture2, vec2(vTexCoord.x, 1.0 - vTexCoord.y));\n"
                    + "    gl_FragColor = vec4(1.0 - (1.0 - base.rgb) * (1.0 - video.rgb), base.a);\n"
                    + "}\n";

    private GlUtils() {
    }

    /** A direct, native-order buffer holding the values, positioned at 0. */
    public static FloatBuffer createFloatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    /** Vertex shader of a numbered filter. */
    public static String vertexShaderSource(int filter) {
        return filter == 1 ? VERTEX_TRANSFORM : VERTEX_DEFAULT;
    }

    /** Fragment shader of a numbered filter; unknown numbers copy the input. */
    public static String fragmentShaderSource(int filter) {
        switch (filter) {
            case 1:
                return FRAGMENT_OES_COPY;
            case 10:
                return FRAGMENT_SMOOTH;
            case 11:
                return FRAGMENT_RESHAPE;
            case 12:
                return FRAGMENT_INDEX_SELECT;
            case 13:
                return FRAGMENT_TEXEL_OFFSET;
            case 14:
                return FRAGMENT_YUV;
            case 15:
                return FRAGMENT_VIDEO_OVERLAY;
            default:
                return FRAGMENT_COPY;
        }
    }

    public static String getVertexShader(int filter) {
        return vertexShaderSource(filter);
    }

    public static String getFragmentShader(int filter) {
        return fragmentShaderSource(filter);
    }

    /** The text of a shader file in the assets; null when it cannot be read. */
    public static String loadShader(Context context, String assetPath) {
        if (assetPath == null || assetPath.isEmpty()) {
            return assetPath;
        }
        try (InputStream in = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            while ((read = in.read(chunk)) != -1) {
                out.write(chunk, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "loadShader: cannot read " + assetPath, e);
            return null;
        }
    }

    /** Source 2 means the text already is GLSL; any other value reads it as an asset path. */
    public static String loadShader(Context context, int source, String text) {
        return source == 2 ? text : loadShader(context, text);
    }

    /** Compiles and links the two sources; 0 when either fails. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        if (vertexSource == null || vertexSource.isEmpty() || fragmentSource == null || fragmentSource.isEmpty()) {
            return 0;
        }
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragmentShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            int[] status = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
            if (status[0] != GLES20.GL_TRUE) {
                Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        // The linked program keeps its own reference; the shader objects are no longer needed.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return program;
    }

    public static int linkProgram(String vertexSource, String fragmentSource) {
        return createProgram(vertexSource, fragmentSource);
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "compile failed (" + type + "): " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** An external (OES) texture for a SurfaceTexture, linear filtering, edges clamped. */
    public static int createOesTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        setTextureParameters(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        return textures[0];
    }

    /** A texture for a SurfaceTexture to render into (external OES). */
    public static int createTexture() {
        return createOesTexture();
    }

    public static void deleteTexture(int textureId) {
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }

    /** A 2D texture from an image in the assets; -1 when the image cannot be read. */
    public static int loadTexture(Context context, String assetPath) {
        Bitmap bitmap;
        try (InputStream in = context.getAssets().open(assetPath)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e(TAG, "loadTexture: cannot read " + assetPath, e);
            return -1;
        }
        if (bitmap == null) {
            return -1;
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        setTextureParameters(GLES20.GL_TEXTURE_2D);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        bitmap.recycle();
        return textures[0];
    }

    /**
     * Fills the arrays with framebuffers, each backed by an RGBA texture of the given size.
     * Leaves the default framebuffer bound.
     */
    public static void createFramebuffers(int width, int height, int[] framebuffers, int[] textures) {
        int count = Math.min(framebuffers.length, textures.length);
        GLES20.glGenFramebuffers(count, framebuffers, 0);
        GLES20.glGenTextures(count, textures, 0);
        for (int i = 0; i < count; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            setTextureParameters(GLES20.GL_TEXTURE_2D);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, textures[i], 0);
            int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
            if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
                Log.e(TAG, "framebuffer " + i + " incomplete: " + status);
            }
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public static void createFrameBuffers(int width, int height, int[] framebuffers, int[] textures) {
        createFramebuffers(width, height, framebuffers, textures);
    }

    private static void setTextureParameters(int target) {
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }
}
