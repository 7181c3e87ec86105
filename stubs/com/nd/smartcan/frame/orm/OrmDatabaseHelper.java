// Stand-in for the maker's MAF ORM (com.nd.smartcan.frame), not served by any registry; real SQLite through
// ORMLite.
package com.nd.smartcan.frame.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's ORM database ("maf_orm.db"): an entity class (an ORMLite @DatabaseTable) gets its table on
 * first registration.
 */
public class OrmDatabaseHelper extends OrmLiteSqliteOpenHelper {

    static final String DB_NAME = "maf_orm.db";

    OrmDatabaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /** The DAO of entity, its table made if it is not there yet. */
    public <T, ID> RuntimeExceptionDao<T, ID> registerOrmClass(Class<T> entity) {
        try {
            TableUtils.createTableIfNotExists(getConnectionSource(), entity);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return getRuntimeExceptionDao(entity);
    }
}
