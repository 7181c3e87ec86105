/*
 * Base fragment for player pages. createView inflates getLayoutId without attaching it to the
 * container and binds ButterKnife fields to that view, and onDestroyView clears the bindings
 * before the superclass runs. The page delegate comes from PlayerLaunchUtil, and onResume is
 * final.
 */
package com.nd.hy.android.player.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.hy.android.player.PlayerLaunchUtil;

/**
 * Description：播放器基础Fragment
 */

public abstract class BasePlayerFragment extends BaseEleFragment {

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return PlayerLaunchUtil.getLazyFragmentPageDelegate(this,this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent is null, so the layout params of the root element are not resolved against
        // the container.
        View mRootView = inflater.inflate(getLayoutId(), null, false);
        ButterKnife.inject(this, mRootView);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    /**
     * 获取布局ID
     *
     * @return 布局ID
     */
    protected abstract int getLayoutId();

    protected <T> T findViewCall(int viewId) {
        // Returns null while mRootView is unset instead of throwing, and the cast to T is
        // unchecked.
        return mRootView != null ? (T) mRootView.findViewById(viewId) : null;
    }
}
