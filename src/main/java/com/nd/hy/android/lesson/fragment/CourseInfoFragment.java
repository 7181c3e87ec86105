/*
 * Shows the course introduction tab for one course and decides which sibling course tabs are
 * shown. bindData renders a locally stored CourseVo first, and requestData fetches it from the
 * network; both go through observableCourse into refreshCourseInfo. That method fills the header
 * views and calls one show or hide helper per tab, each driven by a bizViewConfig flag and sent as
 * a string-keyed MethodBridge call. mCourseInfo and isCourseShowed are shared across these paths,
 * and two static fields publish the unlock tip and QA reply flag until onDestroy resets them.
 * Exported methods, event receivers and a live-end timer all start the same network reload.
 */
package com.nd.hy.android.lesson.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bridge.ann.ExportMethod;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.ele.evaluation.view.base.ContainerActivity;
import com.nd.hy.android.ele.evaluation.view.base.MenuFragmentTag;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.lesson.R;
import com.nd.hy.android.lesson.activity.CourseUserActivity;
import com.nd.hy.android.lesson.core.utils.CourseAnalyticsUtil;
import com.nd.hy.android.lesson.core.utils.TimeUtils;
import com.nd.hy.android.lesson.core.views.base.BaseCourseFragment;
import com.nd.hy.android.lesson.core.views.common.StudyTabItem;
import com.nd.hy.android.lesson.core.views.widget.CommonStateView;
import com.nd.hy.android.lesson.data.model.BatchResultVoBusinessCourseUserVo;
import com.nd.hy.android.lesson.data.model.CourseConfigVo;
import com.nd.hy.android.lesson.data.model.CourseResourceSerializer;
import com.nd.hy.android.lesson.data.model.CourseVo;
import com.nd.hy.android.lesson.data.model.OfflineCourseInfo;
import com.nd.hy.android.lesson.data.serializable.ModulSettingVo;
import com.nd.hy.android.lesson.data.serializable.Resource;
import com.nd.hy.android.lesson.data.store.BatchResultVoBusinessCourseUserVoStore;
import com.nd.hy.android.lesson.data.store.BusinessCourseStore;
import com.nd.hy.android.lesson.data.store.OfflineCourseStore;
import com.nd.hy.android.lesson.utils.BizViewUtil;
import com.nd.hy.android.lesson.utils.CmpLaunchUtil;
import com.nd.hy.android.lesson.utils.CourseEnrollUtil;
import com.nd.hy.android.lesson.utils.CourseInfoResolveUtil;
import com.nd.hy.android.lesson.utils.FragmentClassUtil;
import com.nd.hy.android.lesson.utils.MapPlatformUtil;
import com.nd.hy.android.lesson.utils.MethodBridgeUtil;
import com.nd.hy.android.lesson.utils.NoteUtil;
import com.nd.hy.android.lesson.utils.UCManagerUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as a CourseUnlockInfo.GoCourseListener, but goCourse only raises a restored flag; the
 * reload it asks for runs on the next onReadyResume.
 */
public class CourseInfoFragment extends BaseCourseFragment implements CourseUnlockInfo.GoCourseListener {

    private static final String TAG = "CourseInfoFragment";

    private static final String COURSE_ID = "course_id";

    @Restore(COURSE_ID)
    private String courseId;

    private CommonStateView mStateView;
    private SwipeRefreshLayout srlMainRefresh;
    private TextView mResourceCountTv;
    private LinearLayout mLlCourseResource;
    private WebView mWvCourseInfo;
    private TextView mCourseTitle;
    private LinearLayout mllRatingBar;
    private RatingBar mRatingBar;
    private TextView mRatingScore;
    private TextView mMessageCount;
    private LinearLayout mLlAccessCount;
    private TextView mAccessCount;
    private LinearLayout mLlSuitableCrowd;
    private TextView mTvSuitableCrowd;
    private LinearLayout mLlCourseAppraiseAccess;
    private LinearLayout mLlCourseAppraise;
    private FrameLayout mFlPlaceHolderOne;
    private TextView mTvRank;
    private LinearLayout mLlCourseTime;
    private TextView mTvCourseTime;
    private LinearLayout mLlCoursePlace;
    private TextView mTvCoursePlace;
    private LinearLayout mLlCourseAvaliable;
    private TextView mTvTitleCourseAvaliableTime;
    private TextView mTvCourseAvaliableTime;

    /**
     * Stays false until a course has been rendered once. While false, both cached and network
     * results are drawn and a network failure shows the fail view; once true, only network results
     * redraw the page.
     */
    private boolean isCourseShowed;

    /**
     * Static, so every instance shares it and the most recently refreshed course wins;
     * refreshCourseInfo writes it, getUnLearnTip exposes it and onDestroy resets it.
     */
    private static String sUnLearnTip = "";

    /**
     * Holds the result of CourseInfoResolveUtil.isCanLearn for the last refreshed course, is read
     * through isQaCanReply and goes back to true in onDestroy.
     */
    private static boolean sQaCanReply = true;

    /**
     * The last value observableCourse delivered. It is assigned before the null check, so it can
     * become null, and goAppraise and startCourseUserActivity test for that.
     */
    private CourseVo mCourseInfo;

    /**
     * Holds only the live-end reload timer. autoRefreshAdjacentLive clears it before adding a new
     * timer, so at most one reload is pending.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Compared with the current user id on each resume; a difference is stored and triggers the QA
     * refresh event.
     */
    @Restore
    private String mUserId = "";

    // 课程简介 Start
    private TextView mTvFold;
    /**
     * Folded height of the description WebView, in pixels; onGlobalLayout also uses it as the
     * threshold for offering the fold toggle.
     */
    private static final int INDRO_AREA_DEFAULT_HEIGHT = 500;
    /**
     * Set once, when the description WebView first measures taller than the fold threshold.
     * Nothing here resets it, so the fold check acts only once per fragment.
     */
    private boolean mNeedFold;
    /**
     * Current fold state, flipped by taps on mTvFold through setFold.
     */
    private boolean mIsFold;
    /**
     * Full measured height of the description, saved before the first fold so that unfolding can
     * restore it.
     */
    private int mIntroContentHeight;

    /**
     * Raised by goCourse and consumed in onReadyResume, which runs a network reload and lowers it
     * again.
     */
    @Restore
    private boolean isGoCourse;

    /**
     * Raised by the catalog refresh event and consumed in onReadyResume.
     */
    @Restore
    private boolean isRefreshCatalog;

    private boolean hasRequestCertificate;

    private MapScriptable[] ctfResult;

    /**
     * Holds the QA and note tab classes from their last successful show. The hide helpers return
     * early while these are null, so a hide before any show sends nothing.
     */
    private Class qaFragment;
    private Class noteFragment;

    /**
     * Collects each course subscription created by observableCourse.
     */
    private List<Subscription> mSubscriptions = new ArrayList<>();

    /**
     * 创建课程简介Tab
     */
    public static StudyTabItem createTabItem(String courseId) {
        // The tab descriptor carries the course id argument, this fragment's class and the title
        // resource.
        Bundle args = new Bundle();
        args.putSerializable(COURSE_ID, courseId);

        StudyTabItem tab = new StudyTabItem();
        tab.setArguments(args);
        tab.setFragmentClazz(CourseInfoFragment.class);
        tab.setTitleResId(R.string.e_lesson_str_course_introduce);
        return tab;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_lesson_fragment_course_info;
    }

    /**
     * Views must be found before listeners and the initial view state are applied. bindData then
     * draws cached data, and requestData(false, false) fetches from the network with isSaveDb
     * false, while the later refresh paths pass true.
     */
    @Override
    protected void onFirstCreate(Bundle savedInstanceState) {
        // Reset so that the first cached or network result is rendered.
        isCourseShowed = false;
        findView();
        initListener();
        initView();
        bindData();
        requestData(false, false);
    }

    @Override
    public void onDestroy() {
        // Cancels only the pending live-end timer; the course subscriptions in mSubscriptions are
        // not touched here.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }

        // reset the two static states
        sQaCanReply = true;
        sUnLearnTip = "";

        // Pairs with register, which runs on every onReadyResume.
        unRegister();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Registers the exported methods so that MethodBridge calls by name can reach this
        // instance.
        register();
        String changeUserId = UCManagerUtil.getUserId();
        // When a different user is signed in, the new id is stored and the QA module is told by
        // event to reload its data.
        if (!changeUserId.equals(mUserId)) {
            mUserId = changeUserId;
            EventBus.postEvent("ele_qa_login_success_and_refresh_data");
        }

        // A reload deferred by goCourse runs here as a network fetch with isSaveDb true.
        if (isGoCourse) {
            requestData(false, true);
            isGoCourse = false;
        }

        // A catalog refresh raised by the event receiver while the fragment was away is carried
        // out here, and then the flag is lowered.
        if (isRefreshCatalog) {
            refreshCatalog();
            isRefreshCatalog = false;
        }
    }

    @ReceiveEvents(name = "course_refresh_platform_catalog")
    public void courseRefreshCatalog() {
        isRefreshCatalog = true;
        EventBus.clearStickyEvents("course_refresh_platform_catalog");
    }

    private void refreshCatalog() {
        MethodBridgeUtil.refreshAfterProgress();
    }

    private void register() {
        MethodBridge.registerAnnotatedClass(this);
    }

    private void unRegister() {
        MethodBridge.unregisterAnnotatedClass(this);
    }

    private void findView() {
        srlMainRefresh = (SwipeRefreshLayout) findViewCall(R.id.srl_course_main_refresh);
        mResourceCountTv = (TextView) findViewCall(R.id.tv_course_intro_include_content);
        mLlCourseResource = (LinearLayout) findViewCall(R.id.ll_course_resource);

        mWvCourseInfo = (WebView) findViewCall(R.id.wv_course_info);
        mStateView = (CommonStateView) findViewCall(R.id.ele_view_state);
        mCourseTitle = (TextView) findViewCall(R.id.tv_course_course_title);

        mllRatingBar = (LinearLayout) findViewCall(R.id.ll_course_rating_bar);
        mRatingBar = (RatingBar) findViewCall(R.id.rb_course_rating_bar);
        mRatingScore = (TextView) findViewCall(R.id.tv_course_rating_score);
        mMessageCount = (TextView) findViewCall(R.id.tv_course_message_num);

        mLlAccessCount = (LinearLayout) findViewCall(R.id.ll_course_available_access_count);
        mAccessCount = (TextView) findViewCall(R.id.tv_course_available_access_count);

        mLlSuitableCrowd = (LinearLayout) findViewCall(R.id.ll_course_suitable_crowd);
        mTvSuitableCrowd = (TextView) findViewCall(R.id.tv_course_suitable_crowd);

        mLlCourseAppraiseAccess = (LinearLayout) findViewCall(R.id.ll_course_appraise_access);
        mLlCourseAppraise = (LinearLayout) findViewCall(R.id.ll_course_appraise);
        mFlPlaceHolderOne = (FrameLayout) findViewCall(R.id.fl_placeholder_1);
        mTvRank = (TextView) findViewCall(R.id.e_lesson_rank);
        mLlCourseTime = (LinearLayout) findViewCall(R.id.ll_course_start_time);
        mTvCourseTime = (TextView) findViewCall(R.id.tv_course_start_time);
        mLlCoursePlace = (LinearLayout) findViewCall(R.id.ll_course_place);
        mTvCoursePlace = (TextView) findViewCall(R.id.tv_course_place);

        mLlCourseAvaliable = (LinearLayout) findViewCall(R.id.ll_course_valid_time);
        mTvTitleCourseAvaliableTime = (TextView) findViewCall(R.id.tv_title_valid_time);
        mTvCourseAvaliableTime = (TextView) findViewCall(R.id.tv_course_valid_time);

        mTvFold = (TextView) findViewCall(R.id.tv_fold);
    }

    private void initListener() {
        mllRatingBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAppraise();
            }
        });
        mLlAccessCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCourseUserActivity();
            }
        });
        // Retrying from the failure view shows loading first, then runs the same network reload as
        // a pull to refresh.
        mStateView.setmLoadFailViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStateView.showLoading();
                requestData(false, true);
            }
        });
        srlMainRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(false, true);
            }
        });
        mTvRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rank page for this course's id.
                CmpLaunchUtil.cmpLaunchRank(getContext(), courseId);
            }
        });
        mTvFold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the folded height and the saved full height.
                setFold(!mIsFold);
            }
        });
    }

    private void bindData() {
        // defer builds the store query only when it is subscribed, so the user id is read at that
        // moment on the io thread.
        Observable<CourseVo> courseVoObservable = Observable.defer(new Func0<Observable<CourseVo>>() {
            @Override
            public Observable<CourseVo> call() {
                return BusinessCourseStore.get(courseId, UCManagerUtil.getUserId()).query();
            }
        });

        // isNetwork is false here, so this cached result is drawn only if nothing had been shown
        // when bindData ran, and its errors never show the fail view.
        observableCourse(courseVoObservable, false, isCourseShowed, false);
    }

    /**
     * Exported under a string name for other components; notifyCourseComponentUpdate also calls
     * this name.
     */
    @ExportMethod(name = "com.nd.hy.android.lesson.fragment.CourseInfoFragment.requestData")
    private void requestTabCourseInfo() {
        requestData(false, true);
    }

    @ExportMethod(name = "com.nd.hy.android.lesson.fragment.refreshEnrollStateChange")
    private void enrollStateChange() {
        // isEnrollChange true is passed down through refreshRoomFragment and requestOfflineCourse
        // to showScreeningsListFragment, which then also posts refreshScreenings.
        requestData(true, true);
    }

    /**
     * 刷新离线课程数据
     */
    @ExportMethod(name = "com.nd.hy.android.lesson.fragment.refreshOfflineCourse")
    private void refreshOfflineCourse() {
        // Reuses the last delivered course rather than fetching it again, with isEnrollChange true
        // so that the screenings refresh call is also sent.
        requestOfflineCourse(mCourseInfo, true);
    }

    private void initView() {
        srlMainRefresh.setColorSchemeResources(R.color.ele_lesson_refresh_color_scheme);
        mStateView.setLodingFailClickString();
        // The content stays hidden behind the state view until showContent runs after the first
        // course is drawn.
        srlMainRefresh.setVisibility(View.GONE);
        mStateView.setVisibility(View.VISIBLE);

        // The appraisal, enrolled-count and suitable-crowd sections start hidden;
        // refreshCourseInfo decides their visibility.
        mLlSuitableCrowd.setVisibility(View.GONE);
        mLlCourseAppraiseAccess.setVisibility(View.GONE);
        mLlCourseAppraise.setVisibility(View.GONE);
        mLlAccessCount.setVisibility(View.GONE);

        WebSettings settings = mWvCourseInfo.getSettings();
        // Uses single-column layout with no scrollbars, because the WebView height is set directly
        // by the fold logic.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWvCourseInfo.setHorizontalScrollBarEnabled(false);
        mWvCourseInfo.setVerticalScrollBarEnabled(false);

        // 当webview渲染完成后，再进行是否折叠的判断
        getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Runs on every global layout pass, and the mNeedFold guard makes it act only
                // once. Example: the description measures 800 px, which is above 500, so
                // mIntroContentHeight becomes 800 and the view folds to 500; tapping then toggles
                // between 500 and 800.
                if (!mNeedFold && mWvCourseInfo.getMeasuredHeight() > INDRO_AREA_DEFAULT_HEIGHT) {
                    mNeedFold = true;
                    mIntroContentHeight = mWvCourseInfo.getMeasuredHeight();
                    mTvFold.setVisibility(View.VISIBLE);
                    setFold(true);
                }
            }
        });
    }

    /**
     * Writes the shared LayoutParams object in place, so the parent's requestLayout is what
     * applies the new height.
     */
    private void setFold(boolean isFold) {
        mIsFold = isFold;
        ViewGroup.LayoutParams layoutParams = mWvCourseInfo.getLayoutParams();
        if (isFold) {
            layoutParams.height = INDRO_AREA_DEFAULT_HEIGHT;
            mTvFold.setText(R.string.e_lesson_intro_unfold);
        } else {
            layoutParams.height = mIntroContentHeight;
            mTvFold.setText(R.string.e_lesson_intro_fold);
        }
        mWvCourseInfo.getParent().requestLayout();
    }

    /**
     * Fetches on the io thread and delivers on the main thread. The isCourseShowed parameter is
     * the value captured when the call was made, while the field of the same name is written
     * inside the callback, so the render check uses the captured value.
     */
    private void observableCourse(Observable<CourseVo> obsevable, final boolean isNetwork, final boolean isCourseShowed, final boolean isEnrollChange) {
        Subscription subscription = obsevable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CourseVo>() {
                    @Override
                    public void call(CourseVo courseInfo) {

                        // Skips the result once the fragment is detached, because the views and
                        // getString calls below need an attached fragment.
                        if (isAdded()) {
                            mCourseInfo = courseInfo;

                            // The refresh spinner is stopped for every result, including null
                            // ones.
                            srlMainRefresh.setRefreshing(false);
                            if (courseInfo != null) {
                                // A network result always redraws; a cached result redraws only if
                                // nothing was shown at call time. A null course draws nothing.
                                if (isNetwork || !isCourseShowed) {
                                    showContent();
                                    refreshCourseInfo(courseInfo, isEnrollChange);
                                    // 刷新直播结束计时器
                                    refreshLiveEndCountDown(courseInfo);
                                    CourseInfoFragment.this.isCourseShowed = true;
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are logged. The fail view appears only for a network request
                        // made while nothing is on screen, so content already shown stays in
                        // place.
                        Log.w(TAG, "observableCourse error", throwable);
                        srlMainRefresh.setRefreshing(false);
                        if (isNetwork && !CourseInfoFragment.this.isCourseShowed) {
                            mStateView.showLoadFail();
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 根据服务返回的能力配置信息，刷新课程的页面展示
     * 刷新课程信息，数据在课程业务页或者缓存中有数据可以展示
     */
    private void refreshCourseInfo(CourseVo courseInfo, boolean isEnrollChange) {
        // Computes the page flags from the course, then refreshes the header for the business
        // type, each sibling tab, the unlock state, the QA tab, the appraisal row, the description
        // and the lecturers. Auto-enrollment runs last.
        List<ModulSettingVo> modulSettings = courseInfo.getModulSettingVos();

        boolean isShowAppraise = BizViewUtil.evaluateEnabled(courseInfo.getBizViewConfig());
        boolean isShowAvailable = MapPlatformUtil.isEnabled(modulSettings, "classmate");
        boolean isAccessed = courseInfo.getIsAccessed();

        String businessType = courseInfo.getBusinessType();

        // teaching_course, live_course and exercise_course share the common header, offline_course
        // gets date and place, and any other type leaves these rows as they were. A null business
        // type makes a String switch throw NullPointerException.
        switch (businessType) {
            case "teaching_course":
            case "live_course":
            case "exercise_course":
                showCommonInfo(courseInfo);
                break;
            case "offline_course":
                showOffLineInfo(courseInfo);
                break;
            default:
                break;
        }

        // 刷新目录
        refreshChapterFragment(courseInfo);

        // 刷新知识
        refreshKnowledgeFragment(courseInfo);

        // 刷新课程考试
        refreshExamFragment(courseInfo);

        // 刷新笔记　
        refreshNoteFragment(courseInfo);

        // 刷新PK
        refreshPKFragment(courseInfo);

        // 排名
        refreshRank(courseInfo);

        // 处理未解锁的状态
        int statusCode = courseInfo.getStatusCode();
        String courseId = courseInfo.getBusinessCourseId();
        // The tip is derived from the business course id, the access flag and the status code. It
        // and the reply flag are stored before refreshQaFragment runs.
        String unLearnTip = CourseEnrollUtil.getUnLearnTip(courseId, isAccessed, statusCode);
        sUnLearnTip = unLearnTip;
        sQaCanReply = CourseInfoResolveUtil.isCanLearn(courseInfo);

        // 刷新QA
        refreshQaFragment(courseInfo);

        // 评价和学院学员
        isShowAppraiseShowAvailable(isShowAppraise, isShowAvailable, courseInfo);

        // 刷新证书
        refreshCtfFragment(courseInfo);

        // 刷新闯关
        refreshBarrierFragment(courseInfo);

        // 刷新直播间
        refreshRoomFragment(courseInfo, isEnrollChange);

        // 刷新测试报告
        refreshExerciseReportFragment(courseInfo);

        // The same can-learn result is pushed into the evaluation config here and again in
        // goAppraise.
        EleEvaluationConfig.getInstance().setCanUserEvaluate(CourseInfoResolveUtil.isCanLearn(courseInfo));

        // Posted as sticky, so receivers registered after this point still get the evaluation
        // refresh.
        EventBus.postEventSticky("ele_evaluation_login_success_and_refresh_data");

        // 刷新标题等上层信息
        String courseTitle = courseInfo.getTitle();
        String userSuit = courseInfo.getUserSuit();

        String description = courseInfo.getDescription();
        mCourseTitle.setText(courseTitle);
        // Loading new HTML changes the WebView height, which the layout listener in initView then
        // checks against the fold threshold.
        setWvCourseInfo(description);
        // The suitable-crowd row appears only when the text is non-empty.
        if (TextUtils.isEmpty(userSuit)) {
            mLlSuitableCrowd.setVisibility(View.GONE);
        } else {
            mLlSuitableCrowd.setVisibility(View.VISIBLE);
            mTvSuitableCrowd.setText(userSuit);
        }

        refreshLecturerList();

        // 报名课程
        if (isNeedAutoAccess()) {
            // Auto-enrolls when status code is 10 and the user has no access. isNeedAutoAccess
            // reads mCourseInfo, which observableCourse set to this same course just before.
            requestAccess();
        }
    }

    private void refreshExerciseReportFragment(CourseVo courseVo) {
        // The exercise report tab follows its bizViewConfig flag alone.
        if (BizViewUtil.exerciseReportEnabled(courseVo.getBizViewConfig())) {
            showExerciseReportFragment();
        } else {
            hideExerciseReportFragment();
        }
    }

    private void refreshRoomFragment(CourseVo courseInfo, boolean isEnrollChange) {
        boolean enableRoom = BizViewUtil.roomEnabled(courseInfo.getBizViewConfig());
        boolean isAccessed = courseInfo.getIsAccessed();
        // The screenings tab is filled only after an offline-course fetch, and only for an
        // accessed course with the room flag on; otherwise it is hidden at once.
        if (isAccessed && enableRoom) {
            requestOfflineCourse(courseInfo, isEnrollChange);
        } else {
            hideScreeningsListFragment();
        }
    }

    private void refreshBarrierFragment(CourseVo courseInfo) {
        // The barrier tab follows the level-game flag.
        if (BizViewUtil.levelGameEnabled(courseInfo.getBizViewConfig())) {
            showBarrierFragment(courseInfo);
        } else {
            hideBarrierFragment();
        }
    }

    private void refreshChapterFragment(CourseVo courseInfo) {
        // exercise_course swaps the generic catalog tab for the exercise catalog. Each branch
        // hides the other variant, so at most one catalog tab is shown, and both are hidden when
        // the flag is off.
        if (BizViewUtil.catalogueEnabled(courseInfo.getBizViewConfig())) {
            if (courseInfo.getBusinessType().equals("exercise_course")) {
                hideChapterFragment();
                showExerciseCatalogFragment();
            } else {
                showChapterFragment();
                hideExerciseCatalogFragment();
            }
        } else {
            hideChapterFragment();
            hideExerciseCatalogFragment();
        }
    }

    private void refreshKnowledgeFragment(CourseVo courseVo) {
        // Same swap as the catalog: exercise courses get the exercise knowledge tab and others the
        // generic one, and both are hidden when the flag is off.
        if (BizViewUtil.knowledgeMapEnabled(courseVo.getBizViewConfig())) {
            if (courseVo.getBusinessType().equals("exercise_course")) {
                hideKnowledgeFragment();
                showExerciseKnowledgeFragment();
            } else {
                showKnowledgeFragment();
                hideExerciseKnowledgeFragment();
            }
        } else {
            hideKnowledgeFragment();
            hideExerciseKnowledgeFragment();
        }
    }

    private void refreshExamFragment(CourseVo courseVo) {
        if (BizViewUtil.examEnabled(courseVo.getBizViewConfig())) {
            showExamFragment();
            // After showing the exam tab, the exam count from the same config is sent to it
            // through refreshTabCount, keyed by CourseExamFragment.class.
            MethodBridge.call("com.nd.hy.android.platform.course.refreshTabCount", CourseExamFragment.class, BizViewUtil.getExamCount(courseVo.getBizViewConfig()));
        } else {
            hideExamFragment();
        }
    }

    private void refreshNoteFragment(CourseVo courseVo) {
        // The note tab follows the note flag; showing it also resolves and stores the note class.
        if (BizViewUtil.noteEnabled(courseVo.getBizViewConfig())) {
            showNoteFragment(courseVo);
        } else {
            hideNoteFragment();
        }
    }

    private void refreshQaFragment(CourseVo courseVo) {
        // The QA tab follows the faq flag.
        if (BizViewUtil.faqEnabled(courseVo.getBizViewConfig())) {
            showQaFragment(courseVo);
        } else {
            hideQaFragment();
        }

    }

    private void refreshPKFragment(CourseVo courseVo) {
        // PK needs status code 10 in addition to its flag.
        if (courseVo.getStatusCode() == 10 && BizViewUtil.pkEnabled(courseVo.getBizViewConfig())) {
            showPKFragment();
        } else {
            hidePKFragment();
        }
    }

    private void refreshRank(CourseVo courseVo) {
        // Rank is a plain view in this page, not a tab, so only its visibility changes.
        if (BizViewUtil.rankEnabled(courseVo.getBizViewConfig())) {
            showRank();
        } else {
            hideRank();
        }
    }

    private void refreshCtfFragment(CourseVo courseVo) {
        // The certificate tab follows the certificate flag.
        if (BizViewUtil.certEnabled(courseVo.getBizViewConfig())) {//教务证书开关
            showCtfFragment();
        } else {
            hideCtfFragment();
        }
    }

    /**
     * 离线数据
     */
    private void requestOfflineCourse(final CourseVo courseInfo, final boolean isEnrollChange) {
        // This fetch goes to the network only and is not added to mSubscriptions. A null result
        // leaves the tab as it was, and errors are only logged.
        String offlineCourseId = courseInfo.getBusinessCourseId();
        OfflineCourseStore.get(offlineCourseId).network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OfflineCourseInfo>() {
                    @Override
                    public void call(OfflineCourseInfo offlineCourseInfo) {
                        if (offlineCourseInfo != null) {
                            showScreeningsListFragment(courseInfo, offlineCourseInfo, isEnrollChange);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.w(TAG, "requestOfflineCourse error", throwable);
                    }
                });
    }

    /**
     * 显示测试报告
     */
    private void showExerciseReportFragment() {
        Bundle bundle = new Bundle();
        // Show and hide both send the course id under course_id, keyed by the report container
        // class.
        bundle.putString("course_id", courseId);
        MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", ExerciseReportContainerFragment.class, bundle);
    }

    private void hideExerciseReportFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("course_id", courseId);
        MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", ExerciseReportContainerFragment.class, bundle);
    }

    private void hideCtfFragment() {
        // The certificate tab class is found at runtime: a synchronous app event returns its name,
        // which Class.forName loads. A missing class is only printed, so no hide call is sent.
        MapScriptable[] classScrip = AppFactory.instance().getIApfEvent().triggerEventSync(getContext(), "EVENT_REQUEST_NEW_CTF_CLASS", null);
        if (classScrip != null && classScrip[0].get("CLASS_NAME") != null) {
            Class<Fragment> fragmentClass;
            try {
                fragmentClass = (Class<Fragment>) Class.forName((String) classScrip[0].get("CLASS_NAME"));
                MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", fragmentClass);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void showCtfFragment() {
        Bundle bundle = new Bundle();
        // The certificate tab takes the course id under object_id, unlike the other tabs, which
        // use course_id.
        bundle.putString("object_id", courseId);
        MapScriptable[] classScrip = AppFactory.instance().getIApfEvent().triggerEventSync(getContext(), "EVENT_REQUEST_NEW_CTF_CLASS", null);
        if (classScrip != null && classScrip[0].get("CLASS_NAME") != null) {
            Class<Fragment> fragmentClass;
            try {
                fragmentClass = (Class<Fragment>) Class.forName((String) classScrip[0].get("CLASS_NAME"));
                MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", fragmentClass, bundle);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 展示没有解锁的课程信息
     *
     * @param courseInfo entity info
     */
    private void showUnLearnInfo(CourseVo courseInfo) {
        // Shows the enrollment window. Visibility depends only on the start time: if the start is
        // set and the end is empty, the row still appears with an empty second date.
        String enrollStartTime = "";
        String enrollEndTime = "";

        // 报名有效时间
        if (!TextUtils.isEmpty(courseInfo.getRegistStartTime()))
            enrollStartTime = TimeUtils.getDateWholeStr(TimeUtils.isoToDate(courseInfo.getRegistStartTime()));
        if (!TextUtils.isEmpty(courseInfo.getRegistEndTime()))
            enrollEndTime = TimeUtils.getDateWholeStr(TimeUtils.isoToDate(courseInfo.getRegistEndTime()));

        if (TextUtils.isEmpty(enrollStartTime)) {
            mLlCourseAvaliable.setVisibility(View.GONE);
        } else {
            mLlCourseAvaliable.setVisibility(View.VISIBLE);
            mTvTitleCourseAvaliableTime.setText(getString(R.string.ele_lesson_enroll_avaliable_time));
            mTvCourseAvaliableTime.setText(getString(R.string.ele_lesson_course_time, enrollStartTime, enrollEndTime));
        }
    }

    /**
     * 显示学习有效时间
     *
     * @param courseInfo entity info
     */
    private void showCanLearnInfo(CourseVo courseInfo) {
        // Same rule as showUnLearnInfo, but it uses the course study times and the
        // learning-validity title.
        String courseStartTime = "";
        String courseEndTime = "";

        if (!TextUtils.isEmpty(courseInfo.getCourseStartTime()))
            courseStartTime = TimeUtils.getDateWholeStr(TimeUtils.isoToDate(courseInfo.getCourseStartTime()));
        if (!TextUtils.isEmpty(courseInfo.getCourseEndTime()))
            courseEndTime = TimeUtils.getDateWholeStr(TimeUtils.isoToDate(courseInfo.getCourseEndTime()));

        if (TextUtils.isEmpty(courseStartTime)) {
            mLlCourseAvaliable.setVisibility(View.GONE);
        } else {
            mLlCourseAvaliable.setVisibility(View.VISIBLE);
            mTvTitleCourseAvaliableTime.setText(getString(R.string.ele_lesson_learning_avaliable_time));
            mTvCourseAvaliableTime.setText(getString(R.string.ele_lesson_course_time, courseStartTime, courseEndTime));
        }
    }

    /**
     * 加载课程描述
     *
     * @param description 描述
     */
    private void setWvCourseInfo(String description) {
        // An empty or null description is replaced by a placeholder string, so the WebView always
        // gets some text.
        if (TextUtils.isEmpty(description)) {
            setWebViewText(mWvCourseInfo, getString(R.string.e_lesson_description_empty));
        } else {
            setWebViewText(mWvCourseInfo, description);
        }
    }

    private void setWebViewText(WebView webView, String text) {
        // The MIME string carries the UTF-8 charset, and the encoding argument is left null.
        webView.loadData(text, "text/html; charset=UTF-8", null);
    }

    private void showPKFragment() {
        Bundle bundle = new Bundle();
        // PK is shown with an empty bundle, with no course id.
        MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", CoursePKFragment.class, bundle);
    }

    private void hidePKFragment() {
        MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", CoursePKFragment.class);
    }

    private void showRank() {
        mTvRank.setVisibility(View.VISIBLE);
    }

    private void hideRank() {
        mTvRank.setVisibility(View.GONE);
    }

    // 显示笔记的Tab
    private void showNoteFragment(CourseVo courseInfo){
        // The note tab class is named by a synchronous app event called with the application
        // context.
        MapScriptable[] mapScriptables = AppFactory.instance().getIApfEvent().triggerEventSync(AppContextUtils.getContext(), "event_request_new_note_class", null);

        // If there is no result, an empty result or no class name, the method logs and returns
        // without any tab call, and noteFragment keeps its earlier value.
        if (mapScriptables == null || mapScriptables.length == 0 || mapScriptables[0].get("class_name") == null) {
            Log.d(TAG,"get note class fail");
            return;
        }
        String s = (String) mapScriptables[0].get("class_name");
        Class<Fragment> fragmentClass;
        try {
            fragmentClass = (Class<Fragment>) Class.forName(s);
            // Stored before the show call, so hideNoteFragment can later hide this same class.
            noteFragment = fragmentClass;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }

        Bundle notesBundle = new Bundle();
        // The target id is built by NoteUtil from a COURSE target and the course id.
        notesBundle.putString("target_id", NoteUtil.formatTagetId(new NoteUtil.Target(NoteUtil.TargetType.COURSE, null), courseId));
        // Marked as studied when progress status is anything other than 0.
        notesBundle.putBoolean("course_study_yet", courseInfo.getProgressStatus() != 0);
        notesBundle.putString("biz_url", NoteUtil.getBizUrl());
        notesBundle.putString("APIVersion", "v2");
        notesBundle.putString("course_all_note_title", courseInfo.getTitle());

        MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", fragmentClass, notesBundle);
    }

    private void hideNoteFragment(){
        if(noteFragment == null){
            return;
        }
        MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", noteFragment);
    }

    /**
     * 课程信息刷新
     */
    private void showCommonInfo(CourseVo courseInfo) {

        // Shows the resource summary and hides the offline date and place rows. The validity row
        // shows the learning window when canLearn passes, otherwise the enrollment window.
        mLlCourseResource.setVisibility(View.VISIBLE);
        mResourceCountTv.setText(buildCourseLearnContent(courseInfo));
        mLlCourseTime.setVisibility(View.GONE);
        mLlCoursePlace.setVisibility(View.GONE);

        // 可以解锁 无法解锁
        if (canLearn(courseInfo)) {
            showCanLearnInfo(courseInfo);
        } else {
            showUnLearnInfo(courseInfo);
        }
    }

    /**
     * 展示离线课程的基本信息
     */
    private void showOffLineInfo(CourseVo courseInfo) {
        // Resource and validity rows are hidden. The dates come from the course config study
        // times, and a missing config or empty start time gives the undetermined text, even if an
        // end time is present.
        mLlCourseResource.setVisibility(View.GONE);
        mLlCourseAvaliable.setVisibility(View.GONE);

        String startTime = "";
        String endTime = "";

        CourseConfigVo courseConfigVo = courseInfo.getCourseConfigVo();
        if (courseConfigVo != null) {
            if (!TextUtils.isEmpty(courseConfigVo.getStudyStartTime())) {
                startTime = TimeUtils.getDateWholeStr(TimeUtils.isoToDate(courseConfigVo.getStudyStartTime()));
            }

            if (!TextUtils.isEmpty(courseConfigVo.getStudyEndTime())) {
                endTime = TimeUtils.getDateWholeStr(TimeUtils.isoToDate(courseConfigVo.getStudyEndTime()));
            }
        }

        if (TextUtils.isEmpty(startTime)) {
            mTvCourseTime.setText(getString(R.string.ele_lesson_course_time_undetermined));
        } else {
            mTvCourseTime.setText(getString(R.string.ele_lesson_course_time, startTime, endTime));
        }

        mLlCoursePlace.setVisibility(View.VISIBLE);
        String coursePlace = courseInfo.getCourseArea();
        // An empty area falls back to the undetermined-place string.
        mTvCoursePlace.setText(TextUtils.isEmpty(coursePlace) ? getString(R.string.ele_lesson_course_place_undetermined) : coursePlace);
    }

    /**
     * 创建练习册config目录
     **/
    private void showExerciseCatalogFragment() {
        // The exercise catalog class comes from FragmentClassUtil; when it is null, no show call
        // is sent.
        Class<Fragment> fragmentClass = FragmentClassUtil.getExerciseCatalogFragmentClass();
        if (fragmentClass != null) {
            Bundle bundle = new Bundle();
            bundle.putString("course_id", courseId);
            MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", fragmentClass, bundle);
        }
    }

    /**
     * 知识图谱
     **/
    private void showExerciseKnowledgeFragment() {
        // Same null-guarded lookup as the exercise catalog, for the exercise knowledge map class.
        Class<Fragment> fragmentClass = FragmentClassUtil.getExerciseKnowledgeFragmentClass();
        if (fragmentClass != null) {
            Bundle bundle = new Bundle();
            bundle.putString("course_id", courseId);
            MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", fragmentClass, bundle);
        }
    }

    /**
     * 隐藏练习册config目录
     **/
    private void hideExerciseCatalogFragment() {
        // The hide side uses the same null-guarded lookup as the show side.
        Class<Fragment> fragmentClass = FragmentClassUtil.getExerciseCatalogFragmentClass();
        if (fragmentClass != null) {
            MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", fragmentClass);
        }
    }

    /**
     * 知识图谱
     **/
    private void hideExerciseKnowledgeFragment() {
        Class<Fragment> fragmentClass = FragmentClassUtil.getExerciseKnowledgeFragmentClass();
        if (fragmentClass != null) {
            MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", fragmentClass);
        }
    }

    /**
     * 创建知识图谱
     */
    private void showKnowledgeFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("course_id", courseId);
        // Show and hide are keyed by CourseKnowledgeFragment.class; only the show call carries the
        // course id.
        MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", CourseKnowledgeFragment.class, bundle);
    }

    /**
     * 隐藏知识图谱
     */
    private void hideKnowledgeFragment() {
        MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", CourseKnowledgeFragment.class);
    }

    /**
     * 创建config目录
     */
    private void showChapterFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("course_id", courseId);
        // The generic catalog tab is keyed by CourseChapterFragment.class.
        MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", CourseChapterFragment.class, bundle);
    }

    /**
     * 隐藏config目录
     */
    private void hideChapterFragment() {
        MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", CourseChapterFragment.class);
    }

    /**
     * 创建课程考试
     */
    private void showExamFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("course_id", courseId);
        // The exam tab is keyed by CourseExamFragment.class, the same key refreshExamFragment uses
        // for the count update.
        MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", CourseExamFragment.class, bundle);
    }

    /**
     * 隐藏课程考试
     */
    private void hideExamFragment() {
        MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", CourseExamFragment.class);
    }

    /**
     * 展示闯关
     */
    private void showBarrierFragment(CourseVo courseInfo) {
        // The barrier tab gets the business course id, the progress percent and list type 0. Here
        // the event's CLASS_NAME value is cast directly as a Class object, whereas the certificate
        // path loads it by name.
        Bundle bundle = new Bundle();
        bundle.putString("business_course_id", courseId);
        bundle.putInt("user_study_progress", courseInfo.getProgressPercent());
        bundle.putInt("barrier_list_type", 0);
        MapScriptable[] classScrip = AppFactory.instance().getIApfEvent().triggerEventSync(getContext(), "ele_bar_request_class", null);
        if (classScrip != null && classScrip[0].get("CLASS_NAME") != null) {
            Class<Fragment> fragmentClass = (Class) classScrip[0].get("CLASS_NAME");
            MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", fragmentClass, bundle);
        }
    }

    /**
     * 隐藏闯关
     */
    private void hideBarrierFragment() {
        // Uses the same event lookup as showBarrierFragment to hide the matching class.
        MapScriptable[] classScrip = AppFactory.instance().getIApfEvent().triggerEventSync(getContext(), "ele_bar_request_class", null);
        if (classScrip != null && classScrip[0].get("CLASS_NAME") != null) {
            Class<Fragment> fragmentClass = (Class) classScrip[0].get("CLASS_NAME");
            MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", fragmentClass);
        }
    }

    /**
     * 展示场次列表
     */
    private void showScreeningsListFragment(CourseVo courseInfo, OfflineCourseInfo offlineCourseInfo, boolean isEnrollChange) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course_info", courseInfo);
        bundle.putSerializable("offline_course_info", offlineCourseInfo);

        // On an enrollment change, refreshScreenings receives the same bundle before the tab is
        // shown.
        if (isEnrollChange) {
            MethodBridge.call("com.nd.hy.android.lesson.fragment.refreshScreenings", bundle);
        }
        MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", ScreeningsListFragment.class, bundle);
    }

    /**
     * 隐藏场次列表
     */
    private void hideScreeningsListFragment() {
        // The screenings tab is keyed by ScreeningsListFragment.class.
        MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", ScreeningsListFragment.class);
    }

    /**
     * 评价和学员
     */
    private void isShowAppraiseShowAvailable(boolean isShowAppraise, boolean isShowAvailable, CourseVo courseInfo) {

        // The outer row is hidden only when both parts are off, and each inner row then follows
        // its own flag. Example: appraise on and classmate off gives a visible row whose rating
        // shows, say, 4.5 stars with the text "4.5", while the enrolled-count row is gone.
        if (!isShowAppraise && !isShowAvailable) {
            mLlCourseAppraiseAccess.setVisibility(View.GONE);
        } else {
            mLlCourseAppraiseAccess.setVisibility(View.VISIBLE);

            if (isShowAppraise) {
                mLlCourseAppraise.setVisibility(View.VISIBLE);
                float avgStar = courseInfo.getAppraiseAvgStar();
                int totalNumber = courseInfo.getAppraiseTotalNumber();
                mRatingBar.setRating(avgStar);
                mRatingScore.setText(String.valueOf(avgStar));
                mMessageCount.setText(String.valueOf(totalNumber));
            } else {
                mLlCourseAppraise.setVisibility(View.GONE);
            }

            if (isShowAvailable) {
                mLlAccessCount.setVisibility(View.VISIBLE);
                int accessCount = courseInfo.getAvailableAccessCount();
                mAccessCount.setText(String.valueOf(accessCount));
            } else {
                mLlAccessCount.setVisibility(View.GONE);
            }
        }
    }

    private void showQaFragment(CourseVo courseInfo) {
        // QA resolves its class name under the key className, unlike the note and certificate
        // paths. qaFragment is replaced only when loading succeeds, so after a failed lookup the
        // previous class, if any, is still shown.
        MapScriptable[] mapScriptables = AppFactory.instance().getIApfEvent().triggerEventSync(AppContextUtils.getContext(), "ele_qa_get_qa_main_fragment", null);
        if (mapScriptables != null) {
            String s = (String) mapScriptables[0].get("className");
            try {
                qaFragment = Class.forName(s);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            if (qaFragment != null) {
                Bundle bundle = new Bundle();
                bundle.putString("target_id", courseId);
                bundle.putString("course_name", courseInfo.getTitle());
                bundle.putString("custom_id", courseId);
                bundle.putString("custom_type", "businesscourse_2");
                bundle.putString("context_id", courseInfo.getContextId());
                bundle.putSerializable("course_info_map", null);
                bundle.putBoolean("is_from_course", true);
                MethodBridge.call("com.nd.hy.android.platform.course.ShowTabFragment", qaFragment, bundle);
            }
        }
    }

    private void hideQaFragment() {
        if (qaFragment == null) {
            return;
        }
        MethodBridge.call("com.nd.hy.android.platform.course.HideTabFragment", qaFragment);
    }

    /**
     * True only for a non-null course with status code 10 that the user has access to.
     */
    private boolean canLearn(CourseVo courseInfo) {
        return courseInfo != null && courseInfo.getStatusCode() == 10 && courseInfo.getIsAccessed();
    }

    /**
     * Reads mCourseInfo, not a parameter, so it reflects the last course delivered.
     */
    private boolean isNeedAutoAccess() {
        return mCourseInfo.getStatusCode() == 10 && !mCourseInfo.getIsAccessed();
    }

    /**
     * Enrolls the current user by sending a one-element user list for this course. On success, the
     * returned list is not inspected and MethodBridgeUtil.refreshEnroll is called; on failure the
     * error is only logged.
     */
    private void requestAccess() {
        Log.d(TAG, "自动报名 -->");
        String userId = UCManagerUtil.getUserId();
        ArrayList<String> list = new ArrayList<>();
        list.add(userId);
        BatchResultVoBusinessCourseUserVoStore.get(courseId, userId, list)
                .network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<BatchResultVoBusinessCourseUserVo>>() {
                    @Override
                    public void call(List<BatchResultVoBusinessCourseUserVo> s) {
                        Log.d(TAG, "自动报名成功");
                        // 刷新报名
                        MethodBridgeUtil.refreshEnroll();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.w(TAG, "requestAccess error", throwable);
                    }
                });
    }

    /**
     * Reveals the swipe container that initView hid and switches the state view to content.
     */
    private void showContent() {
        srlMainRefresh.setVisibility(View.VISIBLE);
        mStateView.showContent();
    }

    /**
     * 拼接课程包含的视频、文档、练习数量
     */
    private String buildCourseLearnContent(CourseVo courseInfo) {
        // Each non-zero count appends its formatted string, and the final character of the joined
        // text is removed. Example: 3 videos, 0 documents and 2 exercises give two segments minus
        // one trailing character. When all counts are zero, the no-resource string is used, so
        // deleteCharAt never runs on an empty builder.
        int videoCount = courseInfo.getVideoCount();
        int documentCount = courseInfo.getDocumentCount();
        int exerciseCount = courseInfo.getExerciseCount();

        StringBuilder sb = new StringBuilder();
        String string;
        if (videoCount == 0 && documentCount == 0 && exerciseCount == 0) {
            string = getString(R.string.e_lesson_public_course_no_resource);
        } else {
            if (videoCount != 0) {
                sb.append(String.format(getString(R.string.e_lesson_intro_include_learn_video), videoCount));
            }
            if (documentCount != 0) {
                sb.append(String.format(getString(R.string.e_lesson_intro_include_learn_doc), documentCount));
            }
            if (exerciseCount != 0) {
                sb.append(String.format(getString(R.string.e_lesson_intro_include_learn_exercise), exerciseCount));
            }
            sb.deleteCharAt(sb.length() - 1);
            string = sb.toString();
        }
        return string;
    }

    /**
     * 组件化引用讲师列表
     */
    private void refreshLecturerList() {
        // The lecturer component is requested with a synchronous app event on the io thread, using
        // the course id and title read from mCourseInfo. The returned view is attached on the main
        // thread.
        Observable.create(new Observable.OnSubscribe<MapScriptable[]>() {
            @Override
            public void call(Subscriber<? super MapScriptable[]> subscriber) {
                MapScriptable<String, Object> params = new MapScriptable<>();
                params.put("courseId", courseId);
                params.put("courseName", mCourseInfo.getTitle());

                MapScriptable[] result = AppFactory.instance().getIApfEvent().triggerEventSync(AppContextUtil.getContext(), "onGetLectureListView2", params);

                subscriber.onNext(result);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MapScriptable[]>() {
                    @Override
                    public void call(MapScriptable[] mapScriptables) {
                        // The returned view is tagged "lecturer". If a child with that tag exists,
                        // it is replaced at the same index; otherwise the view is appended. Either
                        // way the placeholder gets an 18 dp top padding.
                        if (mapScriptables != null && mapScriptables[0].get("lecturersView") != null) {
                            View view = (View) mapScriptables[0].get("lecturersView");
                            view.setBackgroundColor(AppContextUtil.getContext().getResources().getColor(android.R.color.transparent));
                            view.setTag("lecturer");

                            boolean found = false;
                            // 如果已经添加到视图中，直接刷新数据
                            if (mFlPlaceHolderOne.getChildCount() > 0) {
                                for (int i = 0; i < mFlPlaceHolderOne.getChildCount(); i++) {
                                    if (mFlPlaceHolderOne.getChildAt(i).getTag().equals("lecturer")) {
                                        mFlPlaceHolderOne.removeViewAt(i);
                                        mFlPlaceHolderOne.addView(view, i);
                                        mFlPlaceHolderOne.setPadding(0, ResourceUtils.dpToPx(AppContextUtil.getContext(), 18), 0, 0);
                                        found = true;
                                        break;
                                    }
                                }
                            }

                            if (!found) {
                                mFlPlaceHolderOne.addView(view);
                                mFlPlaceHolderOne.setPadding(0, ResourceUtils.dpToPx(AppContextUtil.getContext(), 18), 0, 0);
                            }

                        } else {
                            // 无讲师时移除旧数据
                            mFlPlaceHolderOne.removeAllViews();
                            mFlPlaceHolderOne.setPadding(0, 0, 0, 0);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.w(TAG, "refreshLecturerList error", throwable);
                    }
                });
    }

    private void goAppraise() {
        // Records the analytics event, then opens the evaluation page with the business course id
        // as both target and custom id, after refreshing the can-evaluate flag from the current
        // course.
        if (mCourseInfo != null) {

            CourseAnalyticsUtil.ele2CourseEvacheck();

            String courseId = mCourseInfo.getBusinessCourseId();

            Bundle bundle = new Bundle();
            bundle.putString("target_id", courseId);
            bundle.putString("custom_id", courseId);
            bundle.putString("custom_type", "businesscourse_2");
            EleEvaluationConfig.getInstance().setCanUserEvaluate(CourseInfoResolveUtil.isCanLearn(mCourseInfo));

            ContainerActivity.start(getActivity(), MenuFragmentTag.EvaluationFragment, bundle);
        }
    }

    /**
     * 跳转到课程学员页面
     */
    private void startCourseUserActivity() {
        // Opens the enrolled-users screen for the business course id; it does nothing until a
        // course has been delivered.
        if(mCourseInfo != null) {
            String courseId = mCourseInfo.getBusinessCourseId();
            Context context = getActivity();
            Intent intent = new Intent(context, CourseUserActivity.class);
            intent.putExtra("course_id", courseId);
            context.startActivity(intent);
        }
    }

    /**
     * 课程信息是否已展示
     */
    public boolean isCourseShowed() {
        // Lets the host check whether any course data has been drawn yet.
        return isCourseShowed;
    }

    @ReceiveEvents(name = "ele_qa_event_refresh_qa_list")
    private void refreshQaList() {
        // Clears the sticky event so it is handled once, then asks MethodBridgeUtil to refresh
        // course info.
        EventBus.clearStickyEvents("ele_qa_event_refresh_qa_list");
        MethodBridgeUtil.refreshCourseInfo();
    }

    @ReceiveEvents(name = "notify_course_component_update")
    private void notifyCourseComponentUpdate() {
        // Goes through the exported requestData name rather than calling requestTabCourseInfo
        // directly.
        MethodBridge.call("com.nd.hy.android.lesson.fragment.CourseInfoFragment.requestData");
    }

    @Override
    public void goCourse() {
        // Only records the request; onReadyResume performs the network reload.
        isGoCourse = true;
    }

    /**
     * 刷新直播结束计时器
     */
    private void refreshLiveEndCountDown(CourseVo courseVo){
        // The delay is the live end time minus now. Example: an end time 90,000 ms away schedules
        // a reload in 90,000 ms. Nothing is scheduled when there is no adjacent live or no
        // resource.
        if(courseVo != null){
            CourseResourceSerializer courseResource = courseVo.getAdjacentLive();
            if(courseResource != null){
                Resource resource = courseResource.getResourceData();
                if(resource != null){
                    String endTime = resource.getLiveEndTime();
                    long endTimeLong = TimeUtils.isoToDate(endTime).getTime();
                    autoRefreshAdjacentLive(endTimeLong - System.currentTimeMillis());
                }
            }
        }
    }

    private void autoRefreshAdjacentLive(long time){
        // A negative delay cancels any pending timer. A delay of zero or more replaces the pending
        // timer, so only the latest live end is tracked.
        if(time < 0){
            mCompositeSubscription.clear();
        }else{
            mCompositeSubscription.clear();
            Subscription subscription = Observable.just(true)
                    .delay(time,TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            // When the timer fires, it reloads from the network with isSaveDb
                            // true, then clears itself from the composite.
                            requestData(false, true);
                            mCompositeSubscription.clear();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Log.w(TAG, "autoRefreshAdjacentLive error", throwable);
                        }
                    });
            mCompositeSubscription.add(subscription);
        }
    }

    private void requestData(boolean isEnrollChange, boolean isSaveDb){
        // Every caller gets isNetwork true, passes the current isCourseShowed snapshot and
        // forwards isEnrollChange to both the store and the render path.
        observableCourse(
                BusinessCourseStore.get(
                        courseId,
                        UCManagerUtil.getUserId(),
                        isEnrollChange,
                        isSaveDb)
                        .network(),
                true,
                isCourseShowed,
                isEnrollChange);
    }

    /**
     * Returns the value from the latest refresh in any instance, or true after onDestroy.
     */
    public static boolean isQaCanReply(){
        return sQaCanReply;
    }

    /**
     * Returns the tip from the latest refresh in any instance, or the empty string after
     * onDestroy.
     */
    public static String getUnLearnTip(){
        return sUnLearnTip;
    }
}
