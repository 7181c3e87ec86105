/*
 * Exercises the user center SDK through its UCManager interface against two backends. Each test
 * builds a manager, signs in with a Result callback and checks the signed-in state the manager
 * reports. SMS codes are read straight from the account client singleton rather than from a
 * message, so registration and password reset run without a phone. Every assertion on a Result
 * runs as soon as login returns, so the tests require the callback to have fired before then.
 */
package com.nd.sdp.uc.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nd.sdp.uc.sdk.impl.uc.UCManagerImpl;
import com.nd.smartcan.core.restful.ResourceException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The UC SDK signs in through the account client, reports failures as ResourceException, and
 * registers and resets accounts by SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class UcManagerImplTest {

    /**
     * The account client is reached through getInstance and outlives each test's manager, so a
     * forced logout keeps one test's sign-in from carrying into the next.
     */
    @org.junit.After
    public void signOut() {
        com.nd.smartcan.accountclient.UCManager.getInstance().logoutForce();
    }

    /**
     * Records which callback fired. A canceled login sets neither flag, so a cancel and no call at
     * all both read as not succeeded and not failed.
     */
    private static class Result implements LoginCallback {
        boolean success;
        boolean failed;

        @Override
        public void onSuccess() {
            success = true;
        }

        @Override
        public void onFailed(ResourceException e) {
            failed = true;
        }

        @Override
        public void onCanceled() {
        }
    }

    @Test
    public void loginThenWrongPasswordFails() throws Exception {
        UCManager uc = new UCManagerImpl();
        UcSession session = uc.getSession(0);
        assertNotNull(session.getSessionId());

        Result first = new Result();
        uc.login("alice@party", "secret1", session, null, first);
        assertTrue(first.success);
        assertTrue(uc.isLogin());
        assertEquals("alice@party", uc.getCurrentUser().getUserInfo(false).getNickName());
        long uid = uc.getCurrentUserId();
        // Round trip: the id of the signed-in user must look up a user carrying that same id.
        assertEquals(uid, uc.getUserById(uid, false).getUid());

        uc.logout();
        assertFalse(uc.isLogin());
        assertNull(uc.getCurrentUser());
        Result wrong = new Result();
        // The same session serves a second attempt after logout; a wrong password must end in
        // onFailed and leave the user signed out.
        uc.login("alice@party", "other", session, null, wrong);
        assertTrue(wrong.failed);
        assertFalse(uc.isLogin());
    }

    @Test
    public void registerByMobileNeedsTheSmsCode() throws Exception {
        UCManager uc = new UCManagerImpl();
        uc.sendSMSCodeToUser("13800000001", 0, null);
        Map<String, Object> extra = new HashMap<>();
        extra.put("nick_name", "Bob");
        try {
            uc.registerUserByMobile("13800000001", "pw", "000000-wrong", null, extra);
            // AssertionError is not a ResourceException, so it escapes the catch and fails the
            // test if registration returns normally.
            throw new AssertionError("a wrong SMS code registers nobody");
        } catch (ResourceException expected) {
            // refused
        }
        String code = com.nd.smartcan.accountclient.UCManager.getInstance().getSMSCode("13800000001");
        uc.registerUserByMobile("13800000001", "pw", code, null, extra);

        Result result = new Result();
        uc.login("13800000001", "pw", uc.getSession(0), null, result);
        assertTrue(result.success);
        assertEquals("Bob", uc.getCurrentUser().getUserInfo(false).getNickName());
        assertEquals("13800000001", uc.getCurrentUser().getUserInfo(false).getMobile());
    }

    @Test
    public void factoryGivesTheAccountClientBackend() {
        assertTrue(UCManagerFactory.getUCManager() instanceof UCManagerImpl);
    }

    @Test
    public void authBackendSignsInAndResetsThePasswordBySms() throws Exception {
        // A second implementation of the same interface; its SMS code is still read from the
        // account client singleton, as in the registration test.
        UCManager uc = new com.nd.sdp.uc.sdk.impl.auth.UCManagerImpl();
        Result first = new Result();
        uc.login("13800000002", "old", uc.getSession(0), null, first);
        assertTrue(first.success);
        assertTrue(uc.getCurrentUserId() > 0);
        uc.logout();

        uc.sendSMSCodeToUser("13800000002", 0, null);
        String code = com.nd.smartcan.accountclient.UCManager.getInstance().getSMSCode("13800000002");
        uc.resetPasswordByMobile("13800000002", code, "new");
        Result again = new Result();
        uc.login("13800000002", "new", uc.getSession(0), null, again);
        assertTrue(again.success);
        Result old = new Result();
        uc.login("13800000002", "old", uc.getSession(0), null, old);
        assertTrue(old.failed);
    }
}
