package com.nd.pbl.pblcomponent.base;

import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.ui.StarFragment;

import android.view.View;

/**
 * Base of the life screen parts: view lookup, and callbacks that are dropped once the part has
 * left its screen.
 */
public abstract class BaseFragment extends StarFragment {

    protected View findView(int id) {
        // Returns null before the view is created or after it is destroyed.
        return getView() == null ? null : getView().findViewById(id);
    }

    /** Reloads the part's data. */
    public void loadData() {
    }

    /** A callback that hands results on only while this part is on its screen. */
    protected <T> StarCallBack<T> weakWrap(final StarCallBack<T> callBack) {
        return new StarCallBack<T>() {
            @Override
            public void onSuccess(T result) {
                // Both success and failure are dropped, not queued, when the fragment is detached
                // or has no view, so the wrapped callback is never called in those cases.
                if (isAdded() && getView() != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (isAdded() && getView() != null) {
                    callBack.onFail(e);
                }
            }
        };
    }
}
