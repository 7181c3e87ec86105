/*
 * An Exception that carries an integer error code beside its message; the one-argument constructor
 * sets the code to 0.
 */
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

    /** An error without a code of its own (code 0). */
    public IMException(String message) {
        this(0, message);
    }

    public int getCode() {
        return code;
    }
}
