// Stand-in for the outside "utils" library's OrgUtils (not served by any registry): the signed-in user's
// organisation, from the account centre.
package utils;

import com.nd.smartcan.accountclient.UCManager;

public final class OrgUtils {

    private OrgUtils() {
    }

    /** The organisation name of the signed-in user, "" when there is none. */
    public static String getOrgName() {
        String name = UCManager.getInstance().getOrgName();
        return name == null ? "" : name;
    }
}
