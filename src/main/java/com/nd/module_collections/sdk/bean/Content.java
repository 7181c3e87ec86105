/*
 * Carries the payload of one favorite (text, link, image, audio, video or file metadata, plus an
 * optional nested Capture) for both JSON and Parcel transfer. Jackson fills and writes the
 * @JsonProperty fields. The fields address, x and y are excluded from JSON but are still written
 * to and read from the Parcel, so they survive only Parcel transfer. writeToParcel and the Parcel
 * constructor must list fields in the same order, with capture last as a nested Parcelable.
 */
package com.nd.module_collections.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Unknown JSON keys are skipped when reading. On output, null strings are omitted, while primitive
 * fields such as width, dura and size are always written, even when zero.
 */
@JsonIgnoreProperties( ignoreUnknown = true )
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Content implements Parcelable {


    /**
     * Android's Parcel looks up this static field by the name CREATOR when rebuilding Content, so
     * it must stay public static and keep that name.
     */
    public static final Creator<Content> CREATOR = new ContentCreator();
    /**
     * 文本内容
     */
    @JsonProperty("text")
    public String text;

    /**
     * 链接地址相对路径
     */
    @JsonProperty("link")
    public String link;

    /**
     * 链接地址网址
     */
    @JsonProperty("link_web")
    public String linkWeb;

    /**
     * 图片
     */
    @JsonProperty("image")
    public String image;

    /**
     * 图片类型
     */
    @JsonProperty("mime")
    public String mime;

    /**
     * 图片宽
     */
    @JsonProperty("width")
    public int width;

    /**
     * 图片高
     */
    @JsonProperty("height")
    public int height;

    /**
     * 图片描述
     */
    @JsonProperty("alt")
    public String alt;

    /**
     * 文件md5
     */
    @JsonProperty("md5")
    public String md5;

    /**
     * 文件标题
     */
    @JsonProperty("title")
    public String title;

    /**
     * 音频
     */
    @JsonProperty("audio")
    public String audio;

    /**
     * 音频时长
     */
    @JsonProperty("dura")
    public int dura;

    /**
     * 文件大小
     */
    @JsonProperty("size")
    public long size;

    /**
     * 视频
     */
    @JsonProperty("video")
    public String video;

    /**
     * 文件
     */
    @JsonProperty("file")
    public String file;

    /**
     * 收藏的用户位置信息
     */
    @JsonIgnore
    public String address;

    @JsonIgnore
    public double x;

    @JsonIgnore
    public double y;

    @JsonDeserialize(contentAs = Capture.class)
    public Capture capture;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(link);
        dest.writeString(linkWeb);
        dest.writeString(image);
        dest.writeString(mime);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(alt);
        dest.writeString(md5);
        dest.writeString(title);
        dest.writeString(audio);
        dest.writeInt(dura);
        dest.writeLong(size);
        dest.writeString(video);
        dest.writeString(file);
        dest.writeString(address);
        dest.writeDouble(x);
        dest.writeDouble(y);
        // A null capture is written as a null marker and reads back as null.
        dest.writeParcelable(capture, flags);
    }

    public Content() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Content(Parcel in) {
        text = in.readString();
        link = in.readString();
        linkWeb = in.readString();
        image = in.readString();
        mime = in.readString();
        width = in.readInt();
        height = in.readInt();
        alt = in.readString();
        md5 = in.readString();
        title = in.readString();
        audio = in.readString();
        dura = in.readInt();
        size = in.readLong();
        video = in.readString();
        file = in.readString();
        address = in.readString();
        x = in.readDouble();
        y = in.readDouble();
        // Capture's class loader is passed so that the nested Capture class can be resolved when
        // the Parcel is read back.
        capture = in.readParcelable(Capture.class.getClassLoader());
    }
}
