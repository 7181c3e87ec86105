/*
 * Shows one training item ("train") from an intent-supplied id: a header poster, a collapsing
 * title, a progress bar, an enroll button or floating study bar, and tabs of sub-fragments with an
 * optional exam tab. Each resume restarts a loader that delivers TrainInfo to onUpdate, which
 * calls bindData, and also fires a cloud request whose outcome can mark the train offline, show an
 * empty view, or post the fresh TrainInfo on the event bus. bindData decides the button and
 * floating bar through showEnrollStatus, bindEnrollStatus and setEnrollState. The enroll-state
 * helpers also add or remove the course-pick entry in the header popup menu, which controls
 * whether the toolbar menu item is visible. Clicks on the button, the floating bar and popup
 * entries lead to enrollment requests, the enroll form, course study or the course-pick list.
 */
package com.nd.hy.android.elearning.view.train;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.manager.EleCourseManager;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.EleHeaderMenuItem;
import com.nd.hy.android.elearning.data.model.ProgressResult;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.UserLoginLog;
import com.nd.hy.android.elearning.data.model.enroll.EnrollSavemodel;
import com.nd.hy.android.elearning.data.model.enroll.FieldInfo;
import com.nd.hy.android.elearning.data.model.enroll.RegFieldsResult;
import com.nd.hy.android.elearning.data.model.enroll.SaveuserenrollinfoResult;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.elearning.support.util.StringUtil;
import com.nd.hy.android.elearning.util.CoursceUtil;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.PictureAdaptiveUtil;
import com.nd.hy.android.elearning.util.TimeFormat;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.exam.fragment.EleExamInfoListFragment;
import com.nd.hy.android.elearning.view.job.adapter.EleJobintroViewPagerAdapter;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.elearning.view.train.apply.EleTrain2CourseApplyListActivity;
import com.nd.hy.android.elearning.view.train.enroll.EleTrainEnrollActivity;
import com.nd.hy.android.elearning.widget.PopWindow.EleHeaderMenuPopWindows;
import com.nd.hy.android.elearning.widget.share.EleShareInfo;
import com.nd.hy.android.elearning.widget.share.EleShareManager;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.ModelDao;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * <p>
 * 描述：学项详情页面
 */
public class EleTrainIntroActivity extends BaseEleActivity implements IUpdateListener<TrainInfo>, ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Set once the cloud response reports trainStatus 0; after that onUpdate stops binding, so
     * later loader results cannot replace the offline hint.
     */
    private boolean isTrainOffline = false;
    /**
     * False while a cloud request is in flight and true once it succeeds or fails;
     * processCoursePicDisplay only adds the course-pick menu entry when this is true.
     */
    private boolean hasRequestFinished = false;
    /**
     * Loader id generated once for the class and reused by restartLoader on every resume, so each
     * resume replaces the previous TrainInfo loader.
     */
    private static final int LOADER_ID_TRAIN_INFO = genLoaderId();

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private RelativeLayout mRlFloating;
    private TextView mTvOptionHourRequire;
    private TextView mTvGoCoursePick;

    @Restore("train_id")
    private String mTrainId;
    private TrainInfo mTrainInfo;
    @Restore("train_name")
    private String mTrainName;

    private EleJobintroViewPagerAdapter mViewPagerAdapter;
    // 学项介绍 Fragment
    private EleTrainIntroSubFragment mIntroFragment;
    // 学项课程 Fragment
    private EleTrainIntroCourseFragment mCourseFragment;
    // 成绩 Fragment
    private EleExamInfoListFragment mExamFragment;
    // ViewPager下挂载的Fragment
    private ArrayList<BaseStudyTabFragment> mTrainSubFragments = new ArrayList<BaseStudyTabFragment>();
    private Button mEnrollButton;
    private ImageView mTrainIntroLogoSdv;
    private EmptyView mEmptyView;
    private LoadingView mLoadingView;
    private Toolbar mToolbar;
    private EleHeaderMenuPopWindows mHeaderMenuPopWindows;
    private Bundle mBundle;

    private PoponDismissListener mPopupMenuDismissListener = new PoponDismissListener();
    private View mPopupMenuMaskView;

    /**
     * Makes selectCatalogTab switch to the course tab at most once per activity, so later rebinds
     * do not pull the user away from a tab they picked.
     */
    private boolean isAutoSelect = false;

    /**
     * Hides the dim mask when the header popup closes; the mask is made visible in the toolbar
     * menu handler and in onClick just before the popup is shown.
     */
    class PoponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            mPopupMenuMaskView.setVisibility(View.GONE);
        }
    }

    /**
     * Popup entry of type 0; onItemClick maps type 0 to the course-pick page, and
     * processCoursePicDisplay inserts it at position 0 or removes it.
     */
    EleHeaderMenuItem mCoursePickMenuItem;
    private String mUserId;
    private PictureAdaptiveUtil pictureAdaptiveUtil;
    private RelativeLayout mPosterRelativeLayout;
    private TextView mProgressDescTextView;
    private ProgressBar mProgressBar;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    public static final String TAG = EleTrainIntroActivity.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_train_intro;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initData must run before initView, because setupToolbar reads mTrainName and
        // initTabFragment hands mBundle to the sub-fragments.
        initData();
        initView();
        UmengAnalyticsUtils.eventTrain(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the context held by the shared EleShareManager instance when this screen is
        // destroyed.
        EleShareManager.instance().clearContext();
    }


    /**
     * Reads the train id and name from the intent and fills mBundle, which becomes the arguments
     * of the intro and course fragments and later of the exam fragment.
     */
    private void initData() {
        initUserId();
        mBundle = new Bundle();
        mTrainId = getIntent().getStringExtra("train_id");
        mTrainName = getIntent().getStringExtra("train_name");

        // A missing or empty name falls back to a string resource, so the collapsing toolbar
        // always gets a title before data arrives.
        if (TextUtils.isEmpty(mTrainName)) {
            mTrainName = getResources().getString(R.string.ele_train_auth);
        }
        mBundle.putString("train_id", "");
        mBundle.putString("train_name", mTrainName);
    }

    private void initUserId() {
        mUserId = BaseEleDataManager.getUserId();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        initUserId();
        // The user id is refreshed first because the loader query is keyed by user and train; the
        // loader then reports through onUpdate.
        getSupportLoaderManager().restartLoader(LOADER_ID_TRAIN_INFO, null, EleLoaderFactory.createTrainInfoLoader(mUserId, mTrainId, this));

        // Runs after the loader restart, so the cloud response can arrive after local data has
        // already been bound.
        requestCloudData();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    private void initView() {
        mPopupMenuMaskView = findViewById(R.id.ele_train_popup_menu_mask_view);
        mPosterRelativeLayout = (RelativeLayout) findViewById(R.id.ele_train_poster_rl);
        mTrainIntroLogoSdv = (ImageView) findViewById(R.id.ele_train_intro_logo);
        pictureAdaptiveUtil = new PictureAdaptiveUtil(this);
        // Resizes the poster container; bindData later reads its layout params width and height to
        // request a sized logo image.
        pictureAdaptiveUtil.resizeView(mPosterRelativeLayout);
        mLoadingView = (LoadingView) findViewById(R.id.ele_fg_train_intro_loading);
        mLoadingView.setOnClickListener(this);
        mEnrollButton = (Button) findViewById(R.id.ele_enroll_train_button);
        mEnrollButton.setOnClickListener(this);
        mEmptyView = (EmptyView) findViewById(R.id.ele_fg_train_intro_empty);
        mToolbar = (Toolbar) findViewCall(R.id.ele_train_intro_toolbar);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewCall(R.id.train_intro_collapsing_toolbar);
        setupToolbar();
        mProgressDescTextView = (TextView) findViewById(R.id.ele_train_progress_desc_tv);
        mProgressBar = (ProgressBar) findViewById(R.id.ele_train_progress_bar);
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.ele_study_progress_horizontal));

        mTabLayout = (TabLayout) findViewById(R.id.ele_train_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.ele_train_viewpager);
        mRlFloating = (RelativeLayout) findViewById(R.id.rl_current_job_container);
        mTvOptionHourRequire = (TextView) findViewById(R.id.tv_job_list_current_job);
        mTvGoCoursePick = (TextView) findViewById(R.id.tv_job_list_start);
        // The floating bar starts hidden; only dealContinueLearn and dealCoursePick show it again.
        mRlFloating.setVisibility(View.GONE);

        initTabFragment();
        initHeaderMenuPopWindow();

        mCoursePickMenuItem =
                new EleHeaderMenuItem(R.drawable.ele_header_menu_coursepick, getString(R.string.ele_train_intro_choose_manager), 0);
    }

    private void setupToolbar() {
        // The whole action bar setup depends on the toolbar being present, but the collapsing
        // title below is set either way.
        if (mToolbar != null) {

            setSupportActionBar(mToolbar);
            //显示返回按钮
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            //显示自定义左右按钮
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            //设置返回图标
            mToolbar.setNavigationIcon(R.drawable.ic_course_study_back);
            //为返回图标添加事件
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    UmengAnalyticsUtils.eventTrainMore(EleTrainIntroActivity.this);

                    //判断登录状态
                    if (!LoginValidateUtil.loginValidate(getSupportFragmentManager())) {
                        // Returning false means the click was not handled; no popup is shown when
                        // login validation fails.
                        return false;
                    }


                    // With no entries (no share access and no course-pick item) there is nothing
                    // to show, so the click is left unhandled.
                    if (mHeaderMenuPopWindows.getDataList() == null || mHeaderMenuPopWindows.getDataList().size() <= 0) {
                        return false;
                    }
                    //显示popup蒙层
                    mPopupMenuMaskView.setVisibility(View.VISIBLE);
                    // The mask is shown before the popup and hidden again by PoponDismissListener.
                    mHeaderMenuPopWindows.showPopupWindow(mToolbar);
                    return true;
                }
            });

        }
        // Starts with the intent name or fallback; bindData replaces it with TrainInfo's title.
        mCollapsingToolbarLayout.setTitle(mTrainName);
        mCollapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ele_menu_default, menu);
        return true;
    }

    /**
     * Whether the toolbar's main menu item is visible; processCoursePicDisplay sets it from the
     * popup entry count and calls onPrepareOptionsMenu itself to apply it at once.
     */
    private boolean isMenuShuffle = true;

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // True shows the item through the toolbar's own menu; false hides it through the passed
        // menu, which processCoursePicDisplay supplies as the toolbar menu.
        if (isMenuShuffle)
            mToolbar.getMenu().findItem(R.id.action_main).setVisible(true);
        else
            menu.findItem(R.id.action_main).setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * Builds the header popup with this activity as item-click listener; the share entry is type
     * 1, while the type 0 course-pick entry is managed later by processCoursePicDisplay.
     */
    private void initHeaderMenuPopWindow() {

        mHeaderMenuPopWindows = new EleHeaderMenuPopWindows(this);
        mHeaderMenuPopWindows.setOnDismissListener(mPopupMenuDismissListener);
        List<EleHeaderMenuItem> items = new ArrayList<EleHeaderMenuItem>();
        mHeaderMenuPopWindows.initPop(items, this, 0);
        // The share entry is only added when EleShareManager reports share access.
        if (EleShareManager.instance().isShareAccess())
            items.add(new EleHeaderMenuItem(R.drawable.ele_header_menu_share, getString(R.string.ele_share), 1));


    }


    /**
     * Fixes the tab order: index 0 is the intro fragment and index 1 the course fragment;
     * selectCatalogTab and removeExamTab rely on this order.
     */
    private void initTabFragment() {
        mIntroFragment = new EleTrainIntroSubFragment();
        mIntroFragment.setArguments(mBundle);
        mCourseFragment = new EleTrainIntroCourseFragment();
        mCourseFragment.setArguments(mBundle);
        mTrainSubFragments.add(mIntroFragment);
        mTrainSubFragments.add(mCourseFragment);
        // 注意此处的mTrainSubFragments为FragmentPagerAdapter的第三个参数
        mViewPagerAdapter = new EleJobintroViewPagerAdapter(this, getSupportFragmentManager(), mTrainSubFragments);
        mViewPager.setAdapter(mViewPagerAdapter);
        if (mTabLayout != null) {
            mTabLayout.setupWithViewPager(mViewPager);
        }
        // Keeping as many offscreen pages as there are fragments keeps every tab's fragment alive
        // while switching tabs.
        mViewPager.setOffscreenPageLimit(mTrainSubFragments.size());
    }

    @Override
    public void onUpdate(TrainInfo trainInfo) {
        // Binding failures are caught and printed so a bad TrainInfo from the loader does not
        // crash the screen.
        try{
            if (trainInfo != null && !isTrainOffline) {
                bindData(trainInfo);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 从云端获取数据
     */
    private void requestCloudData() {

        // Without a train id no request is made, and the loading and empty views stay as they are.
        if (!TextUtils.isEmpty(mTrainId)) {
            // Reset before subscribing so processCoursePicDisplay keeps the course-pick entry out
            // until this response has arrived.
            hasRequestFinished = false;
            bind(getDataLayer().getTrainService().getTrainInfo(ElearningDataModule.PLATFORM.getProjectId(), mTrainId)).subscribe(new Action1<TrainInfo>() {
                @Override
                public void call(TrainInfo trainInfo) {
                    hasRequestFinished = true;
                    // A response without an item id is treated like no train: the enroll button is
                    // hidden and the empty view shows the intro-empty hint.
                    if (trainInfo != null && trainInfo.getItemId() != null) {
                        // 学项已下线
                        if (trainInfo.getTrainStatus() == 0) {
                            // For an offline train the loading view stays visible as a hint panel
                            // with the offline text, the course-pick entry is removed, and the
                            // offline flag blocks later binding.
                            mLoadingView.setVisibility(View.VISIBLE);
                            mLoadingView.setTvHint(R.string.ele_train_offline);
                            mLoadingView.finishLoading();
                            processCoursePicDisplay(false);
                            // Set after processCoursePicDisplay(false), which already removed the
                            // course-pick entry and updated menu visibility.
                            isTrainOffline = true;
                        } else {
                            mLoadingView.setVisibility(View.GONE);

                            // The fresh TrainInfo is not bound here directly; it is posted on the
                            // event bus under this key for subscribers.
                            EventBus.postEvent("event_train_info_update", trainInfo);
                        }
                    } else {
                        // Hides the button and the loading view, leaving only the empty view for a
                        // train that was not found.
                        mEnrollButton.setVisibility(View.GONE);
                        mEmptyView.setTvHintText(R.string.ele_train_intro_empty);
                        mEmptyView.setVisibility(View.VISIBLE);
                        mLoadingView.setVisibility(View.GONE);

                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Marked finished on failure as well, so a later bind may still add the
                    // course-pick entry.
                    hasRequestFinished = true;
                    showSnackBar(throwable);
                    if (mLoadingView != null) {
                        mLoadingView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * 更新数据
     *
     * @param trainInfo
     */
    private void bindData(TrainInfo trainInfo) {

            try {
                // Stored before the view updates because dealEnroll, dealContinueLearn,
                // dealCoursePick and the click handlers read mTrainInfo instead of the argument.
                mTrainInfo = trainInfo;
                if (!StringUtils.isEmpty(trainInfo.getLogoUrl())) {
                    String imgUrl = trainInfo.getLogoUrl();
                    // The view's tag, keyed by its own id, stores the last logo URL loaded; the
                    // image is only reloaded when the URL is new, avoiding a flicker on repeated
                    // binds.
                    if (mTrainIntroLogoSdv.getTag(mTrainIntroLogoSdv.getId()) == null
                            || !mTrainIntroLogoSdv.getTag(mTrainIntroLogoSdv.getId()).toString().equals(imgUrl)) {

                        // Uses the poster container's width and height from its layout params to
                        // build a URL for an image of matching size.
                        ViewGroup.LayoutParams lp = mPosterRelativeLayout.getLayoutParams();
                        int heightView = lp.height;
                        int widthView = lp.width;
                        String url = ImageSizeUtil.getSizeImageUrl(trainInfo.getLogoUrl(),widthView,heightView);
                        Glide
                                .with(this)
                                .load(url)
                                .placeholder(R.drawable.ele_default_3)
                                .crossFade()
                                .into(mTrainIntroLogoSdv);

                        // The original logo URL is stored, not the sized URL, because the
                        // comparison above uses the original.
                        mTrainIntroLogoSdv.setTag(mTrainIntroLogoSdv.getId(), imgUrl);
                    }
                }

                // A null or zero exam count removes the exam tab; any other count adds it, and
                // both helpers do nothing if the tab is already in the wanted state.
                if (trainInfo.getExamCount() != null && trainInfo.getExamCount() != 0)
                    addExamTab();
                else
                    removeExamTab();
                
                mCollapsingToolbarLayout.setTitle(trainInfo.getTitle());
                showEnrollStatus(trainInfo);
                bindStudyProgress(trainInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Built outside the try, so sharing gets a share info even when part of the binding
            // threw.
            mShareInfo = new EleShareInfo(this, mTrainInfo);

    }

    /**
     * 显示报名状态
     *
     * @param trainInfo
     */
    private void showEnrollStatus(TrainInfo trainInfo) {

        // Decision order: a train that is over wins, then an enroll window not yet open, then a
        // closed window, else the normal path; e.g. trainAvailableTag 2 shows "over" whatever the
        // enroll tags are.
        int enrollAvailableTag = trainInfo.getEnrollAvailableTag();
        int trainAvailableTag = trainInfo.getTrainingAvailableTag();

        // Example: enrollAvailableTag 2 and not enrolled shows missed sign-up, while enrolled goes
        // on to bindEnrollStatus; in the final branch an enrolled user with trainAvailableTag 1
        // sees "wait to open".
        if (trainAvailableTag == 2) {
            showTrainingIsOver();
        } else if (enrollAvailableTag == 1) {
            showWaitToOpenSignUp(trainInfo);
        } else if (enrollAvailableTag == 2) {
            if (trainInfo.isEnrolled())
                bindEnrollStatus(trainInfo);
            else
                showMissedSigningUp();
        } else {
            if (trainInfo.isEnrolled()) {
                if (trainAvailableTag == 1) {
                    showWaitToOpenTraining();
                } else {
                    bindEnrollStatus(trainInfo);
                }
            } else {
                bindEnrollStatus(trainInfo);
            }
        }
    }

    private void bindStudyProgress(TrainInfo trainInfo) {
        // Both hour values are read as doubles and shown as such in the description text.
        double totalPeriod = trainInfo.getTotalHour();
        double learnedPeriod = trainInfo.getUserHour();
        if (trainInfo.isEnrolled()) {
            mProgressDescTextView.setVisibility(View.VISIBLE);
            StringBuilder progressDescBuilder = new StringBuilder();
            progressDescBuilder.append(getString(R.string.ele_progress_desc_prefix)).append(" ")
                            .append(learnedPeriod).append(" ")
                            .append("/").append(" ")
                            .append(totalPeriod).append(" ")
                            .append(getString(R.string.ele_progress_desc_unit));
            mProgressDescTextView.setText(progressDescBuilder.toString());
            // A total of zero or less hides the bar, so progress is never set against a zero
            // maximum.
            if (totalPeriod > 0) {
                mProgressBar.setVisibility(View.VISIBLE);
                // Hours are scaled by 100 so the integer progress bar keeps two decimals; e.g.
                // total 12.5 and learned 3.25 give max 1250 and progress 325. Max is set first so
                // the progress is not clamped to an older, smaller maximum.
                mProgressBar.setMax((int) (totalPeriod * 100));
                mProgressBar.setProgress((int) (learnedPeriod * 100));
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        } else {
            mProgressDescTextView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }
    }


    private void bindEnrollStatus(TrainInfo trainInfo) {
        // An enroll status of -1 means not enrolled, per the labels in setEnrollState.
        int enrollStatus = trainInfo.getEnrollStatus();

        // When offline registration is required and the user has not enrolled (-1), a grey
        // non-clickable banner replaces the sign-up button; any other status goes through
        // setEnrollState.
        if (trainInfo.shouldOfflineRegistered()) {
            if (enrollStatus == -1)
                showOfflineRegisterBanner();
            else
                setEnrollState(enrollStatus);
        } else {
            setEnrollState(enrollStatus);
        }
    }

    /**
     * Each of these grey states removes the click listener, so the button becomes a plain label
     * until setEnrollState sets it back.
     */
    private void showTrainingIsOver() {
        mEnrollButton.setVisibility(View.VISIBLE);
        mEnrollButton.setText(R.string.ele_training_is_over);
        mEnrollButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_study_schedule_grey));
        // Cleared so a tap on an ended train cannot start enrollment; setEnrollState restores the
        // listener on the next normal bind.
        mEnrollButton.setOnClickListener(null);
    }

    private void showWaitToOpenSignUp(TrainInfo trainInfo) {
        String enrollmentOpenTime = trainInfo.getEnrollmentOpenTime();
        StringBuilder descBuilder = new StringBuilder();
        // Appends the opening time, formatted by TimeFormat, in parentheses after the waiting
        // text.
        descBuilder.append(getString(R.string.ele_training_wait_to_open_sign_up)).append(" ")
                        .append("(").append(TimeFormat.formatTimeStringToDate(enrollmentOpenTime)).append(")");
        mEnrollButton.setVisibility(View.VISIBLE);
        mEnrollButton.setText(descBuilder.toString());
        mEnrollButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_study_schedule_grey));
        mEnrollButton.setOnClickListener(null);
    }

    private void showMissedSigningUp() {
        mEnrollButton.setVisibility(View.VISIBLE);
        mEnrollButton.setText(R.string.ele_training_missed_signing_up);
        mEnrollButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_study_schedule_grey));
        mEnrollButton.setOnClickListener(null);
    }

    private void showWaitToOpenTraining() {
        mEnrollButton.setVisibility(View.VISIBLE);
        mEnrollButton.setText(R.string.ele_training_wait_to_open);
        mEnrollButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_study_schedule_grey));
        mEnrollButton.setOnClickListener(null);
    }

    private void showOfflineRegisterBanner() {
        mEnrollButton.setVisibility(View.VISIBLE);
        mEnrollButton.setText(R.string.ele_training_require_offline_register);
        mEnrollButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_study_schedule_grey));
        mEnrollButton.setOnClickListener(null);
    }


    /**
     * 根据报名状态刷新报名按钮状态
     *
     * @param state
     */
    private void setEnrollState(int state) {
        // Both the button and the floating bar are hidden first, so each case shows only what it
        // needs; states 3 and 4 and unknown states leave the button hidden.
        mEnrollButton.setVisibility(View.GONE);
        mRlFloating.setVisibility(View.GONE);
        // Restores the listener that the grey states clear; onClickEnroll acts only for states -1,
        // 0 and 1.
        mEnrollButton.setOnClickListener(this);
        switch (state) {
            case -1:  //未报名
                mEnrollButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_study_schedule_blue));
                dealEnroll(R.string.ele_train_sign_up_this_train, -1);
                break;
            case 0:  //正在审核
                mEnrollButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_study_schedule_grey));
                dealEnroll(R.string.ele_train_sign_up_check_pending, 0);
                break;
            case 1:  //审核失败
                mEnrollButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_study_schedule_blue));
                dealEnroll(R.string.ele_train_sign_up_deny, 1);
                break;
            case 2: //审核通过
                mEnrollButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_study_schedule_blue));
                dealEnroll(R.string.ele_train_sign_up_pass, 2);
                // Passed states 2, 3 and 4 move the user to the course tab once through
                // selectCatalogTab.
                selectCatalogTab();

                break;
            case 3: //继续记录学时
                // State 3 shows the floating study bar instead of the button.
                dealContinueLearn();
                selectCatalogTab();
                break;
            case 4: //选择课程
                dealCoursePick();
                selectCatalogTab();
                break;
            // Any other status leaves both the button and the floating bar hidden.
            default:


                break;

        }
    }

    private void selectCatalogTab() {
        // Index 1 is the course fragment from initTabFragment; the flag is only set when the tab
        // exists, so a missing tab lets a later call try again.
        if (!isAutoSelect) {
            TabLayout.Tab catTab = mTabLayout.getTabAt(1);
            if (catTab != null) {
                catTab.select();
                isAutoSelect = true;
            }
        }
    }


    private void processCoursePicDisplay(boolean flag) {
        // The entry is added only when asked for and after the cloud request has finished;
        // otherwise it is removed.
        if (hasRequestFinished && flag) {
            mHeaderMenuPopWindows.addPositionItem(0, mCoursePickMenuItem);
        } else {
            mHeaderMenuPopWindows.removeItem(mCoursePickMenuItem);

        }

        // Popup entries now are at most the share entry and the course-pick entry; with none, the
        // toolbar menu item is hidden, otherwise shown.
        if (mHeaderMenuPopWindows.getDataList().size() == 0) {

            isMenuShuffle = false;
            // Called directly instead of waiting for the framework, so the visibility change
            // applies at once.
            onPrepareOptionsMenu(mToolbar.getMenu());
        } else {
            isMenuShuffle = true;
            onPrepareOptionsMenu(mToolbar.getMenu());
        }
    }


    private void dealEnroll(int resString, int state) {
        // dealEnroll is only called with states -1, 0, 1 and 2, so the course-pick entry is
        // offered only for state 2 (passed) when the train allows choosing courses.
        mEnrollButton.setVisibility(View.VISIBLE);
        // 修改按钮文字
        mEnrollButton.setText(resString);
        // 判断是否显示课程申请
        if (mTrainInfo.isAllowChoice() && state != -1 && state != 0 && state != 1) {
            processCoursePicDisplay(true);
        } else {
            processCoursePicDisplay(false);
        }

    }


    /**
     * 设置 课程的相关逻辑
     */
    private void dealContinueLearn() {
        try {
            // In the continue-learning state the course-pick entry follows only the train's
            // allow-choice setting.
            if (mTrainInfo.isAllowChoice()) {
                processCoursePicDisplay(true);
            } else {
                processCoursePicDisplay(false);
            }

            // 如果有上次学习，展示上次学习
            mRlFloating.setVisibility(View.VISIBLE);
            // The last course is offered only if it still counts as picked in the course list;
            // otherwise the bar shows the start text without a course line.
            if (mTrainInfo.getLastLearnCourse() != null && mTrainInfo.getLastLearnCourse().getItemId() != null && isCourseBePicked(mTrainInfo.getLastLearnCourse().getItemId())) {
                mTvOptionHourRequire.setVisibility(View.VISIBLE);
                // The last-learned label plus course title goes to StringUtil.getLimitLengthString
                // with a limit of 26 and an ellipsis suffix.
                mTvOptionHourRequire.setText(
                        StringUtil.getLimitLengthString(getString(R.string.ele_train_course_last_learn) + mTrainInfo.getLastLearnCourse().getTitle()
                                , 26, "..."));
                mTvGoCoursePick.setText(R.string.ele_str_job_continue_btn);
            } else {
                mTvOptionHourRequire.setVisibility(View.GONE);
                mTvGoCoursePick.setText(R.string.ele_str_job_start_btn);
            }
            mRlFloating.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private boolean isCourseBePicked(int id) {
        // Null or empty course lists mean nothing is picked.
        if (mTrainInfo.getCourses() == null || mTrainInfo.getCourses().isEmpty())
            return false;

        for (CoursesItem item : mTrainInfo.getCourses()) {
            // Compares the id against each course's id converted to Integer; only an entry with
            // user choose status 1 counts as picked.
            if (id == Integer.valueOf(item.getItemId()) && item.getUserChooseStatus() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否已选课程
     */
    private void dealCoursePick() {

        // Without allow-choice or a pass condition nothing is shown, and the floating bar stays
        // hidden from setEnrollState.
        if (mTrainInfo.isAllowChoice() && mTrainInfo.getPassCondition() != null) {
            processCoursePicDisplay(false);
            mRlFloating.setVisibility(View.VISIBLE);
            mTvOptionHourRequire.setVisibility(View.VISIBLE);
            mTvOptionHourRequire.setText(
                    String.format(getString(R.string.ele_train_intro_optional_course_require),
                            String.valueOf(mTrainInfo.getPassCondition().getOptionalHour())));
            mTvGoCoursePick.setText(R.string.ele_train_intro_choose_first);

            mRlFloating.setOnClickListener(this);
        }
    }


    /**
     * Opens course study for this train with the project id, the train id as a string and the
     * course converted for the platform; failures are printed.
     */
    private void goCoursePager(int targetId, CoursesItem cItem) {
        try {
            EleCourseStudyLauncher.goFromTrainContinue(this, ElearningDataModule.PLATFORM.getProjectId(), String.valueOf(targetId), cItem.convertPlatformCourse(), 0, mTrainInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void goCoursePickPage() {
        // Opens the course-pick list with the whole TrainInfo and jump_from set to 1.
        Intent intent = new Intent(this, EleTrain2CourseApplyListActivity.class);
        intent.putExtra("train_info", mTrainInfo);
        intent.putExtra("jump_from", 1);
        startActivity(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        // The button id handles enrollment, the floating bar id handles continue or pick by enroll
        // status, and the header-right id opens the popup after login validation.
        int viewId = view.getId();
        if (viewId == R.id.ele_enroll_train_button) {    //点击报名按钮
            onClickEnroll();
            UmengAnalyticsUtils.eventTrainApply(this);
        } else if (viewId == R.id.rl_current_job_container) {
            // Ignored until a TrainInfo with an item id has been bound.
            if (mTrainInfo != null && mTrainInfo.getItemId() != null) {
                // Only states 3 and 4 act here; they are the only states in which setEnrollState
                // shows the floating bar.
                switch (mTrainInfo.getEnrollStatus()) {
                    case 3:
                        // 如果有上次学习的课程
                        if (mTrainInfo.getLastLearnCourse() != null
                                && mTrainInfo.getLastLearnCourse().getItemId() != null
                                && isCourseBePicked(mTrainInfo.getLastLearnCourse().getItemId())) {
                            // 打开课程列表
                            CoursesItem courseInfo = mTrainInfo.getLastLearnCourse().convertCourseCousrse();
                            // 设置LOGO
                            courseInfo.setLogoUrl(CoursceUtil.getLastLogoUrl(mTrainInfo));
                            // Continues the last course, with its logo replaced by the one from
                            // CoursceUtil.getLastLogoUrl.
                            goCoursePager(mTrainInfo.getItemId(), courseInfo);
                            UmengAnalyticsUtils.eventTrainRecordContinue(this);
                        } else {
                            // 没有最后学习课程,获取第一个上课程
                            if (mTrainInfo.getCourses() != null && mTrainInfo.getCourses().size() > 0) {
                                // 过滤掉用户不能学习的点播
                                if (!filterCourses(mTrainInfo).isEmpty()) {
                                    // Opens the first course the user has chosen; with no chosen
                                    // course a toast is shown instead.
                                    CoursesItem item = filterCourses(mTrainInfo).get(0);
                                    // 打开课程列表
                                    goCoursePager(mTrainInfo.getItemId(), item);
                                } else {
                                    ToastUtil.toast(R.string.ele_course_list_empty);
                                }
                            }
                            // Runs on this start path even when no course was opened; both
                            // callbacks of autoEntroll do nothing, so its outcome does not change
                            // this screen.
                            autoEntroll();
                            UmengAnalyticsUtils.eventTrainRecordStart(this);
                        }
                        break;
                    // State 4 always goes to the course-pick list.
                    case 4: {
                        goCoursePickPage();
                        UmengAnalyticsUtils.eventTrainRecordSelect(this);
                        break;
                    }
                }
            }
        } else if (viewId == R.id.tv_header_right) {
            //判断登录状态
            if (!LoginValidateUtil.loginValidate(getSupportFragmentManager())) {
                return;
            }

            mPopupMenuMaskView.setVisibility(View.VISIBLE);
            mHeaderMenuPopWindows.showPopupWindow(mToolbar);
        }
    }

    /**
     * 过滤出用户已选的课程
     *
     * @param trainInfo
     * @return
     */
    private List<CoursesItem> filterCourses(TrainInfo trainInfo) {
        // Returns a new list of courses with user choose status 1, in the train's order; callers
        // check for null or empty courses first.
        List<CoursesItem> result = new ArrayList<>();
        for (final CoursesItem item : trainInfo.getCourses()) {
            // 过滤掉用户不能学习的点播
            if (item.getUserChooseStatus() == 1) {
                // Only chosen courses are kept.
                result.add(item);
            }
        }
        return result;
    }


    private void getEnrollInputFields() {

        // Fetches the enrollment form fields for this train; on failure a snackbar shows the error
        // and nothing else happens.
        bind(getDataLayer().getTrainService().getRegFields(ElearningDataModule.PLATFORM.getProjectId(), mTrainInfo.getItemId())).subscribe(new Action1<RegFieldsResult>() {
            @Override
            public void call(RegFieldsResult regFieldsResult) {
                if (regFieldsResult != null) {
                    //判断是否有必填字段，有则去报名界面填写，无则直接提交
                    if (checkRequireField(regFieldsResult)) {
                        // Any required field sends the user to the enroll form in create mode
                        // (isModify false); with none, the enrollment is submitted at once with an
                        // empty model.
                        goEnrollPage(false);
                    } else {
                        commitEnroll();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showSnackBar(throwable);
            }
        });

    }


    /**
     * 没有必填的报名字段时直接提交报名
     */
    private void commitEnroll() {

        // Submits an enrollment with a fresh, empty EnrollSavemodel for this train.
        bind(getDataLayer().getTrainService().saveUserEnrollinfo(ElearningDataModule.PLATFORM.getProjectId(), mTrainInfo.getItemId(), new EnrollSavemodel())).subscribe(new Action1<SaveuserenrollinfoResult>() {
            @Override
            public void call(SaveuserenrollinfoResult enrollmodel) {
                if (enrollmodel != null) {
                    try {
                        String enrollStatus = enrollmodel.getEnrollStatus();
                        // A returned status other than -1 counts as success: a toast, a fresh
                        // cloud request and an update event follow; -1 means still not enrolled,
                        // so a failure toast is shown. A status that is not a number is caught and
                        // printed.
                        if (Integer.parseInt(enrollStatus) != -1) {
                            ToastUtil.toast(R.string.ele_train_enroll_hint_commit_success_no_audit);
                            requestCloudData();
                            EventBus.postEvent("event_update_intro_view");


                        } else {
                            ToastUtil.toast(R.string.ele_train_enroll_hint_commit_fail_no_audit);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showSnackBar(throwable);
            }
        });
    }

    private void autoEntroll() {
        // Requests automatic enrollment for the current train; both callbacks are empty.
        bind(getDataLayer().getTrainService().autoEntroll(ElearningDataModule.PLATFORM.getProjectId(), mTrainInfo.getItemId())).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

    }

    private boolean checkRequireField(RegFieldsResult regFieldsResult) {
        // A null or empty field list means no required field, so commitEnroll is used.
        if (regFieldsResult.getFieldList() == null || regFieldsResult.getFieldList().size() == 0) {
            return false;
        }

        // The first required field found decides true.
        for (FieldInfo info : regFieldsResult.getFieldList()) {
            if (info.isRequire()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Rebuilt by every bindData call and passed to EleShareManager when the share entry is
     * clicked.
     */
    private EleShareInfo mShareInfo;

    private void goEnrollPage(boolean isModify) {
        // isModify false comes from getEnrollInputFields for a first enrollment; true comes from
        // onClickEnroll for states 0 and 1.
        Intent intent = new Intent(this, EleTrainEnrollActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("EnrollModify", isModify);
        bundle.putInt("target_id", mTrainInfo.getItemId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void addExamTab() {
        // indexOf is -1 both before the fragment exists and after removeExamTab, so the tab is
        // added at most once at a time.
        if (mTrainSubFragments.indexOf(mExamFragment) == -1) {
            // The exam fragment is created only once; train_info is put into mBundle at creation,
            // so a later re-add reuses those arguments.
            if (mExamFragment == null) {
                mExamFragment = new EleExamInfoListFragment();
                mBundle.putSerializable("train_info", mTrainInfo);
                mExamFragment.setArguments(mBundle);
            }
            mTrainSubFragments.add(mExamFragment);
            // Adds the tab by hand with the fragment's title, then refreshes the adapter.
            mTabLayout.addTab(mTabLayout.newTab().setText(mExamFragment.getSubPageTitle()));
            tabFragmentViewPagerNotify();
        }
    }

    private void removeExamTab() {
        // The exam tab is always appended after the two fixed tabs, so it sits at index 2 when
        // present.
        if (mTrainSubFragments.indexOf(mExamFragment) != -1) {
            mTrainSubFragments.remove(mExamFragment);
            // Removes the tab at index 2, the exam tab's only position.
            mTabLayout.removeTabAt(2);
            tabFragmentViewPagerNotify();
        }
    }

    /**
     * 通知ViewPager数据更新
     */
    private void tabFragmentViewPagerNotify() {
        // Gives the adapter the current list before notifying it, then widens or narrows the
        // offscreen limit to the new count.
        mViewPagerAdapter.setData(mTrainSubFragments);
        mViewPagerAdapter.notifyDataSetChanged();
        mViewPager.setOffscreenPageLimit(mTrainSubFragments.size());
    }

    private void addUserLoginLog(final String targetId) {
        final String userId = EleCourseManager.getUserId();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        final String date = dateFormat.format(new java.sql.Date(System.currentTimeMillis()));

        ProviderCriteria pc = ProviderCriteriaFactory.createUserLoginLogCriteria(userId, targetId, date);

        UserLoginLog userLoginLog = new Select().from(UserLoginLog.class).where(pc.getWhereClause(), pc.getWhereParams()).executeSingle();
        if (userLoginLog == null) {
            String projectId = ElearningDataModule.PLATFORM.getProjectId();
            String newTerminalType = "1";
            String newSystemVersion = android.os.Build.VERSION.RELEASE;
            String newAppVersion = AndroidUtil.getVerName(AppContextUtil.getContext());
            bind(getDataLayer().getTrainService().addUserLoginLog(projectId, targetId, newTerminalType, newSystemVersion, newAppVersion)).subscribe(new Action1<ProgressResult>() {
                @Override
                public void call(ProgressResult progressResult) {
                    if (progressResult.isSuccess()) {
                        UserLoginLog userLoginLog = new UserLoginLog();
                        userLoginLog.setUserId(userId);
                        userLoginLog.setTargetId(targetId);
                        userLoginLog.setReportDate(date);

                        ModelDao<UserLoginLog> modelDao = new ModelDao<>(UserLoginLog.class, ProviderCriteriaFactory.createUserLoginLogCriteria(userId, targetId, date));
                        modelDao.update(userLoginLog);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {


        // Closes the popup first; dismissing triggers PoponDismissListener, which hides the mask.
        mHeaderMenuPopWindows.dismiss();
        // Item types: 0 is the course-pick entry and 1 the share entry.
        EleHeaderMenuItem item = mHeaderMenuPopWindows.getDataList().get(position);
        switch (item.getType()) {
            case 0:
                UmengAnalyticsUtils.eventTrainMoreFuncSelect(this);
                goCoursePickPage();
                break;
            case 1:
                UmengAnalyticsUtils.eventTrainMoreFuncShare(this);
                EleShareManager.instance().share(this, getDataLayer(), mShareInfo);
            default:
                break;
        }
    }

    /**
     * 点击报名按钮
     */
    private void onClickEnroll() {

        //判断登录状态
        if (!LoginValidateUtil.loginValidate(getSupportFragmentManager())) {
            return;
        }

        // No action until a TrainInfo with an item id has been bound.
        if (mTrainInfo != null && mTrainInfo.getItemId() != null) {
            // -1 starts enrollment by fetching form fields; 0 (pending review) and 1 (rejected)
            // reopen the form in modify mode; other states do nothing here.
            switch (mTrainInfo.getEnrollStatus()) {
                case -1: //未报名（需提交报名信息）
                    getEnrollInputFields();
                    break;
                case 0: //报名审核中
                    goEnrollPage(true);
                    break;
                case 1: //报名审核不通过
                    goEnrollPage(true);
                    break;
            }
        }
    }
}
