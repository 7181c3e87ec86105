/*
 * Opens the same database file and version as DBHelper through ORMLite and hands out a cached DAO
 * for SendFlowerData rows in t_flower_data. One instance is built lazily from the application
 * context; close clears it so the next getInstance and getDao build fresh ones. Its onCreate also
 * creates item_type and its onUpgrade defers to DbUtil, so the schema ends the same whichever
 * helper opens the file first.
 */
package com.nd.android.backpacksystem.sdk.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nd.android.backpacksystem.sdk.bean.SendFlowerData;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.sql.SQLException;

/** 创建鲜花数据库 **/
public final class SendFlowerDbHelper extends OrmLiteSqliteOpenHelper {

    private final static String TAG = "FlowerSqlLiteHelper";

    /**
     * Null until the first getInstance and again after close.
     */
    private static SendFlowerDbHelper sInstance = null;

    private Dao<SendFlowerData, Integer> mFlowerDataDao;

    public static final String TABLE_NAME = "t_flower_data";

    public static final String TABLE_COLUMN_FAILED = "failed";
    public static final String TABLE_COLUMN_FROM_ID = "fuid";
    public static final String TABLE_COLUMN_IS_BIRTH = "is_birth";
    public static final String TABLE_COLUMN_LAST_TIME = "last_time";
    public static final String TABLE_COLUMN_AMOUNT = "amount";
    public static final String TABLE_COLUMN_STATUS = "status";
    public static final String TABLE_COLUMN_TO_ID = "tuid";

    // 创建鲜花数据表
    public static final String CREATE_FLOWER_DATA = "CREATE TABLE IF NOT EXISTS t_flower_data (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "failed INTEGER, fuid VARCHAR, is_birth INTEGER, last_time VARCHAR, amount INTEGER, status INTEGER, tuid VARCHAR )";

    /**
     * Each index is named after the table and column, for example t_flower_data_failed_idx on the
     * failed column.
     */
    public static final String CREATE_INDEX_FAILED = "CREATE INDEX IF NOT EXISTS "+TABLE_NAME+"_failed_idx ON "+TABLE_NAME+" (failed)";
    public static final String CREATE_INDEX_FUID = "CREATE INDEX IF NOT EXISTS "+TABLE_NAME+"_fuid_idx ON "+TABLE_NAME+" (fuid)";
    public static final String CREATE_INDEX_STATUS = "CREATE INDEX IF NOT EXISTS "+TABLE_NAME+"_status_idx ON "+TABLE_NAME+" (status)";
    public static final String CREATE_INDEX_TUID = "CREATE INDEX IF NOT EXISTS "+TABLE_NAME+"_tuid_idx ON "+TABLE_NAME+" (tuid)";

    private SendFlowerDbHelper(Context context) {
        super(context, DBHelper.DB_NAME, null, DBHelper.VERSION);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Checked again under the class lock so concurrent first calls build a single helper.
     */
    public static SendFlowerDbHelper getInstance() {
        if (sInstance == null) {
            synchronized (SendFlowerDbHelper.class) {
                if (sInstance == null) {
                    sInstance = new SendFlowerDbHelper(AppFactory.instance().getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // 创建表
            TableUtils.createTableIfNotExists(connectionSource, SendFlowerData.class);
            
            DbUtil.createItemTypeTable(database);
        } catch (SQLException e) {
            Logger.e(TAG, "创建表失败:" + e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVerision, int newVersion) {
        DbUtil.onUpgrade(database, oldVerision, newVersion);
    }


    /**
     * Runs the same five statements, in the same order, as DbUtil.createFlowerTable.
     */
    public static void createTableBySql(SQLiteDatabase db){
        db.execSQL(CREATE_FLOWER_DATA);
        db.execSQL(CREATE_INDEX_FAILED);
        db.execSQL(CREATE_INDEX_FUID);
        db.execSQL(CREATE_INDEX_STATUS);
        db.execSQL(CREATE_INDEX_TUID);
    }

    public static void dropTableBySql(SQLiteDatabase db){
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /**
     * Built once per helper under the same class lock as getInstance and reused until close clears
     * it.
     */
    public Dao<SendFlowerData, Integer> getDao() throws SQLException {
        synchronized (SendFlowerDbHelper.class) {
            if (mFlowerDataDao == null) {
                mFlowerDataDao = getDao(SendFlowerData.class);
            }
            return mFlowerDataDao;
        }
    }

    @Override
    public void close() {
        super.close();
        // Clearing both fields lets the next getInstance call build a new helper and DAO instead
        // of returning closed ones.
        sInstance = null;
        mFlowerDataDao = null;
    }
}
