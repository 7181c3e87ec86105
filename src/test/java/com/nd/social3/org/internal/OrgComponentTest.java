/*
 * Checks the org component that AppFactory creates for com.nd.social3.orgs. Its update-user event
 * parses a user JSON string into UserCache, and its logout event empties that cache again. The
 * cache is the same instance, taken from UserCache.getInstance, across the event calls.
 */
package com.nd.social3.org.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.social3.org.internal.cache.UserCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The org component from the maps: its user update event fills the user cache, and logout clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgComponentTest {

    @Test
    public void hostCreatesTheOrgComponent() {
        // The factory must map this component id to an OrgComponent.
        assertTrue(AppFactory.instance().getComponent("com.nd.social3.orgs") instanceof OrgComponent);
    }

    @Test
    public void updateUserEventCachesTheUserAndLogoutClearsIt() {
        Context context = RuntimeEnvironment.getApplication();
        OrgComponent org = (OrgComponent) AppFactory.instance().getComponent("com.nd.social3.orgs");
        assertNotNull(org);
        MapScriptable param = new MapScriptable();
        // The extra field is in the JSON to show that unknown fields do not stop the parse.
        param.put("user", "{\"uid\":2001,\"nick_name\":\"Ann\",\"extra\":1}");
        // The event gives back the same param object it received.
        assertEquals(param, org.doEventUpdateUser(context, param));

        UserCache cache = UserCache.getInstance(context);
        // The cached user for uid 2001 carries the parsed nick_name.
        assertEquals("Ann", cache.get(2001).getNickName());

        // a uid of 0 is not cached
        param.put("user", "{\"uid\":0,\"nick_name\":\"Nobody\"}");
        assertEquals(param, org.doEventUpdateUser(context, param));
        assertNull(cache.get(0));

        // Logging out removes the earlier cached user.
        org.logOutEvent(new MapScriptable());
        assertNull(cache.get(2001));
    }
}
