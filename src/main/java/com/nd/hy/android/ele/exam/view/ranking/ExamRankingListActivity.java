// Stand-in for the maker's exam ranking screen (com.nd.hy.android.ele.exam.view.ranking), not in the first commit
// nor served by any registry; kept with the app sources because it takes the app's MeasureType.
package com.nd.hy.android.ele.exam.view.ranking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.MeasureType;

/**
 * The ranking of an exam or exercise; no ranking service is joined, so it shows which measure it is for.
 */
public class ExamRankingListActivity extends Activity {

    /**
     * Extra keys written by launch.
     */
    public static final String KEY_MEASURE_ID = "measure_id";
    public static final String KEY_MEASURE_TYPE = "measure_type";

    /**
     * Starts the screen with the id and the type as extras; when called from a Context that is not
     * an Activity, Android requires FLAG_ACTIVITY_NEW_TASK, which is not added here.
     */
    public static void launch(Context context, String measureId, MeasureType measureType) {
        Intent intent = new Intent(context, ExamRankingListActivity.class);
        intent.putExtra(KEY_MEASURE_ID, measureId);
        intent.putExtra(KEY_MEASURE_TYPE, measureType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in code with no layout; the whole screen is this one TextView.
        TextView view = new TextView(this);
        // Shows the measure id as plain text; a missing extra gives null, which the TextView shows
        // as empty.
        view.setText(getIntent().getStringExtra(KEY_MEASURE_ID));
        setContentView(view);
    }
}
