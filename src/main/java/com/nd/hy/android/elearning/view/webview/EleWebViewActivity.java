/*
 * Hosts one EleWebViewFragment, which the base activity creates through onCreateFragment;
 * afterCreate adds no setup of its own.
 */
package com.nd.hy.android.elearning.view.webview;

import android.os.Bundle;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

public class EleWebViewActivity extends BaseSingleFragmentEleActivity<EleWebViewFragment> {

    @Override
    protected EleWebViewFragment onCreateFragment() {
        return new EleWebViewFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
