/*
 * A singleton that maps system notice kinds to their processors and keeps one shared SDK
 * processor. Callers use getIMProcessor for the processor every live notice passes first, then
 * getBusinessProcessor for the notice's own one. That lookup gives null for any kind without an
 * entry, and only the chat room kick-off is registered, to the SDK processor itself.
 */
package nd.sdp.android.im.core.im.imCore.businessProcessor;

import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;

/**
 * The processor of each system notice, and the IM SDK's own one, which sees every live notice
 * first.
 */
public enum BusinessProcessorFactory {
    instance;

    private final IBusinessProcessor mIMProcessor = new IMBusinessProcessor();
    private final Map<SystemNotify, IBusinessProcessor> mProcessors = new EnumMap<>(SystemNotify.class);

    BusinessProcessorFactory() {
        // a chat room's kick-off is the SDK's own notice; the chat room screen shows it
        mProcessors.put(SystemNotify.CHATROOM_KICKOFF, mIMProcessor);
    }

    public IBusinessProcessor getIMProcessor() {
        return mIMProcessor;
    }

    /** The processor of the notice; null for a notice no business takes. */
    public IBusinessProcessor getBusinessProcessor(SystemNotify notify) {
        return notify == null ? null : mProcessors.get(notify);
    }

    /**
     * The IM SDK's notices keep no state in the SDK: they go on to the conversation, where the
     * screens read them.
     */
    private static class IMBusinessProcessor implements IBusinessProcessor {

        @Override
        public void processBusiness(SystemMessageImpl message) {
        }

        @Override
        public boolean isNeedShowInUI(SystemNotify notify, JSONObject content) {
            // Any non-null notice kind is shown; a null kind is not, and the JSON is left
            // unchanged.
            return notify != null;
        }
    }
}
