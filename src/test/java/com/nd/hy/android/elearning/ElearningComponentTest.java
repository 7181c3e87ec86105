/*
 * Checks ElearningComponent's page routing on cmp uris under its base: getPage resolves page names
 * to activity components and gives null for a name it does not know, while goPage actually starts
 * the activity from the given caller, read back through the caller's shadow.
 */
package com.nd.hy.android.elearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.nd.hy.android.elearning.view.EleCompHomepageActivity;
import com.nd.hy.android.elearning.view.EleStudyActivity;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The e-learning component's pages: "main" is the study home and "forcestudy" the compulsory
 * home, both as pages for the host and as screens the component starts itself.
 */
@RunWith(RobolectricTestRunner.class)
public class ElearningComponentTest {

    /**
     * Page uris are this prefix followed by the page name.
     */
    private static final String BASE = "cmp://com.nd.hy.elearning/";

    @Test
    public void theStudyAndCompulsoryHomesAreItsPages() {
        ElearningComponent component = new ElearningComponent();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals(EleStudyActivity.class.getName(), component.getPage(activity, new PageUri(BASE + "main")).getClassName());
        assertEquals(EleCompHomepageActivity.class.getName(),
                component.getPage(activity, new PageUri(BASE + "forcestudy")).getClassName());
        // A page name outside the component's set resolves to no component at all.
        assertNull(component.getPage(activity, new PageUri(BASE + "unknown")));

        component.goPage(activity, new PageUri(BASE + "forcestudy"));
        // goPage starts the activity from the passed activity, so the Intent is read from that
        // activity's shadow.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(EleCompHomepageActivity.class.getName(), started.getComponent().getClassName());
    }
}
