/*
 * Immutable NodeItem that stores a node id, a node name, an object id and the user's sequence in
 * that node, all set once by the constructor and returned unchanged by the interface getters.
 */
package com.nd.social3.org.internal.bean;

import com.nd.social3.org.NodeItem;

/**
 * A node a user belongs to, with the user's order in it.
 */
public class NodeItemInternal implements NodeItem {

    private final long mNodeId;
    private final String mNodeName;
    private final long mObjId;
    private final int mUserSeq;

    public NodeItemInternal(long nodeId, String nodeName, long objId, int userSeq) {
        mNodeId = nodeId;
        mNodeName = nodeName;
        mObjId = objId;
        mUserSeq = userSeq;
    }

    @Override
    public long getNodeId() {
        return mNodeId;
    }

    @Override
    public String getNodeName() {
        return mNodeName;
    }

    @Override
    public long getObjId() {
        return mObjId;
    }

    @Override
    public int getUserSeq() {
        return mUserSeq;
    }
}
