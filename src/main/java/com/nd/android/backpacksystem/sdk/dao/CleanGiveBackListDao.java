/*
 * Sends a DELETE to the givebacklist endpoint for one item type, building the URL lazily from the
 * configured environment base.
 */
package com.nd.android.backpacksystem.sdk.dao;

import android.text.TextUtils;

import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

public class CleanGiveBackListDao extends LoggableRestDao {

    private String mUrl;

    public CleanGiveBackListDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // Caches the full URL on first use. The ${item_type_id} placeholder is filled from the map
        // key of the same name that cleanGiveBackList passes to delete.
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = BackpackSdkConfig.getEnvironmentUrl() +
                "/c/flower/givebacklist/${item_type_id}";
        }

        return mUrl;
    }

    public void cleanGiveBackList(String itemTypeId) throws DaoException {
        Map<String, String> data = new HashMap<>();
        data.put("item_type_id", itemTypeId);

        super.delete(data);
    }

}
