/*
 * Warps the input image in a shader driven by face landmark points and four reshape strengths.
 * Landmarks arrive through setLandmarks and are copied into a direct float buffer under lock.
 * setExtraUniforms is called from the base draw on the GL thread; it uploads the strengths, then
 * the points under the same lock, then a flag saying whether landmarks are present. setLandmarks
 * has no effect until createProgram has run, because the buffer is allocated there.
 */
package app.gl.filter;

import android.content.Context;
import android.opengl.GLES20;

import gl.GlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 根据人脸关键点变形的滤镜
 */
public final class FaceReshapeFilter extends GlFilter {

    public int landmarkPointsLocation;
    public int reshapeLevelLocation;
    public int isShapeLocation;

    public FloatBuffer pointsBuffer;
    public boolean hasLandmarks = false;

    /**
     * All four strengths are set to 0.5 in the constructor.
     */
    public final float[] reshapeLevels = {0f, 0f, 0f, 0f};

    public final Object lock = new Object();

    public FaceReshapeFilter(Context context) {
        super(context, GlUtils.vertexShaderSource(11), GlUtils.fragmentShaderSource(11));
        reshapeLevels[0] = 0.5f;
        reshapeLevels[1] = 0.5f;
        reshapeLevels[2] = 0.5f;
        reshapeLevels[3] = 0.5f;
    }

    @Override
    public final void createProgram() {
        super.createProgram();
        landmarkPointsLocation = GLES20.glGetUniformLocation(program, "landmarkPoints");
        reshapeLevelLocation = GLES20.glGetUniformLocation(program, "reshapeLevel");
        isShapeLocation = GLES20.glGetUniformLocation(program, "isShape");
        // 212 * 2 * 4 bytes is 424 floats, exactly the 212 vec2 values uploaded on each draw.
        pointsBuffer = ByteBuffer.allocateDirect(212 * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    @Override
    public final void setExtraUniforms() {
        GLES20.glUniform1fv(reshapeLevelLocation, 4, FloatBuffer.wrap(reshapeLevels));
        synchronized (lock) {
            pointsBuffer.position(0);
            GLES20.glUniform2fv(landmarkPointsLocation, 106 * 2, pointsBuffer);
        }
        GLES20.glUniform1i(isShapeLocation, hasLandmarks ? 1 : 0);
    }

    @Override
    public final void drawQuad() {
        super.drawQuad();
    }

    public final void setLandmarks(float[] landmarks) {
        synchronized (lock) {
            if (pointsBuffer != null) {
                if (landmarks != null) {
                    pointsBuffer.clear();
                    // An array longer than 424 floats overflows the buffer and put throws. A
                    // shorter one leaves the remaining floats from earlier calls in place.
                    pointsBuffer.put(landmarks);
                    pointsBuffer.position(0);
                    hasLandmarks = true;
                } else {
                    // Passing null keeps the old points in the buffer but makes the next draw send
                    // isShape as 0.
                    hasLandmarks = false;
                }
            }
        }
    }

}
