/*
 * A control message that parses its raw JSON body on every call and maps the "cmd" field to a
 * ControlType constant.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.message.IControlMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A control message: a JSON body whose "cmd" names the control, as MessageEncoder.createControlMsg
 * writes it ("TYPING", "SHAKE_WINDOW"; other kinds by their own names).
 */
public class ControlMessageImpl extends SDPMessageImpl implements IControlMessage {

    public ControlMessageImpl() {
        mContentType = ContentType.CONTROL.getStringValue();
    }

    @Override
    public ControlType getControlType() {
        if (mRawMessage == null) {
            return null;
        }
        String cmd;
        try {
            // optString gives "" when "cmd" is missing; that matches no constant and so ends as
            // null.
            cmd = new JSONObject(mRawMessage).optString("cmd");
        } catch (JSONException e) {
            return null;
        }
        // Checked before the name scan because the name in the body differs from the enum constant
        // it maps to.
        if ("SHAKE_WINDOW".equals(cmd)) {
            return ControlType.SHAKING;
        }
        // This is an exact, case-sensitive match on each constant's name, so "typing" would not
        // match a constant named TYPING.
        for (ControlType type : ControlType.values()) {
            if (type.name().equals(cmd)) {
                return type;
            }
        }
        return null;
    }
}
