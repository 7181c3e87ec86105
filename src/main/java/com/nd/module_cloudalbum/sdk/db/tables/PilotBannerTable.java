/*
 * Builds the name and CREATE statement of the per-user table that holds pilot banner records, each
 * linked to a pilot album through pilot_album_id.
 */
package com.nd.module_cloudalbum.sdk.db.tables;

import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;

public class PilotBannerTable extends PilotAlbumBaseTable {

    // 头图id
    public static final String PILOT_BANNER_ID = "pilot_banner_id";

    public static final String PILOT_ALBUM_ID = "pilot_album_id";

    public static final String PILOT_IMAGE = "pilot_image";

    public static final String PILOT_BANNER = "pilot_banner";

    /**
     * The issue and expire times are stored as text, and these constant names differ from the
     * column names pilot_issue_at and pilot_expire_at.
     */
    public static final String PILOT_ISSUE_TIME = "pilot_issue_at";

    public static final String PILOT_EXPIRE_TIME = "pilot_expire_at";

    public static final String PILOT_CREATE_TIME = "pilot_create_time";

    public static final String PILOT_BANNER_STATUS = "pilot_banner_status";

    public static String getTableName() {
        return "t_pilotbanner_" + CloudalbumGlobalParam.getCurrentUid();
    }

    /**
     * The key pairs the banner id with uid, and the table name is read from the current user on
     * each call, so it changes when the logged-in user changes.
     */
    public static final String getCreateTableSql() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + " ( " +
                PILOT_BANNER_ID + " VARCHAR NOT NULL, " +
                _UID + " INTEGER, " + _ENV + " VARCHAR, " +
                PILOT_ALBUM_ID + " VARCHAR, " + PILOT_IMAGE + " VARCHAR, " + PILOT_BANNER + " VARCHAR, " + PILOT_ISSUE_TIME + " VARCHAR, " +
                PILOT_EXPIRE_TIME + " VARCHAR, " + PILOT_CREATE_TIME + " VARCHAR, " + PILOT_BANNER_STATUS + " INTEGER" +
                ", PRIMARY KEY (" + PILOT_BANNER_ID + "," + _UID + ")" +
                ")";
    }

}
