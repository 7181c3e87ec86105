/*
 * Maps each message content type to a stored int, 1 to 17, and to its wire string. getTypeByString
 * maps a wire string back to its type.
 */
package nd.sdp.android.im.sdk.im.enumConst;

/**
 * The content type of a message body, by the type string the message carries (text/plain,
 * image/xml ...). SYSTEM_P2P is the display type of a notification addressed to one user and has no
 * string of its own.
 */
public enum ContentType {
    TEXT(1, "text/plain"),
    PICTURE(2, "image/xml"),
    AUDIO(3, "audio/xml"),
    FILE(4, "file/xml"),
    SYSTEM(5, "ntf/json"),
    CONTROL(6, "ctl/json"),
    ARTICLE(7, "article/xml"),
    BOX(8, "box/xml"),
    DIRECTORY(9, "folder/xml"),
    STREAM(10, "stream/xml"),
    RICH(11, "rich/xml"),
    LINK(12, "link/xml"),
    VIDEO(13, "video/xml"),
    SMILEY(14, "smiley/xml"),
    ASSOCIATE(15, "associate/xml"),
    SYSTEM_P2P(16, null),
    UNKNOWN(17, "unknown");

    private final int value;
    private final String stringValue;

    ContentType(int value, String stringValue) {
        this.value = value;
        this.stringValue = stringValue;
    }

    public int getValue() {
        return value;
    }

    public String getStringValue() {
        return stringValue;
    }

    /**
     * The type of a content type string ("img/xml" is a picture too); null for an unknown one.
     */
    public static ContentType getTypeByString(String type) {
        if (type == null) {
            return null;
        }
        // "img/xml" is checked first because no constant carries that spelling, yet it means a
        // picture.
        if ("img/xml".equals(type)) {
            return PICTURE;
        }
        // A linear scan over all constants. SYSTEM_P2P's null string never matches, since
        // equals(null) is false, so this method can't return it.
        for (ContentType contentType : values()) {
            if (type.equals(contentType.stringValue)) {
                return contentType;
            }
        }
        // An unrecognized string gives null, not UNKNOWN, because UNKNOWN matches only the literal
        // "unknown".
        return null;
    }
}
