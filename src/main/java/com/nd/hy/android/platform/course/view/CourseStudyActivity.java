/*
 * Runs the course study screen: it takes course info, display configuration, two policies and tab
 * items from the launch extras, builds a collapsing header with a cover image over a tabbed
 * ViewPager, and loads course info and the root catalog through the policy's data provider. Each
 * load result and error is passed on to a CourseStudyExpander, which also gets the first say on
 * opening or downloading resources and on back presses. Resources open either in a
 * CoursePlayerLauncher sized to the header or through the policy's handler for unsupported types.
 * Other modules reach the activity through EventBus events handled by the @ReceiveEvents methods,
 * and through @ExportMethod calls registered with MethodBridge in afterCreate and unregistered in
 * onDestroy. When single-resource mode is enabled, the header stays pinned and content tabs stay
 * hidden until the catalog turns out not to be a single resource.
 */
package com.nd.hy.android.platform.course.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bridge.ann.ExportMethod;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.base.BaseToolbarActivity;
import com.nd.hy.android.platform.course.view.common.BasePlatformDataProvider;
import com.nd.hy.android.platform.course.view.common.BaseStudyViewHolder;
import com.nd.hy.android.platform.course.view.common.ICourseStudyPolicy;
import com.nd.hy.android.platform.course.view.common.IUserRecordPolicy;
import com.nd.hy.android.platform.course.view.common.ItemType;
import com.nd.hy.android.platform.course.view.common.SimpleCourseStudyPolicy;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.content.StudyContentFragment;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.expand.CourseStudyExpander;
import com.nd.hy.android.platform.course.view.expand.listener.OnPlatformDataListener;
import com.nd.hy.android.platform.course.view.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.player.CoursePlayerLauncher;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.parceler.Parcels;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements ICourseStudyPolicy only by forwarding to the policy chosen in createPolicy, and
 * OnPlatformDataListener by forwarding to the expander.
 */
public class CourseStudyActivity extends BaseToolbarActivity implements ICourseStudyPolicy, OnPlatformDataListener {

    /**
     * 课程信息
     */
    public static final String COURSE_INFO = "courseInfo";

    /**
     * 课程学习配置
     */
    public static final String COURSE_STUDY_CONFIGURATION = "courseStudyConfiguration";

    /**
     * 自定义课程策略类
     */
    public static final String COURSE_STUDY_POLICY_CLASS = "courseStudyPolicyClass";

    /**
     * 用户记录策略类
     */
    public static final String USER_RECORD_POLICY_CLASS = "userRecordPolicyClass";

    /**
     * 学习历史记录
     */
    public static final String STUDY_RECORD = "studyRecord";

    /**
     * Key of a separate preferences file that holds the last list scroll position, under the same
     * user-plus-course key that STUDY_RECORD uses.
     */
    public static final String STUDY_RECORD_ITEM = "studyRecordItem";

    /**
     * 学习界面Item
     */
    public static final String STUDY_TAB_ITEMS = "studyTabItems";

    /**
     * Private key under which the loaded root catalog is restored; launch never puts it in the
     * extras.
     */
    private static final String PLATFORM_CATALOG = "platformCatalog";

    //Configuration
    @Restore(COURSE_STUDY_CONFIGURATION)
    private CourseStudyConfiguration mConfiguration;

    //课程信息
    @Restore(COURSE_INFO)
    private PlatformCourseInfo mCourseInfo;

    //课程信息策略
    @Restore(COURSE_STUDY_POLICY_CLASS)
    private ICourseStudyPolicy mCourseStudyPolicy;

    //用户信息策略
    @Restore(USER_RECORD_POLICY_CLASS)
    private IUserRecordPolicy mUserRecordPolicy;


    /**
     * Stays null until requestCatalogs succeeds, unless it is restored under PLATFORM_CATALOG.
     */
    @Restore(PLATFORM_CATALOG)
    private PlatformCatalog mRootCatalog;

    /**
     * Stays null when launch received an empty tab list; then no adapter is built and every tab
     * operation is skipped.
     */
    private List<StudyTabItem> mStudyTabItems;
    AppBarLayout mAppBar;
    Toolbar mToolbar;
    CoordinatorLayout mMainContent;
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    ImageView mCourseImage;

    StudyTabPagerAdapter mTabPagerAdapter;
    View mPlayerBackground;
    TabLayout mTabs;
    ViewPager mViewpager;

    /**
     * Starts true, so isSingleResourceMode reports true from the start when the configuration
     * enables it, until a loaded catalog proves otherwise.
     */
    private boolean mIsSingleResMode = true;


    /**
     * Scroll flags the layout gave the collapsing toolbar, saved before any change so
     * setAppBarLayoutShrinkable(true) can put them back.
     */
    private int mAppBarScrollFlags;
    private CourseStudyExpander mCourseStudyExpander;
    private CoursePlayerLauncher mCoursePlayerLauncher;

    public CourseStudyActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Launch
     *
     * @param ctx                 上下文
     * @param courseInfo          课程信息
     * @param configuration       显示配置
     * @param courseStudyPolicy   课程参数策略
     * @param userRecordPolicy    用户记录策略
     * @param studyFragmentPolicy 学习界面Item
     */
    public static void launch(@NonNull Context ctx, @NonNull PlatformCourseInfo courseInfo, @NonNull CourseStudyConfiguration configuration,
                              @NonNull ICourseStudyPolicy courseStudyPolicy, @NonNull IUserRecordPolicy userRecordPolicy,
                              @NonNull ArrayList<StudyTabItem> studyFragmentPolicy) {
        // The course info, configuration and both policies travel as Serializable extras, so they
        // must be serializable.
        Bundle data = new Bundle();

        data.putSerializable(COURSE_INFO, courseInfo);
        data.putSerializable(COURSE_STUDY_CONFIGURATION, configuration);
        data.putSerializable(COURSE_STUDY_POLICY_CLASS, courseStudyPolicy);
        data.putSerializable(USER_RECORD_POLICY_CLASS, userRecordPolicy);

        // 只要不是空，就放到bundle中
        if (!studyFragmentPolicy.isEmpty()) {
            // Tab items are wrapped with Parceler; initFields unwraps them from the same key.
            data.putParcelable(STUDY_TAB_ITEMS, Parcels.wrap(studyFragmentPolicy));
        }

        Intent intent = new Intent(ctx, CourseStudyActivity.class);

        intent.putExtras(data);
        // A zero flag value means no extra intent flags are added.
        if (configuration.getIntentFlags() != 0) {
            intent.addFlags(configuration.getIntentFlags());
        }
        ctx.startActivity(intent);
    }


    //设置字段
    private void initFields(Bundle savedInstanceState) {
        mToolbar = (Toolbar) findViewFromId(R.id.tb_common);
        mTabs = (TabLayout) findViewFromId(R.id.tab_course_study);
        mAppBar = (AppBarLayout) findViewFromId(R.id.abl_course_study);
        mViewpager = (ViewPager) findViewFromId(R.id.vp_course_study);
        mMainContent = (CoordinatorLayout) findViewFromId(R.id.main_content);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewFromId(R.id.ctb_course_study);
        // Read here, before setAppBarLayoutShrinkable can set the flags to 0, so the original
        // value is kept.
        mAppBarScrollFlags = ((AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams()).getScrollFlags();
        mCourseImage = (ImageView) findViewFromId(R.id.sdv_cover);
        mPlayerBackground = (View) findViewFromId(R.id.player_background);
        // The policy must exist before anything below and afterCreate calls through it.
        createPolicy();
        Bundle exData = getExData(savedInstanceState);
        // Missing tab items leave mStudyTabItems null, which later turns off the whole tab setup.
        if (exData != null && exData.containsKey(STUDY_TAB_ITEMS)) {
            mStudyTabItems = (List<StudyTabItem>) Parcels.unwrap(exData.getParcelable(STUDY_TAB_ITEMS));
        }
        // Needs mConfiguration, which is already set from the intent in beforeCreate.
        setHeaderSize();
        setCover();


        // Created last; openResource, onBackPressed and isStudyState depend on it being non-null
        // after this.
        mCoursePlayerLauncher = new CoursePlayerLauncher(this);
    }

    private void setCover() {
        // mCourseInfo must already be set here, because its image URL is read without a null
        // check.
        if (mCourseImage != null) {
            (Glide.with(this).load(mCourseInfo.getImageUrl())).into(mCourseImage);
        }
    }

    /**
     * Makes the header span the screen width and uses the configured height, or a 15:8 aspect
     * ratio when no height is configured.
     */
    private void setHeaderSize() {
        ViewGroup.LayoutParams layoutParams = mCollapsingToolbarLayout.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = this.getWindowManager();
        wm.getDefaultDisplay().getMetrics(dm);
        layoutParams.width = dm.widthPixels;
        if (mConfiguration == null || mConfiguration.getCollapsingToolbarHeight() == 0) {
            // Multiplying before dividing keeps integer precision: a 1080px wide screen gives 1080
            // * 8 / 15 = 576px.
            layoutParams.height = layoutParams.width * 8 / 15;
        } else {
            layoutParams.height = mConfiguration.getCollapsingToolbarHeight();
        }
        mCollapsingToolbarLayout.setLayoutParams(layoutParams);
    }


    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        // Without a data layer the screen cannot work, so it finishes right away; only an error is
        // logged.
        if (getDataLayer() == null) {
            Log.e("CourseStudyActivity", "getDataLayer return null");
            finish();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mStudyTabItems != null) {
            outState.putParcelable(STUDY_TAB_ITEMS, Parcels.wrap(mStudyTabItems));
        }
        // Replaces the support library's saved fragment state with null, so fragments are not
        // restored from it when the activity is recreated; only the tab items saved above survive.
        outState.putParcelable("android:support:fragments", null);
    }

    /**
     * Falls back to SimpleCourseStudyPolicy when none was restored, so later delegations can call
     * mCourseStudyPolicy without null checks.
     */
    private void createPolicy() {
        if (mCourseStudyPolicy == null) {
            mCourseStudyPolicy = new SimpleCourseStudyPolicy();
        }
        mCourseStudyPolicy.setFragmentManager(getSupportFragmentManager());
    }

    /**
     * Installs the toolbar only if no action bar exists yet, then configures the up button with a
     * themed back icon.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            setSupportActionBar(mToolbar);
        }

        // The theme can replace the back icon through plt_course_study_ic_back; when it doesn't,
        // ic_course_study_back is used.
        TypedArray a = getTheme().obtainStyledAttributes(new int[]{R.attr.plt_course_study_ic_back});
        int drawableBackId = a.getResourceId(0, R.drawable.ic_course_study_back);
        a.recycle();

        getSupportActionBar().setHomeAsUpIndicator(drawableBackId);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        setupActionBar(getSupportActionBar());
        // Both titles start empty; setupTitle fills them once course info is known and
        // single-resource mode is off.
        getSupportActionBar().setTitle("");
        mCollapsingToolbarLayout.setTitle("");
    }

    /**
     * Places a blank 40dp square custom view at the right of the action bar with a 15dp right
     * margin.
     */
    private void setupActionBar(ActionBar actionBar) {
        View customView = new View(this);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        lp.height = lp.width = getResources().getDimensionPixelSize(R.dimen.video_common_40dp);
        lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.video_common_15dp);
        actionBar.setCustomView(customView, lp);
    }

    /**
     * The expander may consume the up action; only otherwise does the activity finish.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (!mCourseStudyExpander.onStudyBackPressed()) {
            finish();
        }
        // Always returns false, because finishing or the expander's handling already dealt with
        // the up action.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.plt_activity_course_study;
    }

    /**
     * Reads the configuration straight from the intent when the field is still null, because its
     * style is applied as the theme here.
     */
    @Override
    protected void beforeCreate(Bundle savedInstanceState) {
        super.beforeCreate(savedInstanceState);
        if (mConfiguration == null && getIntent().getExtras() != null) {
            mConfiguration = (CourseStudyConfiguration) getIntent().getExtras().getSerializable(COURSE_STUDY_CONFIGURATION);
        }
        // A style id of 0 keeps the default theme.
        if (mConfiguration != null && mConfiguration.getStudyActivityStyle() != 0) {
            setTheme(mConfiguration.getStudyActivityStyle());
        }
    }

    /**
     * 初始化界面
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Exported methods become callable from here on; onDestroy unregisters them.
        MethodBridge.registerAnnotatedClass(this);
        initFields(savedInstanceState);
        setupActionBar();
        // Passes the record policy's download task filter and document type to DownloadHelper
        // before any download can start.
        if (mUserRecordPolicy != null) {
            DownloadHelper.setTaskFilter(mUserRecordPolicy.getTaskFilter());
            DownloadHelper.setDocType(mUserRecordPolicy.getDocType());
        }
        // The expander gets two container ids, one for an entry area and one for a dialog area,
        // plus the current course info.
        mCourseStudyExpander = CourseStudyExpander.start(this, mConfiguration, R.id.fr_expand_entry, R.id.fr_expand_dialog, mCourseInfo);
        // The pager is set up only when tab items exist; mConfiguration is used here without a
        // null check.
        if (mStudyTabItems != null) {
            mViewpager.setOffscreenPageLimit(mConfiguration.getOffscreenPageLimit());
            // In single-resource mode, tabs showing StudyContentFragment are filtered into a new
            // list. requestCatalogs later swaps in the full list if the catalog is not a single
            // resource.
            if (mConfiguration.isEnableSingleResource()) {
                List<StudyTabItem> tempTabItems = new ArrayList<>();
                for (StudyTabItem studyTabItem : mStudyTabItems) {
                    if (studyTabItem.getFragmentClazz() != StudyContentFragment.class) {
                        tempTabItems.add(studyTabItem);
                    }
                }
                mTabPagerAdapter = new StudyTabPagerAdapter(getApplicationContext(), getSupportFragmentManager(), tempTabItems);
            } else {
                mTabPagerAdapter = new StudyTabPagerAdapter(getApplicationContext(), getSupportFragmentManager(), mStudyTabItems);
            }
            mViewpager.setAdapter(mTabPagerAdapter);

            if (mTabs != null) {
                mTabs.setupWithViewPager(mViewpager);
            }
            // A default tab index past the last tab is ignored and the pager stays on the first
            // tab.
            if (mConfiguration.getDefaultTabIndex() < mViewpager.getAdapter().getCount()) {
                mViewpager.setCurrentItem(mConfiguration.getDefaultTabIndex());
            }

            // Each selected tab is reported to the expander before the pager moves to it; unselect
            // and reselect do nothing.
            mTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    StudyTabItem tabItem = mTabPagerAdapter.getTabItems().get(tab.getPosition());
                    mCourseStudyExpander.onStudyTabChanged(tabItem);
                    mViewpager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {


                }
            });
        }

        // Posts the last opened resource id before the data requests start.
        restoreRecord();

        requestCourseInfo();
        // With single-resource mode enabled, the header is pinned until the catalog decides the
        // mode; otherwise the title is shown at once.
        if (mConfiguration.isEnableSingleResource()) {
            setAppBarLayoutShrinkable(false);
            requestCatalogs();
        } else {
            setupTitle();
        }
    }

    /**
     * Does nothing while course info is null.
     */
    private void setupTitle() {
        if (mCourseInfo != null) {
            getSupportActionBar().setTitle(mCourseInfo.getTitle());
            mCollapsingToolbarLayout.setTitle(mCourseInfo.getTitle());
        }
    }

    /**
     * Looks up the item for the pager's current page in the adapter's own list, which can be the
     * filtered one.
     */
    public StudyTabItem getCurrentTabItem() {
        return mTabPagerAdapter.getTabItems().get(mViewpager.getCurrentItem());
    }

    /**
     * The screen is studying exactly while the player launcher reports running.
     */
    public boolean isStudyState() {
        return mCoursePlayerLauncher.isRunning();
    }

    /**
     * When false, it expands the app bar and clears the scroll flags so the header cannot
     * collapse; when true, it restores the flags saved in initFields.
     */
    private void setAppBarLayoutShrinkable(boolean shrinkable) {
        if (shrinkable) { //悬浮显示
            ((AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams()).setScrollFlags(mAppBarScrollFlags);
        } else { //固定显示
            mAppBar.setExpanded(true);
            ((AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams()).setScrollFlags(0);
        }
    }


    /**
     * Like the ICourseStudyPolicy overrides below, this hands the call to mCourseStudyPolicy,
     * which createPolicy makes non-null.
     */
    @Override
    public int getItemLayoutId(ItemType type) {
        return mCourseStudyPolicy.getItemLayoutId(type);
    }

    @Override
    public BaseStudyViewHolder getViewHolderFromType(View view, ItemType itemType) {
        return mCourseStudyPolicy.getViewHolderFromType(view, itemType);
    }

    @Override
    public BasePlatformDataProvider getPlatformDataProvider() {
        return mCourseStudyPolicy.getPlatformDataProvider();
    }

    @Override
    public boolean isSwipeRefreshEnabled() {
        return mCourseStudyPolicy.isSwipeRefreshEnabled();
    }

    @Override
    public boolean isSupportOpenResource(PlatformResource platformResource) {
        return mCourseStudyPolicy.isSupportOpenResource(platformResource);
    }

    @Override
    public boolean openUnsupportedResource(FragmentActivity activity, PlatformResource platformResource) {
        return mCourseStudyPolicy.openUnsupportedResource(activity, platformResource);
    }

    @Override
    public boolean hasListHeader() {
        return mCourseStudyPolicy.hasListHeader();
    }

    /**
     * Left empty on purpose: the delegate policy already received the fragment manager in
     * createPolicy.
     */
    @Override
    public void setFragmentManager(FragmentManager fragmentManager) {
    }

    /**
     * Runs at creation and each time the eOnRefreshCourseInfo event arrives; it quietly returns if
     * there is no data provider or no observable.
     */
    @ReceiveEvents(name = "eOnRefreshCourseInfo")
    private void requestCourseInfo() {
        // Clears the sticky event first, so the same refresh request is not delivered again.
        EventBus.clearStickyEvents("eOnRefreshCourseInfo");
        Log.d("CourseStudy", "start refresh course info! hasDataProvider? " + hasDataProvider());
        if (!hasDataProvider()) {
            return;
        }
        Observable<PlatformCourseInfo> courseInfoObservable = mCourseStudyPolicy.getPlatformDataProvider().getCourseInfo();
        if (courseInfoObservable == null) {
            return;
        }
        // bind ties the subscription to this activity, and results are handled on the main thread
        // because they touch views.
        bind(courseInfoObservable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PlatformCourseInfo>() {
                    @Override
                    public void call(PlatformCourseInfo courseInfo) {
                        Log.d("CourseStudy", "catch new CourseInfo");
                        mCourseInfo = courseInfo;
                        // In single-resource mode the titles stay empty even after fresh course
                        // info arrives.
                        if (!isSingleResourceMode()) {
                            setupTitle();
                        }
                        EventBus.postEvent("eAfterRefreshCourseInfo");
                        onCourseUpdate(mCourseInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("CourseStudy", "getCourseInfo()", throwable);
                        Toast.makeText(CourseStudyActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        onCourseError(new Exception(throwable));
                    }
                });

    }

    /**
     * Exported so other modules can reload the catalog; the result sets the single-resource mode
     * and the header behavior.
     */
    @ExportMethod(name = "com.nd.hy.android.platform.course.RequestCatalog")
    public void requestCatalogs() {
        Log.d("CourseStudy", "start refresh study content! hasDataProvider? " + hasDataProvider());
        if (!hasDataProvider()) {
            return;
        }
        // A null observable from the provider ends the request without a callback to the expander.
        Observable<PlatformCatalog> catalogObservable = mCourseStudyPolicy.getPlatformDataProvider().getRootCatalog();
        if (catalogObservable == null) {
            return;
        }
        bind(catalogObservable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PlatformCatalog>() {
                    @Override
                    public void call(PlatformCatalog data) {
                        Log.d("CourseStudy", "catch new PlatformCatalog");
                        mRootCatalog = data;
                        // A single resource keeps the header pinned and the filtered tabs.
                        // Anything else makes the header collapsible again, puts the full tab list
                        // in the adapter, rebinds the tab strip and shows the title.
                        if (isSingleResource(data)) {
                            mIsSingleResMode = true;
                            setAppBarLayoutShrinkable(false);
                        } else {
                            mIsSingleResMode = false;
                            setAppBarLayoutShrinkable(true);
                            // The adapter exists only when tab items were given, so tab lists are
                            // swapped only then.
                            if (mTabPagerAdapter != null) {
                                mTabPagerAdapter.setTabItems(mStudyTabItems);
                                mTabPagerAdapter.notifyDataSetChanged();
                                mTabs.setupWithViewPager(mViewpager);
                            }
                            setupTitle();
                        }
                        onCatalogUpdate(data);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("CourseStudy", "getRootCatalog()", throwable);
                        Toast.makeText(CourseStudyActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        onCatalogError(new Exception(throwable));
                    }
                });
    }

    /**
     * True for two catalog shapes: one child holding one grandchild with one resource, or one
     * child with no children holding exactly one resource. && binds tighter than ||, so each shape
     * is checked as a whole.
     */
    private boolean isSingleResource(PlatformCatalog data) {
        return data.getChildren() != null
                && data.getChildren().size() == 1
                && data.getChildren().get(0).getChildren() != null
                && data.getChildren().get(0).getChildren().size() == 1
                && data.getChildren().get(0).getChildren().get(0).getPlatformResources() != null
                && data.getChildren().get(0).getChildren().get(0).getPlatformResources().size() == 1
                || data.getChildren() != null
                && data.getChildren().size() == 1
                && (data.getChildren().get(0).getChildren() == null || data.getChildren().get(0).getChildren().isEmpty())
                && data.getChildren().get(0).getPlatformResources() != null
                && data.getChildren().get(0).getPlatformResources().size() == 1;
    }

    /**
     * Both the policy and its provider must be non-null before any data request.
     */
    private boolean hasDataProvider() {
        return mCourseStudyPolicy != null && mCourseStudyPolicy.getPlatformDataProvider() != null;
    }

    /**
     * Handles resource-open requests from other views, in this order: duplicate check, expander
     * veto, after-open event, then the player or the fallback handler.
     */
    @ReceiveEvents(name = "eOnOpenResource")
    private void openResource(PlatformResource resource) {
        EventBus.clearStickyEvents("eOnOpenResource");

        // A resource the launcher is already opening is ignored, so repeated open events don't
        // restart it.
        if (mCoursePlayerLauncher.isResourceOpening(resource)) {
            return;
        }
        // The expander can cancel the open; then no after-open event is posted.
        if (!mCourseStudyExpander.onBeforeResourceAction(OnResourceListener.Action.OPEN, resource)) {
            return;
        }
        EventBus.postEvent("eAfterOpenResource", resource);

        // The in-app player is used only when the policy allows the resource and the launcher
        // supports its type; only then is the resource saved as the last one studied.
        if (mCourseStudyPolicy.isSupportOpenResource(resource)
                && mCoursePlayerLauncher.isSupport(resource.getType())) {
            saveRecord(resource);

            // The player starts in mini size, filling the collapsing header's current width and
            // height.
            mCoursePlayerLauncher.setPlayerBackground(mPlayerBackground);
            mCoursePlayerLauncher.start(new CoursePlayerLauncher.ConfigBuilder()
                            .setPlatformCourseInfo(mCourseInfo)
                            .setPlatformResource(resource)
                            .setMiniSize(mCollapsingToolbarLayout.getWidth(), mCollapsingToolbarLayout.getHeight())
                            .setFullScreen(mConfiguration.getFullScreenType())
                            .setScaleType(mConfiguration.getScaleTypePlayer())
                            .setReaderFitWidth(mConfiguration.isEnableReaderFitWidth())
                            .build()
            );
        } else {
            // Stops a running player before handing off, and records the unsupported resource in
            // the launcher.
            if (mCoursePlayerLauncher.isRunning()) {
                mCoursePlayerLauncher.stop();
            }
            CoursePlayerLauncher.Config config = new CoursePlayerLauncher.Config();
            config.setPlatformResource(resource);
            mCoursePlayerLauncher.setUnSupportResourceConfig(config);

            // The expander hears about the open only when the policy's handler succeeds; otherwise
            // the user sees an unknown-player toast.
            if (mCourseStudyPolicy.openUnsupportedResource(this, resource)) {
                mCourseStudyExpander.onResourceAction(OnResourceListener.Action.OPEN, resource);
            } else {
                Toast.makeText(this, getString(R.string.unknown_resource_player), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Clears the sticky close event, then only reports the close to the expander.
     */
    @ReceiveEvents(name = "eOnCloseResource")
    private void closeResource(PlatformResource resource) {
        EventBus.clearStickyEvents("eOnCloseResource");
        mCourseStudyExpander.onResourceAction(OnResourceListener.Action.CLOSE, resource);
    }

    /**
     * A download can be vetoed by the expander; otherwise DownloadHelper starts it for the current
     * course and eAfterDownloadResource is posted.
     */
    @ReceiveEvents(name = "eOnDownloadResource")
    private void downloadResource(PlatformResource resource) {
        EventBus.clearStickyEvents("eOnDownloadResource");
        if (!mCourseStudyExpander.onBeforeResourceAction(OnResourceListener.Action.DOWNLOAD, resource)) {
            return;
        }
        DownloadHelper.download(mCourseInfo, resource, null);
        EventBus.postEvent("eAfterDownloadResource", resource);

    }

    /**
     * 外部资源记录
     */
    @ReceiveEvents(name = "eOnRecordResourceEx")
    private void recordResource(PlatformResource resource) {
        // External record events are handed to the expander unchanged.
        mCourseStudyExpander.onRecordResource(resource);
    }

    /**
     * Back first stops a running player, except in single-resource mode. Next the expander may
     * consume it, and only then does the default back run.
     */
    @Override
    public void onBackPressed() {
        if (mCoursePlayerLauncher.isRunning()
                && !isSingleResourceMode()) {
            mCoursePlayerLauncher.stop();
        } else if (!mCourseStudyExpander.onStudyBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Stores the resource id as an int under a key made of the user id followed by the course id,
     * so each user and course pair keeps one last resource.
     */
    private void saveRecord(PlatformResource resource) {
        SharedPreferences studyRecord = getSharedPreferences(STUDY_RECORD, Context.MODE_PRIVATE);
        // commit writes synchronously; resource.getResourceId() must convert to an Integer.
        studyRecord.edit().putInt(mUserRecordPolicy.getUserId() + mCourseInfo.getCourseId(), Integer.valueOf(resource.getResourceId())).commit();
    }

    /**
     * Receives list scroll positions and stores them per user and course in the STUDY_RECORD_ITEM
     * file.
     */
    @ReceiveEvents(name = "eventscrollposition")
    private void saveItemPosition(int position) {
        SharedPreferences studyRecord = getSharedPreferences(STUDY_RECORD_ITEM, Context.MODE_PRIVATE);
        studyRecord.edit().putInt(mUserRecordPolicy.getUserId() + mCourseInfo.getCourseId(), position).commit();
    }

    /**
     * Reads the last resource id for this user and course, or 0 when none is stored, and publishes
     * it as eOnRecordResource; it also runs in afterCreate.
     */
    @ReceiveEvents(name = "eOnReadyRecordResourceEx")
    private void restoreRecord() {
        SharedPreferences studyRecord = getSharedPreferences(STUDY_RECORD, Context.MODE_PRIVATE);
        Integer lastResourceId = studyRecord.getInt(mUserRecordPolicy.getUserId() + mCourseInfo.getCourseId(), 0);
        EventBus.postEvent("eOnRecordResource", lastResourceId);
    }

    /**
     * Records the resource and republishes the record only while the player is not running, so an
     * external refresh cannot replace what is playing.
     */
    @ReceiveEvents(name = "eOnRefreshRecordResourceEx")
    private void restoreRecord(PlatformResource resource) {
        if (!mCoursePlayerLauncher.isRunning()) {
            saveRecord(resource);
            restoreRecord();
        }
    }

    /**
     * Clears the sticky full-screen event and tells the expander the player's new screen state.
     */
    @ReceiveEvents(name = "eventPlayerFullScreenChanged")
    private void onPlayerFullScreenChanged(boolean isFullScreen) {
        EventBus.clearStickyEvents("eventPlayerFullScreenChanged");
        mCourseStudyExpander.onPlayerScreenSizeChanged(isFullScreen);
    }


    @Override
    protected void onDestroy() {
        // Unregisters the bridge methods registered in afterCreate, so exported calls no longer
        // reach a destroyed activity, and stops the plugins started there.
        super.onDestroy();
        MethodBridge.unregisterAnnotatedClass(this);
        mCourseStudyExpander.stop();
    }


    /**
     * The custom transition is applied on every finish, including the ones from
     * onSupportNavigateUp and onBaseCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.plt_anim_course_study_enter, R.anim.plt_anim_course_study_exit);
    }

    /**
     * Returns the latest course info, which requestCourseInfo replaces on each successful refresh.
     */
    @ExportMethod(name = "com.nd.hy.android.platform.course.GetCourseInfo")
    public PlatformCourseInfo getPlatformCourseInfo() {
        return mCourseInfo;
    }

    /**
     * Returns null until a catalog has been loaded or restored.
     */
    @ExportMethod(name = "com.nd.hy.android.platform.course.GetCatalog")
    public PlatformCatalog getPlatformCatalog() {
        return mRootCatalog;
    }

    /**
     * Shows the tab of the fragment class with these arguments, titled as the class's own tab item
     * (its static createTabItem) says; a tab already shown takes the new arguments.
     */
    @ExportMethod(name = "com.nd.hy.android.platform.course.ShowTabFragment")
    private void showTabFragment(Class<? extends Fragment> fragmentClass, Bundle arguments) {
        // Finds the tab item through reflection among the class's public methods; if several
        // static createTabItem methods exist, the last one that succeeds wins.
        StudyTabItem tab = null;
        for (Method factory : fragmentClass.getMethods()) {
            if ("createTabItem".equals(factory.getName()) && Modifier.isStatic(factory.getModifiers())) {
                try {
                    // Each parameter receives null; primitive parameters make invoke throw, and
                    // that exception is only logged.
                    tab = (StudyTabItem) factory.invoke(null, new Object[factory.getParameterTypes().length]);
                } catch (Exception e) {
                    Log.e("CourseStudy", "no tab for " + fragmentClass, e);
                }
            }
        }
        // With no factory or a failed call, the tab strip stays as it is.
        if (tab != null) {
            tab.setArguments(arguments);
            putTab(fragmentClass, tab);
        }
    }

    /** Removes the tab of the fragment class. */
    @ExportMethod(name = "com.nd.hy.android.platform.course.HideTabFragment")
    private void hideTabFragment(Class<? extends Fragment> fragmentClass, Bundle arguments) {
        // Passing a null tab makes putTab remove the class's tab.
        putTab(fragmentClass, null);
    }

    /** Shows the count after the title of the fragment class's tab. */
    @ExportMethod(name = "com.nd.hy.android.platform.course.refreshTabCount")
    private void refreshTabCount(Class<? extends Fragment> fragmentClass, int count) {
        // Without an adapter there are no tabs, so the count is dropped.
        if (mTabPagerAdapter != null) {
            mTabPagerAdapter.setCount(fragmentClass, count);
            mTabPagerAdapter.notifyDataSetChanged();
        }
    }

    /** Puts the tab in place of the class's tab (last when there is none), or removes it when tab is null. */
    private void putTab(Class<?> fragmentClass, StudyTabItem tab) {
        // No adapter means no tab items were launched, so there is nothing to change.
        if (mTabPagerAdapter == null) {
            return;
        }
        List<StudyTabItem> shown = mTabPagerAdapter.getTabItems();
        // Applies the change to the full list and to the shown list. When the adapter already
        // shows mStudyTabItems, the list is visited once so it is not changed twice.
        for (List<StudyTabItem> tabs : shown == mStudyTabItems ? Arrays.asList(shown) : Arrays.asList(mStudyTabItems, shown)) {
            int at = 0;
            // Matches by class identity, so only the first tab of that exact class is affected.
            while (at < tabs.size() && tabs.get(at).getFragmentClazz() != fragmentClass) {
                at++;
            }
            // Example with tabs [A, B]: putting C appends it as [A, B, C], putting a new B
            // replaces it in place, and a null for B leaves [A]. A null for an absent class
            // changes nothing.
            if (at == tabs.size() && tab != null) {
                tabs.add(tab);
            } else if (at < tabs.size() && tab != null) {
                tabs.set(at, tab);
            } else if (at < tabs.size()) {
                tabs.remove(at);
            }
        }
        mTabPagerAdapter.notifyDataSetChanged();
    }

    /**
     * True only when the configuration enables single resources and the last catalog (or the
     * initial state) was a single resource.
     */
    @ExportMethod(name = "com.nd.hy.android.platform.course.IsSingleResourceMode")
    private boolean isSingleResourceMode() {
        return mConfiguration.isEnableSingleResource() && mIsSingleResMode;
    }

    /**
     * These listener callbacks only pass loading results and errors on to the expander.
     */
    @Override
    public void onCourseUpdate(PlatformCourseInfo platformResource) {
        mCourseStudyExpander.onCourseUpdate(platformResource);
    }

    @Override
    public void onCourseError(Exception ex) {
        mCourseStudyExpander.onCourseError(ex);
    }

    @Override
    public void onCatalogUpdate(PlatformCatalog platformCatalog) {
        mCourseStudyExpander.onCatalogUpdate(platformCatalog);
    }

    @Override
    public void onCatalogError(Exception ex) {
        mCourseStudyExpander.onCatalogError(ex);
    }

}
