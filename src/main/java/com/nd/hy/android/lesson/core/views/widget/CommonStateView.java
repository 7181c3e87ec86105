/*
 * Subclass of the e-learning state view that passes each shown state value to one optional
 * listener, after the parent has shown it.
 */
package com.nd.hy.android.lesson.core.views.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The loading / empty / failed state view of the lesson pages: the e-learning one.
 */
public class CommonStateView extends com.nd.hy.android.elearning.view.common.CommonStateView {

    public CommonStateView(Context context) {
        super(context);
    }

    public CommonStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Told each state the view shows. */
    public interface IStateListener {
        void onStateChanged(int state);
    }

    /**
     * Only one listener is held. Setting another replaces it, and null detaches it.
     */
    private IStateListener mStateListener;

    public void setStateListener(IStateListener stateListener) {
        mStateListener = stateListener;
    }

    @Override
    public void showState(int state) {
        // The parent runs first, so the listener sees the view already switched. With no listener
        // the view behaves exactly like the parent.
        super.showState(state);
        if (mStateListener != null) {
            mStateListener.onStateChanged(state);
        }
    }
}
