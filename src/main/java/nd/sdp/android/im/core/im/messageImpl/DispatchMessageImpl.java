/*
 * A dispatch message that reads its event name and parameters through ModuleEventMessageImpl's
 * static parsers, so both kinds share one body format. Unlike that class, it keeps the inherited
 * isSaveDb of true.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * A dispatched event: the body of a module event ({"event": name, "param": {...}}), fired as an
 * app-factory event; unlike a module event it still goes on to its conversation.
 */
public class DispatchMessageImpl extends SDPMessageImpl {

    public static final String CONTENT_TYPE = "dispatch/json";

    public DispatchMessageImpl() {
        mContentType = CONTENT_TYPE;
    }

    public String getEventName() {
        return ModuleEventMessageImpl.eventName(mRawMessage);
    }

    public MapScriptable<String, String> getParam() {
        return ModuleEventMessageImpl.eventParam(mRawMessage);
    }
}
