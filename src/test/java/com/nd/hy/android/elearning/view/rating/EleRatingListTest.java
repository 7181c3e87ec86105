/*
 * Builds two rating records from server-style JSON with Jackson, gives them to the rating adapter
 * and checks what its rows show. The default time zone is fixed first, so the formatted post times
 * are the same on any machine. The second row is drawn into the first row's view, which checks
 * that a reused row is refilled with the second record's values.
 */
package com.nd.hy.android.elearning.view.rating;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingRecordFromCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.TimeZone;

/**
 * The training rating list as the full-list screen fills it: each rating the server sent shows its
 * rater, stars, local time and text.
 */
@RunWith(RobolectricTestRunner.class)
public class EleRatingListTest {

    @Test
    public void rowsShowTheRatingsTheServerSent() throws Exception {
        // The expected times below are computed in GMT+08:00; another default zone would shift
        // them.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        // Fields the record class does not declare are skipped instead of failing the read.
        ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // 10:05 at +0800 read in a +08:00 zone stays 10:05, as the first row checks.
        EleTrainingRatingRecordFromCloud first = mapper.readValue("{\"user_id\":\"7\",\"user_name\":\"Lin\",\"star\":4,"
                + "\"create_time\":\"2016-05-20T10:05:00.000+0800\",\"content\":\"Clear lessons\"}",
                EleTrainingRatingRecordFromCloud.class);
        // 02:00 at +0000 plus eight hours gives the 10:00 the second row must show.
        EleTrainingRatingRecordFromCloud second = mapper.readValue("{\"user_id\":\"8\",\"user_name\":\"Wu\",\"star\":2,"
                + "\"create_time\":\"2016-06-01T02:00:00.000+0000\",\"content\":\"Too long\"}",
                EleTrainingRatingRecordFromCloud.class);

        Context context = RuntimeEnvironment.getApplication();
        // The adapter inflates the given row layout for each record.
        EleRatingAdapter adapter = new EleRatingAdapter(context, R.layout.ele_list_item_training_rating);
        adapter.setData(Arrays.asList(first, second));
        // A parent is needed to inflate rows with proper layout parameters.
        FrameLayout parent = new FrameLayout(context);

        assertEquals(2, adapter.getCount());
        // A null convertView makes the adapter inflate a new row.
        View row = adapter.getView(0, null, parent);
        assertEquals("Lin", text(row, R.id.ele_list_item_training_rating_rater_name));
        assertEquals("2016-05-20 10:05", text(row, R.id.ele_list_item_training_rating_post_time_stamp));
        assertEquals("Clear lessons", text(row, R.id.ele_list_item_training_rating_detail));
        // Four stars read back as 4, within 0.01.
        assertEquals(4f, ((RatingBar) row.findViewById(R.id.ele_list_item_training_rating_bar)).getRating(), 0.01f);

        // the recycled row takes the second rating, its UTC time shown in the device's zone
        View recycled = adapter.getView(1, row, parent);
        assertEquals("Wu", text(recycled, R.id.ele_list_item_training_rating_rater_name));
        assertEquals("2016-06-01 10:00", text(recycled, R.id.ele_list_item_training_rating_post_time_stamp));
        assertEquals("Too long", text(recycled, R.id.ele_list_item_training_rating_detail));
    }

    /**
     * Reads the text of the TextView with the given id in a row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
