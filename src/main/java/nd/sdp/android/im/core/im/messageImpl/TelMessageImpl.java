/*
 * A tel message with the literal content type "tel/json". isSaveDb returns false, so it skips the
 * message table.
 */
package nd.sdp.android.im.core.im.messageImpl;

/**
 * A telephony signal (tel/json): passed raw to the app's tel-message event, never kept in a
 * conversation.
 */
public class TelMessageImpl extends SDPMessageImpl {

    public TelMessageImpl() {
        mContentType = "tel/json";
    }

    @Override
    public boolean isSaveDb() {
        return false;
    }
}
