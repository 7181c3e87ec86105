/*
 * Frame layout that inflates the shared state layout into itself and switches between the empty,
 * loading and load-failure panels. The panel references are looked up in onFinishInflate. The
 * framework calls that method after XML inflation, and the one-argument constructor calls it
 * directly. The setters that reach into the panels need those references to be set first. The
 * showX helpers all go through showState, which hides every panel and reveals at most one.
 */
package com.nd.hy.android.elearning.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hy.android.elearning.R;

public class CommonStateView extends FrameLayout {

    /**
     * This code matches no case in showState, so showContent hides all three panels.
     */
    public static final int COMMON_STATE_HIND = 7;

    public static final String TAG = "CommonStateView";

    public static final int COMMON_STATE_NONE = 0;
    public static final int COMMON_STATE_LOADING = 1;
    public static final int COMMON_STATE_EMPTY = 2;
    public static final int COMMON_STATE_LOAD_FAIL = 3;

    private int mState;

    private EmptyView mEmptyView;
    private LoadingView mLoadingView;
    private LoadFailView mLoadFailView;

    public CommonStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaches the state layout's views as children of this frame.
        LayoutInflater.from(context).inflate(R.layout.ele_common_state, this, true);
    }

    public CommonStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ele_common_state, this, true);
    }

    public CommonStateView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ele_common_state, this, true);
        // Called directly because a view built in code does not get onFinishInflate from the
        // framework; without this call, the panel fields stay null.
        onFinishInflate();
    }

    /**
     * 空布局默认图片
     */
    public void setEmptyDefaultImage(int resId) {
        // Throws if called before onFinishInflate has set mEmptyView.
        mEmptyView.setDefaultImage(resId);
    }

    /**
     * 空布局第一块文本
     */
    public void setEmptyTipString1(String str) {
        mEmptyView.getTvHint().setText(str);
    }

    /**
     * 空布局第二块文本
     */
    public void setEmptyTipString2(String str) {
        mEmptyView.getTvHint2().setText(str);
    }

    /**
     * 加载失败布局点击字符串
     */
    public void setLodingFailClickString() {
        // Always uses one fixed string resource, since the method takes no text argument.
        mLoadFailView.setTvHint(R.string.ele_listview_loadfail);
    }

    /**
     * 加载失败布局点击事件
     */
    public void setmLoadFailViewOnClick(OnClickListener click) {
        // Replaces the listener on the failure panel only; the other panels get no listener here.
        mLoadFailView.setOnClickListener(click);
    }

    /**
     * Reflects setState only; showState and the showX helpers leave it unchanged.
     */
    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    public void showState(int state) {

        setViewVisible(mEmptyView, View.GONE);
        setViewVisible(mLoadingView, View.GONE);
        setViewVisible(mLoadFailView, View.GONE);

        switch (state) {
        case COMMON_STATE_EMPTY:
            setViewVisible(mEmptyView, View.VISIBLE);
            break;
        case COMMON_STATE_LOADING:
            setViewVisible(mLoadingView, View.VISIBLE);
            break;
        case COMMON_STATE_LOAD_FAIL:
            setViewVisible(mLoadFailView, View.VISIBLE);
            break;
        default:
            break;
        }
    }

    /**
     * The null check makes showState a no-op for any panel that has not been looked up yet.
     */
    private void setViewVisible(View view, int visible) {
        if (view != null) {
            view.setVisibility(visible);
        }
    }

    public void showLoading() {
        showState(COMMON_STATE_LOADING);
    }

    public void showEmpty() {
        showState(COMMON_STATE_EMPTY);
    }

    public void showContent() {
        showState(COMMON_STATE_HIND);
    }

    public void showLoadFail() {
        showState(COMMON_STATE_LOAD_FAIL);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        mEmptyView = (EmptyView) findViewById(R.id.state_empty);

        mLoadingView = (LoadingView) findViewById(R.id.state_loading);

        mLoadFailView = (LoadFailView) findViewById(R.id.state_load_fail);

        // Each inflated view starts on the loading panel.
        showState(COMMON_STATE_LOADING);
    }
}
