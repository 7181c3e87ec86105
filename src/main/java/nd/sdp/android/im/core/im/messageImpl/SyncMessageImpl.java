/*
 * A sync message that only sets its content type to the literal "docsync/json" rather than a
 * ContentType constant.
 */
package nd.sdp.android.im.core.im.messageImpl;

/**
 * A synchronisation message (docsync/json) between the user's devices: it has no send state of
 * its own and is not shown in history.
 */
public class SyncMessageImpl extends SDPMessageImpl {

    public SyncMessageImpl() {
        mContentType = "docsync/json";
    }
}
