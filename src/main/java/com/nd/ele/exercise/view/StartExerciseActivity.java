/*
 * Opens a tag's exercise start screen. launch stores the param under start_exercise_param, and
 * this activity hosts a new StartExerciseFragment in its container.
 */
package com.nd.ele.exercise.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nd.ele.exercise.R;
import com.nd.ele.exercise.model.StartExerciseParam;

/**
 * Holds the start screen of a tag's exercise; StartExerciseFragment reads the param from the intent.
 */
public class StartExerciseActivity extends FragmentActivity {

    public static void launch(Context context, StartExerciseParam param) {
        Intent intent = new Intent(context, StartExerciseActivity.class);
        intent.putExtra("start_exercise_param", param);
        // Without an activity context the intent must start in a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_exercise_activity_container);
        // Skipped after recreation, where the fragment manager has already restored the fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ele_exercise_container, StartExerciseFragment.newInstance()).commit();
        }
    }
}
