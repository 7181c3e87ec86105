/*
 * Base fragment for the player: fills its @Restore fields, inflates the layout the subclass names,
 * and keeps its annotated receivers registered on the event bus from onCreate to onDestroy.
 */
package com.nd.ele.android.exp.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.problem.util.ui.ToastUtil;

/**
 * 考试播放器Fragment基类: the view comes from getLayoutId; the fragment's @ReceiveEvents methods
 * receive their events while it exists.
 */
public abstract class BaseCoreFragment extends BaseEleFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // @Restore fields come from the arguments, then from the saved state where it holds them.
        com.nd.hy.android.commons.data.RestoreUtil.loadState(getArguments(), this);
        com.nd.hy.android.commons.data.RestoreUtil.loadState(savedInstanceState, this);
        // Paired with the unregister in onDestroy; registering anywhere else would break that
        // pairing.
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager attaches the returned view.
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected abstract int getLayoutId();

    @Override
    public void onDestroy() {
        // Unregistered before the base teardown, so no event reaches a fragment being destroyed.
        EventBus.unregisterAnnotatedReceiver(this);
        super.onDestroy();
    }

    protected void showMessage(String message) {
        // getContext is null once detached, and the toast is then skipped.
        if (getContext() != null) {
            ToastUtil.toast(getContext(), message);
        }
    }

    /**
     * Unchecked cast: a wrong target type fails with ClassCastException where the result is
     * assigned, not here.
     */
    @SuppressWarnings("unchecked")
    protected <T> T findView(int id) {
        return (T) mRootView.findViewById(id);
    }
}
