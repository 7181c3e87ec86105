/*
 * Fetches the area tree rooted at one area id, passed in at construction, by sending a GET to the
 * base URL plus /areas/{id}/trees and returning the root AreaTreeNode.
 */
package com.nd.sdp.entiprise.activity.sdk.area.tree;

import com.nd.sdf.activity.ActSdkCfg;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;

public class GetAreaTree extends RestDao<AreaTreeNode> {
    private final long mAreaId;

    public GetAreaTree(long pAreaId) {
        mAreaId = pAreaId;
    }

    @Override
    protected String getResourceUri() {
        return ActSdkCfg.getInstance().getBaseUrl() + "/areas/${area_id}/trees";
    }

    public AreaTreeNode get() throws DaoException {
        HashMap<String, Object> param = new HashMap<>();

        // The key matches the ${area_id} placeholder in the resource URI.
        param.put("area_id", mAreaId);

        return super.get(param);
    }
}
