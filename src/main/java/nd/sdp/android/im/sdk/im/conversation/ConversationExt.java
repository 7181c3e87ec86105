/*
 * Maps one row of the conversationExt table: a string value stored under a key for one
 * conversation. The ORM annotations name the three columns. The statements run after the table is
 * created make the pair of conversation_id and key unique and index conversation_id alone. As a
 * result each conversation holds at most one value per key, and lookups by conversation use an
 * index.
 */
package nd.sdp.android.im.sdk.im.conversation;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.NotNull;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;

/**
 * 表示会话的扩展项
 */
@Table(name = ConversationExt.TABLE_NAME,
        execAfterTableCreated = ConversationExt.TABLE_INDEX)
public class ConversationExt {

    public static final String TABLE_NAME = "conversationExt";
    /**
     * Two statements share one string, each with %s placeholders for the index-name suffix and the
     * table name.
     */
    public static final String TABLE_INDEX = "CREATE UNIQUE INDEX unique_index_%s ON %s (conversation_id,key);" +
                                              "create index index_%s on %s (conversation_id)";

    public static final String COLUMN_CONVERSATION_ID = "conversation_id";
    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_VALUE = "value";


    //会话Id
    @NotNull
    @NoAutoIncrement
    @Column(column = COLUMN_CONVERSATION_ID)
    protected String conversationId;

    @Column(column = COLUMN_KEY)
    protected String mKey;

    @Column(column = COLUMN_VALUE)
    protected String mValue;

    public String getValue() {
        return mValue;
    }


    /**
     * Calling equals on the argument means a row whose key is still null yields false instead of
     * throwing; the argument itself must not be null.
     */
    public boolean hasKey(@NonNull String key) {
        return key.equals(mKey);
    }

    @NonNull
    public String getKey() {
        return mKey;
    }


    public void setValue(String value) {
        mValue = value;
    }

    public void setKey(String key) {
        mKey = key;
    }

    /**
     * 区段标示既是否相同的type在一个会话中只有1份数据， 比如at 在在会话中只会有1份数据，
     * 独占一份
     * @return 是否独占
     */
    public boolean isExclusive() {
        return true;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setConversationIdAndKey(String conversationId, String key) {
        this.conversationId = conversationId;
        this.mKey = key;
    }
}
