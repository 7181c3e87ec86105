/*
 * Signs a user in through UCManager and then opens PilotAlbumDBHelper's writable database. It
 * checks that exactly two t_pilot tables exist and that the banner table's name ends with the
 * signed-in user's id. One row is inserted into and read back from that banner table to prove its
 * columns. The forced logout after each test keeps the session from leaking into other tests.
 */
package com.nd.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.module_cloudalbum.sdk.db.helper.PilotAlbumDBHelper;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud album's pilot album database holds one ext table and one banner table for the user
 * who is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class PilotAlbumDBHelperTest {

    @org.junit.After
    public void signOut() {
        UCManager.getInstance().logoutForce();
    }

    @Test
    public void tablesOfTheSignedInUserAreCreated() {
        // The user must be signed in before the helper is used, because the table names checked
        // below carry the id read from this session.
        UCManager.getInstance().login("album-user", "secret", null, "org", null, null, null, new LoginCallback() {
            @Override
            public void onSuccess(CurrentUser currentUser) {
            }

            @Override
            public void onFailed(AccountException e) {
                throw new AssertionError(e);
            }

            @Override
            public void onCanceled() {
            }
        });
        // This id is used both to build table names and as the inserted row's uid value.
        long uid = UCManager.getInstance().getCurrentUserId();

        // Opening the writable database creates the helper's tables when they are missing.
        SQLiteDatabase db = new PilotAlbumDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // The insert uses bound arguments for the four named columns; it fails if the banner table
        // lacks any of them.
        db.execSQL("INSERT INTO t_pilotbanner_" + uid + " (pilot_banner_id, uid, env, pilot_banner_status)"
                + " VALUES (?, ?, ?, ?)", new Object[]{"b1", uid, "test", 1});
        // The pattern t_pilot% matches the ext table and the banner table alike, so the count
        // below covers both.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE ?",
                new String[]{"t_pilot%"});
        List<String> names = new ArrayList<String>();
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        Cursor banners = db.rawQuery("SELECT pilot_banner_status FROM t_pilotbanner_" + uid + " WHERE pilot_banner_id = ?",
                new String[]{"b1"});
        assertTrue(banners.moveToFirst());
        assertEquals(1, banners.getInt(0));
        banners.close();
        // The names are already copied into the list, so the database can be closed before the
        // final asserts.
        db.close();

        assertEquals(2, names.size());
        assertTrue(names.contains("t_pilotbanner_" + uid));
    }
}
