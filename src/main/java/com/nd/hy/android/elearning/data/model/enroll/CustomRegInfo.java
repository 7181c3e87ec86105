/*
 * Carries one custom enrollment field definition, bound from JSON by Jackson and Serializable so
 * it can be passed whole. Getters only, so values come from deserialization.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;

/**
 * 自定义报名字段信息
 */

public class CustomRegInfo implements Serializable {

    // 自定义组件ID
    @JsonProperty("id")
    private int id;

    // 组件类型
    @JsonProperty("ctrl_type")
    private int ctrlType;

    // 组件名称
    @JsonProperty("field_name")
    private String fieldName;

    // 控件内的提示文本
    @JsonProperty("hint")
    private String hint;

    // 是否必填,true-必填，false-非必填
    @JsonProperty("is_require")
    private boolean isRequire = false;

    // 属性字段
    @JsonProperty("properties")
    private String propertiesString;

    public CustomRegInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getId() {

        return id;
    }

    public int getCtrlType() {

        return ctrlType;
    }

    public String getFieldName() {

        return fieldName;
    }

    public String getHint() {

        return hint;
    }

    public boolean isRequire() {

        return isRequire;
    }

    public String getPropertiesString() {

        return propertiesString;
    }
}
