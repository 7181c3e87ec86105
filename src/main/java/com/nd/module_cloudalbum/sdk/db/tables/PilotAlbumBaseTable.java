/*
 * Column names shared by both pilot tables, which extend this class.
 */
package com.nd.module_cloudalbum.sdk.db.tables;

public class PilotAlbumBaseTable {
    // 用户id
    public static final String _UID = "uid";

    // 环境
    public static final String _ENV = "env";

}
