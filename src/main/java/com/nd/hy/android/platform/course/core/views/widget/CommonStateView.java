/*
 * Overlays one of three child state panels (empty, loading or load failure) inside this
 * FrameLayout, all inflated from one layout. The child views are looked up in onFinishInflate,
 * which then shows the loading panel. showState hides all three panels and reveals at most one of
 * them, and the showX helpers and showLoadFail(String) all go through it. mState is a separate
 * stored value that only setState changes, so it need not match what is on screen.
 */
package com.nd.hy.android.platform.course.core.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hy.android.platform.course.core.R;
import com.nd.sdp.imapp.fix.Hack;

public class CommonStateView extends FrameLayout {

    public static final String TAG = "CommonStateView";
    /**
     * 正在加载
     */
    public static final int COMMON_STATE_LOADING = 1;
    /**
     * 数据为空
     */
    public static final int COMMON_STATE_EMPTY = 2;
    /**
     * 加载失败
     */
    public static final int COMMON_STATE_LOAD_FAIL = 3;
    /**
     * 该状态，隐藏所有状态视图
     */
    public static final int COMMON_STATE_HIND = 7;
    /**
     * No case in showState matches 0, so it falls to the default branch and, like
     * COMMON_STATE_HIND, leaves every panel hidden.
     */
    public static final int COMMON_STATE_NONE = 0;
    /**
     * 空界面
     */
    private EmptyView mEmptyView;
    /**
     * 加载中界面
     */
    private LoadingView mLoadingView;
    /**
     * 加载失败界面
     */
    private LoadFailView mLoadFailView;
    /**
     * 状态值
     */
    private int mState;

    public CommonStateView(Context context) {
        super(context);
        // Only the single-argument constructor is used from code; inflating here does not trigger
        // onFinishInflate, so it is called directly to find the child views.
        LayoutInflater.from(context).inflate(R.layout.ele_cs_common_state, this, true);
        onFinishInflate();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * When this view is inflated from XML, the framework's LayoutInflater calls onFinishInflate
     * after building the view and its children, so the child fields are found without an explicit
     * call here.
     */
    public CommonStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ele_cs_common_state, this, true);
    }

    public CommonStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ele_cs_common_state, this, true);
    }

    public void setEmptyDefaultImage(int resId) {
        // Like the other setters, this dereferences a child view directly, so it must run after
        // onFinishInflate has found that view.
        mEmptyView.setDefaultImage(resId);
    }

    public void setEmptyTipString1(String content) {
        mEmptyView.getTvHint().setText(content);
    }

    public void setEmptyTipString2(String content) {
        mEmptyView.getTvHint2().setText(content);
    }

    public void setDefaultLoadingFailContent() {
        mLoadFailView.setTvHint(R.string.ele_cs_load_fail);
    }

    public void setmLoadFailViewOnClick(OnClickListener click) {
        mLoadFailView.setOnClickListener(click);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        this.mState = state;
    }

    public void showState(int state) {
        // 先隐藏所有状态视图
        setViewVisible(mEmptyView, View.GONE);
        setViewVisible(mLoadingView, View.GONE);
        setViewVisible(mLoadFailView, View.GONE);
        // Example: showState(COMMON_STATE_EMPTY) leaves only mEmptyView visible, while an
        // unmatched value such as 5 leaves all three gone.
        switch (state) {
            case COMMON_STATE_LOADING: {
                setViewVisible(mLoadingView, View.VISIBLE);
                break;
            }
            case COMMON_STATE_LOAD_FAIL: {
                setViewVisible(mLoadFailView, View.VISIBLE);
                break;
            }
            case COMMON_STATE_EMPTY: {
                setViewVisible(mEmptyView, View.VISIBLE);
                break;
            }
            case COMMON_STATE_HIND:
            default:
                break;
        }
    }

    private void setViewVisible(View view, int visible) {
        // Skips null so that showState still works if the inflated layout lacks one of the three
        // ids.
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
        // COMMON_STATE_HIND matches no visible panel, so every state panel stays hidden and
        // whatever else is in this FrameLayout shows through.
        showState(COMMON_STATE_HIND);
    }

    public void showLoadFail(String failMsg) {
        // A message of up to 29 characters is shown as given. A null message or a longer one, for
        // example a 40-character server error, is replaced by the R.string.ele_cs_load_fail text.
        if (failMsg != null && failMsg.length() < 30) {
            mLoadFailView.setTvHint(failMsg);
        } else {
            setDefaultLoadingFailContent();
        }
        showLoadFail();
    }

    public void showLoadFail() {
        showState(COMMON_STATE_LOAD_FAIL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEmptyView = (EmptyView) findViewById(R.id.state_empty);
        mLoadingView = (LoadingView) findViewById(R.id.state_loading);
        mLoadFailView = (LoadFailView) findViewById(R.id.state_load_fail);

        // The view starts in the loading state, so a new view shows its loading panel until a
        // caller switches state.
        showState(COMMON_STATE_LOADING);
    }
}
