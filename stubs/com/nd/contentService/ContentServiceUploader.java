// Stand-in for the uploader of the content-service helper (com.nd.contentService) that the album upload
// calls (its own name is unknown, the first commit has it shrunk; this one is from its use); not served by any
// registry. It hands the upload to ContentService.
package com.nd.contentService;

import android.content.Context;

import com.nd.smartcan.core.restful.ResourceException;

public class ContentServiceUploader {

    /**
     * Uploads the entity's file in the background through ContentService; the listener hears the
     * stored entry id, the failure, or the session refresh.
     */
    public void upload(Context context, ContentServiceUploadEntity entity, final ContentServiceUploadListener listener)
            throws ContentServiceException {
        ContentService.instance.doUpload(context, entity, new ContentServiceTransmitListener() {
            @Override
            public boolean isCancelled(String localPath) {
                return false;
            }

            @Override
            public void onSuccess(String localPath, String dentryId, String response) {
                listener.onSuccess(localPath, dentryId, (String) null);
            }

            @Override
            public void onProgressed(String localPath, long current, long total) {
                listener.onProgressed(localPath, current, total);
            }

            @Override
            public void onFail(String localPath, String reason, int errorCode) {
                listener.onFail(localPath, reason, errorCode);
            }

            @Override
            public void onRefreshSession(ContentServiceUploadEntity refreshed) throws ResourceException {
                listener.onRefreshSession(refreshed);
            }
        }, new ContentServiceExceptionListener() {
            @Override
            public void onException(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
                listener.onFail(localFilePath, e.getMessage(), -1);
            }
        });
    }
}
