// Stand-in for the maker's public-account (psp) SDK (nd.sdp.android.im.contact.psp), not served by any registry.
package nd.sdp.android.im.contact.psp.bean;

/**
 * A group of the public-account list, by its name.
 */
public class OfficialAccountGroup {
    private String groupName;

    public String getGroupName() {
        return groupName;
    }
}
