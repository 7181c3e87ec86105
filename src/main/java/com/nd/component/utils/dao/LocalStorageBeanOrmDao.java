/*
 * Every instance shares one lazily created OrmLiteSqliteOpenHelper for js_local_storage.db and
 * takes its own Dao for LocalStorageBean from it. The constructor fails with IllegalStateException
 * when the Dao can't be made. The helper creates the table on first open, and each method maps to
 * a single ORMLite call.
 */
package com.nd.component.utils.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * ORM access to the LocalStorageBean table in the app's local storage database. query and delete
 * log database errors and answer empty/do nothing; insert and deletes pass them on.
 */
public class LocalStorageBeanOrmDao {

    private static final String TAG = "LocalStorageBeanOrmDao";
    private static final String DATABASE_NAME = "js_local_storage.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Created once per process under the class lock and never closed here.
     */
    private static Helper sHelper;

    private final Dao<LocalStorageBean, Integer> mDao;

    public LocalStorageBeanOrmDao() {
        try {
            // Reads the context from AppContextUtils, so it must be available when a DAO is built.
            mDao = getHelper(AppContextUtils.getContext()).getDao(LocalStorageBean.class);
        } catch (SQLException e) {
            throw new IllegalStateException("local storage table unavailable", e);
        }
    }

    private static synchronized Helper getHelper(Context context) {
        if (sHelper == null) {
            sHelper = new Helper(context.getApplicationContext());
        }
        return sHelper;
    }

    /**
     * Rows whose column equals the value; the value is bound as a query argument.
     */
    public List<LocalStorageBean> query(String column, Object value) {
        try {
            return mDao.queryBuilder().where().eq(column, new SelectArg(value)).query();
        } catch (SQLException e) {
            Log.w(TAG, "query " + column + " failed: " + e.getMessage());
            // Callers can't tell a failed query from one with no matches.
            return new ArrayList<LocalStorageBean>();
        }
    }

    public void insert(LocalStorageBean bean) throws SQLException {
        // ORMLite writes the generated id back into the bean on create.
        mDao.create(bean);
    }

    public void delete(int id) {
        try {
            // An id with no row deletes nothing and raises no error.
            mDao.deleteById(id);
        } catch (SQLException e) {
            Log.w(TAG, "delete " + id + " failed: " + e.getMessage());
        }
    }

    public void deletes(List<Integer> ids) throws SQLException {
        mDao.deleteIds(ids);
    }

    private static class Helper extends OrmLiteSqliteOpenHelper {

        Helper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                // createTableIfNotExists tolerates a table left from an earlier open; a failure is
                // only logged, leaving the helper open without the table.
                TableUtils.createTableIfNotExists(connectionSource, LocalStorageBean.class);
            } catch (SQLException e) {
                Log.e(TAG, "create table failed: " + e.getMessage());
            }
        }

        /**
         * Empty: raising DATABASE_VERSION would run this and keep the table unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
                int newVersion) {
        }
    }
}
