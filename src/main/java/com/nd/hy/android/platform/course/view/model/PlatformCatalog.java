/*
 * Tree node of a course catalog that Jackson reads from JSON, ignoring unknown keys, and that can
 * travel in a Bundle since it is Serializable; the setters let code build or adjust a tree by
 * hand.
 */
package com.nd.hy.android.platform.course.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * A node of a course catalog: its sub-catalogs and its resources; level 0 is the root and index
 * the position among its siblings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlatformCatalog implements Serializable {

    @JsonProperty
    private String catalogId;

    @JsonProperty
    private String title;

    /**
     * StudyContentFragment does not read this field; it derives row types from how deep a node is
     * nested instead.
     */
    @JsonProperty
    private int level;

    /**
     * Position among siblings as sent; nothing in this class sorts children by it.
     */
    @JsonProperty
    private int index;

    /**
     * Null and empty both mean no sub-catalogs; StudyContentFragment skips null lists.
     */
    @JsonProperty
    private List<PlatformCatalog> children;

    /**
     * Resources listed directly under this node; StudyContentFragment puts them before its
     * children's rows.
     */
    @JsonProperty
    private List<PlatformResource> platformResources;

    public PlatformCatalog() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getCatalogId() {
        return catalogId;
    }

    public int getLevel() {
        return level;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<PlatformCatalog> getChildren() {
        return children;
    }

    public void setChildren(List<PlatformCatalog> children) {
        this.children = children;
    }

    public List<PlatformResource> getPlatformResources() {
        return platformResources;
    }

    public void setPlatformResources(List<PlatformResource> platformResources) {
        this.platformResources = platformResources;
    }
}
