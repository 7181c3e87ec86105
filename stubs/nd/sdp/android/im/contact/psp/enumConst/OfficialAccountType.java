// Stand-in for the maker's public-account (psp) SDK (nd.sdp.android.im.contact.psp), not served by any registry.
package nd.sdp.android.im.contact.psp.enumConst;

/**
 * Which public accounts a list asks for.
 */
public enum OfficialAccountType {
    OfficialAccountAll
}
