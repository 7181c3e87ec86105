/*
 * Removes a batch of favorites from CollectionsListFragment's shared list. Each emitted favorite
 * deletes every entry with the same favId, and completion refreshes the adapter once and then
 * clears the pending batch in FavoriteCache.
 */
package com.nd.module_collections.ui.fragment;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.FavoriteCache;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Iterator;

import rx.Subscriber;

class FavoriteSubscriber extends Subscriber<Favorite> {
    final CollectionsListFragment fragment;

    FavoriteSubscriber(CollectionsListFragment fragmentMock) {
        this.fragment = fragmentMock;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Refreshing here rather than per item turns a batch of n removals into a single
     * notifyDataSetChanged.
     */
    @Override
    public void onCompleted() {
        fragment.adapter.setFavorites(fragment.favorites);
        fragment.adapter.notifyDataSetChanged();
        FavoriteCache.getInstance().clearPendingFavorites();
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Favorite favorite) {
        removeFavorite(favorite);
    }

    /**
     * Iterator.remove lets matches be dropped during the scan, so entries that share a favId are
     * all removed.
     */
    public void removeFavorite(Favorite favorite) {
        Iterator<Favorite> iterator = fragment.favorites.iterator();
        while (iterator.hasNext()) {
            Favorite favorite1 = iterator.next();
            if (favorite.getFavId().equals(favorite1.getFavId())) {
                iterator.remove();
            }
        }
    }
}
