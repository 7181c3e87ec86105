/*
 * A single-method callback that the owner implements to start the load again.
 */
package com.nd.sdf.activityui.base;

/**
 * Told when the user taps the error view to load the page again.
 */
public interface ActOnReloadClickedListener {

    void onReloadClicked();
}
