/*
 * Stand-in for com.github.barteksc:android-pdf-viewer (com.github.mhiew:android-pdf-viewer on
 * Maven Central needs its native pdfium libraries). It shows a PDF file as a vertical list of pages,
 * each rendered to fit the view's width by PdfBox-Android (com.tom-roush:pdfbox-android), which
 * draws with android.graphics alone.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

/**
 * Shows a PDF as a RecyclerView with one ImageView per page, each re-rendered on every bind at the
 * view's width divided by the page's crop-box width (no bitmap cache); unlike the library's
 * PDFView, a RelativeLayout loaded through a fromFile(...) configurator, here load() is called
 * directly and returns the page count.
 */
public class PDFView extends RecyclerView {

    private PDDocument document;
    private PDFRenderer renderer;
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
        PDFBoxResourceLoader.init(getContext());
        document = PDDocument.load(file);
        renderer = new PDFRenderer(document);
        this.spacingPx = Math.max(0, spacingPx);
        setAdapter(new PageAdapter());
        int pageCount = document.getNumberOfPages();
        if (pageCount > 0) {
            scrollToPosition(Math.max(0, Math.min(defaultPage, pageCount - 1)));
        }
        return pageCount;
    }

    private void close() {
        setAdapter(null);
        renderer = null;
        if (document != null) {
            try {
                document.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            document = null;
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
                try {
                    float pageWidth = document.getPage(position).getCropBox().getWidth();
                    Bitmap bitmap = renderer.renderImage(position, width / Math.max(1f, pageWidth));
                    page.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getItemCount() {
            return document == null ? 0 : document.getNumberOfPages();
        }
    }
}
