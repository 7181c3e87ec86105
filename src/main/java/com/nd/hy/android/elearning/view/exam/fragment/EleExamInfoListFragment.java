/*
 * Shows the exams of one training in a RecyclerView, fed by two sources: a local loader keyed on
 * the current user and train id, and a remote request. The remote request runs on every
 * ready-resume, on swipe refresh and on a tap of the error view. Rows reach the adapter only
 * through the loader's onUpdate callback; the remote success callback only sets flags and never
 * touches the adapter. Two flags, hasLoaderFinished and hasReqFinished, gate showEmptyTip, so the
 * no-data or network-error page appears only after both sources have reported. The enrollment
 * status, from the arguments or a train-info bus event, decides whether list items accept clicks.
 */
package com.nd.hy.android.elearning.view.exam.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.support.util.StringUtil;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.exam.adapter.EleExamListRVAdapter;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.SelectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.functions.Action1;

public class EleExamInfoListFragment extends BaseStudyTabFragment implements View.OnClickListener, IUpdateListener<List<EleExamInfo>> {

    public static final String USER_AND_TRAIN_SELECTOR = SelectionUtil.getSelectionByColumns("user_id", "targetId");
    /**
     * Static, so every instance of this fragment shares one loader id, and initLoader restarts
     * that single loader rather than adding another.
     */
    private static int mLoaderId = genLoaderId();

    protected   EleExamListRVAdapter mExamInfosAdapter;

    // 考试项列表
    protected List<EleExamInfo> examInfoList = new ArrayList<>();

    /**
     * Overwritten in initData from the activity intent's train_id extra. If it is empty or
     * missing, requestData shows the no-data page instead of making a request.
     */
    @Restore("train_id")
    private String mTrainId;
    // 页面状态：刷新、完成状态
    private boolean hasReqFinished = false;
    /**
     * Both start false and are reset to false before each fetch. Since showEmptyTip acts only when
     * both are true, whichever source reports second decides which empty page appears.
     */
    private boolean hasLoaderFinished = false;
    // 网络错误的次数，用于判断显示网络错误界面和显示业务错误界面
    private int mReqConError = 0;
    // 有无初始化此页面布局
    private boolean hasBindView = false;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private LoadingView mLoadingView;
    private EmptyView mEmptyView;
    private TrainInfo mTrainInfo;
    private AppBarLayout.OnOffsetChangedListener mOffsetChangedListener;
    private AppBarLayout mAppBarLayout;

    // user_id,用于监测用户变动后重新加载列表
    private String userId = BaseEleDataManager.getUserId();

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_my_exam_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initData must run before initLoader, because the loader is built from mTrainId.
        // initFields must run before showLoading and setAdapter, because both use the views it
        // looks up. No remote request starts here; the first one comes from onReadyResume.
        initData();
        initFields();
        showLoading();
        initListViewAdapter(getActivity());
        mRecyclerView.setAdapter(mExamInfosAdapter);
        initSwipeRefreshLayout();
        initRecyclerView();
        initLoader();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The app bar belongs to the hosting activity's layout. If that layout lacks it, the
        // lookup yields null and onReadyResume skips the offset listener.
        setAppBarLayout((AppBarLayout) getActivity().findViewById(R.id.ele_fg_train_intro_appbar));
        setSwipeRefreshLayout(mSwipeRefreshLayout);
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // The listener is built once, and only when both views exist. On later resumes the same
        // instance is re-added, because onPause removes it.
        if (mOffsetChangedListener == null) {
            if (mAppBarLayout != null && mSwipeRefreshLayout != null) {
                mOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {//展开时，监听mActivityAppbar判断SwipeRefresh是否恢复可"下拉"
                        if (isSwipeRefreshEnabled()) {
                            // An offset of 0 means the app bar is fully expanded. Pull-to-refresh
                            // is enabled only then, and any other offset disables it.
                            if (i == 0) {
                                mSwipeRefreshLayout.setEnabled(true);
                            } else {
                                mSwipeRefreshLayout.setEnabled(false);
                            }
                        }

                    }
                };
                mAppBarLayout.addOnOffsetChangedListener(mOffsetChangedListener);
            }
        } else {
            mAppBarLayout.addOnOffsetChangedListener(mOffsetChangedListener);
        }

        if(UCManagerUtil.isUserLogin()) {
            String changeUserId = BaseEleDataManager.getUserId();
            // && binds tighter than ||, so the loader restarts when no id is stored, or when the
            // current id is non-empty and differs. Example: stored "a", current "b" restarts the
            // loader; stored "a", current "" keeps "a".
            if (userId == null || !StringUtil.isEmpty(changeUserId) && !userId.equals(changeUserId)) {

                userId = changeUserId;
                initLoader();
            }
        }

        // Runs on every ready-resume, so returning to the tab always refetches from the server.
        requestData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is created only when the app bar was present. Removing it here pairs with
        // the re-add in onReadyResume.
        if (mOffsetChangedListener != null) {
            mAppBarLayout.removeOnOffsetChangedListener(mOffsetChangedListener);
        }
    }

    @ReceiveEvents(name = "event_train_info_update")
    private void onTrainInfoChanged(TrainInfo trainInfo) {
        mTrainInfo = trainInfo;
        // 是否禁止在线考试的点击
        if (mExamInfosAdapter != null) {
            // Statuses -1, 0 and 1 make the adapter block item clicks and show the enroll hint;
            // any other value enables clicks with an empty hint. requestData applies the same
            // rule.
            if (mTrainInfo.getEnrollStatus() == -1
                    || mTrainInfo.getEnrollStatus() == 0
                    || mTrainInfo.getEnrollStatus() == 1) {
                mExamInfosAdapter.setClickable(false, getString(R.string.ele_train_enroll_hint_choice_enroll));
            } else {
                mExamInfosAdapter.setClickable(true, "");
            }
        }
    }

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        mAppBarLayout = appBarLayout;
    }

    protected void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * 是否支持SwipeRefresh，默认支持。
     */
    protected boolean isSwipeRefreshEnabled() {
        return true;
    }

    private void initData() {
        mTrainId = getActivity().getIntent().getStringExtra("train_id");
        // The train id comes from the activity intent, but the train info comes from this
        // fragment's arguments.
        mTrainInfo = (TrainInfo) getArguments().getSerializable("train_info");
    }

    private void initFields() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.srl_exam_list);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_exam_list);
        mEmptyView = (EmptyView) mRootView.findViewById(R.id.ele_exam_list_empty);
        mLoadingView = (LoadingView) mRootView.findViewById(R.id.ele_exam_list_loading);
        mLoadingView.setLayoutGravity(10);
        mLoadingView.setLayoutMargin(0, 70, 0, 0);
        mEmptyView.setLayoutGravity(14);
        mEmptyView.setLayoutMargin(0, 70, 0, 0);

    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        // 设置布局管理器
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
    }

    /**
     * Clearing the flag makes any empty-page decision wait for this load's onUpdate. restartLoader
     * drops the previous loader under the same id, so results for a former user are discarded.
     */
    public void initLoader() {
        // 读取本地缓存的列表
        hasLoaderFinished = false;
        getLoaderManager().restartLoader(mLoaderId,
                null,
                EleLoaderFactory.createExamInfoListLoader(userId, mTrainId, this));
    }

    /**
     * Starts the remote fetch, then applies the click rule to the adapter. Exceptions are printed
     * and swallowed, so a failure here leaves the current view state unchanged.
     */
    private void requestData() {
        try {
            if (!TextUtils.isEmpty(mTrainId)) {
                // 获取数据，远程获取
                remoteExamInfoList(mTrainId);
                if (mExamInfosAdapter != null){
                    if (mTrainInfo.getEnrollStatus() == -1
                            || mTrainInfo.getEnrollStatus() == 0
                            || mTrainInfo.getEnrollStatus() == 1) {
                        mExamInfosAdapter.setClickable(false, getString(R.string.ele_train_enroll_hint_choice_enroll));
                    } else {
                        mExamInfosAdapter.setClickable(true, "");
                    }
                }
            } else {
                // 无任何有效数据，则显示为空
                showOtherErrorEmpty();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /************************************
     * loader 加载完成监听
     *************************************
     */
    @Override
    public void onUpdate(List<EleExamInfo> list) {
        try {
            hasLoaderFinished = true;
            // The field is replaced by whatever the loader delivers, including null. showEmptyTip
            // later checks this same field.
            examInfoList = list;
            if (examInfoList != null && examInfoList.size() != 0) {
                loadDataFinish(examInfoList);
            } else {
                // The empty page still waits for the remote request. Example: the loader reports
                // an empty list while the request is pending, so nothing changes until the request
                // callback calls showEmptyTip.
                showEmptyTip(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListViewAdapter(FragmentActivity ctx) {
        mExamInfosAdapter = new EleExamListRVAdapter(ctx);
    }

    private void initSwipeRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Shows the spinner and the loading view's wait hint while the remote request
                // runs. Only the request callbacks stop the spinner.
                mSwipeRefreshLayout.setRefreshing(true);
                mLoadingView.setTvHint(R.string.ele_loading_wait);
                mLoadingView.startLoading();
                remoteExamInfoList(mTrainId);
            }
        });
    }

    /**
     * 请求远程考试列表
     */
    private void remoteExamInfoList(String targetId) {
        // Resetting here means only the latest request's result counts. It also lets the
        // empty-page gate close until this request reports.
        hasReqFinished = false;
        mReqConError = 0;
        bindLifecycle(getDataLayer().getTrainService().getExamInfoList(
                ElearningDataModule.PLATFORM.getProjectId(),
                targetId
        )).subscribe(new Action1<List<EleExamInfo>>() {
            @Override
            public void call(List<EleExamInfo> examInfos) {
                mSwipeRefreshLayout.setRefreshing(false);
                hasReqFinished = true;
                // An empty remote result asks for the empty page. A non-empty one changes nothing
                // on screen; rows still come from the loader.
                if (examInfos == null || examInfos.size() <= 0) {
                    showEmptyTip(false);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The flag update, the error count and the empty page all sit inside this check,
                // so none of them happen when the layout is null.
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    showSnackBar(throwable);
                    hasReqFinished = true;
                    mReqConError++;
                    showEmptyTip(true);
                }
            }
        });
    }

    // 显示空页面
    protected void showEmptyTip(boolean isNetError) {
        // Example: the loader delivered an empty list and the request failed, so mReqConError is
        // 1. That picks the network-error page even if the call passed false.
        if (hasLoaderFinished && hasReqFinished) {
            if (examInfoList == null || examInfoList.size() == 0) {
                if (isNetError || mReqConError > 0)
                    // 网络无法连接的空数据
                    showNetErrorEmpty();
                else
                    // 无数据界面
                    showOtherErrorEmpty();
            }
        }
    }

    // 网络错误的空数据
    private void showNetErrorEmpty() {
        // The error is shown in the loading view, not the empty view, so a tap on it reaches
        // onClick and retries.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.finishLoading();
        mEmptyView.setVisibility(View.GONE);
        SpannableStringBuilder builder = new SpannableStringBuilder(
                getActivity().getResources().getString(R.string.my_exam_info_list_failed));
        SpannableString refreshText = new SpannableString(
                getActivity().getResources().getString(R.string.trains_list_refresh));
        refreshText.setSpan(new RelativeSizeSpan(0.8f), 0, refreshText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(refreshText);
        mLoadingView.setTvHint(builder.toString());
        mLoadingView.setOnClickListener(this);
        mLoadingView.getTvHint().setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.ic_train_connection_error, 0, 0);
    }

    // 没有数据的空白页
    private void showOtherErrorEmpty() {
        // Unlike the network-error page, this page registers no click, so there is no tap-to-retry
        // from it.
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString infoText1 = new SpannableString(
                getActivity().getResources().getString(R.string.exam_no_info_1));
        SpannableString infoText2 = new SpannableString(
                getActivity().getResources().getString(R.string.exam_no_info_2));
        infoText1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, infoText1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoText2.setSpan(new RelativeSizeSpan(0.8f), 0, infoText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(infoText1);
        builder.append(infoText2);
        mEmptyView.setTvHintText(builder.toString());
        mEmptyView.getTvHint().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    // 显示进度加载提示
    protected void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setTvHint(R.string.wait_for_loading);
        mLoadingView.startLoading();
        mLoadingView.getTvHint().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // The loading view is the only view this fragment registers as a click source here, and
        // only while the network-error page is showing.
        if (v.getId() == R.id.ele_exam_list_loading) {
            remoteExamInfoList(mTrainId);
        }
    }

    /**
     * 按考试结束时间倒序排列考试列表
     */
    protected void sortListData(List<EleExamInfo> examInfos) {
        // Later end time sorts first. Example: for end times 300 and 100 the comparator returns
        // -1, putting 300 ahead.
        if (examInfos == null || examInfos.size() <= 1)
            return;
        Collections.sort(examInfos, new Comparator<EleExamInfo>() {
            @Override
            public int compare(EleExamInfo lhs, EleExamInfo rhs) {
                long lhsExamEndTime = lhs.getEndTime().getTime();
                long rhsExamEndTime = rhs.getEndTime().getTime();
                if (lhsExamEndTime >= rhsExamEndTime)
                    return -1;
                else
                    return 1;
            }
        });
    }

    // 加载完成显示相应的页面
    protected void loadDataFinish(List<EleExamInfo> trains) {
        // 数据加载后逻辑
        if (mExamInfosAdapter != null) {
            // The adapter receives the same list instance that onUpdate stored in examInfoList.
            mExamInfosAdapter.setExamInfos(trains);
            mExamInfosAdapter.notifyDataSetChanged();
        }
        // Hiding both overlays reveals the RecyclerView underneath.
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_exam;
    }

}
