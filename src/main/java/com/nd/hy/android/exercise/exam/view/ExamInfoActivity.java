/*
 * Hosts one fragment whose class comes from ExamManager. The fragment is instantiated by name with
 * this activity's intent extras as its arguments and is added over the content root.
 */
package com.nd.hy.android.exercise.exam.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.nd.hy.android.exercise.exam.ExamManager;

/**
 * Shows the exam information screen that the exam manager names; the screen reads the exam from
 * this activity's intent.
 */
public class ExamInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the existing one, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, ExamManager.getInstance().getOnlineExamFgClazz().getName(),
                    getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
