// Stand-in for the maker's content-service SDK (com.nd.smartcan.content), not served by any registry.
package com.nd.smartcan.content;

import android.text.TextUtils;

import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

/**
 * Builds content-service addresses for uploads, downloads and avatars from the GlobalHttpConfig
 * arguments "ContentBaseUrl" (uploads) and "ContentDownBaseUrl" (downloads, falling back to
 * ContentBaseUrl).
 */
public final class CsManager {

    /**
     * Thumbnail sizes the service offers.
     */
    public enum CS_FILE_SIZE {
        SIZE_80(80), SIZE_120(120), SIZE_160(160), SIZE_240(240), SIZE_320(320), SIZE_480(480),
        SIZE_640(640), SIZE_960(960);

        private final int mSize;

        CS_FILE_SIZE(int size) {
            mSize = size;
        }

        public int getSize() {
            return mSize;
        }
    }

    private CsManager() {
    }

    public static String getUploadCsUrl(String session) {
        return base("ContentBaseUrl") + "upload" + sessionQuery("?", session);
    }

    public static String getDownCsUrlByRangePath(String path, String session, CS_FILE_SIZE size) {
        return downBase() + "download?path=" + Utils.urlEncode(path) + sizeQuery(size) + sessionQuery("&", session);
    }

    /**
     * @param ext file type wanted, or null for the stored one
     */
    public static String getDownCsUrlByRangeDen(String dentryId, String session, CS_FILE_SIZE size, String ext) {
        return downBase() + "download?dentryId=" + Utils.urlEncode(dentryId) + sizeQuery(size)
                + (TextUtils.isEmpty(ext) ? "" : "&ext=" + Utils.urlEncode(ext)) + sessionQuery("&", session);
    }

    /**
     * The avatar of a user, stored at "/{realm}/{uid}/avatar/{uid}.jpg" (without the realm part
     * when realm is empty); size 0 or less asks for the original.
     */
    public static String getRealAvatar(long uid, String realm, int size) {
        String path = (TextUtils.isEmpty(realm) ? "" : "/" + realm) + "/" + uid + "/avatar/" + uid + ".jpg";
        return downBase() + "download?path=" + Utils.urlEncode(path) + (size > 0 ? "&size=" + size : "");
    }

    private static String base(String name) {
        Object value = GlobalHttpConfig.getArgument(name);
        if (value == null || TextUtils.isEmpty(value.toString())) {
            throw new IllegalStateException("content service address " + name + " is not set");
        }
        return value.toString();
    }

    private static String downBase() {
        Object value = GlobalHttpConfig.getArgument("ContentDownBaseUrl");
        return value == null || TextUtils.isEmpty(value.toString()) ? base("ContentBaseUrl") : value.toString();
    }

    private static String sizeQuery(CS_FILE_SIZE size) {
        return size == null ? "" : "&size=" + size.getSize();
    }

    private static String sessionQuery(String separator, String session) {
        return TextUtils.isEmpty(session) ? "" : separator + "session=" + Utils.urlEncode(session);
    }

    /** The stored file of a dentry, as the thumbnail of the size (null: the original). */
    public static String getDownCsUrlByRangeDen(String dentryId, CS_FILE_SIZE size) {
        return getDownCsUrlByRangeDen(dentryId, null, size, null);
    }

    /** The stored file of a dentry, at its original size. */
    public static String getDownCsUrlByRangeDen(String dentryId) {
        return getDownCsUrlByRangeDen(dentryId, null, null, null);
    }

    /**
     * The download address of a stored file, by dentry id or else by path. size is a thumbnail
     * name of CS_FILE_SIZE ("SIZE_120"), or null for the original. The last two options are
     * ones the callers leave null; they change nothing here.
     */
    public static String getRealUrl(String dentryId, String path, String session, String size, String ext,
                                    String option1, String option2) {
        CS_FILE_SIZE fileSize = TextUtils.isEmpty(size) ? null : CS_FILE_SIZE.valueOf(size);
        if (!TextUtils.isEmpty(dentryId)) {
            return getDownCsUrlByRangeDen(dentryId, session, fileSize, ext);
        }
        return getDownCsUrlByRangePath(path, session, fileSize);
    }

    /** The content-service environment last chosen by one of the setAllCsSDKFor* calls, or null. */
    private static volatile String sEnvironment;

    public static void setAllCsSDKForAWS() {
        sEnvironment = "AWS";
    }

    public static void setAllCsSDKForFORMAL() {
        sEnvironment = "FORMAL";
    }

    public static void setAllCsSDKForPreFORMAL() {
        sEnvironment = "PREFORMAL";
    }

    public static void setAllCsSDKForPartyHome() {
        sEnvironment = "PARTYHOME";
    }

    public static String getEnvironment() {
        return sEnvironment;
    }
}
