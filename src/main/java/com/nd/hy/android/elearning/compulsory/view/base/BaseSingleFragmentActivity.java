package com.nd.hy.android.elearning.compulsory.view.base;

import android.support.v4.app.Fragment;

import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;

/**
 * A compulsory-study screen of one fragment, made by onCreateFragment, as its whole content.
 */
public abstract class BaseSingleFragmentActivity<F extends Fragment> extends BaseEleSingleFragmentActivity<F> {
}
