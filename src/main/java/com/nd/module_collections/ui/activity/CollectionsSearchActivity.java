/*
 * Search screen that puts the search fragment in collections_search_content and wires the search
 * box to SearchQueryListener. On finish it moves a favourite deleted during the search from the
 * cache's search slot to its pending slot and clears the search slot. The list screen can then
 * pick it up.
 */
package com.nd.module_collections.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;

import com.nd.module_collections.R;
import com.nd.module_collections.ui.fragment.CollectionsSearchFragment;
import com.nd.module_collections.ui.utils.FavoriteCache;

/**
 * The favourites search screen: a search box whose keyword (spaces removed) the search fragment
 * looks up. A favourite deleted here is handed to the list screen when this screen closes.
 */
public class CollectionsSearchActivity extends AppCompatActivity {

    /** Runs the searches and shows their results. */
    CollectionsSearchFragment presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_activity_search);
        // After recreation the fragment manager already holds the restored fragment, so it is
        // reused rather than replaced.
        presenter = (CollectionsSearchFragment) getSupportFragmentManager().findFragmentById(R.id.collections_search_content);
        if (presenter == null) {
            presenter = CollectionsSearchFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.collections_search_content, presenter).commit();
        }
        SearchView searchView = (SearchView) findViewById(R.id.collections_search_view);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
    }

    @Override
    public void finish() {
        // Moved only when set, so an existing pending favourite is not overwritten by null.
        if (FavoriteCache.getInstance().getSearchFavorite() != null) {
            FavoriteCache.getInstance().setPendingFavorite(FavoriteCache.getInstance().getSearchFavorite());
            FavoriteCache.getInstance().clearSearchFavorite();
        }
        super.finish();
    }
}
