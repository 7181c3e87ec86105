/*
 * Fragment base that splits loading in two. onFirstLoad is called from afterCreate, which
 * subclasses cannot override. lazyLoad runs onLazyLoad at most once per instance, whenever a
 * caller triggers it.
 */
package com.nd.hy.android.elearning.view.base;

import android.os.Bundle;

import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 懒加载Fragment
 */
public abstract class BaseLazyEleFragment extends com.nd.ele.android.view.base.BaseEleFragment {
    /** 是否已经完成数据首次Load */
    private boolean mHasLoadFinish;

    public BaseLazyEleFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected final void afterCreate(Bundle savedInstanceState) {
        onFirstLoad(savedInstanceState);
    }

    /**
     * 首次加载
     */
    protected abstract void onFirstLoad(Bundle savedInstanceState);


    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyFragmentPageDelegate(this, this, "mutual");
    }

    /**
     * 懒加载，只执行一次
     */
    public void lazyLoad() {
        // The flag is set only after onLazyLoad returns, so if it throws, a later call tries
        // again.
        if (!mHasLoadFinish) {
            onLazyLoad();
            mHasLoadFinish = true;
        }
    }

    /**
     * 懒加载
     */
    protected abstract void onLazyLoad();
}
