// Stand-in for the maker's emotion library (com.nd.android.sdp.im.common.emotion.library), not served by any registry.
package com.nd.android.sdp.im.common.emotion.library.bean;

/**
 * An installed emotion package and its place in the emotion panel.
 */
public class OrderedGroup {

    private final Object mGroup;
    private String mId;
    private int mOrder;
    private String mFilePath;
    private String mUid;
    private String mEnv;

    /** @param group the loaded emotion group, or null for one read from the installed list */
    public OrderedGroup(Object group) {
        mGroup = group;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public void setEnv(String env) {
        mEnv = env;
    }
}
