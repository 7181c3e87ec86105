package nd.sdp.android.im.core.im.conversation;

import android.database.Cursor;

import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations as the message store knows them.
 */
public final class ConversationDbOperator {

    private ConversationDbOperator() {
    }

    /** The ids of the conversations that have unread messages in the store. */
    public static List<String> getAllConversationWithUnreadMessage() {
        List<String> ids = new ArrayList<>();
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db == null || !IMDbUtils.isTableExist(db.getDatabase(), "messages")) {
            return ids;
        }
        try {
            Cursor cursor = db.execQuery("select distinct conversationId from messages where isRead = 0");
            while (cursor.moveToNext()) {
                if (cursor.getString(0) != null) {
                    ids.add(cursor.getString(0));
                }
            }
            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return ids;
    }
}
