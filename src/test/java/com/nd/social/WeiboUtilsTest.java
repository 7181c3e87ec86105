/*
 * Checks two weibo helpers. ErrMsgHelper turns a DaoException into a message, either from a
 * network status or from the server's error code. WeiboSpHelper stores preferences, either per
 * signed-in user or shared, depending on a flag. The after-hook forces a logout, so the signed-in
 * state never carries into the next test.
 */
package com.nd.social;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.android.weiboui.utils.weibo.WeiboSpHelper;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Weibo helpers: error messages for failed requests, and preferences kept per signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboUtilsTest {

    @org.junit.After
    public void signOut() {
        // Forced logout, so the login made in the preference test does not affect other tests.
        UCManager.getInstance().logoutForce();
    }

    @Test
    public void errorMessagesComeFromTheStatusOrTheServerCode() {
        Context context = RuntimeEnvironment.getApplication();
        // A network connection failure status maps to its own fixed message.
        DaoException offline = new DaoException(new ResourceException(Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED));
        assertEquals("Network connection failed", ErrMsgHelper.getDaoExceptionErrMsg(context, offline));

        // A 400 status with server error info: the message shows the code and leaves out the
        // server's text.
        DaoException server = new DaoException(new ResourceException(new Status(400, "bad"),
                new ExtraErrorInfo("MBLOG/XYZ", "no such thing"), null));
        assertEquals("Something went wrong : MBLOG/XYZ", ErrMsgHelper.getDaoExceptionErrMsg(context, server));
    }

    @Test
    public void preferencesWithLoginInfoBelongToTheUser() {
        Context context = RuntimeEnvironment.getApplication();
        // The uid is read right after this call returns; a failed login throws from the callback
        // and fails the test.
        UCManager.getInstance().login("weibo-user", "secret", null, "org", null, null, null, new LoginCallback() {
            public void onSuccess(CurrentUser currentUser) {
            }

            public void onFailed(AccountException e) {
                throw new AssertionError(e);
            }

            public void onCanceled() {
            }
        });
        long uid = UCManager.getInstance().getCurrentUserId();

        // true stores the value under the user-bound key.
        WeiboSpHelper.saveStringPreference(context, "last_scope", true, "square");

        assertEquals("square", WeiboSpHelper.getStringPreference(context, "last_scope", true));
        // Reading with false uses a different key that was never set, so the default empty string
        // comes back.
        assertEquals("", WeiboSpHelper.getStringPreference(context, "last_scope", false));
        // The user-bound key is the name with the uid appended; for a uid of 42 it would be
        // last_scope42 in the weib_sf file.
        assertEquals("square", context.getSharedPreferences("weibo_sf", Context.MODE_PRIVATE)
                .getString("last_scope" + uid, null));
    }
}
