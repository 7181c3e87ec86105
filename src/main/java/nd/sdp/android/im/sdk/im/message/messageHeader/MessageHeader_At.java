/*
 * Parses a comma-separated list of mentioned user ids from a header value and checks whether the
 * signed-in user is among them.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The "At" header of a group message: the uids the sender mentioned, separated by commas.
 */
public class MessageHeader_At extends BaseMessageHeader {

    public static final String NAME = "At";

    /**
     * Starts empty, so getAtUids and isAtMe work before decode is called.
     */
    private String[] mAtUids = new String[0];

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void decode(String value) {
        // Entries are trimmed and blank ones dropped, so ' 12, ,34,' gives ['12','34']. A null or
        // empty value gives an empty array. Either way the result replaces any earlier one.
        List<String> uids = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            for (String uid : value.split(",")) {
                if (!TextUtils.isEmpty(uid.trim())) {
                    uids.add(uid.trim());
                }
            }
        }
        mAtUids = uids.toArray(new String[uids.size()]);
    }

    /**
     * Returns the internal array itself, so changes made by a caller alter this header.
     */
    public String[] getAtUids() {
        return mAtUids;
    }

    /** Whether the signed-in user is among the mentioned. */
    public boolean isAtMe() {
        // The current user id, as a string, is matched exactly against each trimmed uid.
        String me = String.valueOf(UCManager.getInstance().getCurrentUserId());
        for (String uid : mAtUids) {
            if (uid.equals(me)) {
                return true;
            }
        }
        return false;
    }
}
