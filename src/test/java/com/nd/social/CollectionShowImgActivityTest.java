/*
 * Writes a 40×30 PNG to the app cache and opens the viewer on its file url, with a favourite in
 * the intent. It waits for the photo to load, holds a simulated touch on it to open the dialog,
 * and cancels the dialog. It then taps the main layout and expects the activity to finish.
 */
package com.nd.social;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionShowImgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import uk.co.senab.photoview.PhotoView;

/**
 * The full-screen image of a favourite: a long press on the photo opens the forward / save dialog,
 * cancel closes it, and a tap on the screen closes the viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionShowImgActivityTest {

    @Test
    public void longPressOpensTheDialogAndTapCloses() throws Exception {
        Favorite favorite = new Favorite();
        favorite.fav_id = "7";
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fav7.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("IMG_URL", "file://" + png.getAbsolutePath()).putExtra("favorite", favorite);
        CollectionShowImgActivity activity = Robolectric.buildActivity(CollectionShowImgActivity.class, intent).setup().get();

        PhotoView photo = (PhotoView) activity.findViewById(R.id.photoview);
        // The image loads asynchronously; the loop polls at most 100 × 50 ms, idling the main
        // looper, until the drawable is set.
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(photo.getDrawable());
        // A finger held on the photo: the photo view's gesture detector calls the long-press listener.
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with no ACTION_UP, so the finger stays down.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        // Moving the main looper's clock on by one second passes the long-press timeout, so the
        // posted long-press callback runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_cancle).performClick();
        assertFalse(dialog.isShowing());

        // A click on rl_main is expected to finish the activity.
        activity.findViewById(R.id.rl_main).performClick();
        assertTrue(activity.isFinishing());
    }
}
