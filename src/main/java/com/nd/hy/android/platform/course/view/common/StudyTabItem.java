/*
 * Describes one study tab: a title string resource id, the Fragment class that supplies its
 * content and a Bundle of arguments. With the @Parcel annotation, StudyTabItem$$Parcelable reads
 * and writes these package-visible fields directly.
 */
package com.nd.hy.android.platform.course.view.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.parceler.Parcel;

/**
 * 学习目录标签
 *
 */
@Parcel
public class StudyTabItem {
    int mTitleResId;
    /**
     * 标签对应的内容类
     */
    Class<? extends Fragment> mFragmentClazz;
    Bundle                    mArguments;

    /**
     * The parcel wrapper builds items with this constructor and then fills the fields itself.
     */
    public StudyTabItem() {
    }

    public StudyTabItem(int titleResId, Class<? extends Fragment> fragmentClazz, Bundle arguments) {
        mTitleResId = titleResId;
        mFragmentClazz = fragmentClazz;
        mArguments = arguments;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public void setTitleResId(int titleResId) {
        this.mTitleResId = titleResId;
    }

    public Bundle getArguments() {
        return mArguments;
    }

    public void setArguments(Bundle arguments) {
        this.mArguments = arguments;
    }

    public Class<? extends Fragment> getFragmentClazz() {
        return mFragmentClazz;
    }

    public void setFragmentClazz(Class<? extends Fragment> fragmentClazz) {
        this.mFragmentClazz = fragmentClazz;
    }
}
