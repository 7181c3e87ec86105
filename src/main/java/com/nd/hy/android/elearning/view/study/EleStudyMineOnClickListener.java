/*
 * Each item action hands over the clicked EleStudyMineItem; only the load-more row at the end of a
 * list reports with no item.
 */
package com.nd.hy.android.elearning.view.study;

import com.nd.hy.android.elearning.data.model.EleStudyMineItem;

/**
 * Clicks on the "my study" lists: an item, its last-learnt course, cancelling its enrolment and
 * the load-more row at the end.
 */
public interface EleStudyMineOnClickListener {

    void onItemClick(EleStudyMineItem item);

    void onItemLastCourseClick(EleStudyMineItem item);

    void cancelEnroll(EleStudyMineItem item);

    void onBottomLoadMoreClick();
}
