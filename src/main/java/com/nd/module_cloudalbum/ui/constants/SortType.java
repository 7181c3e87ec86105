/*
 * Maps each local sort order of a photo list to a comparator over PhotoExt, so that a list already
 * held in memory can be sorted.
 */
package com.nd.module_cloudalbum.ui.constants;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.util.Comparator.PhotoExtComparatorByHot;
import com.nd.module_cloudalbum.sdk.util.Comparator.PhotoExtComparatorByTime;

import java.util.Comparator;

/**
 * The orders a photo list can be sorted in, each with its comparator.
 */
public enum SortType {
    ByTime {
        @Override
        public Comparator<PhotoExt> getComparator() {
            return new PhotoExtComparatorByTime();
        }
    },
    ByHot {
        @Override
        public Comparator<PhotoExt> getComparator() {
            return new PhotoExtComparatorByHot();
        }
    };

    /**
     * Each call builds a new comparator instance.
     */
    public abstract Comparator<PhotoExt> getComparator();
}
