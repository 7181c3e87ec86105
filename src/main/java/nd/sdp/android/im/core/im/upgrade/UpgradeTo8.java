/*
 * Migrates the database to version 8 by creating one pictures table and merging every
 * picture_key-prefixed table into it. upgrade runs only when pictures does not exist yet. It
 * creates the table from PictureKeyMessage's mapping and then calls copyPictureKeyTables. That
 * method lists the matching tables from sqlite_master, copies six shared columns from each one
 * into pictures, and drops each source table right after copying it.
 */
package nd.sdp.android.im.core.im.upgrade;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;

/**
 * 数据库版本增加到8
 * 创建pictures表，并创建时将原先所有picture_key_XXX表内容拷贝到pictures中
 *
 */
public class UpgradeTo8
{
    public UpgradeTo8() {

    }

    public static void upgrade(DbUtils utils) {
        // Skipping when pictures already exists keeps the merge from running again once the source
        // tables have been dropped.
        if (!IMDbUtils.isTableExist(utils.getDatabase(), "pictures")) {
            try {
                utils.createTableIfNotExist(PictureKeyMessage.class, "pictures");
                //复制pictures数据
                copyPictureKeyTables(utils, "picture_key", "pictures");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    private static void copyPictureKeyTables(DbUtils utils, String keyWord, String distTable) {
        if (null == utils) {
            return;
        }
        SQLiteDatabase db = utils.getDatabase();
        if (null == db) {
            return;
        }
        // In SQLite LIKE the underscore matches any single character, so the contains check below
        // keeps only names that hold the literal keyword.
        String query = "select name from sqlite_master where type='table' and name like 'picture_key%' order by name";
        Cursor cursor = db.rawQuery(query, null);
        if (null == cursor) {
            return;
        }

        // Only these six columns are copied; any other column of pictures gets its default or NULL
        // in the copied rows.
        String copy_sql = "insert into %s (" +
                "pictureId,name,conversationId,time,path,url" +
                " ) select " +
                "pictureId,name,conversationId,time,path,url" +
                " from %s";
        int num = 0;
        String tableName;
        while (cursor.moveToNext()) {
            tableName = cursor.getString(0);
            if (tableName.contains(keyWord)) {
                ++num;
                db.execSQL(String.format(copy_sql, distTable, tableName));
                db.execSQL("drop table " + tableName);
            }
        }
        // total tables counts every name the LIKE query matched, so it can be larger than the
        // number actually copied.
        Log.d("DbUtils", "total copied:" + num + ",total tables:" + cursor.getCount());
        if (!cursor.isClosed()) {
            cursor.close();
        }
    }
}
