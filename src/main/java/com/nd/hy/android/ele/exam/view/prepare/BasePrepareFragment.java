/*
 * Shared base for test-preparation screens, which loads a measure's detail, prepares a session,
 * then starts it. afterCreate runs initData, initView and remoteData in that order and then marks
 * creation done, so onResume reloads only after that and only once per received refresh event.
 * getExamDetail stores the server result in mExamDetail and hands it to refreshView. prepareExam
 * writes the returned session id and status into that same mExamDetail, and startExamV2 reads them
 * back, so mExamDetail must be loaded before either call runs. Subclasses supply the data loading,
 * rendering, click handling and the entrance-status display.
 */
package com.nd.hy.android.ele.exam.view.prepare;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.data.exception.InternalServerException;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.data.model.body.PrepareExamBody;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.ele.exam.view.widget.ExamSimpleHeader;
import com.nd.hy.android.ele.exam.view.widget.SwipeRefreshLayoutPlus;
import com.nd.hy.android.problem.extras.view.dialog.ProblemConfirmDialog;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 共用测试准备页面控件、 逻辑
 */
public abstract class BasePrepareFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * 测验Id
     */
    protected String mMeasureId;

    /**
     * 测验类型 (练习或考试 )
     */
    protected MeasureType mMeasureType;

    /**
     * 测试配置项
     */
    @Restore("MEASURE_CONFIG")
    protected MeasureConfig mMeasureConfig;

    /**
     * 测试准备数据（服务器返回得）
     */
    protected ExamDetail mExamDetail;

    /**
     * 数据下拉刷新加载控件
     */
    protected SwipeRefreshLayoutPlus mSrlPrepare;

    /**
     * 测验状态
     */
    protected TextView mTvExamStatue;

    /**
     * 标题栏
     */
    protected ExamSimpleHeader mShHeader;

    /**
     * 加载中一整图
     */
    protected RelativeLayout mRlLoading;

    /**
     * 错误提示一整图
     */
    protected RelativeLayout mRlTip;

    /**
     * 提示文本
     */
    protected TextView mTvTipContent;

    /**
     * 排名
     */
    protected TextView mTvRanking;

    /**
     * 考试（试卷）历史成绩
     */
    protected TextView mTvHistoryScore;

    /**
     * 按钮"加载中"
     */
    protected CircularProgressBar mCpbExamStatueLoading;

    /**
     * after create
     */
    protected boolean mIsAfterCreate;

    /**
     * refresh data on resume
     */
    protected boolean mIsRefreshDataOnResume;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // initView comes before remoteData because the load callbacks in this class write to
        // mSrlPrepare, mRlLoading and the status views it binds.
        initData();
        initView();
        remoteData();
        // Set last: onResume skips any reload until this is true.
        mIsAfterCreate = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Ln.d("onResume");
        if (!mIsAfterCreate) {
            Ln.e("afterCreate method is not invoking");
            return;
        }
        // The flag is set by refreshData when the refresh event arrives. It is cleared before
        // reloading so one event causes one reload.
        if (mIsRefreshDataOnResume) {
            Ln.d("remoteData");
            mIsRefreshDataOnResume = false;
            // Clears the status button's text and click listener and shows its spinner while
            // remoteData runs.
            showStatueLoading();
            remoteData();
        }
    }

    /**
     * 加载远程数据
     */
    protected abstract void remoteData();

    /**
     * 数据初始化
     */
    protected abstract void initData();

    /**
     * 刷新数据
     */
    protected abstract void refreshView(ExamDetail examDetail);

    /**
     * 继续
     */
    protected abstract void continueProblem();

    /**
     * 一切就绪开始测试
     */
    protected abstract void startProblem();

    /**
     * 设置入口状态
     */
    protected abstract void setEntranceStatue(int status);

    /**
     * 准备就绪后触发
     */
    protected abstract void beforeStartExam();

    /**
     * 初始化View, 不做数据加载
     */
    protected void initView() {
        // Every id looked up here must exist in the subclass layout, because the fields are used
        // without null checks below.
        mShHeader = (ExamSimpleHeader) findView(R.id.sh_header);
        mRlLoading = (RelativeLayout) findView(R.id.rl_loading);
        mRlTip = (RelativeLayout) findView(R.id.rl_tip);
        mTvTipContent = (TextView) findView(R.id.tv_tip);
        mSrlPrepare = (SwipeRefreshLayoutPlus) findView(R.id.srl_prepare);
        mTvExamStatue = (TextView) findView(R.id.tv_exam_statue);
        mCpbExamStatueLoading = (CircularProgressBar) findView(R.id.pb_exam_statue_loading);
        mTvRanking = (TextView) findView(R.id.tv_ranking);
        mTvHistoryScore = (TextView) findView(R.id.tv_history_score);

        // The header's back action is bound to the hosting activity.
        mShHeader.bindBackAction(getActivity());

        // All these clicks go to onClick, which this abstract class leaves to subclasses.
        mRlTip.setOnClickListener(this);
        mSrlPrepare.setOnRefreshListener(this);
        mTvExamStatue.setOnClickListener(this);
        mTvRanking.setOnClickListener(this);
        mTvHistoryScore.setOnClickListener(this);

        mSrlPrepare.setColorSchemeResources(R.color.hyee_pull_refresh_color_1, R.color.hyee_pull_refresh_color_2);
        // Links pull-to-refresh to the description scroll view.
        mSrlPrepare.setScrollview((ScrollView) findView(R.id.sv_description));
    }


    /**
     * 获取测验数据信息
     */
    protected void getExamDetail() {
        // transformSchedulers decides which threads do the work and deliver the callbacks. On
        // success the content is shown and every loading indicator is hidden, even when the body
        // is null.
        getDataLayer().getProblemService()
                .getExamDetail(mMeasureId)
                .compose(transformSchedulers())
                .subscribe(new Action1<ExamDetail>() {
                    @Override
                    public void call(ExamDetail examDetail) {
                        mSrlPrepare.setVisibility(View.VISIBLE);
                        dismissLoading();
                        // A null body keeps the previous mExamDetail and only shows a data-error
                        // message.
                        if (examDetail != null) {
                            mExamDetail = examDetail;
                            refreshView(examDetail);
                        } else {
                            showMessage(getString(R.string.hyee_data_error));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any failure replaces the whole content with the tip view that shows the
                        // error message.
                        showErrorTip(throwable.getMessage());
                    }
                });
    }

    /**
     * 准备考试
     */
    protected void prepareExam() {
        // 去除多次点击
        mSrlPrepare.setEnabled(false);
        // showStatueLoading also removes the status button's click listener, so a second tap
        // cannot send another prepare request.
        showStatueLoading();
        // The body carries the config's custom data. mExamDetail must already be loaded, because
        // both callbacks read or write it.
        getDataLayer().getProblemService()
                .prepareExam(mMeasureId, new PrepareExamBody(mMeasureConfig.getCustomData()))
                .compose(transformSchedulers())
                .subscribe(new Action1<UserExam>() {
                    @Override
                    public void call(UserExam userExam) {

                        if (userExam != null) {
                            // Keeps the session id and status for startExamV2, which sends the
                            // session id with the exam id.
                            mExamDetail.setUserExamData(userExam.getUserExamData());
                            mExamDetail.setSessionId(userExam.getSessionId());
                            mExamDetail.setStatus(userExam.getStatus());

                            // handle status
                            if (userExam.getStatus() == 112) {
                                // Status 112 moves on to beforeStartExam. Any other status is
                                // passed to setEntranceStatue for display.
                                beforeStartExam();
                            } else {
                                setEntranceStatue(userExam.getStatus());
                            }
                        } else {
                            // An empty response re-enables pull-to-refresh and restores the
                            // entrance status from the cached detail.
                            mSrlPrepare.setEnabled(true);
                            setEntranceStatue(mExamDetail.getStatus());
                            showMessage(getString(R.string.hyee_data_error));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The spinner is hidden and the error text shown for every failure before
                        // the entrance status is chosen.
                        mCpbExamStatueLoading.setVisibility(View.GONE);
                        showMessage(throwable.getMessage());
                        if (throwable instanceof InternalServerException) {
                            InternalServerException exception = (InternalServerException) throwable;
                            // Server codes are matched as exact strings. The disabled code sets
                            // status 0. The already-joining code reloads the detail (showing the
                            // spinner again) and then sets status 4. Every other failure,
                            // including non-server errors, sets status 4.
                            if (exception.getCode().equals("WAF/AUXO_EXAM_NEEDREADY_DISABLED")) {
                                setEntranceStatue(0);
                            } else {
                                if (exception.getCode().equals("WAF/USER_JOINING_ALREADY")) {
                                    showStatueLoading();
                                    getExamDetail();
                                }
                                setEntranceStatue(4);
                            }
                        } else {
                            setEntranceStatue(4);
                        }
                    }
                });
    }

    /**
     * 开始测试
     */
    protected void startExamV2() {
        // The session id used here is the one prepareExam copied into mExamDetail.
        getDataLayer().getProblemService()
                .startExamV2(mExamDetail.getExamId(), mExamDetail.getSessionId())
                .compose(transformSchedulers())
                .subscribe(new Action1<UserExam>() {
                    @Override
                    public void call(UserExam userExam) {
                        if (userExam != null) {
                            UserExamData startUserExamData = userExam.getUserExamData();
                            UserExamData prepareUserExamData = mExamDetail.getUserExamData();
                            // Start and finish times are copied only when both the start response
                            // and the prepared data carry user exam data. Otherwise the prepared
                            // values stay unchanged.
                            if (startUserExamData != null && prepareUserExamData != null) {
                                prepareUserExamData.setStartTime(startUserExamData.getStartTime());
                                prepareUserExamData.setFinishTime(startUserExamData.getFinishTime());
                            }

                            // Status 8 means the caller may proceed to startProblem. Any other
                            // status is only displayed.
                            if (userExam.getStatus() == 8) {
                                startProblem();
                            } else {
                                setEntranceStatue(userExam.getStatus());
                            }
                        } else {
                            // A null start response restores the entrance status from the cached
                            // detail.
                            mSrlPrepare.setEnabled(true);
                            setEntranceStatue(mExamDetail.getStatus());
                            showMessage(getString(R.string.hyee_data_error));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Unlike prepareExam's error path, this one re-enables pull-to-refresh.
                        mCpbExamStatueLoading.setVisibility(View.GONE);
                        showMessage(throwable.getMessage());
                        mSrlPrepare.setEnabled(true);
                        if (throwable instanceof InternalServerException) {
                            InternalServerException exception = (InternalServerException) throwable;
                            // 停用
                            if (exception.getCode().equals("WAF/AUXO_EXAM_NEEDREADY_DISABLED")) {
                                // The disabled code maps to status 0. Any other error maps to
                                // status 4.
                                setEntranceStatue(0);
                            } else {
                                setEntranceStatue(4);
                            }
                        } else {
                            setEntranceStatue(4);
                        }
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // Runs when the stream completes, so after a successful start the spinner
                        // is hidden and refresh is enabled again.
                        mCpbExamStatueLoading.setVisibility(View.GONE);
                        mSrlPrepare.setEnabled(true);
                    }
                });
    }

    /**
     * 展示状态加载动画
     */
    protected void showStatueLoading() {
        // The click listener is removed so the button ignores taps while loading. Only the code
        // that next sets the status can make it clickable again.
        mTvExamStatue.setText("");
        mTvExamStatue.setOnClickListener(null);
        mCpbExamStatueLoading.setVisibility(View.VISIBLE);
    }

    /**
     * 最佳成绩字体大小
     */
    protected SpannableString formatBestScoreSize(float score) {
        // Only the first scoreStr.length() characters get the 2x size span. For example, a
        // four-character number gets the span over indices 0 to 4, and the unit string after it
        // keeps normal size.
        String scoreStr = NumberUtil.decimalFormatScore(score, 1);
        String finalScoreStr = scoreStr + getString(R.string.hyee_score_unit_en_null);
        SpannableString scoreSpan = new SpannableString(finalScoreStr);
        scoreSpan.setSpan(new RelativeSizeSpan(2), 0, scoreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return scoreSpan;
    }

    /**
     * 显示错误提示
     */
    protected void showErrorTip(String tipContent) {
        // All loading indicators are hidden before the content is swapped for the tip.
        dismissLoading();
        mSrlPrepare.setVisibility(View.GONE);
        mRlTip.setVisibility(View.VISIBLE);
        mTvTipContent.setText(tipContent);
        // The error icon is drawn above the tip text, with no other compound drawables.
        mTvTipContent.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hyee_ic_error, 0, 0);
    }

    /**
     * Used by both the success and error paths, so it clears all three loading states at once.
     */
    private void dismissLoading() {
        mSrlPrepare.setRefreshing(false);
        mCpbExamStatueLoading.setVisibility(View.GONE);
        mRlLoading.setVisibility(View.GONE);
    }

    /**
     * 考试停用提示框弹窗
     */
    protected void showExamDisableDialog() {
        // The builder is passed to safeShowDialogFragment rather than a ready dialog. The tag
        // names the shown fragment.
        DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                ProblemConfirmDialog examDisableDialog = ProblemConfirmDialog.newInstance(false, false);
                examDisableDialog.setContent(getActivity().getString(R.string.hyee_disable_ask_admin));
                return examDisableDialog;
            }
        }, "showExamDisableDialog");
    }

    /**
     * 刷新测验准备
     */
    @ReceiveEvents(name = "ele.exam.MEASURE_PREPARE_FRAGMENT_REFRESH")
    private void refreshData() {
        // The sticky event is cleared so it is not delivered again. The actual reload waits until
        // onResume, which checks mIsRefreshDataOnResume.
        EventBus.clearStickyEvents("ele.exam.MEASURE_PREPARE_FRAGMENT_REFRESH");
        Ln.d("refreshData");
        mIsRefreshDataOnResume = true;
    }
}
