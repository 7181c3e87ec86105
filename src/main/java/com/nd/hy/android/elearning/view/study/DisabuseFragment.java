/*
 * Placeholder study tab page that only inflates its layout and gives its own title resource, with
 * nothing set up after creation.
 */
package com.nd.hy.android.elearning.view.study;

import android.os.Bundle;

import com.nd.hy.android.elearning.R;

/**
 *
 * 脱岗答疑 界面预留
 *
 */
public class DisabuseFragment extends BaseStudyTabFragment {

    public static final String TAG = "DisabuseFragment";

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_disabuse;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_disabuse;
    }

}
