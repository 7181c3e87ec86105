/*
 * Subclasses name a layout, which is inflated without attaching to the parent. The page delegate
 * is the lazy one tied to the h5container channel, with this fragment as both host and callback,
 * so afterCreate runs once that channel's start is done.
 */
package com.nd.hy.android.elearning.h5container.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.h5container.utils.H5ContainerLaunchUtil;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

/**
 * Base of the h5 container's full-screen fragments: the subclass gives its layout, and fills it
 * in afterCreate once the container's deferred start is done.
 */
public abstract class BaseH5ContainerFragment extends BaseEleFragment {

    protected abstract int getLayoutId();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return H5ContainerLaunchUtil.getLazyFragmentPageDelegate(this, this);
    }

    /** A view of this fragment's layout. */
    protected View findViewCall(int id) {
        // Searches mRootView, so only ids inside this fragment's root view are found.
        return mRootView.findViewById(id);
    }
}
