/*
 * An immutable pair of resource ids, a drawable and a string, that ELessonMenuAdapter reads to
 * fill one row.
 */
package com.nd.hy.android.lesson.data;

/**
 * An entry of the reader's menu (Q&A, notes, feedback, share): its icon and its label.
 */
public class ELessonMenuItem {

    private final int mIconRes;
    private final int mTitleRes;

    public ELessonMenuItem(int iconRes, int titleRes) {
        mIconRes = iconRes;
        mTitleRes = titleRes;
    }

    public int getIconRes() {
        return mIconRes;
    }

    public int getTitleRes() {
        return mTitleRes;
    }
}
