// Stand-in for the maker's UC account client (com.nd.smartcan.accountclient), not served by any registry.
package com.nd.smartcan.accountclient.core;

import java.util.HashMap;
import java.util.Map;

/**
 * A node (department) of an organisation.
 */
public class OrgNode {

    private final Organization mOrganization;
    private final long mNodeId;
    private final long mParentId;
    private final String mNodeName;
    private final Map<String, Object> mNodeExInfo = new HashMap<>();
    private final Map<String, Object> mAdditionalProperties = new HashMap<>();

    public OrgNode(Organization organization, long nodeId, long parentId, String nodeName) {
        mOrganization = organization;
        mNodeId = nodeId;
        mParentId = parentId;
        mNodeName = nodeName;
    }

    public Organization getOrgnization() {
        return mOrganization;
    }

    public long getOrgId() {
        return mOrganization == null ? 0 : mOrganization.getOrgId();
    }

    public long getNodeId() {
        return mNodeId;
    }

    public long getParentId() {
        return mParentId;
    }

    public String getNodeName() {
        return mNodeName;
    }

    public Map<String, Object> getNodeExInfo() {
        return mNodeExInfo;
    }

    public Map<String, Object> getOrgExinfo() {
        return mOrganization == null ? new HashMap<String, Object>() : mOrganization.getOrgExinfo();
    }

    public Map<String, Object> getAdditionalProperties() {
        return mAdditionalProperties;
    }
}
