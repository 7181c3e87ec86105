/*
 * Activity base that hosts one fragment of type F in a container built in code instead of from a
 * layout. onBaseCreate replaces the parent flow without calling it, so no view binding is done. It
 * calls onPreInject, builds the container, then attaches the fragment. An existing fragment found
 * by tag, as after recreation, is reused; otherwise a new one is created.
 */
package com.nd.hy.android.elearning.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.hy.android.elearning.util.FragmentUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 单Fragment的基类
 */
public abstract class BaseSingleFragmentEleActivity<F extends Fragment> extends BaseToolbarEleActivity {
    protected F mFragment;

    public BaseSingleFragmentEleActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        onPreInject();

        FragmentUtil.generateContainerForActivity(this);

        onAttachFragment();
    }

    /**
     * 已有判断是否存在Fragment的处理
     */
    @SuppressWarnings("unchecked")
    protected void onAttachFragment() {
        // Reusing a fragment already registered under the tag avoids creating a second copy when
        // the activity is recreated.
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(getFragmentTag());
        if (fragment == null) {
            mFragment = onCreateFragment();
        } else {
            mFragment = (F) fragment;
        }

        FragmentUtil.addFragmentToContentView(this, mFragment, getFragmentTag());
    }

    /**
     * Override to change the tag; the same tag is used both to look the fragment up and to add it.
     */
    protected String getFragmentTag() {
        return "SingleFragment";
    }

    /**
     * 创建Fragment
     */
    protected abstract F onCreateFragment();

}
