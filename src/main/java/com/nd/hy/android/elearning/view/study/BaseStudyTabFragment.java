/*
 * Base for the pages under the study tab, giving no-op hooks for when a sub-page is shown or
 * hidden, and a title string resource ID that defaults to the app name.
 */
package com.nd.hy.android.elearning.view.study;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;

/**
 *
 * 学习（Tab Page）基础 Fragment
 *
 */
public abstract class BaseStudyTabFragment extends BaseEleFragment {

    /**
     *
     * 子界面被显示
     *
     * 子界面被再次显示
     *
     */
    public void onSubPageResume() {

    }

    /**
     * Called when the sub-page is hidden; empty by default.
     */
    public void onSubPagePause() {

    }

    /**
     *
     * 子界面标题，值代表ID
     *
     */
    public int getSubPageTitle() {
        return R.string.app_name;
    }

}
