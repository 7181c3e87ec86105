/*
 * Builds a player launch URI by appending query pairs to BASE_CMP in the order the methods are
 * called. playerType must come first because it adds no leading "&", while playParams and playExt
 * each add one. Values are appended as given, with no encoding.
 */
package com.nd.hy.android.player.cmp;

public class CmpBuilder {

    public static final String BASE_CMP = "cmp://com.nd.sdp.component.el-main-player/play?";
    /**
     * Accumulates across calls and build does not reset it. Example:
     * builder().playerType("video").playParams("p").build() gives BASE_CMP +
     * "play_type=video&play_params=p".
     */
    StringBuilder cmpSb = new StringBuilder(BASE_CMP);

    public static CmpBuilder builder() {
        return new CmpBuilder();
    }

    private CmpBuilder() {

    }

    public CmpBuilder playerType(String type) {
        cmpSb.append("play_type");
        cmpSb.append("=");
        cmpSb.append(type);
        return this;
    }

    public CmpBuilder playParams(String playParams) {
        cmpSb.append("&");
        cmpSb.append("play_params");
        cmpSb.append("=");
        cmpSb.append(playParams);
        return this;
    }

    public CmpBuilder playExt(String playExt) {
        cmpSb.append("&");
        cmpSb.append("play_ext");
        cmpSb.append("=");
        cmpSb.append(playExt);
        return this;
    }

    public String build() {
        return cmpSb.toString();
    }
}
