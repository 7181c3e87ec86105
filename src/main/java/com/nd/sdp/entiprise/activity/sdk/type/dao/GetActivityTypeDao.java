/*
 * Sends a paged GET to the activityTypes resource under the configured base URL and returns a
 * GetActivityTypeResult. The flag and paging values are fixed at construction, and each call to
 * get sends those same values.
 */
package com.nd.sdp.entiprise.activity.sdk.type.dao;

import com.nd.sdf.activity.ActSdkCfg;
import com.nd.sdp.entiprise.activity.sdk.type.model.GetActivityTypeResult;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;

/**
 * 获取活动类型
 *
 */
public class GetActivityTypeDao extends RestDao<GetActivityTypeResult> {
    @Override
    protected String getResourceUri() {
        // Each ${...} placeholder name here matches one key that get puts into the parameter map.
        return ActSdkCfg.getInstance().getBaseUrl() + "activityTypes?$offset=${offset}&$limit=${limit}&$count=${count}";
    }

    private final boolean mCount;
    private final int mOffset;
    private final int mLimit;

    public GetActivityTypeDao(boolean pCount, int pOffset, int pLimit) {
        mCount = pCount;
        mOffset = pOffset;
        mLimit = pLimit;
    }

    /**
     * For example, new GetActivityTypeDao(true, 20, 10) puts limit 10, offset 20 and count true
     * into the map; insertion order into the HashMap does not matter.
     */
    public GetActivityTypeResult get() throws DaoException {
        HashMap<String, Object> param = new HashMap<>();

        param.put("limit", mLimit);
        param.put("offset", mOffset);
        param.put("count", mCount);

        return super.get(param);
    }
}
