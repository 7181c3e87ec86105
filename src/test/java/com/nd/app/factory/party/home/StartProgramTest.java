package com.nd.app.factory.party.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.nd.component.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the program as a person would: the Application, the launcher, and the first page it opens;
 * prints what that page shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgramTest {

    @Test
    public void firstPageShowsTheTabsOfTheMainPage() {
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent first = shadowOf(launcher).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(classOf(first), first).setup().get();

        GridView shown = (GridView) page.findViewById(R.id.dragGridView_show);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < shown.getAdapter().getCount(); i++) {
            collectTexts(shown.getAdapter().getView(i, null, shown), texts);
        }
        System.out.println("first page: " + page.getClass().getName() + " shows tabs " + texts);
        assertEquals(5, shown.getAdapter().getCount());
        assertTrue(texts.contains("新闻"));
        assertTrue(texts.contains("我"));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
