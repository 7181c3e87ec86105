/*
 * Holds the string keys that the IM core stores in conversation extra info: concern and no-disturb
 * flags, UP with UP_TIME, and a draft with its time.
 */
package nd.sdp.android.im.core.im.conversation;

/**
 * im自用的ExtInfo的Key, 外部不可使用
 *
 */
public final class ExtInfoKey {

    public static String CONCERN = "CONCERN"; //对话关注标识
    public static String NO_DISTURB = "NO_DISTURB"; //对话免打扰标识

    public static String UP = "UP";
    public static String UP_TIME = "UP_TIME";

    public static String DRAFT = "DRAFT"; //对话草稿
    public static String DRAFT_TIME = "DRAFT_TIME";
    private ExtInfoKey() {

    }
}
