/*
 * Shows the current user's past attempts at one exam as a paged list with pull-to-refresh.
 * afterCreate reads the exam ID from the restored ExamDetail, builds the views and requests page
 * 0. requestData fetches PAGE_SIZE entries for that user and passes them to updateList, which
 * replaces or appends the list items and sets the load-more footer state. mPage holds the next
 * page to fetch and advances only after a page arrives while more entries remain. Pull-to-refresh,
 * tapping the error tip and a bus event all reload from page 0; tapping an item opens a result
 * screen or an exam analysis, depending on the measure type.
 */
package com.nd.hy.android.ele.exam.view.score;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.MeasureResultConfig;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemConfigHelper;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.service.uc.UcManager;
import com.nd.hy.android.ele.exam.extra.data.model.HistoryPageResult;
import com.nd.hy.android.ele.exam.utils.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.ele.exam.view.result.MeasureResultActivity;
import com.nd.hy.android.ele.exam.view.support.OnRecyclerViewItemClickListener;
import com.nd.hy.android.ele.exam.view.widget.ExamSimpleHeader;
import com.nd.hy.android.ele.exam.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

import java.util.List;

import rx.functions.Action1;

/**
 * @description 考试历史列表
 */
public class ExamScoreListFragment extends BaseFragment implements View.OnClickListener, OnRecyclerViewItemClickListener<UserExam> {

    @Restore("EXAM_DETAIL")
    private ExamDetail mExamDetail;
    @Restore("MEASURE_TYPE")
    private MeasureType mMeasureType;

    @Restore("CUSTOM_DATA")
    private String mCustomData;


    private ExamScoreListIntermediary mHistoryIntermediary;
    private ExamSimpleHeader mHeader;
    private SwipeRefreshLayout mSrlContainer;
    private RecyclerView mRvHistoryList;
    private RelativeLayout mRlLoading;
    private LinearLayoutManager mVerLayoutManager;
    private RelativeLayout mRlTip;
    private TextView mTvTipContent;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private RecyclerViewLoadMoreUtil mRvLoadMoreUtil;

    /**
     * Next page index for load-more; it starts at 0 and is set to page + 1 only in updateList,
     * while the list is still shorter than the server's total count.
     */
    private int mPage = 0;
    private final int PAGE_SIZE = 20;
    private String mExamId;

    public static ExamScoreListFragment newInstance(ExamDetail examDetail, MeasureType measureType, String customData) {
        return FragmentBuilder.create(new ExamScoreListFragment())
                .putSerializable("EXAM_DETAIL", examDetail)
                .putSerializable("MEASURE_TYPE", measureType)
                .putSerializable("CUSTOM_DATA", customData)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_exam_history_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // mExamId must be set before requestData runs, because that method passes it to the
        // history service.
        mExamId = mExamDetail.getExamId();
        initView();
        requestData(0);
    }

    private void initView() {
        mHeader = (ExamSimpleHeader) findView(R.id.sh_header);
        mSrlContainer = (SwipeRefreshLayout) findView(R.id.srl_history_list);
        mRvHistoryList = (RecyclerView) findView(R.id.rv_history_list);
        mRlLoading = (RelativeLayout) findView(R.id.rl_exam_result_loading);
        mRlTip = (RelativeLayout) findView(R.id.rl_exam_result_tip);
        mTvTipContent = (TextView) findView(R.id.tv_tip);
        mRlTip.setOnClickListener(this);
        mSrlContainer.setColorSchemeResources(R.color.hyee_pull_refresh_color_1, R.color.hyee_pull_refresh_color_2);
        // Pull-to-refresh always reloads page 0, which replaces the whole list.
        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                requestRefresh();
            }
        });
        mHeader.bindBackAction(getActivity());
        mHeader.setCenterText(R.string.hyee_history_title);
        mVerLayoutManager = new LinearLayoutManager(getActivity());
        mHistoryIntermediary = new ExamScoreListIntermediary(getActivity(), mExamDetail);
        mHistoryIntermediary.setOnItemClickListener(this);
        // The header/footer adapter wraps the intermediary, and RecyclerViewLoadMoreUtil works on
        // that adapter and calls requestLoadMore through its listener.
        mAdapter = new RecyclerViewHeaderFooterAdapter(mVerLayoutManager, mHistoryIntermediary);
        mRvLoadMoreUtil = new RecyclerViewLoadMoreUtil(getActivity(), mRvHistoryList, mAdapter);
        mRvLoadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestLoadMore();
            }
        });
        mRvHistoryList.setLayoutManager(mVerLayoutManager);
        mRvHistoryList.setAdapter(mAdapter);
    }

    /**
     * Hides both the list and the loading view, then shows the tip with the message and an error
     * icon; the tip is clickable, and onClick retries from it.
     */
    private void showErrorTip(String content) {
        mSrlContainer.setVisibility(View.GONE);
        mRlLoading.setVisibility(View.GONE);
        mRlTip.setVisibility(View.VISIBLE);
        mTvTipContent.setText(content);
        mTvTipContent.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hyee_ic_error, 0, 0);
    }

    private void requestData(final int page) {
        // Disabling the container blocks a second pull-to-refresh while this request is in flight;
        // both the success and the error callback enable it again.
        mSrlContainer.setEnabled(false);
        getExamDataLayer()
                .getExamService()
                .getExamsHistory(mExamId, UcManager.getUserId(), page, PAGE_SIZE)
                .compose(transformSchedulers())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object result) {
                        mSrlContainer.setRefreshing(false);
                        mSrlContainer.setEnabled(true);
                        // The result is cast without a check, so any other type throws
                        // ClassCastException inside the subscriber.
                        HistoryPageResult sourceData = (HistoryPageResult) result;
                        updateList(page, sourceData);
                    }
                }, new Action1() {

                    @Override
                    public void call(Object error) {
                        handleError((Throwable) error);
                    }

                    private void handleError(Throwable error) {
                        mSrlContainer.setRefreshing(false);
                        mSrlContainer.setEnabled(true);
                        // A failed first page replaces the screen with the error tip. A failed
                        // later page only moves the footer from state 0 to state 1 and leaves the
                        // list and mPage unchanged, so the next load-more asks for the same page
                        // again.
                        if (page == 0) {
                            showErrorTip(error.getMessage());
                        } else if (mRvLoadMoreUtil.getLoadState() == 0) {
                            mRvLoadMoreUtil.setBottomState(1);
                        }
                    }
                });
    }

    /**
     * If the result or its list is null, nothing changes, including the loading view and mPage.
     */
    private void updateList(int page, HistoryPageResult sourceData) {
        if (sourceData != null) {
            mSrlContainer.setVisibility(View.VISIBLE);
            mRlLoading.setVisibility(View.GONE);
            List<UserExam> list = sourceData.getUserExamList();
            if (list != null) {
                if (page == 0) {
                    mHistoryIntermediary.setHistoryList(list);
                } else {
                    mHistoryIntermediary.addHistoryList(list);
                }
                mAdapter.notifyDataSetChanged();
                // Example: with a total count of 45 and a PAGE_SIZE of 20, page 0 yields 20 items
                // (state 3, mPage 1) and page 1 yields 40 (mPage 2). Page 2 yields 45, which
                // reaches the count, so the state becomes 2 and mPage stays 2.
                if (mHistoryIntermediary.getItemCount() >= sourceData.getCount()) {
                    mRvLoadMoreUtil.setBottomState(2);
                } else {
                    mRvLoadMoreUtil.setBottomState(3);
                    mPage = page + 1;
                }
            }
        }
    }

    /**
     * Loads the page stored in mPage and appends it to the current list.
     */
    private void requestLoadMore() {
        requestData(mPage);
    }

    /**
     * Also runs when the named bus event arrives; it clears the sticky copy of that event, then
     * shows the spinner and reloads page 0.
     */
    @ReceiveEvents(name = {"ele.exam.EXERCISE_CHANGE_SUBJECT_USER_SCORE"})
    private void requestRefresh() {
        EventBus.clearStickyEvents("ele.exam.EXERCISE_CHANGE_SUBJECT_USER_SCORE");
        mSrlContainer.setRefreshing(true);
        requestData(0);
    }

    @Override
    public void onClick(View view) {
        // FastClickUtil drops clicks that come too soon after the last one; the tip branch shows
        // the loading view again before it refreshes.
        if (!FastClickUtil.isFastDoubleClick()) {
            int id = view.getId();
            if (id == R.id.tv_header_left) {
                getActivity().finish();

            } else if (id == R.id.rl_exam_result_tip) {
                mRlLoading.setVisibility(View.VISIBLE);
                mRlTip.setVisibility(View.GONE);
                requestRefresh();
            }
        }
    }

    @Override
    public void onItemClick(int position, UserExam item) {
        // EXAM_CUSTOM attempts open MeasureResultActivity with a config that carries the custom
        // data and is marked as coming from the score list; every other measure type goes to
        // MeasureProblemProvider.analyseExam.
        if (mMeasureType == MeasureType.EXAM_CUSTOM) {
            MeasureResultConfig config = new MeasureResultConfig.Builder()
                    .setMeasureId(mExamId)
                    .setMeasureType(mMeasureType)
                    .setCustomData(mCustomData)
                    .setUserExam(item)
                    .setFromScore(true)
                    .build();
            MeasureResultActivity.launch(getContext(), config);
        } else {
            MeasureProblemProvider.analyseExam(getContext(), MeasureProblemConfigHelper.create(item, mMeasureType));
        }
    }

    /**
     * Finishes the host activity when the named bus event arrives, after clearing that event's
     * sticky copy.
     */
    @ReceiveEvents(name = {"ele.exam.CLOSE_SCORE_LIST"})
    private void finishSelf() {
        EventBus.clearStickyEvents("ele.exam.CLOSE_SCORE_LIST");
        getActivity().finish();
    }
}
