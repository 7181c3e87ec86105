/*
 * A module event message whose event name and parameter map are parsed from the raw JSON body on
 * every call, by two static helpers that DispatchMessageImpl shares. isSaveDb returns false, so it
 * stays out of the message table.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A module event: a JSON body {"event": name, "param": {key: value ...}} that the app fires as an
 * app-factory event of that name; it never shows in a conversation.
 */
public class ModuleEventMessageImpl extends SDPMessageImpl {

    public static final String CONTENT_TYPE = "event/json";

    public ModuleEventMessageImpl() {
        mContentType = CONTENT_TYPE;
    }

    @Override
    public boolean isSaveDb() {
        return false;
    }

    public String getEventName() {
        return eventName(mRawMessage);
    }

    public MapScriptable<String, String> getParam() {
        return eventParam(mRawMessage);
    }

    static String eventName(String body) {
        try {
            // optString gives "" for a missing "event". A body that throws JSONException or
            // NullPointerException while parsing also gives "", so callers never see null.
            return new JSONObject(body).optString("event");
        } catch (JSONException | NullPointerException e) {
            return "";
        }
    }

    static MapScriptable<String, String> eventParam(String body) {
        // Always returns a map, which is empty when the body fails to parse or has no "param"
        // object.
        MapScriptable<String, String> param = new MapScriptable<>();
        try {
            JSONObject json = new JSONObject(body).optJSONObject("param");
            if (json != null) {
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString turns non-string values into text; for example, {"param":{"n":1}}
                    // becomes n -> "1".
                    param.put(key, json.optString(key));
                }
            }
        } catch (JSONException | NullPointerException ignored) {
        }
        return param;
    }
}
