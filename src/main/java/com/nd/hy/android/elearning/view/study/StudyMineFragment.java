/*
 * Shows the user's study items for one project as an expandable list, where each group is a study
 * item and its children are that item's courses; tapping a course opens study of that course. The
 * list is filled along two paths. A loader calls onUpdate, and only its first non-empty result is
 * shown. A network request for the project index runs requestData, then checkStudyState, then
 * showStudyList. Both paths drop items without courses through filterEmptyData. Loading starts
 * only once a user token exists, and the login-wait view's visibility decides whether startup or a
 * login event may still start the loader.
 */
package com.nd.hy.android.elearning.view.study;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.manager.EleCourseManager;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.ProgressResult;
import com.nd.hy.android.elearning.data.model.ProjectIndex;
import com.nd.hy.android.elearning.data.model.ProjectStudyTypes;
import com.nd.hy.android.elearning.data.model.StudyItem;
import com.nd.hy.android.elearning.data.model.UserLoginLog;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.study.adapter.StudyMineCourseAdapter;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.ModelDao;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class StudyMineFragment extends BaseStudyTabFragment implements
        IUpdateListener<List<StudyItem>>, View.OnClickListener {

    public static final String TAG = "StudyMinFragment";
    /**
     * Fixed once per class load, so every instance uses the same id with
     * getLoaderManager().initLoader.
     */
    private static final int LOAD_ID_STUDY = genLoaderId();
    private SwipeRefreshLayout mSrlContainer;
    /**
     * The key matches the argument that newInstance puts into the Bundle.
     */
    @Restore("user_id")
    private String                  mUserId;
    /**
     * The key matches the argument that newInstance puts into the Bundle.
     */
    @Restore("project_id")
    private String                  mProjectId;
    private ExpandableListView      mLvStudy;
    private StudyMineCourseAdapter  mStudyListdapter;
    private ViewGroup               mVgContent;
    private EmptyView               mVgEmpty;
    private TextView                mTvToast;
    private View                    mVLoginWait;
    /**
     * One-shot flag for onUpdate: once a loader result has been shown, later loader results are
     * ignored.
     */
    private boolean                 isUpdate              = false;

    public static StudyMineFragment newInstance(String userId, String projectId) {

        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("project_id", projectId);
        StudyMineFragment fragment = new StudyMineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_study_mine;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Must run first, because onAfterRequestData reads mVLoginWait and mTvToast, which are
        // still null before this call.
        initFields();

        // Needs both a token and a logged-in state. If either is missing, nothing loads here, and
        // the aucUserLoginSuccess event starts loading later.
        if (BaseEleDataManager.getUserProvider().getUserToken() != null && BaseEleDataManager
                .getUserProvider().isUserLogin()) {//保证用户有登录，且获取到token
            Log.d("StudyMineFragment", "afterCreate requestData");
            onAfterRequestData();
        }

        Log.d("StudyMineFragment", "afterCreate");
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Only the token is checked here. The refresh passes false, so the swipe spinner stays
        // hidden while the list silently updates on each resume.
        if (BaseEleDataManager.getUserProvider().getUserToken() != null) {//保证用户有登录，且获取到token
            Log.d("StudyMineFragment", "onResume requestData");
            requestData(false);
        }
    }

    private void initFields() {
        mSrlContainer = findViewCall(R.id.ele_srl_study_mine_swipe);
        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(true);
            }
        });
        mLvStudy = findViewCall(R.id.ele_study_mine_list);
        // Groups map to StudyItem and children to CoursesItem. Returning false for a missing group
        // or child lets the list handle the click itself. Any other outcome, including a caught
        // exception, reports the click as handled.
        mLvStudy.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {
                try {
                    StudyItem studyItem = mStudyListdapter.getGroup(groupPosition);
                    if (studyItem == null) {
                        return false;
                    }

                    CoursesItem courseItem = mStudyListdapter.getChild(groupPosition, childPosition);
                    if (courseItem == null) {
                        return false;
                    }
                    //映射platform数据格式
                    EleCourseStudyLauncher.goFromMyStudy(getActivity(), mProjectId, studyItem
                            .getItemId(), courseItem.convertPlatformCourse(), 0, studyItem.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        mLvStudy.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // Pull-to-refresh is allowed only when the first row is at the very top (getY() ==
                // 0). Without this, swiping down in the middle of the list would start a refresh
                // instead of scrolling. If no child view is laid out yet, the enabled state is
                // left unchanged.
                if(firstVisibleItem == 0) {
                    View firstVisibleItemView = view.getChildAt(firstVisibleItem);
                    if (firstVisibleItemView != null) {
                        mSrlContainer.setEnabled(firstVisibleItemView.getY() == 0);
                    }
                } else {
                    mSrlContainer.setEnabled(false);
                }
            }
        });
        mVLoginWait = findViewCall(R.id.ele_login_wait);
        mTvToast = findViewCall(R.id.ele_study_mine_toast);
        mVgContent = findViewCall(R.id.ele_study_mine_content);
        // Content starts visible and the empty view starts hidden. checkStudyState switches them
        // after the first network result.
        mVgContent.setVisibility(View.VISIBLE);
        mVgEmpty = findViewCall(R.id.ele_study_mine_empty);
        mVgEmpty.setTvHintText(R.string.ele_my_study_empty);
        mVgEmpty.setVisibility(View.GONE);
        // Tapping the empty view is the only refresh route once checkStudyState has disabled the
        // swipe container for an empty result.
        mVgEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(true);
            }
        });

    }

    private void onAfterRequestData() {
        // A visible wait view means no list has been shown yet. Once showStudyList or a successful
        // request hides it, later calls here do nothing, so the loader is not set up again.
        if (BaseEleDataManager.getUserProvider().getUserToken() != null && mVLoginWait
                .getVisibility() == View.VISIBLE) {//保证用户有登录，且获取到token
            mTvToast.setText(R.string.ele_loading_wait);
            // The loader is registered with this fragment as listener, so its results come back
            // through onUpdate. The network refresh below runs alongside it.
            getLoaderManager().initLoader(LOAD_ID_STUDY, null, EleLoaderFactory.createStudyLoader
                    (mUserId, this));
            requestData(true);
            Log.d("StudyMineFragment", "onAfterRequestData onLoginEvent requestData");
        }

    }

    @ReceiveEvents(name = "aucUserLoginSuccess")
    private void onLoginEvent() {
        // Same guard as onAfterRequestData, but without the loading text. A login that arrives
        // after the list is already visible does not reload it.
        if (BaseEleDataManager.getUserProvider().getUserToken() != null && mVLoginWait
                .getVisibility() == View.VISIBLE) {//保证用户有登录，且获取到token
            getLoaderManager().initLoader(LOAD_ID_STUDY, null, EleLoaderFactory.createStudyLoader
                    (mUserId, this));
            requestData(true);
            Log.d("StudyMineFragment", "onLoginEvent requestData");
        }

    }

    @Override
    public void onSubPageResume() {
        super.onSubPageResume();
    }

    /**
     * isRefresh only controls whether the spinner shows while the request runs; both callbacks
     * clear it. Success hides the wait view; failure hides it only once the user is logged in,
     * so the login event can still start the loader and refresh.
     */
    private void requestData(boolean isRefresh) {
        //数据加载/更新中状态（刷新时，圈圈转动的
        mSrlContainer.setRefreshing(isRefresh);
        //请求项目首页数据
        bindLifecycle(getDataLayer().getProjectService().getProjectIndex(mProjectId)).subscribe(
                new Action1<ProjectIndex>() {

                    // The result goes through checkStudyState, which picks between the empty view
                    // and the list. The spinner is then cleared and the wait view hidden even when
                    // the filtered list is empty.
                    @Override
                    public void call(ProjectIndex projectIndex) {
                        //处理数据
                        checkStudyState(projectIndex.getItems());
                        //数据加载完成，取消刷新状态
                        mSrlContainer.setRefreshing(false);
                        mVLoginWait.setVisibility(View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        //加载失败也要取消刷新状态
                        mSrlContainer.setRefreshing(false);
                        showSnackBar(throwable.getMessage());
                        // While no user is logged in, the wait view stays up so that
                        // onLoginEvent's visibility check still passes and loading can start after
                        // login.
                        if (BaseEleDataManager.getUserProvider().isUserLogin()) {
                            mVLoginWait.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void requestStudyTypes() {
        bindLifecycle(getDataLayer().getProjectService().getProjectStudyTypes(mProjectId))
                .subscribe(new Action1<ProjectStudyTypes>() {
                    @Override
                    public void call(ProjectStudyTypes studyType) {
                        Log.d(TAG, "studyType");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable.getMessage());
                    }
                });
    }

    @Override
    public void onUpdate(List<StudyItem> studyItems) {
        try {
            List<StudyItem> filterStudyList = filterEmptyData(studyItems);
            // The flag is set only for a non-empty filtered list. Empty loader results therefore
            // leave it false, and a later non-empty result can still be shown.
            if (!isUpdate && filterStudyList != null && filterStudyList.size() > 0) {
                isUpdate = true;
                showStudyList(filterStudyList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_mine;
    }

    @Override
    public void onClick(View v) {

    }

    private void checkStudyState(List<StudyItem> studyList) {
        List<StudyItem> filterStudyList = filterEmptyData(studyList);
        // An empty filtered result also disables pull-to-refresh, so the empty view's click
        // listener becomes the way to retry.
        if (filterStudyList == null || filterStudyList.size() == 0) {
            mVgContent.setVisibility(View.GONE);
            mVgEmpty.setVisibility(View.VISIBLE);
            mSrlContainer.setEnabled(false);
        } else {
            mVgContent.setVisibility(View.VISIBLE);
            mVgEmpty.setVisibility(View.GONE);
            mSrlContainer.setEnabled(true);
            showStudyList(filterStudyList);
        }

    }

    private void showStudyList(List<StudyItem> studyList) {
        // The adapter is created once and bound to the list. Later calls replace its data and
        // notify it, so the ExpandableListView keeps the same adapter instance.
        if (mStudyListdapter == null) {
            mStudyListdapter = new StudyMineCourseAdapter(getActivity(), studyList);
            mLvStudy.setAdapter(mStudyListdapter);
                        mLvStudy.setVisibility(View.VISIBLE);
            mVLoginWait.setVisibility(View.GONE);
        } else {
            mStudyListdapter.setData(studyList);
            mStudyListdapter.notifyDataSetChanged();
                        mLvStudy.setVisibility(View.VISIBLE);
            mVLoginWait.setVisibility(View.GONE);
            Log.d("StudyMineFragment", "showStudyList notifyDataSetChanged");
        }
        // Every group is expanded, one per study item. For example, three filtered items expand
        // groups 0, 1 and 2, so all courses are visible without tapping a header.
        for (int i = 0; i < studyList.size(); i++) {
            mLvStudy.expandGroup(i);
        }
    }

    /**
     * 添加登录记录（当天未上报过时）
     * @param targetId
     */
    private void addUserLoginLog(final String targetId) {

        final String userId = EleCourseManager.getUserId();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        final String date = format.format(new Date(System.currentTimeMillis()));

        ProviderCriteria creator = ProviderCriteriaFactory.createUserLoginLogCriteria(userId, targetId, date);
        UserLoginLog userLoginLog = new Select().from(UserLoginLog.class).where(creator.getWhereClause(), creator.getWhereParams()).executeSingle();
        if (userLoginLog == null) {
            final String projectId = ElearningDataModule.PLATFORM.getProjectId();
            final String terminalSystem = Build.VERSION.RELEASE;
            final String terminalVersion = AndroidUtil.getVerName(AppContextUtil.getContext());
            final String terminalType = "1";
            bindLifecycle(getDataLayer().getTrainService()
                    .addUserLoginLog(projectId, targetId, terminalType, terminalSystem, terminalVersion))
                    .subscribe(new Action1<ProgressResult>() {

                        @Override
                        public void call(ProgressResult result) {
                            if (result.isSuccess()) {
                                UserLoginLog userLoginLog = new UserLoginLog();
                                userLoginLog.setUserId(userId);
                                userLoginLog.setTargetId(targetId);
                                userLoginLog.setReportDate(date);

                                ModelDao dao = new ModelDao(UserLoginLog.class,
                                        ProviderCriteriaFactory.createUserLoginLogCriteria(userId,
                                                targetId, date));
                                dao.update(userLoginLog);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
        }
    }

    private List<StudyItem> filterEmptyData(List<StudyItem> studyList) {
        // Never returns null: a null or empty input gives a new empty list, and the input list
        // itself is not modified.
        List<StudyItem> filterStudyList = new ArrayList<>();
        if (studyList == null || studyList.size() == 0) {
            return filterStudyList;
        }

        for (StudyItem item : studyList) {
            // Drops null items and items whose course list is null or empty. For example, [A with
            // 2 courses, null, B with 0 courses] gives [A], because a group without children has
            // nothing to open.
            if (item == null || item.getCourses() == null || item.getCourses().size() <= 0) {
                continue;
            }
            filterStudyList.add(item);
        }

        return filterStudyList;
    }

}
