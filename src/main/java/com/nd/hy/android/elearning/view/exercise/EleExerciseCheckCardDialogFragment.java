/*
 * Shows the answer sheet for a checked paper as a full-screen dialog, built from the Paper given
 * to newInstance. afterCreate binds the views. It then fills the sheet at once if the paper
 * already holds all its questions. Otherwise it shows a loading view and waits for a local
 * broadcast saying the questions were fetched. Filling the sheet wires the retry-wrong button,
 * sets the grid adapter and writes the right, wrong and undone counts beside an animated accuracy
 * ring. Taps on grid items and on the close view both come back to this fragment's onClick, which
 * dismisses it.
 */
package com.nd.hy.android.elearning.view.exercise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseDialogFragment;
import com.nd.hy.android.elearning.view.exercise.widget.RingSeekBar;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.base.ReceiverAction;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.UserAnswerResult;
import com.nd.up91.module.exercise.view.widget.LoadingView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

/**
 * 做题界面检查答案后查看答题卡的DIALOGFRAGMENT
 * 使用DIALOGFRAGMENT模式答题卡默认将页面撑满
 */
public class EleExerciseCheckCardDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    //答题卡gridview头部
    TextView mTvQuizSheetClose;
    TextView mTvQuizSheetTop;
    RelativeLayout mRlCardHeader;
    //正确率圆环
    RingSeekBar mImgBgAccuracy;
    //正确率
    TextView mTvAccuracy;
    //回答正确题目数
    TextView mTvStatisticsRight;
    //回答错误题目数
    TextView mTvStatisticsError;
    //未回答题目
    TextView mTvStatisticsUndo;
    //答题统计
    RelativeLayout mRlResultContent;
    //错题重练按钮
    Button mBtnPaperCommit;
    FrameLayout mVgPaperCommitContainer;
    // 答题卡gridview
    StickyGridHeadersGridView mGvCardList;
    //答题卡loading页
    LoadingView mLoadView;
    private EleExerciseCardListAdapter mDefaultCardListAdapter;
    private LocalBroadcastManager mLocalBroadcastManager;
    @Restore("BkeyPaper")
    private Paper mCurrentPaper;

    public EleExerciseCheckCardDialogFragment() {
    }

    public static EleExerciseCheckCardDialogFragment newInstance(Paper paper) {
        EleExerciseCheckCardDialogFragment fragment = new EleExerciseCheckCardDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("BkeyPaper", paper);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle has to be called in onCreate, before the dialog is created, for the full-screen
        // transparent theme to take effect.
        setStyle(STYLE_NORMAL, R.style.Transparent_full_screen);//设置全屏
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_include_exercise_check_paper_card;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Views are looked up first because the close listener and every step of initView
        // dereference these fields.
        initFields();

        mTvQuizSheetClose.setOnClickListener(this);
        initView();
    }

    private void initFields() {
        mTvQuizSheetClose = (TextView) findViewCall(R.id.tv_quiz_sheet_close);
        mTvQuizSheetTop = (TextView) findViewCall(R.id.tv_quiz_sheet_top);
        mRlCardHeader = (RelativeLayout) findViewCall(R.id.rl_card_header);
        mImgBgAccuracy = (RingSeekBar) findViewCall(R.id.img_bg_accuracy);
        mTvAccuracy = (TextView) findViewCall(R.id.tv_accuracy);
        mTvStatisticsRight = (TextView) findViewCall(R.id.tv_statistics_right);
        mTvStatisticsError = (TextView) findViewCall(R.id.tv_statistics_error);
        mTvStatisticsUndo = (TextView) findViewCall(R.id.tv_statistics_undo);
        mRlResultContent = (RelativeLayout) findViewCall(R.id.rl_result_content);
        mBtnPaperCommit = (Button) findViewCall(R.id.btn_paper_commit);
        mVgPaperCommitContainer = (FrameLayout) findViewCall(R.id.vg_paper_commit_container);
        mGvCardList = (StickyGridHeadersGridView) findViewCall(R.id.gv_card_list);
        mLoadView = (LoadingView) findViewCall(R.id.answer_card_loading);
    }

    /**
     * 初始化答题卡自定义view
     */
    public void initView() {
        // mCurrentPaper must already be set here. The sheet is drawn only when every question is
        // present. Otherwise the receiver registered below calls showAnswerCard later, and the
        // commit container stays hidden until then.
        if (mCurrentPaper.isGetAllQuestion()) {
            showAnswerCard();
            mLoadView.setVisibility(View.GONE);
        } else {
            registerReceivers();
            mLoadView.setVisibility(View.VISIBLE);
            mVgPaperCommitContainer.setVisibility(View.GONE);
        }
    }

    private void showAnswerCard() {
        // initListener runs before showScoreStatic so that the text is reset to 0% and the ring
        // listener is attached before the delayed ring animation starts; each progress step then
        // rewrites the percentage.
        mVgPaperCommitContainer.setVisibility(View.VISIBLE);
        initListener();
        initData();
        showScoreStatic();
    }

    private void registerReceivers() {
        // The manager is only obtained on the loading path; it stays null otherwise, and onDestroy
        // relies on that to decide whether to unregister.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        mLocalBroadcastManager.registerReceiver(broadcastReceiver,
                new IntentFilter(ReceiverAction.ACTION_EXERCISE_GET_All_QUESTION_SUCCESS));
    }

    /**
     * 显示客观题分数
     */
    private void showScoreStatic() {
        // The figures are derived from the result: wrong = done - right and undone = total - done.
        // For example, total 10, done 8 and right 6 show 6, 2 and 2.
        if(mCurrentPaper != null) {
            final UserAnswerResult result = mCurrentPaper.getUserAnswerResult();
            if (result == null) {
                return;
            }
            mTvStatisticsRight.setText(String.valueOf(result.getRightCnt()));
            mTvStatisticsError.setText(String.valueOf(result.getDoneCnt() - result.getRightCnt()));
            mTvStatisticsUndo.setText(String.valueOf(result.getTotalCnt() - result.getDoneCnt()));
            setPerRate(result.getRate());
            // The ring's target and animation are posted 10 ms later on this thread's looper. The
            // null check covers the view being gone by then; the text was already set to the final
            // rate just above.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mImgBgAccuracy != null) {
                        mImgBgAccuracy.setMaxProgress(result.getRate());
                        mImgBgAccuracy.autoToMaxProgress();
                    }
                }
            }, 10);
        }
    }

    /**
     * 设置正确率
     *
     * @param per 百分比的分子
     */
    private void setPerRate(int per) {
        // getResources needs the fragment to be attached, so when it is detached the percentage
        // text is simply left as it was.
        if (isAdded()) {
            String progressStr = String.valueOf(per);
            // Only the digits get the large size. For example, per = 85 gives "85%" with the span
            // over 0..2, so "%" keeps the view's own size.
            SpannableString span = new SpannableString(String.format("%d%%", per));

            span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
                            R.dimen.very_very_large)), 0, progressStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小
            mTvAccuracy.setText(span);
        }
    }

    /**
     * 初始化各个控件的监听
     */
    public void initListener() {
        final UserAnswerResult result = mCurrentPaper.getUserAnswerResult();
        // The retry button is enabled only once at least one question has been answered; the same
        // result object is captured for the click handler.
        if (result != null && result.getDoneCnt() > 0) {
            //已做过题才能重练
            mBtnPaperCommit.setEnabled(true);
            mBtnPaperCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If every question is right, the tap only shows a toast. Otherwise the paper
                    // goes into a bundle under the same key newInstance uses, and the dialog is
                    // dismissed before the exercise is left and the manager is told to start
                    // wrong-question practice.
                    if (result != null && result.getRightCnt() == result.getTotalCnt()) {
                        ToastUtil.toast(R.string.exercise_no_error_question);
                    } else {
                        Bundle args = new Bundle();
                        args.putSerializable("BkeyPaper", mCurrentPaper);
                        //重练
                        dismiss();
                        ExerciseManager.INSTANCE.exitExercisePaper(getActivity());
                        ExerciseManager.INSTANCE.notifyPaperState(NotifyStatus.RE_WRONG_EXERCISE, args);
                        //详细解析重做次数
                        UmengAnalyticsUtils.eventExceRedo(getActivity());
                    }
                }
            });
        } else {
            mBtnPaperCommit.setEnabled(false);
        }
        // The text starts at 0%; after this, the listener mirrors every progress value of the ring
        // into the text.
        setPerRate(0);
        mImgBgAccuracy.setOnSeekChangeListener(new RingSeekBar.OnSeekChangeListener() {
            @Override
            public void onProgressChange(RingSeekBar view, int newProgress) {
                setPerRate(newProgress);
            }
        });
    }

    public void initData() {
        // The adapter receives this fragment as its click listener, which is how taps on card
        // items reach onClick.
        mDefaultCardListAdapter = new EleExerciseCardListAdapter(getActivity(), mCurrentPaper, this);
        mGvCardList.setAdapter(mDefaultCardListAdapter);
    }

    @Override
    public void onClick(View v) {
        final int vid = v.getId();
        if (vid == R.id.tv_card_item) { //点击卡片序号跳转到相应的题目
            // Card item views carry their question position as an Integer tag; a tag of any other
            // type makes this cast throw.
            ExerciseManager.INSTANCE.setPaperPosition(getActivity(), (Integer) v.getTag());
            dismiss();
        } else if (vid == R.id.tv_quiz_sheet_close) {
            dismiss();
        }
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogAnimFromBottom;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null manager means the receiver was never registered, because the paper was already
        // complete.
        if (mLocalBroadcastManager != null)
            mLocalBroadcastManager.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Declared as a field initializer, so it exists before registerReceivers can pass it to the
     * manager.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == ReceiverAction.ACTION_EXERCISE_GET_All_QUESTION_SUCCESS) {
                //非主观题答案获取成功，显示答题卡的统计页面
                if (intent.getBooleanExtra("getAllQuestionIsSuccess", false)) {
                    mLoadView.setVisibility(View.GONE);
                    showAnswerCard();
                } else {
                    //加载失败提示
                    mLoadView.setText(getActivity().getResources().getString(R.string.answer_card_loading_fail));
                }
            }
        }
    };
}
