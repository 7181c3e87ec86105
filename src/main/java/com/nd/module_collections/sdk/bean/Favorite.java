/*
 * Models one saved favorite: its identity, source, tags, timestamps and a nested Content. It also
 * holds UI-only state (isChecked, progress, state), which Jackson ignores and the Parcel skips.
 * Jackson maps the snake_case keys directly onto the public fields, while the getters and setters
 * expose some of them under camelCase names. writeToParcel and FavoriteCreator.createFavorite form
 * one Parcel round trip. getDentryId and getDentryIdString pick which Content field holds the
 * stored file's identifier, based on content_type as mapped by ContentType.
 */
package com.nd.module_collections.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.UUID;

/**
 * Unknown JSON keys are ignored on input, and null fields are left out of JSON output.
 */
@JsonIgnoreProperties( ignoreUnknown = true )
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Favorite implements Parcelable {

    /**
     * 收藏的标题
     */
    @JsonProperty("title")
    public String title;
    /**
     * 收藏的来源类型
     */
    @JsonProperty("source")
    public String source;
    /**
     * 收藏的来源id
     */
    @JsonProperty("source_id")
    public String source_id;

    /**
     * 收藏的图标地址
     */
    @JsonProperty("icon")
    public String icon;


    /**
     * 收藏的id
     */
    @JsonProperty("fav_id")
    public String fav_id;

    /**
     * 收藏的分类标签
     */
    @JsonProperty("tags")
    @JsonDeserialize(contentAs = String.class)
    public List<String> tags;

    /**
     * 收藏内容的类型
     */
    @JsonProperty("content_type")
    public String content_type;

    /**
     * 收藏的内容
     */
    @JsonProperty("content")
    @JsonDeserialize(contentAs = Content.class)
    public Content content;

    /**
     * 加入时间
     */
    @JsonProperty("create_time")
    public String create_time;

    /**
     * 更新时间
     */
    @JsonProperty("update_time")
    public String update_time;

    /**
     * 是否处于被选中状态
     */
    @JsonIgnore
    public boolean isChecked = false;

    /**
     * 下载/上传进度
     */
    @JsonIgnore
    public int progress = 0;


    /**
     * 状态
     */
    @JsonIgnore
    public int state = 0;

    /**
     * Both Jackson and FavoriteCreator build instances through this no-argument constructor.
     */
    public Favorite() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceId() {
        return source_id;
    }

    public void setSourceId(String id) {
        source_id = id;
    }


    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * fav_id has a getter but no setter here; it is filled from JSON or by FavoriteCreator.
     */
    public String getFavId() {
        return fav_id;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ten fields go into the Parcel: isChecked, progress and state are not written and come back
     * as their defaults after unparcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fav_id);
        dest.writeString(title);
        dest.writeString(icon);
        // Order is fav_id, title, icon, content, content_type, tags, source, source_id,
        // create_time, update_time; FavoriteCreator reads in the same order.
        dest.writeParcelable(content, flags);
        dest.writeString(content_type);
        dest.writeStringList(tags);
        dest.writeString(source);
        dest.writeString(source_id);
        dest.writeString(create_time);
        dest.writeString(update_time);
    }

    /**
     * Android's Parcel finds this field by the name CREATOR when rebuilding Favorite objects
     * through FavoriteCreator.
     */
    public static final Creator<Favorite> CREATOR = new FavoriteCreator();

    /**
     * Returns null when content is null, when content_type maps to none of IMAGE, VIDEO, AUDIO or
     * FILE, or when the matching field is null or empty. Otherwise it parses that field with
     * UUID.fromString, which throws IllegalArgumentException if the text is not in UUID form. For
     * example, when the type is VIDEO, only content.video is read, and a string produced by
     * UUID.randomUUID().toString() there becomes the result.
     */
    public static UUID getDentryId(Favorite favorite) {
        UUID id = null;
        if (favorite.content != null) {

            // The switch needs ContentType.getTypeByString to return a non-null constant, because
            // switching on a null enum throws NullPointerException.
            switch (ContentType.getTypeByString(favorite.content_type)) {
                case IMAGE:
                    if (!TextUtils.isEmpty(favorite.content.image)) {
                        id = UUID.fromString(favorite.content.image);
                    }
                    break;

                case VIDEO:
                    if (!TextUtils.isEmpty(favorite.content.video)) {
                        id = UUID.fromString(favorite.content.video);
                    }
                    break;
                case AUDIO:
                    if (!TextUtils.isEmpty(favorite.content.audio)) {
                        id = UUID.fromString(favorite.content.audio);
                    }
                    break;
                case FILE:
                    if (!TextUtils.isEmpty(favorite.content.file)) {
                        id = UUID.fromString(favorite.content.file);
                    }
                    break;
                default:
                    break;
            }
        }
        return id;
    }

    /**
     * Uses the same type-to-field choice as getDentryId but returns the raw string, with no
     * emptiness check and no parsing. An empty field therefore comes back as an empty string where
     * getDentryId gives null. Null content or an unmatched type gives null.
     */
    public static String getDentryIdString(Favorite favorite) {
        String id = null;
        if (favorite.content != null) {

            switch (ContentType.getTypeByString(favorite.content_type)) {
                case IMAGE:
                    id = favorite.content.image;
                    break;

                case VIDEO:
                    id = favorite.content.video;
                    break;
                case AUDIO:
                    id = favorite.content.audio;
                    break;
                case FILE:
                    id = favorite.content.file;
                    break;
                default:
                    break;
            }
        }

        return id;
    }
}
