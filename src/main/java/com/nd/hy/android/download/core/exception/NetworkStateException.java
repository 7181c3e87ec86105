/*
 * A download exception that reports a bad network state, using
 * Constants.EXCEPTION_NETWORK_STATE_ERROR as its message.
 */
package com.nd.hy.android.download.core.exception;

import com.nd.hy.android.download.core.base.Constants;

public class NetworkStateException extends DownloadException {

    public NetworkStateException() {
        super(Constants.EXCEPTION_NETWORK_STATE_ERROR);
    }
}
