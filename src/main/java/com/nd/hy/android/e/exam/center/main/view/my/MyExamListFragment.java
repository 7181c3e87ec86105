/*
 * Shows the user's exams in a pull-to-refresh list that loads more pages as the user scrolls.
 * afterCreate finds the views, creates the backing list, wires the adapter and load-more helper,
 * and registers listeners, in that order, since each step uses fields set by the one before; it
 * then requests the first page. Pull-to-refresh and the load-more footer both go through
 * loadMyExamList, which fetches a page on an IO thread and handles the result on the main thread.
 * updateMyExamList then replaces or extends the shared userExamList and sets the footer state. The
 * paging fields are shared by all these paths.
 */
package com.nd.hy.android.e.exam.center.main.view.my;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.e.exam.center.data.model.MyExamList;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.utils.NetWorkUtil;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.hy.android.e.exam.center.main.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.e.exam.center.main.view.widget.custom.CommonStateView;
import com.nd.hy.android.e.exam.center.main.view.widget.custom.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @desc 展示用户所有考试
 * <p/>
 */
public class MyExamListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
                                                                View.OnClickListener {
    private static final String TAG = MyExamListFragment.class.getSimpleName();
    private SwipeRefreshLayout mSrlContainer;//下拉刷新
    private RecyclerView mRvList;// RecyclerView
    private LinearLayoutManager mLayoutManager;

    private RecyclerViewHeaderFooterAdapter mRecyclerViewHeaderFooterAdapter;
    private SimpleHeader mSimpleHeader;
    private MyExamListIntermediary mIntermediary;

    /**
     * One list instance for the fragment's life; refresh clears and refills it, and the
     * intermediary is handed this same object.
     */
    private List<MyExamList.UserExam> userExamList;
    private CommonStateView mCommonStateView;//公用状态栏
    /**
     * Index of the next page to request; starts at 0 and rises by one after each successful load.
     */
    private int pageNo = 0;
    private int pageSize = 10;
    /**
     * Server-reported total from the latest response; it is 0 until the first response arrives,
     * which keeps load-more from doing anything.
     */
    private int totalCount = 0;
    /**
     * Page count derived from totalCount each time loadMyExamList runs.
     */
    private int maxPageNo = 0;
    private RecyclerViewLoadMoreUtil mRvLoadMoreUtil;
    /**
     * Guards against overlapping requests; it is cleared in both the success and failure
     * callbacks, which a fragment no longer added ignores.
     */
    private boolean isLoading = false;
    /**
     * The key must stay the same string that newInstance writes into the arguments, or the flag
     * keeps its default of false and the header is hidden.
     */
    @Restore("IS_SHOW_TITLE_BAR")
    private boolean isShowTitleBar;

    /**
     * 获取实例
     *
     * @param isShowTitleBar 是否显示头部
     * @return Fragment实例
     */
    public static MyExamListFragment newInstance(boolean isShowTitleBar) {
        // The flag is stored in the fragment arguments under the key the annotated field is
        // restored from.
        return FragmentBuilder.create(new MyExamListFragment())
                .putSerializable("IS_SHOW_TITLE_BAR", isShowTitleBar).build();
    }

    /**
     * 获取 LayoutId
     */
    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_fragment_my_exam_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        Ln.d("afterCreate");
        // initView must come first because later steps use the views it finds, and initEvents
        // needs the load-more helper that initList builds.
        initView();
        initData();
        initList();
        initEvents();
        loadMyExamList(false);
    }

    private void initEvents() {
        mSrlContainer.setOnRefreshListener(this);
        setLoadMoreListener();
    }

    private void initData() {
        userExamList = new ArrayList<>();
    }

    /**
     * 初始化List
     */
    private void initList() {
        // Uses the application context rather than the activity for the layout manager.
        mLayoutManager = new LinearLayoutManager(AppContextUtil.getContext());
        mIntermediary = new MyExamListIntermediary(getActivity());
        mRecyclerViewHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mIntermediary);
        mRvList.setLayoutManager(mLayoutManager);
        mRvList.setAdapter(mRecyclerViewHeaderFooterAdapter);
        mRvList.setHasFixedSize(true);
        // Built after the adapter is attached, since the helper is given both the list and the
        // adapter.
        mRvLoadMoreUtil = new RecyclerViewLoadMoreUtil(getActivity(), mRvList, mRecyclerViewHeaderFooterAdapter);
        mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();

    }

    private void initView() {
        mSimpleHeader = (SimpleHeader) findView(R.id.sh_header);
        mSimpleHeader.bindLeftView(R.drawable.hyeec_ic_header_back_selector, null, this);
        mSimpleHeader.setCenterText(getString(R.string.hyeec_exam));
        // The back button is bound before the header is hidden, so it only reacts when the title
        // bar is shown.
        if(!isShowTitleBar) {
            mSimpleHeader.setVisibility(View.GONE);
        }else {
            mSimpleHeader.setVisibility(View.VISIBLE);
        }
        mSrlContainer = (SwipeRefreshLayout) findView(R.id.srl_exam_center);
        mRvList = (RecyclerView) findView(R.id.rv_exam_center_my_paper_list);
        mCommonStateView = (CommonStateView) findView(R.id.hyeec_fl_common_state_learning);
    }

    @Override
    public void onClick(View v) {
        // Only the header's left view finishes the host activity; other clicks are ignored.
        if (v.getId() == R.id.tv_header_left) {
            getActivity().finish();
        }
    }

    /**
     * isLoadMore chooses between appending the next page and replacing the list starting again
     * from page 0.
     */
    private void loadMyExamList(final boolean isLoadMore) {
        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
            // With no network the error state is shown only when nothing is listed yet, so
            // existing rows stay visible; the refresh spinner is stopped either way and no request
            // is made.
            if (userExamList.isEmpty()) {
                mCommonStateView.showNetWorkConnectFailed();
            }
            mSrlContainer.setRefreshing(false);
            Logger.write(4, "E-EXAM-CENTER", TAG + getString(R.string.hyeec_network_exception));
        } else {
            // Ceiling division, e.g. totalCount 25 and pageSize 10: 25 % 10 = 5, so maxPageNo = 2
            // + 1 = 3; totalCount 20 gives 2, and 0 before any response gives 0.
            if (totalCount % pageSize > 0) {
                maxPageNo = totalCount / pageSize + 1;
            } else {
                maxPageNo = totalCount / pageSize;
            }
            if (isLoadMore) {
                // Load-more is ignored when no page count is known yet or every page is fetched,
                // e.g. pageNo 3 with maxPageNo 3.
                if (maxPageNo <= 0 || pageNo >= maxPageNo) {
                    return;
                }
            } else if (!isLoading) {
                // A refresh restarts from page 0. While a load is in progress the refresh is
                // dropped and pageNo is left for that load to raise.
                pageNo = 0;
            }
            // A second request is never started while one is in flight, whether it comes from
            // refresh or load-more.
            if (!isLoading) {
                isLoading = true;
                final Observable<MyExamList> myExamListObservable = getDataLayer()
                        .getExamService()
                        .getMyExamList(pageNo, pageSize);
                // The request runs on the IO scheduler and both callbacks run on the main thread,
                // so they can update views and the paging fields directly.
                myExamListObservable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Action1<MyExamList>() {
                                    @Override
                                    public void call(MyExamList myExamList) {
                                        handleLoadSuccess(myExamList);
                                    }

                                    public void handleLoadSuccess(MyExamList myExamList) {
                                        // getString and the views need the fragment attached, so a
                                        // response arriving after detachment is dropped.
                                        if (!isAdded()) {
                                            return;
                                        }
                                        Logger.write(4, "E-EXAM-CENTER",
                                                TAG + getString(R.string.hyeec_listview_loading_success));

                                        isLoading = false;
                                        // pageNo rises after every success, refresh included, so
                                        // after a refresh returns page 0 the next load-more asks
                                        // for page 1.
                                        pageNo++;
                                        if (mSrlContainer.isRefreshing()) {
                                            mSrlContainer.setRefreshing(false);
                                        }
                                        // isLoadMore is the value captured from the call that
                                        // started this request.
                                        updateMyExamList(myExamList, isLoadMore);

                                    }
                                },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        handleLoadFailure(throwable);
                                    }

                                    public void handleLoadFailure(Throwable throwable) {
                                        if (!isAdded()) {
                                            return;
                                        }

                                        Logger.write(6, "E-EXAM-CENTER",
                                                TAG + getString(R.string.hyeec_listview_loading_failed)
                                                        + throwable.getMessage());

                                        isLoading = false;

                                        // The footer is marked failed only when it was showing its
                                        // loading state, so a failed refresh leaves the footer as
                                        // it was.
                                        if (mRvLoadMoreUtil.getLoadState() == RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOADING) {
                                            mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
                                        }

                                        if (mSrlContainer.isRefreshing()) {
                                            mSrlContainer.setRefreshing(false);
                                        }
                                        // The load-failure state and the throwable's message are
                                        // shown for every failure, whichever path started the
                                        // request.
                                        mCommonStateView.showLoadFail();
                                        showMessage(throwable.getMessage());
                                    }

                                }
                        );

            }
        }
    }


    private void updateMyExamList(MyExamList myExamList, boolean isLoadMore) {
        // A null response changes nothing; otherwise totalCount is updated even when the page is
        // empty, so maxPageNo follows the server's latest total.
        if (null != myExamList) {
            totalCount = myExamList.getTotalCount();
            List<MyExamList.UserExam> userExams = myExamList.getItems();
            // An empty or missing page shows the empty state and leaves userExamList, the adapter
            // and the footer untouched.
            if (null == userExams || userExams.isEmpty()) {
                mCommonStateView.showEmpty();
            } else {
                mCommonStateView.showContent();
                if (isLoadMore) {
                    userExamList.addAll(userExams);
                } else {
                    // Clearing and refilling the same list object keeps the intermediary's
                    // reference to it valid.
                    userExamList.clear();
                    userExamList.addAll(userExams);
                }
                mIntermediary.setDataList(userExamList);
                mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();

                // The footer switches to no-more-data once the intermediary's count reaches the
                // server total, e.g. 10 + 10 + 5 = 25 of 25 after three pages; otherwise it
                // returns to idle so the next scroll can load again.
                if (mIntermediary.getItemCount() >= myExamList.getTotalCount()) {
                    mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
                } else {
                    mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads from page 0 unless a load is already in flight.
        loadMyExamList(false);
    }

    private void setLoadMoreListener() {
        mRvLoadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Called by the helper when the list is scrolled to its footer; loadMyExamList
                // decides whether another page exists.
                loadMyExamList(true);
            }
        });
    }

}
