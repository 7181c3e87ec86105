/*
 * Jackson-bound description of a document resource. It holds the hosts, names, GUID, play format,
 * page count and size, status and type codes, the file list as DocFileItem objects, and the
 * attachments as a raw list. The class has only getters and setters, and no field is derived from
 * another.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class DocumentResource {


    public DocumentResource() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonProperty
    private List<String> hosts;

    @JsonProperty
    private String sourceFileName;

    @JsonProperty
    private String title;

    @JsonProperty
    private String resourceGuid;

    @JsonProperty
    private String playFormat;

    /**
     * Raw List, so Jackson does not bind the entries to LinkAttachmentsItem. Each JSON object
     * becomes a Map (a LinkedHashMap under default settings), and the reader has to convert it.
     */
    @JsonProperty
    private List linkAttachments;

    @JsonProperty
    private Integer appId;

    /**
     * Numeric fields are boxed throughout, so a key absent from the JSON leaves null. Unboxing
     * such a getter result into an int throws NullPointerException.
     */
    @JsonProperty
    private Integer pageCount;

    @JsonProperty
    private Integer resourceStatus;

    @JsonProperty
    private Integer pageWidth;

    @JsonProperty
    private Integer pageHeight;

    @JsonProperty
    private List<DocFileItem> files;

    @JsonProperty
    private String showType;

    @JsonProperty
    private Integer documentType;

    public List<String> getHosts() {
        return hosts;
    }

    public String getSourceFileName() {
        return sourceFileName;
    }

    public String getTitle() {
        return title;
    }

    public String getResourceGuid() {
        return resourceGuid;
    }

    public String getPlayFormat() {
        return playFormat;
    }

    public List getLinkAttachments() {
        return linkAttachments;
    }

    public Integer getAppId() {
        return appId;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public Integer getResourceStatus() {
        return resourceStatus;
    }

    public Integer getPageHeight() {
        return pageHeight;
    }

    public Integer getPageWidth() {
        return pageWidth;
    }

    public List<DocFileItem> getFiles() {
        return files;
    }

    public String getShowType() {
        return showType;
    }

    public Integer getDocumentType() {
        return documentType;
    }

    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    public void setSourceFileName(String sourceFileName) {
        this.sourceFileName = sourceFileName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setResourceGuid(String resourceGuid) {
        this.resourceGuid = resourceGuid;
    }

    public void setPlayFormat(String playFormat) {
        this.playFormat = playFormat;
    }

    public void setLinkAttachments(List linkAttachments) {
        this.linkAttachments = linkAttachments;
    }

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public void setResourceStatus(Integer resourceStatus) {
        this.resourceStatus = resourceStatus;
    }

    public void setPageHeight(Integer pageHeight) {
        this.pageHeight = pageHeight;
    }

    public void setPageWidth(Integer pageWidth) {
        this.pageWidth = pageWidth;
    }

    public void setFiles(List<DocFileItem> files) {
        this.files = files;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setDocumentType(Integer documentType) {
        this.documentType = documentType;
    }


}
