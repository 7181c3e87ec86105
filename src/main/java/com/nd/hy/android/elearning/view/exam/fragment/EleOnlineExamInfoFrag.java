/*
 * Shows one online exam's details and decides whether the user may enter it. On creation it builds
 * the exam key from the launching intent, shows a loading view and starts a loader whose results
 * arrive in onUpdate. On each resume it asks the server for the current time and, once that
 * succeeds, requests the exam info remotely. The loader result, the server time and several
 * "finished" flags are shared state: showEmptyTip does nothing until both the loader and the time
 * request are done. showEnterExamStrategy weighs head count, user status, course hours and the
 * exam window against server time to label and enable the enter button, and a click on it rechecks
 * server time against a locally cached start time before the exam starts.
 */
package com.nd.hy.android.elearning.view.exam.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.util.net.OnNetStateChangedListener;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.exception.ExamHeadCountRunOutException;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamPrePaperInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOnlineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleServerTime;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.support.util.StringUtil;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.exam.EleExamModuleImpl;
import com.nd.hy.android.elearning.view.exam.EleExamModuleService;
import com.nd.hy.android.elearning.view.exam.EleExamRankListActivity;
import com.nd.hy.android.elearning.view.exam.biz.EleExamCheckHelper;
import com.nd.hy.android.exercise.exam.view.widget.RingGradientBar;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.platform.course.view.CourseStudyModule;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.Date;

import rx.functions.Action1;

/**
 * Description：网络考试信息界面
 */
public class EleOnlineExamInfoFrag extends BaseEleFragment implements View.OnClickListener, OnNetStateChangedListener, IUpdateListener<EleOnlineExamInfo> {
    /**
     * Upper bound passed to StringUtil.getLimitLengthString for the title, together with a "..."
     * suffix; both initView and showView use it.
     */
    public static final int TITLE_MAX_LENGHT = 40;//标题最大显示字符限制
    /**
     * Assigned once, when the class loads, so every instance of this fragment asks the
     * LoaderManager for the same id, and initLoader reconnects to an existing loader with that id
     * instead of making a new one.
     */
    private static int mLoaderId = genLoaderId();
    ImageButton mBtnBack;
    /**
     * 0 when the exam's rank mode is 0, and 1 for any other value; it decides whether the rank
     * entry opens the in-app rank list or an external page.
     */
    private int mExamRankMode;
    /**
     * Key of the exam (target, unit, exam and target-exam ids) used by every request here; the
     * enter click also copies the latest online fields into it before starting an exam.
     */
    private EleExamInfo mCurrentExamInfo;
    /**
     * Latest value delivered by the loader through onUpdate; every rendering method reads it, and
     * a null value or null target id counts as "no info".
     */
    private EleOnlineExamInfo mCurrentOnlineExamInfo;

    ScrollView mSvContent;
    TextView mTvTittle;
    TextView mTvExamChance;
    ViewGroup mRlExamProgress;
    RingGradientBar mProgressBar;
    TextView mTvBestScoreKey;
    TextView mTvBestScoreValue;
    TextView mTvNoScore;
    TextView mTvExamTime;
    TextView mTvScoreThreshold;
    ViewGroup mLlExamIntro;
    TextView mTvEnterExam;
    View mVwEmpty;
    TextView mTvEmpty;
    ProgressBar mPbEmptyLoader;
    LinearLayout mLlRankContainer;
    TextView mTvRank;
    TextView mTvLastScore;
    TextView mTvCheckAnalysis;
    private TextView mExamIntro1;
    private TextView mExamIntro2;
    private TextView mExamIntro3;

    private String userId;
    private float mTotalScore = 1f;
    /**
     * Set only by a successful time request. The enter rules compare begin and end times against
     * it, so they run only while hasServerTimeSuccess is true.
     */
    private Date mCurrentTime;// 服务器当前时间
    /**
     * Cleared on a failed or null time response and whenever the network goes offline. While
     * false, the enter button shows the waiting text and stays disabled.
     */
    private boolean hasServerTimeSuccess = false;// 服务器时间是否请求成功
    private boolean hasReqTimeFinished = false;// 服务器时间请求是否结束
    private boolean hasReqExamInfoFinished = false;// 考试信息请求是否结束
    /**
     * Becomes true on the first loader update. Together with hasReqTimeFinished, it gates
     * showEmptyTip so the empty or error view cannot replace the loading view too early.
     */
    private boolean hasLoadFinished = false;
    /**
     * Reset to 0 at the start of each time request and raised by its error path;
     * showEmptyTip(false) shows the network failure view when it is above 0.
     */
    private int mTimeReqConError = 0;// 服务器时间请求出错的次数
    private boolean go2ExamActivity = false;//是否跳转到答题界面（离开界面)
    @Override
    protected int getLayoutId() {
        return R.layout.ele_fg_online_exam_info;
    }

    /**
     * Guard against repeated taps on enter: cleared when the click's server-time check starts, and
     * set back when that check finishes or fails, and on every resume.
     */
    private boolean isCurReqOver = true;

    /**
     * Must run before anything touches a widget field. showLoading, showEmptyTip and showView all
     * use these views. On API 17 and above, when LayoutDirectionUtil reports a right-to-left
     * layout, the enter text and the three intro lines are forced to RTL text direction.
     */
    private void initWidget() {
        mSvContent = findViewCall(R.id.sv_content);
        mTvTittle = findViewCall(R.id.tv_tittle);
        mBtnBack = findViewCall(R.id.iv_header_left);
        mTvExamChance = findViewCall(R.id.tv_online_exam_chance);
        mRlExamProgress = findViewCall(R.id.rl_exam_progress);
        mProgressBar = findViewCall(R.id.progress_bar);
        mTvBestScoreValue = findViewCall(R.id.tv_best_score_value);
        mTvBestScoreKey = findViewCall(R.id.tv_best_score_key);
        mTvNoScore = findViewCall(R.id.tv_not_score);// 没有分数
        mTvExamTime = findViewCall(R.id.tv_exam_time);// 建议考试时间
        mTvScoreThreshold = findViewCall(R.id.tv_score_threshold);// 及格分数线
        mLlExamIntro = findViewCall(R.id.ll_exam_intro);// 考试方式（上面）
        mTvEnterExam = findViewCall(R.id.tv_enter_exam);// 进入考试
        mVwEmpty = findViewCall(R.id.vg_empty_container);
        mTvEmpty = findViewCall(R.id.tv_empty);
        mPbEmptyLoader = findViewCall(R.id.pb_empty_loader);
        mLlRankContainer = findViewCall(R.id.ll_online_exam_leaderboard);
        mTvRank = findViewCall(R.id.tv_online_exam_leaderboard);
        mTvLastScore = findViewCall(R.id.tv_online_exam_last_score);
        mTvCheckAnalysis = findViewCall(R.id.tv_online_exam_check_analysis);
        mExamIntro1 = findViewCall(R.id.exam_online_exam_intro_1);
        mExamIntro2 = findViewCall(R.id.exam_online_exam_intro_2);
        mExamIntro3 = findViewCall(R.id.exam_online_exam_intro_3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && LayoutDirectionUtil.isLayoutDirectionRtl(getContext())) {
            mTvEnterExam.setTextDirection(View.TEXT_DIRECTION_RTL);
            mExamIntro1.setTextDirection(View.TEXT_DIRECTION_RTL);
            mExamIntro2.setTextDirection(View.TEXT_DIRECTION_RTL);
            mExamIntro3.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The order matters: initData fills mCurrentExamInfo, and initView, initLoader and
        // setParams all read it. initView must run before showLoading, because showLoading uses
        // the widgets it looks up. Any exception, such as a non-numeric id in initData, skips the
        // remaining steps and is only printed.
        try {
            userId = BaseEleDataManager.getUserId();
            mCurrentExamInfo = (EleExamInfo) getActivity().getIntent().getSerializableExtra("exam_info_obj");

            initData();
            initView();
            showLoading();
            initLoader();
            // Stores the exam info in the shared exam module. The enter click later reads it back
            // through getParams to get the time limit for its cached-start check.
            EleExamModuleImpl.getInstance().setParams(mCurrentExamInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Paired with the unregister in onPause, so network changes only trigger refreshes while
        // the fragment is resumed.
        NetStateManager.registerNetStateChangedListener(this);
        refreshAfterExamAction();
        requestServerTimeAndExamInfo();
        // Re-enables the enter click in case a previous check was interrupted while the fragment
        // was away.
        isCurReqOver = true;
    }

    /**
     * Switches back to the loading view once when the go2ExamActivity flag is set, and clears the
     * flag so later resumes do not repeat it.
     */
    private void refreshAfterExamAction() {
        if (go2ExamActivity) {
            go2ExamActivity = false;
            showLoading();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NetStateManager.unRegisterNetStateChangedListener(this);
    }

    /**
     * Fallback for launches without a serialized "exam_info_obj": builds the key from separate
     * string extras and leaves empty ones unset. Integer.parseInt throws on any non-numeric id,
     * and the catch in afterCreate then ends setup.
     */
    private void initData() {
        Intent bundle = getActivity().getIntent();
        String targetId = bundle.getStringExtra("target_id");
        String unitId = bundle.getStringExtra("unit_id");
        String examId = bundle.getStringExtra("exam_id");
        String targetExamId = bundle.getStringExtra("target_exam_id");
        if (mCurrentExamInfo == null) {
            mCurrentExamInfo = new EleExamInfo();
            if (!TextUtils.isEmpty(targetId)) {
                mCurrentExamInfo.setTargetId(targetId);
            }
            if (!TextUtils.isEmpty(unitId)) {
                mCurrentExamInfo.setUnitId(Integer.parseInt(unitId));
            }
            if (!TextUtils.isEmpty(examId)) {
                mCurrentExamInfo.setExamId(Integer.parseInt(examId));
            }
            if (!TextUtils.isEmpty(targetExamId)) {
                mCurrentExamInfo.setTargetExamId(Integer.parseInt(targetExamId));
            }
        }

    }

    private void initView() {
        initWidget();
        // Shows the title from the intent's exam info right away. showView later replaces it with
        // the title from the loaded online info; a failure here is only logged.
        try {
            mTvTittle.setText(StringUtil.getLimitLengthString(mCurrentExamInfo.getTitle(), TITLE_MAX_LENGHT, "..."));
        } catch (Exception e) {
            Ln.d(e.getMessage());
        }
        mBtnBack.setOnClickListener(this);
    }

    /**
     * Called only after a successful time request. The response object is not stored: a null
     * result leads to the no-info path of showEmptyTip, while a non-null result only redraws the
     * button from whatever onUpdate last delivered.
     */
    private void remoteOnlineExamInfo() {
        hasReqExamInfoFinished = false;
        bindLifecycle(
                getDataLayer().getTrainService()
                        .getOnlineExamInfo(ElearningDataModule.PLATFORM.getProjectId(), mCurrentExamInfo.getTargetId(), mCurrentExamInfo.getUnitId(), mCurrentExamInfo.getExamId(), mCurrentExamInfo.getTargetExamId()))
                .subscribe(new Action1<EleOnlineExamInfo>() {
                               @Override
                               public void call(EleOnlineExamInfo onlineExamInfo) {
                                   // Set before the UI call in both callbacks, because
                                   // showEmptyTip only replaces the loading text with "no info"
                                   // after this flag is true.
                                   hasReqExamInfoFinished = true;
                                   if (onlineExamInfo == null) {
                                       showEmptyTip(false);
                                   } else {
                                       showEnterExamStrategy();
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   hasReqExamInfoFinished = true;
                                   showEmptyTip(true);
                               }
                           }

                );
    }

    // 在就绪状态时，总是重新请求服务器时间
    @SuppressWarnings("unchecked")
    private void requestServerTimeAndExamInfo() {
        // Both markers are reset first, so showEmptyTip holds off until this round answers and
        // does not read a failure count from an earlier round.
        hasReqTimeFinished = false;
        mTimeReqConError = 0;
        bindLifecycle(
                getDataLayer().getTrainService().getServerTime()).subscribe(new Action1<EleServerTime>() {
            @Override
            public void call(EleServerTime serverTime) {
                hasReqTimeFinished = true;
                if (serverTime == null) {
                    hasServerTimeSuccess = false;
                    showEmptyTip(false);
                } else {
                    // Success path: store server time, mark it valid, then chain the exam info
                    // request. The button is redrawn at once from the loader data instead of
                    // waiting for the remote reply.
                    mCurrentTime = serverTime.getNow();
                    hasServerTimeSuccess = true;
                    remoteOnlineExamInfo();
                    showEnterExamStrategy();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hasReqTimeFinished = true;
                hasServerTimeSuccess = false;
                // After a failure the count is at least 1, which showEmptyTip(false) reads as a
                // connection failure.
                mTimeReqConError++;
                showEmptyTip(true);
            }
        });
    }

    /**
     * Hides the content and shows the spinner with the wait text. It also clears the error
     * drawable that showEmptyTip may have set on the empty text earlier.
     */
    protected void showLoading() {
        mSvContent.setVisibility(View.GONE);
        mVwEmpty.setVisibility(View.VISIBLE);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setText(R.string.wait_for_loading);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Both the loader update and the time request must be finished, or this returns without
     * changes. After that, valid cached info always wins and shows the content, whatever
     * isNetError says.
     */
    protected void showEmptyTip(boolean isNetError) {
        if (!hasLoadFinished || !hasReqTimeFinished) {
            return;
        }
        if (mCurrentOnlineExamInfo != null && mCurrentOnlineExamInfo.getTargetId() != null) {
            showView();
        } else if (!isNetError) {
            // Not flagged as a network error, but the last time request failed: shows the same
            // retry view as a network error, with the refresh hint at 80% size and a tap target
            // that reloads.
            if (mTimeReqConError > 0) {
                mPbEmptyLoader.setVisibility(View.GONE);
                ToastUtil.toast(getResources().getString(R.string.no_connection));
                SpannableStringBuilder builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.online_exam_info_failed));
                SpannableString refreshString = new SpannableString(getActivity().getResources().getString(R.string.trains_list_refresh));
                refreshString.setSpan(new RelativeSizeSpan(0.8f), 0, refreshString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(refreshString);
                mTvEmpty.setText(builder);
                mTvEmpty.setOnClickListener(this);
                mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_train_connection_error, 0, 0);
            } else {
                // A real "no info" result: shows the two-part message in black plus smaller text
                // and turns off the retry tap. Until the exam info request finishes, the loading
                // view stays.
                if (hasReqExamInfoFinished) {
                    mPbEmptyLoader.setVisibility(View.GONE);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    SpannableString spannableStringA = new SpannableString(getActivity().getResources().getString(R.string.exam_no_info_1));
                    SpannableString spannableStringB = new SpannableString(getActivity().getResources().getString(R.string.exam_no_info_2));
                    spannableStringA.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, spannableStringA.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringB.setSpan(new RelativeSizeSpan(0.8f), 0, spannableStringB.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(spannableStringA);
                    builder.append(spannableStringB);
                    mTvEmpty.setText(builder);
                    mTvEmpty.setOnClickListener(null);
                    mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        } else {
            // Network error: toast, failure text with a smaller refresh hint, connection error
            // icon above, and a tap on the text that goes through onClick's tv_empty branch to
            // reload.
            mPbEmptyLoader.setVisibility(View.GONE);
            ToastUtil.toast(getResources().getString(R.string.no_connection));
            SpannableStringBuilder builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.online_exam_info_failed));
            SpannableString refreshString = new SpannableString(getActivity().getResources().getString(R.string.trains_list_refresh));
            refreshString.setSpan(new RelativeSizeSpan(0.8f), 0, refreshString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(refreshString);
            mTvEmpty.setText(builder);
            mTvEmpty.setOnClickListener(this);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_train_connection_error, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            int i = v.getId();
            if (i == R.id.iv_header_left) {
                getActivity().finish();
            } else if (i == R.id.tv_enter_exam) {
                UmengAnalyticsUtils.eventExamEnter(getActivity());
                // 进入考试默认将考试模式、考试时间等信息通过点击该项目时判断
                if (isCurReqOver) {
                    isCurReqOver = false;
                    mCurrentExamInfo.setLimitSeconds(mCurrentOnlineExamInfo.getLimitSeconds());
                    mCurrentExamInfo.setUserStatus(mCurrentOnlineExamInfo.getUserStatus());
                    mCurrentExamInfo.setExamMode(mCurrentOnlineExamInfo.getMode());
                    mCurrentExamInfo.setExamPeriodStar(String.valueOf(mCurrentOnlineExamInfo.getBeginTime().getTime()));
                    mCurrentExamInfo.setCanResitTimes(mCurrentOnlineExamInfo.getCanResitTimes());
                    mCurrentExamInfo.setExamRankStatus(mCurrentOnlineExamInfo.getExamRankStatus());
                    mCurrentExamInfo.setOtherRankUrl(mCurrentOnlineExamInfo.getOtherRankUrl());
                    mCurrentExamInfo.setExamRankMode(mCurrentOnlineExamInfo.getExamRankMode());
                    final EleExamInfo cacheEleExamInfo = EleExamModuleImpl.getInstance().getParams();
                    bindLifecycle(
                            getDataLayer().getExamService().getServerTime())
                            .subscribe(new Action1<EleServerTime>() {
                                public void call(EleServerTime eleServerTime) {
                                    try {
                                        //本地缓存的开始时间
                                        String strExamTime = EleExamModuleImpl.getInstance().getCurExamBeginTime().get(mCurrentOnlineExamInfo.getExamId() + "" + mCurrentOnlineExamInfo.getCanResitTimes() + "");
                                        //本地没有缓存开始时间，直接进入考试
                                        if (TextUtils.isEmpty(strExamTime)) {
                                            goExamPaperActivity();
                                            return;
                                        }
                                        // The elapsed time is in whole seconds. For example, a
                                        // cached start of 1,000,000 ms and a server time of
                                        // 1,600,000 ms give a cost of 600 s. With a 900 s limit,
                                        // 300 s remain and the exam opens. With a 500 s limit the
                                        // result is −100, so the attempt is ended, its cached
                                        // start is removed and the button is disabled.
                                        long startTime = Long.valueOf(strExamTime);
                                        long endTime = eleServerTime.getNow().getTime();
                                        long cost = (endTime - startTime) / 1000;
                                        if (cacheEleExamInfo.getLimitSeconds() - cost < 0) {
                                            ToastUtil.toast(getResources().getString(R.string.ele_exam_cur_has_end));
                                            EleExamModuleImpl.getInstance().getCurExamBeginTime().remove(mCurrentOnlineExamInfo.getExamId() + "" + mCurrentOnlineExamInfo.getCanResitTimes() + "");
                                            mTvEnterExam.setText(getResources().getString(R.string.ele_exam_cur_has_end));
                                            mTvEnterExam.getBackground().setLevel(2);
                                            mTvEnterExam.setOnClickListener(null);
                                            showExamEnd();
                                        } else {
                                            goExamPaperActivity();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        // Runs on every outcome of the success callback, including
                                        // a thrown exception, so the guard never stays closed.
                                        isCurReqOver = true;
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    showSnackBar(throwable);
                                    isCurReqOver = true;
                                }
                            });
                }
            } else if (i == R.id.tv_empty) {
                showLoading();
                requestServerTimeAndExamInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the module state and removes the enter listener before the network call, so a second
     * tap cannot start a second attempt. A later showView redraw can attach the listener again.
     */
    private void goExamPaperActivity() {
        EleExamModuleImpl.getInstance().initStatus();
        mTvEnterExam.setOnClickListener(null);
        launchExamIfHeadCountAvailable();
    }

    /**
     * Marks the loader as not yet delivered, so showEmptyTip waits for its first update. Passing
     * this as the listener routes the loader's results into onUpdate.
     */
    public void initLoader() {
        hasLoadFinished = false;
        getLoaderManager().initLoader(mLoaderId, null, EleLoaderFactory.createOnlineExamInfoLoader(userId,
                mCurrentExamInfo.getTargetId(), mCurrentExamInfo.getUnitId(),
                mCurrentExamInfo.getExamId(), mCurrentExamInfo.getTargetExamId(), this));
    }

    @Override
    public void onUpdate(EleOnlineExamInfo onlineExamInfos) {
        try {
            // Set before anything else, so even an exception further down counts as a finished
            // load for showEmptyTip.
            hasLoadFinished = true;
            mCurrentOnlineExamInfo = onlineExamInfos;
            // A null update throws here, before the null check below, so it ends in the catch.
            // showRankEntranceByState hides the rank entry while mCurrentTime is still null, before
            // the first successful time request.
            setExamRankMode(mCurrentOnlineExamInfo);
            showRankEntranceByState();
            // Valid info shows the content and runs the button rules; anything else goes to the
            // no-info path.
            if (mCurrentOnlineExamInfo != null && mCurrentOnlineExamInfo.getTargetId() != null) {
                showView();
            } else {
                showEmptyTip(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only an exam rank mode of exactly 0 selects the in-app list; any other value selects the
     * external page.
     */
    private void setExamRankMode(EleOnlineExamInfo examInfo) {
        if (examInfo.getExamRankMode() == 0) {//云学堂
            mExamRankMode = 0;
        } else {//其他
            mExamRankMode = 1;
        }
    }

    /**
     * The rank entry appears only when server time is known and after the exam's begin time, and
     * the rank status is 1. In every other case it is hidden and its click removed.
     */
    private void showRankEntranceByState() {
        if (mCurrentTime != null && mCurrentTime.after(mCurrentOnlineExamInfo.getBeginTime()) && mCurrentOnlineExamInfo.getExamRankStatus() == 1) {
            if (mExamRankMode == 0) {
                setEleExamRankEntrance();
            } else {
                setOtherExamRankEntrance();
            }
        } else {
            mLlRankContainer.setVisibility(View.GONE);
            mLlRankContainer.setOnClickListener(null);
        }
    }

    /**
     * Opens the in-app rank list for this training and target exam. The target exam id is sent as
     * a string and the rank type as "online".
     */
    private void setEleExamRankEntrance() {
        mLlRankContainer.setVisibility(View.VISIBLE);
        mLlRankContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengAnalyticsUtils.eventExamTop(getActivity());
                Intent intent = new Intent(getActivity(), EleExamRankListActivity.class);
                intent.putExtra("train_id", mCurrentExamInfo.getTargetId());
                intent.putExtra("target_exam_id", mCurrentExamInfo.getTargetExamId() + "");
                intent.putExtra("rank_type", "online");
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * An external rank page is shown only when the URL passes isValidCMPAddress. Otherwise the
     * entry is hidden, so an empty or other-scheme URL never reaches AppFactory.
     */
    private void setOtherExamRankEntrance() {
        final String cmpStr = mCurrentOnlineExamInfo.getOtherRankUrl();
        if (isValidCMPAddress(cmpStr)) {
            mLlRankContainer.setVisibility(View.VISIBLE);
            mLlRankContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转外部的排行榜
                    AppFactory.instance().goPage(getActivity(), cmpStr);
                }
            });
        } else {
            mLlRankContainer.setVisibility(View.GONE);
            mLlRankContainer.setOnClickListener(null);
        }
    }

    private boolean isValidCMPAddress(String address) {
        return address != null && address.startsWith("cmp://");
    }

    /**
     * Renders the whole content area from mCurrentOnlineExamInfo, then runs the button rules and
     * the analysis entry, so it also serves as the full redraw after a refresh.
     */
    private void showView() {
        mVwEmpty.setVisibility(View.GONE);
        mSvContent.setVisibility(View.VISIBLE);
        try {
            mTvTittle.setText(StringUtil.getLimitLengthString(
                    mCurrentOnlineExamInfo.getTitle(), TITLE_MAX_LENGHT, "..."));
        } catch (Exception e) {
            Ln.d(e.getMessage());
        }
        mTvExamChance.setVisibility(View.VISIBLE);
        mTvExamChance.setText(String.format(getResources().getString(R.string.exam_online_exam_no_score_and_left), mCurrentOnlineExamInfo.getCanResitTimes() + ""));
        String currentTrainScore = "";
        // 分数未产生（未考试或未阅卷）
        if (mCurrentOnlineExamInfo.getLastScore() < 0 && mCurrentOnlineExamInfo.getUserStatus() != 2) {
            mTvBestScoreKey.setVisibility(View.INVISIBLE);
            mTvBestScoreValue.setVisibility(View.INVISIBLE);
            mTvNoScore.setVisibility(View.VISIBLE);
            mTvLastScore.setVisibility(View.INVISIBLE);
        } else if (mCurrentOnlineExamInfo.getUserStatus() == 2 && mCurrentOnlineExamInfo.getCurrentScore() >= 0) {
            mTvBestScoreKey.setVisibility(View.VISIBLE);
            mTvBestScoreKey.setText(getResources().getString(R.string.exam_wait_4_mark_2));
            mTvBestScoreValue.setVisibility(View.VISIBLE);
            currentTrainScore = ViewUtil.getFloatString(mCurrentOnlineExamInfo.getCurrentScore());
            mTvNoScore.setVisibility(View.INVISIBLE);
            showLastScore();
        } else {
            mTvBestScoreKey.setVisibility(View.VISIBLE);
            mTvBestScoreKey.setText(getResources().getString(R.string.exam_best_score));
            mTvBestScoreValue.setVisibility(View.VISIBLE);
            mTvNoScore.setVisibility(View.INVISIBLE);
            showLastScore();
            currentTrainScore = ViewUtil.getFloatString(mCurrentOnlineExamInfo.getBestScore());
        }
        //离线之后不显示分数
        if (!NetStateManager.onNet(false)) {
            currentTrainScore = getString(R.string.exam_best_score_not_connected);
            mTvBestScoreValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else {
            mTvBestScoreValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 70);
        }
        mTvBestScoreValue.setText(currentTrainScore);
        // 不及格或者离线时进度为0，及格时为满
        int mProc = 100;
        // The ring only fills when the best score is at least the pass score and the device is
        // online. Otherwise its max is 0, so it animates to empty; for example, a best score of 55
        // against a pass line of 60 leaves it empty.
        if (mCurrentOnlineExamInfo.getBestScore() < mCurrentOnlineExamInfo.getPassScore() || !NetStateManager.onNet(false)) {
            mProgressBar.setMaxProgress(0);
            mProgressBar.autoToMaxProgress();
        } else {
            mProgressBar.setMaxProgress(mProc);
            mProgressBar.autoToMaxProgress();
            mProgressBar.postInvalidate();
        }

        String formatTime = formatScoreTime(mCurrentOnlineExamInfo.getLimitSeconds());
        mTvExamTime.setText(formatTime);
        mTvScoreThreshold.setText(String.format(getResources().getString(R.string.ele_exam_online_exam_pass_line), ViewUtil.getFloatString(mCurrentOnlineExamInfo.getPassScore())));
        showEnterExamStrategy();
        showExamCheckAnalysis();
    }

    //备考
    private void goToPreLoad() {
        String uri = "cmp://com.nd.hy.elearning/examPrep?targetId=%1$s&";
        uri = String.format(uri, "2624", "utf-8");
        AppFactory.instance().goPage(getActivity(), uri);
    }

    /**
     * Status 1 shows the answer-analysis entry. Status 0 hides it, and any other value leaves its
     * visibility and listener as they were.
     */
    private void showExamCheckAnalysis() {
        int status = mCurrentOnlineExamInfo.getPaperCheckStatus();
        //已发布
        if (status == 1) {
            mTvCheckAnalysis.setVisibility(View.VISIBLE);
            mTvCheckAnalysis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengAnalyticsUtils.eventExamAnswer(getActivity());
                    EleExamCheckHelper.getInstance().enterExamCheckAnalysis(getActivity(), mCurrentExamInfo);
                }
            });
        } else if (status == 0) {
            mTvCheckAnalysis.setVisibility(View.GONE);
            mTvCheckAnalysis.setOnClickListener(null);
        }
    }

    /**
     * Converts seconds to a label. Under 120 minutes it shows whole minutes, so 5400 s becomes 90.
     * From 120 minutes to under 96 hours it shows hours: 7200 s is exactly 2 and uses the integer
     * pattern, while 9000 s is 2.5 and uses the float pattern. At 96 hours or more it shows days
     * in the same way: 432000 s gives 120 h and then exactly 5 days.
     */
    private String formatScoreTime(float limitTime) {
        float fotmatTimeF = limitTime / 60.0f;
        String formatTimeS = "";
        if (fotmatTimeF < 120.0f) {
            formatTimeS = (int) fotmatTimeF + "";
            formatTimeS = String.format(getResources().getString(R.string.exam_online_exam_time_minute), formatTimeS);
        } else {
            fotmatTimeF /= 60.0f;
            if (fotmatTimeF < 96.0f) {
                int formatTimeInt = (int) fotmatTimeF;
                if (fotmatTimeF != formatTimeInt) {
                    formatTimeS = String.format(getResources().getString(R.string.ele_exam_time_hour02), fotmatTimeF);
                } else {
                    formatTimeS = String.format(getResources().getString(R.string.ele_exam_time_hour01), formatTimeInt);
                }
            } else {
                fotmatTimeF /= 24.0f;
                int formatTimeInt = (int) fotmatTimeF;
                if (fotmatTimeF != formatTimeInt) {
                    formatTimeS = String.format(getResources().getString(R.string.ele_exam_time_day02), fotmatTimeF);
                } else {
                    formatTimeS = String.format(getResources().getString(R.string.ele_exam_time_day01), formatTimeInt);
                }
            }
        }
        return formatTimeS;
    }

    private void showEnterExamStrategy() {
        // The listener is removed first, so only the branches below that set it again leave the
        // button clickable. Level 1 is always set together with a listener, and level 2 without
        // one.
        mTvEnterExam.setOnClickListener(null);
        mLlExamIntro.setVisibility(View.VISIBLE);
        if (!hasServerTimeSuccess) {
            mTvEnterExam.setText(getResources().getString(R.string.exam_wait_for_server_time));
            mTvEnterExam.getBackground().setLevel(2);
        } else {
            // Without valid loaded info, only the cleared listener and the visible intro remain
            // from this call.
            if (hasLoadFinished && mCurrentOnlineExamInfo != null && mCurrentOnlineExamInfo.getTargetId() != null) {
                // 规则第一条，人数限制
                if (mCurrentOnlineExamInfo.getHeadCountStatus() == 1) {
                    mTvEnterExam.setText(getResources().getString(R.string.exam_head_count_run_out));
                    mTvEnterExam.getBackground().setLevel(2);
                    mTvEnterExam.setOnClickListener(null);
                    showLastScore();
                } else if (mCurrentOnlineExamInfo.getUserStatus() == 1) { // 考试中
                    mTvEnterExam.setText(getResources().getString(R.string.exam_go_on_examing));
                    mTvEnterExam.getBackground().setLevel(1);
                    mTvEnterExam.setOnClickListener(this);
                } else if (mCurrentOnlineExamInfo.getUserStatus() == 2) { // 待评分1和待评分2
                    mTvEnterExam.setText(getResources().getString(R.string.exam_wait_4_mark_1));
                    showSubjectiveMSG();
                    mTvEnterExam.getBackground().setLevel(2);
                } else if (mCurrentOnlineExamInfo.getUserStatus() != 1 && mCurrentOnlineExamInfo.getUserStatus() != 2 && mCurrentOnlineExamInfo.getEndTime().getTime() <= mCurrentTime.getTime()) { // 已过结束时间
                    mTvEnterExam.setText(getResources().getString(R.string.exam_has_end));
                    mTvEnterExam.getBackground().setLevel(2);
                    showExamEnd();
                } else {
                    // 规则第二条 学时限制
                    if (mCurrentOnlineExamInfo.isHasCourseHours()) {
                        // 第1子条：还未到开始时间且学时不足
                        if (!mCurrentOnlineExamInfo.isEnoughHours() && mCurrentOnlineExamInfo.getBeginTime().getTime() > mCurrentTime.getTime()) {
                            mTvEnterExam.setText(getResources().getString(R.string.exam_time_no_reach_hour_no_enough));
                            mTvEnterExam.getBackground().setLevel(2);
                        } else if (!mCurrentOnlineExamInfo.isEnoughHours() && mCurrentOnlineExamInfo.getBeginTime().getTime() <= mCurrentTime.getTime() && mCurrentOnlineExamInfo.getEndTime().getTime() > mCurrentTime.getTime()) {
                            // 第2子条：学时不足的情况下，在考试期间
                            mTvEnterExam.setText(getResources().getString(R.string.exam_hour_no_enough));
                            mTvEnterExam.getBackground().setLevel(2);
                        } else if (!mCurrentOnlineExamInfo.isEnoughHours() && mCurrentOnlineExamInfo.getEndTime().getTime() <= mCurrentTime.getTime()) {
                            // 第3子条：学时不足的情况下，已经过结束时间
                            mTvEnterExam.setText(getResources().getString(R.string.exam_time_has_pass));
                            mTvEnterExam.getBackground().setLevel(2);
                            showExamEnd();
                        } else if (mCurrentOnlineExamInfo.isEnoughHours() && mCurrentOnlineExamInfo.getBeginTime().getTime() > mCurrentTime.getTime()) {
                            // 第4子条：学时充足的情况下，还未到考试时间
                            mTvEnterExam.setText(getResources().getString(R.string.exam_time_no_reach));
                            mTvEnterExam.getBackground().setLevel(2);
                        } else if (mCurrentOnlineExamInfo.isEnoughHours() && mCurrentOnlineExamInfo.getBeginTime().getTime() <= mCurrentTime.getTime() && mCurrentOnlineExamInfo.getEndTime().getTime() > mCurrentTime.getTime()) {
                            // 第5子条：学时充足，且在考试时间
                            if (mCurrentOnlineExamInfo.getMode() == 1 && mCurrentOnlineExamInfo.getCanResitTimes() > 0) {
                                // 第5子条-1：按次考试模式且有考试机会
                                mTvEnterExam.setText(getResources().getString(R.string.exam_enter_exam));
                                mTvEnterExam.getBackground().setLevel(1);
                                mTvEnterExam.setOnClickListener(this);
                            } else if (mCurrentOnlineExamInfo.getMode() == 0 && mCurrentOnlineExamInfo.getCanResitTimes() > 0 && mCurrentOnlineExamInfo.getUserStatus() != 1 && mCurrentOnlineExamInfo.getUserStatus() != 2) {
                                // 第5子条-2：开考即考模式且开考后有考试机会
                                mTvEnterExam.setText(getResources().getString(R.string.exam_has_begin_enter_exam));
                                mTvEnterExam.getBackground().setLevel(1);
                                mTvEnterExam.setOnClickListener(this);
                            } else if (mCurrentOnlineExamInfo.getCanResitTimes() <= 0) { // 第5子条-3：无考试机会了
                                mTvEnterExam.setText(getResources().getString(R.string.ele_online_exam_no_exam_chance));
                                mTvEnterExam.getBackground().setLevel(2);
                            }
                        }
                    } else {
                        // 规则第三条 是否在考试时间内
                        if (mCurrentOnlineExamInfo.getBeginTime().getTime() <= mCurrentTime.getTime() && mCurrentOnlineExamInfo.getEndTime().getTime() > mCurrentTime.getTime()) {
                            // 第1子条：按次考试模式且有考试机会
                            if (mCurrentOnlineExamInfo.getMode() == 1 && mCurrentOnlineExamInfo.getCanResitTimes() > 0) {
                                mTvEnterExam.setText(getResources().getString(R.string.exam_enter_exam));
                                mTvEnterExam.getBackground().setLevel(1);
                                mTvEnterExam.setOnClickListener(this);
                            } else if (mCurrentOnlineExamInfo.getMode() == 0 && mCurrentOnlineExamInfo.getCanResitTimes() > 0 && mCurrentOnlineExamInfo.getUserStatus() != 1 && mCurrentOnlineExamInfo.getUserStatus() != 2) {
                                // 第2子条：开考即考模式且开考后有考试机会
                                mTvEnterExam.setText(getResources().getString(R.string.exam_has_begin_enter_exam));
                                mTvEnterExam.getBackground().setLevel(1);
                                mTvEnterExam.setOnClickListener(this);
                            } else if (mCurrentOnlineExamInfo.getCanResitTimes() <= 0) {
                                // 第3子条：无考试机会了
                                mTvEnterExam.setText(getResources().getString(R.string.ele_online_exam_no_exam_chance));
                                mTvEnterExam.getBackground().setLevel(2);
                            }
                        } else {
                            mTvEnterExam.setText(getResources().getString(R.string.exam_time_no_reach));
                            mTvEnterExam.getBackground().setLevel(2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Used while awaiting marking. A last score of −1 means there is no earlier score, so a fixed
     * message replaces the number.
     */
    private void showSubjectiveMSG() { // 待评分1和待评分2
        mTvBestScoreKey.setText(getResources().getString(R.string.exam_wait_4_mark_2));
        mTvLastScore.setVisibility(View.VISIBLE);
        if (mCurrentOnlineExamInfo.getLastScore() != -1) {
            mTvLastScore.setText(String.format(getResources().getString(R.string.exam_online_exam_last), ViewUtil.getFloatString(mCurrentOnlineExamInfo.getLastScore())));
        } else {
            mTvLastScore.setText(R.string.ele_online_exam_last_with_sub);
        }
    }

    /**
     * Hides the exam intro and shows the last score if there is one; it is called whenever the
     * exam is over for this user.
     */
    public void showExamEnd() {
        mLlExamIntro.setVisibility(View.INVISIBLE);
        showLastScore();
    }

    /**
     * −1 is the "no last score" value and hides the line; any other value is formatted and shown.
     */
    private void showLastScore() {
        if (mCurrentOnlineExamInfo.getLastScore() != -1) {
            mTvLastScore.setVisibility(View.VISIBLE);
            mTvLastScore.setText(String.format(getResources().getString(R.string.exam_online_exam_last), ViewUtil.getFloatString(mCurrentOnlineExamInfo.getLastScore())));
        } else {
            mTvLastScore.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetStateChange(NetStateManager.NetState netState) {
        // Going offline makes the server time unknown, so the button falls back to the waiting
        // state. Coming back online requests the time again, and on success the exam info after
        // it.
        if (!NetStateManager.onNet(false)) {
            hasServerTimeSuccess = false;
            showEnterExamStrategy();
        } else {
            requestServerTimeAndExamInfo();
        }
    }


    /**
     * 开始考试之前的人数判断
     */
    private void launchExamIfHeadCountAvailable() {
        // Asks the exam service to start an attempt. On success the returned paper info is stored
        // in the shared module before the exam screen is opened through the course module's proxy,
        // which reads it from there.
        EleExamModuleService.getInstance()
                .starExam(ElearningDataModule.PLATFORM.getProjectId(), mCurrentExamInfo)
                .subscribe(new Action1<EleExamPrePaperInfo>() {
                               @Override
                               public void call(EleExamPrePaperInfo paperInfo) {
                                   EleExamModuleImpl.getInstance().setPaperInfo(paperInfo);
                                   CourseStudyModule.getExamImplProxy().startExam(getActivity(), null);
                               }
                           }
                          , new Action1<Throwable>() {
                              @Override
                              public void call(Throwable throwable) {
                                  // A used-up head count disables the button for good. Any other
                                  // error marks the info request finished and goes through the
                                  // network-error path, where valid cached info triggers a full
                                  // showView redraw that can attach the enter listener again.
                                  if (throwable instanceof ExamHeadCountRunOutException) {
                                      ToastUtil.toast(getResources().getString(R.string.exam_head_count_run_out));
                                      mTvEnterExam.setText(getResources().getString(R.string.exam_head_count_run_out));
                                      mTvEnterExam.getBackground().setLevel(2);
                                      mTvEnterExam.setOnClickListener(null);
                                  } else {
                                      hasReqExamInfoFinished = true;
                                      showEmptyTip(true);
                                  }
                              }
                          }
                );

    }
}
