/*
 * Stores and reads banner rows for pilot albums in a local SQLite table, keyed by album id, owner
 * uri (the uid column) and env. Every public method first checks that those keys are non-empty and
 * otherwise returns null or false without touching the database. Each method opens the database
 * through PilotAlbumManager and calls its close method when done. Rows are turned into PilotBanner
 * objects by buildPilotBannerByCursor and written from ContentValues built by getBannerValues,
 * with the two image fields kept as JSON text. All methods are static synchronized, so they lock
 * the same class monitor and run one at a time.
 */
package com.nd.module_cloudalbum.sdk.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.PilotBanner;
import com.nd.module_cloudalbum.sdk.db.PilotAlbumManager;
import com.nd.module_cloudalbum.sdk.db.tables.PilotBannerTable;
import com.nd.module_cloudalbum.sdk.util.FastJsonUtils;
import com.nd.module_cloudalbum.ui.util.CommonUtils;

import java.util.ArrayList;

public class PilotBannerDao {
    /**
     * The constant TAG.
     */
    private static final String TAG = "PilotBannerDao";

    /**
     * Returns every banner stored for the album, owner and env, in whatever order the query
     * yields. The result is null, not an empty list, when the keys are invalid, when no row
     * matches, or when any exception is thrown while reading.
     */
    public static synchronized ArrayList<PilotBanner> getPilotBannersById(Context context, String pilotAlbumId, AlbumOwner owner, String env) {
        ArrayList<PilotBanner> banners = null;
        if(!TextUtils.isEmpty(pilotAlbumId) && owner != null && !TextUtils.isEmpty(owner.getUri())
                && !TextUtils.isEmpty(env)) {
            SQLiteDatabase database = PilotAlbumManager.getInstance().openPilotAlbumDatabase(context);
            Cursor cursor = null;
            try {
                cursor = database.query(PilotBannerTable.getTableName(), null,
                        "pilot_album_id=? AND uid=? AND env=?",
                        new String[]{pilotAlbumId, owner.getUri(), env}, null, null, null);
                // A list is created only when there is a first row, which is why an empty match
                // gives null.
                if (cursor.moveToFirst()) {
                    banners = new ArrayList<>();
                    do {
                        PilotBanner banner = buildPilotBannerByCursor(cursor);
                        if (banner != null) {
                            banners.add(banner);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                Log.e(TAG, "getPilotBannersById error --> ", e);
                // Drops any rows read before the failure, so callers never get a partial list.
                banners = null;
            } finally {
                if(cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                // Runs on success and on failure, so each open made above is paired with this
                // close.
                PilotAlbumManager.getInstance().closePilotAlbumDatabase();
            }
        }
        return banners;
    }

    /**
     * Like getPilotBannersById, but keeps only rows whose status is 0 and returns at most three of
     * them. Null again stands for no match, bad keys or an error.
     */
    public static synchronized ArrayList<PilotBanner> getAvailablePilotBannersById(Context context, String pilotAlbumId, AlbumOwner owner, String env) {
        ArrayList<PilotBanner> banners = null;
        if(!TextUtils.isEmpty(pilotAlbumId) && owner != null && !TextUtils.isEmpty(owner.getUri())
                && !TextUtils.isEmpty(env)) {
            SQLiteDatabase database = PilotAlbumManager.getInstance().openPilotAlbumDatabase(context);
            Cursor cursor = null;
            try {
                cursor = database.query(PilotBannerTable.getTableName(), null,
                        "pilot_album_id=? AND pilot_banner_status=? AND uid=? AND env=?",
                        new String[]{pilotAlbumId, "0", owner.getUri(), env}, null, null, null, "0,3");
                if (cursor.moveToFirst()) {
                    banners = new ArrayList<>();
                    do {
                        PilotBanner banner = buildPilotBannerByCursor(cursor);
                        if (banner != null) {
                            banners.add(banner);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                Log.e(TAG, "getAvailablePilotBannersById error --> ", e);
                banners = null;
            } finally {
                if(cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                PilotAlbumManager.getInstance().closePilotAlbumDatabase();
            }
        }
        return banners;
    }

    /**
     * Replaces the stored banners of one album with the list in pilotAlbumExt while carrying over
     * the status of any banner whose id appears in both old and new sets. Returns true when the
     * new list was written, or when it is null or empty. In that case the old rows are deleted and
     * nothing is inserted.
     */
    public static synchronized boolean insertOrUpdateBanners(Context context, PilotAlbumExt pilotAlbumExt, AlbumOwner owner, String env) {
        boolean isSuccess = false;
        if(pilotAlbumExt != null && pilotAlbumExt.getPilotAlbum() != null && !TextUtils.isEmpty(pilotAlbumExt.getPilotAlbum().getPilotAlbumId())
                && owner != null && !TextUtils.isEmpty(owner.getUri())
                && !TextUtils.isEmpty(env)) {
            String pilotAlbumId = pilotAlbumExt.getPilotAlbum().getPilotAlbumId();
            ArrayList<PilotBanner> banners = pilotAlbumExt.getBanners();
            SQLiteDatabase database = PilotAlbumManager.getInstance().openPilotAlbumDatabase(context);
            // The old rows must be read before the delete on the next line; otherwise no earlier
            // status could be found.
            ArrayList<PilotBanner> oldBanners = getPilotBannersById(context, pilotAlbumId, owner, env);
            // Every old row goes, including banners missing from the new list, so those are not
            // kept.
            deleteAllBannersById(context, pilotAlbumId, owner, env);
            if(banners != null && banners.size() > 0) {
                // Wrapping the inserts in one transaction means they are committed together or, on
                // an exception, rolled back together.
                database.beginTransaction();
                try {
                    for (int i = 0; i < banners.size(); i++) {
                        // keep the status the user already set on a banner that is still present
                        PilotBanner oldBanner = getBannerById(banners.get(i).getPilotBannerId(), oldBanners);
                        if(oldBanner != null) {
                            // Example: a stored banner "b1" with status 1 and an incoming "b1"
                            // with status 0 is inserted with status 1. An incoming "b2" that was
                            // not stored keeps its own status. The incoming object is changed in
                            // place.
                            banners.get(i).setStatus(oldBanner.getStatus());
                        }
                        // getBannerValues calls Long.valueOf on the owner uri, so a non-numeric
                        // uri throws here. The catch below then leaves isSuccess false.
                        ContentValues values = getBannerValues(banners.get(i), owner, env);
                        database.insert(PilotBannerTable.getTableName(), null, values);
                    }
                    database.setTransactionSuccessful();
                    isSuccess = true;
                } catch (Exception e) {
                    Log.e(TAG, "insertOrUpdateBanners error", e);
                } finally {
                    database.endTransaction();
                    PilotAlbumManager.getInstance().closePilotAlbumDatabase();
                }
            }else{
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    /**
     * Although named for status, this writes every column from getBannerValues over the matching
     * row. That covers images, times and status. The row is matched by the banner's own album id
     * plus its banner id, owner and env.
     */
    public static synchronized boolean updateBannerStatus(Context context, PilotBanner banner, AlbumOwner owner, String env) {
        boolean isSuccess = false;
        if(banner != null && !TextUtils.isEmpty(banner.getPilotBannerId())
                && owner != null && !TextUtils.isEmpty(owner.getUri())
                && !TextUtils.isEmpty(env)) {
            SQLiteDatabase database = PilotAlbumManager.getInstance().openPilotAlbumDatabase(context);
            // Built outside the try, so an exception from Long.valueOf on the uri reaches the
            // caller and is not logged.
            ContentValues values = getBannerValues(banner, owner, env);
            try {
                int result = database.update(PilotBannerTable.getTableName(), values,
                        "pilot_album_id=? AND pilot_banner_id=? AND uid=? AND env=?",
                        new String[]{banner.getPilotAlbumId(), banner.getPilotBannerId(), owner.getUri(), env});
                // update returns the number of rows changed, so zero matching rows still counts as
                // success here.
                if (result >= 0) {
                    isSuccess = true;
                }
            } catch (Exception e) {
                Log.e(TAG, "updateBannerStatus error", e);
            } finally {
                PilotAlbumManager.getInstance().closePilotAlbumDatabase();
            }
        }
        return isSuccess;
    }

    /**
     * Sets pilot_banner_status to isClosed on every banner of the album for this owner and env.
     */
    public static synchronized boolean updateAllBannersStatusById(Context context, int isClosed, String pilotAlbumId, AlbumOwner owner, String env) {
        boolean isSuccess = false;
        if(!TextUtils.isEmpty(pilotAlbumId) && owner != null && !TextUtils.isEmpty(owner.getUri())
                && !TextUtils.isEmpty(env)) {
            SQLiteDatabase database = PilotAlbumManager.getInstance().openPilotAlbumDatabase(context);
            Cursor cursor = null;
            try {
                StringBuilder sql = new StringBuilder();
                sql.append("update ");
                sql.append(PilotBannerTable.getTableName());
                sql.append(" set ");
                sql.append("pilot_banner_status");
                sql.append("=");
                // isClosed is an int, so it is appended as a bare number, while the three keys
                // below are passed as bound arguments.
                sql.append(isClosed);
                sql.append(" where ");
                sql.append("pilot_album_id");
                sql.append("=?");
                sql.append(" and ");
                sql.append("uid");
                sql.append("=?");
                sql.append(" and ");
                sql.append("env");
                sql.append("=?");

                database.execSQL(sql.toString(), new Object[]{pilotAlbumId, owner.getUri(), env});
                // execSQL returns no row count, so success only means that no exception was
                // thrown.
                isSuccess = true;
            } catch (Exception e) {
                Log.e(TAG, "updateAllBannersStatusById error --> ", e);
            } finally {
                if(cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                PilotAlbumManager.getInstance().closePilotAlbumDatabase();
            }
        }
        return isSuccess;
    }

    /**
     * Deletes all rows of the album for this owner and env. A count of zero still yields true.
     */
    public static synchronized boolean deleteAllBannersById(Context context, String pilotAlbumId, AlbumOwner owner, String env) {
        boolean isSuccess = false;
        if(!TextUtils.isEmpty(pilotAlbumId) && owner != null && !TextUtils.isEmpty(owner.getUri())
                && !TextUtils.isEmpty(env)) {
            SQLiteDatabase database = PilotAlbumManager.getInstance().openPilotAlbumDatabase(context);
            Cursor cursor = null;
            try {
                int result = database.delete(PilotBannerTable.getTableName(),
                        "pilot_album_id=? AND uid=? AND env=?",
                        new String[]{pilotAlbumId, owner.getUri(), env});
                if (result >= 0) {
                    isSuccess = true;
                }
            } catch (Exception e) {
                Log.e(TAG, "deleteAllBannersById error --> ", e);
            } finally {
                if(cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                PilotAlbumManager.getInstance().closePilotAlbumDatabase();
            }
        }
        return isSuccess;
    }

    /**
     * Deletes only the album's rows whose status is 0 and leaves rows with any other status in
     * place.
     */
    public static synchronized boolean deleteUnclosedBannersById(Context context, String pilotAlbumId, AlbumOwner owner, String env) {
        boolean isSuccess = false;
        if(!TextUtils.isEmpty(pilotAlbumId) && owner != null && !TextUtils.isEmpty(owner.getUri())
                && !TextUtils.isEmpty(env)) {
            SQLiteDatabase database = PilotAlbumManager.getInstance().openPilotAlbumDatabase(context);
            Cursor cursor = null;
            try {
                int result = database.delete(PilotBannerTable.getTableName(),
                        "pilot_album_id=? AND uid=? AND pilot_banner_status=? AND env=?",
                        new String[]{pilotAlbumId, owner.getUri(), "0", env});
                if (result >= 0) {
                    isSuccess = true;
                }
            } catch (Exception e) {
                Log.e(TAG, "deleteUnclosedBannersById error --> ", e);
            } finally {
                if(cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                PilotAlbumManager.getInstance().closePilotAlbumDatabase();
            }
        }
        return isSuccess;
    }

    /**
     * 根据游标创建一个PilotBanner实例
     *
     * @param cursor the cursor
     * @return the pilot banner
     */
    private static synchronized PilotBanner buildPilotBannerByCursor(Cursor cursor) {
        // Returns null only for a null or closed cursor. A missing column makes
        // getColumnIndexOrThrow throw, and the calling query method turns that into a null result.
        PilotBanner banner = null;
        if (cursor != null && !cursor.isClosed()) {
            String pilotBannerId = cursor.getString(cursor.getColumnIndexOrThrow("pilot_banner_id"));
            String pilotAlbumId = cursor.getString(cursor.getColumnIndexOrThrow("pilot_album_id"));
            String imageStr = cursor.getString(cursor.getColumnIndexOrThrow("pilot_image"));
            String rectImageStr = cursor.getString(cursor.getColumnIndexOrThrow("pilot_banner"));
            String issueAt = cursor.getString(cursor.getColumnIndexOrThrow("pilot_issue_at"));
            String expireAt = cursor.getString(cursor.getColumnIndexOrThrow("pilot_expire_at"));
            String createTime = cursor.getString(cursor.getColumnIndexOrThrow("pilot_create_time"));
            int status = cursor.getInt(cursor.getColumnIndexOrThrow("pilot_banner_status"));

            // Each image column holds JSON written by getBannerValues through FastJsonUtils.toJson
            // and is parsed back into an Image here.
            Image image = FastJsonUtils.parseObj(imageStr, Image.class);
            Image rectImage = FastJsonUtils.parseObj(rectImageStr, Image.class);
            banner = new PilotBanner();
            banner.setPilotBannerId(pilotBannerId);
            banner.setPilotAlbumId(pilotAlbumId);
            banner.setImage(image);
            banner.setBanner(rectImage);
            // The three time strings are returned as stored, that is, in the form produced by
            // convertServerTimeToSQLTime when written.
            banner.setIssueAt(issueAt);
            banner.setExpireAt(expireAt);
            banner.setCreateTime(createTime);
            banner.setStatus(status);
        }
        return banner;
    }

    /**
     * Maps a banner to the table's columns for insert and update. The owner uri is stored as a
     * long in uid, so it must parse as a decimal number. The image fields become JSON, and the
     * three times go through convertServerTimeToSQLTime.
     */
    private static synchronized ContentValues getBannerValues(PilotBanner banner, AlbumOwner owner, String env) {
        ContentValues values = new ContentValues();
        values.put("pilot_banner_id", banner.getPilotBannerId());
        values.put("uid", Long.valueOf(owner.getUri()));
        values.put("env", env);

        values.put("pilot_album_id", banner.getPilotAlbumId());
        values.put("pilot_image", FastJsonUtils.toJson(banner.getImage()));
        values.put("pilot_banner", FastJsonUtils.toJson(banner.getBanner()));
        values.put("pilot_issue_at", CommonUtils.convertServerTimeToSQLTime(banner.getIssueAt()));
        values.put("pilot_expire_at", CommonUtils.convertServerTimeToSQLTime(banner.getExpireAt()));
        values.put("pilot_create_time", CommonUtils.convertServerTimeToSQLTime(banner.getCreateTime()));
        values.put("pilot_banner_status", banner.getStatus());
        return values;
    }

    /**
     * Linear search of the old list for the first banner with the same id. Returns null for an
     * empty id, a null or empty list, or no match, so the caller then keeps the incoming status.
     */
    private static synchronized PilotBanner getBannerById(String bannerId, ArrayList<PilotBanner> banners) {
        if(!TextUtils.isEmpty(bannerId) && banners != null && banners.size() > 0) {
            for (PilotBanner banner : banners) {
                if(bannerId.equals(banner.getPilotBannerId())) {
                    return banner;
                }
            }
        }
        return null;
    }
}
