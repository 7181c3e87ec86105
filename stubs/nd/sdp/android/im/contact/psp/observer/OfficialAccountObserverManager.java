// Stand-in for the maker's public-account (psp) SDK (nd.sdp.android.im.contact.psp), not served by any registry.
package nd.sdp.android.im.contact.psp.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * Holds the observers of the public accounts and tells them of changes.
 */
public final class OfficialAccountObserverManager {

    private static final OfficialAccountObserverManager INSTANCE = new OfficialAccountObserverManager();

    private final List<OfficialAccountObserver> mObservers = new CopyOnWriteArrayList<>();

    private OfficialAccountObserverManager() {
    }

    public static OfficialAccountObserverManager getInstance() {
        return INSTANCE;
    }

    public void addObserver(OfficialAccountObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeObserver(OfficialAccountObserver observer) {
        mObservers.remove(observer);
    }

    public void notifyAccountInfoChanged(OfficialAccountDetail account) {
        for (OfficialAccountObserver observer : mObservers) {
            observer.onAccountInfoChanged(account);
        }
    }
}
