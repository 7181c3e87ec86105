// Stand-in for the maker's public-account (psp) SDK (nd.sdp.android.im.contact.psp), not served by any registry.
package nd.sdp.android.im.contact.psp.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * Holds the observers of the user's public accounts and of their list's loading.
 */
public final class OAObserverManager {

    private static final OAObserverManager INSTANCE = new OAObserverManager();

    private final List<IOAStatusObserver> mStatusObservers = new CopyOnWriteArrayList<>();
    private final List<IOALoadingStatusObserver> mLoadingObservers = new CopyOnWriteArrayList<>();

    private OAObserverManager() {
    }

    public static OAObserverManager getInstance() {
        return INSTANCE;
    }

    public void addOAStatusObserver(IOAStatusObserver observer) {
        if (observer != null && !mStatusObservers.contains(observer)) {
            mStatusObservers.add(observer);
        }
    }

    public void removeOAStatusObserver(IOAStatusObserver observer) {
        mStatusObservers.remove(observer);
    }

    public void addOALoadingStatusObserver(IOALoadingStatusObserver observer) {
        if (observer != null && !mLoadingObservers.contains(observer)) {
            mLoadingObservers.add(observer);
        }
    }

    public void removeOALoadingStatusObserver(IOALoadingStatusObserver observer) {
        mLoadingObservers.remove(observer);
    }

    /** The user followed this account (OfficialAccountWrapper saved it). */
    public void notifySubscribed(OfficialAccountDetail account) {
        for (IOAStatusObserver observer : mStatusObservers) {
            observer.onOfficialAccountSubed(account);
        }
    }
}
