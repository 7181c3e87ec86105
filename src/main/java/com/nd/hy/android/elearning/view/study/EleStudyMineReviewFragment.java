/*
 * Shows the user's study items for the current project in a paged RecyclerView, with
 * pull-to-refresh, a state view for loading, empty and failure, and a footer whose numeric state
 * controls loading more. Cached data arrives through a loader in onUpdate, which replaces the
 * list. Later server pages arrive through requestData and its observer, which append them. The
 * channel and id of the last item, recorded in showContent, decide which id parameter the
 * next-page request carries. Tapping an item opens a train, job or course screen by channel, and
 * cancelling enrolment asks for confirmation, calls the service and then refreshes.
 */
package com.nd.hy.android.elearning.view.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.EleStudyMine;
import com.nd.hy.android.elearning.data.model.EleStudyMineItem;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.elearning.view.base.BaseViewBridge;
import com.nd.hy.android.elearning.view.common.CommonDividerItemDecoration;
import com.nd.hy.android.elearning.view.common.CommonStateView;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.job.EleJobIntroActivity;
import com.nd.hy.android.elearning.view.study.adapter.EleStudyMineReviewRVAdapter;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;
import com.nd.hy.android.elearning.widget.CommonConfirmDlg;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.functions.Action1;

/**
 * Acts as its own loader update listener, view bridge, adapter click listener and list item click
 * listener. dataList is handed to the adapter both at construction and through setData, so every
 * change is made to dataList and then followed by a notify.
 */
public class EleStudyMineReviewFragment extends BaseStudyTabFragment implements IUpdateListener<EleStudyMine>,
        BaseViewBridge<List<EleStudyMineItem>>, EleStudyMineOnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG = EleStudyMineReviewFragment.class.getSimpleName();
    @Override
    protected int getLayoutId() {
        return R.layout.ele_study_mine_tab_fragment_review;
    }

    private CommonStateView commonStateView;
    private List<EleStudyMineItem> dataList = new ArrayList<>();
    private EleStudyMineReviewRVAdapter mAdapter;
    private RelativeLayout lllist;


    @Restore("user_id")
    private String mUserId;

    @Restore("project_id")
    private String mProjectId;
    private List<StudyTypeItem> mChannels;
    private SwipeRefreshLayout mSrlContainer;
    /**
     * Page size sent to the service and compared against each response in setBottomState; a
     * response shorter than this marks the end of the list.
     */
    private int page_Size = 10;
    private final int group = 2;

    @ReceiveEvents(name = "StudyMineAppBarLayoutOffsetChanged")
    private void setAppBarAllVisible(boolean appBarAllVisible) {
        isAppBarAllVisible = appBarAllVisible;
        // The swipe container is enabled only while the event reports the app bar fully visible.
        mSrlContainer.setEnabled(isAppBarAllVisible);
    }



    private boolean isAppBarAllVisible;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initData runs first because the adapter built in initView takes mChannels; loadLocalData
        // runs last because its onUpdate callback uses mAdapter, commonStateView and mRvList,
        // which initView sets.
        initData();
        initView();
        loadLocalData();
    }

    private void initData() {
        // Channel list read for mUserId and later passed to each adapter this fragment builds.
        mChannels = getDataLayer().getProjectService().queryChannelList(mUserId);
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();

        // Asks for the first page with no id cursor; the observer only stops the refresh indicator
        // for such a response and does not add it to the list.
        requestData(null, null, null, null,page_Size);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Appends rather than replaces, so passing the same items twice lists them twice; a null list
     * is ignored.
     */
    public void bindView(List<EleStudyMineItem> eleStudyMine) {
        if (eleStudyMine != null) {
            dataList.addAll(eleStudyMine);
            if (mAdapter!=null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * The ids act as a cursor after the last shown item: requestSearchLoadMore sets at most one of
     * them, and all null asks for the first page. The observer receives the same arguments so it
     * can tell the two cases apart.
     */
    private void requestData(Integer singleId, Integer jobId, Integer trainId, Integer cloudId,int pageSize) {

        bindLifecycle(getDataLayer().getProjectService().getStudyMineSearch(mProjectId,
                2,
                pageSize,
                singleId,
                jobId,
                trainId,
                cloudId))
                .subscribe(getEleStudyMineObserver(singleId, jobId, trainId, cloudId,pageSize));
    }



    /**
     * Builds the observer for one request; the arguments are captured so onNext knows whether this
     * was a first-page or a next-page request.
     */
    private Observer<EleStudyMine> getEleStudyMineObserver(Integer singleId, Integer jobId, Integer trainId, Integer cloudId,int pageSize) {
        return new Observer<EleStudyMine>() {
            @Override
            public void onNext(EleStudyMine eleStudyMine) {
                // A first-page request, with every id null, ends here without touching dataList.
                if (singleId == null && jobId == null && trainId == null && cloudId == null) {
                } else {
                    if (eleStudyMine == null || eleStudyMine.getItems() == null) {
                    } else {
                        // A non-null next page sets the footer state from its size and is appended
                        // through showContent.
                        setBottomState(eleStudyMine, page_Size);
                        showContent(eleStudyMine.getItems());
                    }
                }
                dismissRefresh();
            }

            @Override
            public void onCompleted() {
                dismissRefresh();
            }

            @Override
            public void onError(Throwable throwable) {
                showSnackBar(throwable.getMessage());
                // The load-fail view replaces the list only when nothing is listed yet; otherwise
                // the items already shown stay visible.
                if (dataList.size() == 0) {
                    showLoadFail();
                }
                // State 1 is the only state in which onBottomLoadMoreClick sends a retry.
                mAdapter.setBottomState(1);
                onCompleted();
            }
        };
    }


    private void requestRefreshData() {
        // Refresh is the first-page request again; it does not clear dataList itself.
        requestData(null, null, null, null, page_Size);

    }

    private void requestSearchLoadMore() {
        // Fills the id parameter that matches the last item's channel; e.g. a last item with
        // channel "train" and id 57 gives requestData(null, null, 57, null, 10). Any other
        // channel, including the initial empty string, sends no request.
        switch (mLastChannel){
            case "job":
                requestData(null,mLastId, null, null, page_Size);
                break;
            case "train":
                requestData(null,null, mLastId, null, page_Size);
                break;
            case "other":
                requestData(mLastId,null, null, null, page_Size);
                break;
            case "cloudcourse":
                requestData(null, null, null, mLastId, page_Size);
                break;
        }
    }


    /**
     * Cursor for the next page, copied from the last element of dataList in showContent; it stays
     * "" and 0 until items are shown.
     */
    private String mLastChannel = "";
    private int mLastId = 0;
    private void loadLocalData() {
        // Starts the cached-data loader with this fragment as its update listener, so results
        // arrive in onUpdate; the literal 2 is the same one requestData sends.
        getLoaderManager().initLoader(genLoaderId(), null, EleLoaderFactory.createEleStudyMineSearchLoader(2,mUserId, this));
    }
    private Observer<EleStudyMine> getEleStudyMineObserver() {
        return new Observer<EleStudyMine>() {
            @Override
            public void onNext(EleStudyMine study) {
                if (mLastId == 0) {
                } else {
                    if (study == null || study.getItems() == null) {
                    } else {
                        setBottomState(study, page_Size);
                        showContent(study.getItems());
                    }
                }
                onCompleted();
            }

            @Override
            public void onCompleted() {
                dismissRefresh();
            }

            @Override
            public void onError(Throwable throwable) {
                showSnackBar(throwable);
                if (dataList.size() == 0) {
                    showLoadFail();
                }
                mAdapter.setBottomState(1);
                onCompleted();
            }
        };
    }

    /**
     * Footer state 2 when the page is empty or shorter than pageSize, 3 when it is full; with a
     * page size of 10, 7 items give 2 and 10 items give 3. Only state 3 lets the scroll listener
     * fetch more.
     */
    private void setBottomState(EleStudyMine eleStudyMine, int pageSize) {
        if (eleStudyMine.getItems().isEmpty() || !(eleStudyMine.getItems().size() >= pageSize)) {
            mAdapter.setBottomState(2);
        } else {
            mAdapter.setBottomState(3);
        }
    }

    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRvList;
    private void initView() {
        // Project and user ids are read from the fragment arguments, so getArguments must not
        // return null here.
        mProjectId = getArguments().getString("project_id");
        mUserId = getArguments().getString("user_id");

        mSrlContainer = findViewCall(R.id.ele_study_learning_swipe);
        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull posts the shared refresh event and requests the first page for this list.
                EventBus.postEvent("event_mystudy_refresh");
                requestRefreshData();
            }
        });

        commonStateView = findViewCall(R.id.ele_fl_common_state_review);
        mRvList = findViewCall(R.id.ele_study_list);
        mRvList.setHasFixedSize(true);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(mLinearLayoutManager);
        mRvList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records the last visible position on every scroll so the idle check below can
                // compare it with the adapter's item count.
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load the next page once scrolling stops on the last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mAdapter.getItemCount()
                        && mAdapter.getLoadState() == 3) {
                    // Switching to state 0 before the request means a second idle event cannot
                    // pass the state-3 check and start a duplicate request.
                    mAdapter.setBottomState(0);
                    requestSearchLoadMore();
                }
            }
        });

        // Built once here with dataList and mChannels; showContent builds another only if this one
        // is missing.
        mAdapter = new EleStudyMineReviewRVAdapter(getActivity(), dataList, mChannels, this);
        // Dividers follow the list orientation and use the given colour and a 15dp size from
        // resources.
        CommonDividerItemDecoration itemDecoration = new CommonDividerItemDecoration(getActivity(),
                mLinearLayoutManager.getOrientation(),
                R.color.ele_color_10,
                (int) getResources().getDimension(R.dimen.list_divider_15dp));
        mRvList.addItemDecoration(itemDecoration);
        mRvList.setAdapter(mAdapter);

        lllist = (RelativeLayout) findViewCall(R.id.lllist);
        mRvList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private int lastVisibleItem;


    @Override
    public int getSubPageTitle() {
        return R.string.ele_study_mine_review;
    }

    @Override
    public void onUpdate(EleStudyMine eleStudyMine) {
        if (eleStudyMine != null) {
            // Exceptions while applying the cache are caught and only printed; a null update is
            // ignored.
            try{
                //如果读取到有缓存并且缓存为空,就发送事件通知重新请求服务端的数据
            if(eleStudyMine.getItems() == null || eleStudyMine.getItems().size() == 0){
                    // An empty cache asks other listeners to refresh from the server; the list
                    // itself is cleared and the empty view is shown.
                    EventBus.postEvent("event_mystudy_refresh");
                    dataList.clear();
                    mAdapter.notifyDataSetChanged();
                    showEmpty();
            }else{

                if (eleStudyMine.getItems() != null) {
                    // Clearing first makes the cached items replace the list, because showContent
                    // appends.
                    dataList.clear();
                    // The footer state follows the cached page size, so 10 cached items leave
                    // loading more enabled and 4 do not.
                    setBottomState(eleStudyMine, page_Size);
                    showContent(eleStudyMine.getItems());
                }
            }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void showLoading() {
        commonStateView.showLoading();
    }

    @Override
    public void showEmpty() {
        commonStateView.showEmpty();
    }

    @Override
    public void showContent(List<EleStudyMineItem> eleStudyMineItems) {
        commonStateView.showContent();
        if (eleStudyMineItems != null) {
            // Appends the new items, then records the last listed item as the cursor. For example,
            // after appending items whose last has channel "job" and id 8, the next load-more
            // passes jobId 8.
            dataList.addAll(eleStudyMineItems);
        }
        if (!dataList.isEmpty()) {
            mLastChannel = dataList.get(dataList.size() - 1).getChannel();
            mLastId = dataList.get(dataList.size() - 1).getId();
        }
        // Creates and attaches an adapter only if none exists; otherwise it hands dataList over
        // again and redraws.
        if (mAdapter == null) {
            mAdapter = new EleStudyMineReviewRVAdapter(getActivity(), dataList, mChannels, this);
            mRvList.setAdapter(mAdapter);
        } else {
            mAdapter.setData(dataList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRefresh() {
        mSrlContainer.setRefreshing(true);
    }

    @Override
    public void setRefreshEnable(boolean refreshEnable) {

    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {

    }

    @Override
    public void dismissRefresh() {
        // Stops the pull-to-refresh spinner; the observer calls this on next, completion and
        // error.
        mSrlContainer.setRefreshing(false);
    }

    @Override
    public void showLoadFail() {
        commonStateView.showLoadFail();

    }

    @Override
    public void showToast(String msg) {
        showSnackBar(msg);
    }

    @Override
    public void onItemClick(EleStudyMineItem item) {
        toStudyDdeil(item);
    }


    /**
     * Opens the screen for the item's channel. Trains and jobs get their id as a string plus the
     * title, and "other" items start a public course with the literal "2". For "cloudcourse" the
     * channel target id is first looked up asynchronously, and a lookup error is shown as a toast.
     * Items with any other channel do nothing.
     */
    private void toStudyDdeil(final EleStudyMineItem item) {

        if (item.getChannel().contentEquals("train")) {
            Intent trainDetailIntent = new Intent(getActivity(), EleTrainIntroActivity.class);
            trainDetailIntent.putExtra("train_id", item.getId() + "");
            trainDetailIntent.putExtra("train_name", item.getTitle());
            getActivity().startActivity(trainDetailIntent);
        } else if (item.getChannel().contentEquals("job")) {
            Intent jobDetailIntent = new Intent(getActivity(), EleJobIntroActivity.class);
            jobDetailIntent.putExtra("job_id", String.valueOf(item.getId()));
            jobDetailIntent.putExtra("job_name", item.getTitle());
            getActivity().startActivity(jobDetailIntent);
        } else if (item.getChannel().contentEquals("other")) {
            EleCourseStudyLauncher.goFromPublicCourse(getActivity(), mProjectId, "2", item.convertPlatformCourse(), 0);
        } else if (item.getChannel().contentEquals("cloudcourse")) {
            ChannelTargetIdUtil.getInstance().getChannelTargetId("cloudcourse", new ChannelTargetIdUtil.ChannelTargetIdCallback() {
                @Override
                public void onSuccess(String id) {
                    EleCourseStudyLauncher.goFromCloudCourse(getActivity(), mProjectId, id, item.convertPlatformCourse(), 0);
                }

                @Override
                public void onFailed(String error) {
                    ToastUtil.toast(error);
                }
            });

        }

    }

    @Override
    public void onItemLastCourseClick(EleStudyMineItem item) {

    }

    @Override
    public void cancelEnroll(EleStudyMineItem item) {
        // Only opens the confirmation dialog; the cancel request is sent from its right button.
        showCandleDialog(item);
    }

    /**
     * After a successful cancel the first page is requested again; the item argument is not used.
     */
    private void train_cancle(EleStudyMineItem item) {
        if (dataList != null) {
            requestRefreshData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
        // position indexes dataList directly, so it must be below dataList.size().
        onItemClick(dataList.get(position));
    }

    private void showCandleDialog(final EleStudyMineItem item) {
        // The dialog is built inside the builder callback and shown under CommonConfirmDlg.TAG.
        ViewUtil.safeShowDialogFragment(
                getActivity().getSupportFragmentManager(),
                new ViewUtil.IDialogBuilder<CommonConfirmDlg>() {
                    @Override
                    public CommonConfirmDlg build() {
                        return getCancleConfirmDlg(item);
                    }
                },
                CommonConfirmDlg.TAG);
    }

    private CommonConfirmDlg getCancleConfirmDlg(final EleStudyMineItem item) {
        final CommonConfirmDlg cancleConfirmDlg = new CommonConfirmDlg();
        cancleConfirmDlg.setContentGravity(Gravity.CENTER_HORIZONTAL);
        cancleConfirmDlg.setContent(getString(R.string.ele_study_mine_cancele_dialog_content));

        // The left button only closes the dialog; the right button sends the cancel request and
        // closes the dialog without waiting for the response.
        cancleConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnLeftClickListener() {
                cancleConfirmDlg.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                requestForcancle(item);
                cancleConfirmDlg.dismiss();
            }
        });
        return cancleConfirmDlg;
    }

    private void requestForcancle(EleStudyMineItem item) {
        // Uses the project id from ElearningDataModule.PLATFORM rather than mProjectId, with the
        // item id as a string. On success the list is refreshed and a long toast confirms; on
        // failure the error message is shown as a toast.
        bindLifecycle(getDataLayer().getProjectService().CancleEnroll(ElearningDataModule.PLATFORM.getProjectId(), item.getId() + ""))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        train_cancle(item);
                        Toast.makeText(getActivity(), getString(R.string.ele_study_mine_cancle_signup_success), Toast.LENGTH_LONG).show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.toast(throwable.getMessage());
                    }
                });

    }

    @Override
    public void onBottomLoadMoreClick() {
        // A footer tap retries only in state 1, which a failed request sets, and moves to state 0
        // before requesting again.
        if (1 == mAdapter.getLoadState()) {
            mAdapter.setBottomState(0);
            requestSearchLoadMore();
        }
    }

}
