/*
 * Checks SettingsActivity as the maps configure it: the language row is visible, the upload-file
 * row is hidden, and clicking the language row starts LanguageActivity.
 */
package com.nd.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.nd.ui.activity.LanguageActivity;
import com.nd.ui.activity.SettingsActivity;
import com.sdp.nd.social.settingui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings screen shows its rows as the
 * appsetting component of the maps configures them, and its language row opens the language choice.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void languageRowOpensTheLanguageChoice() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View languageRow = activity.findViewById(R.id.select_language_layout);
        assertEquals(View.VISIBLE, languageRow.getVisibility());
        // The upload-file row is expected hidden in this configuration of the appsetting
        // component.
        assertEquals(View.GONE, activity.findViewById(R.id.upload_file_layout).getVisibility());

        languageRow.performClick();
        // The click must start the activity directly, since the intent is taken right after it
        // with no looper idling.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
    }
}
