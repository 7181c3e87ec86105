/*
 * The two calls every screen's presenter offers, start and unSubscribe, which callers pair.
 */
package com.nd.ele.android.exp.core.base;

/**
 * A screen's presenter: start() loads what the screen shows, unSubscribe() cancels its pending work.
 */
public interface BasePresenter {

    void start();

    void unSubscribe();
}
