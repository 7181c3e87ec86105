/*
 * Persists and queries InboxItem rows, the local record of inbox ids that have already been
 * handled. Every method except saveInboxItemWithoutTransaction opens the default IM database
 * through IMDbUtils itself. Each of those catches DbException, prints it and falls back to false,
 * null or an empty list, so a storage failure looks the same as an empty or negative result. The
 * list queries come back ordered by inbox_id.
 */
package nd.sdp.android.im.core.im.imCore.messageComplete;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;

/**
 * 简要描述:收件箱inbox表操作类
 *
 */
public class InboxDbOperator {

    public InboxDbOperator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Rejects a null item or a non-positive inbox id before touching the database. True means
     * saveOrUpdate ran without a DbException; false covers bad input, no database and a failed
     * write alike.
     */
    public static boolean saveOperation(final InboxItem inboxItem) {
        if (inboxItem == null || inboxItem.getInboxId() <= 0) {
            return false;
        }
        boolean result = false;
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db != null) {
            try {
                db.saveOrUpdate(inboxItem);
                result = true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * For callers that already hold a DbUtils and run their own transaction. DbException is thrown
     * rather than swallowed, so the caller can roll back. False comes back only for a null item, a
     * non-positive id or a null db.
     */
    public static boolean saveInboxItemWithoutTransaction(final InboxItem inboxItem, final DbUtils db) throws DbException {
        if (inboxItem == null || inboxItem.getInboxId() <= 0 || db == null) {
            return false;
        }
        db.saveOrUpdateWithNoTransaction(inboxItem, "InboxItem");
        return true;
    }

    public static List<InboxItem> getItemsAfter(final long msgTime) {
        List<InboxItem> items = new ArrayList<InboxItem>();
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db != null) {
            try {
                // The bound is inclusive (>=) and must be on the same scale as the stored
                // msg_time, which ackAndAddToInbox writes as the server time shifted right by 32
                // bits.
                WhereBuilder whereBuilder = WhereBuilder.b("msg_time",
                                ">=",
                                msgTime);
                items = db.findAll(Selector.from(InboxItem.class)
                        .where(whereBuilder)
                        .orderBy("inbox_id", true));
                // findAll may return null, and replacing it keeps this method from ever returning
                // null.
                if (items == null) {
                    items = new ArrayList<InboxItem>();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    public static InboxItem getMaxInboxIdItem() {
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db != null) {
            try {
                // Returns whichever row the inbox_id ordering puts first, or null when the table
                // is empty or the query fails.
                return db.findFirst(Selector.from(InboxItem.class)
                        .orderBy("inbox_id", true));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 检查收件箱中是否已经有该消息
     */
    public static boolean exist(long inboxId) {
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db != null) {
            try {
                // Lookup by primary key. A DbException also yields false, so a read failure reads
                // as an absent item.
                InboxItem item = db.findById(InboxItem.class, inboxId);
                return item != null;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean deleteInboxBefore(long inboxBefore) {
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db != null) {
            try {
                // The comparison is strictly less than, so the row whose id equals inboxBefore is
                // kept; for example, inboxBefore 100 removes ids up to 99.
                db.delete(InboxItem.class,
                        WhereBuilder.b("inbox_id",
                                "<",
                                inboxBefore));
                return true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static List<InboxItem> getAllLocalInbox() {
        List<InboxItem> All = new ArrayList<InboxItem>();
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db != null) {
            try {
                All = db.findAll(Selector.from(InboxItem.class)
                        .orderBy("inbox_id", true));
                if (All == null) {
                    All = new ArrayList<InboxItem>();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return All;
    }
}
