/*
 * Builds a greenDAO session over an in-memory SQLite database and stores a CachedPacket. It then
 * clears the session's identity cache and loads the packet again by id. The bytes checked
 * therefore come from the table, not from the object held in memory.
 */
package com.nd.sdp.im.transportlayer.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.sqlite.SQLiteDatabase;

import com.nd.sdp.im.transportlayer.cache.greenGen.CachedPacketDao;
import com.nd.sdp.im.transportlayer.cache.greenGen.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The transport's packet cache: a greenDAO session stores a packet's bytes and reads them back.
 */
@RunWith(RobolectricTestRunner.class)
public class CachedPacketDaoTest {

    @Test
    public void packetsAreCachedAndReadBack() {
        // Passing null to SQLiteDatabase.create gives an in-memory database that disappears when
        // closed.
        Database db = new StandardDatabase(SQLiteDatabase.create(null));
        // The true flag makes the create a no-op if the table already exists.
        CachedPacketDao.createTable(db, true);
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<>();
        // The session gets one config per DAO class, and only CachedPacketDao is registered here.
        configs.put(CachedPacketDao.class, new DaoConfig(db, CachedPacketDao.class));
        DaoSession session = new DaoSession(db, IdentityScopeType.Session, configs);

        // A null id lets the database assign the key; insert returns that row id and also sets it
        // on the entity.
        CachedPacket packet = new CachedPacket(null, new byte[]{0x0d, 0x0a, 1, 3});
        long id = session.getCachedPacketDao().insert(packet);
        assertNotNull(packet.getId());
        // Clearing the identity scope forces the following load to read the row from the database.
        session.clear();

        CachedPacket read = session.getCachedPacketDao().load(id);
        assertArrayEquals(new byte[]{0x0d, 0x0a, 1, 3}, read.getContent());
        // Exactly one row, so the insert did not write more than once.
        assertEquals(1, session.getCachedPacketDao().count());
    }
}
