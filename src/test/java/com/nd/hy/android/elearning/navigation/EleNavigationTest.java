/*
 * Checks that the navigation helpers start the right screens from a host activity and pass their
 * ids as extras. Each helper call is followed by reading the next started intent from the host's
 * shadow, so the calls and the reads must alternate in this order.
 */
package com.nd.hy.android.elearning.navigation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.nd.hy.android.elearning.view.search.view.KeywordSearchActivity;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The e-learning Navigation opens the train intro and keyword search screens with the ids it is given. */
@RunWith(RobolectricTestRunner.class)
public class EleNavigationTest {

    @Test
    public void opensTrainIntroAndKeywordSearch() {
        Activity host = Robolectric.buildActivity(Activity.class).create().get();

        Navigation.toTrainIntro(host, "train-7", "Safety");
        // getNextStartedActivity removes the intent it returns, so the read after the search call
        // sees the search intent and not this one again.
        Intent train = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(EleTrainIntroActivity.class.getName(), train.getComponent().getClassName());
        assertEquals("train-7", train.getStringExtra("train_id"));
        assertEquals("Safety", train.getStringExtra("train_name"));

        Navigation.toKeywordSearch(host, "u1", "p9", 2);
        Intent search = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(KeywordSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("p9", search.getStringExtra("project_id"));
        // The default of -1 makes a missing extra fail the check instead of reading as 0.
        assertEquals(2, search.getIntExtra("search_type", -1));
    }
}
