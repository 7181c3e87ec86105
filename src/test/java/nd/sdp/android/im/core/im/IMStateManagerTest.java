/*
 * Subscribes to the dispatcher's connection-status observable after CONNECTING has already been
 * set, then sets RECEIVING twice and DISCONNECT. The recorded list holds CONNECTING, one RECEIVING
 * and DISCONNECT. So a new subscriber gets the status current when it subscribes, and setting the
 * same status again publishes nothing. After DISCONNECT, the state is neither online nor
 * network-available.
 */
package nd.sdp.android.im.core.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.imCore.codec.manager.IMStateManager;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import rx.Subscription;
import rx.functions.Action1;

/**
 * The IM state: each real change of the connection status reaches the app through the message
 * dispatcher; receiving counts as online.
 */
@RunWith(RobolectricTestRunner.class)
public class IMStateManagerTest {

    @Test
    public void connectionChangesAreDispatchedOnce() {
        final List<IMConnectionStatus> seen = new ArrayList<>();
        IMStateManager state = new IMStateManager();
        state.setConnectState(IMConnectionStatus.CONNECTING);
        Subscription subscription = MessageDispatcher.instance.getIMConnectionStatusObservable()
                .subscribe(new Action1<IMConnectionStatus>() {
                    @Override
                    public void call(IMConnectionStatus status) {
                        seen.add(status);
                    }
                });
        assertFalse(state.isOnline());
        state.setConnectState(IMConnectionStatus.RECEIVING);
        state.setConnectState(IMConnectionStatus.RECEIVING);
        assertTrue(state.isOnline());
        state.setConnectState(IMConnectionStatus.DISCONNECT);
        // MessageDispatcher.instance is shared, so unsubscribing stops later status changes from
        // landing in this test's list.
        subscription.unsubscribe();

        assertEquals(java.util.Arrays.asList(IMConnectionStatus.CONNECTING, IMConnectionStatus.RECEIVING,
                IMConnectionStatus.DISCONNECT), seen);
        assertFalse(state.isNetworkAvailable());
    }
}
