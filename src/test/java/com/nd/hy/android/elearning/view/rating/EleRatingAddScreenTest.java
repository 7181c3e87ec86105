/*
 * Opens the rating page for train t5 against a served answer, sets four stars and some text, and
 * commits from the header. It waits for the page to finish, then checks that the recorded post
 * went to the train's path with the text and the star count.
 */
package com.nd.hy.android.elearning.view.rating;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.EleScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Callable;

/** Rating a training: the stars and words given are posted for it and the page closes. */
@RunWith(RobolectricTestRunner.class)
public class EleRatingAddScreenTest {

    /**
     * Closes what EleScreens opened after each test, even a failed one.
     */
    @After
    public void closeScreens() {
        EleScreens.close();
    }

    @Test
    public void theRatingOfATrainingIsPosted() throws Exception {
        // A bare JSON string is served as the answer to the rating post.
        EleScreens.serve(Collections.singletonMap("/training-rating", "\"ok\""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EleTrainingRatingAddRatingActivity.class);
        // The item id t5 is expected in the posted path; rating_channel 1 is passed as an int.
        intent.putExtra("item_id", "t5");
        intent.putExtra("rating_channel", 1);
        final EleTrainingRatingAddRatingActivity page = EleScreens.open(EleTrainingRatingAddRatingActivity.class, intent).get();
        ((RatingBar) page.findViewById(R.id.ele_training_rating_add_rating_ratingbar)).setRating(4f);
        ((EditText) page.findViewById(R.id.ele_training_rating_add_rating_edittext)).setText("Clear lessons");
        ((SimpleHeader) page.findViewById(R.id.ele_training_rating_add_rating_activity_simple_header)).getRightView().performClick();

        // The page finishing marks the post as done; the message prints every request if it never
        // does.
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return page.isFinishing();
            }
        }));
        String sent = EleScreens.REQUESTS.toString();
        assertTrue(sent, sent.contains("POST /v1/projects/42/trains/t5/training-rating"));
        assertTrue(sent, sent.contains("Clear lessons"));
        // setRating(4f) must go out as the integer 4 under "star".
        assertTrue(sent, sent.contains("\"star\":4"));
    }
}
