/*
 * Shows an exam ranking board for the train, exam and rank type passed in the host activity's
 * intent, with the current user's own entry in a panel above a RecyclerView list. Data comes by
 * two paths: a loader built by EleLoaderFactory delivers EleExamRank updates that replace the
 * list, and requestData asks the exam service for pages of up to PAGESIZE records. The service
 * result is applied only when its offset is nonzero, so the loader path is what replaces the list.
 * Both paths end in updateEleStudyRank, which fills the user panel and the list and switches
 * CommonStateView between empty and content. isLoadSuccess records whether a list has arrived,
 * which decides whether refresh and failure use full-screen states.
 */
package com.nd.hy.android.elearning.view.exam.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.exam.EleExamRank;
import com.nd.hy.android.elearning.data.model.exam.EleExamRankRecord;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.CommonStateView;
import com.nd.hy.android.elearning.view.exam.adapter.EleExamRankIntermediary;
import com.nd.hy.android.elearning.view.exam.utils.EleExamBusinessRulesUtil;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.functions.Action1;

/**
 * 培训考试排行榜
 */
public class EleExamRankListFragment extends BaseEleFragment {

    /**
     * Page size sent with every service request; requestData passes it unchanged as the limit
     * alongside the offset.
     */
    public static final int PAGESIZE = 100;

    private CommonStateView commonStateView;

    private SwipeRefreshLayout mSrlRankList;
    private LinearLayoutManager mRankLayoutManager;
    private RecyclerViewHeaderFooterAdapter mRankHeaderFooterAdapter;
    private EleExamRankIntermediary mRankIntermediary;
    private RecyclerView mRvRankList;
    private LinearLayout mLlRankInfo;
    private ImageView mSdMineHead;
    private TextView mTvMineRank;
    private TextView mTvMaxScore;
    private TextView mTvCostTime;
    private TextView mTvMaxScoreTab;
    private TextView mTvCostTimeTab;

    /**
     * Loader id is generated once per fragment instance, so initLoader reuses the same loader
     * across calls within this instance.
     */
    private int rankLoaderId = genLoaderId();
    /**
     * Becomes true the first time an update carries a non-null item list and is never reset here.
     * Once true, refresh no longer shows the loading page and failures keep the current list
     * instead of the error page.
     */
    private boolean isLoadSuccess;

    /**
     * Read when the field is initialised; projectId goes only to the service request, while userId
     * goes only to the loader.
     */
    private String projectId = ElearningDataModule.PLATFORM.getProjectId();
    private String userId = BaseEleDataManager.getUserId();
    private String trainId = "";
    private String examId = "";
    private String rankType = "";

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_exam_rank_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initData must run before initLoader because the loader is built from trainId, examId and
        // rankType. initView must run before initListener and setView, which use the views it
        // finds.
        initData();
        initView();
        initListener();
        setView();
        initLoader();
        //进入页面主动请求数据
        requestRefresh();
    }

    /**
     * The keys match the extras that EleExamScoreFrag puts on the intent when it opens the rank
     * list. A missing extra leaves the field null rather than the empty default.
     */
    private void initData() {
        Intent intent = getActivity().getIntent();
        trainId = intent.getStringExtra("train_id");
        examId = intent.getStringExtra("target_exam_id");
        rankType = intent.getStringExtra("rank_type");
    }

    private void initView() {
        FragmentActivity fragmentActivity = getActivity();
        ImageView ivHeadLeft;
        TextView tvHeadCenter;
        RelativeLayout rlHeaderLayout;
        ivHeadLeft = (ImageView) findViewCall(R.id.iv_header_left);
        tvHeadCenter = (TextView) findViewCall(R.id.tv_header_center);
        rlHeaderLayout = (RelativeLayout) findViewCall(R.id.rl_header_layout);
        tvHeadCenter.setText(R.string.ele_train_intro_tab_rank_board);
        tvHeadCenter.setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));
        rlHeaderLayout.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        ivHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        mLlRankInfo = (LinearLayout) findViewCall(R.id.ele_ll_mine_rank_info);
        mSdMineHead = (ImageView) findViewCall(R.id.ele_sd_mine_head);
        mTvMineRank = (TextView) findViewCall(R.id.ele_tv_mine_rank);
        mTvMaxScoreTab = (TextView) findViewCall(R.id.ele_tv_rank_second_tab);
        mTvMaxScoreTab.setText(R.string.ele_exam_rank_max_score);
        mTvMaxScore = (TextView) findViewCall(R.id.ele_tv_mine_study_time);

        mTvCostTimeTab = (TextView) findViewCall(R.id.ele_tv_rank_third_tab);
        mTvCostTimeTab.setText(R.string.ele_exam_rank_cost_time);
        mTvCostTime = (TextView) findViewCall(R.id.ele_tv_mine_percent);

        mSrlRankList = (SwipeRefreshLayout) findViewCall(R.id.ele_srl_rank_list);
        mRvRankList = (RecyclerView) findViewCall(R.id.ele_rv_rank_list);
        commonStateView = (CommonStateView) findViewCall(R.id.ele_fl_common_state_completed);

        mRankLayoutManager = new LinearLayoutManager(fragmentActivity);

        mRankIntermediary = new EleExamRankIntermediary(fragmentActivity);
        // The RecyclerView is given this header and footer wrapper, not the intermediary itself,
        // so list changes must be announced on the wrapper, as updateEleStudyRank does.
        mRankHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(mRankLayoutManager, mRankIntermediary);

    }

    private void initListener() {
        mSrlRankList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Before any list has loaded, a pull-to-refresh also switches the state view to
                // its loading page; afterwards only the swipe spinner shows.
                if (!isLoadSuccess){
                    showLoading();
                }
                requestRefresh();
            }
        });
    }

    private void setView() {
        //设置排行榜
        mRvRankList.setLayoutManager(mRankLayoutManager);
        mRvRankList.setAdapter(mRankHeaderFooterAdapter);

        commonStateView.setEmptyTipString1(getString(R.string.ele_exam_rank_list_empty_tip1));
        commonStateView.setEmptyTipString2(getString(R.string.ele_exam_rank_list_empty_tip2));
        commonStateView.setEmptyDefaultImage(R.drawable.ele_general_not_icon_404);
    }

    private void initLoader() {
        getLoaderManager().initLoader(rankLoaderId, null,
                EleLoaderFactory.createEleTrainExamRankLoader(userId, trainId, examId, rankType, new IUpdateListener<EleExamRank>() {
                    @Override
                    public void onUpdate(EleExamRank eleStudyLearnRank) {
                        // Any exception thrown while applying an update is printed and dropped, so
                        // it is not raised from the loader callback.
                        try {
                            updateEleStudyRank(eleStudyLearnRank,false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }));

    }

    /**
     * With offset 0 this works as a refresh: the success callback only stops the spinner, and
     * within this class the list itself changes through the loader listener.
     */
    private void requestData(final int offset) {
        bindLifecycle(getDataLayer().getExamService()
                .getTrainExamRank(projectId, trainId, examId, rankType, offset, PAGESIZE)).subscribe(new Action1<EleExamRank>() {
            @Override
            public void call(EleExamRank result) {
                // A nonzero offset means a later page, which is appended to the list through
                // autoLoadMore true.
                if (offset != 0) {
                    updateEleStudyRank(result,true);
                }
                mSrlRankList.setRefreshing(false);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                //如果数据没有加载成功,显示错误页
                if (!isLoadSuccess) {
                    showLoadFail();
                }
                //关掉刷新
                mSrlRankList.setRefreshing(false);
                showSnackBar(throwable);
            }
        });
    }

    /** 更新排行榜数据
     *
     * @param eleExamRank 排行榜数据
     * @param autoLoadMore 是否自动加载 更多数据
     */
    private void updateEleStudyRank(EleExamRank eleExamRank,boolean autoLoadMore) {
        // A null result changes nothing, not even the user panel or the state view.
        if (eleExamRank == null) {
            return;
        }
        //设置自己的排名信息
        setMyRankInfo(eleExamRank);
        List<EleExamRankRecord> mRankList = eleExamRank.getItems();
        if (mRankList != null) {
            // A null item list leaves the list, the state view and isLoadSuccess unchanged; an
            // empty but non-null list counts as a successful load.
            isLoadSuccess = true;
            // Appending leaves the state view as it is. Only a replacing update chooses between
            // empty and content, based on the intermediary's item count after setRankList.
            if (autoLoadMore) {
                mRankIntermediary.addRankList(mRankList);
            } else {
                mRankIntermediary.setRankList(mRankList);
                if (mRankIntermediary.getItemCount() == 0) {
                    showEmpty();
                } else {
                    showContent();
                }
            }
            mRankHeaderFooterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With no own record the panel is hidden; otherwise it shows avatar, position, best score and
     * time used. An empty logo URL skips the Glide load, so the avatar view keeps whatever it last
     * showed.
     */
    private void setMyRankInfo(EleExamRank eleExamRank) {
        EleExamRankRecord selfRankItem = eleExamRank.getMine();
        if (selfRankItem != null) {
            ViewUtil.setViewVisibility(mLlRankInfo, View.VISIBLE);

            String userLogoUrl = selfRankItem.getUserLogo();
            if (!TextUtils.isEmpty(userLogoUrl)) {
                Glide.with(this)
                        .load(userLogoUrl)
                        .bitmapTransform(new CropCircleTransformation(getActivity()))
                        .placeholder(R.drawable.ele_person_image_empty)
                        .crossFade()
                        .into(mSdMineHead);
            }

            int myPosition = selfRankItem.getPosition();
            // A position of 0 is shown as "-" rather than the number; for example position 7 shows
            // "7" and position 0 shows "-".
            if (myPosition == 0) {
                mTvMineRank.setText("-");
            } else {
                mTvMineRank.setText(String.valueOf(myPosition));
            }

            // The score is formatted by ViewUtil.getFloatString, and getCostSecond, a count of
            // seconds, is turned into colon-separated text by EleExamBusinessRulesUtil.
            mTvMaxScore.setText(ViewUtil.getFloatString(selfRankItem.getScore()));
            mTvCostTime.setText(EleExamBusinessRulesUtil.getColonSeparatedCostTime(getActivity(), selfRankItem.getCostSecond()));
        } else {
            ViewUtil.setViewVisibility(mLlRankInfo, View.GONE);
        }
    }


    /**
     * A refresh always asks for the first page, offset 0.
     */
    private void requestRefresh() {
        requestData(0);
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
