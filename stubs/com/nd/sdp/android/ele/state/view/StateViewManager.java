// Stand-in for the maker's e-learning state view library (com.nd.sdp.android.ele.state.view), a package the first
// commit holds no file of and no registry serves.
package com.nd.sdp.android.ele.state.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows a content view, or a loading or a load-failed layout in its place; tapping the failed
 * layout retries.
 */
public class StateViewManager {

    private final View mContent;
    private RetryListener mRetryListener;
    private int mLoadFailLayout;
    private int mLoadingLayout;
    private View mLoadingView;
    private View mLoadFailView;

    private StateViewManager(View content) {
        mContent = content;
    }

    public static StateViewManager with(View content) {
        return new StateViewManager(content);
    }

    public StateViewManager retry(RetryListener listener) {
        mRetryListener = listener;
        return this;
    }

    public StateViewManager loadFail(int layoutId) {
        mLoadFailLayout = layoutId;
        return this;
    }

    public StateViewManager loading(int layoutId) {
        mLoadingLayout = layoutId;
        return this;
    }

    /** Puts the content into a frame (where the content was) that also holds the two state layouts. */
    public StateViewManager build() {
        ViewGroup parent = (ViewGroup) mContent.getParent();
        FrameLayout frame = new FrameLayout(mContent.getContext());
        int index = parent.indexOfChild(mContent);
        ViewGroup.LayoutParams params = mContent.getLayoutParams();
        parent.removeView(mContent);
        parent.addView(frame, index, params);
        frame.addView(mContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = LayoutInflater.from(mContent.getContext());
        mLoadingView = inflater.inflate(mLoadingLayout, frame, false);
        mLoadFailView = inflater.inflate(mLoadFailLayout, frame, false);
        frame.addView(mLoadingView);
        frame.addView(mLoadFailView);
        mLoadFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRetryListener != null) {
                    mRetryListener.onRetry();
                }
            }
        });
        showContent();
        return this;
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showContent() {
        show(mContent);
    }

    public void showLoadFail() {
        show(mLoadFailView);
    }

    private void show(View shown) {
        mContent.setVisibility(shown == mContent ? View.VISIBLE : View.GONE);
        mLoadingView.setVisibility(shown == mLoadingView ? View.VISIBLE : View.GONE);
        mLoadFailView.setVisibility(shown == mLoadFailView ? View.VISIBLE : View.GONE);
    }
}
