/*
 * Base of the Q&A fragments that wires shared plumbing in lifecycle order. Fields are restored
 * from the arguments before the bus registration, and the view is inflated from the subclass
 * layout. Rx streams passed through bindLifecycle do their work on an io thread and deliver on the
 * main thread. The bus registration is undone in onDestroy.
 */
package com.nd.hy.android.sdp.qa.view.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.RestoreUtil;
import com.nd.hy.android.sdp.qa.service.DataLayer;
import com.nd.hy.android.sdp.qa.view.utils.ToastUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A Q&A page: its view is the layout of getLayoutId, its @Restore fields come from the arguments,
 * its @ReceiveEvents methods hear the event bus while it lives, its requests answer on the main
 * thread while its view lives.
 */
public abstract class BaseFragment extends BaseEleFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before registering, so @Restore fields are already set when the first bus event
        // arrives.
        RestoreUtil.loadState(getArguments(), this);
        EventBus.registerAnnotatedReceiver(this);
    }

    protected abstract int getLayoutId();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    public DataLayer getDataLayer() {
        return DataLayer.getInstance();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewWithoutButterKnife(int viewId) {
        // Returns null until the root view exists, e.g. when called before createView.
        return mRootView == null ? null : (T) mRootView.findViewById(viewId);
    }

    @Override
    protected <T> Observable<T> bindLifecycle(Observable<T> observable) {
        // Work is subscribed on the io pool and results are observed on the main thread before the
        // base class binds the stream to the lifecycle.
        return super.bindLifecycle(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()));
    }

    protected void showMessage(String message) {
        // Skipped once detached (no activity) and for empty text, so a late response shows
        // nothing.
        if (getActivity() != null && !TextUtils.isEmpty(message)) {
            ToastUtil.toast(getActivity(), message);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super, so no event reaches a fragment that is already being torn
        // down.
        EventBus.unregisterAnnotatedReceiver(this);
        super.onDestroy();
    }
}
