// Stand-in for the video SDK's models (com.nd.hy.android.video.core.model), a package the first commit holds no
// file of and no registry serves.
package com.nd.hy.android.video.core.model;

import java.io.Serializable;

/**
 * One playable address of a video: its container type, quality, length and the position to resume at.
 */
public class Video implements Serializable {

    /** Container type, named as in the supported-type settings ("f4v,flv,mp4,mp3"). */
    public enum Type {
        Mp4("mp4"), f4v("f4v"), flv("flv"), mp3("mp3"), unknown("unknown");

        private final String typeName;

        Type(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeName() {
            return typeName;
        }
    }

    /** Whether the resume position was saved automatically or set by the player (e.g. after an error). */
    public enum LastPositionType {
        Auto, Manual
    }

    private String videoId;
    private String title;
    private String videoUrl;
    private Type type = Type.unknown;
    private Quality quality = Quality.Standard;
    private long length;
    private long lastPosition;
    private long lastPostitionBack;
    private LastPositionType lastPositionType = LastPositionType.Auto;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Quality getQuality() {
        return quality;
    }

    public void setQuality(Quality quality) {
        this.quality = quality;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getLastPosition() {
        return lastPosition;
    }

    /** Sets the resume position; the previous one is kept as the back-up position. */
    public void setLastPosition(long lastPosition) {
        this.lastPostitionBack = this.lastPosition;
        this.lastPosition = lastPosition;
    }

    public long getLastPostitionBack() {
        return lastPostitionBack;
    }

    public LastPositionType getLastPositionType() {
        return lastPositionType;
    }

    public void setLastPositionType(LastPositionType lastPositionType) {
        this.lastPositionType = lastPositionType;
    }

    private HwAcceleration hwAcceleration = HwAcceleration.HW_ACCELERATION_AUTOMATIC;
    private final java.util.HashMap<String, Boolean> booleans = new java.util.HashMap<>();

    public HwAcceleration getHwAcceleration() {
        return hwAcceleration;
    }

    public void setHwAcceleration(HwAcceleration hwAcceleration) {
        this.hwAcceleration = hwAcceleration;
    }

    /** Keeps a flag the host attaches to this video (e.g. "isLocalFile", "has_next_resource"). */
    public void putBoolean(String key, boolean value) {
        booleans.put(key, value);
    }

    /** The flag put under key, false when none was put. */
    public boolean getBoolean(String key) {
        Boolean value = booleans.get(key);
        return value != null && value;
    }
}
