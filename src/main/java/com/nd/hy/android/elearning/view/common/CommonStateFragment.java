/*
 * Fragment that shows one of three state panels over a shared layout: empty, loading or load
 * failure. Once the view exists, it looks up the three panels, makes itself their click listener
 * and shows the loading panel first. showState hides every panel and then reveals the one that
 * matches the given code. The stored state code is kept separately from what is actually shown.
 */
package com.nd.hy.android.elearning.view.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.elearning.R;

public final class CommonStateFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "CommonStateFragment";

    public static final int COMMON_STATE_NONE = 0;
    public static final int COMMON_STATE_LOADING = 1;
    public static final int COMMON_STATE_EMPTY = 2;
    public static final int COMMON_STATE_LOAD_FAIL = 3;

    /**
     * Arguments are attached before the fragment is added, because the framework recreates
     * fragments through the empty constructor and restores these arguments.
     */
    public static CommonStateFragment newInstance(Bundle args) {

        CommonStateFragment fragment = new CommonStateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private int mState;

    private EmptyView mEmptyView;
    private LoadingView mLoadingView;
    private LoadFailView mLoadFailView;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the root layout_* attributes of the state layout are not
        // applied.
        return inflater.inflate(R.layout.ele_common_state, null);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mEmptyView = (EmptyView) view.findViewById(R.id.state_empty);
        mEmptyView.setOnClickListener(this);

        mLoadingView = (LoadingView) view.findViewById(R.id.state_loading);
        mLoadingView.setOnClickListener(this);
        mLoadFailView = (LoadFailView) view.findViewById(R.id.state_load_fail);
        mLoadFailView.setOnClickListener(this);

        // Every newly created view starts on the loading panel.
        showState(COMMON_STATE_LOADING);
    }

    @Override public void onClick(View v) {

    }

    /**
     * Returns only the value last passed to setState, since showState does not change it.
     */
    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    /**
     * Codes other than EMPTY, LOADING and LOAD_FAIL, such as COMMON_STATE_NONE, leave all three
     * panels hidden.
     */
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
     * The null check lets showState run before onViewCreated has found the panels; in that case
     * the call does nothing.
     */
    private void setViewVisible(View view, int visible) {
        if (view != null) {
            view.setVisibility(visible);
        }
    }
}
