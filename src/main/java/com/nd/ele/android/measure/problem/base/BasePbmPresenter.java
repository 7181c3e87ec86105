/*
 * Declares the one call that every problem-screen presenter must answer.
 */
package com.nd.ele.android.measure.problem.base;

/**
 * A presenter of the problem (measure) screens; start runs once its view is ready.
 */
public interface BasePbmPresenter {
    void start();
}
