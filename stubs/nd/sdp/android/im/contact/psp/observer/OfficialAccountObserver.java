// Stand-in for the maker's public-account (psp) SDK (nd.sdp.android.im.contact.psp), not served by any registry.
package nd.sdp.android.im.contact.psp.observer;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * Told when the user's public accounts change.
 */
public interface OfficialAccountObserver {
    void onAccountFollowed(OfficialAccountDetail officialAccount);

    void onAccountUnfollowed(OfficialAccountDetail officialAccount);

    void onAccountAdded(OfficialAccountDetail officialAccount);

    void onAccountInfoChanged(OfficialAccountDetail account);

    void onAccountRemoved(OfficialAccountDetail officialAccount);

    void onAccountDeleted(long pspId);
}
