/*
 * Contract between a favorite detail screen and its presenter. The presenter deletes, forwards,
 * refreshes, copies a link or opens it in a browser. It reports progress and results back through
 * the nested View callbacks.
 */
package com.nd.module_collections.ui.presenter;

import android.content.Context;

import com.nd.module_collections.sdk.bean.Favorite;

public interface CollectionsDetailPresenter {

    void delete(Favorite favorite);

    void forward(Context context, Favorite favorite);

    void refresh();

    void copyLinks(String url, Context context);

    void openWeb(String url, Context context);

    interface View {

        void loading(boolean pullToRefresh);

        void errorToast(Throwable e);

        void toast(int resId);

        /**
         * Shows a progress state labelled by a string resource while background work runs.
         */
        void pending(int resId);

        void cleanPending();

        /**
         * Called after a delete succeeds, so the screen can drop that favorite.
         */
        void deleteFavorite(Favorite favorite);

    }
}
