package nd.sdp.android.im.core.orm.messageDb;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.BoxMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;
import nd.sdp.android.im.core.utils.CustomerLogReportUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MessageDbOperator {
    // 获取装载消息的表名
    private static String getTableName(String conversationId) {
        // With a merged database, every conversation shares the `messages` table and queries
        // filter by conversationId. Otherwise each conversation has its own table, named "message"
        // followed by the id.
        return IMDbUtils.isDbMerged() ? "messages" : "message" + conversationId;
    }

    private MessageDbOperator() {
        // Boolean.FALSE unboxes to false, so this block never runs. It only keeps a reference to
        // Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static SDPMessageImpl findMessageByReplaceId(final String conversationId, final String replaceId, DbUtils dbUtils) throws DbException {
        if (dbUtils == null || TextUtils.isEmpty(replaceId)) {
            return null;
        }
        String tableName = getTableName(conversationId);
        SDPMessageImpl message = (SDPMessageImpl) dbUtils.findFirst(Selector.from(SDPMessageImpl.class, tableName)
                .where("replaceId", "=", replaceId)
                .and("conversationId", "=", conversationId), tableName);

        return toConcreteMessage(message);
    }

    private static SDPMessageImpl toConcreteMessage(SDPMessageImpl sdpMsg) {
        return IMSDKMessageUtils.getConcreteMessage(sdpMsg);
    }

    private static SDPMessageImpl findFirstMessage(Selector selector) {
        return findFirstMessage(selector, "messages");
    }

    private static SDPMessageImpl findFirstMessage(Selector selector, String tableName) {
        if (selector == null) {
            return null;
        }

        SDPMessageImpl message = null;

        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                // The query reads from the given table, which should be the table the selector
                // was built for.
                message = (SDPMessageImpl) dbUtils.findFirst(selector, tableName);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return message;
    }
    
    private static void reportException(Exception e) {
        if (e != null) {
            e.printStackTrace();
            CustomerLogReportUtils.reportException(e);
        }
    }

    private static List<ISDPMessage> findAllMessages(Selector selector) {
        return findAllMessages(selector, "messages");
    }

    private static List<ISDPMessage> findAllMessages(Selector selector, String tableName) {
        final List<ISDPMessage> lists = new ArrayList<ISDPMessage>();

        if (selector == null) {
            return lists;
        }

        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                // Like findFirstMessage, this reads from the given table. Rows that
                // getConcreteMessage turns into null are skipped, so the list never holds null.
                List<SDPMessageImpl> sources = dbUtils.findAll(selector, tableName);
                if (sources != null) {
                    for (int i = 0, count = sources.size(); i < count; i++) {
                        SDPMessageImpl message = toConcreteMessage(sources.get(i));
                        if (message != null) {
                            lists.add(message);
                        }
                    }

                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return lists;
    }

    public static boolean deleteAllMessage(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return false;
        }

        boolean succ = false;
        final DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                dbUtils.delete(SDPMessageImpl.class,
                        WhereBuilder.b("conversationId", "=", conversationId),
                        getTableName(conversationId));
                succ = true;
            } catch (DbException e) {
                reportException(e);
            }
        }

        return succ;
    }

    public static boolean deleteMessage(SDPMessageImpl message) {
        if (message == null) {
            return false;
        }

        boolean succ = false;
        final DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            try {
                dbUtils.delete(message, getTableName(message.getConversationId()));
                succ = true;
            } catch (DbException e) {
                reportException(e);
            }
        }

        return succ;
    }

    public static List<ISDPMessage> getAllUnreadMessage(String conversationId) {
        List<ISDPMessage> messages = new ArrayList<ISDPMessage>();

        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            Selector selector = Selector.from(SDPMessageImpl.class, getTableName(conversationId))
                    .where("rawMessage", "<>", "")
                    .and("isRead", "=", 0)
                    .and("conversationId", "=", conversationId)
                    .orderBy("time", true);

            messages = findAllMessages(selector, getTableName(conversationId));
        }

        return messages;
    }

    public static List<ISDPMessage> getEarlierMessages(String conversationId, SDPMessageImpl beginMessage, int messageCount) {
        List<ISDPMessage> messages = new ArrayList<ISDPMessage>();

        // messageCount小于1时直接返回
        if (messageCount < 1) {
            return messages;
        }

        // dbUtils为空时直接返回
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils == null) {
            return messages;
        }

        // With no begin message, Long.MAX_VALUE makes "time <" match every stored message, so the
        // newest messages come back.
        long time = Long.MAX_VALUE;
        if (beginMessage != null) {
            time = beginMessage.getTime();
        }

        Selector selector = Selector.from(SDPMessageImpl.class, getTableName(conversationId))
                .where("time", "<", time)
                .and("rawMessage", "<>", "") // 去除收天消息
                .and("conversationId", "=", conversationId)
                .orderBy("time", true)
                .limit(messageCount);

        return findAllMessages(selector, getTableName(conversationId));
    }
    
    @NonNull
    public static List<ISDPMessage> getLastMessageForConversations(final int count) {
        List<ISDPMessage> messages = new ArrayList<ISDPMessage>();
        
        // This joins the `messages` and `conversation` tables, so it runs only when the database
        // is merged. Otherwise an empty list is returned.
        if (!IMDbUtils.isDbMerged() || count < 1) {
            return messages;
        }
        
        final DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils == null) {
            return messages;
        }
        
        // Only the newest `count` conversations with time > 0 are used, and their last messages
        // are loaded by localmsgid. The count is appended directly into the SQL, which is why
        // counts below 1 are rejected above.
        final String lastmsgListSql = "select * from messages where localmsgid in (select lastmsgid from conversation where time > 0 " +
                " order by time desc limit " + count + " );";
        try {
            Cursor cursor = dbUtils.execQuery(lastmsgListSql);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SDPMessageImpl sdpMessage = SDPMessageImpl.parseFromCursor(cursor);
                    // Rows whose conversationId cannot be read are dropped, so callers can always
                    // group the results by conversation.
                    if (sdpMessage != null && sdpMessage.getConversationId() != null) {
                        messages.add(sdpMessage);
                    }
                }
                
                // The cursor is closed only after a full read. A DbException from execQuery
                // happens before any cursor exists, so there is nothing to close in that case.
                cursor.close();
            }
        } catch (DbException e) {
            reportException(e);
        }
        
        return messages;
    }

    public static ISDPMessage getLatestMessage(String conversationId) {
        // This asks for one message with no begin message. The result is null when the
        // conversation has no stored message with a non-empty rawMessage.
        List<ISDPMessage> messages = getEarlierMessages(conversationId, null, 1);

        if (messages == null || messages.size() == 0) {
            return null;
        } else {
            return messages.get(0);
        }
    }

    public static SDPMessageImpl getMessageByLocalMsgId(final String conversationId, final String localMsgId) {
        if (TextUtils.isEmpty(localMsgId)) {
            return null;
        }
        
        Selector selector = Selector.from(SDPMessageImpl.class, getTableName(conversationId))
                .where("localMsgId", "=", localMsgId);
        // An empty conversationId drops the conversation filter, so the first row with this
        // localMsgId in any conversation is returned.
        if (!TextUtils.isEmpty(conversationId)) {
            selector.and("conversationId", "=", conversationId);
        }

        return toConcreteMessage(findFirstMessage(selector, getTableName(conversationId)));
    }

    public static SDPMessageImpl getMessageByMsgId(final String conversationId, final long msgId) {
        // msgId values below 1 are treated as unset and never looked up.
        if (TextUtils.isEmpty(conversationId) || msgId < 1) {
            return null;
        }

        Selector selector = Selector.from(SDPMessageImpl.class, getTableName(conversationId))
                .where("msgId", "=", msgId)
                .and("conversationId", "=", conversationId);
        return toConcreteMessage(findFirstMessage(selector, getTableName(conversationId)));
    }

    public static SDPMessageImpl getMessageByMsgSeq(final String conversationId, final long msgSeq) {
        if (msgSeq < 1) {
            return null;
        }

        // This lookup always queries `messages`, even when the database is not merged. An empty
        // conversationId searches msgSeq across all conversations.
        Selector selector = Selector.from(SDPMessageImpl.class, "messages")
                .where("msgSeq", "=", msgSeq);

        if (!TextUtils.isEmpty(conversationId)) {
            selector.and("conversationId", "=", conversationId);
        }

        return toConcreteMessage(findFirstMessage(selector));
    }

    public static SDPMessageImpl getMessageByTime(final String conversationId, final long messageDate) {
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }

        Selector selector = Selector.from(SDPMessageImpl.class, getTableName(conversationId))
                .where("time", "=", messageDate)
                .and("conversationId", "=", conversationId);

        return toConcreteMessage(findFirstMessage(selector, getTableName(conversationId)));
    }

    public static int getUnreadMessageCount(final String convId) {
        int unreadCount = 0;
        if (!TextUtils.isEmpty(convId)) {
            final DbUtils dbUtils = IMDbUtils.createDefaultIM();
            if (dbUtils != null) {
                try {
                    String tableName = getTableName(convId);
                    unreadCount = (int) dbUtils.count(Selector.from(SDPMessageImpl.class, tableName)
                            .where("isRead", "=", 0)
                            .and("rawMessage", "<>", "") // 去除收天消息
                            .and("conversationId", "=", convId), tableName);
                } catch (DbException e) {
                    reportException(e);
                }
            }
        }

        return unreadCount;
    }

    public static boolean hasMessage(String conversationId) {
        boolean has = false;
        if (!TextUtils.isEmpty(conversationId)) {
            DbUtils dbUtils = IMDbUtils.createDefaultIM();
            if (dbUtils != null) {
                try {
                    String tableName = getTableName(conversationId);
                    long count = dbUtils.count(Selector.from(SDPMessageImpl.class, tableName)
                            .where("conversationId", "=", conversationId), tableName);
                    // The long count is cast to int before the comparison. A count above
                    // Integer.MAX_VALUE would wrap around.
                    has = (int) count > 0;
                } catch (DbException e) {
                    reportException(e);
                }
            }
        }

        return has;
    }

    /**
     * The caller supplies the full SQL. Columns 0, 1 and 2 are read as msgId, replaceId and time
     * only for logging. Any returned row marks the message as abandoned, and a missing database
     * also counts as abandoned.
     */
    public static boolean isAbandon(String sql) {
        boolean isAbandon = false;

        if (!TextUtils.isEmpty(sql)) {
            DbUtils dbUtils = IMDbUtils.createDefaultIM();
            if (dbUtils == null) {
                Log.w("abandon message", "dbUtils null");
                isAbandon = true;
            } else {
                try {
                    Cursor cursor = dbUtils.execQuery(sql);
                    if (cursor != null) {
                        StringBuilder builder = new StringBuilder();
                        while (cursor.moveToNext()) {
                            builder.append("[").append("msgId:").append(cursor.getLong(0))
                                    .append(",replaceId:").append(cursor.getString(1))
                                    .append(",time:").append(cursor.getLong(2)).append("]");
                        }
                        cursor.close();
                        if (builder.length() > 0) {
                            Log.w("abandon message", builder.toString());
                            isAbandon = true;
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                    Log.w("abandon message", e.getMessage());
                }
            }
        }

        return isAbandon;
    }

    public static boolean resetMessageConversationId(final String oldConversationId, final String newConversationId) {
        if (TextUtils.isEmpty(oldConversationId) || TextUtils.isEmpty(newConversationId)) {
            return false;
        }

        boolean succ = false;

        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            // 单引号转义，避免破坏SQL语句
            final String sql = "update " + "messages" + " set conversationId = '" + newConversationId.replace("'", "''")
                    + "' where conversationId = '" + oldConversationId.replace("'", "''") + "'";
            try {
                dbUtils.execNonQuery(sql);
                succ = true;
            } catch (DbException e) {
                reportException(e);
            }
        }

        return succ;
    }

    public static boolean saveMessageOnReceived(final SDPMessageImpl message, DbUtils dbUtils) throws DbException{

        if (message == null || dbUtils == null) {
            return false;
        }

        // Messages not meant for storage, or with no conversation, count as handled and return
        // true without touching the database.
        if (!message.isSaveDb() || TextUtils.isEmpty(message.getConversationId())) {
            return true;
        }

        message.checkSearchText();
        String Id = message.getReplaceId();
        // A stored message with the same replaceId is overwritten in place. Taking its local id
        // makes saveOrUpdate update that row instead of inserting a new one.
        SDPMessageImpl replacedMsg = findMessageByReplaceId(message.getConversationId(), Id, dbUtils);
        if (replacedMsg == null) {
            // This does not open its own transaction; the caller owns the transaction around it.
            dbUtils.saveOrUpdateWithNoTransaction(message, getTableName(message.getConversationId()));
        } else {
            //服务需要服务器来的消息来更新本地某条消息的时候就不更新 时间
            boolean needUpdateTime = message instanceof BoxMessageImpl ? ((BoxMessageImpl)message).isIsNeedReplaceTime() : true;

            message.setLocalMessageId(replacedMsg.getLocalMsgID());
            // When the time is kept, the read state of the stored row is kept too. This stops an
            // updated message from turning unread again or moving position.
            if (!needUpdateTime ) {
                message.setTime(replacedMsg.getTime());
                message.setRead(replacedMsg.isRead());
            }
            dbUtils.saveOrUpdateWithNoTransaction(message, getTableName(message.getConversationId()));
        }

        return true;
    }

    public static boolean saveOrUpdate(SDPMessageImpl message) {
        // Unlike saveMessageOnReceived, a missing conversationId returns false here. A message
        // that should not be stored still returns true.
        if (message == null || TextUtils.isEmpty(message.getConversationId())) {
            return false;
        }

        if (!message.isSaveDb()) {
            return true;
        }

        boolean succ = false;
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            message.checkSearchText();
            Log.d("MessageSendOrderControl", "saveOrUpdateRoleInfo:" + message.getMsgId());
            try {
                dbUtils.saveOrUpdate(message, getTableName(message.getConversationId()));
                succ = true;
            } catch (DbException e) {
                reportException(e);
                Log.e("chatLog", "saveOrUpdateRoleInfo error:" + message.getDebugString() + "," + e.getMessage());
            }
        }

        return succ;
    }

    public static List<ISDPMessage> searchMessage(String keyword) {
        List<ISDPMessage> messageList = new ArrayList<ISDPMessage>();

        if (IMDbUtils.createDefaultIM() != null && !TextUtils.isEmpty(keyword)) {

            // 单引号转义，避免破坏SQL语句
            WhereBuilder whereBuilder = WhereBuilder.b().expr("searchText" + " like " + "'%" + keyword.replace("'", "''") + "%'");
            List<ISDPMessage> list = findAllMessages(Selector.from(SDPMessageImpl.class, "messages")
                    .where(whereBuilder)
                    .orderBy("time", true));

            // A `%` in the keyword acts as a wildcard inside LIKE. The matches are therefore
            // filtered again with a literal contains check, so only real occurrences of the
            // keyword remain.
            if (keyword.contains("%")) {
                for (ISDPMessage message : list) {
                    SDPMessageImpl dbMessage = (SDPMessageImpl) message;
                    if (dbMessage.getSearchText().contains(keyword)) {
                        messageList.add(message);
                    }
                }
            } else {
                messageList.addAll(list);
            }

        }
        return messageList;
    }

    public static boolean setAllMessageRead(String convId) {
        if (TextUtils.isEmpty(convId)) {
            return false;
        }

        final DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils == null ) {
            return false;
        }

        boolean updateSucc = true;
        try {
            String tableName = getTableName(convId);
            List<SDPMessageImpl> list = dbUtils.findAll(Selector.from(SDPMessageImpl.class, tableName)
                    .where("isRead", "=", "0")
                    .and("conversationId", "=", convId), tableName);
            // No unread rows is still counted as success.
            if (list != null && !list.isEmpty()) {
                // The last element of the unsorted findAll result is passed to markReadConvMessage
                // before the local rows are updated. If the update then throws, the method returns
                // false even though the read mark has already been sent.
                SDPMessageImpl sdpLastReadMessage = list.get(list.size() - 1);
                for (SDPMessageImpl message : list) {
                    message.setRead(true);
                }
                _IMManager.instance.getCoreOperator().markReadConvMessage(sdpLastReadMessage);
                // Only the isRead column is written back, for the rows that were loaded.
                dbUtils.updateAll(getTableName(convId), list, "isRead");
            }
        } catch (DbException e) {
            reportException(e);
            updateSucc = false;
        }

        return updateSucc;
    }

    public static boolean syncMessageRead(String convId, long maxMsgId, DbUtils dbUtils) {
        boolean succ = false;
        // A null convId returns false, but an empty convId still runs the update.
        if (convId != null) {
            if (dbUtils == null) {
                // A null dbUtils falls back to the default database. A missing default database
                // returns false.
                dbUtils = IMDbUtils.createDefaultIM();
                if (dbUtils == null) {
                    return succ;
                }
            }
            try {
                String tableName = getTableName(convId);
                StringBuilder builder = new StringBuilder();
                builder.append("update ")
                        .append(tableName)
                        .append(" set isRead = 1")
                        .append(" where isRead = 0 and msgId < ")
                        .append(maxMsgId + 1)
                        .append(" and conversationId = '")
                        .append(convId.replace("'", "''"))
                        .append("'");

                dbUtils.execNonQuery(builder.toString());
                succ = true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return succ;
    }
}
