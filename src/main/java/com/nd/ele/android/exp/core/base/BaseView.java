package com.nd.ele.android.exp.core.base;

/**
 * A screen driven by a presenter of type T.
 */
public interface BaseView<T extends BasePresenter> {
}
