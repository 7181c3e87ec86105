/*
 * Holds the deleted row's position from the moment the slide-out is set up. Once the animation
 * ends, it removes that favourite, hands it to the fragment's cache and refreshes the adapter with
 * the shortened list.
 */
package com.nd.module_collections.ui.fragment;

import android.view.animation.Animation;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsListActivity;

/**
 * When a deleted row has slid out, its favourite leaves the list (kept for the search screen's
 * caller), and the list screen shows its empty view if nothing is left.
 */
class SlideOutAnimationListener implements Animation.AnimationListener {

    final CollectionsListFragment fragment;
    /**
     * Index into the fragment's favourites, taken when the animation was set up.
     */
    final int position;

    SlideOutAnimationListener(CollectionsListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The list may have changed while the row slid, for example through a reload, so an index
        // now out of range does nothing.
        if (position < 0 || position >= fragment.favorites.size()) {
            return;
        }
        Favorite favorite = fragment.favorites.remove(position);
        fragment.cacheFavorite(favorite);
        // The adapter is given the list again and told to redraw, so the removed row disappears.
        fragment.adapter.setFavorites(fragment.favorites);
        fragment.adapter.notifyDataSetChanged();
        // Only a CollectionsListActivity host checks for an empty list; any other host keeps its
        // screen as it is.
        if (fragment.getActivity() instanceof CollectionsListActivity) {
            fragment.finishIfEmpty();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
