/*
 * Single-method callback that an owner implements to reload its list's data.
 */
package com.nd.sdf.activityui.ui.uiInterface;

/**
 * Told when the user pulls a list down to refresh it.
 */
public interface IRefreshListView {

    void refreshListView();
}
