/*
 * Immutable record of an organisation node whose constructor sets every value: ids, several name
 * forms, extra info, a sequence number, a node type and an org flag. Nothing here converts or
 * checks these values.
 */
package com.nd.social3.org.internal.bean;

import java.util.Map;

/**
 * An organisation or one of its nodes, as the org module keeps it.
 */
public class NodeInfoInternal {

    private final long mNodeId;
    private final long mInstId;
    private final long mParentId;
    private final long mObjId;
    private final String mNodeName;
    private final String mNodeAlias;
    private final String mNodeNameShort;
    private final String mNodeNameFull;
    /**
     * The map is stored by reference, so later changes the caller makes to it show here.
     */
    private final Map<String, Object> mExtInfo;
    private final long mSeq;
    private final String mNodeType;
    /**
     * An int rather than a boolean; the constructor stores whatever number it is given.
     */
    private final int mIsOrg;

    public NodeInfoInternal(long nodeId, long instId, long parentId, long objId, String nodeName, String nodeAlias,
                            String nodeNameShort, String nodeNameFull, Map<String, Object> extInfo, long seq,
                            String nodeType, int isOrg) {
        mNodeId = nodeId;
        mInstId = instId;
        mParentId = parentId;
        mObjId = objId;
        mNodeName = nodeName;
        mNodeAlias = nodeAlias;
        mNodeNameShort = nodeNameShort;
        mNodeNameFull = nodeNameFull;
        mExtInfo = extInfo;
        mSeq = seq;
        mNodeType = nodeType;
        mIsOrg = isOrg;
    }
}
