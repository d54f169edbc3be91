/*
 * A RecyclerView adapter that lays out sections one after another as a flat list. Each section has
 * an optional header, its items and an optional footer. setupIndices walks the subclass's section
 * description once and fills four parallel arrays indexed by flat position. Those arrays then
 * answer getItemCount, getItemViewType and onBindViewHolder without walking the sections again.
 * Because every data change reported through notify* reaches the observer registered in the
 * constructor, the arrays are rebuilt after any change.
 */
package com.jaltevio.lcc.SectionHelper.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter made of sections, each with an optional header, its items and an
 * optional footer. Subclasses describe the sections; the flat positions are computed here and
 * recomputed whenever the data changes.
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header, footer and item view types are negative constants; onCreateViewHolder forwards the
     * chosen one to the subclass factory.
     */
    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_SECTION_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    /**
     * sectionForPosition, positionWithinSection, isHeader and isFooter all have length count and
     * share the same flat position as their index.
     */
    private int[] sectionForPosition;
    private int[] positionWithinSection;
    private boolean[] isHeader;
    private boolean[] isFooter;
    /**
     * Stays 0, so the list shows nothing, until setupIndices runs on attach or on a data change.
     */
    private int count = 0;

    public SectionedRecyclerViewAdapter() {
        // Registering in the constructor means every notify call on this adapter rebuilds the
        // indices.
        registerAdapterDataObserver(new SectionDataObserver());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The arrays are first built here, so position lookups such as isSectionHeaderPosition
        // need the adapter to have been attached or notified first.
        setupIndices();
    }

    @Override
    public int getItemCount() {
        return count;
    }

    private void setupIndices() {
        // The arrays are sized from countItems, and the loop below fills exactly that many slots
        // as long as the subclass answers the same way in both passes.
        count = countItems();
        sectionForPosition = new int[count];
        positionWithinSection = new int[count];
        isHeader = new boolean[count];
        isFooter = new boolean[count];

        // Example: section 0 has a header, 2 items and a footer, and section 1 has 1 item only.
        // Count is 5, and positions 0 to 4 map to header s0, item s0#0, item s0#1, footer s0 and
        // item s1#0.
        int index = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            if (hasHeaderInSection(i)) {
                // Headers and footers record 0 as their position within the section; only items
                // use that slot.
                setPrecomputedItem(index++, true, false, i, 0);
            }
            for (int j = 0; j < getItemCountForSection(i); j++) {
                setPrecomputedItem(index++, false, false, i, j);
            }
            if (hasFooterInSection(i)) {
                setPrecomputedItem(index++, false, true, i, 0);
            }
        }
    }

    private int countItems() {
        int total = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // A section adds one for its header, its item count and one for its footer; a section
            // with none of these adds 0.
            total += (hasHeaderInSection(i) ? 1 : 0) + getItemCountForSection(i) + (hasFooterInSection(i) ? 1 : 0);
        }
        return total;
    }

    private void setPrecomputedItem(int index, boolean header, boolean footer, int section, int position) {
        isHeader[index] = header;
        isFooter[index] = footer;
        sectionForPosition[index] = section;
        positionWithinSection[index] = position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        } else {
            return onCreateItemViewHolder(parent, viewType);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int section = sectionForPosition[position];
        int index = positionWithinSection[position];
        if (isHeader[position]) {
            // The casts hold only if the holders came from the matching onCreate* factory for the
            // same view type.
            onBindSectionHeaderViewHolder((H) holder, section);
        } else if (isFooter[position]) {
            onBindSectionFooterViewHolder((F) holder, section);
        } else {
            // index is the item's 0-based place inside its own section, not its flat position.
            onBindItemViewHolder((VH) holder, section, index);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Header is checked before footer; a slot is never both, since setupIndices sets at most
        // one flag.
        if (isHeader[position]) {
            return TYPE_SECTION_HEADER;
        } else if (isFooter[position]) {
            return TYPE_SECTION_FOOTER;
        }
        return TYPE_ITEM;
    }

    public boolean isSectionHeaderPosition(int position) {
        return isHeader[position];
    }

    public boolean isSectionFooterPosition(int position) {
        return isFooter[position];
    }

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract boolean hasHeaderInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);

    /**
     * Every kind of change rebuilds all the indices; the range arguments are not used.
     */
    class SectionDataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            setupIndices();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            setupIndices();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            setupIndices();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            setupIndices();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            setupIndices();
        }
    }
}
