// Stand-in for the maker's box-message parser (com.nd.android.sdp.im.boxparser.library), not served by any registry.
package com.nd.android.sdp.im.boxparser.library;

/** How a box is shown: its colours, the decoder of its texts and the listener of its links. */
public class Config {
    final int bgColor;
    final int buttonColor;
    final OnSpanClick spanClick;
    ExtraDecoder extraDecoder;

    Config(int bgColor, int buttonColor, OnSpanClick spanClick) {
        this.bgColor = bgColor;
        this.buttonColor = buttonColor;
        this.spanClick = spanClick;
    }

    /** The arrow of a box's buttons; this box shows no buttons of its own. */
    public void setArrowResId(int arrowResId) {
    }

    public void setExtraDecoder(ExtraDecoder extraDecoder) {
        this.extraDecoder = extraDecoder;
    }
}
