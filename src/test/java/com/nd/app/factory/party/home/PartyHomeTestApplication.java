package com.nd.app.factory.party.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.download.core.service.DownloadService;

import org.robolectric.Robolectric;

/**
 * The app as the tests run it. Robolectric creates no service for a bind and hands a null binder;
 * here the download service that the start binds (DownloadManager.startService) is created on the
 * main thread when it is bound and its binder handed on, as the system does on a device. Nothing
 * else differs from the app.
 */
public class PartyHomeTestApplication extends PartyHomeApplication {

    @Override
    public boolean bindService(final Intent service, final ServiceConnection conn, final int flags) {
        ComponentName name = service.getComponent();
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
}
