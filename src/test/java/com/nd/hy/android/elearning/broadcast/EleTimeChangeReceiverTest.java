/*
 * Checks that a clock change makes the receiver refresh the signed-in user's access token at most
 * once within a day. The test signs a user in through the UCManager singleton and sends
 * ACTION_TIME_CHANGED to the EleTimeChangeReceiver singleton. It then polls the
 * "last_refresh_time" preference while draining the main looper until a refresh has been recorded.
 * A second clock change must leave both the token and the timestamp as they were. signOut
 * force-logs-out afterwards so the user does not leak into other tests.
 */
package com.nd.hy.android.elearning.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nd.hy.android.elearning.data.utils.EleSharePreUtil;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * A change of the clock makes the e-learning receiver renew the signed-in user's token once a
 * day, and remember when it did.
 */
@RunWith(RobolectricTestRunner.class)
public class EleTimeChangeReceiverTest {

    @After
    public void signOut() {
        UCManager.getInstance().logoutForce();
    }

    @Test
    public void aTimeChangeRenewsTheTokenOfTheSignedInUser() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Any login failure is turned into an AssertionError; the current user is read as soon as
        // login returns.
        UCManager.getInstance().login("learner", "secret", "", "", "", "", "", new LoginCallback() {
            @Override
            public void onSuccess(CurrentUser currentUser) {
            }

            @Override
            public void onFailed(AccountException e) {
                throw new AssertionError(e);
            }

            @Override
            public void onCanceled() {
            }
        });
        String before = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
        EleSharePreUtil prefs = EleSharePreUtil.getInstatce(context);
        // The default 0L doubles as "never refreshed", so a zero here shows that no earlier
        // refresh was recorded.
        assertEquals(0L, prefs.getLong("last_refresh_time", 0L));

        EleTimeChangeReceiver.getInstance().onReceive(context, new Intent(Intent.ACTION_TIME_CHANGED));
        // Polls up to 300 times at 10 ms each, about 3 seconds, and stops as soon as the
        // preference turns non-zero; idling the main looper lets work posted there run under
        // Robolectric.
        for (int i = 0; i < 300 && prefs.getLong("last_refresh_time", 0L) == 0L; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        long refreshed = prefs.getLong("last_refresh_time", 0L);
        assertTrue(refreshed > 0L);
        // The token read before the change must differ after it, which shows that a refresh
        // actually replaced it.
        assertNotEquals(before, UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken());

        // Within the day a second change leaves the token alone.
        String after = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
        EleTimeChangeReceiver.getInstance().onReceive(context, new Intent(Intent.ACTION_TIME_CHANGED));
        // Gives any unwanted second refresh time to happen before the checks, so the equality
        // assertions are meaningful.
        Thread.sleep(100);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(after, UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken());
        // An unchanged timestamp shows the second change within the day did not trigger a refresh.
        assertEquals(refreshed, prefs.getLong("last_refresh_time", 0L));
    }
}
