/*
 * Builds the name and CREATE statement of the table that holds pilot album records, with one table
 * per logged-in user.
 */
package com.nd.module_cloudalbum.sdk.db.tables;

import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;

public class PilotAlbumExtTable extends PilotAlbumBaseTable {
    // 专辑id
    public static final String PILOT_ALBUM_ID = "pilot_album_id";

    public static final String PILOT_ALBUM_ORG_ID = "org_id";

    public static final String PILOT_ALBUM_TITLE = "pilot_album_title";

    public static final String PILOT_ALBUM_CREATE_TIME = "pilot_album_create_time";

    public static final String PILOT_ALBUM_LAST_UPDATE = "pilot_album_last_update";

    public static final String NORMAL_ALBUM_ID = "normal_album_id";

    public static final String PILOT_ALBUM_STATUS = "pilot_album_status";

    /**
     * Appends the current uid at call time, so the name follows whoever is logged in now; for
     * example, uid 1001 gives t_pilotalbumext_1001.
     */
    public static String getTableName() {
        return "t_pilotalbumext_" + CloudalbumGlobalParam.getCurrentUid();
    }

    /**
     * The composite key (pilot_album_id, uid) allows one row per album and user, and the uid and
     * env columns come from the base class. IF NOT EXISTS lets the helper rerun this statement on
     * every open without error.
     */
    public static String getCreateTableSql() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + " ( " +
                PILOT_ALBUM_ID + " VARCHAR NOT NULL, " +
                _UID + " INTEGER, " + _ENV + " VARCHAR, " +
                PILOT_ALBUM_ORG_ID + " VARCHAR, "+ PILOT_ALBUM_TITLE + " VARCHAR, " + PILOT_ALBUM_CREATE_TIME + " VARCHAR, "
                + PILOT_ALBUM_LAST_UPDATE + " VARCHAR, " + NORMAL_ALBUM_ID + " VARCHAR, " + PILOT_ALBUM_STATUS + " INTEGER" +
                ", PRIMARY KEY (" + PILOT_ALBUM_ID + "," + _UID + ")" +
                ")";
    }
}
