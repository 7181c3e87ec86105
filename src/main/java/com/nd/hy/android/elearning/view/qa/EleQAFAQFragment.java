/*
 * Shows a static layout on top of the base fragment: getLayoutId supplies the resource, and
 * afterCreate does no further setup, so the screen holds no state or data loading of its own.
 */
package com.nd.hy.android.elearning.view.qa;

import android.os.Bundle;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;

/**
 * ELearning QAFragment FAQ 常见问题界面
 */
public class EleQAFAQFragment extends BaseEleFragment {

    public static final String TAG = EleQAFAQFragment.class.getSimpleName();

    public static EleQAFAQFragment newInstance() {
        return new EleQAFAQFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_qa_faq;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
    }

}
