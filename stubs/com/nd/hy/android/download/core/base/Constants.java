// Stand-in for the download SDK's constants (com.nd.hy.android.download.core.base), a package the first commit
// holds no file of and no registry serves.
package com.nd.hy.android.download.core.base;

import android.content.Context;

import com.nd.app.factory.party.home.R;

/**
 * Error messages of the download threads; initConstants reads them in the app's language.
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

    private Constants() {
    }

    public static void initConstants(Context context) {
        EXCEPTION_FILE_INCOMPLETE = context.getString(R.string.download_exception_file_incomplete);
        EXCEPTION_FILE_SIZE_ERROR = context.getString(R.string.download_exception_file_size_error);
        EXCEPTION_NETWORK_ERROR = context.getString(R.string.download_exception_network_error);
        EXCEPTION_NETWORK_STATE_ERROR = context.getString(R.string.download_exception_network_state_error);
        EXCEPTION_REPOSITORY_ERROR = context.getString(R.string.download_exception_repository_error);
        EXCEPTION_RESOURCE_CANNOT_REACH = context.getString(R.string.download_exception_resource_cannot_reach);
        EXCEPTION_SERVER_ERROR = context.getString(R.string.download_exception_server_error);
        EXCEPTION_STORAGE_NOT_ENOUGH = context.getString(R.string.download_exception_storage_not_enough);
        EXCEPTION_UNKNOWN_ERROR = context.getString(R.string.download_exception_unknown_error);
    }
}
