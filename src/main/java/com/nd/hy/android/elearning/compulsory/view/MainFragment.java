/*
 * Shows the compulsory-learning home screen: a study-statistics line, an auto-rolling banner pager
 * of recommendations, a retry/loading panel and a four-tab pager of task lists. afterCreate builds
 * the views, then starts database loaders and remote requests; the banner items and the statistics
 * reach the screen only through the loaders' IUpdateListener callbacks, while the remote banner
 * call reports an item count and failures. Banner rolling is shared between a single-thread
 * scheduled executor, which advances mCurrentItem, and AddAliasHandler, which moves the pager on
 * the thread that created it. startRoll and stopRoll follow onResume and onPause, and onDestroy
 * shuts the executor down. EventBus events trigger refreshes and the first tab's red dot.
 */
package com.nd.hy.android.elearning.compulsory.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.excption.BizException;
import com.nd.hy.android.elearning.compulsory.data.model.RecommendsBannerItem;
import com.nd.hy.android.elearning.compulsory.data.model.StudyStat;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.task.rank.TaskRankActivity;
import com.nd.hy.android.elearning.compulsory.view.utils.AnalyticsUtils;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBasicDataLoader;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBasicListLoader;
import com.nd.hy.android.elearning.compulsory.view.utils.FastClickUtils;
import com.nd.hy.android.elearning.compulsory.view.utils.StringUtil;
import com.nd.hy.android.elearning.compulsory.view.utils.TimeFormat;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.elearning.compulsory.view.widget.DotView;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.smartcan.appfactory.AppFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;

import rx.Observable;
import rx.functions.Action1;

public class MainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Log tag built from a fixed prefix and the class's simple name.
     */
    public static final String TAG = "ElE_" + MainFragment.class.getSimpleName();

    private static final int PROJECT_LIST_LOADER_ID = genLoaderId();

    /**
     * Page addresses handed to AppFactory.goPage when a banner is tapped; query parameters are
     * appended in onPagerClick.
     */
    private static final String E_LEARNING_MAIN = "cmp://com.nd.hy.elearning";
    private static final String E_LEARNING_OTHER_MAIN = "cmp://com.nd.hy.elearning/courseInfo";
    private static final String E_LEARNING_TRAIN_MAIN = "cmp://com.nd.hy.elearning/trainInfo";
    private static final String E_LEARNING_JOB_MIAN = "cmp://com.nd.hy.elearning/jobInfo";

    /**
     * 轮播切换间隔（秒）
     */
    @SuppressWarnings("FieldCanBeLocal")
    private static final int DELAY_SECOND = 5;
    AppBarLayout mAppbar;
    CollapsingToolbarLayout mCollapsingToolbar;
    CoordinatorLayout mMainContent;
    TabLayout mSlTab;
    ViewPager mViewpager;
    ViewPager mReViewpager;
    /**
     * Set when the banner pager selects a page and cleared on the next idle scroll state, which
     * then jumps without animation to mCurrentItem.
     */
    private boolean mIsChanged = false;
    /**
     * Banner pager position of the shown item; real items use positions 1 to size and the wrap
     * logic maps 0 and size + 1 back into that range, so 1 is the first item.
     */
    private int mCurrentItem = 1;
    TaskPagerAdapter mTaskPagerAdapter;
    RecommendPagerAdapter mRecommendPagerAdapter;
    /**
     * Banner items from the last non-empty loader update; null until then, and also passed to the
     * handler and adapter by resetData.
     */
    private List<RecommendsBannerItem> mCourseRecommandList;
    RelativeLayout mRlRankBt;
    TextView mTvRank;
    TextView mTvRetry;
    View mVsplit;
    RelativeLayout mVgEmptyContainer;
    TextView mTvEmpty;
    ProgressBar mProgressBar;
    ImageView mIvStatus;
    TextView mTvStudyStatus;
    /**
     * One custom tab view per TabLayout tab, indexed like the task pager pages.
     */
    TaskTabItem[] mTabItems;
    RelativeLayout mRlPager;

    /**
     * Rebuilt by updateLlPoints whenever the banner list changes; null while there are fewer than
     * two banners.
     */
    DotView dotView;
    LinearLayout mLlPoints;
    PointF downP = new PointF();
    PointF curP = new PointF();
    long start = 0;

    /**
     * Tab titles from a string array, read in initData and indexed by tab position, so it needs at
     * least as many entries as there are tabs.
     */
    String tbs[];

    //RecommendPagerAdapter中展示轮播的响应
    RecommendPagerAdapter.ImageCycleViewListener mRecommendItemClick = new RecommendPagerAdapter.
            ImageCycleViewListener() {
        @Override
        public void onImageClick(Object info) {
            // Payloads that are not banner items are ignored.
            if (info != null && info instanceof RecommendsBannerItem) {
                onPagerClick((RecommendsBannerItem) info);
            }
        }
    };

    int i = 0;
    /**
     * Formats the last-month statistics and highlights the three numbers in bold and color1,
     * locating them by fixed character offsets plus the printed lengths of the preceding numbers.
     */
    IUpdateListener<StudyStat> mCommonStudytaskLoaderListener = new IUpdateListener<StudyStat>() {
        @Override
        public void onUpdate(StudyStat studyStat) {
            if (studyStat != null && mTvStudyStatus != null) {
                String str = String.format(getString(R.string.ele_f_last_month_study_stat), studyStat
                        .getStudyDays(), studyStat.getTotalStudyMinutes(), studyStat.getStudyCourse());

                // Digit counts of the three numbers, used to find where each highlighted range
                // ends and where the next starts.
                int dslong = String.valueOf(studyStat.getStudyDays()).length();
                int mslong = String.valueOf(studyStat.getTotalStudyMinutes()).length();
                int cslong = String.valueOf(studyStat.getStudyCourse()).length();

                // Blank languages and languages ending in "zh" use one offset set, those ending in
                // "en" another; any other language shows the text without highlights.
                String language = getResources().getConfiguration().locale.getLanguage();//获得设置的语言
                SpannableString spanText = new SpannableString(str);
                if (StringUtil.isBlank(language) || language.endsWith("zh")) {
                    // With 12 days, 345 minutes and 6 courses (lengths 2, 3, 1) the ranges are
                    // [4,6), [8,11) and [16,17); the offsets assume the text before and between
                    // the numbers has fixed lengths in the formatted resource.
                    spanText.setSpan(new StyleSpan(Typeface.BOLD), 4, dslong + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1)), 4,
                            dslong + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanText.setSpan(new StyleSpan(Typeface.BOLD), dslong + 6, dslong + 6 + mslong, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1)),
                            dslong + 6, dslong + 6 + mslong, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanText.setSpan(new StyleSpan(Typeface.BOLD), dslong + 11 + mslong, dslong + 11
                            + mslong + cslong, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1)),
                            dslong + 11 + mslong, dslong + 11 + mslong + cslong, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (language.endsWith("en")) {
                    // With the same numbers the English ranges are [7,9), [16,19) and [25,26).
                    spanText.setSpan(new StyleSpan(Typeface.BOLD), 7, dslong + 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1)),
                            7, dslong + 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanText.setSpan(new StyleSpan(Typeface.BOLD), dslong + 14, dslong + 14 + mslong, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1)),
                            dslong + 14, dslong + 14 + mslong, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanText.setSpan(new StyleSpan(Typeface.BOLD), dslong + 20 + mslong,
                            dslong + 20 + mslong + cslong, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1)), dslong + 20 + mslong,
                            dslong + 20 + mslong + cslong, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }


                mTvStudyStatus.setText(spanText);
            }
        }
    };
    /**
     * Count of failed remote banner requests since the last remoteRecommendsData call; the loader
     * listener shows an error for an empty list only when it is above zero.
     */
    private int mReqConError = 0;

    /**
     * Created in initRollViewPager, so it is null before initView has run.
     */
    private AddAliasHandler handler;

    private ViewPagerTask viewPagerTask;
    /**
     * Non-empty lists replace the banner data and hide the loading panel; an empty or null list
     * shows the error panel only after a remote failure, using the error kind recorded by that
     * failure.
     */
    IUpdateListener<List<RecommendsBannerItem>> mRecommendLoaderListener = new IUpdateListener<List<RecommendsBannerItem>>() {
        @Override
        public void onUpdate(List<RecommendsBannerItem> data) {
            if (getActivity() == null) {
                return;
            }
            if (data != null && !data.isEmpty()) {
                //远程成功后隐藏加载loading
                remoteRecommendsHide();
                mCourseRecommandList = data;
                resetData();
            } else if (mReqConError > 0) {
                showErr(isNetWoriErr);
            }
        }
    };

    /**
     * Handle of the scheduled roll task, cancelled before each reschedule so only one schedule
     * runs at a time.
     */
    private ScheduledFuture<?> beeperHandle;
    private ScheduledExecutorService scheduledExecutor;// 用于定时切换图片

    /**
     * Becomes true at the first onResume and is never reset, so remote banner failures before that
     * do not draw the error panel.
     */
    boolean iSonResume = false;
    int mVisibleFirst = 0;

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_f_frg_main;
    }

    /**
     * Order matters: initData fills tbs before initView builds the tabs from it, views must exist
     * before listeners are bound, and the loading panel is shown before the loaders and requests
     * can hide it.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();
        bindListener();
        showLoading();
        remoteGetInfoFortask();
        initLocalRecommendData();//本地化推荐
        initLocalStudytaskData();//本地化统计
        remoteRecommendsData();//远程化推荐
        remoteStudytaskData();//远程化统计
    }

    /**
     * Runs before initView because initItemViewPager indexes tbs by tab position.
     */
    protected void initData() {
        tbs = getResources().getStringArray(R.array.ele_f_task_page_tabs);
    }

    /**
     * Clears the sticky event so it is not delivered again, then toggles the unread mark on the
     * first tab only when a user is logged in and the views exist.
     */
    @ReceiveEvents(name = "ele_f_set_red_dot")
    private void setTaRemain(boolean showDot) {
        EventBus.clearStickyEvents("ele_f_set_red_dot");
        if(UCManagerUtil.INSTANCE.isUserLogin() && getActivity() != null && mSlTab!=null ) {
            if (showDot) {
                mTabItems[0].setUnReadVisibility();
            } else {
                mTabItems[0].setUnReadInVisibility();
            }
        }
    }


    protected void initView() {
        mRlRankBt = (RelativeLayout) getViewWithoutButterKnife(R.id.rl_rank_bt);
        mVsplit = getViewWithoutButterKnife(R.id.v_split);
        mVgEmptyContainer = (RelativeLayout) getViewWithoutButterKnife(R.id.vg_empty_container);
        mTvEmpty = (TextView) getViewWithoutButterKnife(R.id.tv_empty);
        mProgressBar = (ProgressBar) getViewWithoutButterKnife(R.id.pb_empty_loader);
        mIvStatus = (ImageView) getViewWithoutButterKnife(R.id.iv_status);
        mTvRetry = (TextView) getViewWithoutButterKnife(R.id.tv_retry);
        mLlPoints = (LinearLayout) getViewWithoutButterKnife(R.id.ll_points);
        mViewpager = (ViewPager) getViewWithoutButterKnife(R.id.viewpager);
        mReViewpager = (ViewPager) getViewWithoutButterKnife(R.id.re_viewpager);
        mRlPager = (RelativeLayout) getViewWithoutButterKnife(R.id.rl_pager);
        mCollapsingToolbar = (CollapsingToolbarLayout) getViewWithoutButterKnife(R.id.collapsing_toolbar);
        mSlTab = (TabLayout) getViewWithoutButterKnife(R.id.sl_tab);
        mAppbar = (AppBarLayout) getViewWithoutButterKnife(R.id.appbar);
        mMainContent = (CoordinatorLayout) getViewWithoutButterKnife(R.id.main_content);
        mTvStudyStatus = (TextView) getViewWithoutButterKnife(R.id.tv_study_status);
        // The banner adapter starts with no data; resetData fills it once the loader delivers
        // items.
        mRecommendPagerAdapter = new RecommendPagerAdapter(getContext(),null, mRecommendItemClick);
        mReViewpager.setAdapter(mRecommendPagerAdapter);
        // The task pager comes before the roll setup; initRollViewPager needs mReViewpager and
        // starts a roll that does nothing until banners exist.
        initItemViewPager();
        initRollViewPager();
    }


    /**
     * 第一次加载  或者   刷新  转圈 隐藏 图片+文字
     */
    private void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        mTvEmpty.setText(R.string.ele_f_wait_for_loading);
        mIvStatus.setVisibility(View.GONE);
        mTvRetry.setVisibility(View.GONE);
    }

    /**
     * 远程数据获取成功，隐藏loading以及相关
     */
    private void remoteRecommendsHide() {
        hideLoading();

    }

    /**
     * Safe to call after the view is gone; it returns without touching views when the activity or
     * container is missing.
     */
    private void hideLoading() {
        if(getActivity() == null || mVgEmptyContainer==null)
            return;
        mVgEmptyContainer.setVisibility(View.GONE);
    }

    /**
     * 展示  刷新失败  重试
     */
    protected void showErr(boolean myisNetWoriErr) {
        // Returns early when detached or before initView, so late network callbacks do not touch
        // missing views.
        if (getActivity() == null || mProgressBar == null) {
            return;
        }
        // INVISIBLE rather than GONE keeps the progress bar's space in the layout.
        mProgressBar.setVisibility(View.INVISIBLE);
        SpannableStringBuilder builder;
        // Both branches build two lines: a headline, then a smaller hint at 0.86 of the size in
        // color4, with a matching icon; only the strings and the icon differ.
        if (myisNetWoriErr) {//网络错误
            builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.ele_f_net_work_err));
            builder.append("\n");
            SpannableString tipText = new SpannableString(getActivity().getResources().getString(R.string.ele_f_seems_to_be_in_strange_place));
            tipText.setSpan(new RelativeSizeSpan(0.86f), 0, tipText.length(), Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            tipText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0,
                    tipText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(tipText);
            mIvStatus.setImageResource(R.drawable.general_not_icon_network);
        } else {//网络正常 加载失败
            builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.ele_f_load_fail));
            builder.append("\n");
            SpannableString tipText = new SpannableString(getActivity().getResources().getString(R.string.ele_f_network_error_2));
            tipText.setSpan(new RelativeSizeSpan(0.86f), 0, tipText.length(), Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            tipText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, tipText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            builder.append(tipText);
            mIvStatus.setImageResource(R.drawable.general_not_icon_loading);
        }
        mTvEmpty.setText(builder);
        mIvStatus.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.VISIBLE);
    }

    /**
     * Both click listeners are bound only when the retry view was found, and this fragment handles
     * both clicks in onClick.
     */
    protected void bindListener() {
        if (mTvRetry != null) {
            mTvRetry.setOnClickListener(this);
            mRlRankBt.setOnClickListener(this);
        }
    }

    /**
     * setupWithViewPager creates one tab per adapter page, so the tab count equals
     * TaskPagerAdapter.getCount, four, and mTabItems and tbs are indexed the same way.
     */
    protected void initItemViewPager() {
        mTaskPagerAdapter = new TaskPagerAdapter(getChildFragmentManager());
        mViewpager.setAdapter(mTaskPagerAdapter);
        mSlTab.setupWithViewPager(mViewpager);

        // The custom views replace the default tab labels, which is why getPageTitle can return
        // null.
        mTabItems = new TaskTabItem[mSlTab.getTabCount()];
        for (int i = 0; i < mSlTab.getTabCount(); i++) {
            TabLayout.Tab tab = mSlTab.getTabAt(i);
            mTabItems[i] = new TaskTabItem(getContext());
            tab.setCustomView(mTabItems[i].getTabView());
            mTabItems[i].setTabTitle(tbs[i]);
        }
        // Marks the first tab selected up front, since the page listener fires only on later
        // changes.
        mTabItems[0].setTextSelect(true);

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only the selected tab's text is highlighted; each selection also logs an
                // analytics event named by a string resource.
                if (mSlTab != null) {
                    for (int i = 0; i < mSlTab.getTabCount(); i++) {
                        if (i == position) {
                            mTabItems[i].setTextSelect(true);
                        } else {
                            mTabItems[i].setTextSelect(false);
                        }
                    }
                    if (position == 0) {
                        AnalyticsUtils.eventTaskTab(getActivity(), getString(R.string.ele_f_job_today));
                    } else if (position == 1) {
                        AnalyticsUtils.eventTaskTab(getActivity(), getString(R.string.ele_f_job_week));
                    } else if (position == 2) {
                        AnalyticsUtils.eventTaskTab(getActivity(), getString(R.string.ele_f_job_finished));
                    }else if(position == 3){
                        AnalyticsUtils.eventTaskTab(getActivity(), getString(R.string.ele_f_job_finished));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Asks the server which task tab to open; errors are ignored and the pager keeps its current
     * tab.
     */
    public void remoteGetInfoFortask() {
        Observable<Integer> obs = getDataLayer().getApiService().getInfoForTask();
        bindLifecycle(obs).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer value) {
                if(getActivity() == null || mViewpager == null){
                    return;
                }
                // Tab indexes follow TaskPagerAdapter's order: 3 opens the weekly tab, 4 or 5 the
                // learning tab, any other value today's tab.
                if (value == 3) {
                    mViewpager.setCurrentItem(1);
                } else if (value == 4 || value == 5) {
                    mViewpager.setCurrentItem(2);
                } else {
                    mViewpager.setCurrentItem(0);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * Loads the current user's StudyStat rows from the local database and passes results to
     * mCommonStudytaskLoaderListener.
     */
    public void initLocalStudytaskData() {
        Class itemClass = StudyStat.class;
        ProviderCriteria providerCriteria = new ProviderCriteria().addEq("userId", UCManagerUtil.INSTANCE.getUserId());
        DbBasicDataLoader<StudyStat> loader = new DbBasicDataLoader<>(itemClass,
                mCommonStudytaskLoaderListener, providerCriteria);
        getLoaderManager().restartLoader(genLoaderId(), null, loader);
    }

    public void remoteStudytaskData() {
        System.currentTimeMillis();
        TimeFormat.getTimeOfLastMonth();
        // Both query arguments are null and the result is dropped; the statistics line changes
        // only through the database loader listener.
        Observable<StudyStat> obs = getDataLayer().getApiService().geStudyStat(null, null);
        bindLifecycle(obs).subscribe(new Action1<StudyStat>() {
            @Override
            public void call(StudyStat studyStat) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }



    /**
     * Loads the current user's banner items from the local database; results go to
     * mRecommendLoaderListener, which feeds resetData.
     */
    public void initLocalRecommendData() {
        Class itemClass = RecommendsBannerItem.class;
        ProviderCriteria providerCriteria = new ProviderCriteria().addEq("userId", UCManagerUtil.INSTANCE.getUserId());
        DbBasicListLoader<RecommendsBannerItem> loader = new DbBasicListLoader<>(itemClass,
                mRecommendLoaderListener, providerCriteria);
        getLoaderManager().restartLoader(genLoaderId(), null, loader);
    }

    /**
     * Error kind of the last failed banner request; true only for a BizException whose kind is
     * NETWORK.
     */
    boolean isNetWoriErr = false;

    public void remoteRecommendsData() {
        // Reset before each request so an old failure does not make an empty local result show the
        // error panel.
        mReqConError = 0;
        Observable<Integer> obs = getDataLayer().getApiService().getRecommendsBanner
                ();
        bindLifecycle(obs).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer count) {
                // A count of zero hides the whole banner area; any other count shows it, and
                // either way the loading panel is hidden.
                if (count == 0) {
                    mRlPager.setVisibility(View.GONE);
                } else {
                    mRlPager.setVisibility(View.VISIBLE);

                }
                //远程成功后隐藏加载框以及相关
                remoteRecommendsHide();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Ln.e(throwable.getMessage());
                mReqConError++;//必须大于0 因为第一次开始的时候必须为0不然会show
                // Any other throwable counts as a load failure with the network reachable.
                if (throwable instanceof BizException) {
                    BizException bizEx = (BizException) throwable;
                    if (bizEx.getErrorKind() == RetrofitError.Kind.NETWORK) {//网络失败
                        isNetWoriErr = true;
                    } else {//网络连接成功 加载失败
                        isNetWoriErr = false;
                    }
                } else {//网络连接成功 加载失败
                    isNetWoriErr = false;
                }
                // Before the first onResume the error is only recorded; the loader listener may
                // still show it for an empty list.
                if(iSonResume) {
                    showErr(isNetWoriErr);
                }
            }
        });
    }

    /**
     * Rebinds the banner pager to mCourseRecommandList; exceptions are logged at debug level and
     * the screen keeps its previous state.
     */
    private void resetData() {
        try {
            // Stops the current roll first so no pending message moves the pager to a position
            // from the old list.
            stopRoll();
            // The handler holds the list weakly, so this fragment's field keeps it reachable.
            handler.setData(mCourseRecommandList);
            mRecommendPagerAdapter.setData(mCourseRecommandList);
            mRecommendPagerAdapter.notifyDataSetChanged();
            updateLlPoints(mCourseRecommandList == null ? 0 : mCourseRecommandList.size());
            // With two or more banners the pager returns to the first real item when mCurrentItem
            // is 1 and rolling restarts; one banner gets no rolling.
            if (mCourseRecommandList.size() > 1) {
                if (mCurrentItem == 1) {
                    mReViewpager.setCurrentItem(mCurrentItem, false);
                }
                startRoll();
            } else if (mCourseRecommandList.size() == 1) {

            }
        } catch (Exception e) {
            Ln.d("mRecommandCourseLoaderListener.resetData():", e);
        }
    }

    /**
     * Rebuilds the indicator dots; size 0 only clears them and leaves the container's visibility
     * unchanged.
     */
    private void updateLlPoints(int size) {
        mLlPoints.removeAllViews();
        if (size == 1) {
            mLlPoints.setVisibility(View.GONE);
        } else if (size > 1) {
            mLlPoints.setVisibility(View.VISIBLE);
            dotView = new DotView(getContext(), size, R.drawable.ele_f_dot_normal, R.drawable.ele_f_dot_focused);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dotView.setLayoutParams(lp);
            mLlPoints.addView(dotView);
            // Maps the pager position to a dot: with 3 banners, position 4 selects dot 0, position
            // 0 selects dot 2, and position 2 selects dot 1.
            if (mCurrentItem > size) {
                dotView.setImageViewSelected(0);
            } else if (mCurrentItem == 0) {
                dotView.setImageViewSelected(size - 1);
            } else if (mCurrentItem > 0) {
                dotView.setImageViewSelected(mCurrentItem - 1);
            }
        }
    }

    /**
     * Sets up the wrap-around behaviour of the banner pager and the roll task; startRoll does
     * nothing here while the list is still null.
     */
    public void initRollViewPager() {
        // Handler() binds to the Looper of the thread calling this, so the pager moves on that
        // thread rather than on the executor thread.
        handler = new AddAliasHandler(getContext(), mReViewpager);
        mReViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A single banner neither wraps nor moves the dots.
                if (1 == mCourseRecommandList.size()) {
                    return;
                }
                // With 3 banners, selecting position 4 sets mCurrentItem to 1 and selecting 0 sets
                // it to 3, so positions outside 1 to size point at the matching real item.
                if (position > mCourseRecommandList.size()) {
                    mCurrentItem = 1;
                } else if (position < 1) {
                    mCurrentItem = mCourseRecommandList.size();
                } else {
                    mCurrentItem = position;
                }
                // The jump to the mapped position waits for the idle state so the scroll animation
                // is not cut short.
                mIsChanged = true;
                setCurrPoints(mCurrentItem);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Jumps only once scrolling has settled, and without animation, so the swap from a
                // wrap position to its real item is not visible.
                if (1 == mCourseRecommandList.size() || state != ViewPager.SCROLL_STATE_IDLE) {
                    return;
                }
                if (mIsChanged) {
                    mIsChanged = false;
                    mReViewpager.setCurrentItem(mCurrentItem, false);
                }
            }
        });
        // Created here once and reused by every later startRoll.
        viewPagerTask = new ViewPagerTask();
        startRoll();
    }

    /**
     * Converts the 1-based pager position to a dot index and ignores positions outside the list,
     * such as the wrap positions 0 and size + 1.
     */
    private void setCurrPoints(int mCurrentItem) {
        int index = mCurrentItem - 1;
        if (index >= 0 && index <= mCourseRecommandList.size() - 1) {
            if (dotView != null) {
                dotView.setImageViewSelected(index);
            }
        }
    }

    /**
     * Turns a tapped banner into a page address by channel and opens it; a blank channel opens
     * nothing, and an unknown channel leaves the address blank so nothing opens.
     */
    private void onPagerClick(RecommendsBannerItem recommendsBannerItem) {
        if (mCourseRecommandList == null || mCourseRecommandList.size() <= 0) {
            return;
        }
        if (mReViewpager == null) {
            return;
        }
        if (recommendsBannerItem == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }
        AnalyticsUtils.eventRecommandSelect(getContext());
        String cmp = "";
        if (recommendsBannerItem != null && StringUtil.isNotBlank(recommendsBannerItem
                .getChannel())) {
            if (recommendsBannerItem.getChannel().contentEquals("train")) {
                String targetName = recommendsBannerItem.getTitle();
                int targetId = recommendsBannerItem.getLinkId();
                cmp = String.format(E_LEARNING_TRAIN_MAIN + "?targetId=%1$s&targetName=%2$s", targetId,
                        targetName);
            } else if (recommendsBannerItem.getChannel().contentEquals("job")) {
                String targetName = recommendsBannerItem.getTitle();
                int targetId = recommendsBannerItem.getLinkId();
                cmp = String.format(E_LEARNING_JOB_MIAN + "?targetId=%1$s&targetName=%2$s", targetId
                        + "", targetName);
            } else if (recommendsBannerItem.getChannel().contentEquals("other")) {
                String targetName = recommendsBannerItem.getTitle();
                int targetId = recommendsBannerItem.getLinkId();
                // Course pages always get targetType 1, along with the banner's logo URL.
                int targetType = 1;
                cmp = String.format(E_LEARNING_OTHER_MAIN + "?targetId=%1$s&targetName=%2$s&targetLogo=%3$s&targetType=" +
                        "%4$s", targetId + "", targetName, recommendsBannerItem.getLogoUrl(),
                        targetType);
            } else if (recommendsBannerItem.getChannel().contentEquals("url")) {
                // For "url" the channel value itself is used as the address when it starts with
                // "cmp"; otherwise the app URL is wrapped in the web view page.
                if (recommendsBannerItem.getChannel().startsWith("cmp")) {
                    cmp = recommendsBannerItem.getChannel();
                } else {
                    cmp = "cmp://com.nd.hy.elearning/webUrlView?url=" + recommendsBannerItem.getAppUrl();
                }
            }
            if (StringUtil.isNotBlank(cmp)) {
                AppFactory.instance().goPage(getContext(), cmp);
            }
            Ln.d("cmp:" + cmp);
        }
    }

    /**
     * Drops queued page-change messages and cancels the scheduled task, interrupting it if it is
     * running; the executor stays alive for a later startRoll.
     */
    public void stopRoll() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.removeCallbacks(viewPagerTask);
        }
        if (beeperHandle != null) {
            beeperHandle.cancel(true);
        }
    }

    /**
     * Schedules ViewPagerTask every DELAY_SECOND seconds, with the first run after one full delay,
     * only when there are at least two banners.
     */
    public void startRoll() {
        if (mCourseRecommandList != null && mCourseRecommandList.size() > 1) {
            // Reuses the existing executor and cancels the old schedule so ticks do not double up.
            if (beeperHandle != null) {
                beeperHandle.cancel(true);
                beeperHandle = scheduledExecutor.scheduleWithFixedDelay(
                        viewPagerTask, DELAY_SECOND,
                        DELAY_SECOND, TimeUnit.SECONDS);
            } else {
                // A single worker thread is enough since only one roll task is scheduled at a
                // time.
                scheduledExecutor = Executors.newScheduledThreadPool(1);
                beeperHandle = scheduledExecutor.scheduleWithFixedDelay(
                        viewPagerTask, DELAY_SECOND,
                        DELAY_SECOND, TimeUnit.SECONDS);
            }
        }
    }

    @Override
    public void onResume() {
        //清空缓存任务
        CurrentTaskProvider.INSTANCE.clear();//学习任务
        // From here on, remote banner failures draw the error panel directly.
        iSonResume = true;
        startRoll();
        super.onResume();
    }

    /**
     * Rolling stops while the fragment is paused and resumes in onResume.
     */
    @Override
    public void onPause() {
        stopRoll();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Shuts the executor down and clears both references, so a later startRoll would create a
        // new executor.
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
            beeperHandle = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Double taps within FastClickUtils' interval are ignored.
        if(!FastClickUtils.isFastDoubleClick()) {
            int vi = v.getId();
            // Retry reloads the tab choice, banners and statistics, and tells the task list pages
            // to reload through an event.
            if (R.id.tv_retry == vi) {//点击刷新的时候，都是需要刷新统计、以及轮播图。
                showLoading();
                remoteGetInfoFortask();
                refreshData();
                EventBus.postEvent("ele_f_refresh_task_item");
            } else if (R.id.rl_rank_bt == vi) {
                if(getActivity() != null) {
                    AnalyticsUtils.eventTopRank(getActivity());
                    Intent intent = new Intent(getActivity(), TaskRankActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    //点击刷新的时候，都是需要刷新统计、以及轮播图。
    @ReceiveEvents(name = "ele_f_refresh_task_head")
    private void refreshData(){
        // Also runs on the "ele_f_refresh_task_head" event; it restarts the remote requests only,
        // and the local loaders deliver any changed rows.
        remoteRecommendsData();
        remoteStudytaskData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Clears the sticky event, forwards a refresh to the child pages, then reloads banners and
     * statistics; it does nothing when detached or before initView.
     */
    @ReceiveEvents(name = "ele_f_data_change_refresh")
    private void refreshDataChange(){
        EventBus.clearStickyEvents("ele_f_data_change_refresh");
        if(getActivity() == null || mRlPager == null){
            return;
        }
        EventBus.postEvent("ele_f_data_change_refresh_item");//对于子fragment activity
        refreshData();
    }
    /**
     * Runs on the executor thread each roll tick: advances mCurrentItem and posts it to the
     * handler, which moves the pager.
     */
    public class ViewPagerTask implements Runnable {
        public void run() {
            if (MainFragment.this.handler != null) {
                // With 3 banners the positions go 2, 3, 4, then 5 resets to 1; position 4 is the
                // wrap position, and onPageSelected maps it back to 1.
                mCurrentItem = mCurrentItem + 1;
                if ((mCourseRecommandList.size() + 1) < mCurrentItem) {
                    mCurrentItem = 1;
                }
                // The message's what field carries the target position.
                Message msg = Message.obtain();
                msg.what = mCurrentItem;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Holds the pager, context and list weakly so queued messages do not keep them reachable after
     * the fragment goes away.
     */
    static class AddAliasHandler extends Handler {
        WeakReference<List<RecommendsBannerItem>> wcourseRecommandList;
        WeakReference<ViewPager> wviewPager;
        WeakReference<Context> wcontext;


        public AddAliasHandler(Context context, ViewPager viewPager) {
            this.wviewPager = new WeakReference<>(viewPager);
            this.wcontext = new WeakReference<>(context);
        }

        /**
         * Must be called before messages can move the pager; until then handleMessage ignores
         * them.
         */
        public void setData(List<RecommendsBannerItem> data) {
            this.wcourseRecommandList = new WeakReference<>(data);
        }

        /**
         * Moves the banner pager to msg.what with the default animated scroll, only while the
         * pager, context and list are still reachable and the list has at least two items;
         * failures are logged and dropped.
         */
        @Override
        public void handleMessage(Message msg) {
            try {
                ViewPager viewPager = wviewPager.get();
                Context context = wcontext.get();
                if (wcourseRecommandList != null) {
                    List<RecommendsBannerItem> courseRecommandList = wcourseRecommandList.get();
                    if (context != null && courseRecommandList != null && courseRecommandList.size() > 1 && viewPager != null) {
                        viewPager.setCurrentItem(msg.what);
                    }
                }
            } catch (Exception e) {
                Ln.e("handleMessage:" + e);
            }
        }
    }

    /**
     * Creates the four task pages up front and hands the same instances out; their order (today,
     * weekly, learning, ended) is what remoteGetInfoFortask's tab indexes assume.
     */
    class TaskPagerAdapter extends FragmentStatePagerAdapter {

        List<BaseFragment> mContainerFragments;

        public TaskPagerAdapter(FragmentManager fm) {
            super(fm);
            mContainerFragments = new ArrayList<>();
            mContainerFragments.add(BaseTaskFragment.newInstance(BaseTaskFragment.TaskType.TODAYTASK));
            mContainerFragments.add(BaseTaskFragment.newInstance(BaseTaskFragment.TaskType.WEEKYTASK));
            mContainerFragments.add(BaseTaskFragment.newInstance(BaseTaskFragment.TaskType.LEARNINGTASK));
            mContainerFragments.add(BaseTaskFragment.newInstance(BaseTaskFragment.TaskType.ENDTASK));
        }

        @Override
        public Fragment getItem(int position) {
            return mContainerFragments.get(position);
        }

        /**
         * POSITION_NONE makes the pager drop and rebuild its pages whenever notifyDataSetChanged
         * is called.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        /**
         * Fixed at the number of fragments built in the constructor; changing one means changing
         * the other, along with tbs and the tab index mapping.
         */
        @Override
        public int getCount() {
            return 4;
        }
    }
}
