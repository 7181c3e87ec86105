/*
 * Builds a download ring from an attribute set that carries its two label attributes, gives it a
 * progress value, and walks the resulting view tree to check the texts it shows. The recursive
 * collector gathers the text of every TextView, so the assertions only check that each string is
 * present, not which view holds it.
 */
package com.nd.hy.android.platform.course.view.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.platform.course.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The download ring shows the labels of its attributes and the progress it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadProgressBarTest {

    @Test
    public void showsLabelsAndRoundedProgress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadProgressBar bar = new DownloadProgressBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pltdpb_percent_label, "downloaded")
                .addAttribute(R.attr.pltdpb_percent_total_label, "total")
                .build());
        activity.setContentView(bar);

        // 3.456 of 10 is 34.56 percent: the amount is expected as "3.46", the total as "10" and
        // the percentage as "34%", with the fraction dropped.
        bar.setProgress(3.456f, 10f);
        // Runs pending main-thread work so that texts set by posted updates are in place before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> texts = new ArrayList<>();
        collectTexts(bar, texts);
        assertTrue(texts.toString(), texts.contains("downloaded"));
        assertTrue(texts.toString(), texts.contains("total"));
        assertTrue(texts.toString(), texts.contains("3.46"));
        assertTrue(texts.toString(), texts.contains("10"));
        assertTrue(texts.toString(), texts.contains("34%"));
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
