/*
 * Holds only the listener interfaces shared by the photo grid layouts and cannot be instantiated.
 */
package com.nd.module_cloudalbum.ui.adapter;

/**
 * What the photo grids (thumbnail, waterfall and business works layouts) report to their screens.
 */
public final class WorksAdapter {

    /** A photo was praised (true) or its praise withdrawn (false). */
    public interface OnPraiseItemCheckListener {
        void OnItemCheck(boolean praised);
    }

    /** Taps on the parts of a photo in the grid. */
    public interface WorksItemListener {
    }

    private WorksAdapter() {
    }
}
