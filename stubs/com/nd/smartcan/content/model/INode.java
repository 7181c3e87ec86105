// Stand-in for the maker's content-service SDK (com.nd.smartcan.content), not served by any registry.
package com.nd.smartcan.content.model;

import java.util.Map;
import java.util.UUID;

/**
 * The stored file content behind one or more entries.
 */
public class INode {

    private UUID mINodeId;
    private String mMd5;
    private long mCreateAt;
    private String mExt;
    private String mIP;
    private int mLinks;
    private Map<String, Object> mMeta;
    private String mMIME;
    private long mSize;

    public void setINodeId(UUID iNodeId) {
        mINodeId = iNodeId;
    }

    public void setMd5(String md5) {
        mMd5 = md5;
    }

    public void setCreateAt(long createAt) {
        mCreateAt = createAt;
    }

    public void setExt(String ext) {
        mExt = ext;
    }

    public void setIP(String ip) {
        mIP = ip;
    }

    public void setLinks(int links) {
        mLinks = links;
    }

    public void setMeta(Map<String, Object> meta) {
        mMeta = meta;
    }

    public void setMIME(String mime) {
        mMIME = mime;
    }

    public void setSize(long size) {
        mSize = size;
    }

    public long getSize() {
        return mSize;
    }

    public String getMd5() {
        return mMd5;
    }
}
