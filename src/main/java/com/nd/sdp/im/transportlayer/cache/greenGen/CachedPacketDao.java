/*
 * Maps CachedPacket to the CACHED_PACKET table for greenDAO: column 0 is the autoincrement _id key
 * and column 1 is the CONTENT blob. The static createTable and dropTable run raw SQL. greenDAO
 * calls bindValues for inserts and updates, readEntity and readKey when loading rows, and
 * updateKeyAfterInsert to store the new row id back on the entity.
 */
package com.nd.sdp.im.transportlayer.cache.greenGen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.nd.sdp.im.transportlayer.cache.CachedPacket;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to the CACHED_PACKET table.
 */
public class CachedPacketDao extends AbstractDao<CachedPacket, Long> {

    public static final String TABLENAME = "CACHED_PACKET";

    /**
     * The columns of CACHED_PACKET.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 must match both the statement bind indexes 1 and 2 and the cursor
         * offsets used below; the true flag marks Id as the primary key.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Content = new Property(1, byte[].class, "content", false, "CONTENT");
    }

    public CachedPacketDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"CONTENT\" BLOB);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CachedPacket entity) {
        // clearBindings comes first, so a null id or content leaves its column NULL instead of a
        // value left from the previous entity on this reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite picks the next autoincrement value on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        byte[] content = entity.getContent();
        if (content != null) {
            stmt.bindBlob(2, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CachedPacket entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        byte[] content = entity.getContent();
        if (content != null) {
            stmt.bindBlob(2, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public CachedPacket readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the id is read at offset
        // and the blob at offset + 1.
        return new CachedPacket(cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, CachedPacket entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(CachedPacket entity, long rowId) {
        // Writes the generated row id back onto the entity, so later updates and deletes can find
        // the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CachedPacket entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(CachedPacket entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
