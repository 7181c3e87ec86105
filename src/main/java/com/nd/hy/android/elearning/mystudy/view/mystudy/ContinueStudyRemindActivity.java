/*
 * Shows a reminder with two actions: continue opens the learning list and closes the reminder,
 * while close only closes it. It extends Activity directly rather than the shared base, so start
 * repeats the base's new-task rule.
 */
package com.nd.hy.android.elearning.mystudy.view.mystudy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.elearning.mystudy.R;

/**
 * Reminds the user to go on studying; "continue" opens the units under way.
 */
public class ContinueStudyRemindActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_mystudy_activity_continue_study_remind);
        ((TextView) findViewById(R.id.tv_remind)).setText(R.string.ele_mystudy_continue_study_remind);
        findViewById(R.id.tv_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting the next screen before finish keeps the reminder out of the back stack
                // once the user moves on.
                EleMyStudyLearningActivity.start(ContinueStudyRemindActivity.this);
                finish();
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ContinueStudyRemindActivity.class);
        // Needed when the caller is a non-activity context such as a service or the application,
        // where Android refuses a start without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
