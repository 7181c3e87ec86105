/*
 * A plugin implements both methods; the tab callback receives the StudyTabItem of the tab now
 * shown.
 */
package com.nd.hy.android.platform.course.view.expand.listener;

import com.nd.hy.android.platform.course.view.common.StudyTabItem;

/**
 * Callbacks a course-study plugin receives when the study tab changes or back is pressed on the
 * study screen.
 */
public interface OnCourseStudyListener {

    void onStudyTabChanged(StudyTabItem studyTabItem);

    /**
     * @return true when the back press was consumed
     */
    boolean onStudyBackPressed();
}
