/*
 * Carries a parsed area list. Jackson fills the province, city and district lists and the version
 * from JSON, and callers only read them, as there are no setters. A missing list key leaves that
 * list null, and a missing version leaves 0.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.List;

/**
 * 地址列表结果
 */

public class AreaInfoResult implements Serializable{

    @JsonProperty("prov")
    private List<AreaInfoSvr> provSvrList;

    @JsonProperty("city")
    private List<AreaInfoSvr> citySvrList;

    @JsonProperty("dist")
    private List<AreaInfoSvr> distSvrList;

    @JsonProperty("version")
    private long version = 0;

    public AreaInfoResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<AreaInfoSvr> getProvSvrList() {
        return provSvrList;
    }

    public List<AreaInfoSvr> getCitySvrList() {
        return citySvrList;
    }

    public List<AreaInfoSvr> getDistSvrList() {
        return distSvrList;
    }

    public long getVersion() {
        return version;
    }
}
