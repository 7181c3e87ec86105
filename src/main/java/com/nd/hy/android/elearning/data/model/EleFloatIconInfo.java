/*
 * Holds the settings of one configured floating button, filled by Jackson from snake-case fields
 * such as cmp_url and icon_url. It has getters only and no setters, so values arrive solely
 * through deserialization into the annotated private fields.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Description :配置的浮动按钮资源对象
 */
public class EleFloatIconInfo {

    @JsonProperty("cmp_url")
    private String cmpUrl;//组件地址

    @JsonProperty("icon_after_url")
    private String iconAfterUrl;

    @JsonProperty("web_url")
    private String webUrl;

    @JsonProperty("name")
    private String name;//名称

    @JsonProperty("icon_url")
    private String iconUrl;//图标url

    @JsonProperty("activity_type")
    private Integer activityType;//活动类型

    public EleFloatIconInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getCmpUrl() {
        return cmpUrl;
    }

    public String getIconAfterUrl() {
        return iconAfterUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Integer getActivityType() {
        return activityType;
    }

    /**
     * showType is declared after its getter. Jackson maps by annotation, not by position, so the
     * field is still filled from show_type.
     */
    public Integer getShowType() {
        return showType;
    }

    @JsonProperty("show_type")
    private Integer showType;//显示类型


}
