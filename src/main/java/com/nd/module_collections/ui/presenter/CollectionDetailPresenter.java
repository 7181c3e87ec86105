/*
 * Separates the detail screen from the work on its favourite. The screen calls delete, forward and
 * open, and hears back through the view's loading, toast, error and finished callbacks.
 */
package com.nd.module_collections.ui.presenter;

import android.content.Context;

import com.nd.module_collections.sdk.bean.Favorite;

/**
 * Actions of a favourite's detail screen; their outcome reaches the screen through
 * CollectionDetailView on the main thread.
 */
public interface CollectionDetailPresenter {

    /**
     * Deletes the favourite on the server, and success ends in onOperationFinished.
     */
    void delete(Favorite favorite);

    void forward(Context context, Favorite favorite);

    /** Drops the requests still running. */
    void destroy();

    /** Opens the favourite's item (an address) in the app that views it. */
    void open(String item, Context context);

    interface CollectionDetailView {
        /**
         * resId is the string resource of the loading text.
         */
        void showLoading(int resId);

        void showToast(int resId);

        /**
         * Receives the failure of a request or of opening an item.
         */
        void showError(Throwable e);

        /** The favourite was changed or removed; the screen hands it back to the list. */
        void onOperationFinished(Favorite favorite);
    }
}
