package com.nd.ele.android.measure.problem.base;

/**
 * A view of the problem (measure) screens, driven by a presenter of type T.
 */
public interface BasePbmView<T extends BasePbmPresenter> {
}
