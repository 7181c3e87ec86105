/*
 * Lists the kinds a control message can carry: a shake, a recall, an upload to the server, or
 * typing.
 */
package nd.sdp.android.im.sdk.im.enumConst;

/**
 * The kinds of control (ctl/json) message.
 */
public enum ControlType {
    SHAKING,
    RECALL_MESSAGE,
    UPLOAD_TO_SERVER,
    TYPING
}
