/*
 * Runs a list of filters in sequence. Each filter renders through one shared framebuffer into one
 * of two textures. Filters wait in the concurrent pendingFilters queue until draw or onSizeChanged
 * flushes it on the GL thread; the flush initialises each one, sizes it and moves it to
 * activeFilters. After draw, getOutputTexture gives the last pass's texture, or the chain's own
 * inputTexture when no filters exist.
 */
package filter;

import android.content.Context;
import android.opengl.GLES20;

import app.utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class FilterChain extends BaseFilter {
    public ArrayList activeFilters;
    public int filterCount;
    public int frameBuffer;
    public int height;
    public ConcurrentLinkedQueue pendingFilters;
    public int[] passTextures;
    public int width;
    public int passIndex = 0;

    public FilterChain(Context context) {
        super(context);
        this.activeFilters = new ArrayList();
        this.pendingFilters = new ConcurrentLinkedQueue();
        this.passTextures = new int[2];
    }

    @Override // filter.BaseFilter
    public final void draw() {
        // Flushing first means filters queued since the last frame are drawn in this one.
        flushPendingFilters();
        this.passIndex = 0;
        if (this.filterCount > 0) {
            // Ping-pong between the two pass textures; each filter reads the previous pass's output.
            Iterator it = this.activeFilters.iterator();
            while (it.hasNext()) {
                BaseFilter baseFilter = (BaseFilter) it.next();
                AppUtils.bindTextureToFramebuffer(this.frameBuffer, this.passTextures[this.passIndex % 2]);
                GLES20.glViewport(0, 0, this.width, this.height);
                int i = this.passIndex;
                if (i == 0) {
                    baseFilter.inputTexture = this.inputTexture;
                } else {
                    // Example with three filters: pass 0 reads the chain input and writes texture
                    // 0. Pass 1 reads texture 0 and writes texture 1. Pass 2 reads texture 1 and
                    // writes texture 0.
                    baseFilter.inputTexture = this.passTextures[(i - 1) % 2];
                }
                baseFilter.draw();
                AppUtils.unbindFramebuffer();
                this.passIndex++;
            }
        }
    }

    @Override // filter.BaseFilter
    public final void onInit() {
    }

    @Override // filter.BaseFilter
    public final void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
        // Pending filters get the new dimensions stored just above.
        flushPendingFilters();
        GLES20.glDeleteFramebuffers(1, new int[]{this.frameBuffer}, 0);
        GLES20.glDeleteTextures(this.passTextures.length, this.passTextures, 0);
        this.frameBuffer = AppUtils.createFramebuffer();
        for (int i = 0; i < this.passTextures.length; i++) {
            this.passTextures[i] = AppUtils.createTexture(this.width, this.height);
        }
    }

    @Override // filter.BaseFilter
    public final void onDestroy() {
    }

    public final int getOutputTexture() {
        if (this.filterCount == 0) {
            return this.inputTexture;
        }
        // After the three-filter example, passIndex is 3, so this returns passTextures[0], the
        // texture pass 2 wrote.
        return this.passTextures[(this.passIndex - 1) % 2];
    }

    public final void flushPendingFilters() {
        while (true) {
            BaseFilter baseFilter = (BaseFilter) this.pendingFilters.poll();
            if (baseFilter != null) {
                // Calls onInit and onSizeChanged directly; init and setSize do the same.
                baseFilter.onInit();
                baseFilter.onSizeChanged(this.width, this.height);
                this.activeFilters.add(baseFilter);
                this.filterCount++;
            } else {
                return;
            }
        }
    }
}
