/*
 * Checks the store-facing entry points. The proxy activity hands off to VrHallService and closes
 * itself. The service's binder, used in-process through the AIDL stub, answers a known method name
 * with JSON and unknown or empty names with null.
 */
package com.nd.vrhome.api;

import android.content.Intent;
import android.os.IBinder;

import com.nd.vrhome.api.service.VrHallService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VrHallServiceTest {

    @Test
    public void proxyActivityStartsTheServiceAndFinishes() {
        VrHallProxyActivity activity = Robolectric.buildActivity(VrHallProxyActivity.class).setup().get();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VrHallService.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void boundServiceAnswersGotoVrModeAndNullForUnknownMethods() throws Exception {
        VrHallService service = Robolectric.buildService(VrHallService.class).create().get();
        IBinder binder = service.onBind(new Intent());
        // asInterface on a binder from the same process returns the local object, so calls reach
        // the service without marshalling.
        IVrHallService hall = IVrHallService.Stub.asInterface(binder);

        JSONObject reply = new JSONObject(hall.involkStoreMethod("gotoVrMode", 1, "{}"));
        assertEquals(1, reply.getInt("playMode"));
        assertNull(hall.involkStoreMethod("noSuchMethod", 1, "{}"));
        // An empty method name gets the same null reply as an unknown one.
        assertNull(hall.involkStoreMethod("", 1, "{}"));
    }
}
