// Stand-in for the maker's public-account (psp) SDK (nd.sdp.android.im.contact.psp), not served by any registry.
package nd.sdp.android.im.contact.psp;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * Helpers for public accounts.
 */
public final class PspUtils {

    private PspUtils() {
    }

    /** The name of the public account of this uri; null when it is not known. */
    public static String getPspName(String uri) {
        OfficialAccountDetail account = OfficialAccountWrapper.getOfficialAccountByUri(uri);
        return account == null ? null : account.getPsp_name();
    }
}
