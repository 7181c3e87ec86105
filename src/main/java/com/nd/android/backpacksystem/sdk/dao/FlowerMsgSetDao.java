/*
 * Stores per-user, per-type records in the flower_msg_set_t table, using raw SQL on top of an
 * OrmDao, and keys each record by its uid and type pair.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.FlowerMsgSet;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.OrmDao;

import java.util.List;

public class FlowerMsgSetDao extends OrmDao<FlowerMsgSet, Integer>{

    public FlowerMsgSetDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void saveData(FlowerMsgSet data) {
        //更新该语音文件的最近更新时间
        data.setUpadateTime(System.currentTimeMillis());
        // Deleting any row with the same uid and type before the insert keeps at most one record
        // per pair for rows saved through this method. The update time is stamped first, so the
        // inserted row carries it.
        String sql = "delete from flower_msg_set_t" +
                " where uid=" + data.getUid() +
                " and type=" + data.getType();
        this.executeRaw(sql);

        this.insert(data);
    }

    public FlowerMsgSet getData(long uid, int type) {
        String sql = "select * from flower_msg_set_t" +
                " where uid=" + uid +
                " and type=" + type;
        List<FlowerMsgSet> list = query(sql);
        // Returns the first matching row, or null when the query gives null or no rows.
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public void updatePath(long uid, int type, String path) {
        // escape quotes so the path cannot break out of the SQL literal
        String safePath = path == null ? null : path.replace("'", "''");
        String sql = "update flower_msg_set_t" +
                " set msg_path='" + safePath + "'" +
                " where type=" + type +
                " and uid=" + uid;
        executeRaw(sql);
    }

    public void delData(long uid, int type) {
        String sql = "delete from flower_msg_set_t" +
                " where uid=" + uid +
                " and type=" + type;
        executeRaw(sql);

    }
}
