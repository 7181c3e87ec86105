package nd.sdp.android.im.core.im;

import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Hands the IM SDK's events to the app: the connection status as it changes.
 */
public enum MessageDispatcher {
    instance;

    private final BehaviorSubject<IMConnectionStatus> mConnectionStatus = BehaviorSubject.create();

    public void onIMConnectionStatusChanged(IMConnectionStatus status) {
        mConnectionStatus.onNext(status);
    }

    /**
     * The connection status changes; a new subscriber first gets the latest status.
     */
    public Observable<IMConnectionStatus> getIMConnectionStatusObservable() {
        return mConnectionStatus.asObservable();
    }
}
