/*
 * Logs a user in through UCManager, gives that uid a business label and parses a cached microblog.
 * It then binds nicknames to TextViews through the AsyncNicknameLoader singleton. The known uid is
 * checked right after the bind. The unknown uid is checked by polling the main looper until the
 * loader sets its tag. Login state outlives a test, so the sign-out after each test keeps later
 * tests from starting signed in.
 */
package com.nd.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.AsyncNicknameLoader;
import com.nd.android.weiboui.utils.weibo.WeiboJsonUtil;
import com.nd.sdp.android.ucx.BusinessNickNameHelper;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Weibo author names: a known user's name (with a business label) shows at once and is written
 * into the cached microblog; an unknown uid shows itself until its lookup ends.
 */
@RunWith(RobolectricTestRunner.class)
public class AsyncNicknameLoaderTest {

    @After
    public void signOut() {
        UCManager.getInstance().logoutForce();
    }

    @Test
    public void namesAreBoundAndCached() throws Exception {
        // A failed login becomes an AssertionError inside the callback, so the cause shows instead
        // of a null user on the next line.
        UCManager.getInstance().login("nick-author", "secret", null, "org", null, null, null, new LoginCallback() {
            public void onSuccess(CurrentUser currentUser) {
            }

            public void onFailed(AccountException e) {
                throw new AssertionError(e);
            }

            public void onCanceled() {
            }
        });
        User me = UCManager.getInstance().getCurrentUser().getUser();
        String uid = String.valueOf(me.getUid());
        BusinessNickNameHelper.setBusinessNickName(uid, "[editor]");
        // Parses post m1 so the loader has a microblog under that id to write the author's name
        // into. The cached post gets the plain nickname without the label, as the second assertion
        // checks.
        MicroblogInfoExt post = WeiboJsonUtil.getMicExtBean("m1", "{\"id\":\"m1\",\"content\":\"hi\"}");

        TextView name = new TextView(RuntimeEnvironment.getApplication());
        AsyncNicknameLoader.getInstance().bindNickName(me.getUid(), name, "m1");
        assertEquals(me.getNickName() + "[editor]", name.getText().toString());
        assertEquals(me.getNickName(), post.getUser().getNickname());
        // Clears the label so it does not leak into other tests that show this uid's name.
        BusinessNickNameHelper.setBusinessNickName(uid, null);

        TextView other = new TextView(RuntimeEnvironment.getApplication());
        AsyncNicknameLoader.getInstance().bindNickName(424242L, other, null);
        // 424242 has no local user, so the view first shows the uid itself.
        assertEquals("424242", other.getText().toString());
        // Polls at most 40 times, 50 ms apart (about 2 s), idling the main looper each round so a
        // result posted to it is delivered, until the tag appears.
        for (int i = 0; i < 40 && other.getTag(AsyncNicknameLoader.TAG_KEY_NICK_NAME) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The lookup ends with the uid as the tag value, since no name is known for it.
        assertEquals("424242", other.getTag(AsyncNicknameLoader.TAG_KEY_NICK_NAME));
    }
}
