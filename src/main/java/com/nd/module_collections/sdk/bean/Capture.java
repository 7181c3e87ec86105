/*
 * Holds one image's metadata and copies it in two ways. Jackson maps it to and from JSON by the
 * @JsonProperty keys, and Android's Parcel moves it through writeToParcel and the Parcel
 * constructor, which CaptureCreator calls.
 */
package com.nd.module_collections.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Unknown JSON keys are skipped when reading. When writing, null strings are left out, but width,
 * height and size are always written, even when zero.
 */
@JsonIgnoreProperties( ignoreUnknown = true )
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Capture implements Parcelable{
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
     * 文件大小
     */
    @JsonProperty("size")
    public long size;


    /**
     * 图片描述
     */
    @JsonProperty("alt")
    public String alt;


    /**
     * 图片md5
     */
    @JsonProperty("md5")
    public String md5;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(mime);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeString(alt);
        dest.writeString(md5);
    }

    public static final Creator<Capture> CREATOR = new CaptureCreator();

    public Capture() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel stores values
     * without names; reordering either side shifts every later field.
     */
    protected Capture(Parcel in) {
        image = in.readString();
        mime = in.readString();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        alt = in.readString();
        md5 = in.readString();
    }
}
