/*
 * Reports the recall state of a message as an integer flag.
 */
package nd.sdp.android.im.sdk.im.message;

/**
 * A message that can be recalled; its flag is a {@link nd.sdp.android.im.sdk.im.enumConst.RecallFlag} value.
 */
public interface IRecallMessage {

    int getRecallFlag();
}
