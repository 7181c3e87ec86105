/*
 * Extends the platform's study tab item with one mutable flag, which stays true until setAutoShow
 * changes it. Everything else is inherited unchanged.
 */
package com.nd.hy.android.lesson.core.views.common;

/**
 * A tab of the lesson's study screen: the course platform's study tab, which may also wait to be
 * shown until its content asks for it (autoShow false).
 */
public class StudyTabItem extends com.nd.hy.android.platform.course.view.common.StudyTabItem {

    private boolean mAutoShow = true;

    public boolean isAutoShow() {
        return mAutoShow;
    }

    public void setAutoShow(boolean autoShow) {
        mAutoShow = autoShow;
    }
}
