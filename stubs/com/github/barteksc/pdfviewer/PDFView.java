/*
 * Stand-in for com.github.barteksc:android-pdf-viewer (com.github.mhiew:android-pdf-viewer on
 * Maven Central needs its native pdfium libraries). It shows a PDF file as a vertical list of pages,
 * each rendered to fit the view's width with android.graphics.pdf.PdfRenderer.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;

public class PDFView extends RecyclerView {

    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private int spacingPx;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * Opens the file (closing any file shown before), shows its pages with spacingPx between them
     * and scrolls to defaultPage. Returns the number of pages.
     */
    public int load(File file, int defaultPage, int spacingPx) throws IOException {
        close();
        descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        renderer = new PdfRenderer(descriptor);
        this.spacingPx = Math.max(0, spacingPx);
        setAdapter(new PageAdapter());
        int pageCount = renderer.getPageCount();
        if (pageCount > 0) {
            scrollToPosition(Math.max(0, Math.min(defaultPage, pageCount - 1)));
        }
        return pageCount;
    }

    private void close() {
        setAdapter(null);
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            descriptor = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        close();
    }

    private final class PageAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView page = new ImageView(parent.getContext());
            page.setAdjustViewBounds(true);
            page.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.setBackgroundColor(Color.WHITE);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = spacingPx;
            page.setLayoutParams(params);
            return new ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ImageView page = (ImageView) holder.itemView;
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            synchronized (PDFView.this) {
                if (renderer == null) {
                    return;
                }
                try (PdfRenderer.Page pdfPage = renderer.openPage(position)) {
                    int height = Math.max(1, width * pdfPage.getHeight() / Math.max(1, pdfPage.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    page.setImageBitmap(bitmap);
                }
            }
        }

        @Override
        public int getItemCount() {
            return renderer == null ? 0 : renderer.getPageCount();
        }
    }
}
