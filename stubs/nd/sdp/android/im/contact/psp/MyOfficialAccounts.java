// Stand-in for the maker's public-account (psp) SDK (nd.sdp.android.im.contact.psp), not served by any registry.
package nd.sdp.android.im.contact.psp;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * The public accounts the user follows, kept on the device (here: those saved in this process
 * through OfficialAccountWrapper).
 */
public enum MyOfficialAccounts {
    INSTANCE;

    /** The followed account of this id (its uri), or null. */
    public OfficialAccountDetail getOfficialAccount(long pspId) {
        return OfficialAccountWrapper.getOfficialAccountByUri(String.valueOf(pspId));
    }
}
