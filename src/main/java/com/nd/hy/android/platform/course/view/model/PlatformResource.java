/*
 * Plain data holder filled by Jackson or by its setters and passed between screens as a
 * Serializable; formatLength is its only logic, turning length into catalog text according to
 * type.
 */
package com.nd.hy.android.platform.course.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * One resource of a course catalog (video, document, exercise ...) as the course platform shows
 * and plays it. It travels in bundles (Serializable) and as JSON (Jackson).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlatformResource implements Serializable {

    @JsonProperty
    private String resourceId;

    @JsonProperty
    private String catalogId;

    @JsonProperty
    private String title;

    @JsonProperty
    private String subTitle;

    @JsonProperty
    private String parentTitle;

    @JsonProperty
    private ResourceType type;

    @JsonProperty
    private ResourceStatus status;

    /**
     * Play length (ms) of a video, page count of a document, size of an exercise or paper.
     */
    @JsonProperty
    private long length;

    /**
     * Read through isHasNextResource; only Jackson sets it, as the class has no setter for it.
     */
    @JsonProperty
    private boolean hasNextResource;

    /**
     * Starts non-null for new objects, though a JSON null or the caller can replace it; ExtendData
     * has to be Serializable too, or serializing the resource fails.
     */
    @JsonProperty
    private ExtendData exData = new ExtendData();

    public PlatformResource() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getCatalogId() {
        return catalogId;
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

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public ResourceType getType() {
        return type;
    }

    public void setType(ResourceType type) {
        this.type = type;
    }

    public void setStatus(ResourceStatus status) {
        this.status = status;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public boolean isHasNextResource() {
        return hasNextResource;
    }

    public ExtendData getExData() {
        return exData;
    }

    public ResourceStatus getStatus() {
        return status;
    }

    /**
     * The length as shown in the catalog: a video as h:mm:ss or mm:ss, anything else as the
     * number itself.
     */
    public String formatLength() {
        // A null type also takes this branch, so only VIDEO gets a time format.
        if (type != ResourceType.VIDEO) {
            return String.valueOf(length);
        }
        // Integer division drops the milliseconds, for example 65999 ms becomes 65 s.
        long seconds = length / 1000;
        long hours = seconds / 3600;
        // Example: 3725000 ms is 3725 s and hours 1, so 1:02:05; 65000 ms is 65 s and hours 0, so
        // 01:05. The short form needs no % 60 on the minutes because under an hour they stay below
        // 60, and Locale.US keeps ASCII digits whatever the device locale.
        return hours > 0
                ? String.format(java.util.Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
