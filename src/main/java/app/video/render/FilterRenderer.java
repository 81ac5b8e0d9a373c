/*
 * Composes input frames through a chain of GL filters into a ring of offscreen framebuffers.
 * getNextRenderTarget alternates two input targets. renderFirst and renderSecond pass the chosen
 * target's texture twice through the two-pass drawOriginal, then feed that result and the original
 * texture to a Gaussian blur filter whose bounds are set to one third and two thirds of the
 * display width. Each ring render takes the next texIds/fboIds slot round-robin, so a returned
 * texture id is reused after fboIds.length such renders. Mask bitmaps are replaced under lock.
 */
package app.video.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import filter.BaseFilter;
import filter.BitmapFilter;
import filter.CameraInputFilter;
import filter.FilterBank;
import filter.FilterChain;
import filter.GaussianBlurFilter;
import filter.OverlayFilter;
import filter.OverlayLayer;
import filter.PassthroughFilter;
import filter.TintFilterBank;

import app.media2.ListenerHolder;

import app.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜渲染器
 */
public final class FilterRenderer implements DeviceRegistry {
    /**
     * The target most recently returned by getNextRenderTarget.
     */
    public CameraInputFilter currentTarget;
    public boolean stateFlag;
    public boolean modeFlag;
    public boolean extraFlag;
    public int outputWidth;
    public int outputHeight;
    public int viewWidth;
    public int outHeight;

    public CameraInputFilter targetA;
    public CameraInputFilter targetB;
    public Context context;
    /**
     * Guards the replacement of bitmaps and maskBitmaps.
     */
    public Object lock;
    public FilterBank effectD;
    public ArrayList bitmaps;
    public ArrayList maskBitmaps;
    public EglCore shaderHolder;
    public DecodeCallback listener;
    public GaussianBlurFilter effectA;
    public int offsetX;
    public int offsetY;

    public int texIndex;       // 轮转使用的帧缓冲区下标
    /**
     * texIds and fboIds are parallel arrays: slot i pairs a framebuffer with its texture. If they
     * are empty, the modulo in the render methods throws ArithmeticException.
     */
    public int[] texIds;
    public int[] fboIds;

    /**
     * One row per bitmap; row i records whether bitmap i and bitmap i+1 are null, and the last row
     * stays {false, false}.
     */
    public boolean[][] pairMask;
    public int frameCount;
    public CameraInputFilter targetC;
    public BitmapFilter programE;
    public OverlayLayer programG;
    public PassthroughFilter programC;

    public int offsetZ;
    public GaussianBlurFilter effectB;

    public boolean dirty;
    /**
     * True when targetA was the target just chosen.
     */
    public boolean flipped;
    public int offsetW;

    public BitmapFilter programF;
    public OverlayFilter programA;
    public PassthroughFilter programB;

    public int renderCount;
    public int scaledHeight;

    public Bitmap lastBitmap;
    public FilterChain programD;
    public int passWidth;
    public OverlayLayer programH;
    public OverlayLayer programI;
    public OverlayLayer programJ;
    public int passHeight;
    public int sliceWidth;
    public int sliceHeight;

    public TintFilterBank effectC;
    public ListenerHolder cacheFilter;
    public int viewportW;
    public int viewportH;

    /**
     * For [bmp, null, bmp] the rows become {false,true}, {true,false} and {false,false}; an empty
     * list yields an empty array.
     */
    public final void getValidPairs() {
        int size = bitmaps.size();
        pairMask = new boolean[size][2];
        for (int i = 0; i < bitmaps.size() - 1; i++) {
            // 记录相邻两项是否为空占位
            boolean hasLeft = bitmaps.get(i) != null;
            boolean hasRight = bitmaps.get(i + 1) != null;
            boolean[] pair = {!hasLeft, !hasRight};
            pairMask[i] = pair;
        }
    }

    /**
     * 两次离屏绘制, 返回结果纹理
     */
    public final int drawOriginal(int texture) {
        // viewportW and viewportH act here as the first pass's framebuffer and texture, and
        // passWidth and passHeight as the second pass's, both drawn at viewWidth by outHeight.
        // Because each pass reads the other pass's texture, nesting drawOriginal(drawOriginal(t))
        // works and returns passHeight's texture.
        AppUtils.bindTextureToFramebuffer(viewportW, viewportH);
        GLES20.glViewport(0, 0, viewWidth, outHeight);
        programJ.inputTexture = texture;
        programJ.draw();
        AppUtils.unbindFramebuffer();
        AppUtils.bindTextureToFramebuffer(passWidth, passHeight);
        GLES20.glViewport(0, 0, viewWidth, outHeight);
        programI.inputTexture = viewportH;
        programI.draw();
        AppUtils.unbindFramebuffer();
        return passHeight;
    }

    /**
     * 在两个输入目标之间交替切换, 返回本次使用的目标
     */
    public final CameraInputFilter getNextRenderTarget(boolean available, boolean force) {
        dirty = false;
        CameraInputFilter target;
        // Each call hands the needsUpdate flag to the other target, so consecutive calls return A,
        // B, A, B; the force argument is ignored.
        if (targetA.needsUpdate) {
            flipped = true;
            targetA.needsUpdate = false;
            targetB.needsUpdate = true;
            target = targetA;
            target.frameAvailable = available;
        } else {
            flipped = false;
            targetA.needsUpdate = true;
            target = targetB;
            target.needsUpdate = false;
            target.frameAvailable = available;
        }
        currentTarget = target;
        return target;
    }

    public final void recycleBitmaps(List list) {
        synchronized (lock) {
            try {
                for (Object item : list) {
                    Bitmap bitmap = (Bitmap) item;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置蒙层Bitmap, 对外开放
     */
    public final void setBitmaps(ArrayList bitmaps) {
        // The old lists are cleared rather than reused, so anyone still holding them sees them
        // empty. recycleBitmaps takes the same lock again, which Java monitors allow.
        synchronized (lock) {
            if (this.bitmaps != null) {
                recycleBitmaps(this.bitmaps);
                this.bitmaps.clear();
            }
            if (this.maskBitmaps != null) {
                recycleBitmaps(this.maskBitmaps);
                this.maskBitmaps.clear();
            }
            this.bitmaps = new ArrayList<>();
            this.maskBitmaps = new ArrayList<>();
            this.bitmaps.addAll(bitmaps);
            AudioDisplayUtils.getInstance().getDisplayWidthIncludingNotch(context);
            // maskBitmaps mirrors bitmaps entry for entry, nulls included, so both lists share the
            // indices that pairMask uses.
            for (int i = 0; i < this.bitmaps.size(); i++) {
                Bitmap bitmap = (Bitmap) this.bitmaps.get(i);
                if (bitmap == null) {
                    this.maskBitmaps.add(null);
                    continue;
                }
                this.maskBitmaps.add(bitmap);
            }
            getValidPairs();
        }
    }

    public final int renderFirst(CameraInputFilter target) {
        // For a 1080-wide display, cellSize is 360 and the bounds are 0.333 and 0.667; integer
        // division means a width of 1000 gives 333/1000 and 666/1000.
        int displayWidth = AudioDisplayUtils.getInstance().getDisplayWidthIncludingNotch(context);
        int cellSize = displayWidth / 3;
        float width = displayWidth;
        float left = cellSize * 1.0F / width;
        float right = (cellSize + cellSize) * 1.0F / width;
        switch (effectA.mode) {
            case 0:
                effectA.leftIndex = left;
                effectA.rightIndex = right;
                break;
            default:
                effectA.leftIndex = left;
                effectA.rightIndex = right;
                break;
        }
        // Four draws in all produce the blur input, which is then blended with the unprocessed
        // input texture.
        int blurred = drawOriginal(drawOriginal(target.outputTexture));
        int index = texIndex;
        // Takes the next ring slot; with 3 slots, successive ring renders use 0, 1, 2, 0, so a
        // returned texture is overwritten three ring renders later.
        texIndex = (index + 1) % fboIds.length;
        AppUtils.bindTextureToFramebuffer(fboIds[index], texIds[index]);
        GLES20.glViewport(0, 0, viewWidth, outHeight);
        GaussianBlurFilter effect = effectA;
        effect.inputTexture = target.outputTexture;
        switch (effect.mode) {
            case 0:
                effect.blurTexture = blurred;
                break;
            default:
                effect.blurTexture = blurred;
                break;
        }
        effect.draw();
        AppUtils.unbindFramebuffer();
        return texIds[index];
    }

    /**
     * Same steps as renderFirst but with effectB, so the two blur filters keep separate settings
     * while sharing the framebuffer ring.
     */
    public final int renderSecond(CameraInputFilter target) {
        int displayWidth = AudioDisplayUtils.getInstance().getDisplayWidthIncludingNotch(context);
        int cellSize = displayWidth / 3;
        float width = displayWidth;
        float left = cellSize * 1.0F / width;
        float right = (cellSize + cellSize) * 1.0F / width;
        switch (effectB.mode) {
            case 0:
                effectB.leftIndex = left;
                effectB.rightIndex = right;
                break;
            default:
                effectB.leftIndex = left;
                effectB.rightIndex = right;
                break;
        }
        int blurred = drawOriginal(drawOriginal(target.outputTexture));
        int index = texIndex;
        texIndex = (index + 1) % fboIds.length;
        AppUtils.bindTextureToFramebuffer(fboIds[index], texIds[index]);
        GLES20.glViewport(0, 0, viewWidth, outHeight);
        GaussianBlurFilter effect = effectB;
        effect.inputTexture = target.outputTexture;
        switch (effect.mode) {
            case 0:
                effect.blurTexture = blurred;
                break;
            default:
                effect.blurTexture = blurred;
                break;
        }
        effect.draw();
        AppUtils.unbindFramebuffer();
        return texIds[index];
    }

    /**
     * Advances texIndex exactly like the blur renders, so mixing overlay and blur calls shares the
     * same slot rotation.
     */
    public final int renderOverlay(int inputTexture) {
        int index = texIndex;
        texIndex = (index + 1) % fboIds.length;
        AppUtils.bindTextureToFramebuffer(fboIds[index], texIds[index]);
        GLES20.glViewport(0, 0, viewWidth, outHeight);
        BaseFilter filter = effectD.filterL;
        filter.inputTexture = inputTexture;
        filter.draw();
        AppUtils.unbindFramebuffer();
        return texIds[index];
    }

    // 将bitmap绘制到指定的帧缓冲区
    public final int renderBitmap(Bitmap bitmap, int fboId, int textureId) {
        // Unlike the ring renders, this method writes to caller-supplied ids and leaves texIndex
        // alone. A null bitmap returns 0, which GL reserves to mean no texture.
        if (bitmap == null) {
            return 0;
        }
        if (bitmap.getWidth() < bitmap.getHeight()) {
            // 竖图: 先缩放绘制, 再与模糊结果合成
            int displayWidth = AudioDisplayUtils.getInstance().getDisplayWidthIncludingNotch(context);
            // For a 1080-wide display, cellSize and offset are both 360, the bounds are 0.333 and
            // 0.667, and the bitmap is scaled to 540 wide by scaledHeight.
            int cellSize = displayWidth / 3;
            int offset = (displayWidth - cellSize) / 2;
            float width = displayWidth;
            float left = offset * 1.0F / width;
            float right = (offset + cellSize) * 1.0F / width;
            Bitmap dstBitmap = Bitmap.createScaledBitmap(bitmap, (int) (cellSize * 1.5), scaledHeight, false);
            // The viewport width follows the scaled bitmap rather than viewWidth, while the height
            // stays outHeight.
            GLES20.glViewport(0, 0, dstBitmap.getWidth(), outHeight);
            AppUtils.bindTextureToFramebuffer(fboId, textureId);
            programE.bitmap = dstBitmap;
            programE.draw();
            AppUtils.unbindFramebuffer();

            int blurred = drawOriginal(drawOriginal(textureId));

            GaussianBlurFilter effect = effectA;
            switch (effect.mode) {
                case 0:
                    effect.leftIndex = left;
                    effect.rightIndex = right;
                    break;
                default:
                    effect.leftIndex = left;
                    effect.rightIndex = right;
                    break;
            }
            // The blended result goes to sliceWidth's framebuffer and sliceHeight's texture, which
            // becomes the return value; the caller's texture keeps only the scaled, unblurred
            // draw.
            AppUtils.bindTextureToFramebuffer(sliceWidth, sliceHeight);
            effect = effectA;
            effect.inputTexture = textureId;
            switch (effect.mode) {
                case 0:
                    effect.blurTexture = blurred;
                    break;
                default:
                    effect.blurTexture = blurred;
                    break;
            }
            effect.draw();
            AppUtils.unbindFramebuffer();
            textureId = sliceHeight;
        } else {
            // Bitmaps at least as wide as they are tall are drawn directly at viewWidth by
            // outHeight, and the caller's own texture is returned.
            GLES20.glViewport(0, 0, viewWidth, outHeight);
            AppUtils.bindTextureToFramebuffer(fboId, textureId);
            programE.bitmap = bitmap;
            programE.draw();
            AppUtils.unbindFramebuffer();
        }
        return textureId;
    }

}
