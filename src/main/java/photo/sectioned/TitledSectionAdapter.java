/*
 * Adds per-group titles for header rows. On construction it clears the position arrays and
 * registers a SectionDataObserver on itself.
 */
package photo.sectioned;

import adapter.SectionDataObserver;

public abstract class TitledSectionAdapter extends SectionedAdapter {

    public TitledSectionAdapter() {
        SectionDataObserver sectionDataObserver = new SectionDataObserver(this, 3);
        groupPositions = null;
        childPositions = null;
        headers = null;
        placeholders = null;
        itemCount = 0;
        registerAdapterDataObserver(sectionDataObserver);
    }

    public abstract String getSectionTitle2(int i);
}
