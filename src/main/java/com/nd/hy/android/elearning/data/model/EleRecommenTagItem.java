/*
 * Carries one recommended tag as received from JSON, with getters only. Jackson uses the
 * no-argument constructor, which it needs because no creator is annotated. The five-argument
 * constructor builds a tag in code from id, title, link sort type, catalog id and channel.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Like the other models, this class is Serializable. Every field is a wrapper or a String
 * and is null when absent.
 */
public class EleRecommenTagItem implements Serializable {

    @JsonProperty("id")
    private String id;//id

    @JsonProperty("title")
    private String title;//标签名称　

    @JsonProperty("tag_store_object_id")
    private Integer tagStoreObjectId;//标签

    /**
     * Only stored here; nothing in this class orders tags by it.
     */
    @JsonProperty("sort_number")
    private Integer sortNumber;//显示顺序

    /**
     * Kept as the raw string from the response; it is not parsed into a date.
     */
    @JsonProperty("update_time")
    private String updateTime;//更新时间

    @JsonProperty("status")
    private Integer status;//状态

    @JsonProperty("link_sort_type")
    private Integer linkSortType;//排序类型

    @JsonProperty("project_id")
    private Integer projectId;//项目id

    @JsonProperty("channel")
    private String channel;//领域

    @JsonProperty("project_catalog_id")
    private Integer projectCatalogId;//类型id

    @JsonProperty("tag_url")
    private String tagUrl;//标签url

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTagStoreObjectId() {
        return tagStoreObjectId;
    }

    public Integer getSortNumber() {
        return sortNumber;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getLinkSortType() {
        return linkSortType;
    }

    public Integer getProjectId() {
        return projectId;
    }

    public String getChannel() {
        return channel;
    }

    public Integer getProjectCatalogId() {
        return projectCatalogId;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public EleRecommenTagItem(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Leaves tagStoreObjectId, sortNumber, updateTime, status, projectId and tagUrl null, so code
     * that reads them from a tag built this way must expect null.
     */
    public EleRecommenTagItem(String id,String title,Integer linkSortType,Integer projectCatalogId,String channel){
        this.id = id;
        this.title = title;
        this.linkSortType = linkSortType;
        this.projectCatalogId = projectCatalogId;
        this.channel = channel;
    }
}
