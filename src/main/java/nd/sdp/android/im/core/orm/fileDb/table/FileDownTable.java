/*
 * Holds the SQL for the download table: one row per download, with an autoincrement id, the
 * required remote url, a local path, and total and downloaded sizes.
 */
package nd.sdp.android.im.core.orm.fileDb.table;

/**
 * The table of IM file downloads: the remote file, where it is saved and how much of it has come.
 */
public final class FileDownTable {

    public static final String TABLE_NAME = "file_down";

    /**
     * IF NOT EXISTS lets the statement run on every database open without failing; both sizes
     * start at 0.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "url TEXT NOT NULL, "
            + "local_path TEXT, "
            + "total_size INTEGER DEFAULT 0, "
            + "down_size INTEGER DEFAULT 0)";

    private FileDownTable() {
    }
}
