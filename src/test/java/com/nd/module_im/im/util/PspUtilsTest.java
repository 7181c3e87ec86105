/*
 * Subscribes to PspUtils' follow and unfollow observables for one public account and records each
 * event as text, checking MyOfficialAccounts after each step. Following adds the account and
 * leaving removes it. Leaving a second time ends in an error with the message Could not unfollow.
 */
package com.nd.module_im.im.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import rx.Observable;
import rx.Subscriber;

/** Following a public account and leaving it, with the texts the screens toast. */
@RunWith(RobolectricTestRunner.class)
public class PspUtilsTest {

    /**
     * Subscribes once and records onNext, onCompleted and onError as strings. It then polls up to
     * 100 times at 20 ms, idling the main looper, until at least one event is recorded, and
     * returns the list as it stands at that moment.
     */
    private static List<String> run(Observable<OfficialAccountDetail> observable) throws InterruptedException {
        final List<String> events = new ArrayList<>();
        observable.subscribe(new Subscriber<OfficialAccountDetail>() {
            public void onCompleted() {
                events.add("done");
            }

            public void onError(Throwable e) {
                events.add("error " + e.getMessage());
            }

            public void onNext(OfficialAccountDetail account) {
                events.add("account " + account.getUri());
            }
        });
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return events;
    }

    @Test
    public void anAccountIsFollowedThenLeftAndLeavingItTwiceFailsWithTheUnfollowText() throws Exception {
        assertEquals("[account 88301, done]", run(PspUtils.getSubObservable(88301L, "SUB")).toString());
        assertNotNull(MyOfficialAccounts.INSTANCE.getOfficialAccount(88301L));

        assertEquals("[account 88301, done]", run(PspUtils.getUnSubObservable(88301L, "SUB")).toString());
        assertNull(MyOfficialAccounts.INSTANCE.getOfficialAccount(88301L));
        // Only the first event is compared, since an error ends the stream and nothing follows it.
        assertEquals("error Could not unfollow", run(PspUtils.getUnSubObservable(88301L, "SUB")).get(0));
    }
}
