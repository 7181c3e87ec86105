// Stand-in for the maker's DBFlow-based download SDK (com.nd.sdp.ele.android.download.core), whose
// base package the first commit holds no file of and no registry serves.
package com.nd.sdp.ele.android.download.core.base;

/**
 * Error messages of the download threads.
 */
public final class Constants {

    public static String EXCEPTION_FILE_INCOMPLETE = "file incomplete";
    public static String EXCEPTION_FILE_SIZE_ERROR = "file size error";
    public static String EXCEPTION_NETWORK_ERROR = "network error";
    public static String EXCEPTION_NETWORK_STATE_ERROR = "network state does not allow downloading";
    public static String EXCEPTION_REPOSITORY_ERROR = "repository error";
    public static String EXCEPTION_RESOURCE_CANNOT_REACH = "resource cannot be reached";
    public static String EXCEPTION_SERVER_ERROR = "server error";
    public static String EXCEPTION_STORAGE_NOT_ENOUGH = "storage not enough";
    public static String EXCEPTION_UNKNOWN_ERROR = "unknown error";

    /** Where downloads go when no strategy names a path; set by the host of the SDK. */
    public static String DOWNLOAD_ROOT_DIRECTORY = null;

    private Constants() {
    }
}
