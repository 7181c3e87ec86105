/*
 * Switches between two pages of a group inside one container, layout_timeline_main. onCreate reads
 * the owner extras, finds and hides the selection buttons, builds two tabs, and shows the album
 * page on a first start. show(tag) looks up a page by its tag or builds one with the owner set,
 * adjusts the select button, and replaces the container with that page. The two public methods let
 * other code show or hide the selection buttons, which start out hidden.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.Fragment.group.CloudalbumGroupContainerFragment;
import com.nd.module_cloudalbum.ui.Fragment.group.member.CloudalbumGroupMemberContainerFragment;

/**
 * The album of a group (extras cloudalbum_key_owner_uri = group id, cloudalbum_key_owner_type):
 * a tab of the group's own albums and time line (CloudalbumGroupContainerFragment) and a tab of
 * its members and their albums.
 */
public class CloudalbumGroupPageActivity extends AppCompatActivity {

    /**
     * The fragment tags under which show() adds each page, so it can look a page up again.
     */
    private static final String TAG_ALBUM = "album";
    private static final String TAG_MEMBERS = "members";

    public TextView mTvSelection;
    public TextView mTvCancelSelect;
    private String mOwnerUri;
    private String mOwnerType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_group_page);
        mOwnerUri = getIntent().getStringExtra(CloudalbumAbsFragment.KEY_OWNER_URI);
        mOwnerType = getIntent().getStringExtra(CloudalbumAbsFragment.KEY_OWNER_TYPE);
        mTvSelection = (TextView) findViewById(R.id.tv_main_selection);
        mTvCancelSelect = (TextView) findViewById(R.id.tv_main_cancelselection);
        // Both buttons start hidden. The select button appears only when show() finds the album
        // page asking for it.
        showOrHideCancel(false);
        showOrHideSelect(false);

        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab().setText(R.string.cloudalbum_album));
        tabs.addTab(tabs.newTab().setText(R.string.cloudalbum_members));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                show(tab.getPosition() == 0 ? TAG_ALBUM : TAG_MEMBERS);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Only on a first start. After a recreation, the fragment manager restores the page that
        // was on screen, and calling show here would replace it with a fresh one.
        if (savedInstanceState == null) {
            show(TAG_ALBUM);
        }
    }

    private void show(String tag) {
        // replace removes the page that was shown before, so returning to a tab usually finds
        // nothing here and builds a new page.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            // Position 0 maps to TAG_ALBUM and any other tab to TAG_MEMBERS, so every tag except
            // "album" builds the members page.
            CloudalbumAbsFragment page = TAG_ALBUM.equals(tag)
                    ? new CloudalbumGroupContainerFragment() : new CloudalbumGroupMemberContainerFragment();
            page.setOwnerUri(mOwnerUri);
            page.setOwnerType(mOwnerType);
            fragment = page;
        }
        Fragment album = getSupportFragmentManager().findFragmentByTag(TAG_ALBUM);
        // Leaving for the members tab while the album page is still registered: its select icon is
        // hidden first, so selection does not stay active behind the members page.
        if (!TAG_ALBUM.equals(tag) && album instanceof CloudalbumGroupContainerFragment) {
            ((CloudalbumGroupContainerFragment) album).hideSelectIcon();
            showOrHideSelect(false);
        } else if (fragment instanceof CloudalbumGroupContainerFragment) {
            // Showing the album page: the select button follows that page's own selection flag.
            showOrHideSelect(((CloudalbumGroupContainerFragment) fragment).ismIsShowSelect());
        }
        // The page is added under its tag so that later show() calls and the album lookup above
        // can find it. commit() runs later, not at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_timeline_main, fragment, tag).commit();
    }

    /** Shows the cancel button of the photo selection, and hides it when selection ends. */
    public void showOrHideCancel(boolean show) {
        if (mTvCancelSelect != null) {
            // The null check covers a layout without this view, or a call made before onCreate set
            // the field.
            mTvCancelSelect.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the select button while the group's time line is on screen. */
    public void showOrHideSelect(boolean show) {
        if (mTvSelection != null) {
            // Same guard as showOrHideCancel.
            mTvSelection.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
