/*
 * Hosts CollectionsListFragment in collections_list_content. The fragment calls showEmptyView to
 * switch the empty placeholder on or off as its data changes.
 */
package com.nd.module_collections.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.nd.module_collections.R;
import com.nd.module_collections.ui.fragment.CollectionsListFragment;

/**
 * The favourites list screen: CollectionsListFragment, with an empty view once the last favourite
 * is gone.
 */
public class CollectionsListActivity extends AppCompatActivity {

    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_activity_list);
        mEmptyView = findViewById(R.id.collections_list_empty);
        // On recreation the fragment manager restores the fragment itself; adding it again would
        // stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.collections_list_content, new CollectionsListFragment()).commit();
        }
    }

    public void showEmptyView(boolean show) {
        // GONE rather than INVISIBLE, so the hidden placeholder takes no layout space.
        mEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
