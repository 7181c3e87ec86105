/*
 * Reads and writes PictureKeyMessage rows in the pictures table through CommonIMDbOperator's
 * generic find, save, delete and raw SQL helpers. Callers get the instance from Instance.get, as
 * PictureKeyTableOperator does. Rows are looked up by pictureId or conversationId and ordered in
 * time by the time column.
 */
package nd.sdp.android.im.core.orm.messageDb;

import android.database.Cursor;
import android.support.annotation.Nullable;

import com.nd.android.coresdk.common.orm.CommonIMDbOperator;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;
import com.nd.android.coresdk.common.singleInstanceInterface.Removable;

import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/**
 * 图片缓存措施,保存收到的消息中, 所有图片信息
 * */
final class PictureKeyDb extends CommonIMDbOperator<PictureKeyMessage> implements Removable{

    final static String TABLE_PICTURES = "pictures";

    private PictureKeyDb() {
        mTableName = TABLE_PICTURES;
    }

    void deleteByMessage(SDPMessageImpl message){
        if(message == null || !message.isSavePictureKey()){
            return;
        }
        // The pattern matches any pictureId that contains the local message id anywhere, so id 42
        // also matches 142.
        WhereBuilder error = WhereBuilder.b("pictureId",
                "like", "%"+message.getLocalMsgID()+"%");
        deleteByBuilder(error);
    }

    void deleteByConversationId(String conversationId){
        if(conversationId == null){
            return;
        }
        WhereBuilder error = WhereBuilder.b("conversationId",
                "=", conversationId);
        deleteByBuilder(error);
    }

    int countNewerPictureKeys(String conversationId, String pictureId) {
        int cnt;
        try {
            // Counts the conversation's rows whose time is earlier than the time of the row with
            // this pictureId. With times 10, 20 and 30 and the target at 30, the result is 2,
            // which is its zero-based position in ascending time when times are distinct. Both
            // values are quote-escaped because they are spliced into string literals.
            String sql = String.format("select count(1) from " + TABLE_PICTURES + " p where exists(select 1 from  " + TABLE_PICTURES +
                    " where pictureId='%s' and p.time<time) and conversationId='%s'", escapeSql(pictureId), escapeSql(conversationId));
            Cursor cursor = mDbUtils.execQuery(sql);
            if (cursor.moveToNext()) {
                cnt = cursor.getInt(0);
            } else {
                // -1 stands both for a missing result row and, below, for any exception.
                cnt = -1;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            cnt = -1;
        }

        return cnt;
    }

    @Nullable
    List<PictureKeyMessage> findByConversationId(String conversationId) {
        return findAll(Selector.from(PictureKeyMessage.class, mTableName)
                .where("conversationId", "=", conversationId));
    }

    @Nullable
    List<PictureKeyMessage> findByConversationIdPage(String conversationId, int offset, int limit) {
        return findAll(Selector.from(PictureKeyMessage.class, mTableName)
                .where("conversationId", "=", conversationId)
                .offset(offset)
                .limit(limit));
    }

    void updateConversationId(String oldConversationId, String curConversationId) {
        execNonQuery("update " + mTableName + " set " + "conversationId"
                + " = '" + escapeSql(curConversationId)
                + "' where " + "conversationId" + " = '" + escapeSql(oldConversationId) + "'");
    }

    /** 转义SQL字符串字面量中的单引号 */
    private static String escapeSql(String value) {
        // Doubling each single quote lets the value sit inside a '...' literal, e.g. O'Neil
        // becomes O''Neil; null stays null.
        return value == null ? null : value.replace("'", "''");
    }
}
