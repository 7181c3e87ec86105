package com.nd.sdf.activityui.base.mvp;

/**
 * MVPView interface
 * All View interfaces should extend on to this one.
 */
public interface MVPView
{
    /**
     * Every view must be able to show a failure reported by its presenter.
     */
    void showError(Throwable e);
}
