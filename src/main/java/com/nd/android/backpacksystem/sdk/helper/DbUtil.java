/*
 * Holds the schema steps shared by DBHelper and SendFlowerDbHelper, which open the same file and
 * version. onUpgrade decides which tables an old database still lacks and the create methods build
 * them. tableIsExist looks a table up in sqlite_master so versions 4 and 5 create only what is
 * missing.
 */
package com.nd.android.backpacksystem.sdk.helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

public class DbUtil
{
    private final static String TAG = "DbUtil";

    public DbUtil()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * For example an old version of 3 gets the flower table outright, versions 4 and 5 get
     * whichever of the two tables is absent, and version 6 or later changes nothing.
     */
    public static void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion) {
		if( 4> oldVersion)
		{
			createFlowerTable(db);
		}
        else if( 4==oldVersion || 5==oldVersion) {
            if (!DbUtil.tableIsExist(db, DBHelper.ITEM_TYPE_TABLE_NAME)) {
                DbUtil.createItemTypeTable(db);
            }
            if (!DbUtil.tableIsExist(db, SendFlowerDbHelper.TABLE_NAME)) {
                DbUtil.createFlowerTable(db);
            }
        }
	}

	public static void createItemTypeTable(SQLiteDatabase db)
	{
		db.execSQL(DBHelper.CREATE_ITEM_TYPE);
	}
	
	/**
	 * Each statement uses IF NOT EXISTS, so running this on a database that already has the table
	 * and its four indexes changes nothing.
	 */
	public static void createFlowerTable( SQLiteDatabase db )
	{
		db.execSQL(SendFlowerDbHelper.CREATE_FLOWER_DATA);
		db.execSQL(SendFlowerDbHelper.CREATE_INDEX_FAILED);
		db.execSQL(SendFlowerDbHelper.CREATE_INDEX_FUID);
		db.execSQL(SendFlowerDbHelper.CREATE_INDEX_STATUS);
		db.execSQL(SendFlowerDbHelper.CREATE_INDEX_TUID);
	}
	
	/**
     * 检测数据表是否已经存在
     * @param db SQLiteDatabase 
     * @param tableName String
     * @return boolean true:表存在; false:表不存在
     */
    private static boolean tableIsExist(SQLiteDatabase db, String tableName)
    {
        boolean result = false;
        if ( tableName == null )
        {
            return result;
        }
        Cursor cursor = null;
        try
        {
            // The trimmed name is matched against table entries only, so an index of the same name
            // does not count; a count above 0 means the table exists.
            String sql = "select count(*) as c from sqlite_master where type ='table' and name ='" + tableName.trim() + "' ";
            cursor = db.rawQuery(sql, null);
            if ( cursor.moveToNext() )
            {
                int count = cursor.getInt(0);
                if ( count > 0 )
                {
                    result = true;
                }
            }

        }
        catch ( Exception e )
        {
            Logger.e(TAG, e.getMessage());
        }
        finally
        {
            if ( cursor != null )
            {
                cursor.close();
            }
        }
        return result;
    }
}
