/*
 * Keeps one attached view; getView returns null before attach and after detach.
 */
package com.nd.android.weiboui.activity.base;

public class BasePresenter<T> {

    private T mView;

    public void attach(T view) {
        mView = view;
    }


    public T getView() {
        return mView;
    }


    public void detach() {
        mView = null;
    }


}
