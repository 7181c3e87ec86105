/*
 * Lets each screen stop its presenter's running requests when the screen is destroyed.
 */
package com.nd.module_cloudalbum.ui.presenter;

/**
 * What every cloud album presenter does: drop its running requests when its screen goes.
 */
public interface BasePresenterImpl {
    void onDestroy();
}
