package com.velsavan.android.rt;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velsavan.android.rt.getter.LatexDrawable;
import com.velsavan.android.rt.getter.UrlDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClickableImageSpanTest {

    /**
     * One ARGB_8888 pixel is enough bitmap for the drawables; no test reads its content.
     */
    private static Bitmap pixel() {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void latexImageHandsItsFormulaToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] clicked = {null};
        new ClickableImageSpan(activity, "latex://x^2", new LatexDrawable(activity.getResources(), pixel()),
                new ClickableImageSpan.OnClickListener() {
                    @Override
                    public void onLatexClick(String latex) {
                        clicked[0] = latex;
                    }
                }).onClick(null);
        assertEquals("x^2", clicked[0]);
    }

    @Test
    public void urlImageOpensTheEnlargedViewWhichATapCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ClickableImageSpan(activity, null, new UrlDrawable(activity.getResources(), pixel()), null).onClick(null);

        // Robolectric's latest dialog is the last one shown, which here is the enlarged view the
        // click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull((ImageView) dialog.findViewById(R.id.iv_content));
        dialog.findViewById(R.id.ll_layout).performClick();
        assertFalse(dialog.isShowing());
    }
}
