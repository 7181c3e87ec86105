/*
 * A database row recording that an inbox message was handled, keyed by the server's inbox id. Only
 * the time and tag have setters; AbstractMessageReceiver fills the row and saves it through
 * InboxDbOperator.
 */
package nd.sdp.android.im.core.im.imCore.messageComplete;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;

/**
 * A message that reached this user's inbox: the server's inbox id, the message time (on the
 * shifted scale InboxDbOperator compares) and a tag naming where it was recorded.
 */
@Table(name = "InboxItem")
public class InboxItem {

    /**
     * The server's inbox id is the key as given, not a generated one.
     */
    @Id
    @NoAutoIncrement
    @Column(column = "inbox_id")
    private long inboxId;

    /**
     * The upper 32 bits of the message time, as AbstractMessageReceiver stores it.
     */
    @Column(column = "msg_time")
    private long msgTime;

    @Column(column = "tag")
    private String tag;

    public long getInboxId() {
        return inboxId;
    }

    public void setInboxId(long inboxId) {
        this.inboxId = inboxId;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
