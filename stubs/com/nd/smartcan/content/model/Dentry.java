// Stand-in for the maker's content-service SDK (com.nd.smartcan.content), not served by any registry; real HTTP transfers.
package com.nd.smartcan.content.model;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * A file or folder entry of the content service. Uploads and downloads run on their own thread
 * and report through an IDataProcessListener; the service's address comes from the
 * GlobalHttpConfig arguments "ContentBaseUrl" and "ContentDownBaseUrl".
 */
public class Dentry {

    private String mPath;
    private UUID mDentryId;
    private UUID mParentId;
    private UUID mServiceId;
    private UUID mINodeId;
    private String mName;
    private String mOtherName;
    private long mCreateAt;
    private long mExpireAt;
    private int mFlag;
    private int mHits;
    private Map<String, Object> mInfo;
    private int mScope;
    private int mType;
    private long mUpdateAt;
    private long mUid;
    private INode mINode;

    public void setPath(String path) {
        mPath = path;
    }

    public void setDentryId(UUID dentryId) {
        mDentryId = dentryId;
    }

    public void setParentId(UUID parentId) {
        mParentId = parentId;
    }

    public void setServiceId(UUID serviceId) {
        mServiceId = serviceId;
    }

    public void setINodeId(UUID iNodeId) {
        mINodeId = iNodeId;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setOtherName(String otherName) {
        mOtherName = otherName;
    }

    public void setCreateAt(long createAt) {
        mCreateAt = createAt;
    }

    public void setExpireAt(long expireAt) {
        mExpireAt = expireAt;
    }

    public void setFlag(int flag) {
        mFlag = flag;
    }

    public void setHits(int hits) {
        mHits = hits;
    }

    public void setInfo(Map<String, Object> info) {
        mInfo = info;
    }

    public void setScope(int scope) {
        mScope = scope;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setUpdateAt(long updateAt) {
        mUpdateAt = updateAt;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public void setINode(INode iNode) {
        mINode = iNode;
    }

    /**
     * Downloads the entry (by id, else by path) to localPath on a new thread.
     *
     * @param size       thumbnail size, 0 or less for the file itself
     * @param attachment ask the server for the file as an attachment named name
     * @return the id of the transfer task
     */
    public static String download(final String localPath, Dentry dentry, int size, boolean attachment,
                                  UUID session, final IDataProcessListener listener, String name, String ext)
            throws DaoException {
        if (TextUtils.isEmpty(localPath)) {
            throw new DaoException(1000, "local path is empty");
        }
        if (dentry == null) {
            throw new DaoException(1000, "dentry is null");
        }
        if (listener == null) {
            throw new DaoException(1000, "listener is null");
        }
        Object base = GlobalHttpConfig.getArgument("ContentDownBaseUrl");
        if (base == null || TextUtils.isEmpty(base.toString())) {
            base = GlobalHttpConfig.getArgument("ContentBaseUrl");
        }
        if (base == null) {
            throw new DaoException(1000, "no content service address (ContentDownBaseUrl)");
        }
        StringBuilder url = new StringBuilder(base.toString()).append("download?");
        if (dentry.mDentryId != null) {
            url.append("dentryId=").append(dentry.mDentryId);
        } else if (!TextUtils.isEmpty(dentry.mPath)) {
            url.append("path=").append(Utils.urlEncode(dentry.mPath));
        } else {
            throw new DaoException(1000, "dentry has neither id nor path");
        }
        if (size > 0) {
            url.append("&size=").append(size);
        }
        if (attachment) {
            url.append("&attachment=true");
            if (!TextUtils.isEmpty(name)) {
                url.append("&name=").append(Utils.urlEncode(name));
            }
        }
        if (!TextUtils.isEmpty(ext)) {
            url.append("&ext=").append(Utils.urlEncode(ext));
        }
        if (session != null) {
            url.append("&session=").append(session);
        }
        final String remoteUrl = url.toString();
        final long expectedSize = dentry.mINode == null ? -1 : dentry.mINode.getSize();
        String taskId = UUID.randomUUID().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onNotifyBeginExecute(remoteUrl, localPath, true);
                try {
                    fetch(remoteUrl, new File(localPath), expectedSize, listener);
                    listener.onNotifyPostExecute(remoteUrl, localPath, true, localPath);
                } catch (IOException e) {
                    listener.onNotifyPostFail(remoteUrl, localPath, true, e);
                }
            }
        }, "dentry-download-" + taskId).start();
        return taskId;
    }

    private static void fetch(String remoteUrl, File target, long expectedSize, IDataProcessListener listener)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(remoteUrl).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("download failed: HTTP " + code);
            }
            long total = connection.getContentLength() >= 0 ? connection.getContentLength() : expectedSize;
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    listener.onNotifyProgress(remoteUrl, target.getPath(), true, done, total);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Uploads the file at localPath as this entry (its path, name and scope) on a new thread; the
     * server's answer goes to onNotifyPostExecute.
     *
     * @param maxUploadLength largest file accepted in bytes, 0 or less for no limit
     * @param maxConnectTime  connect timeout in milliseconds, 0 or less for the default
     * @param maxReadTime     read timeout in milliseconds, 0 or less for the default
     */
    public void upload(final String localPath, ExtendUploadData extendData, Context context, UUID session,
                       final IDataProcessListener listener, int maxUploadLength, int maxConnectTime,
                       int maxReadTime) throws DaoException {
        if (TextUtils.isEmpty(localPath) || !new File(localPath).isFile()) {
            throw new DaoException(1000, "no file at " + localPath);
        }
        if (listener == null) {
            throw new DaoException(1000, "listener is null");
        }
        final File file = new File(localPath);
        if (maxUploadLength > 0 && file.length() > maxUploadLength) {
            throw new DaoException(1000, "file is larger than " + maxUploadLength + " bytes");
        }
        final String uri = "${ContentBaseUrl}upload" + (session == null ? "" : "?session=" + session);
        final ClientResource resource = new ClientResource(uri);
        resource.setTimeouts(maxConnectTime, maxReadTime);
        addField(resource, "path", mPath);
        addField(resource, "name", mName);
        addField(resource, "scope", String.valueOf(mScope));
        if (extendData != null) {
            addField(resource, "dentryId", extendData.getDentryId());
            addField(resource, "parentId", extendData.getParentId());
            addField(resource, "otherName", extendData.getOtherName());
            addField(resource, "filePath", extendData.getFilePath());
            addField(resource, "expireDays", String.valueOf(extendData.getExpireDays()));
            addField(resource, "info", extendData.getInfoJson());
            addField(resource, "meta", extendData.getMetaJson());
        }
        resource.addField("file", file);
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onNotifyBeginExecute(uri, localPath, false);
                try {
                    String result = resource.post();
                    listener.onNotifyProgress(uri, localPath, false, file.length(), file.length());
                    listener.onNotifyPostExecute(uri, localPath, false, result);
                } catch (ResourceException e) {
                    listener.onNotifyPostFail(uri, localPath, false, e);
                }
            }
        }, "dentry-upload").start();
    }

    private static void addField(ClientResource resource, String name, Object value) {
        if (value != null && !TextUtils.isEmpty(value.toString())) {
            resource.addField(name, value.toString());
        }
    }


    public UUID getDentryId() {
        return mDentryId;
    }

    public String getPath() {
        return mPath;
    }

    public String getName() {
        return mName;
    }

    public INode getINode() {
        return mINode;
    }

    /**
     * Reads the entry of this id from the service (GET ${ContentBaseUrl}dentries/{id}).
     */
    public Dentry get(UUID dentryId, UUID session) throws DaoException {
        String uri = "${ContentBaseUrl}dentries/" + dentryId + (session == null ? "" : "?session=" + session);
        try {
            return fromJson(new ClientResource(uri).get());
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /**
     * Makes an entry of this path, name and scope for content the service already holds with this
     * md5 (POST ${ContentBaseUrl}dentries/actions/quick); no bytes are sent.
     *
     * @param expireDays days the entry lives, 0 or less for ever
     */
    public Dentry quickUploadByMd5(String md5, int expireDays, UUID session) throws DaoException {
        if (TextUtils.isEmpty(md5)) {
            throw new DaoException(1000, "md5 is empty");
        }
        java.util.Map<String, Object> body = new java.util.HashMap<String, Object>();
        body.put("path", mPath);
        body.put("name", mName);
        body.put("scope", mScope);
        body.put("md5", md5);
        if (expireDays > 0) {
            body.put("expire_days", expireDays);
        }
        String uri = "${ContentBaseUrl}dentries/actions/quick" + (session == null ? "" : "?session=" + session);
        try {
            return fromJson(new ClientResource(uri).post(body, String.class));
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /**
     * Quick upload of a local file: its md5 is computed here and sent as in quickUploadByMd5; the
     * service answers an error when it does not hold that content yet.
     */
    public Dentry quickUpload(String localPath, int expireDays, UUID session) throws DaoException {
        if (TextUtils.isEmpty(localPath) || !new File(localPath).isFile()) {
            throw new DaoException(1000, "no file at " + localPath);
        }
        return quickUploadByMd5(com.nd.smartcan.content.utils.Md5.getFileMD5(new File(localPath)), expireDays, session);
    }

    /**
     * An entry from the service's JSON (dentry_id, parent_id, path, name, scope, inode{inode_id, md5,
     * size, mime}); null for empty text.
     */
    public static Dentry fromJson(String json) throws DaoException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            org.json.JSONObject object = new org.json.JSONObject(json);
            Dentry dentry = new Dentry();
            if (!TextUtils.isEmpty(object.optString("dentry_id"))) {
                dentry.mDentryId = UUID.fromString(object.optString("dentry_id"));
            }
            if (!TextUtils.isEmpty(object.optString("parent_id"))) {
                dentry.mParentId = UUID.fromString(object.optString("parent_id"));
            }
            dentry.mPath = object.optString("path", null);
            dentry.mName = object.optString("name", null);
            dentry.mScope = object.optInt("scope");
            org.json.JSONObject inode = object.optJSONObject("inode");
            if (inode != null) {
                INode node = new INode();
                if (!TextUtils.isEmpty(inode.optString("inode_id"))) {
                    node.setINodeId(UUID.fromString(inode.optString("inode_id")));
                    dentry.mINodeId = UUID.fromString(inode.optString("inode_id"));
                }
                node.setMd5(inode.optString("md5", null));
                node.setSize(inode.optLong("size"));
                node.setMIME(inode.optString("mime", null));
                dentry.mINode = node;
            }
            return dentry;
        } catch (org.json.JSONException | IllegalArgumentException e) {
            throw new DaoException(1001, "bad dentry: " + e.getMessage());
        }
    }

    /**
     * Builds a new entry to upload.
     */
    public static class DentryBuilder {

        private final Dentry mDentry = new Dentry();

        public DentryBuilder setName(String name) {
            mDentry.mName = name;
            return this;
        }

        public DentryBuilder setPath(String path) {
            mDentry.mPath = path;
            return this;
        }

        public DentryBuilder setScope(int scope) {
            mDentry.mScope = scope;
            return this;
        }

        public Dentry build() {
            return mDentry;
        }

        public DentryBuilder setDentryId(UUID dentryId) {
            mDentry.mDentryId = dentryId;
            return this;
        }
    }

    /**
     * Uploads as upload(localPath, extendData, context, session, listener, 0, 0, 0): no size limit,
     * default timeouts.
     */
    public void upload(String localPath, ExtendUploadData extendData, Context context, UUID session,
                       IDataProcessListener listener) throws DaoException {
        upload(localPath, extendData, context, session, listener, 0, 0, 0);
    }

    /**
     * Deletes this entry (by its dentry id) from the content service.
     */
    public void delete(UUID session) throws DaoException {
        if (mDentryId == null) {
            throw new DaoException(1000, "no dentry id");
        }
        String uri = "${ContentBaseUrl}dentries/" + mDentryId + (session == null ? "" : "?session=" + session);
        try {
            new ClientResource(uri).delete(String.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /** Downloads as download(localPath, dentry, size, attachment, session, listener, null, null). */
    public static String download(String localPath, Dentry dentry, int size, boolean attachment,
                                  UUID session, IDataProcessListener listener) throws DaoException {
        return download(localPath, dentry, size, attachment, session, listener, null, null);
    }
}
