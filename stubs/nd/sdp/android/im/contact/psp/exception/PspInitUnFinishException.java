// Stand-in for the maker's public-account (psp) SDK (nd.sdp.android.im.contact.psp), not served by any registry.
package nd.sdp.android.im.contact.psp.exception;

/**
 * The user's public-account list is not loaded yet.
 */
public class PspInitUnFinishException extends RuntimeException {

    public PspInitUnFinishException(String message) {
        super(message);
    }
}
