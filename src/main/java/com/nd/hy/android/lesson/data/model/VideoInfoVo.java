/*
 * Models one locally stored video resource as a DBFlow BaseModel, so an instance can insert,
 * update or load its own row. Scalar fields map one-to-one to the columns named in
 * VideoInfoVo_Table. The four list fields become JSON strings on write and turn back into lists on
 * read through the nested converter classes. Each converter subclass fixes its element type with a
 * Gson TypeToken and leaves the Gson work to the shared JsonListConverter. Values such as
 * currentPos, drawablePos and the report status and interval are plain columns, so they persist
 * with the row.
 */
package com.nd.hy.android.lesson.data.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.hy.android.lesson.data.serializable.AttachmentVo;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.lang.reflect.Type;
import java.util.List;

/**
 * A video resource of a lesson as kept in the video_info_vo table, keyed by user, business course,
 * resource and uuid; its file, subtitle, url and attachment lists are stored as JSON text.
 */
public class VideoInfoVo extends BaseModel {

    private String userId;
    private String businessCourseId;
    private String resourceId;
    private String uuid;
    private String title;
    private int type;
    private int defaultAudioIndex;
    private int resourceStatus;
    private int duration;
    private String frontCoverUrl;
    private String linkDocumentId;
    private String linkWordId;
    /**
     * Stored in the files column as JSON text through VideoFileVoListConverter; subtitles,
     * attachments and urls follow the same pattern with their own converters.
     */
    private List<VideoFileVo> files;
    private List<VideoSubTitleVo> subtitles;
    private List<AttachmentVo> attachments;
    private List<VideoUrlVo> urls;
    private int currentPos;
    /**
     * Maps to the column named drawable in VideoInfoVo_Table, without the is prefix.
     */
    private boolean isDrawable;
    private int drawablePos;
    private int videoReportStatus;
    private int videoReportInterval;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBusinessCourseId() {
        return businessCourseId;
    }

    public void setBusinessCourseId(String businessCourseId) {
        this.businessCourseId = businessCourseId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDefaultAudioIndex() {
        return defaultAudioIndex;
    }

    public void setDefaultAudioIndex(int defaultAudioIndex) {
        this.defaultAudioIndex = defaultAudioIndex;
    }

    public int getResourceStatus() {
        return resourceStatus;
    }

    public void setResourceStatus(int resourceStatus) {
        this.resourceStatus = resourceStatus;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFrontCoverUrl() {
        return frontCoverUrl;
    }

    public void setFrontCoverUrl(String frontCoverUrl) {
        this.frontCoverUrl = frontCoverUrl;
    }

    public String getLinkDocumentId() {
        return linkDocumentId;
    }

    public void setLinkDocumentId(String linkDocumentId) {
        this.linkDocumentId = linkDocumentId;
    }

    public String getLinkWordId() {
        return linkWordId;
    }

    public void setLinkWordId(String linkWordId) {
        this.linkWordId = linkWordId;
    }

    public List<VideoFileVo> getFiles() {
        return files;
    }

    public void setFiles(List<VideoFileVo> files) {
        this.files = files;
    }

    public List<VideoSubTitleVo> getSubtitles() {
        return subtitles;
    }

    public void setSubtitles(List<VideoSubTitleVo> subtitles) {
        this.subtitles = subtitles;
    }

    public List<AttachmentVo> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentVo> attachments) {
        this.attachments = attachments;
    }

    public List<VideoUrlVo> getUrls() {
        return urls;
    }

    public void setUrls(List<VideoUrlVo> urls) {
        this.urls = urls;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    public boolean getIsDrawable() {
        return isDrawable;
    }

    public void setIsDrawable(boolean isDrawable) {
        this.isDrawable = isDrawable;
    }

    public int getDrawablePos() {
        return drawablePos;
    }

    public void setDrawablePos(int drawablePos) {
        this.drawablePos = drawablePos;
    }

    public int getVideoReportStatus() {
        return videoReportStatus;
    }

    public void setVideoReportStatus(int videoReportStatus) {
        this.videoReportStatus = videoReportStatus;
    }

    public int getVideoReportInterval() {
        return videoReportInterval;
    }

    public void setVideoReportInterval(int videoReportInterval) {
        this.videoReportInterval = videoReportInterval;
    }

    /** A list column kept as JSON text. */
    static class JsonListConverter<E> extends TypeConverter<String, List<E>> {
        /**
         * Holds the full generic list type, such as List<VideoFileVo>. A plain class would lose
         * the element type to erasure, and Gson would not know what objects to build.
         */
        private final Type mType;

        JsonListConverter(Type type) {
            mType = type;
        }

        @Override
        public String getDBValue(List<E> model) {
            // Serializes the whole list with mType, so the stored text is a JSON array whose
            // elements follow that type's fields. A new Gson is made on each call, so nothing is
            // shared between calls or threads.
            return new Gson().toJson(model, mType);
        }

        @Override
        public List<E> getModelValue(String data) {
            // Parses the stored text back with the same mType, so the result is a list of the
            // element class. A null column value gives null, since Gson returns null for null
            // input.
            return new Gson().fromJson(data, mType);
        }
    }

    public static class VideoFileVo {

        public static class VideoFileVoListConverter extends JsonListConverter<VideoFileVo> {
            public VideoFileVoListConverter() {
                // The anonymous TypeToken subclass captures List<VideoFileVo> at runtime, and the
                // public no-argument constructor lets the converter be created without being told
                // the type.
                super(new TypeToken<List<VideoFileVo>>() {
                }.getType());
            }
        }
    }

    public static class VideoSubTitleVo {

        public static class VideoSubTitleVoListConverter extends JsonListConverter<VideoSubTitleVo> {
            public VideoSubTitleVoListConverter() {
                // Same pattern for subtitles: the token fixes List<VideoSubTitleVo> as the type
                // Gson reads and writes.
                super(new TypeToken<List<VideoSubTitleVo>>() {
                }.getType());
            }
        }
    }

    public static class VideoUrlVo {

        public static class VideoUrlVoListConverter extends JsonListConverter<VideoUrlVo> {
            public VideoUrlVoListConverter() {
                // Same pattern for urls, with List<VideoUrlVo> as the stored type.
                super(new TypeToken<List<VideoUrlVo>>() {
                }.getType());
            }
        }
    }
}
