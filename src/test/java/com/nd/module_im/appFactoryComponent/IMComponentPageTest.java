/*
 * Opens component pages of the IM module through AppFactory.goPage with cmp URIs and checks which
 * activity each one starts from the calling activity. Each started activity is then built from the
 * recorded intent so its content can be checked. A page with no screen must start nothing.
 */
package com.nd.module_im.appFactoryComponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.nd.module_im.R;
import com.nd.module_im.group.activity.SearchGroupDetailActivity;
import com.nd.module_im.im.activity.RecentContactActivity;
import com.nd.module_im.im.fragment.RecentContactFragment;
import com.nd.smartcan.appfactory.AppFactory;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IMComponentPageTest {

    @Test
    public void groupDetailPageOpensTheGroupScreen() {
        Group group = new Group();
        group.setGid(7001L);
        group.setGroupName("Readers");
        // Saved first, so gid 7001 in the page URI names a group in the local store.
        _IMManager.instance.getMyGroups().saveLocalGroup(group);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(from, "cmp://com.nd.social.im/group_detail?gid=7001");

        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SearchGroupDetailActivity.class.getName(), started.getComponent().getClassName());
        SearchGroupDetailActivity screen = Robolectric.buildActivity(SearchGroupDetailActivity.class, started)
                .setup().get();
        // The group screen uses the platform fragment manager and places its fragment in the
        // content container.
        assertNotNull(screen.getFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void chatListPageShowsTheRecentConversations() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(from, "cmp://com.nd.social.im/chat_list");

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(RecentContactActivity.class.getName(), started.getComponent().getClassName());
        RecentContactActivity screen = Robolectric.buildActivity(RecentContactActivity.class, started).setup().get();
        // The recent-contact fragment is looked up by its TAG, and its list view must be part of
        // the screen's layout.
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag(RecentContactFragment.TAG));
        assertNotNull(screen.findViewById(R.id.lv_recent_contact));
        // the list's toolbar is the screen's action bar
        assertTrue(screen.getSupportActionBar().getTitle().toString().startsWith(screen.getString(R.string.im_chat_tab_chat)));
    }

    @Test
    public void pagesWithoutABuiltScreenGiveNothing() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(from, "cmp://com.nd.social.im/friend_list");
        // goPage starts no activity for friend_list, so the shadow has no intent to return.
        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
