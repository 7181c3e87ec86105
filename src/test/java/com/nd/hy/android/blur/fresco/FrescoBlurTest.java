/*
 * Initialises Fresco on the Robolectric application and checks that FrescoBlur's chain sets a
 * pipeline controller on a drawee view. It then runs BlurPostprocessor directly on a small bitmap.
 * The bitmap is black with one white pixel, so a blur must darken the centre and lighten its
 * neighbour, while the source keeps its white pixel.
 */
package com.nd.hy.android.blur.fresco;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Fresco blur: a drawee view gets a pipeline controller for the picture, and the picture's
 * postprocessor hands back a blurred copy, the source untouched.
 */
@RunWith(RobolectricTestRunner.class)
public class FrescoBlurTest {

    @Test
    public void aViewGetsTheBlurredPictureController() {
        Application app = RuntimeEnvironment.getApplication();
        // what the installed app has: a folder of native libraries (empty here; Java decoders only)
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getAbsolutePath();
        // Must run before the drawee view is made and before ImagePipelineFactory.getInstance
        // below, both of which use the initialised pipeline.
        Fresco.initialize(app);
        SimpleDraweeView view = new SimpleDraweeView(app);
        // Only the controller's type is checked here, not a loaded picture.
        FrescoBlur.with(app).load(Uri.parse("http://127.0.0.1/cover.png")).radius(2).into(view);
        assertTrue(view.getController() instanceof PipelineDraweeController);

        Bitmap source = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        source.setPixel(2, 2, Color.WHITE);
        // Radius 1 over a 5 × 5 bitmap whose only white pixel is at (2, 2): the blur spreads it,
        // so (2, 2) is no longer pure white and (1, 2) no longer pure black.
        CloseableReference<Bitmap> blurred = new BlurPostprocessor(app, 1)
                .process(source, ImagePipelineFactory.getInstance().getPlatformBitmapFactory());
        int centre = blurred.get().getPixel(2, 2);
        int neighbour = blurred.get().getPixel(1, 2);
        assertNotEquals(Color.WHITE, centre);
        assertNotEquals(Color.BLACK, neighbour);
        // The source keeps its white pixel, so process wrote the blur into a different bitmap.
        assertEquals(Color.WHITE, source.getPixel(2, 2));
    }
}
