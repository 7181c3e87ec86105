/*
 * Checks that the public-account list shows the followed accounts and shows them again, one
 * longer, when another account is saved. The presenter reports lists through the view's
 * setPspListData callback, which this test pushes into a blocking queue. next() drives the main
 * looper and waits on that queue, so each call takes the next list the presenter delivered. The
 * presenter is released at the end.
 */
package com.nd.module_im.psp.ui.presenter.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nd.module_im.psp.ui.presenterView.IPspListPresenterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;

/**
 * The public-account list loads the followed accounts, and loads them again when the user follows
 * another one.
 */
@RunWith(RobolectricTestRunner.class)
public class PspListPresenterImplTest {

    /**
     * A blocking queue lets next() wait for lists that may be delivered after posted work on the
     * main looper runs.
     */
    private final BlockingQueue<List<OfficialAccountDetail>> shown = new LinkedBlockingQueue<>();

    /**
     * Each of up to 100 rounds runs pending main-looper tasks, then waits up to 30 ms for a list,
     * so it gives up after about 3 seconds. On a timeout it returns null, and the caller fails
     * when it reads the list.
     */
    private List<OfficialAccountDetail> next() throws InterruptedException {
        List<OfficialAccountDetail> list = null;
        for (int i = 0; i < 100 && list == null; i++) {
            ShadowLooper.idleMainLooper();
            list = shown.poll(30, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        return list;
    }

    private static OfficialAccountDetail account(long uri, String name) {
        OfficialAccountDetail account = new OfficialAccountDetail();
        account.setUri(uri);
        account.setPsp_name(name);
        return account;
    }

    @Test
    public void loadsTheFollowedAccountsAndReloadsWhenOneIsFollowed() throws Exception {
        // Saved before the presenter exists, so the first load must already include "Campus news".
        OfficialAccountWrapper.saveOfficialAccount(account(7101L, "Campus news"));
        PspListPresenterImpl presenter = new PspListPresenterImpl(new IPspListPresenterView() {
            @Override
            public void setPspListData(List<OfficialAccountDetail> accounts, boolean isAppend) {
                shown.add(accounts);
            }

            @Override
            public void onInitUnFinish() {
            }
        }, RuntimeEnvironment.getApplication());

        presenter.initPspListData(OfficialAccountType.OfficialAccountAll, 0, 1000, false);
        List<OfficialAccountDetail> first = next();
        boolean listed = false;
        // The list may hold other accounts saved earlier, so the test only checks that this name
        // is present, not the size.
        for (OfficialAccountDetail account : first) {
            listed |= "Campus news".equals(account.getPsp_name());
        }
        assertTrue(listed);

        // Saving a new account while the presenter is alive must trigger a reload; the reload is
        // expected to be one entry longer than the first list.
        OfficialAccountWrapper.saveOfficialAccount(account(7102L, "Library"));
        assertEquals(first.size() + 1, next().size());
        // Releasing the presenter stops it from reacting to later saves made by other tests.
        presenter.release();
    }
}
