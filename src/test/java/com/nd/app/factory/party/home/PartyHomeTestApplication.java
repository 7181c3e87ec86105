package com.nd.app.factory.party.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.download.core.service.DownloadService;
import com.nd.sdp.im.transportlayer.core.CoreService;

import org.robolectric.Robolectric;

import nd.sdp.android.im.core.im.Observer.IMNotifyService;

/**
 * The app as the tests run it. Robolectric creates no service for a bind and hands a null binder;
 * here the download service that the start binds (DownloadManager.startService) is created on the
 * main thread when it is bound and its binder handed on, as the system does on a device; the IM
 * core and notify services that IM's start binds are bound by Robolectric's real-service binding
 * (where a test has not handed a binder of its own). Nothing else differs from the app.
 */
public class PartyHomeTestApplication extends PartyHomeApplication {

    @Override
    public boolean bindService(final Intent service, final ServiceConnection conn, final int flags) {
        ComponentName name = service.getComponent();
        if (isIMService(service)) {
            return bindRealService(service, conn, flags);
        }
        if (name == null || !DownloadService.class.getName().equals(name.getClassName())) {
            return super.bindService(service, conn, flags);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DownloadService created = Robolectric.buildService(DownloadService.class, service).create().get();
                shadowOf(PartyHomeTestApplication.this).setComponentNameAndServiceForBindServiceForIntent(service,
                        service.getComponent(), created.onBind(service));
                PartyHomeTestApplication.super.bindService(service, conn, flags);
            }
        });
        return true;
    }

    /** The IM core and notify services, which IM's start binds once a user signs in. */
    private boolean isIMService(Intent service) {
        ResolveInfo resolved = getPackageManager().resolveService(service, 0);
        return resolved != null && (CoreService.class.getName().equals(resolved.serviceInfo.name)
                || IMNotifyService.class.getName().equals(resolved.serviceInfo.name));
    }

    /** Robolectric's own binding of the real service, unless the test handed a binder for the intent. */
    private synchronized boolean bindRealService(Intent service, ServiceConnection conn, int flags) {
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            return super.bindService(service, conn, flags);
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }
}
