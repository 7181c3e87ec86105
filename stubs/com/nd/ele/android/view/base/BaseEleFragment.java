// Stand-in for the maker's ele view base library (com.nd.ele.android.view.base), not served by any registry.
package com.nd.ele.android.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.hermes.frame.view.ICallback;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

/**
 * Fragment whose view is made by createView and whose content is filled (afterCreate) through its
 * page delegate, so a lazily initialised component can finish starting first.
 */
public abstract class BaseEleFragment extends Fragment implements ICallback<Bundle> {

    protected View mRootView;
    private RxPageDelegate mPageDelegate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = createView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPageDelegate = generatePageDelegate();
        mPageDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void call(Bundle savedInstanceState) {
        afterCreate(savedInstanceState);
    }

    protected RxPageDelegate generatePageDelegate() {
        return new RxPageDelegate(this, this);
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        if (mPageDelegate != null) {
            mPageDelegate.onDestroy();
            mPageDelegate = null;
        }
        super.onDestroyView();
    }
}
