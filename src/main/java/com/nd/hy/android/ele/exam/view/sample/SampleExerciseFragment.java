/*
 * Starts two measure flows from buttons and answers the exercise's start signal over local
 * broadcasts. The exercise button registers an ExerciseBroadcastReceiver for ON_START, then starts
 * an exercise through MeasureProvider with DEFAULT_EXAM_ID and progress reception enabled. When
 * ON_START arrives, the receiver replies with an ON_ACTIVE broadcast carrying a CourseInfo whose
 * result is true. mBroadcastReceiver and mLocalBroadcastManager are set together in
 * registerReceiver and shared by the receiver, sendActiveBroadcast and onDestroy. The video button
 * starts a video problem whose questions come from SampleVideoExerciseService.
 */
package com.nd.hy.android.ele.exam.view.sample;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.config.CourseInfo;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.provider.MeasureProvider;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SampleExerciseFragment extends BaseFragment {
    /**
     * Non-null once registerReceiver has run, and used as the already-registered flag.
     */
    private ExerciseBroadcastReceiver mBroadcastReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;
    public static final String DEFAULT_EXAM_ID = "d93df762-d9da-48d4-8c74-b492b431e1c0";

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_sample_fragment_exericse;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        TextView tvGotoExamPrepare = (TextView) findView(R.id.tv_goto_exam_prepare);
        tvGotoExamPrepare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiver is registered on the first click only and onDestroy unregisters it,
                // so a single receiver answers ON_START.
                registerReceiver();

                MeasureConfig measureConfig = new MeasureConfig.Builder()
                        .setMeasureId(DEFAULT_EXAM_ID)
                        .setReceiverProgress(true)
                        .build();
                MeasureProvider.startExercise(getContext(), measureConfig);
            }
        });

        TextView tvResponse = (TextView) findView(R.id.tv_goto_video_problem);
        tvResponse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideoProblem();
            }
        });

    }

    private void startVideoProblem() {
        // A single question id "1"; the other config fields below are fixed strings as well.
        List<String> questionIdList = new ArrayList<>();
        questionIdList.add("1");
        VideoProblemConfig videoProblemConfig = new VideoProblemConfig.Builder()
                .setCustomData("1")
                .setVideoId("2")
                .setWordId("3")
                .setQuestionIdList(questionIdList)
                .setMeasureVideoApiClass(SampleVideoExerciseService.class)
                .build();
        MeasureProvider.startVideoProblem(getContext(), videoProblemConfig);
    }

    private void registerReceiver() {
        if (mBroadcastReceiver != null) {
            return;
        }
        mBroadcastReceiver = new ExerciseBroadcastReceiver();
        // LocalBroadcastManager delivers only within this app's process, so the receiver sees only
        // broadcasts sent inside the app.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        // Only ON_START is in the filter, so the ON_ACTIVE broadcast this fragment sends never
        // comes back to this receiver.
        intentFilter.addAction("ele.measure.ACTION_EXERCISE_ON_START");
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Called only from the receiver, which exists only after registerReceiver, so
     * mLocalBroadcastManager is already set here.
     */
    private void sendActiveBroadcast() {
        Intent intent = new Intent();
        intent.setAction("ele.measure.ACTION_EXERCISE_ON_ACTIVE");
        CourseInfo courseInfo = new CourseInfo();
        courseInfo.setResult(true);
        intent.putExtra("ele.measure.PARAM_COURSE_INFO", courseInfo);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the receiver is only registered after the exercise button was clicked
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Declared as an inner, non-static class so that onReceive can call the fragment's
     * sendActiveBroadcast.
     */
    public class ExerciseBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The course info extra is optional; it is logged only when it is present as a
            // CourseInfo.
            Serializable serializable = intent.getSerializableExtra("ele.measure.PARAM_COURSE_INFO");
            if (serializable != null && serializable instanceof CourseInfo) {
                CourseInfo courseInfo = (CourseInfo) serializable;
                Ln.d(courseInfo.toString());
            }

            Ln.d(action);
            // ON_START triggers the reply; any other action is only logged.
            switch (action) {
                case "ele.measure.ACTION_EXERCISE_ON_START":
                    sendActiveBroadcast();
                    break;
                default:
                    break;
            }
        }
    }
}
