/*
 * Models one video resource as Jackson reads it from JSON: descriptive fields such as title,
 * duration and format, the screenshot settings, ids of linked documents and word lists, and three
 * nested lists. These lists are the files (VideoFileItemV2), the subtitles (SubtitleItemV2) and
 * the linked attachments (LinkAttachmentsItem). Every field carries @JsonProperty, so Jackson
 * binds it by the field name. The class adds no logic, so callers read the parsed tree through the
 * getters and walk the nested lists themselves.
 */
package com.nd.hy.android.platform.course.data.model.deprecated;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.data.model.LinkAttachmentsItem;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 视频对象。
 * 视频对象,值对象
 */
@Deprecated
public class VideoResourceV2 {

    /**
     * hosts列表
     */
    @JsonProperty
    private List<String> hosts;

    /**
     * 关键字
     */
    @JsonProperty
    private String keyword;

    /**
     * 源文件名
     */
    @JsonProperty
    private String sourceFileName;

    /**
     * 视频截图目录
     */
    @JsonProperty
    private String screenshotPath;

    /**
     * 视频标题
     */
    @JsonProperty
    private String title;

    /**
     * 视频时长
     */
    @JsonProperty
    private Integer duration;

    /**
     * 视频id
     */
    @JsonProperty
    private String resourceGuid;

    /**
     * 前端封面
     */
    @JsonProperty
    private String frontCoverUrl;

    /**
     * 视频类型
     */
    @JsonProperty
    private Integer videoType;

    /**
     * 关联的文档id
     */
    @JsonProperty
    private Integer linkDocumentId;

    /**
     * 视频截屏时间间隔
     */
    @JsonProperty
    private Integer screenshotInterval;

    /**
     * 视频格式
     */
    @JsonProperty
    private String format;

    /**
     * 视频关联的附件
     */
    @JsonProperty
    private List<LinkAttachmentsItem> linkAttachments;

    /**
     * 应用id
     */
    @JsonProperty
    private Integer appId;

    /**
     * 默认音频索引
     */
    @JsonProperty
    private Integer defaultAudioIndex;

    /**
     * 资源状态
     */
    @JsonProperty
    private Integer resourceStatus;

    /**
     * 截屏图片的宽度
     */
    @JsonProperty
    private Integer screenshotWidth;

    /**
     * 文件列表
     */
    @JsonProperty
    private List<VideoFileItemV2> files;

    /**
     * 关联的字库id
     */
    @JsonProperty
    private Integer linkWordId;

    /**
     * 截屏图片的高度
     */
    @JsonProperty
    private Integer screenshotHeight;

    /**
     * 字幕列表
     */
    @JsonProperty
    private List<SubtitleItemV2> subtitle;

    /**
     * No-argument constructor, required for Jackson to create the object before setting the
     * fields.
     */
    public VideoResourceV2() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object.
     */
    public List<String> getHosts() {
        return hosts;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getSourceFileName() {
        return sourceFileName;
    }

    public String getScreenshotPath() {
        return screenshotPath;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Duration of the whole resource; each VideoFileItemV2 has its own duration, and no code here
     * checks that the two agree.
     */
    public Integer getDuration() {
        return duration;
    }

    public String getResourceGuid() {
        return resourceGuid;
    }

    public String getFrontCoverUrl() {
        return frontCoverUrl;
    }

    public Integer getVideoType() {
        return videoType;
    }

    public Integer getLinkDocumentId() {
        return linkDocumentId;
    }

    /**
     * Interval, width and height describe the screenshots under screenshotPath; they are read
     * separately and nothing here relates them to one another.
     */
    public Integer getScreenshotInterval() {
        return screenshotInterval;
    }

    public String getFormat() {
        return format;
    }

    public List<LinkAttachmentsItem> getLinkAttachments() {
        return linkAttachments;
    }

    public Integer getAppId() {
        return appId;
    }

    /**
     * Stored as given; nothing here checks that any entry in files has an audioIndex equal to this
     * value.
     */
    public Integer getDefaultAudioIndex() {
        return defaultAudioIndex;
    }

    public Integer getResourceStatus() {
        return resourceStatus;
    }

    public Integer getScreenshotWidth() {
        return screenshotWidth;
    }

    /**
     * Same object as the field, so sorting or filtering it in place also changes this
     * VideoResourceV2.
     */
    public List<VideoFileItemV2> getFiles() {
        return files;
    }

    public Integer getLinkWordId() {
        return linkWordId;
    }

    public Integer getScreenshotHeight() {
        return screenshotHeight;
    }

    /**
     * Returns the subtitle list as stored; it can be null or empty, and nothing here enforces the
     * number of entries whose isDefault is true.
     */
    public List<SubtitleItemV2> getSubtitle() {
        return subtitle;
    }

    /**
     * Stores the caller's list reference without copying, so later changes the caller makes to
     * that list also change this object.
     */
    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSourceFileName(String sourceFileName) {
        this.sourceFileName = sourceFileName;
    }

    public void setScreenshotPath(String screenshotPath) {
        this.screenshotPath = screenshotPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setResourceGuid(String resourceGuid) {
        this.resourceGuid = resourceGuid;
    }

    public void setFrontCoverUrl(String frontCoverUrl) {
        this.frontCoverUrl = frontCoverUrl;
    }

    public void setVideoType(Integer videoType) {
        this.videoType = videoType;
    }

    public void setLinkDocumentId(Integer linkDocumentId) {
        this.linkDocumentId = linkDocumentId;
    }

    public void setScreenshotInterval(Integer screenshotInterval) {
        this.screenshotInterval = screenshotInterval;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setLinkAttachments(List<LinkAttachmentsItem> linkAttachments) {
        this.linkAttachments = linkAttachments;
    }

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public void setDefaultAudioIndex(Integer defaultAudioIndex) {
        this.defaultAudioIndex = defaultAudioIndex;
    }

    public void setResourceStatus(Integer resourceStatus) {
        this.resourceStatus = resourceStatus;
    }

    public void setScreenshotWidth(Integer screenshotWidth) {
        this.screenshotWidth = screenshotWidth;
    }

    /**
     * Keeps the given list reference, as the other list setters do.
     */
    public void setFiles(List<VideoFileItemV2> files) {
        this.files = files;
    }

    public void setLinkWordId(Integer linkWordId) {
        this.linkWordId = linkWordId;
    }

    public void setScreenshotHeight(Integer screenshotHeight) {
        this.screenshotHeight = screenshotHeight;
    }

    public void setSubtitle(List<SubtitleItemV2> subtitle) {
        this.subtitle = subtitle;
    }
}
