/*
 * Shows either the subclass's original list or, after a non-empty filter, the items doFilter kept.
 * The section indexer always indexes the original list, so every section lookup first maps a shown
 * row back to its original position. Subclasses call bindSectionHeader from their row binding.
 */
package com.nd.module_cloudalbum.ui.widget.pinnedListView;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list in sections (a header above each section's first row) that can be filtered: the
 * filter keeps the items for which doFilter answers true.
 */
public abstract class SearchablePinnedHeaderListViewAdapter<T> extends BaseAdapter implements SectionIndexer, Filterable {

    /**
     * Indexes positions in the original list; when it is null there are no sections and no header
     * is shown.
     */
    private SectionIndexer mSectionIndexer;
    /**
     * Items kept by the last non-empty filter; null means the original list is shown.
     */
    private List<T> mFiltered;

    public abstract CharSequence getSectionTitle(int sectionIndex);

    public abstract boolean doFilter(T item, CharSequence constraint);

    public abstract List<T> getOriginalList();

    public void setSectionIndexer(SectionIndexer indexer) {
        mSectionIndexer = indexer;
        // Dropping the filter makes the full original list show again. No change is notified here,
        // so the caller must refresh the list.
        mFiltered = null;
    }

    /** Shows the section's title above the first row of a section, and hides it elsewhere. */
    protected void bindSectionHeader(TextView headerView, View dividerView, int position) {
        int section = getSectionForPosition(originalPosition(position));
        // Without a filter, a row is first when it is where its section starts. With a filter, a
        // row is first when it is row 0 or the row above is in another section. Filtering [Adam,
        // Anna, Bob] to [Anna, Bob] shows header A on Anna and B on Bob. Unfiltered, Anna at row 1
        // gets no header, because A starts at 0.
        boolean first = mSectionIndexer != null && (mFiltered == null
                ? getPositionForSection(section) == position
                : position == 0 || getSectionForPosition(originalPosition(position - 1)) != section);
        if (headerView != null) {
            headerView.setVisibility(first ? View.VISIBLE : View.GONE);
            if (first) {
                headerView.setText(getSectionTitle(section));
            }
        }
        if (dividerView != null) {
            dividerView.setVisibility(first ? View.GONE : View.VISIBLE);
        }
    }

    private int originalPosition(int position) {
        if (mFiltered == null) {
            return position;
        }
        List<T> original = getOriginalList();
        // indexOf matches with equals, so two equal items both map to the first one's position,
        // and each call scans the whole list.
        return original == null ? position : original.indexOf(mFiltered.get(position));
    }

    private List<T> shown() {
        if (mFiltered != null) {
            return mFiltered;
        }
        List<T> original = getOriginalList();
        return original == null ? new ArrayList<T>() : original;
    }

    @Override
    public int getCount() {
        return shown().size();
    }

    @Override
    public T getItem(int position) {
        return shown().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object[] getSections() {
        return mSectionIndexer == null ? new Object[0] : mSectionIndexer.getSections();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return mSectionIndexer == null ? 0 : mSectionIndexer.getPositionForSection(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return mSectionIndexer == null ? 0 : mSectionIndexer.getSectionForPosition(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<T> result = new ArrayList<>();
                List<T> original = getOriginalList();
                if (original != null) {
                    for (T item : original) {
                        if (doFilter(item, constraint)) {
                            result.add(item);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = result;
                results.count = result.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A null or empty constraint clears the filter and shows the whole list, whatever
                // doFilter returned.
                mFiltered = constraint == null || constraint.length() == 0 ? null : (List<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
