/*
 * Single-fragment activity whose container includes a toolbar. Once the container is built, the
 * toolbar is looked up and set as the support action bar, then the fragment is attached as in the
 * parent.
 */
package com.nd.hy.android.elearning.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.nd.hy.android.elearning.util.FragmentUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 单Fragment的基类，带有Toolbar
 */
public abstract class BaseSingleFragmentToolbarEleActivity<T extends Fragment> extends BaseSingleFragmentEleActivity<T> {

    public BaseSingleFragmentToolbarEleActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        onPreInject();

        FragmentUtil.generateContainerForToolbarActivity(this);

        mToolbar = findViewById(getToolbarId(), Toolbar.class);
        // If no toolbar view is found, the action bar is left unchanged and the fragment is still
        // attached.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
        onAttachFragment();
    }
}
