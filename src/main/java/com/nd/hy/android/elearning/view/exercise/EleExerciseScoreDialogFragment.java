/*
 * Full-screen dialog that shows the result of a finished paper and lets the user move on.
 * newInstance packs the paper and exercise info into arguments, which the @Restore fields read
 * back under the same keys. afterCreate binds the views and prepares the exercise scene, then
 * checks that a paper is present. If one is, it sets the title, saves the answers in the
 * background, wires the listeners, picks the redo or start button, and fills in the statistics and
 * the animated accuracy ring. Each action button notifies ExerciseManager, then dismisses the
 * dialog and finishes the host activity.
 */
package com.nd.hy.android.elearning.view.exercise;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.exercise.EleEduUserAnswer;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseInfo;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseDialogFragment;
import com.nd.hy.android.elearning.view.exercise.widget.RingSeekBar;
import com.nd.hy.android.hermes.frame.loader.ModelDao;
import com.nd.hy.android.hermes.frame.loader.util.SelectionUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.data.UserAnswerResult;

import java.util.ArrayList;
import java.util.List;

public class EleExerciseScoreDialogFragment extends BaseDialogFragment implements View.OnClickListener {


    Button mBtnExerciseRedowrong;
    Button mBtnExerciseStart;
    Button mBtnExerciseCheck;
    LinearLayout mLlButton; //3个交互按钮的容器视图

    TextView mTvStatisticsRight; //统计信息的正确题个数
    TextView mTvStatisticsError; //统计信息的错误题个数
    TextView mTvStatisticsUndo; //统计信息的未做题个数
    ImageButton mBtnHeaderLeft;
    TextView mTvHeaderTitle; //标题视图
    TextView mTvAccuracy; //正确率显示文本视图 13%
    RingSeekBar mImgBgAccuracy; //环形进度条，代表正确率情况
    RelativeLayout mRlResultContent; // 正确率环形进度条放置的容器视图

    View mDividerLeft;
    RelativeLayout mRgQuizCtrlGroup;

    LinearLayout mVgStatisticsContainer;

    /**
     * The key must match the one newInstance writes; a missing paper makes receiveParams close the
     * screen.
     */
    @Restore("BkeyPaper")
    private Paper mCurrentPaper;

    @Restore("bkey_exerciseinfo")
    private EleExerciseInfo mExerciseInfo;

    /**
     * Taken from the ExerciseManager singleton and may be null, in which case it gets no activity.
     */
    private ExerciseScene mExerciseScene;

    public EleExerciseScoreDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static EleExerciseScoreDialogFragment newInstance(Paper paper, EleExerciseInfo info) {
        EleExerciseScoreDialogFragment fragment = new EleExerciseScoreDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("BkeyPaper", paper);
        args.putSerializable("bkey_exerciseinfo", info);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Transparent_full_screen);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_include_exericse_paper_score;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initFields();
        // Blocks closing by an outside tap, so the user must leave through one of the buttons.
        getDialog().setCanceledOnTouchOutside(false);
        mExerciseScene = ExerciseManager.INSTANCE.getExerciseScene();
        if (mExerciseScene!=null && getActivity()!=null){
            mExerciseScene.initFragmentActivity(getActivity());
        }

        // When the paper is missing, none of the setup below runs and the activity has already
        // been asked to finish.
        if (receiveParams(savedInstanceState)) {
            initView();
            // Only starts a background task; the save is not finished when the statistics are
            // drawn.
            saveUserAnsewer();
            initListener();
            showScoreEnterExerciseBtn();
            showScoreStatic();
        }
    }

    private void initFields() {
        mBtnHeaderLeft = (ImageButton) findViewCall(R.id.btn_header_left);
        mDividerLeft = (View) findViewCall(R.id.divider_left);
        mTvHeaderTitle = (TextView) findViewCall(R.id.tv_header_title);
        mRgQuizCtrlGroup = (RelativeLayout) findViewCall(R.id.rg_quiz_ctrl_group);
        mImgBgAccuracy = (RingSeekBar) findViewCall(R.id.img_bg_accuracy);
        mTvAccuracy = (TextView) findViewCall(R.id.tv_accuracy);
        mTvStatisticsRight = (TextView) findViewCall(R.id.tv_statistics_right);
        mTvStatisticsError = (TextView) findViewCall(R.id.tv_statistics_error);
        mTvStatisticsUndo = (TextView) findViewCall(R.id.tv_statistics_undo);
        mRlResultContent = (RelativeLayout) findViewCall(R.id.rl_result_content);
        mBtnExerciseRedowrong = (Button) findViewCall(R.id.btn_exercise_redowrong);
        mBtnExerciseStart = (Button) findViewCall(R.id.btn_exercise_start);
        mBtnExerciseCheck = (Button) findViewCall(R.id.btn_exercise_check);
        mLlButton = (LinearLayout) findViewCall(R.id.ll_button);
        mVgStatisticsContainer = (LinearLayout) findViewCall(R.id.vg_statistics_container);
    }


    /**
     * 本次做题之后保存用户做题数据
     */
    private void saveUserAnsewer() {

        // For each answer on the paper, builds a stored record scoped by user, course, unit,
        // exercise type and qid. It updates the row matched by those same five columns, one write
        // per answer.
        new SafeAsyncTask<Void>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Void call() throws Exception {
                List<UserAnswer> listUserAnswer = mCurrentPaper.getUserAnswers();
                List<EleEduUserAnswer> listEleUserAnswer = new ArrayList<>();
                EleEduUserAnswer eleEduUserAns;

                for (UserAnswer userAnswer : listUserAnswer) {
                    eleEduUserAns = new EleEduUserAnswer();
                    eleEduUserAns.setmAnswer(userAnswer.getAnswer());
                    eleEduUserAns.setmQid(userAnswer.getQid());
                    eleEduUserAns.setmCompletionAnswer(userAnswer.getCompletionAnswer());
                    eleEduUserAns.setmType(userAnswer.getType());
                    // The user id is a string here and must parse as a long, or the task fails and
                    // reaches onException.
                    eleEduUserAns.setUserId(Long.valueOf(BaseEleDataManager.getUserId()));
                    eleEduUserAns.setCourseId(mExerciseInfo.getCourseId());
                    eleEduUserAns.setType(mExerciseInfo.getType());
                    eleEduUserAns.setUnitId(mExerciseInfo.getUnitResourceId());
                    // Any answer that is not right, including an unanswered one, is stored as 2.
                    eleEduUserAns.setmResult(userAnswer.isRight() == true ? 1 : 2);
                    eleEduUserAns.setmChecks(userAnswer.getChecks());
                    eleEduUserAns.setmScore(userAnswer.getScore());
                    eleEduUserAns.setmRemark(userAnswer.isRemark());


                    Class<EleEduUserAnswer> modelClass = EleEduUserAnswer.class;
                    final String selection = SelectionUtil.getSelectionByColumns("userId", "courseId", "unitId", "type", "mQid");
                    // The values must follow the same order as the column names in the selection
                    // above.
                    final String[] selectionArgs = {BaseEleDataManager.getUserId(), mExerciseInfo.getCourseId(), mExerciseInfo.getUnitResourceId(),
                            String.valueOf(mExerciseInfo.getType()), String.valueOf(eleEduUserAns.getmQid())};

                    new ModelDao<>(modelClass, selection, selectionArgs).update(eleEduUserAns);
                }
                return null;
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
            }

        }.execute();


    }

    /**
     * A null paper shows a message, finishes the host activity when there is one, and returns
     * false.
     */
    private boolean receiveParams(Bundle savedInstanceState) {
        boolean valid = true;
        if (mCurrentPaper == null) {
            showSnackBar(getString(R.string.exercise_init_invalid));
            valid = false;

            if (getActivity() != null) {
                getActivity().finish();
            }
            return valid;
        }
        return valid;
    }


    public void showScoreEnterExerciseBtn() {
        if (mCurrentPaper != null) {
            UserAnswerResult result = mCurrentPaper.getUserAnswerResult();
            // When every question is right, the redo-wrong button is replaced by the start button.
            // A paper with zero questions also takes this branch, since 0 equals 0.
            if (result.getTotalCnt() == result.getRightCnt()) {
                mBtnExerciseRedowrong.setVisibility(View.GONE);
                mBtnExerciseStart.setVisibility(View.VISIBLE);
            } else {
                mBtnExerciseRedowrong.setVisibility(View.VISIBLE);
                mBtnExerciseStart.setVisibility(View.GONE);
            }
        }
    }

    public void initView() {
        mTvHeaderTitle.setText(getString(R.string.paper_this_score));
    }

    public void initListener() {
        mBtnExerciseRedowrong.setOnClickListener(this);
        mBtnExerciseStart.setOnClickListener(this);
        mBtnExerciseCheck.setOnClickListener(this);
        mBtnHeaderLeft.setOnClickListener(this);


        // 默认是空的
        setPerRate(0);
        mImgBgAccuracy.setOnSeekChangeListener(new RingSeekBar.OnSeekChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onProgressChange(RingSeekBar view, int newProgress) {
                // Keeps the percentage text in step with the ring while it animates.
                setPerRate(newProgress);
            }
        });

    }

    private void showScoreStatic() {
        if (mCurrentPaper != null) {
            final UserAnswerResult result = mCurrentPaper.getUserAnswerResult();

            mTvStatisticsRight.setText(String.valueOf(result.getRightCnt())); //正确题个数
            // Errors are answered minus right, and not done is total minus answered. Total 10,
            // answered 8 and right 5 show 5, 3 and 2.
            mTvStatisticsError.setText(String.valueOf(result.getDoneCnt() - result.getRightCnt()));  //错误题个数
            mTvStatisticsUndo.setText(String.valueOf(result.getTotalCnt() - result.getDoneCnt())); //未做题个数

            // Shows the final rate at once; the ring listener then rewrites it as the animation
            // runs from its current progress.
            setPerRate(result.getRate());

            // The short delay defers the ring update to a later pass of the message queue instead
            // of running it inside afterCreate.
            new Handler().postDelayed(
                    new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            if (mImgBgAccuracy!=null){
                                mImgBgAccuracy.setMaxProgress(result.getRate());
                                mImgBgAccuracy.autoToMaxProgress();
                            }

                        }
                    }, 10);
        }

    }

    private void setPerRate(int progress) {
        // getResources needs the fragment to be attached, and the ring listener can fire after it
        // is detached.
        if (!isAdded()) return;
        String progressStr = String.valueOf(progress);

        // 构造一个字符串 使得数字部分正常显示，%单独显示
        SpannableString span = new SpannableString(String.format("%d%%", progress));
        span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.very_very_large)), 0, progressStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvAccuracy.setText(span);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_exercise_redowrong) { //重做错题按钮
            UmengAnalyticsUtils.eventExceScoreRedo(getActivity());
            Bundle bundle = new Bundle();
            bundle.putSerializable("BkeyPaper", mCurrentPaper);
            // Hands the paper to ExerciseManager so that the wrong answers can be redone, then
            // closes both the dialog and the activity.
            ExerciseManager.INSTANCE.notifyPaperState(NotifyStatus.RE_WRONG_EXERCISE, bundle);
            dismiss();
            if (getActivity() != null) {
                getActivity().finish();
            }

        } else if (id == R.id.btn_exercise_start) { //进入练习按钮
            // Starts a new exercise through the manager rather than reusing this paper.
            ExerciseManager.INSTANCE.startExercise(getActivity());
            dismiss();
            if (getActivity() != null) {
                getActivity().finish();
            }

        } else if (id == R.id.btn_exercise_check) { //查看解析按钮
            UmengAnalyticsUtils.eventExceScoreJiexi(getActivity());
            // Opens the answer review for the paper through the manager.
            ExerciseManager.INSTANCE.checkExercise(getActivity());
            dismiss();
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (id == R.id.btn_header_left) { //左上角返回按钮
            // Leaves without notifying the manager.
            dismiss();
            getActivity().finish();
        }
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogAnimFromBottom;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
