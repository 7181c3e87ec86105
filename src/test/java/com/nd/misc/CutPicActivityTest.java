/*
 * Opens the picture-cutting screen with a 200 × 100 PNG as its source and an output uri. It
 * presses OK and checks what was written. Robolectric's content resolver serves the PNG from
 * memory and captures the output in a byte buffer. The result must be an 80 × 80 picture, with the
 * output uri returned under RESULT_OK.
 */
package com.nd.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.nd.android.sdp.common.cropimage.CutPicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * The cutting screen frames the middle square of the picture and, on OK, writes that part to the
 * output uri and returns it.
 */
@RunWith(RobolectricTestRunner.class)
public class CutPicActivityTest {

    @Test
    public void okWritesTheFramedSquare() throws Exception {
        Uri source = Uri.parse("content://cutpic.test/source.png");
        Uri output = Uri.parse("content://cutpic.test/cut.png");
        // A wide picture, 200 × 100, so the framed square has to be taken from its middle.
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The registered stream can be read once; the screen must open the source through the
        // content resolver to get it.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(source, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(output, written);
        // The source goes in as the intent data and the destination as MediaStore.EXTRA_OUTPUT.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutPicActivity.class)
                .setData(source).putExtra(MediaStore.EXTRA_OUTPUT, output);
        CutPicActivity activity = Robolectric.buildActivity(CutPicActivity.class, intent).setup().get();

        // The OK button is reached by position: the second child of the root's second child.
        // Reordering the layout breaks this lookup.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup buttons = (ViewGroup) root.getChildAt(1);
        buttons.getChildAt(1).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(output, shadowOf(activity).getResultIntent().getData());
        byte[] bytes = written.toByteArray();
        // Decoding the captured bytes proves a valid image was written, not just some bytes.
        Bitmap cut = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(cut);
        // Both sides are expected to be 80.
        assertEquals(80, cut.getWidth());
        assertEquals(80, cut.getHeight());
    }
}
