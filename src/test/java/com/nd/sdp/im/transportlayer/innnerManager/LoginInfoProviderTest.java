/*
 * Exercises DefaultLoginInfoProvider across instances that share one application context. Auth
 * arguments are invalid until both the auth source data and the client info are set. A second
 * provider then reads the user id, token and network type back from the store. calcAuthData
 * produces a MAC that the test recomputes as HMAC-SHA256 over the nonce, method, path and host
 * lines, keyed with the stored key. clearData leaves a fresh provider invalid again.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.nd.sdp.im.transportlayer.Utils.LoginConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The IM login data: kept in the login store across providers, signed with HMAC-SHA256 of the
 * nonce, method, uri and host.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginInfoProviderTest {

    @Test
    public void authDataIsKeptSignedAndCleared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DefaultLoginInfoProvider provider = new DefaultLoginInfoProvider(context, new LoginConfig(context));
        assertFalse(provider.isAuthArgumentValid());
        // The last argument is the key that the MAC check below uses.
        provider.setAuthSourceData(42L, "token", 1000L, 5000000L, "key");
        provider.setClientInfoData("1.0", "android", "wifi");
        // Valid only now that the client info has been set as well.
        assertTrue(provider.isAuthArgumentValid());

        // a new provider reads what the first one stored
        DefaultLoginInfoProvider restored = new DefaultLoginInfoProvider(context, new LoginConfig(context));
        assertEquals(42L, restored.getUserID());
        assertEquals("token", restored.getAccessToken());
        assertEquals("wifi", restored.getNetworkType());

        restored.calcAuthData();
        // Lines joined by newlines, trailing newline included: the nonce, POST, a path built from
        // user id 42, and the host.
        String content = restored.getNonce() + "\nPOST\n/id=42\nuc.im\n";
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("key".getBytes(), "HmacSHA256"));
        // Base64.DEFAULT ends with a line break, and trim removes it before the comparison.
        assertEquals(Base64.encodeToString(mac.doFinal(content.getBytes()), Base64.DEFAULT).trim(), restored.getMac());

        restored.clearData();
        // A fresh provider is used, which shows that clearData removed the stored data and not
        // just this instance's fields.
        assertFalse(new DefaultLoginInfoProvider(context, new LoginConfig(context)).isAuthArgumentValid());
    }
}
