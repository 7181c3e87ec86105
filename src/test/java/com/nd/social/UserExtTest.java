/*
 * Checks how UserExt turns a uid into a user whose nickname can be shown. It covers a guest, with
 * names stored in the guest table, and a signed-in user, with names from the account centre. A uid
 * with no record still yields a user whose nickname is the uid's digits. In list mode, with
 * isAsyncGetUser set, the uid is also added to the option's userIdList. The after-hook forces a
 * logout, so a login made by one test never carries into the next.
 */
package com.nd.social;

import static org.junit.Assert.assertEquals;

import com.nd.android.pagesdk.dao.GuestUserDao;
import com.nd.android.weiboui.business.serviceExt.ObjectExtOption;
import com.nd.android.weiboui.business.serviceExt.UserExt;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Weibo authors: a guest reads names from the guest table, a signed-in user from the account
 * centre, and an unknown uid is shown as itself; list mode queues uids for a later batch.
 */
@RunWith(RobolectricTestRunner.class)
public class UserExtTest {

    @After
    public void signOut() {
        UCManager.getInstance().logoutForce();
    }

    @Test
    public void guestNamesComeFromTheGuestTable() throws Exception {
        // Only uid 77 gets a guest name; uid 78 has none, so its nickname comes back as the text
        // "78".
        new GuestUserDao("").putUserName(77L, "Visitor Seven");
        assertEquals("Visitor Seven", UserExt.getMicroblogUserByUid(77L, false).getNickname());
        assertEquals("78", UserExt.getMicroblogUserByUid(78L, false).getNickname());
    }

    @Test
    public void signedInUsersComeFromTheAccountCentre() {
        // A failed login throws from the callback and fails the test; the current user id is read
        // right after the call returns.
        UCManager.getInstance().login("weibo-author", "secret", null, "org", null, null, null, new LoginCallback() {
            public void onSuccess(CurrentUser currentUser) {
            }

            public void onFailed(AccountException e) {
                throw new AssertionError(e);
            }

            public void onCanceled() {
            }
        });
        long uid = UCManager.getInstance().getCurrentUserId();
        // For the signed-in uid, the look-up by uid must give the same nickname as the
        // current-user look-up.
        assertEquals(UserExt.getCurMicroblogUser().getNickname(), UserExt.getMicroblogUserByUid(uid, false).getNickname());
        // With true as the second argument, an unknown uid 123456 is still named by its digits.
        assertEquals("123456", UserExt.getMicroblogUserByUid(123456L, true).getNickname());

        ObjectExtOption option = new ObjectExtOption();
        option.isAsyncGetUser = true;
        // The first call gives back "9" as the nickname; the repeated call with uid 9 leaves
        // userIdList at size 1, so a uid is queued once however often it is asked for.
        assertEquals("9", UserExt.getMicroblogUserByExtOption(9L, option).getNickname());
        UserExt.getMicroblogUserByExtOption(9L, option);
        assertEquals(1, option.userIdList.size());
    }
}
