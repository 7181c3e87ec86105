/*
 * Shows the details of one offline exam: its title, its time window and either the user's score or
 * a status line with an optional countdown. Two callbacks feed the screen. The loader started in
 * initLoader delivers the exam record to onUpdate. The remote request in remoteOfflineExamInfo is
 * used only for its server time. The flags hasLoadFinished and hasReqFinished make showEmptyTip
 * wait until both have answered. showView draws only once loader data with a target id exists. The
 * user status then picks the score header, the wait-for-marking text, or the time-based button
 * text.
 */
package com.nd.hy.android.elearning.view.exam.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.util.net.OnNetStateChangedListener;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOfflineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleSubSubjectScore;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.support.util.StringUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.exam.adapter.EleOfflineExamInfoListAdapter;
import com.nd.hy.android.elearning.view.exam.widget.TimeTextView;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

/**
 * 线下考试考试详情页
 */
public class EleOfflineExamInfoFrag extends BaseEleFragment implements View.OnClickListener, OnNetStateChangedListener, IUpdateListener<EleOfflineExamInfo> {
    /**
     * Static, so genLoaderId runs once per class load and every instance of this fragment uses the
     * same loader id in initLoader and reload.
     */
    private static int mLoaderId = genLoaderId();

    private EleExamInfo mCurrentExamInfo;

    TextView mTvTittle;

    ImageButton mBtnBack;

    TextView mTvTittleDetail;

    ListView mListView;

    private List<EleSubSubjectScore> mSubScores;

    private float mTotalScore = 1;

    ViewGroup mLlExamBtn;

    TextView mTvExamBtn;

    ViewGroup mLlTimeCountDown;

    TimeTextView mTvTimeCountDown;

    TextView mTvThreshold;

    /**
     * The threshold label's top margin from the layout, read once in afterCreate before
     * showFinalScore changes it, so that later shifts start from this value.
     */
    private int mTvThresholdMarginTop;

    private EleOfflineExamInfo mCurrentOfflineExamInfo;

    private EleOfflineExamInfoListAdapter mAdapter;

    /**
     * Server time from the remote response; every begin/end comparison uses it instead of the
     * device clock. It is set only when hasServerTimeSuccess becomes true, and showExamStatus
     * checks that flag before reading it.
     */
    private Date mCurrentTime;

    private LoadingView mLoadingView;

    private EmptyView mEmptyView;

    private String userId;

    /**
     * True once the remote request has answered, whether it succeeded, failed or returned null;
     * reset at the start of each request.
     */
    private boolean hasReqFinished = false;

    /**
     * True once the loader has delivered to onUpdate; showEmptyTip and showView both require it.
     */
    private boolean hasLoadFinished = false;

    private boolean hasServerTimeSuccess = false;

    /**
     * Counts failed remote requests since the last request began; a non-zero value makes
     * showEmptyTip show the retry hint even when it is called with isNetError false.
     */
    private int mTimeReqConError = 0;

    //成绩汇总头部
    private ViewGroup mResultContainer;

    private ViewGroup mRlExamScore;

    private ImageView mBgScore;

    private ImageView mIcScore;

    private TextView mTvScoreValue;

    private TextView mTvScoreKey;

    private ViewGroup mLlScoreSummary;

    private TextView mTvScoreSummary;

    /**
     * Measured height of the score header, added to the threshold label's margin so the label sits
     * below the header.
     */
    private int mHeaderHeight;

    @Override
    protected int getLayoutId() {
        // The header is inflated with no parent, so measureView falls back to MATCH_PARENT by
        // WRAP_CONTENT parameters; its height is known before the list lays it out.
        mResultContainer = (ViewGroup) mInflater.inflate(R.layout.ele_include_header_offline_eaxm, null);
        measureView(mResultContainer);
        mHeaderHeight = mResultContainer.getMeasuredHeight();

        return R.layout.ele_fg_offline_exam_info;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Setup order matters: views are looked up first, showLoading and initView use them, and
        // initListHeader needs both mListView and the header. The original margin is read before
        // anything moves it, and data loading starts last so the callbacks find every view ready.
        userId = BaseEleDataManager.getUserId();
        initFields();

        // The exam passed by the starting activity is required: initView, initLoader and the
        // remote request all dereference it.
        mCurrentExamInfo = (EleExamInfo) getActivity().getIntent().getSerializableExtra("exam_info_obj");

        showLoading();

        initView();
        initListHeader();
        RelativeLayout.LayoutParams rlParam = (RelativeLayout.LayoutParams) mTvThreshold.getLayoutParams();
        mTvThresholdMarginTop = rlParam.topMargin;

        initLoader();
        remoteOfflineExamInfo();
    }

    private void initFields() {
        mTvTittle = (TextView) findViewCall(R.id.tv_tittle);
        mBtnBack = (ImageButton) findViewCall(R.id.iv_header_left);
        mTvTittleDetail = (TextView) findViewCall(R.id.tv_tittle_detail);
        mListView = (ListView) findViewCall(R.id.listview_exam_sub_score);
        mLlExamBtn = (ViewGroup) findViewCall(R.id.ll_offline_exam_btn);
        mTvExamBtn = (TextView) findViewCall(R.id.tv_offline_exam_btn);
        mLlTimeCountDown = (ViewGroup) findViewCall(R.id.ll_time_count_down);
        mTvTimeCountDown = (TimeTextView) findViewCall(R.id.tv_time_count_down);
        mTvThreshold = (TextView) findViewCall(R.id.tv_pass_score_threshold);
        mLoadingView = (LoadingView) findViewCall(R.id.ele_offline_exam_loading);
        mEmptyView = (EmptyView) findViewCall(R.id.ele_offline_exam_empty);

    }

    private void initListHeader() {
        mRlExamScore = (ViewGroup) mResultContainer.findViewById(R.id.rl_exam_score);
        mBgScore = (ImageView) mResultContainer.findViewById(R.id.bg_score);
        mIcScore = (ImageView) mResultContainer.findViewById(R.id.iv_score);
        mTvScoreValue = (TextView) mResultContainer.findViewById(R.id.tv_exam_score_value);
        mTvScoreKey = (TextView) mResultContainer.findViewById(R.id.tv_exam_score_key);
        mLlScoreSummary = (ViewGroup) mResultContainer.findViewById(R.id.ll_score_summary);
        mTvScoreSummary = (TextView) mResultContainer.findViewById(R.id.tv_score_summary);
        // The header is added before setAdapter, as older ListView versions require.
        mListView.addHeaderView(mResultContainer);

        mSubScores = new ArrayList<>();
        mAdapter = new EleOfflineExamInfoListAdapter(getActivity(), mSubScores);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Registered on resume and unregistered in onPause, so onNetStateChange runs only while
        // the fragment is in the foreground.
        NetStateManager.registerNetStateChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NetStateManager.unRegisterNetStateChangedListener(this);
    }

    private void initView() {
        try {
            // The title is cut to 40 characters with "..." appended; an exception here is only
            // logged, so setup continues.
            mTvTittle.setText(StringUtil.getLimitLengthString(mCurrentExamInfo.getTitle(), 40, "..."));
        } catch (Exception e) {
            Ln.d(e.getMessage());
        }
        mTvTittleDetail.setText(mCurrentExamInfo.examDuration());
        mBtnBack.setOnClickListener(this);
    }

    private void remoteOfflineExamInfo() {
        // Resetting these flags makes showEmptyTip and showExamStatus wait for this request's own
        // answer instead of an earlier one.
        mTimeReqConError = 0;
        hasServerTimeSuccess = false;
        hasReqFinished = false;
        bindLifecycle(getDataLayer().getTrainService()
                .getOfflineExamInfo(
                        ElearningDataModule.PLATFORM.getProjectId(),
                        mCurrentExamInfo.getTargetId(),
                        mCurrentExamInfo.getUnitId(),
                        mCurrentExamInfo.getExamId(),
                        mCurrentExamInfo.getTargetExamId()))
                .subscribe(new Action1<EleOfflineExamInfo>() {
                    @Override
                    public void call(EleOfflineExamInfo offlineExamInfo) {
                        // Marked finished before the null check so showEmptyTip can still act on a
                        // null response.
                        hasReqFinished = true;
                        if (offlineExamInfo == null) {
                            showEmptyTip(false);
                            return;
                        }
                        // Only a non-null response supplies server time; showView then redraws
                        // with it if the loader data is already in.
                        hasServerTimeSuccess = true;
                        mCurrentTime = offlineExamInfo.getServerTime();
                        showView();
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hasServerTimeSuccess = false;
                        hasReqFinished = true;
                        showSnackBar(throwable);
                        // The failure counter is raised after this call, so this tip relies on
                        // isNetError being true; later calls from onUpdate see the counter and
                        // also show the retry hint.
                        showEmptyTip(true);
                        mTimeReqConError++;
                    }

                });
    }

    public void reload() {
        // Runs only while attached to an activity; LoaderManager.initLoader reuses an existing
        // loader with this id instead of creating a new one.
        if (getActivity() != null) {
            Loader loader = getLoaderManager().getLoader(mLoaderId);
            if (loader != null && loader.isStarted()) {
                initLoader();
            } else {
                initLoader();
            }
        }
    }

    protected void showLoading() {
        mLlExamBtn.setVisibility(View.INVISIBLE);
        mTvTittleDetail.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setTvHint(R.string.wait_for_loading);
        mLoadingView.startLoading();
        // Removes the error icon that showEmptyTip may have set on the hint during a failed
        // attempt.
        mLoadingView.getTvHint().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    protected void showEmptyTip(boolean isNetError) {
        // Acts only after both the loader and the request have answered; whichever finishes second
        // produces the visible result.
        if (hasLoadFinished && hasReqFinished) {
            // No usable exam record: a network error gives a retry hint, otherwise the empty view
            // is shown. When a record exists, only the spinner is hidden and showView does the
            // drawing.
            if (mCurrentOfflineExamInfo == null || mCurrentOfflineExamInfo.getTargetId() == null) {
                if (isNetError || mTimeReqConError > 0) {
                    mLlExamBtn.setVisibility(View.GONE);
                    SpannableStringBuilder builder = new SpannableStringBuilder(getActivity().getResources()
                            .getString(R.string.online_exam_info_failed));
                    SpannableString a = new SpannableString(getActivity().getResources().getString(R.string.trains_list_refresh));
                    a.setSpan(new RelativeSizeSpan(0.8f), 0, a.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(a);
                    mLoadingView.setTvHint(builder.toString());
                    mLoadingView.finishLoading();
                    // Makes the loading view tappable; onClick routes its id to a new request.
                    mLoadingView.setOnClickListener(this);
                    mLoadingView.getTvHint().setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_train_connection_error, 0, 0);
                } else {
                    if (hasReqFinished) {
                        mLlExamBtn.setVisibility(View.GONE);
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        SpannableString a = new SpannableString(getActivity().getResources().getString(R.string.exam_no_info_1));
                        SpannableString b = new SpannableString(getActivity().getResources().getString(R.string.exam_no_info_2));
                        a.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, a.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        b.setSpan(new RelativeSizeSpan(0.8f), 0, b.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(a);
                        builder.append(b);
                        mEmptyView.setTvHintText(builder.toString());
                        mEmptyView.getTvHint().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        mLoadingView.finishLoading();
                        mLoadingView.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);

                    }
                }
            } else {
                hideLoading();
            }
        }
    }

    private void hideLoading() {
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_header_left) {
            getActivity().finish();
        } else if (id == R.id.tv_enter_exam) {
            // nothing to do
        } else if (id == R.id.ele_offline_exam_loading) {
            // A retry shows the spinner again and repeats only the remote request; the loader is
            // not restarted.
            showLoading();
            remoteOfflineExamInfo();
        }
    }

    public void initLoader() {
        // Cleared so showEmptyTip and showView wait for the next onUpdate.
        hasLoadFinished = false;
        getLoaderManager().initLoader(mLoaderId, null, EleLoaderFactory.createOfflineExamInfoLoader(
                userId,
                mCurrentExamInfo.getTargetId(),
                mCurrentExamInfo.getUnitId(),
                mCurrentExamInfo.getExamId(),
                mCurrentExamInfo.getTargetExamId(), this));
    }

    @Override
    public void onUpdate(EleOfflineExamInfo offlineExamInfo) {
        try {
            hasLoadFinished = true;
            mCurrentOfflineExamInfo = offlineExamInfo;
            // An empty target id is treated the same as no record.
            if (mCurrentOfflineExamInfo == null || TextUtils.isEmpty(mCurrentOfflineExamInfo.getTargetId())) {
                showEmptyTip(false);
                return;
            }
            // The field and the adapter now both refer to the record's sub-score list.
            mSubScores = mCurrentOfflineExamInfo.getSubSubjectScoreList();
            mAdapter.setData(mSubScores);
            mAdapter.notifyDataSetChanged();
            showView();
        } catch (Exception e) {
            // Any exception in the update is printed and not passed on.
            e.printStackTrace();
        }
    }

    private void showView() {
        // Called by both the loader callback and the remote callback. If the loader data arrives
        // before the server time, showExamStatus shows the waiting text, and the later remote
        // answer redraws the screen.
        if (hasLoadFinished && mCurrentOfflineExamInfo != null && mCurrentOfflineExamInfo.getTargetId() != null) {
            hideLoading();
            // Status 3 shows the score header and sub-score list. Status 2 with submit type 0
            // shows the waiting-for-marking text. Status 2 with any other submit type leaves the
            // views as they were. Every other status goes to showExamStatus.
            if (mCurrentOfflineExamInfo.getUserStatus() == 3) {
                mLlExamBtn.setVisibility(View.INVISIBLE);
                mTvTittleDetail.setVisibility(View.VISIBLE);
                mTvThreshold.setVisibility(View.INVISIBLE);
                mListView.setVisibility(View.VISIBLE);
                showFinalScore();
            } else if (mCurrentOfflineExamInfo.getUserStatus() == 2) {
                if (mCurrentOfflineExamInfo.getSubmitType() == 0) {
                    mLlExamBtn.setVisibility(View.VISIBLE);
                    mTvTittleDetail.setVisibility(View.VISIBLE);
                    mTvThreshold.setVisibility(View.INVISIBLE);
                    mListView.setVisibility(View.INVISIBLE);
                    mLlTimeCountDown.setVisibility(View.GONE);
                    mTvExamBtn.setText(getResources().getString(R.string.exam_wait_4_mark_1));
                }
            } else if (mCurrentOfflineExamInfo.getUserStatus() != 3
                    && mCurrentOfflineExamInfo.getUserStatus() != 2) {
                mLlExamBtn.setVisibility(View.VISIBLE);
                mTvTittleDetail.setVisibility(View.VISIBLE);
                mTvThreshold.setVisibility(View.INVISIBLE);
                mListView.setVisibility(View.INVISIBLE);
                mLlTimeCountDown.setVisibility(View.GONE);
                showExamStatus();
            }
        }

    }

    /**
     * 显示考试成绩（线下阅卷）
     */
    private void showFinalScore() {
        // Image level 1 is used for a pass and 2 for a fail, for both the background and the icon.
        mBgScore.setImageLevel(mCurrentOfflineExamInfo.isPassStatus() ? 1 : 2);
        mIcScore.setImageLevel(mCurrentOfflineExamInfo.isPassStatus() ? 1 : 2);
        showScoreValue(mCurrentOfflineExamInfo.getScore());
        // For any submit type other than -1, the threshold is hidden and the overall comment shown
        // if present. Type -1 instead shows the pass score below the header.
        if (mCurrentOfflineExamInfo.getSubmitType() != -1) {
            mTvThreshold.setVisibility(View.INVISIBLE);
            if (!StringUtils.isEmpty(mCurrentOfflineExamInfo.getTotalComment())) {
                mLlScoreSummary.setVisibility(View.VISIBLE);
                mTvScoreSummary.setText(mCurrentOfflineExamInfo.getTotalComment());
            } else {
                mLlScoreSummary.setVisibility(View.GONE);
            }
        } else {
            mTvThreshold.setText(String.format(getResources().getString(R.string.exam_score_threshold), mCurrentOfflineExamInfo.getPassScore()));
            mTvThreshold.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams rlParam = (RelativeLayout.LayoutParams) mTvThreshold.getLayoutParams();
            // Computed from the saved original margin, so repeated calls do not add up: a margin
            // of 10 px with a 200 px header gives 210 px every time.
            rlParam.topMargin = mTvThresholdMarginTop + mHeaderHeight;
            mTvThreshold.setLayoutParams(rlParam);
            mTvThreshold.requestLayout();
        }
    }

    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // With a parent spec of 0 the width spec comes out unspecified, so only the height matters
        // here. A positive fixed height is used exactly, and anything else is measured
        // unconstrained, giving the header's natural height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }


    private void showScoreValue(String score) {
        // When the score passes the digits-only check, the score unit is appended and the key
        // label shown. Otherwise the raw text is shown and the key hidden.
        if (StringUtils.isDigitsOnly(score)) {
            mTvScoreValue.setText(score + getResources().getString(R.string.exam_score));
            mTvScoreKey.setVisibility(View.VISIBLE);
        } else {
            mTvScoreValue.setText(score);
            mTvScoreKey.setVisibility(View.GONE);
        }
    }

    private void showExamStatus() {
        // Without server time no window can be judged, so only the waiting-for-server-time text is
        // shown.
        if (!hasServerTimeSuccess) {
            mLlExamBtn.setVisibility(View.VISIBLE);
            mTvTittleDetail.setVisibility(View.VISIBLE);
            mLlTimeCountDown.setVisibility(View.GONE);
            mTvExamBtn.setText(getResources().getString(R.string.exam_wait_for_server_time));
            hideLoading();
        } else if (mCurrentOfflineExamInfo.isHasCourseHours()) {
            if (!mCurrentOfflineExamInfo.isEnoughHours()) {
                if (!mCurrentOfflineExamInfo.isEnoughHours() && mCurrentOfflineExamInfo.getBeginTime().getTime() > mCurrentTime.getTime()) {
                    mTvExamBtn.setText(getResources().getString(R.string.exam_time_no_reach_hour_no_enough));
                } else if (!mCurrentOfflineExamInfo.isEnoughHours() && mCurrentOfflineExamInfo.getBeginTime().getTime() <= mCurrentTime.getTime()
                        && mCurrentOfflineExamInfo.getEndTime().getTime() > mCurrentTime.getTime()) {
                    mTvExamBtn.setText(getResources().getString(R.string.exam_hour_no_enough));
                } else if (!mCurrentOfflineExamInfo.isEnoughHours() && mCurrentOfflineExamInfo.getEndTime().getTime() <= mCurrentTime.getTime()) {
                    mTvExamBtn.setText(getResources().getString(R.string.exam_time_has_pass));
                }
            } else {
                checkTime();
            }
        } else {
            checkTime();
        }
    }

    private void checkTime() {
        // The window is begin inclusive and end exclusive. For example, with begin 10:00, end
        // 12:00 and server time 11:00, the text says the exam has begun and the countdown starts
        // at 3600 seconds.
        if (mCurrentOfflineExamInfo.getBeginTime().getTime() > mCurrentTime.getTime()) {
            mTvExamBtn.setText(getResources().getString(R.string.exam_time_no_reach));
        } else if (mCurrentOfflineExamInfo.getBeginTime().getTime() <= mCurrentTime.getTime()
                && mCurrentOfflineExamInfo.getEndTime().getTime() > mCurrentTime.getTime()) {
            mTvExamBtn.setText(getResources().getString(R.string.exam_has_begin));
            showCountDown();
        } else if (mCurrentOfflineExamInfo.getEndTime().getTime() <= mCurrentTime.getTime()) {
            mTvExamBtn.setText(getResources().getString(R.string.exam_has_end));
        }
    }

    private void showCountDown() {
        // Started only while time remains. The millisecond gap is divided by 1000 with truncation,
        // so 90500 ms starts the timer at 90 seconds.
        if (mCurrentOfflineExamInfo.getEndTime().getTime() - mCurrentTime.getTime() > 0) {
            // Tapping the countdown hides it and switches the button text to exam ended.
            mTvTimeCountDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLlTimeCountDown.setVisibility(View.GONE);
                    mTvExamBtn.setText(getResources().getString(R.string.exam_has_end));
                }
            });
            mLlTimeCountDown.setVisibility(View.VISIBLE);
            mTvTimeCountDown.startTimer((mCurrentOfflineExamInfo.getEndTime().getTime() - mCurrentTime.getTime()) / 1000);
        }
    }

    @Override
    public void onNetStateChange(NetStateManager.NetState netState) {
        // When offline, the flags are cleared and the view redrawn, so exams not yet scored show
        // the waiting-for-server-time text. When online, server time is requested again, which
        // redraws through the success callback.
        if (!NetStateManager.onNet(false)) {
            hasReqFinished = false;
            hasServerTimeSuccess = false;
            showView();
        } else {
            remoteOfflineExamInfo();
        }
    }
}
