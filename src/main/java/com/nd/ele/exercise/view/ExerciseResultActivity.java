/*
 * Opens the result screen. launch stores the param under request_result_param and starts this
 * activity, which adds a new ExerciseResultFragment to its container.
 */
package com.nd.ele.exercise.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nd.ele.exercise.R;
import com.nd.ele.exercise.model.RequestResultParam;

/**
 * Holds the result screen of a finished sitting; ExerciseResultFragment reads the param from the intent.
 */
public class ExerciseResultActivity extends FragmentActivity {

    public static void launch(Context context, RequestResultParam param) {
        Intent intent = new Intent(context, ExerciseResultActivity.class);
        intent.putExtra("request_result_param", param);
        // A non-activity context has no task to join, so starting from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_exercise_activity_container);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ele_exercise_container, ExerciseResultFragment.newInstance()).commit();
        }
    }
}
