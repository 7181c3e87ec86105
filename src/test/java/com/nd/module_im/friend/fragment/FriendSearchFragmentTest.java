/*
 * Hosts FriendSearchFragment in a bare FragmentActivity, passing the key as the search_text
 * argument. It then follows the flow into SearchUserActivity and SearchUsersResultActivity by
 * taking the intent each screen starts and launching the next screen from it. Friends are saved
 * into the shared store first, because the fragment searches that store. The second test makes no
 * assertions: it passes as long as removing the fragment before its delayed search runs leaves no
 * task that throws when the looper moves on.
 */
package com.nd.module_im.friend.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.SearchUserActivity;
import com.nd.module_im.common.activity.SearchUsersResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;

/**
 * The friend search lists the user's friends that match the key; its add-friend button opens the
 * user search, which lists the users it finds.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendSearchFragmentTest {

    /**
     * Each round idles the main looper, takes the next started intent from the activity's shadow
     * and sleeps 30 ms, for at most 100 rounds. getNextStartedActivity consumes the intent, so
     * repeated calls never return the same start twice. On timeout it returns null, which the
     * caller's assertNotNull reports.
     */
    private static Intent nextStarted(FragmentActivity activity) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            ShadowLooper.idleMainLooper();
            started = Shadows.shadowOf(activity).getNextStartedActivity();
            Thread.sleep(30);
        }
        return started;
    }

    @Test
    public void listsTheMatchingFriendsAndOpensTheUserSearch() throws Exception {
        // Two friends are saved, and only one of them matches the key "ad", so the list must show
        // exactly one row.
        Friend ada = new Friend();
        ada.setUserId("8801");
        ada.setRemarkName("Ada");
        _IMManager.instance.getMyFriends().saveFriend(ada);
        Friend bob = new Friend();
        bob.setUserId("8802");
        bob.setRemarkName("Bob");
        _IMManager.instance.getMyFriends().saveFriend(bob);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FriendSearchFragment fragment = new FriendSearchFragment();
        Bundle args = new Bundle();
        args.putString("search_text", "ad");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ListView list = (ListView) fragment.getView().findViewById(R.id.friendlist_friend_list);
        // the search starts 90 ms after the key came
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            // Each round moves the main looper's clock 30 ms forward, so the delayed search
            // becomes due after three rounds. A plain idle would run only tasks that are already
            // due and would never reach it.
            ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        assertEquals(1, list.getAdapter().getCount());
        // Asks the adapter for row 0 directly, to read the name the row shows in text1.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ada", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());

        // The add-friend button must start SearchUserActivity; its intent is caught from the host
        // activity's shadow.
        fragment.getView().findViewById(R.id.btn_add_friend).performClick();
        Intent search = nextStarted(activity);
        assertNotNull(search);
        assertEquals(SearchUserActivity.class.getName(), search.getComponent().getClassName());

        // Launches the search screen from the exact intent the fragment started, so any extras the
        // fragment put there reach it.
        SearchUserActivity searchScreen = Robolectric.buildActivity(SearchUserActivity.class, search).setup().get();
        ((EditText) searchScreen.findViewById(R.id.et_search_user_key)).setText("Ada");
        searchScreen.findViewById(R.id.btn_search_user).performClick();
        // Searching for "Ada" must start the results screen, and the test only checks which screen
        // the intent targets.
        Intent results = nextStarted(searchScreen);
        assertNotNull(results);
        assertEquals(SearchUsersResultActivity.class.getName(), results.getComponent().getClassName());
    }

    @Test
    public void leavingRightAfterASearchStartsLeavesNothingRunning() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FriendSearchFragment fragment = new FriendSearchFragment();
        Bundle args = new Bundle();
        args.putString("search_text", "ad");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Removes the fragment at once, before the delayed search started by the search_text
        // argument is due.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Moves the clock a full second forward so that every task still posted runs. The test
        // passes only if none of them throws against the removed fragment.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }
}
