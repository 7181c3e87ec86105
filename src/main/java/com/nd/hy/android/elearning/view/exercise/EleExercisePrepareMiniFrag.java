/*
 * Drives a panel shown before one exercise resource: it reads course and resource from the
 * restored content provider, builds the exercise descriptor, and on each ready-resume loads the
 * user's last result to pick a loading, start, continue or best-score layout. Results come from
 * the exercise service, or from the local database when offline with a completed download or when
 * the request fails; a submitted result triggers a best-score request. For a standalone resource,
 * per-channel login and enrolment checks gate entry, and login or enrolment events refresh them.
 * Buttons launch the course study module's exercise proxy in start, continue or check mode.
 */
package com.nd.hy.android.elearning.view.exercise;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.exception.BizException;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.EleCloudCourseInfo;
import com.nd.hy.android.elearning.data.model.ElePublicCourseInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseBestResult;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseInfo;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseResult;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.upload.ResourceType;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.exercise.dao.EleExerciseDao;
import com.nd.hy.android.elearning.view.exercise.resource.exercise.EleExerciseDataViewCourseStudyStagtegyImpl;
import com.nd.hy.android.elearning.view.exercise.resource.module.EleModuleDialogHelper;
import com.nd.hy.android.elearning.view.train.apply.EleCoursePickHintDialog;
import com.nd.hy.android.elearning.widget.AlwaysMarqueeTextView;
import com.nd.hy.android.elearning.widget.NewRingProgressBar;
import com.nd.hy.android.elearning.widget.share.EleShareInfo;
import com.nd.hy.android.elearning.widget.share.EleShareManager;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.view.CourseStudyModule;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.model.ExtendData;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.up91.module.exercise.data.ProjectType;
import com.nd.up91.module.exercise.type.QuestionType;
import com.nd.up91.module.exercise.type.QuestionTypeFactory;

import rx.functions.Action1;

/**
 * All six clickable views share this fragment as their listener, and onClick dispatches on the
 * view id.
 */
public class EleExercisePrepareMiniFrag extends BaseEleFragment implements View.OnClickListener{

    /**
     * Main-thread handler used only to post the delayed close after a failed result load.
     */
    private Handler mHandler = new Handler();

    ImageButton mImgMiniBack;//标题栏返回 ---退出练习模块
    AlwaysMarqueeTextView mTvTitle;//标题栏右侧标题 --- 资源名
    AlwaysMarqueeTextView mTvQuizCount;//题数
    TextView mTvAccuracy;//总正确率或最佳成绩的百分比文字
    //开始练习布局 start
    ProgressBar mPbLoading;//加载框
    RelativeLayout mRlLoading;//加载布局
    TextView mTvEnter;//开始练习按钮
    LinearLayout mLlGoExercise;//开始练习布局
    NewRingProgressBar mImgBgAccuracy;//正确率圆环
    //end
    //重新练习布局 start
    LinearLayout mRlReExercise;//重新练习布局
    TextView mTvExerciseCheck;//查看答案按钮
    TextView mTvReExercise;//再次练习按钮
    RelativeLayout mRlStat;
    //end
    //未做完的练习 继续练习 start
    TextView mTvQuizStatResultAccuracy;
    TextView mTvContinue; //继续答题
    LinearLayout mLlContinueExercise;//未做完的练习 继续答题布局
    //end
    TextView mTvExerciseErrorTip;//请求成绩失败的提示语
    /**
     * Pixel size of the h6 dimension, applied only to the percent sign in the accuracy text.
     */
    private int mAccuracyTextSize;
    /**
     * Built in initView from the provider's course and resource; stays null when the provider or
     * either of them is missing, and enterExercise then returns without launching.
     */
    private EleExerciseInfo mExerciseInfo;
    /**
     * Last result passed to setExerciseResult; its status chose which layout is visible.
     */
    private EleExerciseResult mExerciseResult;
    /**
     * Set in initView to other, train, job or cloudcourse, or to the raw channel_type value for
     * other jump codes; isSignUp and onUserLoginSuccess switch on it.
     */
    private String channelType;//渠道
    /**
     * Restored under the key exercise_provider; initView skips all setup unless it yields both a
     * course and a resource.
     */
    @Restore("exercise_provider")
    private ResourceProvider mContentProvider;




    private ImageButton mImg_share;



    /**
     * Created only for a standalone resource and handed to the share manager when the share button
     * is tapped.
     */
    private EleShareInfo mShareInfo;//分享信息
    private PlatformCourseInfo mPlatformCourseInfo;
    private PlatformResource mPlatformResource;

    /**
     * Taken from the resource's targetId extra; used as the exercise's train id and as the id for
     * the train and job lookups after login.
     */
    private String targetId;
    private Bundle mData;
    private ElePublicCourseInfo mPublicCourseInfo;//公共课
    TrainInfo trainInfo;//经培
    ProjectJobInfo jobInfo;//岗位
    EleCloudCourseInfo mCloudCourseInfo;//云课程

    RelativeLayout mContent;//主内容
    ImageView mBgImage;//页面背景图
    /**
     * Although annotated for restoration, initData overwrites it from the platform module in
     * afterCreate, so result requests use the platform's project id.
     */
    @Restore("project_id")
    private String mProjectId;
    /**
     * True from afterCreate until onDetach; the delayed close checks it so no close event is
     * posted once detached.
     */
    private boolean isAttach=false;
    /**
     * Read from the resource's isSingleRes extra and left false when absent; it enables the share
     * button and the login and enrolment gates.
     */
    private boolean isSingleRes=false;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_exercise_pre_mini;
    }

    /**
     * Order matters: findView must run before initView and setListener, which touch the found
     * views, and the accuracy text size is read up front for later rendering.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        isAttach=true;
        mAccuracyTextSize = getResources().getDimensionPixelSize(R.dimen.h6);
        initData();
        findView();
        initView();
        setListener();
    }

    /**
     * 初始化数据
     */
    private void initData() {
       // Replaces any restored project id with the current platform project id.
       mProjectId= ElearningDataModule.PLATFORM.getProjectId();
    }



    /**
     * Binds every view field by id; the share button is bound here too, though initView decides
     * whether it shows.
     */
    private void findView() {

        mImgMiniBack = findViewCall(R.id.img_mini_back);
        mTvTitle = findViewCall(R.id.tv_title);
        mTvQuizCount = findViewCall(R.id.tv_quiz_count);
        mPbLoading = findViewCall(R.id.pb_loading);
        mRlLoading = findViewCall(R.id.rl_loading);
        mTvEnter = findViewCall(R.id.tv_enter);
        mLlGoExercise = findViewCall(R.id.ll_go_exercise);
        mImgBgAccuracy = findViewCall(R.id.img_bg_accuracy);
        mTvAccuracy = findViewCall(R.id.tv_accuracy);
        mRlStat = findViewCall(R.id.rl_stat);
        mTvQuizStatResultAccuracy = findViewCall(R.id.tv_quiz_stat_result_accuracy);
        mTvReExercise = findViewCall(R.id.tv_re_exercise);
        mTvExerciseCheck = findViewCall(R.id.tv_exercise_check);
        mRlReExercise = findViewCall(R.id.rl_re_exercise);
        mTvContinue = findViewCall(R.id.tv_continue);
        mLlContinueExercise = findViewCall(R.id.ll_continue_exercise);
        mTvExerciseErrorTip = findViewCall(R.id.tv_exercise_error_tip);

        mBgImage = findViewCall(R.id.bg_image);
        mContent = findViewCall(R.id.content);
        mImg_share = findViewCall(R.id.ele_img_share);
    }

    /**
     * Back, share and the start, restart, continue and check-answer buttons all route to onClick.
     */
    private void setListener() {
        mTvEnter.setOnClickListener(this);

        mImgMiniBack.setOnClickListener(this);

        mTvReExercise.setOnClickListener(this);
        mTvExerciseCheck.setOnClickListener(this);
        mTvContinue.setOnClickListener(this);
        mImg_share.setOnClickListener(this);
    }





    private void initView() {
        // All descriptor setup and header text depend on the provider supplying both course info
        // and resource; otherwise these fields stay unset.
        if (mContentProvider != null&&mContentProvider.getPlatformCourseInfo()!=null&&mContentProvider.getPlatformResource()!=null) {
            mPlatformCourseInfo = mContentProvider.getPlatformCourseInfo();
            PlatformResource mPlatformResource = mContentProvider.getPlatformResource();
            String catalogId = mPlatformResource.getCatalogId();
            ExtendData extendData = mPlatformResource.getExData();
            // The question count arrives as a String under duration; it feeds the descriptor's
            // total count and the count label.
            String duration = (String) extendData.get("duration");
            targetId = (String) extendData.get("targetId");
            String resourceId = mPlatformResource.getResourceId();

            ExtendData courseExData = mPlatformCourseInfo.getExData();
            // The course's jump_from code picks the channel: 1 other, 2 train, 3 job, 5
            // cloudcourse; train and job also read their info objects from the course extra data.
            jumpFrom =   (Integer)courseExData.get("jump_from");
            if (mPlatformResource.getExData().get("isSingleRes") != null) {
                isSingleRes = (Boolean) mPlatformResource.getExData().get("isSingleRes");
            }
            switch (jumpFrom) {
                case 1:
                    channelType = "other";
                    break;
                case 2:
                    channelType = "train";
                    //初始化数据
                    trainInfo = (TrainInfo) courseExData.get("train_info");
                    break;
                case 3:
                    channelType = "job";
                    //初始化数据
                    jobInfo = (ProjectJobInfo) courseExData.get("job_info");
                    break;
                // Other codes take channelType from channel_type, falling back to "other" when
                // absent.
                case 5:
                    channelType = "cloudcourse";
                    break;
                default://其他来源取课程扩展数据中的渠道
                    channelType = (String) courseExData.get("channel_type");
                    if (channelType == null) {
                        channelType="other";
                    }
                    break;
            }
            // A standalone resource gets share info, a visible share button and the course-study
            // back icon; the share access check below can still hide the button.
            if (isSingleRes) {
                mShareInfo=new EleShareInfo(getActivity(), mPlatformCourseInfo);
                mImg_share.setVisibility(View.VISIBLE);
                mImgMiniBack.setImageResource(R.drawable.ic_course_study_back);
            }



            // Builds the descriptor reused by every result request and by enterExercise; project
            // id, plat code and base URL come from the platform module, the rest from the course
            // and resource.
            mExerciseInfo = new EleExerciseInfo.Builder()
                    .setPid(ElearningDataModule.PLATFORM.getProjectId())    // 项目id
                    .setPlatCode(ElearningDataModule.PLATFORM.getPlatCode())  //项目编号
                    .setBaseUrl(ElearningDataModule.PLATFORM.getOldBaseUrl ())     //旧api网关域名
                    .setCourseId(mPlatformCourseInfo.getCourseId())       // 课程ID
                    .setUserId(BaseEleDataManager.getUserId())          // userId
                    .setTrainId(String.valueOf(targetId))               // 培训Id
                    .setCourseTitle(mPlatformResource.getTitle())         // 资源名字
                    .setResourceId(resourceId)     // 资源ID
                    .setType(ResourceType.getExerciseType(mPlatformResource.getType().getResLevel()))          // 电子题库资源类型编号
                    .setTotalCount(String.valueOf(duration))       //  题目个数
                    .setCatalogId(catalogId)           // 课程资源分类Id
                    .setUnitResourceId(resourceId)
                    .create();

            mTvTitle.setText(mPlatformResource.getTitle());

            // For example a duration of "20" fills the count string with the integer 20.
            mTvQuizCount.setText(getString(R.string.ele_exercise_prepare_info, Integer.valueOf(duration)));

            // Runs after the standalone branch, so without share access the button stays hidden
            // even for a standalone resource.
            if (!EleShareManager.instance().isShareAccess()) {
                mImg_share.setVisibility(View.GONE);
            }
        }


    }

    /**
     * 显示loading，隐藏开始练习、继续答题、重新练习布局
     */
    private void showLoading() {
        // Hides all three state layouts so that setExerciseResult or a best-score reply can reveal
        // exactly one.
        mRlLoading.setVisibility(View.VISIBLE);
        mLlGoExercise.setVisibility(View.GONE);
        mLlContinueExercise.setVisibility(View.GONE);
        mRlReExercise.setVisibility(View.GONE);
    }
    /**
     * Holds -1 until initView reads jump_from from the course extra data.
     */
    int jumpFrom = -1;



    /**
     * 获取上次练习结果并显示对应布局，无网且已下载时取本地结果
     */
    private void getExerciseLastResult() {
        // The loading view stays up until a result or failure replaces it; statuses other than 0,
        // 1 and 2 leave it showing.
        showLoading();
        PlatformResource platformResource = mContentProvider.getPlatformResource();
        DownloadTask task = DownloadHelper.getDownloadTask(platformResource.getType(), mExerciseInfo.getUnitResourceId());
        // Offline with a completed download goes straight to the database; online, or offline
        // without a finished download, asks the service.
        if (!NetStateManager.onNet() && task != null && task.getStatus() == DownloadStatus.STATUS_COMPLETED) {
            getLocalExerciseResult();
        } else {
            bindLifecycle(getDataLayer().getExerciseService().getUserLastExerciseResult(mProjectId,
                    mExerciseInfo.getTrainId(),
                    mExerciseInfo.getCourseId(),
                    mExerciseInfo.getUnitResourceId(),
                    mExerciseInfo.getType(),
                    true)).subscribe(new Action1<EleExerciseResult>() {

                @Override
                public void call(EleExerciseResult eleExerciseResult) {
                    // A null reply changes nothing, so loading remains. When only the start button
                    // is allowed, a fresh status-0 result replaces the server's so the user is not
                    // offered continue or best-score views.
                    if (eleExerciseResult != null) {
                        if (isToStartButton()) {
                            EleExerciseResult exerciseResult = new EleExerciseResult();
                            exerciseResult.setStatus(0);
                            setExerciseResult(exerciseResult);
                        } else {
                            setExerciseResult(eleExerciseResult);
                        }
                    }

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Any request error falls back to the local database instead of showing an
                    // error directly.
                    getLocalExerciseResult();
                }
            });

        }
    }

    /**
     * 从本地数据库获取成绩
     */
    private void getLocalExerciseResult() {
        try {
            // Same start-only override as the online path, so an unauthenticated or unenrolled
            // standalone user never sees a stored result.
            if (isToStartButton()) {
                EleExerciseResult exerciseResult = new EleExerciseResult();
                exerciseResult.setStatus(0);
                setExerciseResult(exerciseResult);
            }else{
                // Finding no stored result is handled like a failure: error tip and delayed close.
                EleExerciseResult result = getExerciseResultFromDB();
                if(result != null){
                    setExerciseResult(result);
                }else {
                    getExerciseResultFail(getString(R.string.ele_net_note_tip1));
                }
            }
        } catch (BizException e) {
            // A BizException raised in this block is logged and ends in the same failure tip and
            // close.
            Ln.d(e.getMessage());
            getExerciseResultFail(getString(R.string.ele_net_note_tip1));
        }
    }

    /**
     * 从本地数据库获取上次练习结果
     */
    private EleExerciseResult getExerciseResultFromDB() {
        // Looks up by train, course, unit resource and type, the same keys the online request
        // sends.
        return EleExerciseDao.getInstance().getLastResultFromDb(mExerciseInfo.getTrainId(),
                mExerciseInfo.getCourseId(),
                mExerciseInfo.getUnitResourceId(),
                mExerciseInfo.getType());
    }

    /**
     * 获取练习结果失败，显示提示并在3秒后关闭
     */
    private void getExerciseResultFail(String result) {
        // Replaces the loading view with the error tip, then asks listeners of closeMiniExercise
        // to close the panel three seconds later.
        mRlLoading.setVisibility(View.GONE);
        mTvExerciseErrorTip.setVisibility(View.VISIBLE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the event when the fragment detached during the 3000 ms wait.
                if(isAttach){
                    EventBus.postEvent("closeMiniExercise");
                }
            }
        }, 3000);
    }


    /**
     * 设置练习结果
     */
    private void setExerciseResult(EleExerciseResult exerciseResult) {
        // Null input is ignored and leaves the current layout as it is.
        if (exerciseResult != null) {
            mExerciseResult = exerciseResult;
            // Status 0 reveals the start layout, 1 the continue layout, and 2 keeps loading
            // visible while the best score is fetched.
            switch (mExerciseResult.getStatus()) {
                case 0:
                    //未开始作答
                    mRlLoading.setVisibility(View.GONE);
                    mLlGoExercise.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    //未作答完的提示
                    mRlLoading.setVisibility(View.GONE);
                    mLlContinueExercise.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    //已交卷显示最佳成绩
                    getExerciseBestResult();
                    break;
            }
        }
    }

    /**
     * 获取最佳成绩
     */
    private void getExerciseBestResult() {
        bindLifecycle(getDataLayer().getExerciseService().getUserBestExerciseResult(mProjectId, mExerciseInfo.getTrainId(), mExerciseInfo.getCourseId(),
                mExerciseInfo.getUnitResourceId(), mExerciseInfo.getType())).subscribe(new Action1<EleExerciseBestResult>() {
            @Override
            public void call(EleExerciseBestResult exerciseBestResult) {
                // On success shows the restart and check-answer layout with the best score's
                // percentage; a null reply leaves loading showing.
                if (exerciseBestResult != null) {
                    mRlLoading.setVisibility(View.GONE);
                    mRlReExercise.setVisibility(View.VISIBLE);
                    resetStatus(exerciseBestResult);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                // On error the user sees the snack bar, yet the best-score layout still appears,
                // filled from an empty result.
                showSnackBar(throwable);
                mRlLoading.setVisibility(View.GONE);
                mRlReExercise.setVisibility(View.VISIBLE);
                resetStatus(new EleExerciseBestResult());
            }
        });
    }

    /**
     * 按最佳成绩重置正确率显示
     *
     * @param exerciseBestResult 最佳成绩，其中包含题目的正确数量和总数量
     */
    private void resetStatus(EleExerciseBestResult exerciseBestResult) {
        int percentRate = 0;
        if (exerciseBestResult != null) {
            // Float arithmetic keeps the fraction before truncation: 7 correct of 9 gives 700/9 =
            // 77.7, shown as 77. A zero total gives NaN for zero correct, which casts to 0, or
            // infinity otherwise, which casts to Integer.MAX_VALUE and is then capped at 100.
            percentRate = (int) ((exerciseBestResult.getCorrectCount() * 100f) / exerciseBestResult.getTotalCount());
        }
        resetStatusText(percentRate);
    }


    /**
     * 设置状态文字
     */
    private void resetStatusText(int percentRate) {
        // Caps the rate at 100 so neither ring nor text exceeds a full score.
        if (percentRate > 100) {
            percentRate = 100;
        }
        String sPR = String.valueOf(percentRate);
        SpannableString ss = new SpannableString(sPR + "%");
        // The span covers only the percent sign: for 85 the text is 85%, start is 2 and end 3, so
        // just % takes the h6 size.
        int start = sPR.length();
        int end = start + 1;
        ss.setSpan(new AbsoluteSizeSpan(mAccuracyTextSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Online shows the percentage at 30sp with the ring filled to match; offline shows a
        // not-connected message at 15sp and an empty ring, whatever the rate.
        if (NetStateManager.onNet()) {
            mTvAccuracy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            mTvAccuracy.setText(ss);
            mImgBgAccuracy.setPerCent(percentRate);
        } else {
            mTvAccuracy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mTvAccuracy.setText(R.string.exam_best_score_not_connected);
            mImgBgAccuracy.setPerCent(0);
        }
    }

    /**
     * 进入练习页。
     *
     * @param paperStatus 前往类型：0、开始练习；1、继续答题；2、查看详情
     */
    private void enterExercise(int paperStatus) {
        // Entry needs a network connection; without one only a toast appears.
        if (!AndroidUtil.networkStatusOK(AppContextUtil.getContext())) {
            ToastUtil.toast(R.string.ele_net_none_tip);
        } else {
            if (mExerciseInfo == null || getActivity() == null) {
                return;
            }
            // Registers this module's views for each question type on the shared factory before
            // every launch; both completion variants and brief questions use the completion view.
            QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.SINGLE_CHOICE, new EleExerciseSingleChoice());//单选
            QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.MULTIPLE_CHOICE, new EleExerciseMultipleChoice());//多选
            QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.JUDGMENT, new EleExerciseJudgment());
            QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.COMPLETION, new EleExerciseCompletion());//填空
            QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.SINGLE_CHOICE_COMPLETION, new EleExerciseCompletion());
            QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.BRIEF, new EleExerciseCompletion());

            // The shared strategy instance gets the paper status, host activity, descriptor and a
            // dialog helper keyed by train and course before the proxy is asked to launch.
            CourseStudyModule.initExerciseModule(getActivity(), EleExerciseDataViewCourseStudyStagtegyImpl.getInstance());
            CourseStudyModule.getExerciseImplProxy().setProjectType(ProjectType.EDUCATION);
            EleExerciseDataViewCourseStudyStagtegyImpl.getInstance().setPaperStatus(paperStatus);
            EleExerciseDataViewCourseStudyStagtegyImpl.getInstance().setmHermesActivity(getActivity());
            EleExerciseDataViewCourseStudyStagtegyImpl.getInstance().setmExerciseInfo(mExerciseInfo);
            EleExerciseDataViewCourseStudyStagtegyImpl.getInstance().setmDialogHelper(new EleModuleDialogHelper(mExerciseInfo.getTrainId(), mExerciseInfo.getCourseId()));

            // Mode follows paperStatus; any other value configures the module but launches
            // nothing.
            switch (paperStatus) {
                case 0:
                    CourseStudyModule.getExerciseImplProxy().startExercise(getActivity());
                    break;
                case 1:
                    CourseStudyModule.getExerciseImplProxy().continueExercise(getActivity());
                    break;
                case 2:
                    CourseStudyModule.getExerciseImplProxy().checkExercise(getActivity());
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the first start passes the standalone login and enrolment gate; restart, continue
        // and check enter directly. Each launch also logs its own analytics event.
        if (v.getId() == R.id.tv_enter) {
            if (isCanEnterExercise()) {//单独资源需已登录并已报名才可进入
                enterExercise(0);
                UmengAnalyticsUtils.eventExce(getActivity(), getString(R.string.ele_analy_exce_start));
            }
        } else if (v.getId() == R.id.tv_re_exercise) {
            enterExercise(0);
            UmengAnalyticsUtils.eventExce(getActivity(), getString(R.string.ele_analy_exce_restart));
        } else if (v.getId() == R.id.tv_continue) {
            enterExercise(1);
            UmengAnalyticsUtils.eventExce(getActivity(), getString(R.string.ele_analy_exce_go_on));
        } else if (v.getId() == R.id.tv_exercise_check) {
            enterExercise(2);
            UmengAnalyticsUtils.eventExce(getActivity(), getString(R.string.ele_analy_exce_reading_answer));
        } else if (v.getId() == R.id.img_mini_back) {//退出课程学习模块
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }else if(v.getId() == R.id.ele_img_share){//分享
            // Login is validated only when the host is a FragmentActivity; a failed check returns
            // without sharing.
            Context activity = getActivity();
            if (activity != null && activity instanceof FragmentActivity ) {
                FragmentActivity act = (FragmentActivity) activity;
                if (!LoginValidateUtil.loginValidate(act.getSupportFragmentManager())){
                    return;
                }
            }

            // mShareInfo is built only for standalone resources, where initView makes the share
            // button visible.
            EleShareManager.instance().share(getActivity(), getDataLayer(), mShareInfo);

            UmengAnalyticsUtils.eventPublicShare(getActivity());
        }
    }

    @Override
    public void onDestroy () {
        super.onDestroy();

        // Releases the share manager's context when the fragment is destroyed.
        EleShareManager.instance().clearContext();
    }
    /** 判断能否进入练习：单独资源时须先登录并报名 */
    public boolean isCanEnterExercise() {
        // Non-standalone resources always pass. For standalone ones the login check runs first and
        // short-circuits, so the enrolment check and its toast or dialog run only for a logged-in
        // user.
        if (isSingleRes && (!LoginValidateUtil.loginValidate(getActivity().getSupportFragmentManager()) || !isSignUp(true))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断是否只显示开始练习按钮
     */
    public boolean isToStartButton() {
        // Unlike the entry gate, this uses the silent login state and isSignUp(false), so it never
        // shows prompts; it runs while the layout is being chosen.
        if (isSingleRes) {//单独资源在未登录或未报名时只显示开始练习
            if (!UCManagerUtil.isUserLogin()){//未登录
                return true;
            }
            return !isSignUp(false);//未报名
        }else {
            return false;
        }
    }
    /** 判断是否已报名（岗位渠道判断是否为当前岗位）
     * @param isEnter 为 true 时给出未报名提示 */


    public boolean isSignUp(boolean isEnter) {
        // A channel whose info object is missing counts as signed up, as does any channel value
        // not listed here.
        switch (channelType) {
            case "other":
                // Public and cloud courses need an enrolment status of success_enroll; their info
                // arrives only through the enrolment-change event.
                if (mPublicCourseInfo != null && !mPublicCourseInfo.getEnrollStatus().equals("success_enroll")) {
                    if (isEnter) {
                        ToastUtil.toast(R.string.ele_public_course_unenroll_hint);
                    }
                    return false;
                }
                break;
            case "cloudcourse":

                if (mCloudCourseInfo != null && !mCloudCourseInfo.getEnrollStatus().equals("success_enroll")) {
                    if (isEnter) {
                        ToastUtil.toast(R.string.ele_public_course_unenroll_hint);
                    }
                    return false;
                }
                break;
            case "job":
                //判断是否是当前岗位
                if (jobInfo != null && (jobInfo.getCurrentJob() == null || jobInfo.getCurrentJob().getItemId() == null || jobInfo.getItemId() != Integer.parseInt(jobInfo.getCurrentJob().getItemId()))) {
                    if (isEnter) {
                        ToastUtil.toast(R.string.ele_job_current_job_different);
                    }
                    return false;
                }
                break;
            case "train":
                if (trainInfo != null) {
                    int currentStatus = trainInfo.getEnrollStatus();
                    //-1和0、1均是未报名的情况
                    if (currentStatus == -1 ||
                            currentStatus == 0 || currentStatus == 1) {
                        if (isEnter) {
                            ToastUtil.toast(R.string.ele_train_enroll_hint_choice_enroll);
                        }
                        return false;
                    } else if (currentStatus == 4) {
                        if (isEnter) {
                            ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
                                @Override
                                public DialogFragment build() {
                                    return EleCoursePickHintDialog.newInstance(trainInfo);
                                }
                            }, EleCoursePickHintDialog.class.getSimpleName());
                        }

                        return false;
                    }
                }
                break;
        }
        return true;
    }

    @ReceiveEvents(name = "event_change_course_enroll_state")
    private void onCourseRequest(Object courseInfo) {
        // Stores whichever course type the enrolment-change event carries and ignores other
        // payloads; the sticky event is cleared after handling.
        if (courseInfo instanceof ElePublicCourseInfo) {
            mPublicCourseInfo = (ElePublicCourseInfo) courseInfo;
        } else if (courseInfo instanceof EleCloudCourseInfo) {
            mCloudCourseInfo = (EleCloudCourseInfo) courseInfo;
        }
        EventBus.clearStickyEvents("event_change_course_enroll_state");
    }

    @ReceiveEvents(name = "aucUserLoginSuccess")
    private void onUserLoginSuccess() {
        // After login only the train and job channels refetch their info, which their enrolment
        // checks depend on; each refetch then reloads the last result.
        switch (channelType) {
            case "job":
                requestJobData();
                break;
            case "train":
                requestTrainData();
                break;
        }
    }

    /**
     * 获取经培数据
     */
    private void requestTrainData() {
        // Needs a target id; a failed request is ignored and leaves the current layout.
        if (!TextUtils.isEmpty(targetId)) {
            bindLifecycle(getDataLayer().getTrainService().getTrainInfo(ElearningDataModule.PLATFORM.getProjectId(), targetId)).subscribe(new Action1<TrainInfo>() {
                @Override
                public void call(TrainInfo info) {
                    trainInfo = info;
                    getExerciseLastResult();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });
        }
    }



    /**
     * 获取岗位数据
     */
    private void requestJobData() {
        // Same flow as requestTrainData using the job service; the fetched job replaces jobInfo
        // before the result is reloaded.
        if (!TextUtils.isEmpty(targetId)) {
            bindLifecycle(getDataLayer().getJobService().getProjectJob(ElearningDataModule.PLATFORM.getProjectId(), targetId, true)).subscribe(new Action1<ProjectJobInfo>() {
                @Override
                public void call(ProjectJobInfo job) {
                    jobInfo = job;
                    getExerciseLastResult();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });
        }
    }
    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Reloads the last result each time the fragment is ready to resume, so returning from an
        // exercise refreshes the layout.
        getExerciseLastResult();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Cleared before the super call so a pending delayed close posts no event.
        isAttach=false;
        super.onDetach();
    }
}
