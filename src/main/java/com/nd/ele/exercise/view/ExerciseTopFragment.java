/*
 * Shows the header of a course's exercise home: an accuracy ring, question totals and a
 * smart-exercise button. The course id, the start permission and an unlearned tip come from
 * fragment arguments, and a RefreshTopView event on the event bus can replace them while the
 * fragment is registered between afterCreate and onDestroy. Statistics are fetched once on
 * creation and again on each matching refresh. mTotalQuestion stays -1 until a fetch succeeds, so
 * an early button press fetches the statistics first and then creates the session. createSession
 * checks for an activity, a login, a course id and the start flag before requesting a smart
 * session and launching the exercise screen.
 */
package com.nd.ele.exercise.view;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.ele.exercise.R;
import com.nd.ele.exercise.model.ExerciseSession;
import com.nd.ele.exercise.model.JumpExerciseParam;
import com.nd.ele.exercise.model.UserCourseTagStat;
import com.nd.ele.exercise.service.impl.ServiceManager;
import com.nd.ele.exercise.utils.ExerciseLoginValidateUtil;
import com.nd.ele.exercise.utils.ParamConvertUtil;
import com.nd.ele.exercise.utils.StartExerciseUtil;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.ele.common.widget.CommonRingProgressBar;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 首页练习顶部页面
 */
public class ExerciseTopFragment extends BaseFragment {

    private CommonRingProgressBar progressBar;
    private TextView tvAccuracy;
    private TextView tvHasDone;
    private Button btnSmartExercise;
    private String mCourseId;
    /**
     * -1 means the statistics have not loaded yet; any other value is the question count from the
     * last successful fetch.
     */
    private int mTotalQuestion = -1;
    /**
     * When false, pressing the button only shows mUnLearnTip instead of creating a session.
     */
    private boolean mCanStartExercise;
    private String mUnLearnTip;

    /**
     * Stores the three values under the keys that initData reads back.
     */
    public static ExerciseTopFragment newInstance(String courseId, boolean canStartExercise, String unLearnTip) {
        ExerciseTopFragment tempFragment = new ExerciseTopFragment();
        Bundle bundle = new Bundle();
        bundle.putString("course_id", courseId);
        bundle.putBoolean("can_start_exercise", canStartExercise);
        bundle.putString("unlearn_tip", unLearnTip);
        tempFragment.setArguments(bundle);
        return tempFragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();

        initView();

        bindListeners();

        // false keeps this first load silent: no login dialog, no button changes and no error
        // message.
        remoteData(false);

        EventBus.registerAnnotatedReceiver(this);
    }

    private void initData() {
        Bundle bundle = getArguments();
        mCourseId = bundle.getString("course_id");
        mCanStartExercise = bundle.getBoolean("can_start_exercise");
        mUnLearnTip = bundle.getString("unlearn_tip");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregisterAnnotatedReceiver(this);
    }

    private void initView() {
        progressBar = (CommonRingProgressBar) findViewById(R.id.rp_progress);
        tvAccuracy = (TextView) findViewById(R.id.tv_accuracy);

        tvHasDone = (TextView) findViewById(R.id.tv_has_done);
        btnSmartExercise = (Button) findViewById(R.id.btn_smart_exercise);

        tvHasDone.setText(String.format(getString(R.string.ele_exercise_exercise_total), 0));
    }

    private void bindListeners() {
        btnSmartExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no statistics yet, the button is disabled and remoteData(true) creates the
                // session once a positive count arrives.
                if (mTotalQuestion == -1) {
                    btnSmartExercise.setEnabled(false);
                    remoteData(true);
                } else {
                    if (mTotalQuestion <= 0) {
                        showMessage(R.string.ele_exercise_exercise_count_zero);
                    } else {
                        createSession();
                    }

                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exercise_top_view;
    }

    private void createSession() {
        final Context context = getActivity();
        // Leaves without changing the button when the fragment has no activity.
        if (context == null) {
            return;
        }

        if (!UCManagerUtil.isUserLogin()) {
            ExerciseLoginValidateUtil.showLoginDialog(getFragmentManager());
            return;
        }

        if (mCourseId == null) {
            return;
        }


        // The button is re-enabled here because the remoteData(true) path disables it before
        // calling createSession.
        if (!mCanStartExercise) {
            //未进行课程学习
            if (!TextUtils.isEmpty(mUnLearnTip)) {
                showMessage(mUnLearnTip);
            }
            btnSmartExercise.setEnabled(true);
        } else {
            btnSmartExercise.setEnabled(false);
            ServiceManager.INSTANCE.getApiClient().createSession(ParamConvertUtil.getSmartExerciseParam(mCourseId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ExerciseSession>() {
                        @Override
                        public void call(ExerciseSession exerciseSession) {
                            btnSmartExercise.setEnabled(true);

                            // Smart practice launches with mode 0 and passes the exam id, the
                            // session id and the course id.
                            StartExerciseUtil.startExercise(context, new JumpExerciseParam(0,
                                    exerciseSession.getExamId(),
                                    exerciseSession.getSessionId(),
                                    mCourseId));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            btnSmartExercise.setEnabled(true);
                            showMessage(R.string.ele_exercise_exercise_load_fail_retry);
                        }
                    });
        }
    }

    private void remoteData(boolean isCreateSession) {
        if (TextUtils.isEmpty(mCourseId)) {
            return;
        }

        // A missing login shows the dialog only on the button path, re-enabling the button the
        // click disabled.
        if (!UCManagerUtil.isUserLogin()) {
            if (isCreateSession) {
                ExerciseLoginValidateUtil.showLoginDialog(getFragmentManager());
                btnSmartExercise.setEnabled(true);
            }
            return;
        }

        if (isCreateSession) {
            btnSmartExercise.setEnabled(false);
        }

        final Context context = getActivity();
        if (context == null) {
            return;
        }

        // The user id string is parsed as a long, and the statistics are queried with tag type
        // "course" and the course id as the tag value.
        ServiceManager.INSTANCE.getApiClient().getUserCourseTagStat(Long.parseLong(UCManagerUtil.getUserId()), mCourseId, "course", mCourseId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserCourseTagStat>() {
                    @Override
                    public void call(UserCourseTagStat userCourseTagStat) {
                        mTotalQuestion = userCourseTagStat.getQuestionCount();

                        int accuracy;
                        if (userCourseTagStat.getQuestionCount() == 0) {
                            accuracy = 0;
                        } else {
                            // Truncating division: 3 right of 8 gives 300 / 8 = 37, which is shown
                            // as the ring progress and the text.
                            accuracy = userCourseTagStat.getRightQuestionCount() * 100 / userCourseTagStat.getQuestionCount();
                        }
                        progressBar.setProgress(accuracy);
                        tvAccuracy.setText(String.valueOf(accuracy));

                        // With nothing done, the plain total string is shown; otherwise the done
                        // count is highlighted within the total-and-done string.
                        if (userCourseTagStat.getDoneQuestionCount() == 0) {
                            tvHasDone.setText(String.format(context.getString(R.string.ele_exercise_exercise_total), userCourseTagStat.getQuestionCount()));
                        } else {
                            tvHasDone.setText(getExerciseCountString(context, String.valueOf(userCourseTagStat.getQuestionCount()), String.valueOf(userCourseTagStat.getDoneQuestionCount())));
                        }

                        // Only the button path continues to createSession, which repeats the same
                        // non-positive check as the click handler.
                        if (isCreateSession) {
                            if (mTotalQuestion > 0) {
                                createSession();
                            } else {
                                showMessage(R.string.ele_exercise_exercise_count_zero);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors from the silent load are ignored; only the button path shows a
                        // message and re-enables the button.
                        if (isCreateSession) {
                            showMessage(R.string.ele_exercise_exercise_load_fail_retry);
                            btnSmartExercise.setEnabled(true);
                        }
                    }
                });
    }

    private SpannableString getExerciseCountString(Context context, String total, String done) {
        String countText = String.format(context.getString(R.string.ele_exercise_exercise_total_done), total, done);
        // lastIndexOf picks the final occurrence of the done text, so with total "15" and done "5"
        // the highlight lands on the later "5", provided done appears after total in the formatted
        // string.
        int startIndex = countText.lastIndexOf(done);
        SpannableString spannableString = new SpannableString(countText);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ele_exercise_yellow_common)),
                startIndex, startIndex + done.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @ReceiveEvents(name = "com.nd.ele.exercise.RefreshTopView")
    private void refresh(MapScriptable data) {
        String courseId = (String) data.get("course_id");

        // mCourseId may be null when the arguments carried none; the event must hold a
        // Boolean under "can_start_exercise", or the unboxing cast fails.
        if (mCourseId != null && mCourseId.equals(courseId)) {
            // Only events for this fragment's course replace the start flag and tip, then reload
            // the statistics silently.
            mCanStartExercise = (Boolean) data.get("can_start_exercise");
            mUnLearnTip = (String) data.get("unlearn_tip");
            remoteData(false);
        }
    }

}
