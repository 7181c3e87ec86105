/*
 * Shows one tab of the study leaderboard: the current user's own rank summary above a paged list
 * backed by EleStudyRankIntermediary. afterCreate runs set-up in a fixed order: ids, views,
 * listeners, adapter, then a loader keyed by user and rankType, then a first request at offset 0.
 * The list is replaced only from the loader's onUpdate; network pages with a nonzero offset are
 * appended through the same updateEleStudyRank, while offset-0 responses only stop the refresh
 * indicator. rankType must be set before afterCreate, because both the loader and the requests
 * read it. isLoadSuccess decides whether refreshes and failures switch the whole view to a state
 * screen.
 */
package com.nd.hy.android.elearning.view.study;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.rank.EleStudyLearnRank;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankRecord;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.util.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.CommonStateView;
import com.nd.hy.android.elearning.view.train.rank.RankBusinessRulesUtil;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.functions.Action1;

/**
 * 学习排行榜列表
 */
public class EleStudyRankListFragment extends BaseEleFragment {

    /**
     * Sent as the page size on every request; the next offset is the number of rows already held.
     */
    public static final int PAGESIZE = 20;
    @Restore
    private int rankLoaderId;
    @Restore
    private String rankType = "";
    /**
     * Starts as "" rather than null because setValueType calls contentEquals on it. It is later
     * filled from the response's time type.
     */
    @Restore
    private String valueType = "";    //学习时长

    @Restore
    private String projectId;
    @Restore
    private String userId;

    private RecyclerView mRvRankList;
    private RecyclerViewLoadMoreUtil mRvLoadMoreUtil;
    private RecyclerViewHeaderFooterAdapter mRankHeaderFooterAdapter;
    private SwipeRefreshLayout mSrlRankList;

    private ImageView mSdMineHead;
    private TextView mTvMineRank;
    private TextView mTvMineStudyTime;
    private TextView mTvMinePercent;
    private LinearLayout mLlRankInfo;

    private CommonStateView commonStateView;

    private LinearLayoutManager mRankLayoutManager;
    private EleStudyRankIntermediary mRankIntermediary;

    /**
     * 防止重复加载成功默认显示内容
     */
    @Restore
    private boolean isLoadSuccess;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_study_rank_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run before initListener and setView, which use the views it finds, and the
        // loader is registered before the first network request.
        initData();
        initView();
        initListener();
        setView();
        initLoader();
        requestRefresh();
    }

    /**
     * Must be called before afterCreate runs; EleStudyRankPagerAdapter calls it right after
     * constructing the fragment.
     */
    public void setRankType(String mRankType) {
        this.rankType = mRankType;
    }

    private void initData() {
        // A fresh id is generated on every afterCreate, overwriting any restored value.
        rankLoaderId = genLoaderId();
        projectId = ElearningDataModule.PLATFORM.getProjectId();
        userId = BaseEleDataManager.getUserId();
    }

    private void initView() {
        FragmentActivity activity = getActivity();
        mLlRankInfo = findViewCall(R.id.ele_ll_mine_rank_info);
        mSdMineHead = findViewCall(R.id.ele_sd_mine_head);
        mTvMineRank = findViewCall(R.id.ele_tv_mine_rank);
        mTvMineStudyTime = findViewCall(R.id.ele_tv_mine_study_time);
        mTvMinePercent = findViewCall(R.id.ele_tv_mine_percent);

        mSrlRankList = findViewCall(R.id.ele_srl_rank_list);
        mRvRankList = findViewCall(R.id.ele_rv_rank_list);

        commonStateView = findViewCall(R.id.ele_fl_common_state_completed);

        mRankLayoutManager = new LinearLayoutManager(activity);
        // Created with the valueType current at this point, which is "" on a fresh fragment;
        // responses update it later through setValueType.
        mRankIntermediary = new EleStudyRankIntermediary(activity, valueType);
        mRankHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(mRankLayoutManager, mRankIntermediary);
        //add footer for update time
        View updateTimeView = LayoutInflater.from(activity).inflate(R.layout.ele_study_rank_update_time_footer, null);
        // Added after the rank rows, so the update-time view sits at the end of the list.
        mRankHeaderFooterAdapter.addFooter(updateTimeView);

        // Supplies the load-more callback and the bottom state that updateEleStudyRank and the
        // error path set.
        mRvLoadMoreUtil = new RecyclerViewLoadMoreUtil(getActivity(), mRvRankList, mRankHeaderFooterAdapter);
    }

    private void initListener() {
        mSrlRankList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The loading screen is shown only before the first successful load, so refreshing
                // a filled list keeps the rows visible.
                if (!isLoadSuccess) {
                    showLoading();
                }
                requestRefresh();
            }
        });


        mRvLoadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestLoadMore();
            }
        });

    }

    private void setView() {
        mRvRankList.setLayoutManager(mRankLayoutManager);
        mRvRankList.setAdapter(mRankHeaderFooterAdapter);
        commonStateView.setEmptyTipString1(getString(R.string.ele_exam_rank_list_empty_tip1));
        commonStateView.setEmptyTipString2(getString(R.string.ele_study_rank_list_empty_tip2));
        commonStateView.setEmptyDefaultImage(R.drawable.ele_general_not_icon_404);

    }

    private void initLoader() {
        // onUpdate always replaces the list (isLoadMore false). Any exception thrown while
        // applying an update is caught and printed, so it does not escape the loader callback.
        getLoaderManager().initLoader(rankLoaderId, null, EleLoaderFactory.createEleStudyLearnRankLoader(userId, rankType, new IUpdateListener<EleStudyLearnRank>() {
            @Override
            public void onUpdate(final EleStudyLearnRank eleStudyLearnRank) {
                try {
                    updateEleStudyRank(eleStudyLearnRank, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * 更新学习时长选项
     */
    private void setValueType(String valueType) {
        // Ignores empty or null input and unchanged values. For example, with the current value ""
        // a response of "30ds" is stored and pushed to the intermediary, and a second "30ds" is
        // skipped.
        if (!TextUtils.isEmpty(valueType) && !this.valueType.contentEquals(valueType)) {
            this.valueType = valueType;
            mRankIntermediary.setValueType(valueType);
        }
    }


    /**
     * An offset of 0 means refresh; any other offset asks for the page after the rows already
     * shown.
     */
    private void requestData(final int offset) {
        bindLifecycle(getDataLayer().getProjectService().getStudyLearnRank(projectId, rankType, offset, PAGESIZE))
                .subscribe(new Action1<EleStudyLearnRank>() {
                               @Override
                               public void call(EleStudyLearnRank result) {
                                   // Only later pages are applied here, as appends. With 20 rows
                                   // shown, load-more requests offset 20 and the result is added
                                   // after those 20.
                                   if (offset != 0) {
                                       updateEleStudyRank(result, true);
                                   }
                                   mSrlRankList.setRefreshing(false);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   // The full failure screen appears only when nothing has loaded
                                   // yet; otherwise the current list stays and only the snackbar
                                   // reports the error.
                                   if (!isLoadSuccess) {
                                       showLoadFail();
                                   }
                                   // The footer switches to the failure state only if a load-more
                                   // was in progress, so a failed refresh leaves the footer
                                   // unchanged.
                                   if (mRvLoadMoreUtil.getLoadState() == RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOADING) {
                                       mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
                                   }
                                   mSrlRankList.setRefreshing(false);
                                   showSnackBar(throwable.getMessage());
                               }
                           }
                );
    }

    /**
     * 更新学习排行列表
     *
     * @param eleStudyLearnRank
     * @param isLoadMore        是否是加载更多操作
     */
    private void updateEleStudyRank(EleStudyLearnRank eleStudyLearnRank, boolean isLoadMore) {
        // A null response changes nothing, including the own-rank panel.
        if (eleStudyLearnRank != null) {
            //设置自定义时间类型(7ds,30ds或all)
            setValueType(eleStudyLearnRank.getTimeType());

            //设置自己的排行信息
            setMyRankInfo(eleStudyLearnRank);

            //列表
            List<EleTrainRankRecord> rankList = eleStudyLearnRank.getRankList();
            // A null list leaves the rows, isLoadSuccess and the footer state unchanged, but the
            // own-rank panel has already been updated above.
            if (rankList != null) {
                isLoadSuccess = true;
                if (isLoadMore) {
                    mRankIntermediary.addRankList(rankList);
                } else {
                    mRankIntermediary.setRankList(rankList);

                    // Emptiness is checked only when the list is replaced; appending never
                    // switches to the empty screen.
                    if (mRankIntermediary.getItemCount() == 0) {
                        showEmpty();
                    } else {
                        showContent();
                    }
                }

                // Rebinds every row, so a valueType change also reaches rows already on screen.
                mRankHeaderFooterAdapter.notifyDataSetChanged();
                //如果数据列表大于等于总数，则没有更多了
                if (mRankIntermediary.getItemCount() >= eleStudyLearnRank.getAmount()) {
                    // With an amount of 45, the footer stays idle after 20 and 40 rows and
                    // switches to no-more after the third page brings 45. An empty list with an
                    // amount of 0 also counts as no more.
                    mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
                } else {
                    mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
                }
            }
        }
    }

    private void setMyRankInfo(EleStudyLearnRank eleStudyLearnRank) {
        // The panel becomes visible for any non-null response, even when there is no self item and
        // every field shows "-".
        ViewUtil.setViewVisibility(mLlRankInfo, View.VISIBLE);
        EleTrainRankRecord selfRankItem = eleStudyLearnRank.getSelfRankItem();

        //头像
        Glide.with(this)
                .load(UCManagerUtil.getUserAvatar())
                .bitmapTransform(new CropCircleTransformation(getActivity()))
                .placeholder(R.drawable.ele_person_image_empty)
                .crossFade()
                .into(mSdMineHead);

        if (selfRankItem != null) {
            //排行名次
            int myPosition = selfRankItem.getRankPosition();
            // A position of 0 is shown as "-", but the percentage below is still computed from
            // that 0.
            if (myPosition == 0) {
                mTvMineRank.setText("-");
            } else {
                mTvMineRank.setText(String.valueOf(myPosition));
            }
            // Uses this.valueType, which updateEleStudyRank sets just before calling this method,
            // so your own time and the list rows use the same format.
            mTvMineStudyTime.setText(RankBusinessRulesUtil.getLearningHourByType(getActivity(), this.valueType, selfRankItem.getStudyLength()));
            mTvMinePercent.setText(RankBusinessRulesUtil.calculateRankOverPercent(eleStudyLearnRank.getAmount(), selfRankItem.getRankPosition()));
        } else {
            mTvMineRank.setText("-");
            mTvMineStudyTime.setText("-");
            mTvMinePercent.setText("-");
        }
    }


    private void requestRefresh() {
        requestData(0);
    }

    private void requestLoadMore() {
        // The offset is the number of rows already held; with 40 rows the next request starts at
        // 40.
        requestData(mRankIntermediary.getItemCount());
    }

    private void showLoading() {
        commonStateView.showLoading();
    }

    private void showEmpty() {
        commonStateView.showEmpty();
    }

    private void showLoadFail() {
        commonStateView.showLoadFail();
    }

    private void showContent() {
        commonStateView.showContent();
    }

}
