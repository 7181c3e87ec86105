/*
 * Shows the score summary for a paper read from the saved state or the launching intent, and
 * offers actions to review wrong answers, review all or start again. afterCreate gets the scene
 * from the ExerciseManager singleton, lets the scene set up this activity, then reads the paper.
 * Views are bound and filled only when a paper is found; otherwise a message is shown and the
 * activity finishes. All counts come from the paper's UserAnswerResult, with wrong taken as done
 * minus right and undone as total minus done.
 */
package com.nd.up91.module.exercise.view;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.UserAnswerResult;
import com.nd.up91.module.exercise.view.base.ExerciseBaseActivity;
import com.nd.up91.module.exercise.view.widget.RingProgressBar;

/**
 * The activity itself handles clicks for the four views registered in initView.
 */
public class ScoreActivity extends ExerciseBaseActivity implements View.OnClickListener {

    private TextView mTvRight;
    private TextView mTvError;
    private TextView mTvUndo;
    private TextView mTvTotal;
    private TextView mTvWrongCheck;
    private TextView mTvAllCheck;
    private TextView mTvStart;

    private TextView mBackView;
    private RingProgressBar mRpbRate;

    private Paper mCurrentPaper;
    private ExerciseScene mExerciseScene;

    public ScoreActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_score;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mExerciseScene = ExerciseManager.INSTANCE.getExerciseScene();

        // With no scene, setup is skipped but the paper is still read and shown.
        if (mExerciseScene != null) {
            mExerciseScene.initFragmentActivity(this);
        }

        // Views are bound only once a paper is confirmed, since every figure on screen is read
        // from it.
        if (receiveParams(savedInstanceState)) {
            initView();
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        // Wrong-answer review is passed to listeners as a CHECK_WRONG_EXERCISE notification
        // carrying the paper; this screen stays open.
        if (id == R.id.tv_exercise_check_wrong) {
            Bundle data = new Bundle();
            data.putSerializable("BkeyPaper", mCurrentPaper);
            ExerciseManager.INSTANCE.notifyPaperState(NotifyStatus.CHECK_WRONG_EXERCISE, data);

        } else if (id == R.id.tv_exercise_check_all) {
            // Review-all is delegated to the manager and, unlike starting again, does not close
            // this screen.
            ExerciseManager.INSTANCE.checkExercise(this);

        } else if (id == R.id.tv_exercise_start) {
            ExerciseManager.INSTANCE.startExercise(this);
            // The score screen closes only after the manager has been asked to start.
            finish();

        } else if (id == R.id.btn_back) {
            finish();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mBackView = (TextView) findViewById(R.id.btn_back);

        mRpbRate = (RingProgressBar) findViewById(R.id.rpb_statistics_result);
        mTvRight = (TextView) findViewById(R.id.tv_statistics_right);
        mTvError = (TextView) findViewById(R.id.tv_statistics_error);
        mTvUndo = (TextView) findViewById(R.id.tv_statistics_undo);
        mTvTotal = (TextView) findViewById(R.id.tv_statistics_total);

        mTvWrongCheck = (TextView) findViewById(R.id.tv_exercise_check_wrong);
        mTvAllCheck = (TextView) findViewById(R.id.tv_exercise_check_all);
        mTvStart = (TextView) findViewById(R.id.tv_exercise_start);

        mBackView.setOnClickListener(this);
        mTvWrongCheck.setOnClickListener(this);
        mTvAllCheck.setOnClickListener(this);
        mTvStart.setOnClickListener(this);

        // The button layout is adjusted before the figures are filled in; both steps read the same
        // UserAnswerResult.
        showScoreEnterExerciseBtn();

        showScoreStatic();

        // mIsPad comes from the base activity: tablets get a text close label, phones a left-arrow
        // drawable.
        if (mIsPad) {
            mBackView.setText(R.string.score_close);
        } else {
            mBackView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.header_left_selector, 0, 0, 0);
        }
    }

    /**
     * 显示分数统计结果
     */
    private void showScoreStatic() {
        if (mCurrentPaper != null) {
            UserAnswerResult result = mCurrentPaper.getUserAnswerResult();

            mTvTotal.setText(getString(R.string.score_total_count, result.getTotalCnt()));

            // Each label gets its count appended, and its first three characters are sized to
            // score_count_size.
            String strRight = getString(R.string.score_result_right_count) + result.getRightCnt();
            SpannableString spRight = new SpannableString(strRight);
            spRight.setSpan(
                    new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.score_count_size)),
                    0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvRight.setText(spRight);

            // Wrong is answered minus right: with 10 questions, 8 done and 6 right, this shows 2.
            String strError = getString(R.string.score_result_wrong_count) + String.valueOf(result.getDoneCnt() - result.getRightCnt());
            SpannableString spErr = new SpannableString(strError);
            spErr.setSpan(
                    new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.score_count_size)),
                    0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvError.setText(spErr);

            // Undone is total minus done: in the same example, 10-8 gives 2.
            String strUndo = getString(R.string.score_result_undo_count) + String.valueOf(result.getTotalCnt() - result.getDoneCnt());
            SpannableString spUndo = new SpannableString(strUndo);
            spUndo.setSpan(
                    new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.score_count_size)),
                    0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvUndo.setText(spUndo);

            // The ring shows the rate exactly as UserAnswerResult reports it.
            mRpbRate.setPerCent(result.getRate());
        }
    }

    /**
     * 显示重做错题、全部解析两个入口
     */
    private void showScoreEnterExerciseBtn() {
        if (mCurrentPaper != null) {
            UserAnswerResult result = mCurrentPaper.getUserAnswerResult();
            // When all answers are right, the wrong-answer entry is hidden and review-all takes a
            // different background drawable.
            if (result.getTotalCnt() == result.getRightCnt()) {
                mTvWrongCheck.setVisibility(View.GONE);
                mTvAllCheck.setBackgroundResource(R.drawable.bg_exercise_score_check_all_selector);
            }
        }
    }

    /**
     * 接收参数并判断
     * @return
     */
    private boolean receiveParams(Bundle savedInstanceState) {
        boolean result = true;

        // A saved state is read first; when it holds no paper, the paper comes from the launching
        // intent's extras under the same key.
        if (savedInstanceState == null || !savedInstanceState.containsKey("BkeyPaper")) {
            savedInstanceState = getIntent().getExtras();
        }

        if (savedInstanceState != null) {
            // The bundle may hold no paper, which leaves mCurrentPaper null for the check below.
            mCurrentPaper = (Paper) savedInstanceState.getSerializable("BkeyPaper");
        }

        // With no paper the user is told and the activity finishes; returning false keeps
        // afterCreate from binding views.
        if (mCurrentPaper == null) {
            showMessage(getString(R.string.exercise_init_invalid));
            finish();
            result = false;
        }

        return result;
    }
}
