/*
 * A system message that parses its raw JSON body on each call and maps its "cmd" to a SystemNotify
 * constant by name.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A system notice: a JSON body whose "cmd" names the notice.
 */
public class SystemMessageImpl extends SDPMessageImpl implements ISystemMessage {

    public SystemMessageImpl() {
        mContentType = ContentType.SYSTEM.getStringValue();
    }

    /**
     * The notice of the "cmd" (by the notice's name); null for other commands or a body that is
     * not JSON.
     */
    @Override
    public SystemNotify getSystemNotify() {
        if (mRawMessage == null) {
            return null;
        }
        try {
            // optString gives "" for a missing "cmd". That matches no constant, so the loop falls
            // through to the final null.
            String cmd = new JSONObject(mRawMessage).optString("cmd");
            for (SystemNotify notify : SystemNotify.values()) {
                // An exact, case-sensitive comparison with each constant's name.
                if (notify.name().equals(cmd)) {
                    return notify;
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return null;
    }
}
