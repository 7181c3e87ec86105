/*
 * Parses an integer effect code from a header value and records whether the parse succeeded.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

/**
 * The "Blink" header of a text message: the code of the effect the text is shown with.
 */
public class MessageHeader_Blink extends BaseMessageHeader {

    public static final String NAME = "Blink";

    private int mCode;
    private boolean mValid;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void decode(String value) {
        // ' 3 ' yields code 3. 'x' throws NumberFormatException and a null value throws
        // NullPointerException from trim; both are caught and mark the value invalid, and mCode
        // then keeps its previous value.
        try {
            mCode = Integer.parseInt(value.trim());
            mValid = true;
        } catch (RuntimeException e) {
            mValid = false;
        }
    }

    /** Whether the value was an effect code. */
    public boolean isValid() {
        return mValid;
    }

    public int getCode() {
        return mCode;
    }
}
