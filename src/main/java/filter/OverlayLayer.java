/*
 * OverlayLayer turns its settings into shader uniforms for one blur pass. onInit builds the
 * program and looks up the two uniform locations. onSizeChanged stores the target size. Before
 * each draw, onPrepareDraw uploads the texel step, derived from that size and the direction,
 * together with the tap count. The fields are public, so the owner must set direction and
 * stepCount before the first draw.
 */
package filter;

import android.content.Context;
import android.opengl.GLES20;

/**
 * One pass of a separable box blur: averages stepCount texels on each side of every pixel along
 * (directionX, directionY). Two layers, one across and one down, blur in both directions.
 */
public final class OverlayLayer extends BaseFilter {
    private static final String VERTEX_SHADER =
            "attribute vec4 Position;\n"
            + "attribute vec2 TextureCoords;\n"
            + "uniform mat4 aMvpMatrix;\n"
            + "varying vec2 texCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aMvpMatrix * Position;\n"
            + "    texCoord = TextureCoords;\n"
            + "}\n";
    /**
     * GLSL ES 2.0 loops need a constant bound, so the loop runs to 16 and breaks once i passes
     * stepCount; a stepCount above 16 acts as 16. With stepCount 3 the loop adds seven texels (the
     * centre plus three on each side) and count ends at 7.0.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying vec2 texCoord;\n"
            + "uniform sampler2D fromTexture;\n"
            + "uniform vec2 texelStep;\n"
            + "uniform int stepCount;\n"
            + "void main() {\n"
            + "    vec4 sum = texture2D(fromTexture, texCoord);\n"
            + "    float count = 1.0;\n"
            + "    for (int i = 1; i <= 16; i++) {\n"
            + "        if (i > stepCount) break;\n"
            + "        vec2 offset = texelStep * float(i);\n"
            + "        sum += texture2D(fromTexture, texCoord + offset) + texture2D(fromTexture, texCoord - offset);\n"
            + "        count += 2.0;\n"
            + "    }\n"
            + "    gl_FragColor = sum / count;\n"
            + "}\n";

    /**
     * The render target size in pixels, 0 until onSizeChanged stores it; the direction is divided
     * by it.
     */
    public int width;
    public int height;
    /**
     * Taps on each side of the centre; 0 leaves only the centre sample, so the pass copies its
     * input.
     */
    public int stepCount;
    /**
     * (1, 0) blurs across and (0, 1) blurs down; a larger magnitude spreads the taps that many
     * texels apart.
     */
    public float directionX;
    public float directionY;
    /**
     * Uniform locations, looked up in onInit once the program is built; they are -1 if the shader
     * has no such active uniform.
     */
    public int texelStepUniform;
    public int stepCountUniform;

    public OverlayLayer(Context context) {
        super(context);
    }

    @Override // filter.BaseFilter
    public final void onInit() {
        initProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        this.texelStepUniform = GLES20.glGetUniformLocation(this.programHandle, "texelStep");
        this.stepCountUniform = GLES20.glGetUniformLocation(this.programHandle, "stepCount");
    }

    @Override // filter.BaseFilter
    public final void onPrepareDraw() {
        super.onPrepareDraw();
        // One texel along the direction; the size must be set before the first draw.
        GLES20.glUniform2f(this.texelStepUniform, this.directionX / this.width, this.directionY / this.height);
        // With width 720 and direction (1, 0), the step uploaded above is (1/720, 0), which is one
        // pixel across.
        GLES20.glUniform1i(this.stepCountUniform, this.stepCount);
    }

    @Override // filter.BaseFilter
    public final void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override // filter.BaseFilter
    public final void onDestroy() {
    }
}
