/*
 * Holds a presenter's view from onViewAttach until onViewDetach; getView throws
 * ViewNotAttachedException instead of returning null, so code that may run after detach checks
 * isViewAttached first.
 */
package com.nd.sdf.activityui.base.mvp;

import android.support.annotation.CallSuper;

/**
 * A base Presenter implementation
 */
public class BasePresenter<T extends MVPView> implements Presenter<T>
{
    private T mView;

    /**
     * Subclasses that override either lifecycle method must call super, or the stored view is
     * never set or cleared.
     */
    @CallSuper
    @Override
    public void onViewAttach(T view)
    {
        mView = view;
    }

    @CallSuper
    @Override
    public void onViewDetach()
    {
        mView = null;
    }

    public final boolean isViewAttached()
    {
        return mView != null;
    }

    public final T getView()
    {
        checkViewAttached();
        return mView;
    }

    public final void checkViewAttached()
    {
        if (!isViewAttached())
        {
            throw new ViewNotAttachedException();
        }
    }

    public static final class ViewNotAttachedException extends RuntimeException
    {
        public ViewNotAttachedException()
        {
            super("Please call Presenter.onViewAttach(MVPView) before" + " requesting data to the Presenter");
        }
    }
}
