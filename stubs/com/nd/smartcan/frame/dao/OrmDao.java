// Stand-in for the maker's MAF ORM data access (com.nd.smartcan.frame), not served by any registry; real SQLite through ORMLite.
package com.nd.smartcan.frame.dao;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nd.smartcan.frame.orm.OrmHandler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of a local table DAO: the entity class T (an ORMLite @DatabaseTable) gets its table in the
 * app's ORM database on first use. Errors are logged and answered with 0 / an empty list.
 */
public abstract class OrmDao<T, ID> {

    private static final String TAG = "OrmDao";
    private Dao<T, ID> mDao;


    @SuppressWarnings("unchecked")
    protected synchronized Dao<T, ID> getDao() throws SQLException {
        if (mDao == null) {
            Type type = getClass().getGenericSuperclass();
            while (!(type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == OrmDao.class)) {
                Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
                type = raw.getGenericSuperclass();
            }
            Class<T> entity = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
            ConnectionSource source = OrmHandler.getOrmDatabaseHelper().getConnectionSource();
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

    /** The rows whose columns hold the given values. */
    public List<T> query(Map<String, Object> columnValues) {
        try {
            return getDao().queryForFieldValues(columnValues);
        } catch (SQLException e) {
            Log.e(TAG, "query failed: " + columnValues, e);
            return new ArrayList<T>();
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
