/*
 * Test Application that intercepts bindService. A bind whose intent resolves to the download
 * service or the IM core or notify service goes through Robolectric's real-service binding; every
 * other bind takes the default path. The real binding is switched on by a system property only for
 * the length of one bind call.
 */
package com.nd.app.factory.party.home;

import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;

import com.nd.hy.android.download.core.service.DownloadService;
import com.nd.sdp.im.transportlayer.core.CoreService;

import nd.sdp.android.im.core.im.Observer.IMNotifyService;

/**
 * The app as the tests run it. Robolectric creates no service for a bind and hands a null binder;
 * the services that the start binds (the download service, the IM core and notify services) are
 * bound by Robolectric's real-service binding, as the system does on a device (where a test has not
 * handed a binder of its own). Nothing else differs from the app.
 */
public class PartyHomeTestApplication extends PartyHomeApplication {

    @Override
    public boolean bindService(final Intent service, final ServiceConnection conn, final int flags) {
        // Other services keep Robolectric's default bind.
        return isStartedService(service) ? bindRealService(service, conn, flags) : super.bindService(service, conn, flags);
    }

    /**
     * The services the start binds: the download service (DownloadManager.startService) and the IM
     * core and notify services, which IM's start binds once a user signs in.
     */
    private boolean isStartedService(Intent service) {
        // The match is made on the service the package manager resolves, so only services declared
        // to the app match; an intent that resolves to nothing falls back to the default bind.
        ResolveInfo resolved = getPackageManager().resolveService(service, 0);
        return resolved != null && (DownloadService.class.getName().equals(resolved.serviceInfo.name)
                || CoreService.class.getName().equals(resolved.serviceInfo.name)
                || IMNotifyService.class.getName().equals(resolved.serviceInfo.name));
    }

    /**
     * Robolectric's own binding of the real service, unless the test handed a binder for the intent.
     * The switch is a process-wide property, so binds of every app instance (an earlier test's app
     * that IM still holds, too) take turns.
     */
    private boolean bindRealService(Intent service, ServiceConnection conn, int flags) {
        // The lock is on the class, not the instance, because the property is shared by the whole
        // process and several app instances can bind at once.
        synchronized (PartyHomeTestApplication.class) {
            System.setProperty("robolectric.bindRealServices", "true");
            try {
                return super.bindService(service, conn, flags);
            } finally {
                // Cleared in finally so a bind that throws does not leave real binding on for
                // later binds.
                System.clearProperty("robolectric.bindRealServices");
            }
        }
    }
}
