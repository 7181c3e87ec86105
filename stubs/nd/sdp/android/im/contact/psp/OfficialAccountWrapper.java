// Stand-in for the maker's public-account (psp) SDK (nd.sdp.android.im.contact.psp), not served by any registry.
package nd.sdp.android.im.contact.psp;

import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * The public accounts the user follows, by uri. The public-account service is not here; the list
 * holds the accounts saved in this process.
 */
public final class OfficialAccountWrapper {
    private static final ConcurrentHashMap<String, OfficialAccountDetail> sAccounts = new ConcurrentHashMap<>();

    private OfficialAccountWrapper() {
    }

    public static OfficialAccountDetail getOfficialAccountByUri(String uri) {
        return uri == null ? null : sAccounts.get(uri);
    }

    public static void saveOfficialAccount(OfficialAccountDetail account) {
        if (account != null) {
            sAccounts.put(String.valueOf(account.getUri()), account);
            nd.sdp.android.im.contact.psp.observer.OAObserverManager.getInstance().notifySubscribed(account);
        }
    }

    /** Takes the account of this uri off the list; the account, or null when it was not on it. */
    public static OfficialAccountDetail removeOfficialAccount(String uri) {
        return uri == null ? null : sAccounts.remove(uri);
    }

    /**
     * The account of this id as the public-account service has it. The service is not here, so
     * no account is found on it.
     */
    public static OfficialAccountDetail getPspInfoFromNet(long pspId) {
        return null;
    }

    /** The accounts saved, in no order. */
    static java.util.List<OfficialAccountDetail> getAll() {
        return new java.util.ArrayList<>(sAccounts.values());
    }
}
