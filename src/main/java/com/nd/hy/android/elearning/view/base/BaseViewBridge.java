/*
 * Lets a presenter drive the screen's states without knowing its views; T is the data showContent
 * receives. showRefresh and dismissRefresh drive the refresh indicator, and setRefreshEnable
 * drives the pull gesture.
 */
package com.nd.hy.android.elearning.view.base;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * What a list presenter asks of its screen: the loading, empty, content and failure states and the
 * pull-to-refresh.
 */
public interface BaseViewBridge<T> {

    void showLoading();

    void showEmpty();

    void showContent(T data);

    void showRefresh();

    void setRefreshEnable(boolean enable);

    void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener);

    void dismissRefresh();

    void showLoadFail();

    void showToast(String msg);
}
