/*
 * Checks that FriendRequestsView refuses to accept a friend request while the device reports no
 * active network. The ConnectivityManager shadow is set to offline before the view is built. The
 * only result checked is the toast text.
 */
package com.nd.module_im.friend.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import nd.sdp.android.im.contact.friend.model.FriendRequest;

/**
 * The friend request panel answers a request only with the network up: without it the user is told
 * so and nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestsViewTest {

    @Test
    public void aRequestIsNotAnsweredWithoutTheNetwork() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null active network info is how the shadow reports that no network is up.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FriendRequestsView view = new FriendRequestsView(activity);
        FriendRequest request = new FriendRequest();
        request.uri = "8803";

        view.acceptRequest(request);
        // Runs anything posted to the main looper, so a toast shown from there is in place before
        // it is read.
        ShadowLooper.idleMainLooper();

        // Compares against a literal English text, so the check depends on the default-locale
        // string resources.
        assertEquals("The network is unavailable", ShadowToast.getTextOfLatestToast());
    }
}
