/*
 * Stores item types in the item_type table of a local SQLite database and wraps the SQLiteDatabase
 * calls the rest of the SDK uses for reads, writes, batches and transactions. Every public query
 * or write first calls getReadableDatabaseSure or makesureWriteable, which lazily open the single
 * mDatabase handle that all methods share. Item-type rows are mapped to ItemType objects by hand.
 * Receive messages are joined by an ideographic space on write and split on read.
 * SendFlowerDbHelper opens the same file and version, so onCreate and onUpgrade here also build
 * the flower table through DbUtil.
 */
package com.nd.android.backpacksystem.sdk.helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens im_backpack_db.db and keeps one cached SQLiteDatabase in mDatabase, switching a read-only
 * handle to a writable one when a write needs it.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String TAG = "DBHelper";
	/**
	 * The one handle every query and write goes through; set in onCreate, opened lazily by
	 * getReadableDatabaseSure and makesureWriteable, and closed by close.
	 */
	private SQLiteDatabase mDatabase;

	/**
	 * Shared with SendFlowerDbHelper, so raising it runs onUpgrade in whichever helper opens the
	 * file first; DbUtil.onUpgrade acts on old versions below 6.
	 */
	public static final int VERSION = 6;
	public static final String DB_NAME = "im_backpack_db.db";
	private Context mContext;
	public static final String ITEM_TYPE_TABLE_NAME = "item_type";
	// item_type类型表创建
	public static final String CREATE_ITEM_TYPE = "create table if not exists "
			+ "item_type"
			+ "(_id integer primary key autoincrement, "
			+ "type_id integer, "
			+ "item_group_id integer, "
			+ "title text, "
			+ "note text,"
			+ "icon_path text,"
			+ "need_join integer,"
			+ "expire_enable integer,"
			+ "expire_seconds integer,"
			+ "receive_msg text,"
			+ "send_msg text,"
			+ "update_time text,"
			+ "use_action_url text,"
			+ "usebtn_show_flag integer,"
			+ "sendbtn_show_flag integer)";

	public static final String DROP_ITEM_TYPE = "DROP TABLE IF EXISTS "
			+ "item_type";

	/**
	 * Every other constructor ends here; the context is kept only for the preferences reset in
	 * onUpgrade.
	 */
	public DBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		mContext = context;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public DBHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public DBHelper(Context context) {
		this(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Caches the handle being created, so later calls reuse it while it stays open.
		mDatabase = db;
		db.execSQL(CREATE_ITEM_TYPE);
		// The flower table lives in the same file, so a fresh database gets both tables whichever
		// helper creates it.
		DbUtil.createFlowerTable(db);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only databases older than version 2 lose their item types here; the stored update time
		// is set back to 0 along with them.
		if (oldVersion < 2) {
			Logger.i(TAG, "@@ DB update to version:" + newVersion);
			db.execSQL(DROP_ITEM_TYPE);
			db.execSQL(CREATE_ITEM_TYPE);
			// reset the stored update time of the item types
			SharedPreferences sp = mContext.getSharedPreferences(
					"im_backpack_system_sp", Context.MODE_PRIVATE);
			sp.edit().putLong("key_item_type_updatetime", 0)
					.apply();
		}
        // Runs for every upgrade, after the item_type reset; for example an upgrade from 1 to 6
        // recreates item_type above and then creates the flower table because 1 is below 4.
        DbUtil.onUpgrade(db, oldVersion, newVersion);
	}

	/**
	 * Reads every row of item_type into ItemType objects; any exception is logged and the rows
	 * read before it are returned, so the result is never null.
	 */
	public List<ItemType> getAllItemType() {
		List<ItemType> currentList = new ArrayList<ItemType>();

		Cursor cursor = null;
		try {
			cursor = query(ITEM_TYPE_TABLE_NAME, null, null, null, null, null,
					null);
			ItemType item;
			while (cursor != null && cursor.moveToNext()) {
				item = new ItemType();
				item.setTypeId(cursor.getInt(cursor
						.getColumnIndex("type_id")));
				item.setItemGroupId(cursor
						.getInt(cursor
								.getColumnIndex("item_group_id")));
				item.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				item.setNote(cursor.getString(cursor
						.getColumnIndex("note")));
				item.setIconPath(cursor.getString(cursor
						.getColumnIndex("icon_path")));
				item.setNeedJoin(cursor.getInt(cursor
						.getColumnIndex("need_join")));
				item.setExpireEnable(cursor.getInt(cursor
						.getColumnIndex("expire_enable")));
				item.setExpireSeconds(cursor.getInt(cursor
						.getColumnIndex("expire_seconds")));
				// receive messages are stored joined by an ideographic space
				String receiveMsg = cursor.getString(cursor.getColumnIndex("receive_msg"));
                // For example a stored value of "thanks", an ideographic space and "great" becomes
                // the two messages "thanks" and "great"; an empty string gives one empty message.
                String[] reReceiveMsg = receiveMsg.split("\u3000");
                item.setReceiveMsg(reReceiveMsg);
              
				item.setSendMsg(cursor.getString(cursor
						.getColumnIndex("send_msg")));
				item.setUpdateTime(cursor.getInt(cursor
						.getColumnIndex("update_time")));
				item.setUseActionUrl(cursor.getString(cursor
						.getColumnIndex("use_action_url")));
				item.setUseButtonShowFlag(cursor.getInt(cursor
						.getColumnIndex("usebtn_show_flag")));
				item.setSendButtonShowFlag(cursor.getInt(cursor
						.getColumnIndex("sendbtn_show_flag")));
				currentList.add(item);
			}

		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return currentList;
	}

	public void insertOrUpdateItemType(ItemType itemType) {
		insertOrUpdateItemType(itemType, false);
	}

	/**
	 * With intransaction true the lookup uses mDatabase as it stands instead of reopening it, so
	 * it runs on the handle of a transaction begun through beginTransaction. The first row
	 * matching type_id is updated by its _id, otherwise a new row is inserted; failures are
	 * logged, not thrown.
	 */
	public void insertOrUpdateItemType(ItemType itemType, boolean intransaction) {

		Cursor cursor = null;
		try {
			cursor = query(ITEM_TYPE_TABLE_NAME,
					"type_id",
					"" + itemType.getTypeId(), null, intransaction);
			if (cursor != null) {
				ContentValues cv = new ContentValues();
				cv.put("type_id", itemType.getTypeId());
				cv.put("item_group_id",
						itemType.getItemGroupId());
				cv.put("title", itemType.getTitle());
				cv.put("note", itemType.getNote());
				cv.put("icon_path", itemType.getIconPath());
				cv.put("need_join", itemType.getNeedJoin());
				cv.put("expire_enable",
						itemType.getExpireEnable());
				cv.put("expire_seconds",
						itemType.getExpireSeconds());
				// Joins the messages with the ideographic space that getAllItemType and
				// getThankMessages split on; for example ["a", "b", "c"] is stored as a, space, b,
				// space, c, and an empty array as an empty string.
				StringBuilder reReceiveMsg = new StringBuilder();
				for (int i = 0; i < itemType.getReceiveMsg().length; i++) {
					String str = itemType.getReceiveMsg()[i];
					if (i == itemType.getReceiveMsg().length - 1) {
						reReceiveMsg.append(str);
					} else {
						reReceiveMsg.append(str).append(
								"\u3000");
					}
				}
				cv.put("receive_msg", reReceiveMsg
						.toString());
				cv.put("send_msg", itemType.getSendMsg());
				cv.put("update_time",
						itemType.getUpdateTime());
				cv.put("use_action_url",
						itemType.getUseActionUrl());
				cv.put("usebtn_show_flag",
						itemType.getUseButtonShowFlag());
				cv.put("sendbtn_show_flag",
						itemType.getSendButtonShowFlag());
				// An existing row keeps its _id and is rewritten in place, so a repeated call for
				// the same type does not add a second row.
				if (cursor.moveToNext()) {
					int id = cursor.getInt(cursor
							.getColumnIndex("_id"));
					String parm[] = new String[] { String.valueOf(id) };
					update(ITEM_TYPE_TABLE_NAME, cv, "_id"
							+ " = ?", parm);
				} else {
					insertOrThrow(ITEM_TYPE_TABLE_NAME, null, cv);
				}
			}
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

	}

	/**
	 * Returns the receive messages of the first row with this type_id, split on the ideographic
	 * space, or null when there is no such row, the column is null or the query fails.
	 */
	public String[] getThankMessages(long item_type_id) {
		Cursor cursor = null;
		String[] results = null;
		try {
			cursor = query(ITEM_TYPE_TABLE_NAME,
					"type_id",
					Long.toString(item_type_id), null);
			if (null != cursor && cursor.moveToFirst()) {
				String receive_msg = cursor.getString(cursor
						.getColumnIndex("receive_msg"));
				if (null != receive_msg) {
					results = receive_msg
							.split("\u3000");
				}
			}
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return results;
	}

	/**
	 * True only when at least one row has this type_id; a failed query is logged and reported as
	 * false.
	 */
	public boolean isItemTypeExist(int itemTypeId) {
		boolean result = false;
		Cursor cursor = null;
		try {
			cursor = query(ITEM_TYPE_TABLE_NAME,
					"type_id",
					Integer.toString(itemTypeId), null);
			if (cursor != null && cursor.moveToNext()) {
				result = true;
			}
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Removes every item-type row but keeps the table; the flower table is untouched.
	 */
	public void clearDatabase() {
		delete(ITEM_TYPE_TABLE_NAME);
	}

	public Cursor query(String sql) {
		getReadableDatabaseSure();
		return mDatabase.rawQuery(sql, null);
	}

	public Cursor query(String sql, String... selectionArgs) {
		getReadableDatabaseSure();
		return mDatabase.rawQuery(sql, selectionArgs);
	}

	public Cursor query(String table, String filterColumn,
			String filteredValue, String orderby) {
		return query(table, filterColumn, filteredValue, orderby, false);
	}

	/**
	 * Builds a single equality filter, filterColumn=?, bound to filteredValue; orderby may be
	 * null. With intransaction true no open check is made, so mDatabase must already be open, as
	 * it is after beginTransaction.
	 */
	public Cursor query(String table, String filterColumn,
			String filteredValue, String orderby, boolean intransaction) {
		if (false == intransaction) {
			getReadableDatabaseSure();
		}
		String selectionArgs[] = { filteredValue };
		return mDatabase.query(table, null, filterColumn + "=?",
				selectionArgs, null, null, orderby);
	}

	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy) {
		getReadableDatabaseSure();
		return mDatabase.query(table, columns, selection, selectionArgs,
				groupBy, having, orderBy);
	}

	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		makesureWriteable();
		return mDatabase.update(table, values, whereClause, whereArgs);
	}

	public long insertOrThrow(String table, String nullColumnHack,
			ContentValues values) {
		makesureWriteable();
		return mDatabase.insertOrThrow(table, nullColumnHack, values);
	}

	/**
	 * Returns false instead of throwing when SQLite rejects the statement; the error is only
	 * logged.
	 */
	public boolean execSQL(String sql) {
		makesureWriteable();
		boolean bSuccess = false;
		try {
			mDatabase.execSQL(sql);
			bSuccess = true;
		} catch (android.database.SQLException e) {
			Logger.e(TAG, e.getMessage());
		}
		return bSuccess;
	}

	/**
	 * Deletes every row with no where clause; true means the call did not throw, not that rows
	 * existed.
	 */
	public boolean delete(String table) {
		makesureWriteable();
		boolean bSuccess = false;
		try {
			mDatabase.delete(table, null, null);
			bSuccess = true;
		} catch (android.database.SQLException e) {
			Logger.e(TAG, e.getMessage());
		}
		return bSuccess;

	}

	public boolean delete(String table, String where, String[] whereValue) {
		makesureWriteable();
		boolean bSuccess = false;
		try {
			mDatabase.delete(table, where, whereValue);
			bSuccess = true;
		} catch (android.database.SQLException e) {
			Logger.e(TAG, e.getMessage());
		}
		return bSuccess;

	}

	public boolean execSQL(String sql, Object[] obj) {
		makesureWriteable();
		boolean bSuccess = false;
		try {
			mDatabase.execSQL(sql, obj);
			bSuccess = true;
		} catch (android.database.SQLException e) {
			Logger.e(TAG, e.getMessage());
		}
		return bSuccess;
	}

	/**
	 * Null entries are skipped and the first failing statement stops the loop. With intransaction
	 * true a failure leaves the transaction unmarked, so endTransaction rolls back what already
	 * ran: for ["A", null, "B"] with B failing, A is undone and false is returned; without a
	 * transaction A stays applied.
	 */
	public boolean execBatchSQL(String[] sql, boolean intransaction) {
		makesureWriteable();
		if (intransaction) {
			mDatabase.beginTransaction();
		}
		boolean bSuccess = true;
		int count = sql.length;
		for (int i = 0; i < count; ++i) {
			if (sql[i] == null) {
				continue;
			}
			try {
				mDatabase.execSQL(sql[i]);
			} catch (Exception e) {
				Logger.e(TAG, e.getMessage());
				bSuccess = false;
				break;
			}
		}
		if (intransaction) {
			if (bSuccess) {
				mDatabase.setTransactionSuccessful();
			}
			mDatabase.endTransaction();
		}
		return bSuccess;
	}

	/**
	 * Unlike insertOrThrow, SQLiteDatabase.insert reports a failed insert by returning -1 rather
	 * than throwing.
	 */
	public long add(String table, ContentValues cv) {
		makesureWriteable();
		return mDatabase.insert(table, null, cv);
	}

	/**
	 * Pair with endTransaction or endTransactionByException; the switch to a writable handle
	 * happens before the transaction starts, so the later makesureWriteable calls find it writable
	 * and leave it as is.
	 */
	public void beginTransaction() {
		// make sure the database is writable
		makesureWriteable();
		mDatabase.beginTransaction();
	}

	/**
	 * Always commits: the transaction is marked successful before it ends.
	 */
	public void endTransaction() {
		// make sure the database is writable
		makesureWriteable();
		mDatabase.setTransactionSuccessful();
		mDatabase.endTransaction();
	}

	/**
	 * Ends without marking success, so SQLite rolls back everything done since beginTransaction.
	 */
	public void endTransactionByException() {
		makesureWriteable();
		mDatabase.endTransaction();
	}

	/**
	 * Opens a handle only when none is open; an open writable handle serves reads as it is, so an
	 * open transaction and earlier cursors stay intact.
	 */
	private void getReadableDatabaseSure() {
		if (mDatabase == null || mDatabase.isOpen() == false) {
			mDatabase = getReadableDatabase();
		}
	}

	/**
	 * A read-only handle is closed and replaced with a writable one.
	 */
	private void makesureWriteable() {
		if (mDatabase == null || mDatabase.isOpen() == false) {
			mDatabase = getWritableDatabase();
		} else if (mDatabase.isReadOnly()) {
			mDatabase.close();
			mDatabase = getWritableDatabase();
		}
	}

	@Override
	public void close() {
		// Closes only the cached handle; mDatabase keeps the closed reference, which the isOpen
		// checks treat as needing a reopen.
		if (mDatabase != null) {
			mDatabase.close();
		}
	}
}
