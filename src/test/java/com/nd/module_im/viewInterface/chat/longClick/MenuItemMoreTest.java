/*
 * Checks that the More item opens multi-select through its callback only while a user is signed
 * in. The callback records each open in a list. The test clicks once signed out and once signed
 * in, idling the main looper after each click so posted work has run, then counts the entries.
 * Sign-out after each test keeps account state from leaking into the next.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.nd.module_im.viewInterface.chat.callback.MultiCheckCallback;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

@RunWith(RobolectricTestRunner.class)
public class MenuItemMoreTest {

    @After
    public void signOut() {
        UCManager.getInstance().logoutForce();
    }

    @Test
    public void moreOpensMultiSelectOnlyForASignedInUser() {
        // Final so the anonymous callback can add to it; its size counts the openMultiCheck calls.
        final List<String> opened = new ArrayList<>();
        MenuItemMore more = new MenuItemMore();
        more.setMultiCallback(new MultiCheckCallback() {
            @Override
            public void openMultiCheck() {
                opened.add("open");
            }

            @Override
            public void check(ISDPMessage msg) {
            }

            @Override
            public void unCheck(ISDPMessage msg) {
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("More", more.getLabel(activity));

        // Forces the signed-out state even if an earlier test left a user signed in, so this first
        // click must open nothing.
        UCManager.getInstance().logoutForce();
        // The message argument is null here, so the item is expected to act without one.
        more.onClick(activity, null);
        ShadowLooper.idleMainLooper();
        assertEquals(0, opened.size());

        UCManager.getInstance().login("im-user", "secret", null, "org", null, null, null, new LoginCallback() {
            public void onSuccess(CurrentUser currentUser) {
            }

            public void onFailed(AccountException e) {
                throw new AssertionError(e);
            }

            public void onCanceled() {
            }
        });
        more.onClick(activity, null);
        ShadowLooper.idleMainLooper();
        // One entry means exactly one open after sign-in, and nothing was added by the earlier
        // signed-out click.
        assertEquals(1, opened.size());
    }
}
