// Stand-in for the maker's DBFlow-based download SDK (com.nd.sdp.ele.android.download.core), whose
// exception package the first commit holds no file of and no registry serves.
package com.nd.sdp.ele.android.download.core.exception;

/**
 * The task was cancelled (paused or deleted) while it ran.
 */
public class InterruptTaskException extends DownloadException {
}
