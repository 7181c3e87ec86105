// Stand-in for the maker's IM database frame (nd.sdp.android.im.core.orm.frame), not served by any registry.
package nd.sdp.android.im.core.orm.frame.exception;

/**
 * A failure of the IM database.
 */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
