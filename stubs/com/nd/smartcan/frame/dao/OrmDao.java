// Stand-in for the maker's MAF ORM data access (com.nd.smartcan.frame), not served by any registry; real SQLite through ORMLite.
package com.nd.smartcan.frame.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of a local table DAO: the entity class T (an ORMLite @DatabaseTable) gets its table in the
 * app's ORM database on first use. Errors are logged and answered with 0 / an empty list.
 */
public abstract class OrmDao<T, ID> {

    private static final String TAG = "OrmDao";
    static final String DB_NAME = "maf_orm.db";

    private static Helper sHelper;

    private Dao<T, ID> mDao;

    private static final class Helper extends OrmLiteSqliteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        }
    }

    private static synchronized Helper helper() {
        if (sHelper == null) {
            sHelper = new Helper(AppContextUtils.getContext());
        }
        return sHelper;
    }

    @SuppressWarnings("unchecked")
    protected synchronized Dao<T, ID> getDao() throws SQLException {
        if (mDao == null) {
            Type type = getClass().getGenericSuperclass();
            while (!(type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == OrmDao.class)) {
                Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
                type = raw.getGenericSuperclass();
            }
            Class<T> entity = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
            ConnectionSource source = helper().getConnectionSource();
            TableUtils.createTableIfNotExists(source, entity);
            mDao = DaoManager.createDao(source, entity);
        }
        return mDao;
    }

    public int insert(T data) {
        try {
            return getDao().create(data);
        } catch (SQLException e) {
            Log.e(TAG, "insert failed", e);
            return 0;
        }
    }

    public int executeRaw(String sql) {
        try {
            return getDao().executeRaw(sql);
        } catch (SQLException e) {
            Log.e(TAG, "executeRaw failed: " + sql, e);
            return 0;
        }
    }

    public int executeRaw(String sql, String[] args) {
        try {
            return getDao().executeRaw(sql, args);
        } catch (SQLException e) {
            Log.e(TAG, "executeRaw failed: " + sql, e);
            return 0;
        }
    }

    /**
     * The rows of a raw select over the entity's table, read into entities.
     */
    public List<T> query(String sql) {
        try {
            Dao<T, ID> dao = getDao();
            return dao.queryRaw(sql, dao.getRawRowMapper()).getResults();
        } catch (SQLException e) {
            Log.e(TAG, "query failed: " + sql, e);
            return new ArrayList<T>();
        }
    }
}
