/*
 * Bundles a project's optional enrollment fields and its custom enrollment fields, as read from
 * JSON. Setters let either list be replaced after binding; a missing key leaves its list null.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.List;

/**
 * 项目的报名字段及自定义报名信息
 */

public class RegFieldsResult implements Serializable {

    // 项目可选的报名信息字段列表
    @JsonProperty("project_optional_field_list")
    private List<FieldInfo> fieldList;

    // 自定义报名信息列表
    @JsonProperty("project_custom_reg_info_list")
    private List<CustomRegInfo> customRegInfoList;

    public RegFieldsResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<FieldInfo> getFieldList() {

        return fieldList;
    }

    public List<CustomRegInfo> getCustomRegInfoList() {

        return customRegInfoList;
    }

    public void setFieldList(List<FieldInfo> fieldList) {

        this.fieldList = fieldList;
    }

    public void setCustomRegInfoList(List<CustomRegInfo> customRegInfoList) {

        this.customRegInfoList = customRegInfoList;
    }
}
