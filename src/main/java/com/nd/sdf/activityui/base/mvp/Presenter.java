package com.nd.sdf.activityui.base.mvp;

/**
 * A base presenter interface that represents a presenter
 */
public interface Presenter<V extends MVPView>
{

    /**
     * Method that is called whenever the given active view is attached to the presenter and ready to be used
     *
     * @param view view object to be attached to the view.
     */
    void onViewAttach(V view);

    /**
     * Method that is called whenever the relative view is detached and the presenter is paused.
     */
    void onViewDetach();
}
