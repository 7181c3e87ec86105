/*
 * Base for the module's fragments, with a fixed order of steps. onCreate injects mDataLayer
 * through LibsComponent before super.onCreate, then restores fields from the arguments and
 * registers on the event bus. onDestroy unregisters from the bus before the base class tears down.
 * Subclasses supply only a layout id: createView inflates it, and getViewWithoutButterKnife looks
 * views up in the root the base class keeps.
 */
package com.nd.hy.android.elearning.compulsory.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.RestoreUtil;
import com.nd.hy.android.elearning.compulsory.data.DataLayer;
import com.nd.hy.android.elearning.compulsory.inject.component.LibsComponent;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * A compulsory-study page: its data layer is injected as it is created, its view is the layout of
 * getLayoutId, its @Restore fields come from the arguments and its @ReceiveEvents methods hear the
 * event bus while it lives.
 */
public abstract class BaseFragment extends BaseEleFragment {

    @Inject
    DataLayer mDataLayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so mDataLayer is already set when base-class code
        // in onCreate runs.
        LibsComponent.Instance.get().inject(this);
        super.onCreate(savedInstanceState);
        // Field values are read from the arguments Bundle, not from savedInstanceState.
        RestoreUtil.loadState(getArguments(), this);
        EventBus.registerAnnotatedReceiver(this);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    protected abstract int getLayoutId();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewWithoutButterKnife(int viewId) {
        // Returns null while mRootView is null. The cast is unchecked, so asking for the wrong T
        // fails with a ClassCastException at the caller's assignment.
        return mRootView == null ? null : (T) mRootView.findViewById(viewId);
    }

    /** The observable, answering on the main thread and ending when the page's view goes. */
    @Override
    protected <T> Observable<T> bindLifecycle(Observable<T> observable) {
        // observeOn is applied first, so the base binding wraps a stream that already delivers on
        // the main thread.
        return super.bindLifecycle(observable.observeOn(AndroidSchedulers.mainThread()));
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so events stop reaching this fragment once it
        // is destroyed.
        EventBus.unregisterAnnotatedReceiver(this);
        super.onDestroy();
    }
}
