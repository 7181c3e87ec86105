/*
 * Signs a user in, then fills a FileListActivityPresenterImpl in two ways and checks that it gets
 * the application context, an SDK bound to the signed-in user, and a local file utility. The first
 * test calls the generated members injector directly with NetdiskModule's factories; the second
 * uses the generated component and also asks its file-list subcomponent for the screen's
 * presenter. Sign-in must come before injection because the SDK takes its user id from the current
 * user, and the @After sign-out leaves the next test without a user.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.ui.dagger.DaggerNetdiskCmp;
import com.nd.android.sdp.netdisk.ui.dagger.FileListActivityModule;
import com.nd.android.sdp.netdisk.ui.dagger.NetdiskCmp;
import com.nd.android.sdp.netdisk.ui.dagger.NetdiskModule;
import com.nd.android.sdp.netdisk.ui.dagger.NetdiskModule_ContextFactory;
import com.nd.android.sdp.netdisk.ui.dagger.NetdiskModule_LocalFileUtilFactory;
import com.nd.android.sdp.netdisk.ui.dagger.NetdiskModule_NetDiskSdkFactory;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The net disk module gives the signed-in user's SDK and the app context, and the generated
 * injector fills the file list presenter with them.
 */
@RunWith(RobolectricTestRunner.class)
public class NetdiskInjectionTest {

    @After
    public void signOut() {
        // The forced logout clears the session, so the next test's sign-in starts fresh.
        UCManager.getInstance().logoutForce();
    }

    @Test
    public void presenterGetsTheUsersSdk() {
        // The callback ignores every outcome; the user id is read right after this call, so the
        // test depends on the sign-in being in place when login returns.
        UCManager.getInstance().login("disk-user", "secret", null, "org", null, null, null, new LoginCallback() {
            @Override public void onSuccess(CurrentUser currentUser) { }
            @Override public void onFailed(AccountException e) { }
            @Override public void onCanceled() { }
        });
        NetdiskModule module = new NetdiskModule();
        FileListActivityPresenterImpl presenter = new FileListActivityPresenterImpl();
        // The injector takes its providers as context, SDK and local file utility, matching the
        // presenter's injected fields.
        FileListActivityPresenterImpl_MembersInjector.create(NetdiskModule_ContextFactory.create(module),
                NetdiskModule_NetDiskSdkFactory.create(module), NetdiskModule_LocalFileUtilFactory.create(module))
                .injectMembers(presenter);

        assertSame(RuntimeEnvironment.getApplication(), presenter.mContext);
        NetDiskSdk sdk = presenter.mNetDiskSdk;
        assertEquals(UCManager.getInstance().getCurrentUserId(), sdk.getUid());
        // A non-zero uid shows that the SDK got a real user and not an unset id.
        assertEquals(true, sdk.getUid() != 0);
        assertNotNull(presenter.mLocalFileUtil);
    }

    @Test
    public void componentFillsThePresenterAndGivesTheScreensPresenter() {
        UCManager.getInstance().login("disk-user", "secret", null, "org", null, null, null, new LoginCallback() {
            @Override public void onSuccess(CurrentUser currentUser) { }
            @Override public void onFailed(AccountException e) { }
            @Override public void onCanceled() { }
        });
        NetdiskCmp cmp = DaggerNetdiskCmp.create();
        FileListActivityPresenterImpl presenter = new FileListActivityPresenterImpl();
        cmp.inject(presenter);

        assertSame(RuntimeEnvironment.getApplication(), presenter.mContext);
        assertEquals(UCManager.getInstance().getCurrentUserId(), presenter.mNetDiskSdk.getUid());
        assertNotNull(presenter.mLocalFileUtil);
        // The subcomponent for the file list screen, built from FileListActivityModule, supplies
        // the presenter type that the first test filled by hand.
        assertTrue(cmp.plus(new FileListActivityModule()).presenter() instanceof FileListActivityPresenterImpl);
    }
}
