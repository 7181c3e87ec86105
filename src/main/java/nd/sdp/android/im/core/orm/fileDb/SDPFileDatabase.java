/*
 * Keeps one open SQLite database per user and shares it through static fields. getInstance
 * compares the requested uid with the cached instance. If they differ, it closes the old helper
 * and builds a new instance. The constructor sets the shared file name first and then creates the
 * helper that opens that file. Every caller uses the same connection until a different uid
 * arrives.
 */
package nd.sdp.android.im.core.orm.fileDb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.fileDb.table.FileDownTable;

/**
 * 表示文件数据库实例对象
 *
 * 外部通过此类获取数据库操作对象 {@link #getDb()}
 */
public final class SDPFileDatabase {

    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "SDPFILE";

    private static SDPFileDatabase instance = null;

    private static SQLiteDatabase mDatabase;

    private static FileDatabaseHelper mOpenHelper = null;

    private static   String mDataBaseName = DATABASE_NAME;

    private final long mUid;

    private SDPFileDatabase(long currentUid) {
        // The uid is appended to the base name, so the file becomes for example SDPFILE_42; this
        // runs again whenever the uid changes.
        mUid = currentUid;
        mDataBaseName = DATABASE_NAME + "_" + currentUid;
        // The one-argument helper constructor reads the static mDataBaseName, so the name must be
        // set on the line above first; otherwise the previous user's file would be opened.
        mOpenHelper = new FileDatabaseHelper(IMSDKGlobalVariable.getContext());
        // Opening the database here runs onCreate when the file is new, so the download table
        // exists before getDb hands out the connection.
        mDatabase = mOpenHelper.getWritableDatabase();
    }

    /**
     * 获取数据库实例对象
     *
     * @param uid 当前用户Id，用于区分数据库文件
     * @return 数据库实例对象
     */
    public static synchronized SDPFileDatabase getInstance(long uid){
        // A call with another uid closes the current database and opens the one of that user.
        if (instance != null && instance.mUid != uid){
            if (mOpenHelper != null){
                mOpenHelper.close();
            }
            instance = null;
        }
        if (instance == null){
            instance = new SDPFileDatabase(uid);
        }
        return instance;
    }

    /**
     * Returns the static connection, which belongs to the uid last passed to getInstance, even if
     * this instance was built for another uid.
     */
    public SQLiteDatabase getDb(){
        return mDatabase;
    }

    public static class FileDatabaseHelper extends SQLiteOpenHelper{
        public FileDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
            super(context, name, factory, version);
        }
        public FileDatabaseHelper(Context context){
            this(context, mDataBaseName, DATABASE_VERSION);
        }
        public FileDatabaseHelper(Context context, String name,  int version){
            this(context, name, null, version);
        }
        @Override
        public void onCreate(SQLiteDatabase pDb) {
            // Runs only when the database file is first created, at version 1.
            pDb.execSQL(FileDownTable.CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        @Override
        public synchronized void close(){
            super.close();
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }
    }
}
