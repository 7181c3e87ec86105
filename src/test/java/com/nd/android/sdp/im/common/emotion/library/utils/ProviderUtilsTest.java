/*
 * Registers a stub content provider that returns two fixed package rows, then checks that
 * ProviderUtils turns those rows into OrderedGroup objects through both of its read methods. It
 * then checks the mall-update listener: it fires once for an update broadcast while registered,
 * and not at all after removeEmotionMallObserver. The listener part depends on the broadcast being
 * delivered, so the main looper is idled after each send.
 */
package com.nd.android.sdp.im.common.emotion.library.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.nd.android.sdp.im.common.emotion.library.bean.OrderedGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProviderUtilsTest {

    /** The emotion mall's table of installed packages, with rows the test makes. */
    public static class InstalledEmotionProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The cursor ignores the query arguments and always returns the same two rows, so the
            // result does not depend on the selection ProviderUtils passes.
            MatrixCursor cursor = new MatrixCursor(new String[]{"pkg_id", "position", "path", "_uid", "_env"});
            // The position column becomes the group's order; cats has order 2 but comes first, so
            // any sorting by position would break the assertions below.
            cursor.addRow(new Object[]{"cats", 2, "/sdcard/emotion/cats", 1001, "product"});
            cursor.addRow(new Object[]{"dogs", 1, "/sdcard/emotion/dogs", 1001, "product"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void readsInstalledPackagesAndReportsMallUpdates() {
        // ProviderUtils finds the stub only if it queries this exact authority; without the
        // registration the query would have no provider to reach.
        Robolectric.setupContentProvider(InstalledEmotionProvider.class, "sdp.nd.im.emotion.smiley.sdk.provider");
        ProviderUtils utils = new ProviderUtils();

        List<OrderedGroup> groups = utils.getEmotionProviderData();
        assertEquals(2, groups.size());
        // Cats is the first cursor row, so the list keeps cursor order rather than ascending
        // order, which would put dogs (order 1) first.
        assertEquals("cats", groups.get(0).getId());
        assertEquals(2, groups.get(0).getOrder());
        // The second row read through getEmotionDBData is dogs with position 1, so both read
        // methods see the same rows in the same order.
        assertEquals(1, utils.getEmotionDBData().get(1).getOrder());

        // A one-element array lets the anonymous listener increment a counter that the test method
        // still holds as an effectively final local.
        final int[] changes = {0};
        utils.addEmotionMallObserver(new ProviderUtils.EmotionMallChangedListener() {
            @Override
            public void onChange() {
                changes[0]++;
            }
        });
        EmotionGlobalParams.getContext().sendBroadcast(new Intent(ProviderUtils.BROADCAST_INTENTFILTER_EMOTIONUPDATE));
        // The broadcast reaches the receiver only once queued main-looper work runs, so the count
        // is checked only after idling.
        ShadowLooper.idleMainLooper();
        assertEquals(1, changes[0]);

        utils.removeEmotionMallObserver();
        EmotionGlobalParams.getContext().sendBroadcast(new Intent(ProviderUtils.BROADCAST_INTENTFILTER_EMOTIONUPDATE));
        ShadowLooper.idleMainLooper();
        // The count stays at 1 after removal, which shows the second broadcast reached no
        // listener.
        assertEquals(1, changes[0]);
    }
}
