package nd.sdp.android.im.core.im.conversation;

import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.ConversationExt;

/**
 * The conversationExt table of the IM database: one row per conversation and key.
 */
final class ConversationExtDBOperator {

    private ConversationExtDBOperator() {
    }

    static boolean saveOrUpdate(ConversationExt ext) {
        if (ext == null) {
            return false;
        }
        DbUtils db = IMDbUtils.createDefaultIM();
        try {
            db.delete(ConversationExt.class, where(ext), ConversationExt.TABLE_NAME);
            db.saveOrUpdate(ext, ConversationExt.TABLE_NAME);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    static boolean delete(ConversationExt ext) {
        if (ext == null) {
            return false;
        }
        try {
            IMDbUtils.createDefaultIM().delete(ConversationExt.class, where(ext), ConversationExt.TABLE_NAME);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    static boolean deleteList(List<ConversationExt> exts) {
        if (exts == null) {
            return false;
        }
        boolean ok = true;
        for (ConversationExt ext : exts) {
            ok &= delete(ext);
        }
        return ok;
    }

    private static WhereBuilder where(ConversationExt ext) {
        return WhereBuilder.b(ConversationExt.COLUMN_CONVERSATION_ID, "=", ext.getConversationId())
                .and(ConversationExt.COLUMN_KEY, "=", ext.getKey());
    }
}
