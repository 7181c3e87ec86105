/*
 * Stores area rows, each with a parent id, its own area id and a name, in the ActiveAndroid table
 * AreaInfo keyed by _id, with plain getters and setters.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 对应省市区Area表实体
 */
@Table(name = "AreaInfo", id = "_id")
public class AreaInfo extends Model {

    /**
     * All three columns start as null, so a row saved before the setters run stores nulls.
     */
    @Column(name = "parentId")
    private String parentId = null;

    @Column(name = "areaId")
    private String areaId = null;

    @Column(name = "areaName")
    private String areaName = null;

    public AreaInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    public void setParentId(String parentId) {

        this.parentId = parentId;
    }

    public void setAreaId(String id) {

        this.areaId = id;
    }

    public void setAreaName(String areaName) {

        this.areaName = areaName;
    }

    public String getParentId() {

        return parentId;
    }

    public String getAreaId() {

        return areaId;
    }

    public String getAreaName() {

        return areaName;
    }

}
