/*
 * Upgrades the database to version 9 by adding a BIGINT size column with default 0 to the pictures
 * table, and does nothing when that table is absent.
 */
package nd.sdp.android.im.core.im.upgrade;

import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;

/**
 * 数据版本升级到9
 * 增加会话消息的大小字段
 *
 */
public class UpgradeTo9
{
    public UpgradeTo9() {

    }

    public static void upgrade(DbUtils utils) {
        if(IMDbUtils.isTableExist(utils.getDatabase(), "pictures")) {
            //增加图片大小字段
            IMDbUtils.alertColumn(utils.getDatabase(), "pictures", "size", "BIGINT", "0");
        }
    }
}
