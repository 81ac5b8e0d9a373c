/*
 * Tells a GridLayoutManager how many columns each position spans: full-width rows take the whole
 * span count, and all others take one column. The constructor used fixes the mode. With a
 * PhotoSectionAdapter, read as a SectionedAdapter, headers and placeholders span the full width.
 * With a GalleryFragment, items whose view type in the fragment's adapter is 1 span the full
 * width.
 */
package photo.sectioned;

import androidx.recyclerview.widget.GridLayoutManager;

import app.gallery.GalleryFragment;
import app.gallery4.GalleryAdapter;
import app.photo.PhotoSectionAdapter;

public final class SectionSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final Object adapter;
    public final int mode;
    public final GridLayoutManager layoutManager;

    public SectionSpanLookup(PhotoSectionAdapter photoSectionAdapter, GridLayoutManager gridLayoutManager) {
        super();
        this.mode = 0;
        this.adapter = photoSectionAdapter;
        this.layoutManager = gridLayoutManager;
    }

    @Override
    public final int getSpanSize(int position) {
        switch (this.mode) {
            case 0:
                SectionedAdapter sectionedAdapter = (SectionedAdapter) this.adapter;
                boolean[] headers = sectionedAdapter.headers;
                // The flag arrays are built on demand if the adapter has not built them yet, for
                // example before it was attached to a RecyclerView.
                if (headers == null) {
                    sectionedAdapter.rebuildPositions();
                }
                if (!sectionedAdapter.headers[position]) {
                    SectionedAdapter sectionedAdapter2 = (SectionedAdapter) this.adapter;
                    boolean[] placeholders = sectionedAdapter2.placeholders;
                    if (placeholders == null) {
                        sectionedAdapter2.rebuildPositions();
                    }
                    if (!sectionedAdapter2.placeholders[position]) {
                        return 1;
                    }
                }
                // Example: with a span count of 4, a header or placeholder takes all 4 columns, so
                // it sits on its own row.
                return this.layoutManager.getSpanCount();
            default:
                GalleryAdapter galleryAdapter = ((GalleryFragment) this.adapter).adapter;
                // A null adapter gives every position a single column.
                if (galleryAdapter == null || galleryAdapter.getItemViewType(position) != 1) {
                    return 1;
                }
                return this.layoutManager.getSpanCount();
        }
    }

    public SectionSpanLookup(GalleryFragment galleryFragment, GridLayoutManager gridLayoutManager) {
        this.mode = 1;
        this.adapter = galleryFragment;
        this.layoutManager = gridLayoutManager;
    }
}
