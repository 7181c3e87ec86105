/*
 * Base for receivers of system-style JSON messages: no preprocessing is done, and a conversation
 * is created only for commands whose name starts with NTF.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SystemMessageReceiver extends AbstractMessageReceiver {
    @Override
    protected boolean processBeforeGetConversation(SDPMessageImpl msg) {
        return false;
    }

    @Override
    protected IConversation getConversation(SDPMessageImpl msg) {
        if (msg == null || msg.getRawMessage() == null) {
            Logger.e("chatLog", "message null while processSystemMessage ");
            return null;
        }

        String sMessage = msg.getRawMessage();

        JSONObject jsonObject;
        String cmd;
        try {
            // A raw body that is not valid JSON is logged and yields no conversation; a missing
            // cmd becomes an empty string and also yields none, as does any cmd not starting with
            // NTF.
            jsonObject = new JSONObject(sMessage);
            cmd = jsonObject.optString("cmd");
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e("chatLog", "message error while processSystemMessage ");
            return null;
        }

        if (!TextUtils.isEmpty(cmd) && cmd.startsWith("NTF")) {
            return createNewConversation(msg.getConversationId(), msg.getSender());
        }

        return null;
    }
}
