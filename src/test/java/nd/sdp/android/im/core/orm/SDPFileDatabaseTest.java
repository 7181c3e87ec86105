/*
 * Opens the per-user file database for user 42 and checks that it exists on disk as SDPFILE_42 and
 * already has its download table. A row is inserted into that table and read back by URL with a
 * SQL query to show the table accepts and returns data.
 */
package nd.sdp.android.im.core.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nd.sdp.android.im.core.orm.fileDb.SDPFileDatabase;
import nd.sdp.android.im.core.orm.fileDb.table.FileDownTable;

/**
 * The IM file database: one per user (SDPFILE_uid), made with its download table.
 */
@RunWith(RobolectricTestRunner.class)
public class SDPFileDatabaseTest {

    @Test
    public void downloadsAreKeptInTheUsersFileDatabase() {
        // getInstance(42) creates the SDPFILE_42 file on first use; the next line asserts the file
        // exists.
        SQLiteDatabase db = SDPFileDatabase.getInstance(42L).getDb();
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("SDPFILE_42").exists());
        ContentValues values = new ContentValues();
        values.put("url", "cs://files/a.doc");
        values.put("total_size", 10);
        // Only url and total_size are given; the insert succeeding shows the table's other columns
        // may be left empty.
        db.insert(FileDownTable.TABLE_NAME, null, values);
        Cursor cursor = db.rawQuery("SELECT total_size FROM " + FileDownTable.TABLE_NAME + " WHERE url = ?",
                new String[]{"cs://files/a.doc"});
        // moveToFirst is true only if the row inserted above was found by its URL.
        assertTrue(cursor.moveToFirst());
        assertEquals(10, cursor.getInt(0));
        cursor.close();
    }
}
