/*
 * Writes a 360×240 JPEG into the app cache and resizes it with ActImageManage.reSizeImage and the
 * IMAGE_SIZE_120 target. It then checks the returned path and the pixel size of the photo_TEMP.JPG
 * copy in the same directory.
 */
package com.nd.sdf.activityui.upload;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * An image is resized before upload into a copy beside it, keeping its shape.
 */
@RunWith(RobolectricTestRunner.class)
public class ActImageManageTest {

    @Test
    public void landscapePhotoKeepsItsAspectRatio() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(360, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        // The returned path is the original file's path, so the resized result is read from the
        // sibling copy instead.
        assertEquals(photo.getPath(), ActImageManage.reSizeImage(photo.getPath(), ActImageManage.IMAGE_SIZE_120));
        Bitmap copy = BitmapFactory.decodeFile(new File(photo.getParent(), "photo_TEMP.JPG").getPath());
        // 240 halved to 120 halves 360 to 180, which keeps the 3:2 shape.
        assertEquals(180, copy.getWidth());
        assertEquals(120, copy.getHeight());
    }
}
