package nd.sdp.android.im.core.im.imCore.businessProcessor;

import org.json.JSONObject;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;

/**
 * Does what a system notice means for the business it belongs to.
 */
public interface IBusinessProcessor {

    /** Acts on a notice received live (not on one from completion or history). */
    void processBusiness(SystemMessageImpl message);

    /**
     * Whether the notice shows in its conversation; the processor may rewrite the notice's JSON,
     * which then becomes the message's body.
     */
    boolean isNeedShowInUI(SystemNotify notify, JSONObject content);
}
