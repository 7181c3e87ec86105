package nd.sdp.android.im.sdk.exception;

/**
 * An error of the IM SDK, with its error code.
 */
public class IMException extends Exception {

    private final int code;

    public IMException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
