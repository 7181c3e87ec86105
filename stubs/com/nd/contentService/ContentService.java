// Stand-in for the maker's content-service helper (com.nd.contentService), not served by any registry.
package com.nd.contentService;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

/**
 * Addresses of files on the content service; the service's address comes from the
 * GlobalHttpConfig argument "ContentDownBaseUrl" (else "ContentBaseUrl").
 */
public enum ContentService {
    instance;

    /**
     * The download address of the entry of this id, or "" when no service address is set.
     */
    public String getDownloadFileUrl(String dentryId) {
        Object base = GlobalHttpConfig.getArgument("ContentDownBaseUrl");
        String uri = base == null || base.toString().length() == 0
                ? "${ContentBaseUrl}download?dentryId=" : "${ContentDownBaseUrl}download?dentryId=";
        try {
            return ClientResource.resolve(uri + dentryId);
        } catch (ResourceException e) {
            return "";
        }
    }

    /**
     * The download address of the picture of this id at this size (the longer side in pixels),
     * or "" when no service address is set.
     */
    public String getDownloadPictureUrl(String dentryId, int size) {
        String url = getDownloadFileUrl(dentryId);
        return url.length() == 0 ? url : url + "&size=" + size;
    }

    private final java.util.Set<String> mUploading =
            java.util.Collections.synchronizedSet(new java.util.HashSet<String>());

    /** Whether the file of this local path is being uploaded now. */
    public boolean isUploading(String localPath) {
        return mUploading.contains(localPath);
    }

    /**
     * Sends the entity's file in the background as a multipart POST to
     * "${ContentBaseUrl}upload?session=..." (path and name as fields); the answer's "dentry_id"
     * goes to onSuccess. A 401 asks the listener for a new session once and tries again. The listener's
     * isCancelled is asked before sending; true ends the upload with no further call.
     */
    public void doUpload(android.content.Context context, final ContentServiceUploadEntity entity,
                         final ContentServiceTransmitListener listener,
                         final ContentServiceExceptionListener exceptionListener) throws ContentServiceException {
        if (entity == null || entity.file == null || !entity.file.exists()) {
            throw new ContentServiceException("no file to upload");
        }
        if (entity.session == null) {
            throw new ContentServiceException("no session");
        }
        final String localPath = entity.file.getAbsolutePath();
        mUploading.add(localPath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (listener.isCancelled(localPath)) {
                        return;
                    }
                    String body;
                    try {
                        body = send(entity);
                    } catch (ResourceException e) {
                        if (e.getStatus() == null || e.getStatus().getCode() != 401) {
                            throw e;
                        }
                        listener.onRefreshSession(entity);
                        body = send(entity);
                    }
                    String dentryId = null;
                    try {
                        dentryId = new org.json.JSONObject(body).optString("dentry_id", null);
                    } catch (org.json.JSONException ignored) {
                        // not JSON: no entry id
                    }
                    listener.onProgressed(localPath, entity.file.length(), entity.file.length());
                    listener.onSuccess(localPath, dentryId, body);
                } catch (ResourceException e) {
                    listener.onFail(localPath, e.getMessage(), e.getStatus() == null ? -1 : e.getStatus().getCode());
                } catch (Exception e) {
                    if (exceptionListener != null) {
                        exceptionListener.onException(null, localPath, false, e);
                    }
                } finally {
                    mUploading.remove(localPath);
                }
            }
        }).start();
    }

    private static String send(ContentServiceUploadEntity entity) throws ResourceException {
        String session;
        try {
            session = java.net.URLEncoder.encode(entity.session, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            session = entity.session;
        }
        ClientResource resource = new ClientResource("${ContentBaseUrl}upload?session=" + session);
        if (entity.path != null) {
            resource.addField("path", entity.path);
        }
        resource.addField("name", entity.fileName != null ? entity.fileName : entity.file.getName());
        if (entity.metaJson != null) {
            resource.addField("meta", entity.metaJson.toString());
        }
        resource.addField("file", entity.file);
        return resource.post();
    }

    /**
     * Prepares the dentry (content entry) client; the addresses are read from GlobalHttpConfig on each
     * call, so there is nothing to keep.
     */
    public void initDentry(android.os.Handler handler, android.content.Context context) {
    }
}
