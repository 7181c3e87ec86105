/*
 * Learner list screen for one training. It reads the training and user ids from the launching
 * intent and wires a swipe-to-refresh list with a load-more footer. It pages learners from the
 * train service using offset and limit. A loader built from the same ids sends results to
 * onUpdate, which clears the list and shows them from scratch. Results from requestData reach the
 * list only when offset is above 0. showResultList appends into mUserInfos, which
 * ClassmateItemIntermediary holds by reference, then advances offset and sets the footer state
 * from the reported total.
 */
package com.nd.hy.android.elearning.view.train.classmate;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.ELeSimpleUserInfo;
import com.nd.hy.android.elearning.data.model.EleTrainLearners;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.support.OnRecyclerViewItemClickListener;
import com.nd.hy.android.elearning.util.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 培训中学员列表
 */
public class EleTrainLearnersFragment extends BaseEleFragment implements IUpdateListener<EleTrainLearners>, OnRecyclerViewItemClickListener<ELeSimpleUserInfo> {

    /**
     * Restored under train_id, but initData overwrites it with the intent extra of the same name,
     * which may be null.
     */
    @Restore("train_id")
    private String mTrainId = "";

    @Restore("user_id")
    private String mUserId = "";

    private ImageView ivHeaderLeft;
    private TextView tvHeaderCenter;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadingView mLoadingView;

    private LinearLayoutManager mLinearLayoutManager;
    private ClassmateItemIntermediary mClassmateIntermediary;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private RecyclerViewLoadMoreUtil mRvLoadMoreUtil;

    private int lastVisibleItem;

    /**
     * Paging cursor giving the index of the next learner to request. It is reset to 0 on refresh
     * and on each loader update. After a page that leaves more to fetch, it moves to the list
     * size.
     */
    private int offset = 0;
    /**
     * Page size sent with every request.
     */
    private int limit = 20;
    /**
     * Total learner count from the last response, used to decide whether more pages remain.
     */
    private int mDataTotalCount = 0;

    /**
     * Shared with mClassmateIntermediary once showResultList has run, so it is both the page
     * accumulator and the adapter's data.
     */
    private List<ELeSimpleUserInfo> mUserInfos = new ArrayList<>();

    public EleTrainLearnersFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_train_learners;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: the ids must be read before the loader and the request use them, and the
        // views must exist before any response callback touches them.
        initData();
        initView();
        initLoader();
        requestRefresh();
    }

    private void initData() {
        mTrainId = getActivity().getIntent().getStringExtra("train_id");
        mUserId = getActivity().getIntent().getStringExtra("user_id");
    }

    private void initView() {
        // 标题
        ivHeaderLeft = findViewCall(R.id.iv_header_left);
        tvHeaderCenter = findViewCall(R.id.tv_header_center);
        ivHeaderLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        // 刷新
        mSwipeRefreshLayout = findViewCall(R.id.srl_train_learners);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRefresh();
            }
        });

        mLoadingView = findViewCall(R.id.ele_train_learners_loading);

        mRecyclerView = findViewCall(R.id.rv_train_learners_list);
        mRecyclerView.setHasFixedSize(true);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mClassmateIntermediary = new ClassmateItemIntermediary(getActivity(), this);
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLinearLayoutManager, mClassmateIntermediary);
        // The load-more helper watches mRecyclerView and calls onLoadMore, which requests the next
        // page at the current offset.
        mRvLoadMoreUtil = new RecyclerViewLoadMoreUtil(getActivity(), mRecyclerView, mAdapter);
        mRvLoadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestLoadMore();
            }
        });
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initLoader() {
        // 创建培训中学员列表Loader
        getLoaderManager().initLoader(genLoaderId(), null, EleLoaderFactory.createTrainLearnersLoader(mUserId, mTrainId, this));
    }

    private void requestRefresh() {
        offset = 0;
        requestData();
    }

    private void requestLoadMore() {
        requestData();
    }

    private void requestData() {

        // Without a training id there is nothing to request; TextUtils.isEmpty also covers a null
        // extra.
        if (TextUtils.isEmpty(mTrainId)) {
            return;
        }
        bindLifecycle(getDataLayer().getTrainService().getTrainLearners(ElearningDataModule.PLATFORM.getProjectId(), mTrainId, offset, limit))
                .subscribe(new Action1<EleTrainLearners>() {
                    @Override
                    public void call(EleTrainLearners learners) {
                        mLoadingView.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                        // At offset 0 the response only stops the loading and refresh indicators
                        // and leaves the list to onUpdate; a null or empty page also changes
                        // nothing.
                        if (offset <= 0 || learners == null || learners.getCount() == 0) {
                            return;
                        }

                        showResultList(learners);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable);
                        mLoadingView.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                        // After an error, the footer is hidden when nothing is listed; otherwise
                        // it shows the load-failed state.
                        if (mClassmateIntermediary.getItemCount() == 0) {
                            mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_HIND);
                        } else {
                            mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
                        }
                    }
                });
    }

    private void showResultList(EleTrainLearners learners) {
        // Example with a total of 45 and a limit of 20: after the first page val is 20, below 45,
        // so the footer goes idle and offset becomes 20. After the second page offset becomes 40.
        // After the third, val is 45, the footer shows no more data and offset stays 40.
        mDataTotalCount = learners.getCount();

        if (learners.getItems() != null) {
            mUserInfos.addAll(learners.getItems());
        }

        int val = mUserInfos.size();
        if (val >= mDataTotalCount) {
            mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
        } else {
            mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
            offset = val;
        }

        // Checked last, so a zero total hides the footer and overrides the state set just above.
        if (mDataTotalCount <= 0) {
            mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_HIND);
        }

        // Passing the same list again keeps the intermediary pointing at mUserInfos;
        // notifyDataSetChanged then redraws every row.
        mClassmateIntermediary.setData(mUserInfos);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUpdate(EleTrainLearners learners) {
        if (learners == null) {
            return;
        }

        // A loader update is treated as a fresh first page: the list is cleared and paging
        // restarts from the new list size.
        offset = 0;

        mUserInfos.clear();
        showResultList(learners);
    }

    @Override
    public void onItemClick(int position, ELeSimpleUserInfo tempModel) {

    }

    @Override
    public void onLoadMoreClick() {
        
    }
}
