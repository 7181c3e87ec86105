// Stand-in for the shrunk (obfuscated) uploader of the content-service helper (com.nd.contentService) that
// the album upload calls; not served by any registry. It hands the upload to ContentService.
package com.nd.contentService;

import android.content.Context;

import com.nd.smartcan.core.restful.ResourceException;

public class f {

    /**
     * Uploads the entity's file in the background through ContentService; the listener hears the
     * stored entry id, the failure, or the session refresh.
     */
    public void a(Context context, final d entity, final c_2 listener) throws ContentServiceException {
        final ContentServiceUploadEntity upload = new ContentServiceUploadEntity();
        upload.uploadType = entity.a;
        upload.file = entity.b;
        upload.path = entity.c;
        upload.session = entity.f;
        upload.fileName = entity.g;
        upload.metaJson = entity.k;
        ContentService.instance.doUpload(context, upload, new ContentServiceTransmitListener() {
            @Override
            public boolean isCancelled(String localPath) {
                return false;
            }

            @Override
            public void onSuccess(String localPath, String dentryId, String response) {
                listener.a(localPath, dentryId, (String) null);
            }

            @Override
            public void onProgressed(String localPath, long current, long total) {
                listener.a(localPath, current, total);
            }

            @Override
            public void onFail(String localPath, String reason, int errorCode) {
                listener.a(localPath, reason, errorCode);
            }

            @Override
            public void onRefreshSession(ContentServiceUploadEntity refreshed) throws ResourceException {
                listener.a(entity);
                refreshed.session = entity.f;
            }
        }, new ContentServiceExceptionListener() {
            @Override
            public void onException(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
                listener.a(localFilePath, e.getMessage(), -1);
            }
        });
    }
}
