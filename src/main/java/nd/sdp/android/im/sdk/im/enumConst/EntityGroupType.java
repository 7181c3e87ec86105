/*
 * Maps each conversation kind to the int a conversation stores, and back.
 */
package nd.sdp.android.im.sdk.im.enumConst;

/**
 * The kind of conversation: one to one, group, conference, or chat room; the value is what a
 * conversation stores.
 */
public enum EntityGroupType {
    P2P(0),
    GROUP(1),
    CNF(2),
    CHATROOM(3);

    private final int value;

    EntityGroupType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The type of a stored value; P2P for an unknown one.
     */
    public static EntityGroupType getType(int value) {
        // Scans the four constants. A value with no constant, such as 7 or -1, falls back to P2P,
        // so this method never returns null.
        for (EntityGroupType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return P2P;
    }
}
