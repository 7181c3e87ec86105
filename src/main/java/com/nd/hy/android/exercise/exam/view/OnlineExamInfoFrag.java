/*
 * Shows one online exam's details and decides whether the user may enter it, using two remote
 * requests: the exam info and the server time. afterCreate shows the loading view and requests the
 * exam info, and each onResume requests the server time. A successful time reply requests the exam
 * info again and refreshes the enter button. A successful exam-info reply, or onUpdate with a
 * non-empty list, calls showView to fill the score area, the ring, the time limit and the pass
 * line, then showEnterExamStrategy. The callbacks share the has* flags and mTimeReqConError, so
 * showEmptyTip and showEnterExamStrategy act only once the replies they need have arrived.
 */
package com.nd.hy.android.exercise.exam.view;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.util.net.OnNetStateChangedListener;
import com.nd.hy.android.exercise.R;
import com.nd.hy.android.exercise.exam.ExamManager;
import com.nd.hy.android.exercise.exam.data.OnlineExamInfo;
import com.nd.hy.android.exercise.exam.data.ServerTime;
import com.nd.hy.android.exercise.exam.view.widget.RingGradientBar;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.utils.StringUtil;
import com.nd.up91.module.exercise.utils.ViewUtil;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;

import java.util.Date;
import java.util.List;

/**
 * 有"开始考试"
 * 考试界面: 在线考试: 显示开始考试按钮
 */
public class OnlineExamInfoFrag extends BaseFragment implements View.OnClickListener,
        OnNetStateChangedListener , IUpdateListener<List<OnlineExamInfo>> {

    /**
     * View references filled by initViewItem from the fg_exam_online_exam_info layout; they stay
     * null if that lookup throws.
     */
    ImageButton mBtnBack;
    TextView mTvTittle;
    ProgressBar mPbEmptyLoader;
    TextView mTvEmpty;
    TextView mTvTittleDetail;
    ViewGroup mRlExamProgress;
    RingGradientBar mProgressBar;
    TextView mTvBestScoreKey;
    TextView mTvBestScoreValue;
    TextView mTvNoScore;
    TextView mTvExamTime;
    TextView mTvScoreThreshold;
    ViewGroup mLlExamIntro;
    TextView mTvEnterExam;
    ScrollView mSvContent;
    View mVwEmpty;

    private float mTotalScore = 1.0f;
    /**
     * True only after the latest server-time reply carried a non-null ServerTime; until then
     * showEnterExamStrategy shows the waiting text and keeps the button unclickable.
     */
    private boolean hasServerTimeSuccess = false;
    /**
     * Cleared when a time request starts and set by either time callback; showEmptyTip stays
     * silent while it is false.
     */
    private boolean hasReqTimeFinished = false;
    /**
     * Cleared when an exam-info request starts and set by either exam-info callback; the "no exam
     * info" tip is drawn only when it is true.
     */
    private boolean hasReqExamInfoFinished = false;
    /**
     * Cleared by initLoader and set by an exam-info reply or onUpdate; both showEmptyTip and
     * showEnterExamStrategy wait for it.
     */
    private boolean hasLoadFinished = false;
    /**
     * Reset to 0 at each time request and incremented on its failure, so a value above 0 means the
     * latest time request failed; showEmptyTip then shows the connection-error variant even when
     * called with false.
     */
    private int mTimeReqConError = 0;

    /**
     * Holds the result of startExam; when true, the next onResume puts the loading view back so
     * stale content is hidden until fresh replies redraw it.
     */
    private boolean go2ExamActivity = false;

    private static int mLoaderId = genLoaderId();

    /**
     * Server "now" from the last good time reply; its getTime() milliseconds are compared with the
     * exam's begin and end times.
     */
    private Date mCurrentTime;
    private OnlineExamInfo mCurrentOnlineExamInfo;
    /**
     * Intent extras of the host activity, passed unchanged to both the exam-info and server-time
     * requests.
     */
    private Bundle mBundle = null;

    public OnlineExamInfoFrag() {
        // 永不执行，仅引用 Hack 类
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_exam_online_exam_info;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The extras must be read before initLoader, because the first exam-info request sends
        // mBundle.
        mBundle = getActivity().getIntent().getExtras();
        initView();
        showLoading();
        initLoader();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so this fragment receives net-state callbacks
        // only while resumed.
        NetStateManager.registerNetStateChangedListener(this);

        // This must run before remoteServerTime, so the loading view is up before the time reply
        // triggers a fresh exam-info request whose success calls showView.
        refreshAfterExamAction();
        //重新显示后需要重新加载服务器时间以及验证是否已经通过，以便判断能否点击进入
        remoteServerTime();
    }

    private void refreshAfterExamAction() {
        if(go2ExamActivity) {
            go2ExamActivity = false;
            showLoading();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NetStateManager.unRegisterNetStateChangedListener(this);
    }

    private void initViewItem() {
        // getView() must already return the inflated layout; any exception from these lookups is
        // logged by initView instead of being rethrown.
        View theView = getView();

        mSvContent= (ScrollView) theView.findViewById(R.id.sv_content);

        //title
        mTvTittle = (TextView) theView.findViewById(R.id.tv_online_exam_tittle);
        mBtnBack = (ImageButton) theView.findViewById(R.id.iv_header_left);
        mTvTittleDetail = (TextView) theView.findViewById(R.id.tv_tittle_detail);

        //progressbar
        mRlExamProgress = (ViewGroup) theView.findViewById(R.id.rl_exam_progress);
        mProgressBar = (RingGradientBar) theView.findViewById(R.id.progress_bar);
        mTvBestScoreValue = (TextView) theView.findViewById(R.id.tv_best_score_value);
        mTvBestScoreKey = (TextView) theView.findViewById(R.id.tv_best_score_key);
        mTvNoScore = (TextView) theView.findViewById(R.id.tv_not_score);

        //考试时间，及格线
        mTvExamTime = (TextView) theView.findViewById(R.id.tv_exam_time);
        mTvScoreThreshold= (TextView) theView.findViewById(R.id.tv_score_threshold);

        mLlExamIntro = (ViewGroup) theView.findViewById(R.id.ll_exam_intro);
        //进入考试
        mTvEnterExam = (TextView) theView.findViewById(R.id.tv_enter_exam);

        mVwEmpty = theView.findViewById(R.id.vg_empty_container);
        mTvEmpty = (TextView) theView.findViewById(R.id.tv_empty);
        mPbEmptyLoader = (ProgressBar) theView.findViewById(R.id.pb_empty_loader);
    }



    private void initView() {
        try {
            // A lookup failure is only logged; the listener below still dereferences mBtnBack.
            initViewItem();
        }catch (Exception e) {
            Ln.e(e);
        }
        mBtnBack.setOnClickListener(this);
    }

    private void remoteOnlineExamInfo() {
        Ln.e("remoteOnlineExamInfo", "remoteOnlineExamInfo");
        hasReqExamInfoFinished = false;
        // The request reads its parameters from mBundle; its callbacks update the shared flags
        // before drawing, so showEmptyTip sees this reply as finished.
        ExamManager.getInstance().getExamScene().getmDataStrategy()
                .getExaminfo(mBundle,new ExerciseCallback<OnlineExamInfo>() {
            {
                // Instance initializer of the anonymous callback; the condition unboxes to false,
                // so nothing is printed.
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onFail(String msg) {
                hasLoadFinished = true;
                hasReqExamInfoFinished = true;
                // A non-null message counts as a server-side failure: showEmptyTip(false) draws
                // the "no info" tip and the message is shown. A null message is treated as a
                // network error.
                if(msg != null) {
                    showEmptyTip(false);
                    showMessage(msg);
                }else {
                    showEmptyTip(true);
                }

            }

            @Override
            public void onSuccess(OnlineExamInfo onlineExamInfo) {
                hasLoadFinished = true;
                hasReqExamInfoFinished = true;
                mCurrentOnlineExamInfo = onlineExamInfo;
                showView();
            }
        });
    }

    /**
     * 获取服务器的时间
     */
    private void remoteServerTime() {
        // Resetting the flag and the counter here makes showEmptyTip wait for this reply and judge
        // the network only by this request's outcome.
        hasReqTimeFinished = false;
        mTimeReqConError = 0;

        ExamManager.getInstance().getExamScene().getmDataStrategy()
                .getServiceTime(mBundle,new ExerciseCallback<ServerTime>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onFail(String msg) {
                hasReqTimeFinished = true;
                hasServerTimeSuccess = false;
                // With the counter at 1, a later exam-info failure that has a message still draws
                // the connection-error tip.
                mTimeReqConError++;
                showEmptyTip(true);
            }

            @Override
            public void onSuccess(ServerTime serverTime) {
                hasReqTimeFinished = true;
                if (serverTime == null) {
                    hasServerTimeSuccess = false;
                    // A null body is treated as "no data" rather than a network error, and
                    // hasServerTimeSuccess stays false, so the button keeps its waiting text.
                    showEmptyTip(false);
                } else {
                    ServerTime mServerTime = serverTime;
                    mCurrentTime = mServerTime.getNow();
                    hasServerTimeSuccess = true;
                    // The time is stored before the exam info is requested again, so the next
                    // showView compares begin and end times against this value. The button is also
                    // refreshed at once from whatever exam info is already held.
                    remoteOnlineExamInfo();
                    showEnterExamStrategy();
                }
            }
        });
    }

    /**
     * 刷新数据，方便一些错误重新加载
     */
    public  void reload() {
        // Returns when detached, since getLoaderManager needs a host activity. Both branches below
        // restart the exam-info request through initLoader.
        if(getActivity()==null) {
            return;
        }
        Loader<List<OnlineExamInfo>> loader=getLoaderManager().getLoader(mLoaderId);
        if(loader!=null && loader.isStarted()) {
            initLoader();
        }else{
            initLoader();
        }
    }

    /**
     * 显示加载情况
     */
    protected  void showLoading(){
        // Hides the content and shows the overlay with a spinner and the waiting text; the top
        // drawable is cleared so an earlier error icon does not remain.
        mSvContent.setVisibility(View.GONE);
        //显示加载进度条
        mVwEmpty.setVisibility(View.VISIBLE);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setText(R.string.wait_for_loading);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }



    /**
     * 隐藏加载情况
     */
    protected  void hideLoading(){
        //显示列表
        mSvContent.setVisibility(View.VISIBLE);
        //隐藏蒙板
        mVwEmpty.setVisibility(View.GONE);
        mPbEmptyLoader.setVisibility(View.GONE);
    }

    protected  void showEmptyTip(boolean isNetError){
        // Both the exam-info and server-time replies must be in; otherwise the overlay keeps its
        // current state and the later reply calls this again.
        if(!hasLoadFinished||!hasReqTimeFinished) {
            return;
        }
        // Only a missing exam, or one without a target id, gets a tip; valid exam info is left to
        // showView.
        if(mCurrentOnlineExamInfo == null || mCurrentOnlineExamInfo.getTargetId() == null) {
            // Connection-error variant: the failure text plus a smaller (0.8x) refresh hint. The
            // overlay text becomes clickable, and onClick then reloads through showLoading and
            // remoteServerTime.
            if(isNetError || (mTimeReqConError>0)) {
                mPbEmptyLoader.setVisibility(View.GONE);
                showMessage(getResources().getString(R.string.no_connection));
                SpannableStringBuilder builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.online_exam_info_failed));
                SpannableString word = new SpannableString(getActivity().getResources().getString(R.string.trains_list_refresh));
                word.setSpan(new RelativeSizeSpan(0.8f),0,word.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(word);
                mTvEmpty.setText(builder);
                mTvEmpty.setOnClickListener(this);
                mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_train_connection_error, 0, 0);
            }else {
                // The "no exam info" text is drawn only after the exam-info request has finished,
                // so a time reply alone cannot show it; clicking is disabled because a retry is
                // not offered here.
                if (hasReqExamInfoFinished) {
                    mPbEmptyLoader.setVisibility(View.GONE);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    SpannableString word1 = new SpannableString(getActivity().getResources().getString(R.string.exam_no_info_1));
                    SpannableString word2 = new SpannableString(getActivity().getResources().getString(R.string.exam_no_info_2));
                    ForegroundColorSpan foreSpan = new ForegroundColorSpan(getResources().getColor(R.color.black));
                    word1.setSpan(foreSpan, 0, word1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    word2.setSpan(new RelativeSizeSpan(0.8f),0,word2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    builder.append(word1);
                    builder.append(word2);
                    mTvEmpty.setText(builder);
                    mTvEmpty.setOnClickListener(null);
                    mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_header_left) {
            getActivity().finish();
        } else if (id == R.id.tv_enter_exam) {
            // Opens the exam paper; on return, onResume reloads the time and the exam info.
            go2ExamActivity = ExamManager.getInstance().startExam(getActivity(), null);
        } else if (id == R.id.tv_empty) {
            showLoading();
            remoteServerTime();
        }
    }

    @Override
    public void onNetStateChange(NetStateManager.NetState curNetState) {

    }

    public void initLoader() {
        // Cleared first so that showEmptyTip ignores an earlier reply until this request answers.
        hasLoadFinished = false;
        remoteOnlineExamInfo();
    }

    @Override
    public void onUpdate(List<OnlineExamInfo> onlineExamInfos) {
        hasLoadFinished = true;
        // Only the first element of the list is used; a null or empty list leaves
        // mCurrentOnlineExamInfo null and leads to the "no info" path with isNetError false.
        mCurrentOnlineExamInfo = onlineExamInfos!=null&&onlineExamInfos.size()>0?onlineExamInfos.get(0):null;
        if(mCurrentOnlineExamInfo != null && mCurrentOnlineExamInfo.getTargetId() != null) {
            showView();
        }else {
            showEmptyTip(false);
        }
    }

    private void showView() {

        // The text for the large score value is chosen by the branches below and may be replaced
        // by the offline text.
        String scoreValue = "";
        mVwEmpty.setVisibility(View.GONE);
        mSvContent.setVisibility(View.VISIBLE);
        try {
            mTvTittle.setText(StringUtil.getLimitLengthString(mCurrentOnlineExamInfo.getTitle(), 40, "..."));
        }catch (Exception e) {
            e.printStackTrace();
        }

       // Case 1: no last score (negative) and not waiting for marking. The no-score label shows,
       // and the detail line shows only the remaining resit count.
       if (mCurrentOnlineExamInfo.getLastScore() < 0 && mCurrentOnlineExamInfo.getUserStatus() != 2) {
            mTvBestScoreKey.setVisibility(View.INVISIBLE);
            mTvBestScoreValue.setVisibility(View.INVISIBLE);
            mTvNoScore.setVisibility(View.VISIBLE);
            mTvTittleDetail.setVisibility(View.VISIBLE);
            mTvTittleDetail.setText(String.format(getResources().getString(R.string.exam_online_exam_no_score_and_left),
                    "" + mCurrentOnlineExamInfo.getCanResitTimes()));
        } else if(mCurrentOnlineExamInfo.getUserStatus() == 2 && mCurrentOnlineExamInfo.getCurrentScore()>=0){
           mTvBestScoreKey.setVisibility(View.VISIBLE);
           mTvBestScoreKey.setText(getResources().getString(R.string.exam_wait_4_mark_2));
           mTvBestScoreValue.setVisibility(View.VISIBLE);
           scoreValue = ViewUtil.getFloatString(mCurrentOnlineExamInfo.getCurrentScore());
           mTvNoScore.setVisibility(View.INVISIBLE);
           mTvTittleDetail.setVisibility(View.VISIBLE);
       } else {
            mTvBestScoreKey.setVisibility(View.VISIBLE);
            mTvBestScoreKey.setText(getResources().getString(R.string.exam_best_score));
            mTvBestScoreValue.setVisibility(View.VISIBLE);
            mTvNoScore.setVisibility(View.INVISIBLE);
            mTvTittleDetail.setVisibility(View.VISIBLE);
            mTvTittleDetail.setText(String.format(getResources().getString(R.string.exam_online_exam_last_and_left),
                    ViewUtil.getFloatString(mCurrentOnlineExamInfo.getLastScore()),
                    "" + mCurrentOnlineExamInfo.getCanResitTimes()));
            scoreValue = ViewUtil.getFloatString(mCurrentOnlineExamInfo.getBestScore());
        }

        // Offline, the score text is replaced by the not-connected string at 20sp, so it fits
        // where the number is shown at 70sp.
        if(!NetStateManager.onNet()) {
            scoreValue = getString(R.string.exam_best_score_not_connected);
            mTvBestScoreValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }else {
            mTvBestScoreValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 70);
        }
        mTvBestScoreValue.setText(scoreValue);



        //最好成绩达到及格线&&有网，那么显示满额，其他情况显示为0
        if(mCurrentOnlineExamInfo.getBestScore() >= mCurrentOnlineExamInfo.getPassScore() &&
                NetStateManager.onNet()) {
            // Full ring only when the best score reaches the pass line while online. For example,
            // best 80 and pass 60 online give max 100, and best 50 gives 0.
            mProgressBar.setMaxProgress(100);
            mProgressBar.autoToMaxProgress();
            mProgressBar.postInvalidate();
        }else {
            mProgressBar.setMaxProgress(0);
            mProgressBar.autoToMaxProgress();
        }

        //考试时间
        String formatTime = formatScoreTime(mCurrentOnlineExamInfo.getLimitSeconds());
        mTvExamTime.setText(formatTime);
        mTvScoreThreshold.setText(String.format(getResources().getString(
                R.string.exam_online_exam_pass_line),ViewUtil.getFloatString(mCurrentOnlineExamInfo.getPassScore())));

        showEnterExamStrategy();
    }


    /**
     * 格式化时间显示,不超过120分钟，那么显示几分钟，超过显示几个小时
     * @param limitTime
     * @return
     */
    private String formatScoreTime(float limitTime) {
        String formatTimeS;
        // Seconds are turned into minutes. Below 120 minutes the whole minutes are shown,
        // truncated: 5400 s gives 90, and 7170 s gives 119.
        limitTime/=60;
        if(limitTime < 120.0f) {
            formatTimeS = "" + (int) limitTime;
            formatTimeS = String.format(getResources().getString(R.string.exam_online_exam_time_minute),formatTimeS);
        }else {
            // From 120 minutes on, hours are shown. 7200 s gives 2.0 h, a whole number, so "%2d"
            // pads it to " 2小时". 9000 s gives 2.5 h, so "%2.1f" gives "2.5小时".
            limitTime/= 60;
            int intValue = (int) limitTime;
            if(limitTime == intValue) {
                formatTimeS = String.format("%2d小时",intValue);
            }else {
                formatTimeS = String.format("%2.1f小时",limitTime);
            }
        }
        return formatTimeS;
    }

    /**
     *
     * 进入考试的逻辑：
     * 1、当前时间仍在考试的时间内(所有条件)  ： 可以考试
     * 2、用户的考试状态 ： 继续考试
     * 3、用户已提交 ：  等待阅卷
     * 4、次数为0 : 次数用完
     * 5、时间未开始 : 考试暂未开始
     * 6、时间已过 ： 考试已结束
     * 7、课程课时未达到  :  课时未达到需完成。
     */
    private void showEnterExamStrategy() {
        // The listener is cleared first, so the button is clickable only when a branch below sets
        // it again. Level 1 of the background accompanies the clickable states, level 2 the
        // others.
        mTvEnterExam.setOnClickListener(null);


        mLlExamIntro.setVisibility(View.VISIBLE);

        // Without a server time no window can be checked, so the waiting text is shown and nothing
        // else runs.
        if(!hasServerTimeSuccess) {
            mTvEnterExam.setText("获取考试时间中，等待或重试");
            mTvEnterExam.getBackground().setLevel(2);
            return;
        }

        // The exam info must be loaded and valid, because every branch below reads it.
        if(!hasLoadFinished || mCurrentOnlineExamInfo==null||mCurrentOnlineExamInfo.getTargetId()==null) {
            return;
        }


        //用户考试状态，并不是与网络相关的
        if(mCurrentOnlineExamInfo.getUserStatus() == 1) {
            mTvEnterExam.setText(getResources().getString(R.string.exam_go_on_examing));
            mTvEnterExam.getBackground().setLevel(1);
            mTvEnterExam.setOnClickListener(this);
        }
        //用户申请状态
        else if(mCurrentOnlineExamInfo.getUserStatus() == 2) {
            mTvEnterExam.setText(getResources().getString(R.string.exam_wait_4_mark));
            showSubjectiveMSG();
            mTvEnterExam.getBackground().setLevel(2);
        }
        //考试结束
        else if((mCurrentOnlineExamInfo.getUserStatus() != 1)
                && (mCurrentOnlineExamInfo.getUserStatus() != 2)
                && (Long.valueOf(mCurrentOnlineExamInfo.getEndTime()) <= mCurrentTime.getTime())) {
            mTvEnterExam.setText(getResources().getString(R.string.exam_has_end));
            mTvEnterExam.getBackground().setLevel(2);
            showExamEnd();
        }
        //课程课时
        else if(mCurrentOnlineExamInfo.isHasCourseHours()) {
            if(!mCurrentOnlineExamInfo.isEnoughHours()
                    && Long.valueOf(mCurrentOnlineExamInfo.getBeginTime()) > mCurrentTime.getTime()) {
                mTvEnterExam.setText(getResources().getString(R.string.exam_time_no_reach_hour_no_enough));
                mTvEnterExam.getBackground().setLevel(2);
            }
            else if(!mCurrentOnlineExamInfo.isEnoughHours()
                    && Long.valueOf(mCurrentOnlineExamInfo.getBeginTime()) <= mCurrentTime.getTime()
                    && Long.valueOf(mCurrentOnlineExamInfo.getEndTime()) > mCurrentTime.getTime()) {
                mTvEnterExam.setText(getResources().getString(R.string.exam_hour_no_enough));
                mTvEnterExam.getBackground().setLevel(2);
            }
            else if(!mCurrentOnlineExamInfo.isEnoughHours()
                    && Long.valueOf(mCurrentOnlineExamInfo.getEndTime()) <= mCurrentTime.getTime()) {
                mTvEnterExam.setText(getResources().getString(R.string.exam_time_has_pass));
                mTvEnterExam.getBackground().setLevel(2);
                showExamEnd();
            }
            else if(mCurrentOnlineExamInfo.isEnoughHours()
                    && Long.valueOf(mCurrentOnlineExamInfo.getBeginTime()) > mCurrentTime.getTime()) {
                mTvEnterExam.setText(getResources().getString(R.string.exam_time_no_reach));
                mTvEnterExam.getBackground().setLevel(2);
            }
            else if(mCurrentOnlineExamInfo.isEnoughHours()
                    && Long.valueOf(mCurrentOnlineExamInfo.getBeginTime()) <= mCurrentTime.getTime()
                    && Long.valueOf(mCurrentOnlineExamInfo.getEndTime()) > mCurrentTime.getTime()) {

                // Inside the window, mode 1 needs only resits left. Mode 0 also needs the status
                // to be neither 1 nor 2, and runs out of attempts when no resits remain.
                if(mCurrentOnlineExamInfo.getMode()==1 && mCurrentOnlineExamInfo.getCanResitTimes()>0) {
                    mTvEnterExam.setText(getResources().getString(R.string.exam_enter_exam));
                    mTvEnterExam.getBackground().setLevel(1);
                    mTvEnterExam.setOnClickListener(this);
                }else if(mCurrentOnlineExamInfo.getMode()==0
                        && (mCurrentOnlineExamInfo.getCanResitTimes()>0)
                        && (mCurrentOnlineExamInfo.getUserStatus()!= 1)
                        && (mCurrentOnlineExamInfo.getUserStatus()!= 2)) {
                    mTvEnterExam.setText(getResources().getString(R.string.exam_has_begin_enter_exam));
                    mTvEnterExam.getBackground().setLevel(1);
                    mTvEnterExam.setOnClickListener(this);
                }
                else if(mCurrentOnlineExamInfo.getCanResitTimes()<=0) {
                    mTvEnterExam.setText(getResources().getString(R.string.exam_has_no_times));
                    mTvEnterExam.getBackground().setLevel(2);
                }
            }
        }
        //单纯的考试时间
        else {
            // Window check for exams without course hours. Example: begin 1000, end 5000 and now
            // 3000 (ms), with mode 1 and 2 resits left, gives a clickable "enter exam".
            if(Long.valueOf(mCurrentOnlineExamInfo.getBeginTime()) <= mCurrentTime.getTime()
                    && Long.valueOf(mCurrentOnlineExamInfo.getEndTime()) > mCurrentTime.getTime()) {
                if(mCurrentOnlineExamInfo.getMode()==1 && mCurrentOnlineExamInfo.getCanResitTimes()>0) {
                    mTvEnterExam.setText(getResources().getString(R.string.exam_enter_exam));
                    mTvEnterExam.getBackground().setLevel(1);
                    mTvEnterExam.setOnClickListener(this);
                }else if(mCurrentOnlineExamInfo.getMode()==0
                        && (mCurrentOnlineExamInfo.getCanResitTimes()>0)
                        && (mCurrentOnlineExamInfo.getUserStatus()!=1)
                        && (mCurrentOnlineExamInfo.getUserStatus()!=2)) {
                    mTvEnterExam.setText(getResources().getString(R.string.exam_has_begin_enter_exam));
                    mTvEnterExam.getBackground().setLevel(1);
                    mTvEnterExam.setOnClickListener(this);
                }
                else if(mCurrentOnlineExamInfo.getCanResitTimes()<=0) {
                    mTvEnterExam.setText(getResources().getString(R.string.exam_has_no_times));
                    mTvEnterExam.getBackground().setLevel(2);
                }

            }else {
                // The ended case was handled earlier, so outside the window this branch covers
                // exams that have not begun yet.
                mTvEnterExam.setText(getResources().getString(R.string.exam_time_no_reach));
                mTvEnterExam.getBackground().setLevel(2);
            }
        }
    }


    private void showSubjectiveMSG() {
        // Used for status 2: the detail line shows the resit count, and the score label is
        // switched to the waiting-for-mark text.
        mTvTittleDetail.setText(String.format(getResources().getString(R.string.exam_online_exam_subjective),mCurrentOnlineExamInfo.getCanResitTimes()+""));
        mTvBestScoreKey.setText(getResources().getString(R.string.exam_wait_4_mark_2));
    }

    /**
     * 考试时间已经到了
     */
    public void showExamEnd() {
        // The intro under the button is hidden once the exam is over.
        mLlExamIntro.setVisibility(View.INVISIBLE);
        // Exactly -1.0 marks "no last score" here, so the detail line is hidden. Any other value,
        // including other negatives, is shown as the last score.
        if(mCurrentOnlineExamInfo.getLastScore()!=-1.0f) {
            mTvTittleDetail.setVisibility(View.VISIBLE);
            mTvTittleDetail.setText(String.format(getResources()
                    .getString(R.string.exam_online_exam_last), ViewUtil.getFloatString(mCurrentOnlineExamInfo.getLastScore())));
        }else {
            mTvTittleDetail.setVisibility(View.GONE);
        }
    }
}
