// Stand-in for the maker's content-service helper (com.nd.contentService), not served by any registry.
package com.nd.contentService;

/**
 * Told when a transfer stops on an unexpected error.
 */
public interface ContentServiceExceptionListener {

    void onException(String remoteUrl, String localFilePath, boolean isDownFile, Exception e);
}
