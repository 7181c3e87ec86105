/*
 * Base fragment that has its data layer injected at construction, inflates its layout from
 * getLayoutId, binds annotated views against that root and shows errors or messages in snackbars
 * anchored to it. The root view and the binding exist from createView until onDestroyView, where
 * the binding is released. findViewCall and the snackbar methods rely on that root. It also
 * exposes the host activity's support action bar when there is one.
 */
package com.nd.hy.android.elearning.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.base.ErrorEntry;
import com.nd.hy.android.elearning.data.utils.EleCommonErrorTipsUtil;
import com.nd.hy.android.elearning.depend.ElearningComponent;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.sdp.imapp.fix.Hack;

import javax.inject.Inject;

public abstract class BaseEleFragment extends com.nd.ele.android.view.base.BaseEleFragment {


    protected         View              mRootView;
    @Inject
    protected         ElearningDataLayer mDataLayer;
    private           Unbinder          unbinder;

    /**
     * Asks the shared component to inject this fragment during construction, before it is
     * attached.
     */
    public BaseEleFragment() {
        ElearningComponent.Instance.get().inject(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ElearningDataLayer getDataLayer() {
        return mDataLayer;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // No parent is passed, so the layout params of the layout's root element are not applied;
        // binding then uses this root.
        mRootView = inflater.inflate(getLayoutId(), null);
        unbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    /**
     * Returns null before createView has run instead of throwing. The cast to T is unchecked, so a
     * wrong type fails at the caller.
     */
    protected <T> T findViewCall(int id) {
        return null != mRootView ? (T) mRootView.findViewById(id) : null;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroyView();
    }

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyFragmentPageDelegate(this, this, "mutual");
    }

    /**
     * Same rule as the activity version: only a positive business error code shows its message,
     * other codes print the stack trace, and failures while showing are caught and printed.
     */
    public void showSnackBar(Throwable throwable) {
        if (throwable != null) {
            ErrorEntry error = EleCommonErrorTipsUtil.GetBizError(throwable);

            try {
                if (error.getCode() > 0) {
                    Snackbar.make(mRootView, error.getMessage(), Snackbar.LENGTH_SHORT).show();
                } else {
                    throwable.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showSnackBar(CharSequence message) {
        Snackbar.make(mRootView, message, Snackbar.LENGTH_SHORT).show();
    }

    public Snackbar makeSnarkBar(CharSequence message, int duration) {
        return Snackbar.make(mRootView, message, duration);

    }

    /**
     * Returns null when the fragment is detached, when its activity is not an AppCompatActivity,
     * or when that activity has no support action bar.
     */
    protected ActionBar getActionBar() {
        ActionBar actionBar = null;
        Activity p = getActivity();
        if (null != p && p instanceof AppCompatActivity) {
            actionBar = ((AppCompatActivity) p).getSupportActionBar();
        }
        return actionBar;
    }

    /**
     * Must be a real layout id; unlike the activity version, 0 is not skipped here.
     */
    protected abstract int getLayoutId();
}
