/*
 * Sets up a greenDAO session that holds one DAO, for CachedPacket rows. The constructor clones
 * that DAO's config from the shared map, gives the clone an identity scope of the requested type,
 * and registers the DAO under the CachedPacket entity class. clear() then empties only this
 * session's scope.
 */
package com.nd.sdp.im.transportlayer.cache.greenGen;

import com.nd.sdp.im.transportlayer.cache.CachedPacket;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final CachedPacketDao cachedPacketDao;

    private final DaoConfig cachedPacketDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps the identity scope set up on the next line private to this session.
        // Without it, the config stored in the shared map would be changed.
        cachedPacketDaoConfig = daoConfigMap.get(CachedPacketDao.class).clone();
        cachedPacketDaoConfig.initIdentityScope(type);
        cachedPacketDao = new CachedPacketDao(cachedPacketDaoConfig, this);
        registerDao(CachedPacket.class, cachedPacketDao);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * Only cached entities are dropped, so later loads read rows from the database again. Stored
     * rows are not deleted.
     */
    public void clear() {
        cachedPacketDaoConfig.getIdentityScope().clear();
    }

    public CachedPacketDao getCachedPacketDao() {
        return cachedPacketDao;
    }

}
