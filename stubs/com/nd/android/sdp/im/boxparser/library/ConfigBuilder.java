// Stand-in for the maker's box-message parser (com.nd.android.sdp.im.boxparser.library), not served by any registry.
package com.nd.android.sdp.im.boxparser.library;

/** Builds a box's Config. */
public class ConfigBuilder {
    private int bgColor;
    private int buttonColor;
    private OnSpanClick spanClick;

    /** The box shows the text of its pictures' places, not the pictures. */
    public ConfigBuilder setImageUrlGetter(ImageUrlGetter getter) {
        return this;
    }

    public ConfigBuilder setOnImageClick(OnImageClick click) {
        return this;
    }

    public ConfigBuilder setOnSpanClick(OnSpanClick click) {
        spanClick = click;
        return this;
    }

    public ConfigBuilder setDefaultBgColor(int color) {
        bgColor = color;
        return this;
    }

    /** The rules between a box's parts; this box has one part. */
    public ConfigBuilder setDefaultHrColor(int color) {
        return this;
    }

    public ConfigBuilder setDefaultButtonColor(int color) {
        buttonColor = color;
        return this;
    }

    public Config createConfig() {
        return new Config(bgColor, buttonColor, spanClick);
    }
}
