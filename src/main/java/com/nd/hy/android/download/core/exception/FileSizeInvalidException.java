/*
 * A download exception that reports an invalid file size, using the message
 * Constants.EXCEPTION_FILE_SIZE_ERROR.
 */
package com.nd.hy.android.download.core.exception;

import com.nd.hy.android.download.core.base.Constants;

public class FileSizeInvalidException extends DownloadException {

    public FileSizeInvalidException() {
        super(Constants.EXCEPTION_FILE_SIZE_ERROR);
    }
}
