/*
 * Immutable pair of filter values; Serializable, so it can travel in a Bundle or an event payload.
 */
package com.nd.hy.android.e.exam.center.main.config;

import java.io.Serializable;

/**
 * A filter for the exam centre's list, sent with the event method_tag_filter_of_exam_center: the tag
 * to pick (none: all) and the sort (0 comprehensive, 1 latest, 2 hottest).
 */
public class ConditionConfig implements Serializable {

    private final String tagId;
    private final int sortType;

    /**
     * Nothing is checked: a null tagId or a sortType outside 0 to 2 is stored as given.
     */
    public ConditionConfig(String tagId, int sortType) {
        this.tagId = tagId;
        this.sortType = sortType;
    }

    public String getTagId() {
        return tagId;
    }

    public int getSortType() {
        return sortType;
    }
}
