/*
 * Immutable description of one tab. It holds the string resource of the title, the fragment class
 * to create and the Bundle given to that fragment as arguments. All three are fixed at
 * construction and only read back through the getters.
 */
package com.nd.hy.android.elearning.mystudy.module;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A tab of the all-study screen: its title, the fragment class it shows and that fragment's arguments.
 */
public class StudyPagerTabItem {

    private final int mTitleRes;
    private final Class<? extends Fragment> mFragmentClazz;
    private final Bundle mBundle;

    /**
     * No argument is checked here, so a null class or bundle is stored as is.
     */
    public StudyPagerTabItem(int titleRes, Class<? extends Fragment> fragmentClazz, Bundle bundle) {
        mTitleRes = titleRes;
        mFragmentClazz = fragmentClazz;
        mBundle = bundle;
    }

    public int getmTitleRes() {
        return mTitleRes;
    }

    public Class<? extends Fragment> getmFragmentClazz() {
        return mFragmentClazz;
    }

    public Bundle getmBundle() {
        return mBundle;
    }
}
