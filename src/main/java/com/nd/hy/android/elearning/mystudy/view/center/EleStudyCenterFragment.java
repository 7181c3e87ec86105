/*
 * Builds a study-center screen with a rank and statistics header, a paged row of module shortcuts,
 * and short previews of tasks, required courses and study items. After the views are set up,
 * cached data is bound first through bindDefer; each onReadyResume and each pull-to-refresh then
 * calls requestData to load fresh data. Both paths end in dispatchFetchTabData, which reads the
 * combined counts to show or hide each section, and either binds the section lists from cache or
 * fetches them. The task results kept in mStudyingTasks and mCompleteTasks, and the module list in
 * mSettings, are filled by earlier stream steps and read by later ones. A long press on a
 * registration row opens a cancel dialog, and a successful cancel reloads the counts.
 */
package com.nd.hy.android.elearning.mystudy.view.center;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.mystudy.R;
import com.nd.hy.android.elearning.mystudy.module.EleChannelSetting;
import com.nd.hy.android.elearning.mystudy.module.EleModuleSettings;
import com.nd.hy.android.elearning.mystudy.module.EleMyStudySetting;
import com.nd.hy.android.elearning.mystudy.module.MyStudyStatusCountVo;
import com.nd.hy.android.elearning.mystudy.module.PagerResultRegistrations;
import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.module.Registration;
import com.nd.hy.android.elearning.mystudy.module.UserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.module.UserTaskResult;
import com.nd.hy.android.elearning.mystudy.module.UserTaskVo;
import com.nd.hy.android.elearning.mystudy.request.common.SchedulerFactory;
import com.nd.hy.android.elearning.mystudy.store.MyStudyStatusCountVoStore;
import com.nd.hy.android.elearning.mystudy.store.MyStudyStore;
import com.nd.hy.android.elearning.mystudy.store.PagerResultRegistrationsStore;
import com.nd.hy.android.elearning.mystudy.store.PagerResultUserStudyUnitVoStore;
import com.nd.hy.android.elearning.mystudy.util.AppFactoryConfWrapper;
import com.nd.hy.android.elearning.mystudy.util.CloudAtlasUtil;
import com.nd.hy.android.elearning.mystudy.util.CommonUtils;
import com.nd.hy.android.elearning.mystudy.util.DependenciesCheckedUtil;
import com.nd.hy.android.elearning.mystudy.util.DimensUtils;
import com.nd.hy.android.elearning.mystudy.util.UCManagerUtil;
import com.nd.hy.android.elearning.mystudy.util.ViewUtil;
import com.nd.hy.android.elearning.mystudy.view.base.BaseFragment;
import com.nd.hy.android.elearning.mystudy.view.center.adapter.ModulePagerAdapter;
import com.nd.hy.android.elearning.mystudy.view.mystudy.adapter.EleStudyMineEnrollUnderwayAdapter;
import com.nd.hy.android.elearning.mystudy.view.mystudy.adapter.NewViewHolder;
import com.nd.hy.android.elearning.mystudy.widget.CommonConfirmDlg;
import com.nd.hy.android.elearning.mystudy.widget.RankStudyInfoView;
import com.nd.hy.android.elearning.mystudy.widget.SimpleHeader;
import com.nd.hy.android.elearning.mystudy.widget.TaskUnitView;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.learning.card.LearningCard;
import com.nd.sdp.android.learning.card.model.LearningUnit;
import com.nd.sdp.android.module.mutual.common.ChannelInfo;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;

/**
 * Listens for its own clicks, for page changes of the module pager, for pull-to-refresh and for
 * long presses on registration rows, so one instance serves as every listener the screen needs.
 */
public class EleStudyCenterFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener,
        SwipeRefreshLayout.OnRefreshListener, EleStudyMineEnrollUnderwayAdapter.IOnLongClick {
    private static final String TAG = EleStudyCenterFragment.class.getSimpleName();
    /**
     * Channel type sent to both the network and the cached channel-setting requests; the is_open
     * value that comes back decides whether the exam shortcut is added.
     */
    private static final String CHANNEL_TYPE_EASSESSMENT = "measurement";
    /** 每次展示数据个数 */
    private static final int SHOW_COUNT = 2;
    /**
     * Page size for every list request here; only the first SHOW_COUNT items of each page are
     * used.
     */
    private static final int PAGE_SIZE = 15;

    private RankStudyInfoView mRankInfoView;
    private ViewPager mVpModule;
    private TextView mTvTaskCount;
    private TextView mTvTaskMore;
    private TextView mTvStudyCount;
    private TextView mTvStudyMore;
    private LinearLayout mLlGroup;
    private LinearLayout mLlModule;
    private LinearLayout mLlTask;
    private LinearLayout mLlStudy;
    private SimpleHeader mHeaderView;
    private SwipeRefreshLayout mSrfRefresh;
    private View mEmptyView;
    private TextView mTvRequiredCourseMore;
    private LinearLayout mLlRequiredCourse;
    private TextView mTvStartStudy;
    private TextView mTvRequiredCourseCount;
    private RelativeLayout mRlTaskInfo;
    private RelativeLayout mRlRequiredInfo;
    private RelativeLayout mRlStudyInfo;

    /**
     * Module settings shared between the settings streams and setModuleView. The flatMap step
     * clears and refills it before the channel-setting result reaches setModuleView, so it always
     * holds the latest emission.
     */
    private ArrayList<EleMyStudySetting> mSettings = new ArrayList<>();
    /**
     * One dot per adapter page, rebuilt by setUpModuleAdapter and recoloured by onPageSelected.
     */
    private ImageView[] imageViews;
    private ModulePagerAdapter modulePagerAdapter;
    /**
     * Status filter for the first study-unit query, whose items take the first preview slots.
     */
    private int[] statusStudying = new int[] {0, 1};
    /**
     * Status filter for the second study-unit query, used only to fill slots the first query left
     * empty.
     */
    private int[] statusComplete = new int[] {2};
    /**
     * Group name passed to both the network and the cached study-unit queries.
     */
    private String groupName = "course_barrier_group";
    /**
     * Set inside the zip combiners before the combined counts are passed on, so
     * dispatchFetchTabData reads the results from the same round of requests.
     */
    private UserTaskResult mStudyingTasks;
    private UserTaskResult mCompleteTasks;

    /**
     * Filled from the argument key of the same name that newInstance writes.
     */
    @Restore("is_show_title")
    private boolean isShowTitle;

    /** Use in Mutual Module */
    @Restore("is_from_mutual")
    private boolean isFromMutual;

    public static EleStudyCenterFragment newInstance(boolean isShowTitle, boolean isFromMutual) {
        EleStudyCenterFragment fragment = new EleStudyCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("is_show_title", isShowTitle);
        String titleName = AppContextUtil.getString(R.string.ele_mystudy_main_center);
        // When AppContextUtil gives no string, the title is read through the application context
        // of the app factory instead.
        if (null == titleName) {
            Context context = AppFactory.instance().getIApfApplication().getApplicationContext();
            titleName = context.getString(R.string.ele_mystudy_main_center);
        }
        // Stored under its own key beside the two flags; this class does not read it back.
        bundle.putSerializable("channel_info", new ChannelInfo(titleName));
        bundle.putSerializable("is_from_mutual", isFromMutual);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mystudy_fragment_study_center;
    }

    /**
     * initView must run first, because the header, the listeners and the cache binding all use the
     * view fields it sets. bindDefer shows cached content at once, and checkLogin runs last and
     * opens the login page only when no user is logged in.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        CloudAtlasUtil.eventMyStudyHome(getActivity());
        initView();
        initHeaderView();
        initEvent();
        bindDefer();
        checkLogin();
    }

    /**
     * The left header button closes the host activity. The header is shown only when the
     * is_show_title argument was true.
     */
    private void initHeaderView() {
        mHeaderView.bindLeftView(null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mHeaderView.setCenterText(getString(R.string.ele_mystudy_main_center));
        if (isShowTitle) {
            mHeaderView.setVisibility(View.VISIBLE);
        } else {
            mHeaderView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        requestData();
    }

    /**
     * Starts three independent loads: rank statistics, module settings followed by the exam
     * channel setting, and the item counts that drive the preview sections.
     */
    private void requestData() {
        // 学习统计和头衔
        bindLifecycle(mRankInfoView.requestStudyData())
                .subscribe(mRankInfoView.getStudyDataObserver());

        // The module settings are requested first, and the channel setting is requested inside
        // flatMap. That order guarantees mSettings is filled before setModuleView reads it.
        MyStudyStore.get().requestModuleSetting().subscribeOn(SchedulerFactory.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<EleModuleSettings>applyIoSchedulers())
                .flatMap(new Func1<EleModuleSettings, Observable<EleChannelSetting>>() {
                    @Override
                    public Observable<EleChannelSetting> call(EleModuleSettings eleModuleSettings) {
                        // Cleared before refilling so that repeated refreshes do not stack
                        // duplicate modules.
                        mSettings.clear();
                        // 动态模块：答疑、证书、勋章、笔记、错题
                        if (eleModuleSettings != null) {
                            mSettings.addAll(eleModuleSettings.getModule_settings());
                        }
                        return MyStudyStore.get().requestChannelSetting(CHANNEL_TYPE_EASSESSMENT);
                    }
                }).subscribeOn(SchedulerFactory.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<EleChannelSetting>applyIoSchedulers())
                .subscribe(new Action1<EleChannelSetting>() {
                    @Override
                    public void call(EleChannelSetting info) {
                        // A fresh exam setting is built on each emission. Its status is set only
                        // when is_open is exactly 1; otherwise it keeps the new object's initial
                        // value, and setModuleView adds the exam tile only for status 1.
                        EleMyStudySetting exam = new EleMyStudySetting();
                        exam.setType(EleMyStudySetting.MODULE_TYPE_EXAM);
                        if (info != null && info.getIs_open() != null && info.getIs_open() == 1) {
                            exam.setStatus(info.getIs_open());
                        }
                        // false marks this as network data; setModuleView passes the flag on to
                        // the rank view.
                        setModuleView(false, exam);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors in this chain are only printed, so the module row keeps whatever
                        // it showed before.
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });
        fetchItemCount();
    }

    /**
     * Zips three requests: tasks with type 0, tasks with type 1, and the status counts. zip emits
     * only after all three have emitted. The combiner stores both task results, copies their
     * totals into the count object, and then passes it on with isCache false so the sections are
     * fetched from the network.
     */
    private void fetchItemCount() {
        // 账户的未完成任务数
        Observable.zip(MyStudyStore.get().requestTaskData(0, 0, PAGE_SIZE).subscribeOn(SchedulerFactory.getIoScheduler()).compose(applyIoSchedulers()),
                MyStudyStore.get().requestTaskData(1, 0, PAGE_SIZE).subscribeOn(SchedulerFactory.getIoScheduler()).compose(applyIoSchedulers()),
                MyStudyStatusCountVoStore.get().getMyStudyStatusCountVo().subscribeOn(SchedulerFactory.getIoScheduler()).compose(applyIoSchedulers()),
                new Func3<UserTaskResult, UserTaskResult, MyStudyStatusCountVo, MyStudyStatusCountVo>() {
                    @Override
                    public MyStudyStatusCountVo call(UserTaskResult userTaskResult, UserTaskResult completeTaskResult, MyStudyStatusCountVo myStudyStatusCountVo) {
                        // Kept for dispatchFetchTabData, which takes the preview tasks from these
                        // results and not from the counts.
                        mStudyingTasks = userTaskResult;
                        mCompleteTasks = completeTaskResult;
                        if (userTaskResult != null) {
                            // The task counts in the status object are replaced by the totals of
                            // the two task requests, so the section checks below use these totals.
                            myStudyStatusCountVo.setTaskStudyingCount(userTaskResult.getTotal());
                        }
                        if (completeTaskResult != null) {
                            myStudyStatusCountVo.setTaskCompleteCount(completeTaskResult.getTotal());
                        }
                        return myStudyStatusCountVo;
                    }
                })
                .compose(applyIoSchedulers())
                .subscribe(new Action1<MyStudyStatusCountVo>() {
                    @Override
                    public void call(MyStudyStatusCountVo countVo) {
                        // The refresh spinner stops in both the success and the error handler, so
                        // a pull-to-refresh always ends once this zip completes.
                        dismissRefresh();
                        dispatchFetchTabData(countVo, false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable);
                        dismissRefresh();
                    }
                });
    }

    /**
     * Decides each section from the counts. If all six counts sum to 0, only the empty view is
     * shown. Otherwise each section is hidden when its own counts are 0, and is otherwise filled:
     * with isCache true from local bindings, with false from new requests. A null count object
     * changes nothing.
     */
    private void dispatchFetchTabData(MyStudyStatusCountVo data, boolean isCache) {
        if (data != null) {
            if ((data.getTaskStudyingCount() + data.getTaskCompleteCount() + data
                    .getStudyingRequireCourseCount() + data.getStudyingCount() + data.getFinishCount() + data.getEnrollingCount()) == 0) {
                showEmpty();
            } else {
                mEmptyView.setVisibility(View.GONE);
                // The task section uses the two totals written by the zip combiner. For example,
                // studying 0 and complete 0 hides it even when other sections have data.
                if (data.getTaskStudyingCount() + data.getTaskCompleteCount() == 0) {
                    hideTaskList();
                } else {
                    ArrayList<UserTaskVo> taskVos = new ArrayList<>();
                    List<UserTaskVo> items;
                    // The check uses the reported total, not the list length. The subList end is
                    // the smaller of the list size and SHOW_COUNT, so a list of 1 gives 1 row and
                    // a list of 7 gives 2.
                    if (mStudyingTasks != null && mStudyingTasks.getTotal() > 0) {
                        items = mStudyingTasks.getItems();
                        taskVos.addAll(items.subList(0, items.size() > SHOW_COUNT ? SHOW_COUNT : items.size()));
                    }
                    // Completed tasks only fill slots still free. For example, 1 studying task
                    // leaves SHOW_COUNT - 1 = 1 slot, so 1 completed task is added, whether the
                    // completed list holds 1 item or 4.
                    if (taskVos.size() < SHOW_COUNT && data.getTaskCompleteCount() > 0 && mCompleteTasks != null) {
                        items = mCompleteTasks.getItems();
                        taskVos.addAll(items.subList(0, items.size() > SHOW_COUNT - taskVos.size() ? SHOW_COUNT - taskVos.size() : items.size()));
                    }
                    updateTaskUnits(taskVos);
                }

                // The required section also stays hidden when the app configuration turns the
                // request tab off, even if the count is above 0.
                if (data.getStudyingRequireCourseCount() == 0 || !AppFactoryConfWrapper.get().isShowRequestTab()) {
                    hideRequiredList();
                } else {
                    if (isCache) {
                        bindRequiredCourse();
                    } else {
                        fetchRequiredCourse();
                    }
                }
                // The study section counts studying, finished and enrolling items together; any
                // one above 0 shows it.
                if ((data.getStudyingCount() + data.getFinishCount() + data.getEnrollingCount()) == 0) {
                    hideStudyList();
                } else {
                    if (isCache) {
                        bindStudyData();
                    } else {
                        fetchStudyData();
                    }
                }
            }
        }
    }

    /**
     * Zips the first page of studying units, of completed units and of registrations.
     * setUpStudyList merges them into at most SHOW_COUNT mixed items, and updateStudyUnits draws
     * them.
     */
    private void fetchStudyData() {
        // 账户的未完成课程数
        Observable.zip(PagerResultUserStudyUnitVoStore.get().getUserStudyUnitVoListWithoutExam(statusStudying, groupName, PAGE_SIZE, 0).subscribeOn(SchedulerFactory.getIoScheduler()).compose(applyIoSchedulers()),
                PagerResultUserStudyUnitVoStore.get().getUserStudyUnitVoListWithoutExam(statusComplete, groupName, PAGE_SIZE, 0).subscribeOn(SchedulerFactory.getIoScheduler()).compose(applyIoSchedulers()),
                PagerResultRegistrationsStore.get().getRegistrations(PAGE_SIZE, 0, 4).subscribeOn(SchedulerFactory.getIoScheduler()).compose(applyIoSchedulers()),
                new Func3<PagerResultUserStudyUnitVo, PagerResultUserStudyUnitVo, PagerResultRegistrations, Object>() {

                    // Func3 declares Object as its result, so this ArrayList reaches the
                    // subscriber as Object and is checked with instanceof before the cast.
                    @Override
                    public ArrayList<Object> call(PagerResultUserStudyUnitVo studyUnitVo, PagerResultUserStudyUnitVo secondStudyUnitVo, PagerResultRegistrations registrations) {
                        return setUpStudyList(studyUnitVo, secondStudyUnitVo, registrations);
                    }
                }).compose(applyIoSchedulers())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object list) {
                        if (list instanceof ArrayList<?>) {
                            updateStudyUnits((ArrayList<Object>) list);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Unlike the cached path, a network failure is shown to the user and also
                        // stops the refresh spinner.
                        showSnackBar(throwable);
                        dismissRefresh();
                    }
                });
    }

    /**
     * Fills at most SHOW_COUNT slots in a fixed priority: studying units, then completed units,
     * then registrations, each source adding only what still fits. For example, with 0 studying, 1
     * completed and 5 registrations the result is [completed, registration]. A null source, or one
     * whose total count is 0, is skipped.
     */
    @NonNull
    private ArrayList<Object> setUpStudyList(PagerResultUserStudyUnitVo studyUnitVo, PagerResultUserStudyUnitVo secondStudyUnitVo, PagerResultRegistrations registrations) {
        ArrayList<Object> taskVos = new ArrayList<>();
        List<UserStudyUnitVo> items;
        if (studyUnitVo != null && studyUnitVo.getTotalCount() > 0) {
            items = studyUnitVo.getItems();
            taskVos.addAll(items.subList(0, items.size() > SHOW_COUNT ? SHOW_COUNT : items.size()));
        }

        // The free slots are SHOW_COUNT minus what is already taken. With 1 item taken and 3
        // completed items, the subList end is 1.
        if (taskVos.size() < SHOW_COUNT && secondStudyUnitVo != null && secondStudyUnitVo.getTotalCount() > 0) {
            items = secondStudyUnitVo.getItems();
            taskVos.addAll(items.subList(0, items.size() > SHOW_COUNT - taskVos.size() ? SHOW_COUNT - taskVos.size() : items.size()));
        }
        // Registrations come last, so they appear only when both unit lists together gave fewer
        // than SHOW_COUNT items.
        if (taskVos.size() < SHOW_COUNT && registrations != null && registrations.getTotalCount() > 0) {
            List<Registration> registrationItems = registrations.getItems();
            taskVos.addAll(registrationItems.subList(0, registrationItems.size() > SHOW_COUNT - taskVos.size() ? SHOW_COUNT - taskVos.size() : registrationItems.size()));
        }
        return taskVos;
    }

    /**
     * Same merge as fetchStudyData, but the three sources are local bindings. Failures are only
     * printed, with no snackbar and no spinner change.
     */
    private void bindStudyData() {
        // 账户的未完成课程数
        Observable.zip(PagerResultUserStudyUnitVoStore.get().bindWithoutExam(groupName, statusStudying).subscribeOn(SchedulerFactory.getIoScheduler()).compose(applyIoSchedulers()),
                PagerResultUserStudyUnitVoStore.get().bindWithoutExam(groupName, statusComplete).subscribeOn(SchedulerFactory.getIoScheduler()).compose(applyIoSchedulers()),
                PagerResultRegistrationsStore.get().bindList(4).subscribeOn(SchedulerFactory.getIoScheduler()).compose(applyIoSchedulers()),
                new Func3<PagerResultUserStudyUnitVo, PagerResultUserStudyUnitVo, PagerResultRegistrations, Object>() {

                    @Override
                    public ArrayList<Object> call(PagerResultUserStudyUnitVo studyUnitVo, PagerResultUserStudyUnitVo secondStudyUnitVo, PagerResultRegistrations registrations) {
                        return setUpStudyList(studyUnitVo, secondStudyUnitVo, registrations);
                    }
                }).compose(applyIoSchedulers())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object list) {
                        if (list instanceof ArrayList<?>) {
                            updateStudyUnits((ArrayList<Object>) list);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });
    }

    /**
     * Each section is a card container plus a header row; both are hidden here. The non-empty path
     * of dispatchFetchTabData hides the empty view again.
     */
    private void showEmpty() {
        mLlTask.setVisibility(View.GONE);
        mRlTaskInfo.setVisibility(View.GONE);
        mLlRequiredCourse.setVisibility(View.GONE);
        mRlRequiredInfo.setVisibility(View.GONE);
        mLlStudy.setVisibility(View.GONE);
        mRlStudyInfo.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the task container and its header row together, so neither is left showing alone.
     */
    private void hideTaskList() {
        mLlTask.setVisibility(View.GONE);
        mRlTaskInfo.setVisibility(View.GONE);
    }

    private void hideRequiredList() {
        mLlRequiredCourse.setVisibility(View.GONE);
        mRlRequiredInfo.setVisibility(View.GONE);
    }

    private void hideStudyList() {
        mLlStudy.setVisibility(View.GONE);
        mRlStudyInfo.setVisibility(View.GONE);
    }

    /**
     * Requests the first page of required courses with a page size of PAGE_SIZE; a null filter and
     * the status string "0,1" are passed as shown.
     */
    private void fetchRequiredCourse() {
        MyStudyStore.get().requestRequiredCourse(0, PAGE_SIZE, null, "0,1")
                .compose(applyIoSchedulers())
                .subscribe(new Action1<PagerResultUserStudyUnitVo>() {
                    @Override
                    public void call(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo) {
                        updateRequiredCourseList(pagerResultUserStudyUnitVo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable);
                        dismissRefresh();
                    }
                });
    }


    /**
     * Cached counterpart of fetchRequiredCourse; failures are only printed.
     */
    private void bindRequiredCourse() {
        MyStudyStore.get().bindRequiredCourse()
                .compose(applyIoSchedulers())
                .subscribe(new Action1<PagerResultUserStudyUnitVo>() {
                    @Override
                    public void call(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo) {
                        updateRequiredCourseList(pagerResultUserStudyUnitVo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });
    }

    /**
     * A null result leaves the section unchanged. Otherwise the section is shown, the count label
     * uses the total count and not the page size, and the old cards are removed so repeated
     * updates do not stack. Items are converted to learning units and drawn with LearningCard.
     */
    private void updateRequiredCourseList(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo) {
        if (pagerResultUserStudyUnitVo != null) {
            mTvRequiredCourseCount.setText(getString(R.string.ele_mystudy_count, pagerResultUserStudyUnitVo.getTotalCount()));
            mLlRequiredCourse.setVisibility(View.VISIBLE);
            mRlRequiredInfo.setVisibility(View.VISIBLE);

            mLlRequiredCourse.removeAllViews();
            if (pagerResultUserStudyUnitVo.getItems() != null && pagerResultUserStudyUnitVo
                    .getItems().size() > 0) {
                List<LearningUnit> learningUnits = CommonUtils.convertData(pagerResultUserStudyUnitVo.getItems(), true, true, false, true);
                // The number of cards is capped at SHOW_COUNT. For example, 5 converted units give
                // 2 cards and 1 unit gives 1.
                int limitCount = learningUnits.size() > SHOW_COUNT ? SHOW_COUNT : pagerResultUserStudyUnitVo.getItems().size();
                for (int i = 0; i < limitCount; i++) {
                    LearningUnit learningUnit = learningUnits.get(i);
                    // The view type comes from each unit, so each card is created with the layout
                    // LearningCard picks for that kind of unit.
                    RecyclerView.ViewHolder viewHolder = LearningCard.createViewHolder(mLlRequiredCourse, LearningCard.getViewTypeByUnit(learningUnit));
                    LearningCard.bindViewHolder(learningUnit, viewHolder);
                    mLlRequiredCourse.addView(viewHolder.itemView);
                }
            }
        }
    }

    /**
     * Only opens the login component page; the data streams started before it keep running.
     */
    private void checkLogin() {
        if (!UCManagerUtil.isUserLogin()) {
            EleAppFactory.getInstance().goPage(getActivity(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
        }
    }

    /**
     * Cached counterpart of requestData: the rank loader, the bound module and channel settings,
     * and bindItemcount. setModuleView gets true here to mark cached data.
     */
    private void bindDefer() {
        // 学习统计和头衔 - 本地
        bindLifecycle(mRankInfoView.getStudyDataLoader())
                .subscribe(mRankInfoView.getStudyDataObserver());

        MyStudyStore.get().bindModuleSetting().subscribeOn(SchedulerFactory.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<EleModuleSettings>applyIoSchedulers())
                .flatMap(new Func1<EleModuleSettings, Observable<EleChannelSetting>>() {
                    @Override
                    public Observable<EleChannelSetting> call(EleModuleSettings eleModuleSettings) {
                        // Same clearing as the network chain, so whichever settings stream emits
                        // last decides the contents of mSettings.
                        mSettings.clear();
                        if (eleModuleSettings != null) {
                            // 动态模块：答疑、证书、勋章、笔记、错题
                            mSettings.addAll(eleModuleSettings.getModule_settings());
                        }
                        return MyStudyStore.get().bindChannelSetting(CHANNEL_TYPE_EASSESSMENT);
                    }
                }).subscribeOn(SchedulerFactory.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<EleChannelSetting>applyIoSchedulers())
                .subscribe(new Action1<EleChannelSetting>() {
                    @Override
                    public void call(EleChannelSetting info) {
                        EleMyStudySetting exam = new EleMyStudySetting();
                        exam.setType(EleMyStudySetting.MODULE_TYPE_EXAM);
                        if (info != null && info.getIs_open() != null && info.getIs_open() == 1) {
                            exam.setStatus(info.getIs_open());
                        }
                        setModuleView(true, exam);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });
        bindItemcount();
    }

    /** 通过本地缓存获取统计数量 */
    private void bindItemcount() {
        // 账户的未完成任务数
        Observable.zip(MyStudyStore.get().bindTaskData(0).subscribeOn(SchedulerFactory.getIoScheduler()).compose(applyIoSchedulers()),
                MyStudyStore.get().bindTaskData(1).subscribeOn(SchedulerFactory.getIoScheduler()).compose(applyIoSchedulers()),
                MyStudyStatusCountVoStore.get().bindMyStudyStatusCountVo().subscribeOn(SchedulerFactory.getIoScheduler()).compose(applyIoSchedulers()),
                new Func3<UserTaskResult, UserTaskResult, MyStudyStatusCountVo, MyStudyStatusCountVo>() {
                    @Override
                    public MyStudyStatusCountVo call(UserTaskResult userTaskResult, UserTaskResult completeTaskResult, MyStudyStatusCountVo myStudyStatusCountVo) {
                        mStudyingTasks = userTaskResult;
                        mCompleteTasks = completeTaskResult;
                        // The cached count object may be null, so the totals are written only when
                        // it exists; dispatchFetchTabData then does nothing for null.
                        if (myStudyStatusCountVo != null) {
                            if (userTaskResult != null) {
                                myStudyStatusCountVo.setTaskStudyingCount(userTaskResult.getTotal());
                            }
                            if (completeTaskResult != null) {
                                myStudyStatusCountVo.setTaskCompleteCount(completeTaskResult.getTotal());
                            }
                        }
                        return myStudyStatusCountVo;
                    }
                })
                .compose(applyIoSchedulers())
                .subscribe(new Action1<MyStudyStatusCountVo>() {
                    @Override
                    public void call(MyStudyStatusCountVo countVo) {
                        dispatchFetchTabData(countVo, true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, String.valueOf(throwable.getMessage()));
                    }
                });
    }

    /**
     * Draws one TaskUnitView per task, capped at SHOW_COUNT even when the caller passes more. Old
     * rows are removed first. An empty list leaves the section visible with no rows.
     */
    private void updateTaskUnits(List<UserTaskVo> items) {
        final int taskNum = items.size() <= SHOW_COUNT ? items.size() : SHOW_COUNT;
        mLlTask.setVisibility(View.VISIBLE);
        mRlTaskInfo.setVisibility(View.VISIBLE);

        mLlTask.removeAllViews();
        for (int i = 0; i < taskNum; i++) {
            UserTaskVo learningUnit = items.get(i);
            TaskUnitView taskUnitView = new TaskUnitView(getContext());
            taskUnitView.refreshView(learningUnit);
            mLlTask.addView(taskUnitView);
        }
    }

    /**
     * Rebuilds the study container from the mixed list. Study units are drawn as LearningCard
     * cards, and registrations use the registration row layout with this fragment as their
     * long-press listener. Items of any other type are skipped.
     */
    private void updateStudyUnits(List<Object> items) {
        mLlStudy.setVisibility(View.VISIBLE);
        mRlStudyInfo.setVisibility(View.VISIBLE);

        mLlStudy.removeAllViews();
        for (Object item : items) {
            if (item instanceof UserStudyUnitVo) {
                // The four flags differ from the ones used for required courses in
                // updateRequiredCourseList, so the same kind of unit can be converted differently
                // in each section.
                LearningUnit learningUnit = CommonUtils.convertSingleData((UserStudyUnitVo) item, false, false, true, true);
                RecyclerView.ViewHolder viewHolder = LearningCard.createViewHolder(mLlStudy, LearningCard.getViewTypeByUnit(learningUnit));
                LearningCard.bindViewHolder(learningUnit, viewHolder);
                mLlStudy.addView(viewHolder.itemView);
            } else if (item instanceof Registration) {
                NewViewHolder holder = new NewViewHolder(LayoutInflater.from(getContext())
                        .inflate(R.layout.ele_mystudy_item_study_mine_obligations_new, null));
                holder.populateView((Registration) item);
                // A long press on this row reaches onLongClick, which opens the
                // cancel-registration dialog.
                holder.setiOnLongClick(this);
                mLlStudy.addView(holder.itemView);
            }
        }
    }

    /**
     * Builds the shortcut list in a fixed order: the exam tile when enabled, then enabled dynamic
     * modules in the order of mSettings, then the local certificate, then the configured menu
     * entries and dependency-based entries. The list is then handed to the pager. isCache is
     * passed only to the rank view.
     */
    private void setModuleView(boolean isCache, EleMyStudySetting examSetting) {
        final ArrayList<EleMyStudySetting> settings = new ArrayList<>();
        // 添加考试
        if (examSetting.getStatus() == 1) {
            EleMyStudySetting examSet = new EleMyStudySetting();
            examSet.setType(EleMyStudySetting.MODULE_TYPE_EXAM);
            examSet.setStatus(examSetting.getStatus());
            examSet.setFunctionIcon(R.drawable.ele_mystudy_mystudy_exam);
            examSet.setFunctionName(getResources().getString(R.string.ele_mystudy_study_mine_evaluation));
            settings.add(examSet);
        }

        // Nothing in this method sets this to true, so checkAndAddLocalCertificate is called on
        // every pass.
        boolean isOpenLocalCertificate = false;

        for (int i = 0 ; i < mSettings.size() ; i++) {
            EleMyStudySetting item = mSettings.get(i);
            // 添加动态模块
            if (item == null) {
                continue;
            }
            // Each dynamic module type adds a tile only when its status is 1 and its target
            // component exists in the container; a module that fails either check adds nothing.
            if (item.getType() == EleMyStudySetting.MODULE_TYPE_QA) {
                //容器无此组件是，不添加到界面中
                if (item.getStatus() == 1) {
                    EleMyStudySetting qaSet = new EleMyStudySetting();
                    qaSet.setType(item.getType());
                    qaSet.setStatus(item.getStatus());
                    qaSet.setName(item.getName());
                    qaSet.setFunctionIcon(R.drawable.ele_mystudy_my_icon_faq);
                    qaSet.setFunctionName(getResources().getString(R.string.ele_mystudy_study_mine_answer));
                    String cmp = "cmp://com.nd.sdp.component.ele-qa/qacenter";
                    qaSet.setCmp(cmp);
                    if (AppFactoryConfWrapper.get().componentExist(cmp)) {
                        settings.add(qaSet);
                    }
                }
            } else if (item.getType() == EleMyStudySetting.MODULE_TYPE_RANK) {
                // The rank type adds no tile. Its status goes to the rank view, together with
                // whether it came from cache.
                mRankInfoView.setmRankStatus(item.getStatus(), isCache);
            } else if (item.getType() == EleMyStudySetting.MODULE_TYPE_VOUCH) {
                if (item.getStatus() == 1) {
                    EleMyStudySetting certSet = new EleMyStudySetting();
                    certSet.setType(item.getType());
                    certSet.setStatus(item.getStatus());
                    certSet.setName(item.getName());
                    certSet.setFunctionName(getResources().getString(R.string.ele_mystudy_study_mine_voucher));
                    certSet.setFunctionIcon(R.drawable.ele_mystudy_icon_my_voucher);
                    String cmp = "cmp://com.nd.sdp.component.elearning-coin-certificate/my";
                    certSet.setCmp(cmp);
                    if (AppFactoryConfWrapper.get().componentExist(cmp)) {
                        settings.add(certSet);
                    }
                }
            } else if (item.getType() == EleMyStudySetting.MODULE_TYPE_NOTE) {
                if (item.getStatus() == 1) {
                    EleMyStudySetting noteSet = new EleMyStudySetting();
                    noteSet.setType(item.getType());
                    noteSet.setStatus(item.getStatus());
                    noteSet.setName(item.getName());
                    noteSet.setFunctionName(getResources().getString(R.string.ele_mystudy_exercise_header_note));
                    noteSet.setFunctionIcon(R.drawable.ele_mystudy_my_note);
                    String cmp = "cmp://com.nd.sdp.component.ele-note/my_note";
                    noteSet.setCmp(cmp);
                    if (AppFactoryConfWrapper.get().componentExist(cmp)) {
                        settings.add(noteSet);
                    }
                }
            } else if (item.getType() == EleMyStudySetting.MODULE_TYPE_WRONG_TITLE) {
                if (item.getStatus() == 1) {
                    EleMyStudySetting wrongSet = new EleMyStudySetting();
                    wrongSet.setType(item.getType());
                    wrongSet.setStatus(item.getStatus());
                    wrongSet.setName(item.getName());
                    wrongSet.setFunctionIcon(R.drawable.ele_mystudy_mystudy_error);
                    wrongSet.setFunctionName(getResources().getString(R.string.ele_mystudy_wrong_title));
                    String cmp = "cmp://com.nd.sdp.component.elearning-exam-player/wq_set?type=index";
                    wrongSet.setCmp(cmp);
                    if (AppFactoryConfWrapper.get().componentExist(cmp)) {
                        settings.add(wrongSet);
                    }
                }
            }
        }

        if (!isOpenLocalCertificate) {
            checkAndAddLocalCertificate(settings);
        }

        initCompMenuSpinner(settings);
        setUpModuleAdapter(settings);
    }

    /**
     * 添加本地证书菜单
     * 如何不想使用本地证书可自定义hide_certificate=true来关闭本地证书显示
     */
    private ArrayList<EleMyStudySetting> checkAndAddLocalCertificate(ArrayList<EleMyStudySetting> settings) {
        if (!isHideCertificate()) {
            EleMyStudySetting certSet = new EleMyStudySetting();
            certSet.setStatus(1);
            certSet.setType(EleMyStudySetting.MODULE_TYPE_CERTIFICATE);
            certSet.setFunctionIcon(R.drawable.ele_mystudy_mystudy_certificate);
            certSet.setFunctionName(getResources().getString(R.string.ele_mystudy_certificate));
            String cmp = "cmp://com.nd.sdp.component.ele-certificate/my-certificate";
            certSet.setCmp(cmp);
            if (AppFactoryConfWrapper.get().componentExist(cmp)) {
                settings.add(certSet);
            }
        }

        return settings;
    }

    /**
     * Reads a boolean property of this component's configuration, with false when the key is not
     * set, so the certificate is shown unless hide_certificate is true.
     */
    private boolean isHideCertificate() {
        return AppFactory.instance().getConfigManager().getComponentConfigBean("com.nd.sdp.component.ele-my-study")
                .getPropertyBool("hide_certificate", false);
    }


    /**
     * Appends menu entries in the order given by the comma-separated ele_menu property of the
     * elearning component. For example, "order,download" adds the order tile and then the download
     * tile, if the download dependency is present. Keys that are unknown or not available add
     * nothing, and a missing component or an empty property adds no menu entries.
     */
    private void initCompMenuSpinner(final List<EleMyStudySetting> items) {
        String menu;
        String[] menuKeys = new String[0];
        ComponentBase component = AppFactory.instance().getComponent("com.nd.hy.elearning");
        if (component != null) {
            menu = component.getComponentConfigBean().getProperty("ele_menu", "");
            if (!TextUtils.isEmpty(menu)) {
                menuKeys = menu.split(",");
            }
        }

        for (int i = 0; i < menuKeys.length; i++) {
            // Keys are compared exactly after the split, so a key that keeps surrounding spaces,
            // as in "order, download", matches no branch.
            if (menuKeys[i].contentEquals("download")
                    && DependenciesCheckedUtil.hasDownloadDependency()) {
                items.add(new EleMyStudySetting(EleMyStudySetting.MODULE_TYPE_DOWNLOAD,
                        R.drawable.ele_mystudy_my_icon_down,
                        getString(R.string.ele_mystudy_download),
                        "cmp://com.nd.sdp.component.elearning-course/alldownloadlist"));
            } else if (menuKeys[i].contentEquals("faq")
                    && DependenciesCheckedUtil.hasFaqDependency()) {
                items.add(new EleMyStudySetting(EleMyStudySetting.MODULE_TYPE_FAQ,
                        R.drawable.ele_mystudy_my_icon_faq_info,
                        getString(R.string.ele_mystudy_faq),
                        "cmp://com.nd.sdp.component.elearning-act/select_course_intro"));
            } else if (menuKeys[i].contentEquals("collection")) {
                items.add(new EleMyStudySetting(EleMyStudySetting.MODULE_TYPE_COLLECTION,
                        R.drawable.ele_mystudy_my_icon_collection,
                        getString(R.string.ele_mystudy_collection),
                        "cmp://com.nd.hy.elearning/collection_list"));
            } else if (menuKeys[i].contentEquals("mine")) {
                items.add(new EleMyStudySetting(EleMyStudySetting.MODULE_TYPE_MINE,
                        R.drawable.ele_mystudy_my_icon_mine,
                        getString(R.string.ele_mystudy_mine_title),
                        "cmp://com.nd.sdp.component.ele-my-study/mine")); // 我的组件 作为容器菜单的关联入口
            } else if (menuKeys[i].contentEquals("shopping_cart")) {
                items.add(new EleMyStudySetting(EleMyStudySetting.MODULE_TYPE_SHOPPING_CART,
                        R.drawable.ele_mystudy_my_icon_shoppingcart,
                        getString(R.string.ele_mystudy_shopping_cart),
                        "cmp://com.nd.sdp.component.ele-pay-component/shoppingCart"));
            } else if (menuKeys[i].contentEquals("order")) {
                items.add(new EleMyStudySetting(EleMyStudySetting.MODULE_TYPE_ORDER,
                        R.drawable.ele_mystudy_my_icon_myorder,
                        getString(R.string.ele_mystudy_my_order),
                        "cmp://com.nd.sdp.component.ele-pay-component/orderlistnew"));
            }
        }

        // These two entries depend only on the dependency checks, not on ele_menu, and always come
        // after the configured entries.
        if (DependenciesCheckedUtil.hasRecocourseDependency()) {
            items.add(new EleMyStudySetting(EleMyStudySetting.MODULE_TYPE_INTEREST, R.drawable.ele_mystudy_my_icon_interest,
                    getString(R.string.ele_mystudy_my_interest), "react://com.nd.sdp.component.e-recommend-course/my_interest?isNewUser=false"));
        }
        if (DependenciesCheckedUtil.hasSubscribeDependency()) {
            items.add(new EleMyStudySetting(EleMyStudySetting.MODULE_TYPE_SUBSCRIBE, R.drawable.ele_mystudy_my_icon_subscription,
                    getString(R.string.ele_mystudy_subscribe), "react://com.nd.sdp.component.ele-subscription/index"));
        }
    }

    /**
     * The adapter is created once and afterwards only gets the new settings, so the pager keeps
     * the same adapter across refreshes. The dot row is rebuilt from the adapter's count each
     * time.
     */
    private void setUpModuleAdapter(ArrayList<EleMyStudySetting> settings) {
        if (settings.isEmpty()) {
            mLlModule.setVisibility(View.GONE);
        }

        mLlModule.setVisibility(View.VISIBLE);
        if (modulePagerAdapter == null) {
            modulePagerAdapter = new ModulePagerAdapter(getChildFragmentManager(), mVpModule, settings);
            mVpModule.setAdapter(modulePagerAdapter);
        } else {
            modulePagerAdapter.setSettings(settings);
        }
        int count = modulePagerAdapter.getCount();
        // Dots are shown only when the adapter reports more than one item; with 0 or 1 the dot row
        // is hidden.
        if (count > 1) {
            mLlGroup.setVisibility(View.VISIBLE);
            mLlGroup.removeAllViews();
            imageViews = new ImageView[count];
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each dot gets a margin of 3.5 dp on the left and the right, converted to pixels for
            // the current screen.
            layoutParams.setMargins(DimensUtils.dip2px(getContext(), 3.5f), 0, DimensUtils
                    .dip2px(getContext(), 3.5f), 0);
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.ele_mystudy_gray_dot);
                imageViews[i] = imageView;
                mLlGroup.addView(imageView, layoutParams);
            }

            // The first dot is marked and the pager moved to item 0, so after each rebuild the
            // selection and the blue dot match.
            imageViews[0].setImageResource(R.drawable.ele_mystudy_blue_dot);
            mVpModule.setCurrentItem(0);
        } else {
            mLlGroup.setVisibility(View.GONE);
        }

    }

    /**
     * Every field used by the other setup methods is assigned here, so this must run before
     * initHeaderView, initEvent and bindDefer.
     */
    private void initView() {
        mRankInfoView = findViewCall(R.id.riv_rank);
        mVpModule = findViewCall(R.id.vp_module);
        mTvTaskCount = findViewCall(R.id.tv_my_task_count);
        mTvTaskMore = findViewCall(R.id.tv_task_more);
        mTvStudyCount = findViewCall(R.id.tv_my_study_count);
        mTvStudyMore = findViewCall(R.id.tv_study_more);
        mLlTask = findViewCall(R.id.ll_my_task);
        mLlStudy = findViewCall(R.id.ll_my_study);
        mLlGroup = findViewCall(R.id.ll_group);
        mLlModule = findViewCall(R.id.ll_module_setting);
        mHeaderView = findViewCall(R.id.sh_header);
        mSrfRefresh = findViewCall(R.id.srf_refresh);
        mEmptyView = findViewCall(R.id.empty_view);
        mTvRequiredCourseMore = findViewCall(R.id.tv_required_course_more);
        mLlRequiredCourse = findViewCall(R.id.ll_my_required_course);
        mTvStartStudy = findViewCall(R.id.tv_start_study);
        mTvRequiredCourseCount = findViewCall(R.id.tv_my_required_course_count);
        mRlTaskInfo = findViewCall(R.id.rl_task_info);
        mRlRequiredInfo = findViewCall(R.id.rl_required_course_info);
        mRlStudyInfo = findViewCall(R.id.rl_study_info);

        mSrfRefresh.setColorSchemeResources(R.color.ele_mystudy_color_14);

        // Visibility that depends on the restored arguments is set once, as soon as the views
        // exist.
        setVisibleStatues();
    }

    /**
     * All click targets go to onClick, where they are told apart by view id. Page changes go to
     * onPageSelected, and pull-to-refresh goes to onRefresh.
     */
    private void initEvent() {
        mTvTaskMore.setOnClickListener(this);
        mTvStudyMore.setOnClickListener(this);
        mVpModule.addOnPageChangeListener(this);
        mSrfRefresh.setOnRefreshListener(this);
        // 进入全部学习
        mTvRequiredCourseMore.setOnClickListener(this);
        mTvStartStudy.setOnClickListener(this);
    }

    /**
     * Called from the success and error handlers of the network requests; pull-to-refresh has no
     * other stop.
     */
    public void dismissRefresh() {
        mSrfRefresh.setRefreshing(false);
    }

    /**
     * The start-study button appears only when the fragment was created with isFromMutual true.
     */
    private void setVisibleStatues() {
        mLlModule.setVisibility(View.VISIBLE);
        setStudyStatisticViewVisibleStatues();

        if (isFromMutual) {
            mTvStartStudy.setVisibility(View.VISIBLE);
        } else {
            mTvStartStudy.setVisibility(View.GONE);
        }
    }

    private void setStudyStatisticViewVisibleStatues() {
        mRankInfoView.setVisibility(View.VISIBLE);
    }

    /**
     * The task "more" link opens the task list component page. Both the study and the
     * required-course "more" links open EleStudyAllActivity. Start study only posts an event, so
     * the screen that handles it decides what happens.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_task_more) {
            // 跳转到任务列表
            EleAppFactory.getInstance().goPage(getContext(), "cmp://com.nd.sdp.component.ele-compulsory-learning-business/tasklist");
        } else if (id == R.id.tv_study_more) {
            EleStudyAllActivity.start(getContext());
        } else if (id == R.id.tv_start_study) {
            // 开始学习
            EventBus.postEvent("ele_f_go_to_all_courses");
        } else if (id == R.id.tv_required_course_more) {
            EleStudyAllActivity.start(getContext());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * All dots are reset to gray first, so only the selected page's dot ends up blue.
     */
    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setImageResource(R.drawable.ele_mystudy_gray_dot);
            if (position == i) {
                imageViews[i].setImageResource(R.drawable.ele_mystudy_blue_dot);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Reloads everything through requestData; the spinner is stopped by fetchItemCount once its
     * zip succeeds or fails.
     */
    @Override
    public void onRefresh() {
        requestData();
    }

    /**
     * Called by registration rows with the id of the unit to cancel.
     */
    @Override
    public void onLongClick(final String unitId) {
        showCancleDialog(unitId);
    }

    /**
     * The dialog is created by a builder that ViewUtil.safeShowDialogFragment calls, under the
     * dialog's own TAG in the activity's fragment manager.
     */
    private void showCancleDialog(final String unitId) {
        ViewUtil.IDialogBuilder<CommonConfirmDlg> builder = new ViewUtil.IDialogBuilder<CommonConfirmDlg>() {
            @Override
            public CommonConfirmDlg build() {
                return getCancelConfirmDlg(unitId);
            }
        };
        ViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(), builder, CommonConfirmDlg.TAG);
    }

    /**
     * The left button only closes the dialog. The right button starts the cancel request and then
     * closes the dialog, so the result arrives after the dialog is gone.
     */
    private CommonConfirmDlg getCancelConfirmDlg(final String unitId) {
        final CommonConfirmDlg cancelConfirmDlg = new CommonConfirmDlg();
        cancelConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnLeftClickListener() {
                cancelConfirmDlg.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                requestForCancel(unitId);
                cancelConfirmDlg.dismiss();
            }
        });
        return cancelConfirmDlg;
    }

    /**
     * On success the counts are fetched again, which redraws every section without the cancelled
     * registration, and a toast confirms the cancel. On failure only the error message is shown.
     */
    private void requestForCancel(String unitId) {
        PagerResultRegistrationsStore.get().cancelRegister(unitId).compose(applyIoSchedulers())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        fetchItemCount();
                        Toast.makeText(getActivity(), getString(R.string.ele_mystudy_mine_cancle_signup_success), Toast.LENGTH_LONG).show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable.getMessage());
                    }
                });
    }
}
