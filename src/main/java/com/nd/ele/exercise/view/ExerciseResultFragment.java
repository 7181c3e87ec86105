/*
 * Shows the outcome of a finished exercise session and lets the learner restart it, move on to a
 * suggested next tag, or open the analysis. afterCreate reads a request parameter from the host
 * activity's intent, wraps the scroll view in a state view manager, and fetches the result through
 * the gateway client. It also loads the cached exercise setting in the background. A successful
 * fetch renders the done count with accuracy and the optional next tag, while a failure shows a
 * retry layout that re-runs the fetch. The restart and learn-next buttons both go through
 * createSession, which requests a new session, launches the exercise screen and finishes the
 * activity.
 */
package com.nd.ele.exercise.view;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.ele.exercise.R;
import com.nd.ele.exercise.cache.ExerciseSettingCache;
import com.nd.ele.exercise.model.CourseTag;
import com.nd.ele.exercise.model.ExerciseResult;
import com.nd.ele.exercise.model.ExerciseResultWrapper;
import com.nd.ele.exercise.model.ExerciseSession;
import com.nd.ele.exercise.model.ExerciseSetting;
import com.nd.ele.exercise.model.JumpExerciseParam;
import com.nd.ele.exercise.model.RequestResultParam;
import com.nd.ele.exercise.service.impl.ServiceManager;
import com.nd.ele.exercise.service.protocol.ErrorEntry;
import com.nd.ele.exercise.utils.ExerciseMapUtil;
import com.nd.ele.exercise.utils.ParamConvertUtil;
import com.nd.ele.exercise.utils.StartExerciseUtil;
import com.nd.hy.ele.common.widget.CommonConfirmDialogFragment;
import com.nd.sdp.android.ele.state.view.RetryListener;
import com.nd.sdp.android.ele.state.view.StateViewManager;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 做题结果页面
 */
public class ExerciseResultFragment extends BaseFragment{

    /**
     * Read from the intent extra "request_result_param"; the result fetch, restart and analysis
     * all take session, course and tag values from it.
     */
    private RequestResultParam resultParam;
    /**
     * Null until remoteData succeeds; the restart and analyse click handlers read it.
     */
    private ExerciseResult exerciseResult;
    /**
     * Null when the server suggests no next tag, in which case the learn-next button and its row
     * are hidden.
     */
    private CourseTag nextCourseTag;
    private StateViewManager mManager;
    /**
     * Filled asynchronously by getExerciseSetting; createSession falls back to a default
     * ExerciseSetting if it is still null.
     */
    private ExerciseSetting exerciseSetting;

    private TextView tvDoneAccuracy;
    private Button btnRestart;
    private Button btnLearnNext;
    private RelativeLayout rlNext;
    private TextView tvNext;
    private TextView tvAnalyse;
    private ProgressBar pbLoading;
    private ImageView ivBack;
    private ScrollView scrollView;

    public static ExerciseResultFragment newInstance(){
        return new ExerciseResultFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // restoreData must run before remoteData, which reads resultParam, and findViews before
        // initStateManager, which wraps scrollView.
        restoreData();

        findViews();

        initStateManager();

        bindListeners();

        remoteData();

        getExerciseSetting();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exercise_fragment_exercise_result;
    }

    private void restoreData(){
        resultParam = (RequestResultParam) getActivity().getIntent().getSerializableExtra("request_result_param");
    }

    private void findViews(){
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        tvDoneAccuracy = (TextView) findViewById(R.id.tv_done_accuracy);
        btnRestart = (Button) findViewById(R.id.btn_restart);
        btnLearnNext = (Button) findViewById(R.id.btn_learn_next);
        rlNext = (RelativeLayout) findViewById(R.id.rl_next);
        tvNext = (TextView) findViewById(R.id.tv_next);
        tvAnalyse = (TextView) findViewById(R.id.tv_analyse);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        ivBack = (ImageView) findViewById(R.id.iv_back);
    }

    private void initStateManager(){
        // Retry shows the loading layout again and repeats remoteData, so a failed fetch can be
        // retried from the fail layout.
        mManager = StateViewManager.with(scrollView)
                .retry(new RetryListener() {
                    @Override
                    public void onRetry() {
                        mManager.showLoading();
                        remoteData();
                    }
                })
                .loadFail(R.layout.ele_exercise_load_failed)
                .loading(R.layout.ele_exercise_loading)
                .build();
        // The loading layout is shown until remoteData calls showContent or showLoadFail.
        mManager.showLoading();
    }

    private void bindListeners(){
        //返回键
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        //重新做一次
        btnRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling stops repeated taps from creating several sessions; resetBtnState
                // re-enables both buttons on success and on failure.
                btnRestart.setEnabled(false);
                // Restart keeps the same course and tag and asks for as many questions as the
                // result just shown had.
                createSession(resultParam.getCourseId(), resultParam.getTagType(), resultParam.getTagValue(), exerciseResult.getTotalQuestion());
            }
        });

        //下一步我要做...
        btnLearnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnLearnNext.setEnabled(false);
                // Learning next uses the suggested tag's type and value with a fixed count of 10
                // questions.
                createSession(resultParam.getCourseId(), nextCourseTag.getTagType(), nextCourseTag.getTagValue(), 10);
            }
        });

        //解析
        tvAnalyse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the finished session with mode 3, unlike the 1 or 2 that startExercise
                // passes for a new session.
                StartExerciseUtil.startExercise(getActivity(),
                        new JumpExerciseParam(3, exerciseResult.getSessionId(),
                                resultParam.getCourseId(), resultParam.getTagType(), resultParam.getTagValue()));
            }
        });
    }

    private void remoteData(){
        // latestTime is parsed with Long.parseLong before the request is built, so a non-numeric
        // value throws here rather than reaching the error callback.
        ServiceManager.INSTANCE.getGatewayClient().getExerciseResult(resultParam.getSessionId(), Long.parseLong(resultParam.getLatestTime()),
                resultParam.getCourseId(), resultParam.getTagType(), resultParam.getTagValue())
                .compose(this.<ExerciseResultWrapper>applyIoSchedulers())
                .subscribe(new Action1<ExerciseResultWrapper>() {
                    @Override
                    public void call(ExerciseResultWrapper exerciseResultWrapper) {
                        exerciseResult = exerciseResultWrapper.getExerciseResult();

                        //准确率
                        int accuracy;
                        if(exerciseResult.getTotalQuestion() == 0){
                            accuracy = 0;
                        }else {
                            // Integer division truncates: 7 correct of 9 gives 700 / 9 = 77. A
                            // zero total is handled above to avoid dividing by zero.
                            accuracy = exerciseResult.getCorrectQuestion() * 100 / exerciseResult.getTotalQuestion();
                        }

                        //完成题数
                        int doneCount = exerciseResult.getDoneQuestion();
                        // The done count shown is never below the correct count: done 3 with 5
                        // correct displays 5.
                        if(doneCount < exerciseResult.getCorrectQuestion()){
                            doneCount = exerciseResult.getCorrectQuestion();
                        }
                        tvDoneAccuracy.setText(getExerciseCountString(String.valueOf(doneCount), accuracy));

                        //下一步我要做...
                        nextCourseTag = exerciseResultWrapper.getNextCourseTag();
                        if(nextCourseTag == null){
                            btnLearnNext.setVisibility(View.GONE);
                            rlNext.setVisibility(View.GONE);
                        }else {
                            btnLearnNext.setText(ExerciseMapUtil.getNextBtnStr(nextCourseTag.getTagType()));
                            // The format string resource is chosen by tag type and is filled with
                            // the tag name.
                            tvNext.setText(String.format(getString(ExerciseMapUtil.getNextStr(nextCourseTag.getTagType())), nextCourseTag.getTagName()));
                        }
                        mManager.showContent();
                        // The wrong-set tip is checked only after the content is visible.
                        checkWrongCollectionDialog(exerciseResult);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mManager.showLoadFail();
                    }
                });
    }

    private void checkWrongCollectionDialog(ExerciseResult exerciseResult) {
        // The tip appears only when the result is not all correct and isFirstWrongQuestion returns
        // true for this context.
        if (exerciseResult != null && !exerciseResult.isAllCorrect() && WrongSetTipDialogFragment.isFirstWrongQuestion(getContext())) {
            WrongSetTipDialogFragment.showDialog(getChildFragmentManager());
        }
    }

    private void getExerciseSetting(){
        // defer postpones the cache read until subscription, so it runs wherever applyIoSchedulers
        // places the subscription. Both callbacks ignore the outcome, and a failed read leaves
        // exerciseSetting null.
        Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                exerciseSetting = ExerciseSettingCache.getCache();
                return Observable.just(true);
            }
        }).compose(this.<Boolean>applyIoSchedulers())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Only characters 0 to done.length() are coloured, so the highlight matches the done count
     * only when the formatted text begins with it. For example, done "12" colours the first two
     * characters.
     */
    private SpannableString getExerciseCountString(String done, int accurarcy){
        String countText = String.format(getString(R.string.ele_exercise_exercise_done_accuracy), done, accurarcy);
        SpannableString spannableString = new SpannableString(countText);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ele_exercise_yellow_common)), 0, done.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void createSession(String courseId, String tagType, String tagValue, int count) {
        // This is the separate pbLoading bar, not the state view manager, so the result content
        // stays visible while the session is created.
        showLoading();
        if(exerciseSetting == null){
            exerciseSetting = new ExerciseSetting();
        }

        ServiceManager.INSTANCE.getApiClient().createSession(ParamConvertUtil.getExerciseParam(courseId, tagType, tagValue, count, exerciseSetting))
                .compose(this.<ExerciseSession>applyIoSchedulers())
                .subscribe(new Action1<ExerciseSession>() {
                    @Override
                    public void call(ExerciseSession exerciseSession) {
                        hideLoading();
                        resetBtnState();
                        // tagType and tagValue are the values passed into createSession, so a
                        // learn-next session opens with the suggested tag rather than the one from
                        // resultParam.
                        startExercise(exerciseSession.getSessionId(), tagType, tagValue);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        resetBtnState();
                        hideLoading();
                        // An ErrorEntry failure leads to the confirm dialog, and any other failure
                        // shows the retry message.
                        if(throwable != null && throwable instanceof ErrorEntry){
                            showConfirmDialog();
                        }else {
                            showMessage(R.string.ele_exercise_exercise_load_fail_retry);
                        }
                    }
                });
    }

    private void showConfirmDialog(){
        // The message names the next tag, or uses an empty string when there is none. Cancel only
        // closes the dialog, and confirm finishes the activity.
        new CommonConfirmDialogFragment.Builder(getFragmentManager())
                .setMessage(String.format(getString(R.string.ele_exercise_exercise_no_exercise), nextCourseTag == null ? "" : nextCourseTag.getTagName()))
                .setNegativeButton(R.string.ele_exercise_exercise_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //取消
                    }
                })
                .setPositiveButton(R.string.ele_exercise_exercise_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //返回上一级
                        getActivity().finish();
                    }
                })
                .build()
                .show();
    }

    private void showLoading(){
        pbLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading(){
        pbLoading.setVisibility(View.GONE);
    }


    private void resetBtnState(){
        btnRestart.setEnabled(true);
        btnLearnNext.setEnabled(true);
    }

    private void startExercise(String sessionId, String tagType, String tagValue){
        int mode;
        // Setting mode 0 maps to jump mode 1, and any other value maps to 2.
        if(exerciseSetting.getExerciseMode() == 0){
            mode = 1;
        }else{
            mode = 2;
        }

        StartExerciseUtil.startExercise(getActivity(), new JumpExerciseParam(mode, sessionId,
                resultParam.getCourseId(), tagType, tagValue));
        // Finishing after launch means going back from the exercise does not return to this result
        // page.
        getActivity().finish();
    }

}
