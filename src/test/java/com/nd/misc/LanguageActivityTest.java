/*
 * Opens the language screen, checks its list of two languages, taps English and expects the choice
 * to be stored, applied to the configuration and the screen to close.
 */
package com.nd.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.nd.ui.activity.LanguageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The language screen lists the app's languages; tapping one stores it, applies it and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Test
    public void tappingALanguageStoresAndAppliesIt() {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // The list is the content root's first child; there is no id to find it by.
        ListView listView = (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals("English", listView.getAdapter().getItem(1));
        // A null view is enough here; position 1 with id 1 selects "English".
        listView.performItemClick(null, 1, 1);
        assertEquals("en", LanguageActivity.getSelectedLanguage(activity));
        // The locale of the activity's own resources must change, not only the stored setting.
        assertEquals("en", activity.getResources().getConfiguration().locale.getLanguage());
        assertTrue(activity.isFinishing());
    }
}
