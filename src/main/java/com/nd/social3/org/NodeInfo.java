package com.nd.social3.org;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * 节点信息
 * <p>这里描述的节点是与用户无关的概念，用来描述组织结构
 */
public interface NodeInfo {

    /**
     * 实例ID
     *
     * @return
     */
    long getInstId();

    /**
     * 节点ID
     *
     * @return
     */
    long getNodeId();

    /**
     * 对象ID，组织ID或用户ID
     * <ol>
     * <li>当节点为组织或部门时，返回组织ID，节点ID == objId</li>
     * <li>当节点为用户时，返回用户ID</li>
     * </ol>
     *
     * @return
     */
    long getObjId();

    /**
     * 父节点ID，组织结构中的上级节点
     *
     * @return
     */
    long getParentId();

    /**
     * 节点类型。
     *
     * @return 返回*TYPE*常量中的一个
     */
    String getNodeType();

    /**
     * 节点类型代码
     *
     * @deprecated 已废弃
     */
    @Deprecated
    String getTypeCode();

    /**
     * 前台显示用名字
     *
     * @return
     */
    String getNodeName();

    /**
     * 节点别名
     *
     * @return
     */
    String getNodeAlias();

    /**
     * 节点名称拼音，以下同{@link #getNodeName()}的含义
     *
     * @return {@link #getNodeName()}的拼音
     */
    String getNodeNamePinyin();

    String getNodeNamePy();

    /**
     * 得到节点序号
     *
     * @return
     */
    long getSeq();

    /**
     * 得到节点扩展属性
     *
     * @return
     */
    Map<String, Object> getExtInfo();

    /**
     * Returns IS_ORG or IS_OTHER, matching TYPE_ORG or the other types from getNodeType.
     */
    int isOrg();

    /**
     * 节点类型，有ORG, DEPT和其他类型，DEPT已废弃
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface NodeInfoType {
    }

    /**
     * Values returned by isOrg.
     */
    @SuppressWarnings("unused")
    int IS_OTHER = 0, IS_ORG = 1;
    /**
     * Values returned by getNodeType; an empty string means a node that is not an organization.
     */
    @SuppressWarnings("unused")
    String TYPE_OTHER = "", TYPE_ORG = "ORG";
    @Deprecated
    String TYPE_DEPT = "DEPT";
}
