/*
 * One process-wide instance holds favourites handed from one screen to another. Every accessor
 * locks the instance, so the UI and background threads see consistent values. A slot keeps its
 * favourite until its clear method is called.
 */
package com.nd.module_collections.ui.utils;

import com.nd.module_collections.sdk.bean.Favorite;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourites one screen changed and another must still apply: the pending ones for the list
 * screen, the one of the search screen.
 */
public final class FavoriteCache {

    private static final FavoriteCache INSTANCE = new FavoriteCache();

    /**
     * The single favourite waiting for the list screen.
     */
    private Favorite mPendingFavorite;
    /**
     * Read only through copies and cleared as a whole.
     */
    private final List<Favorite> mPendingFavorites = new ArrayList<>();
    /**
     * The favourite waiting for the search screen.
     */
    private Favorite mSearchFavorite;

    private FavoriteCache() {
    }

    public static FavoriteCache getInstance() {
        return INSTANCE;
    }

    public synchronized Favorite getPendingFavorite() {
        return mPendingFavorite;
    }

    public synchronized void setPendingFavorite(Favorite favorite) {
        mPendingFavorite = favorite;
    }

    public synchronized void clearPendingFavorite() {
        mPendingFavorite = null;
    }

    public synchronized List<Favorite> getPendingFavorites() {
        // A copy, so the caller can iterate it while another thread clears the cache.
        return new ArrayList<>(mPendingFavorites);
    }

    public synchronized void clearPendingFavorites() {
        mPendingFavorites.clear();
    }

    public synchronized Favorite getSearchFavorite() {
        return mSearchFavorite;
    }

    public synchronized void setSearchFavorite(Favorite favorite) {
        mSearchFavorite = favorite;
    }

    public synchronized void clearSearchFavorite() {
        mSearchFavorite = null;
    }
}
