/*
 * Two views share one presenter. FavoritesView gets loaded lists, removals and errors of the
 * user's own actions, while MessageView hears about favourites found gone after another screen
 * changed them.
 */
package com.nd.module_collections.ui.presenter;

import android.app.Activity;
import android.support.annotation.StringRes;

import com.nd.module_collections.sdk.bean.Favorite;

import java.util.List;

/**
 * The favourites of the list and search screens: loading, searching, deleting and forwarding
 * them, and checking a favourite another screen changed.
 */
public interface FavoritePresenter {

    /** Told of favourites that turned out to be gone on the server. */
    interface MessageView {
        /**
         * sResId is a string resource id, as the annotation requires.
         */
        void showStringMessage(@StringRes int sResId);

        void showError(Throwable e);

        void showToast(@StringRes int sResId);

        /**
         * Receives the favourite given to handleFavorite when the server reports it is no longer a
         * favourite.
         */
        void onFavoriteDeleted(Favorite favorite);
    }

    /** Shows the loaded favourites and the ones the user deleted. */
    interface FavoritesView {
        void showStringMessage(@StringRes int sResId);

        void showError(Throwable e);

        void showToast(@StringRes int sResId);

        /**
         * Receives the favourite the user deleted, once the server call returned.
         */
        void onFavoriteRemoved(Favorite favorite);

        /**
         * Never null from the presenter; an empty list means nothing was found.
         */
        void onFavoritesLoaded(List<Favorite> favorites);
    }

    /** The favourites whose text holds the keyword. */
    void search(String keyword);

    void delete(Favorite favorite);

    /**
     * Forwarding runs at once on the calling thread, and nothing is reported back.
     */
    void forward(Activity activity, Favorite favorite);

    /** Drops the favourite from the screen (onFavoriteDeleted) when the server no longer has it. */
    void handleFavorite(Favorite favorite);

    /**
     * Cancels running requests, so results that would arrive later reach no view.
     */
    void destroy();
}
