/*
 * Shows one owner's albums and time line as two containers that stay added and swap visibility,
 * rather than replacing each other. onCreate reads the owner extras and shows the add-photo button
 * only for the signed-in user's own album. It puts CloudalbumMainFragment into layout_album_main,
 * then setupTimeLine adds the time line page and the tabs. The time line page is kept in a field,
 * so refreshTimeLineFragment can reload it after the album list changes.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumMainFragment;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumTimeLineFragment;

/**
 * The cloud album of one owner (a user or a group): a tab of the owner's albums
 * (CloudalbumMainFragment) and a tab of the time line. The selection button and the add-photo
 * button belong to the time line.
 */
public class CloudalbumMainActivity extends AppCompatActivity {

    public TextView mTvSelection;
    public TextView mTvCancelSelect;
    public View mFabSelectPhoto;
    private String mOwnerUri;
    private String mOwnerType;
    /**
     * Kept so that refreshTimeLineFragment can reach the page later. It is set in setupTimeLine.
     */
    private CloudalbumTimeLineFragment mTimeLineFragment;

    /** Opens the album of another user (a classmate or group member). */
    public static void launchClassmate(Context context, String ownerUri, String ownerType) {
        Intent intent = new Intent(context, CloudalbumMainActivity.class);
        intent.putExtra(CloudalbumAbsFragment.KEY_OWNER_URI, ownerUri);
        intent.putExtra(CloudalbumAbsFragment.KEY_OWNER_TYPE, ownerType);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_main);
        mOwnerUri = getIntent().getStringExtra(CloudalbumAbsFragment.KEY_OWNER_URI);
        mOwnerType = getIntent().getStringExtra(CloudalbumAbsFragment.KEY_OWNER_TYPE);
        mTvSelection = (TextView) findViewById(R.id.tv_main_selection);
        mTvCancelSelect = (TextView) findViewById(R.id.tv_main_cancelselection);
        mFabSelectPhoto = findViewById(R.id.fab_select_photo);
        // Adding photos is offered only when the owner uri is the signed-in user's.
        mFabSelectPhoto.setVisibility(CloudalbumGlobalParam.isCurrentUser(mOwnerUri) ? View.VISIBLE : View.GONE);
        // The select button is not touched here. Its starting visibility comes from the layout
        // until a tab is selected.
        showOrHideCancel(false);

        CloudalbumMainFragment albums = new CloudalbumMainFragment();
        albums.setOwnerUri(mOwnerUri);
        albums.setOwnerType(mOwnerType);
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_album_main, albums).commit();
        // The album container is passed in so the tab listener can hide and show it against the
        // time line container.
        setupTimeLine(findViewById(R.id.layout_album_main));
    }

    private void setupTimeLine(final View albums) {
        final View timeLine = findViewById(R.id.layout_timeline_main);
        final CloudalbumTimeLineFragment fragment = new CloudalbumTimeLineFragment();
        mTimeLineFragment = fragment;
        fragment.setOwnerUri(mOwnerUri);
        fragment.setOwnerType(mOwnerType);
        // Both pages stay added. Only their containers' visibility changes when tabs switch, so
        // each page keeps its state.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_timeline_main, fragment).commit();
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab().setText(R.string.cloudalbum_member_all_album));
        tabs.addTab(tabs.newTab().setText(R.string.cloudalbum_timeline));
        // The listener is added after both tabs exist, so it does not run for the tab that is
        // selected on start.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 1 is the time line tab, and position 0 the album list.
                boolean showTimeLine = tab.getPosition() == 1;
                timeLine.setVisibility(showTimeLine ? View.VISIBLE : View.GONE);
                albums.setVisibility(showTimeLine ? View.GONE : View.VISIBLE);
                // The select button belongs to the time line, so it is visible only while that tab
                // shows.
                mTvSelection.setVisibility(showTimeLine ? View.VISIBLE : View.GONE);
                if (!showTimeLine) {
                    // Leaving the time line calls dismissOperation on its page, so nothing it
                    // opened stays up over the album list.
                    fragment.dismissOperation();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /** Shows the cancel button of the photo selection, and hides it when selection ends. */
    public void showOrHideCancel(boolean show) {
        if (mTvCancelSelect != null) {
            mTvCancelSelect.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Reloads the time line after the album list changed (an album was deleted). */
    public void refreshTimeLineFragment() {
        // onRefresh runs only while the page is attached. Before its commit has been applied, or
        // after it is removed, the call is skipped.
        if (mTimeLineFragment != null && mTimeLineFragment.isAdded()) {
            mTimeLineFragment.onRefresh();
        }
    }
}
