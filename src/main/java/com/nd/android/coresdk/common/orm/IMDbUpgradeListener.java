/*
 * Fans one database upgrade callback out to every registered listener, in the order they were
 * added, and only when the version rises. The constructor is private; the class implements
 * SingleInstantiatable.
 */
package com.nd.android.coresdk.common.orm;

import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * IM数据库升级时专用的Listener。
 * 1.该类是单例
 *
 */

public class IMDbUpgradeListener implements DbUtils.DbUpgradeListener,SingleInstantiatable{
    /**
     * A plain ArrayList with no locking; the same listener can be added twice and will then run
     * twice.
     */
    private List<DbUtils.DbUpgradeListener> listeners = new ArrayList<>();

    private IMDbUpgradeListener() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public void addUpgradeListener(DbUtils.DbUpgradeListener dbUpgradeListener) {
        if (dbUpgradeListener != null) {
            listeners.add(dbUpgradeListener);
        }
    }

    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        //旧版本比新版本小才执行升级事件
        if (oldVersion < newVersion) {
            for (DbUtils.DbUpgradeListener listener : listeners) {
                listener.onUpgrade(db, oldVersion, newVersion);
            }
        }
    }
}
