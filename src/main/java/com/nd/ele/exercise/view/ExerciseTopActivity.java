/*
 * Opens a course's exercise top page from a course id and title passed as intent extras, and shows
 * the title as the activity title.
 */
package com.nd.ele.exercise.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nd.ele.exercise.R;

/**
 * Holds a course's exercise top page (ExerciseTopFragment) under the course's title. The exercise
 * may be started here; the course study page tells the top page otherwise through its refresh event.
 */
public class ExerciseTopActivity extends FragmentActivity {

    public static void launch(Context context, String courseId, String courseTitle) {
        Intent intent = new Intent(context, ExerciseTopActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("course_title", courseTitle);
        // Starting from a context that is not an activity, such as the application, requires a new
        // task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("course_title"));
        setContentView(R.layout.ele_exercise_activity_container);
        if (savedInstanceState == null) {
            // Only the first creation adds the fragment, and later creations keep the restored
            // one. The true and null arguments are the same on every launch from this activity.
            getSupportFragmentManager().beginTransaction().add(R.id.ele_exercise_container,
                    ExerciseTopFragment.newInstance(getIntent().getStringExtra("course_id"), true, null)).commit();
        }
    }
}
