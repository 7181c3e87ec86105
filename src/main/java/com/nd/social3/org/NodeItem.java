package com.nd.social3.org;

/**
 * 节点简要信息
 */
public interface NodeItem {
    /**
     * 节点ID
     */
    long getNodeId();

    /**
     * 节点名称
     */
    String getNodeName();

    /**
     * 对象ID，用户ID
     */
    long getObjId();

    /**
     * 用户序号
     */
    int getUserSeq();
}
