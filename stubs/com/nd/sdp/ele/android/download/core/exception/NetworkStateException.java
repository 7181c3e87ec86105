// Stand-in for the maker's DBFlow-based download SDK (com.nd.sdp.ele.android.download.core), whose
// exception package the first commit holds no file of and no registry serves.
package com.nd.sdp.ele.android.download.core.exception;

import com.nd.sdp.ele.android.download.core.base.Constants;

public class NetworkStateException extends DownloadException {

    public NetworkStateException() {
        super(Constants.EXCEPTION_NETWORK_STATE_ERROR);
    }
}
