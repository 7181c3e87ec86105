// Stand-in for the maker's content-service helper (com.nd.contentService), not served by any registry.
package com.nd.contentService;

import android.content.Context;

/**
 * One upload to the content service, as ContentService.doUpload sends it; a file that cannot be sent
 * at all is told to the exception listener.
 */
public class ContentService_Upload {

    public void doUpload(Context context, ContentServiceUploadEntity entity, ContentServiceTransmitListener listener,
                         ContentServiceExceptionListener exceptionListener) {
        try {
            ContentService.instance.doUpload(context, entity, listener, exceptionListener);
        } catch (ContentServiceException e) {
            exceptionListener.onException(null, entity == null || entity.file == null ? null
                    : entity.file.getAbsolutePath(), false, e);
        }
    }
}
