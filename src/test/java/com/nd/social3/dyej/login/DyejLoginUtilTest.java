/*
 * Checks two dyej login helpers. LoginUtil.isNotActive spots the not-activated error in a raw
 * server answer. A parsed token answer saved through SharedPreferenceUtil can be read back field
 * by field.
 */
package com.nd.social3.dyej.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nd.social3.dyej.login.entity.RjGetTokenResponse;
import com.nd.social3.dyej.login.util.JSONUtil;
import com.nd.social3.dyej.login.util.LoginUtil;
import com.nd.social3.dyej.login.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The dyej login helpers: the not-activated answer is recognised and the token answer is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class DyejLoginUtilTest {

    @Test
    public void notActivatedAnswerIsRecognised() {
        // The first answer's code counts as not activated; a different code, or a blank string,
        // gives false.
        assertTrue(LoginUtil.isNotActive("{\"exption\":{\"code\":\"SSO-01013\",\"message\":\"not active\"}}"));
        assertFalse(LoginUtil.isNotActive("{\"exption\":{\"code\":\"SSO-00001\",\"message\":\"wrong password\"}}"));
        assertFalse(LoginUtil.isNotActive(" "));
    }

    @Test
    public void tokenAnswerIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        // jsonToObj reads the nested content object into an RjGetTokenResponse.
        RjGetTokenResponse answer = (RjGetTokenResponse) JSONUtil.jsonToObj(
                "{\"content\":{\"access_token\":\"at2\",\"refresh_token\":\"rt2\",\"expires_time\":\"2030-01-01 00:00:00\"}}",
                RjGetTokenResponse.class);
        // Storing the whole answer makes the access token and the expiry string readable through
        // the getters.
        SharedPreferenceUtil.setThirdAccessResponse(app, answer);
        assertEquals("at2", SharedPreferenceUtil.getAccessToken(app));
        assertEquals("2030-01-01 00:00:00", SharedPreferenceUtil.getExpiresTime(app));
    }
}
