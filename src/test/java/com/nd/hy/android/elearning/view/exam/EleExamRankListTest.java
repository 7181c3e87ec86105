/*
 * Tests the exam rank row adapter on its own, with no screen and no server. Jackson parses two
 * records from JSON into the adapter. A user provider set on the data manager base class names the
 * second record's user as the current one. Each row is then built and populated by position, and
 * the asserts cover the name, the time used as minutes and seconds, which of two position views
 * holds the rank, and the colour that marks the current user.
 */
package com.nd.hy.android.elearning.view.exam;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.UserProvider;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.exam.EleExamRankRecord;
import com.nd.hy.android.elearning.view.exam.adapter.EleExamRankIntermediary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The exam rank rows show the records the server sent: rank badge, name, score and time used. */
@RunWith(RobolectricTestRunner.class)
public class EleExamRankListTest {

    @Test
    public void rankRowsShowTheServersRecordsAndMarkTheCurrentUser() throws Exception {
        // This provider is set before any row is populated; its user id u2 belongs to the second
        // record, the row the colour check below expects to be marked.
        BaseEleDataManager.setUserProvider(new UserProvider() {
            @Override
            public String getUserToken() {
                return "";
            }

            @Override
            public String getUserId() {
                return "u2";
            }

            @Override
            public boolean isUserLogin() {
                return true;
            }
        });
        // The anonymous TypeReference subclass keeps the generic list type, so Jackson builds
        // EleExamRankRecord objects instead of maps.
        List<EleExamRankRecord> records = new ObjectMapper().readValue(
                "[{\"user_id\":\"u1\",\"user_name\":\"Ann\",\"score\":98.5,\"cost_second\":415,\"position\":1},"
                        + "{\"user_id\":\"u2\",\"user_name\":\"Bob\",\"score\":60,\"cost_second\":7,\"position\":12}]",
                new TypeReference<List<EleExamRankRecord>>() {
                });
        Application app = RuntimeEnvironment.getApplication();
        EleExamRankIntermediary rows = new EleExamRankIntermediary(app);
        rows.setRankList(records);
        assertEquals(2, rows.getItemCount());

        // View type 0 is passed to build the holder; the position given to populateViewHolder
        // picks the record.
        EleExamRankIntermediary.ViewHolder first = rows.getViewHolder(new FrameLayout(app), 0);
        rows.populateViewHolder(first, 0);
        assertEquals("Ann", text(first.itemView, R.id.ele_study_rank_name));
        // 415 seconds is 6 × 60 + 55, so 06:55.
        assertEquals("06:55", text(first.itemView, R.id.ele_exam_rank_cost_time));
        // Rank 1 goes to the ele_study_rank_position view, which stays visible.
        assertEquals("1", text(first.itemView, R.id.ele_study_rank_position));
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.ele_study_rank_position).getVisibility());

        EleExamRankIntermediary.ViewHolder second = rows.getViewHolder(new FrameLayout(app), 0);
        rows.populateViewHolder(second, 1);
        assertEquals("Bob", text(second.itemView, R.id.ele_study_rank_name));
        // 7 seconds is 0 × 60 + 7, so 00:07, with both fields padded to two digits.
        assertEquals("00:07", text(second.itemView, R.id.ele_exam_rank_cost_time));
        // Rank 12 is written to the other view, ele_study_rank_position1, and the first view is
        // set to GONE.
        assertEquals("12", text(second.itemView, R.id.ele_study_rank_position1));
        assertEquals(View.GONE, second.itemView.findViewById(R.id.ele_study_rank_position).getVisibility());
        // Only the current user's row (u2) colours its name with ele_color_14. The first row's
        // name must differ, so a colour given to every row would fail.
        assertEquals(app.getResources().getColor(R.color.ele_color_14),
                ((TextView) second.itemView.findViewById(R.id.ele_study_rank_name)).getCurrentTextColor());
        assertNotEquals(app.getResources().getColor(R.color.ele_color_14),
                ((TextView) first.itemView.findViewById(R.id.ele_study_rank_name)).getCurrentTextColor());
    }

    /**
     * An id missing from the row makes findViewById return null and getText throw a
     * NullPointerException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
