/*
 * Caches pilot album records in a local SQLite table, scoped by the owner's uid and an env string,
 * and rebuilds them as PilotAlbumExt objects, with their banners loaded through PilotBannerDao.
 * Each public method is static and synchronized on the class. Each one opens the database from
 * PilotAlbumManager, runs its query, delete or update, and calls closePilotAlbumDatabase in
 * finally. flushAllPilotAlbums starts a transaction, then calls deleteAllPilotAlbums, which opens
 * and closes the database itself, before it inserts the new rows. Readers return null for invalid
 * input, for no matching rows, or on an exception, and callers cannot tell these cases apart.
 */
package com.nd.module_cloudalbum.sdk.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbum;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.PilotBanner;
import com.nd.module_cloudalbum.sdk.db.PilotAlbumManager;
import com.nd.module_cloudalbum.sdk.db.tables.PilotAlbumExtTable;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.ui.util.CommonUtils;

import java.util.ArrayList;

/**
 * 高端相册数据accessor
 *
 */
public class PilotAlbumExtDao
{
    private static final String TAG = "PilotAlbumExtDao";

    /**
     * 获取未删除的高端相册，按状态升序、更新时间由新到旧排序
     */
    public static synchronized ArrayList<PilotAlbumExt> getSortedPilotAlbumExts(Context context, AlbumOwner owner, String env)
    {

        // Stays null unless at least one row matches, so an empty result shows up as null rather
        // than an empty list.
        ArrayList<PilotAlbumExt> pilotAlbumExts = null;
        if ((owner == null) || TextUtils.isEmpty(owner.getUri()) || TextUtils.isEmpty(env))
        {
            return pilotAlbumExts;
        }

        SQLiteDatabase db = PilotAlbumManager.getInstance().openPilotAlbumDatabase(context);
        Cursor cursor = null;

        try
        {
            // The status bound argument is the string "-1", so rows with status -1 or lower, which
            // this query treats as deleted, are left out.
            String whereClause = "uid=? AND env=? AND pilot_album_status>?";
            String[] whereArgs = new String[]{owner.getUri(), env, "-1"};

            // Lower status comes first, and within one status the newest update comes first; for
            // example rows (status 1), (0, older), (0, newer) come back as (0, newer), (0, older),
            // (1).
            String orderBy = "pilot_album_status ASC, pilot_album_last_update DESC";

            cursor = db.query(PilotAlbumExtTable.getTableName(), null, whereClause, whereArgs, null, null, orderBy);
            if (cursor.moveToFirst())
            {
                pilotAlbumExts = new ArrayList<>();
                PilotAlbumExt tmpAlbumExt;
                do
                {
                    // The four-argument overload passes type 0, so each album carries only the
                    // banners PilotBannerDao reports as available.
                    tmpAlbumExt = buildPilotAlbumExtByCursor(cursor, context, owner, env);
                    if (null != tmpAlbumExt)
                    {
                        pilotAlbumExts.add(tmpAlbumExt);
                    }
                }
                while (cursor.moveToNext());

                // For anyone other than the current user, the list is replaced by the
                // visitor-filtered list; returning from inside try still runs finally, so the
                // cursor and database are closed.
                if (!CloudalbumGlobalParam.isCurrentUser(owner.getUri()))
                {
                    return getVisitorPilotAlbum(pilotAlbumExts);
                }
            }
        }
        catch (Exception ex)
        {
            // Any rows collected before the failure are discarded, so the caller sees the same
            // null as for no rows.
            pilotAlbumExts = null;
            Log.e(TAG, "getSortedPilotAlbumExts error --> ", ex);
        }
        finally
        {
            // The cursor is closed before the database is released, because the cursor reads from
            // that database.
            if (null != cursor && (!cursor.isClosed()))
            {
                cursor.close();
            }

            PilotAlbumManager.getInstance().closePilotAlbumDatabase();
        }

        return pilotAlbumExts;
    }

    /**
     * 获取所有高端相册
     */
    public static synchronized ArrayList<PilotAlbumExt> getAllPilotAlbumExts(Context context, AlbumOwner owner, String env) {

        ArrayList<PilotAlbumExt> pilotAlbumExt = null;
        if ((owner == null) || TextUtils.isEmpty(owner.getUri()) || TextUtils.isEmpty(env))
        {
            return pilotAlbumExt;
        }

        SQLiteDatabase db = PilotAlbumManager.getInstance().openPilotAlbumDatabase(context);
        Cursor cursor = null;

        try
        {
            // No status filter and no ordering, so rows with status -1 are included and the row
            // order is whatever SQLite returns.
            String whereClause = "uid=? AND env=?";
            String[] whereArgs = new String[]{owner.getUri(), env};

            cursor = db.query(PilotAlbumExtTable.getTableName(),
                    null,
                    whereClause,
                    whereArgs,
                    null,
                    null,
                    null);
            if (cursor.moveToFirst())
            {
                pilotAlbumExt = new ArrayList<>();
                PilotAlbumExt tmpAlbumExt;
                do
                {
                    // Type 1 loads every banner of the album, not only the available ones, and no
                    // visitor filtering is applied afterwards.
                    tmpAlbumExt = buildPilotAlbumExtByCursor(cursor, context, owner, env, 1);
                    if (null != tmpAlbumExt)
                    {
                        pilotAlbumExt.add(tmpAlbumExt);
                    }
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception ex)
        {
            pilotAlbumExt = null;
            // The log message reuses the sorted reader's name, so errors from both readers look
            // alike in the log.
            Log.e(TAG, "getSortedPilotAlbumExts error --> ", ex);
        }
        finally
        {
            if (null != cursor && (!cursor.isClosed()))
            {
                cursor.close();
            }

            PilotAlbumManager.getInstance().closePilotAlbumDatabase();
        }

        return pilotAlbumExt;
    }

    /**
     * 根据ID获取高端相册
     * @param context 上下文
     * @param albumId 高端相册ID
     * @param env   uap的env
     */
    public static synchronized PilotAlbumExt getPilotAlbumExtById(Context context, String albumId, AlbumOwner owner, String env)
    {

        PilotAlbumExt pilotAlbumExt = null;
        if (TextUtils.isEmpty(albumId) || (owner == null) || TextUtils.isEmpty(owner.getUri()) || TextUtils.isEmpty(env))
        {
            return pilotAlbumExt;
        }

        SQLiteDatabase db = PilotAlbumManager.getInstance().openPilotAlbumDatabase(context);
        Cursor cursor = null;

        try
        {
            String whereClause = "pilot_album_id=? AND uid=? AND env=?";
            String[] whereArgs = new String[]{ albumId, owner.getUri(), env };

            cursor = db.query(PilotAlbumExtTable.getTableName(), null, whereClause, whereArgs, null, null, null);
            // Only the first matching row is used; any further rows with the same id, uid and env
            // are ignored.
            if (cursor.moveToFirst())
            {
                // This goes through the type 0 overload, so only available banners are attached.
                pilotAlbumExt = buildPilotAlbumExtByCursor(cursor, context, owner, env);
            }
        }
        catch (Exception ex)
        {
            Log.e(TAG, "getPilotAlbumExtById error --> ", ex);
        }
        finally
        {
            if (null != cursor && (!cursor.isClosed()))
            {
                cursor.close();
            }

            PilotAlbumManager.getInstance().closePilotAlbumDatabase();
        }

        return pilotAlbumExt;
    }

    /**
     * 刷新所有高端相册数据
     */
    public static synchronized boolean flushAllPilotAlbums(Context context, ArrayList<PilotAlbumExt> pilotAlbumExts,
                                                           AlbumOwner owner, String env)
    {
        boolean isSuccessful = false;
        if ((pilotAlbumExts == null || owner == null) || TextUtils.isEmpty(owner.getUri()) || TextUtils.isEmpty(env))
        {
            return isSuccessful;
        }

        SQLiteDatabase db = PilotAlbumManager.getInstance().openPilotAlbumDatabase(context);
        // The transaction starts before the delete, so the delete and all inserts are applied
        // together; an exception skips setTransactionSuccessful and endTransaction then rolls
        // everything back.
        db.beginTransaction();

        try
        {
            // If the delete reports failure, the insert loop is skipped, yet the transaction is
            // still marked successful and the method returns true.
            if (deleteAllPilotAlbums(context, owner, env))
            {
                for (PilotAlbumExt pilotAlbumExt : pilotAlbumExts)
                {
                    // Each album is converted with the owner's uid and env, and is inserted
                    // regardless of its status value.
                    ContentValues values = buildPilotAlbumExtValues(pilotAlbumExt, owner, env);
                    db.insert(PilotAlbumExtTable.getTableName(), null, values);

                    // Banners are written for each album while the transaction is still open,
                    // after that album's row has been inserted.
                    PilotBannerDao.insertOrUpdateBanners(context, pilotAlbumExt, owner, env);
                }
            }

            db.setTransactionSuccessful();
            isSuccessful = true;
        }
        catch (Exception ex)
        {
            Log.e(TAG, "flushAllPilotAlbums error", ex);
        }
        finally
        {
            // endTransaction commits only if setTransactionSuccessful ran; the database is
            // released after that.
            db.endTransaction();
            PilotAlbumManager.getInstance().closePilotAlbumDatabase();
        }

        return isSuccessful;
    }

    /**
     * 删除所有高端相册数据
     */
    public static synchronized boolean deleteAllPilotAlbums(Context context, AlbumOwner owner, String env)
    {
        if ((owner == null) || TextUtils.isEmpty(owner.getUri()) || TextUtils.isEmpty(env))
        {
            return false;
        }

        SQLiteDatabase db = PilotAlbumManager.getInstance().openPilotAlbumDatabase(context);

        // Success is assumed and is only cleared by a negative count or an exception, so deleting
        // zero rows still returns true.
        boolean isSueccessful = true;
        Cursor cursor = null;

        try
        {
            String whereClause = "uid=? AND env=?";
            String[] whereArgs = new String[]{ owner.getUri(), env };

            // Removes every row for this owner and env, whatever its status, including rows with
            // status -1.
            int ret = db.delete(PilotAlbumExtTable.getTableName(), whereClause, whereArgs);
            if (ret < 0)
            {
                isSueccessful = false;
            }
        }
        catch (Exception ex)
        {
            isSueccessful = false;
            Log.e(TAG, "deleteAllPilotAlbums error --> ", ex);
        }
        finally
        {
            if (null != cursor && (!cursor.isClosed()))
            {
                cursor.close();
            }

            PilotAlbumManager.getInstance().closePilotAlbumDatabase();
        }

        return isSueccessful;
    }

    /**
     * 更新高端相册拓展数据
     */
    public static synchronized boolean updatePilotAlbumExtStatus(Context context, PilotAlbumExt pilotAlbumExt,
                                                                 AlbumOwner owner, String env)
    {
        if ((pilotAlbumExt == null) || (owner == null) || TextUtils.isEmpty(owner.getUri()) || TextUtils.isEmpty(env))
        {
            return false;
        }

        PilotAlbum pilotAlbum = pilotAlbumExt.getPilotAlbum();
        // The album id is required because it is the first key in the update's where clause.
        if (pilotAlbum == null || TextUtils.isEmpty(pilotAlbum.getPilotAlbumId()))
        {
            return false;
        }

        SQLiteDatabase db = PilotAlbumManager.getInstance().openPilotAlbumDatabase(context);
        boolean isSueccessful = true;

        // The full row is rebuilt from the object, so the update overwrites every column, not only
        // the status; this conversion runs before the try block.
        ContentValues values = buildPilotAlbumExtValues(pilotAlbumExt, owner, env);
        try
        {
            String whereClause = "pilot_album_id=? AND uid=? AND env=?";
            String[] whereArgs = new String[]{ pilotAlbum.getPilotAlbumId(), owner.getUri(), env };

            // When no row matches, update returns 0, which is not negative, so the method still
            // returns true without creating a row.
            int ret = db.update(PilotAlbumExtTable.getTableName(), values, whereClause, whereArgs);
            if (ret < 0)
            {
                isSueccessful = false;
            }
        }
        catch (Exception ex)
        {
            isSueccessful = false;
            Log.e(TAG, "updatePilotAlbumExtStatus error", ex);
        }
        finally
        {
            PilotAlbumManager.getInstance().closePilotAlbumDatabase();
        }

        return isSueccessful;
    }

    /**
     * Type 0 makes the result carry only available banners; the list readers and
     * getPilotAlbumExtById use this overload.
     */
    private static synchronized PilotAlbumExt buildPilotAlbumExtByCursor(Cursor cursor, Context context,
                                                                         AlbumOwner owner, String env)
    {
        return buildPilotAlbumExtByCursor(cursor, context, owner, env, 0);
    }

    /**
     * Reads only the cursor's current row and never moves the cursor, so the caller must position
     * it first; a missing column makes getColumnIndexOrThrow throw, which the caller's catch
     * handles.
     */
    private static synchronized PilotAlbumExt buildPilotAlbumExtByCursor(Cursor cursor, Context context,
                                                                         AlbumOwner owner, String env,
                                                                         int type)
    {
        PilotAlbumExt pilotAlbumExt = null;
        if (cursor != null && !cursor.isClosed())
        {
            PilotAlbum pilotAlbum;
            PilotAlbumExt pilotAlbumExtNew;

            String pilotAlbumId = cursor.getString(cursor.getColumnIndexOrThrow("pilot_album_id"));
            String orgId = cursor.getString(cursor.getColumnIndexOrThrow("org_id"));
            String title = cursor.getString(cursor.getColumnIndexOrThrow("pilot_album_title"));
            String createTime = cursor.getString(cursor.getColumnIndexOrThrow("pilot_album_create_time"));
            String lastUpdate = cursor.getString(cursor.getColumnIndexOrThrow("pilot_album_last_update"));
            String normalAlbumId = cursor.getString(cursor.getColumnIndexOrThrow("normal_album_id"));
            int status = cursor.getInt(cursor.getColumnIndexOrThrow("pilot_album_status"));

            // banner：type为0时只取可用的banner，否则取全部
            ArrayList<PilotBanner> banners = null;
            // Each row triggers its own banner lookup through PilotBannerDao, so reading n albums
            // runs n banner queries.
            if (type == 0)
            {
                banners = PilotBannerDao.getAvailablePilotBannersById(context, pilotAlbumId, owner, env);
            }
            else
            {
                banners = PilotBannerDao.getPilotBannersById(context, pilotAlbumId, owner, env);
            }

            // PilotAlbum receives only id, org, title and create time; last update, normal album
            // id and status are set on the wrapper instead.
            pilotAlbum = new PilotAlbum();
            pilotAlbum.setPilotAlbumId(pilotAlbumId);
            pilotAlbum.setOrgId(orgId);
            pilotAlbum.setTitle(title);
            // Times are set exactly as stored; the conversion applied on write is not reversed
            // here.
            pilotAlbum.setCreateTime(createTime);

            pilotAlbumExtNew = new PilotAlbumExt();
            pilotAlbumExtNew.setPilotAlbum(pilotAlbum);
            pilotAlbumExtNew.setBanners(banners);
            pilotAlbumExtNew.setLastUpdateAt(lastUpdate);
            pilotAlbumExtNew.setNormalAlbumId(normalAlbumId);
            pilotAlbumExtNew.setStatus(status);

            pilotAlbumExt = pilotAlbumExtNew;
        }

        return pilotAlbumExt;
    }

    /**
     * Returns null when the wrapper or its PilotAlbum is null; the owner must be non-null because
     * its uri is read unconditionally.
     */
    private static synchronized ContentValues buildPilotAlbumExtValues(PilotAlbumExt pilotAlbumExt,
                                                                       AlbumOwner owner, String env)
    {
        ContentValues values = null;
        if (pilotAlbumExt != null)
        {
            PilotAlbum pilotAlbum = pilotAlbumExt.getPilotAlbum();

            if (pilotAlbum != null)
            {
                values = new ContentValues();

                values.put("pilot_album_id", pilotAlbum.getPilotAlbumId());
                // The uid column takes the owner's uri parsed as a Long, for example "10086"
                // becomes 10086L; a non-numeric uri makes Long.valueOf throw
                // NumberFormatException.
                values.put("uid", Long.valueOf(owner.getUri()));
                values.put("env", env);
                values.put("org_id", pilotAlbum.getOrgId());
                values.put("pilot_album_title", pilotAlbum.getTitle());
                // Both timestamps pass through CommonUtils.convertServerTimeToSQLTime before they
                // are stored.
                values.put("pilot_album_create_time",
                        CommonUtils.convertServerTimeToSQLTime(pilotAlbum.getCreateTime()));
                values.put("pilot_album_last_update",
                        CommonUtils.convertServerTimeToSQLTime(pilotAlbumExt.getLastUpdateAt()));
                values.put("normal_album_id", pilotAlbumExt.getNormalAlbumId());
                values.put("pilot_album_status", pilotAlbumExt.getStatus());
            }
        }

        return values;
    }

    /**
     * Builds the view a visitor sees: only albums linked to a normal album, with their banners
     * removed.
     */
    private static ArrayList<PilotAlbumExt> getVisitorPilotAlbum(ArrayList<PilotAlbumExt> pilotAlbumExts)
    {
        ArrayList<PilotAlbumExt> pilotAlbumExtList = null;

        // An empty input gives null, not an empty list, in line with the readers' convention.
        if (pilotAlbumExts == null || pilotAlbumExts.size() <= 0)
        {
            return pilotAlbumExtList;
        }

        pilotAlbumExtList = new ArrayList<>();
        for (PilotAlbumExt pilotAlbumExt : pilotAlbumExts)
        {
            // The link must be non-empty and not "0"; for normal album ids "", "0" and "123", only
            // the "123" album is kept.
            if (!TextUtils.isEmpty(pilotAlbumExt.getNormalAlbumId()) && !"0".equals(pilotAlbumExt.getNormalAlbumId()))
            {
                // Sets banners to null on the same objects held by the input list, so they are
                // changed in place rather than copied.
                pilotAlbumExt.setBanners(null);
                pilotAlbumExtList.add(pilotAlbumExt);
            }
        }

        return pilotAlbumExtList;
    }
}
