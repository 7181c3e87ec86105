package com.nd.sdp.im.transportlayer.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.nd.sdp.im.transportlayer.Utils.LoginConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The login info keeps the client info the sign-in sends.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginInfoTest {

    @Test
    public void keepsANewAppKeyAndLoginType() {
        Application app = RuntimeEnvironment.getApplication();
        LoginInfo info = new LoginInfo(app, new LoginConfig(app));
        info.setClientInfo("1.0", "phone", "WIFI", "app-1", 0);
        // the same version, platform and network, another app and login type
        info.setClientInfo("1.0", "phone", "WIFI", "app-2", 1);
        assertEquals("app-2", info.getAppKey());
        assertEquals(1, info.getLoginType());
    }
}
