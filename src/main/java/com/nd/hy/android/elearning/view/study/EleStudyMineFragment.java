/*
 * Shows the user's "my study" screen: a pager of learning and completed course tabs, plus a
 * study-rank summary and shortcuts to Q&A and downloads. afterCreate builds the views and tabs and
 * starts a local loader whose callback is onUpdate. onUpdate drives every data-dependent change:
 * it adds or removes a middle review tab, picks the rank mode and rank entrance, and fills in the
 * learning-data texts. Remote requests run on every resume and on the "event_mystudy_refresh" bus
 * event, and their errors are shown in a snackbar. While the fragment is resumed, it registers one
 * app-bar offset listener that posts whether the bar is fully expanded.
 */
package com.nd.hy.android.elearning.view.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.EleStudyMineAll;
import com.nd.hy.android.elearning.data.model.rank.LearningData;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.download.EleDownloadManagerActivity;
import com.nd.hy.android.elearning.view.job.adapter.EleJobintroViewPagerAdapter;
import com.nd.hy.android.elearning.view.qa.EleQAActivity;
import com.nd.hy.android.elearning.view.train.rank.RankBusinessRulesUtil;
import com.nd.hy.android.elearning.widget.viewpager.BaseViewPager;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;

import rx.Observer;

/**
 * 学习中心-我的
 */
public class EleStudyMineFragment extends BaseEleFragment implements View.OnClickListener, IUpdateListener<EleStudyMineAll> {

    public static final String TAG = EleStudyMineFragment.class.getSimpleName();

    /**
     * 获取数据每页大小
     */
    private static final int PAGESIZE = 10;

    /**
     * Named by the same key that newInstance writes into the arguments; the user id keys the local
     * loader.
     */
    @Restore("user_id")
    private String mUserId;

    /**
     * Project id sent with each remote study request.
     */
    @Restore("project_id")
    private String mProjectId;

    /**
     * Created once, then added on each resume and removed on each pause, so at most one
     * registration is live.
     */
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener;

    private AppBarLayout mTopAppbarLayout;

    private LinearLayout mLlAnswer;

    private LinearLayout mLlNote;

    private LinearLayout mLlDownload;

    private LinearLayout mLlMessage;

    private TabLayout mTabLayout;


    private BaseViewPager mViewPager;

    /**
     * Tab pages in display order: learning and completed, with the review tab inserted at index 1
     * when present, giving learning, review, completed.
     */
    private ArrayList<BaseStudyTabFragment> mStudyMineSubFragment;

    private EleJobintroViewPagerAdapter mStudyMineViewPagerAdapter;

    private EleStudyMineLearningFragment mLearningFragment;

    private EleStudyMineCompletedFragment mCompletedFragment;

    /**
     * Created lazily by addCheckTab and reused across later add and remove cycles.
     */
    private EleStudyMineReviewFragment mReviewFragment;


    LinearLayout mEleStudyRankLinearLayout;// 排行榜大布局,学习排行和学习数据区域

    TextView mTvRankMine;//我的学习排行

    TextView mTvStudyMine;//学习计算公式

    TextView mOtherStudyRankTv;


    RelativeLayout mRlLearningData;

    /**
     * 排行榜模式 默认直属
     */
    private int mStudyRankMode = 0;

    RelativeLayout mRlRankList;

    View mStudyRankDividerBar;

    /**
     * Set only while the rank mode is 1; in mode 0 it keeps its last value but is not read.
     */
    private String mOtherRankUrl;


    /**
     * 获取实例
     */
    public static EleStudyMineFragment newInstance(String userId, String projectId) {
        // The same bundle is later copied into each tab fragment, so these keys reach the
        // sub-pages too.
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("project_id", projectId);
        EleStudyMineFragment fragment = new EleStudyMineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_study_mine_new;
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // The request runs on every resume, not only the first, so the screen is refreshed each
        // time the user returns.
        requestData();
        postOffsetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Balances the add in postOffsetChanged; without it, each resume would stack another
        // listener on the app bar.
        if (mOnOffsetChangedListener != null) {
            mTopAppbarLayout.removeOnOffsetChangedListener(mOnOffsetChangedListener);
        }
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The note and message items are wired to this handler but start nothing; only Q&A and
        // download open a screen and log an event.
        if (viewId == R.id.ll_study_mine_answer) {
            Intent intent = new Intent(getActivity(), EleQAActivity.class);
            startActivity(intent);
            UmengAnalyticsUtils.eventMyStudyFunc(getActivity(), "答疑");

        } else if (viewId == R.id.ll_study_mine_note) {

        } else if (viewId == R.id.ll_study_mine_message) {

        } else if (viewId == R.id.ll_study_mine_download) {
            EleDownloadManagerActivity.startActivity(EleDownloadManagerActivity.class, getActivity(), BaseEleDataManager.getUserId());
            UmengAnalyticsUtils.eventMyStudyFunc(getActivity(), "下载");
        }
    }


    @Override
    public void onUpdate(EleStudyMineAll eleStudyMineAll) {
        try {
            // A null result leaves the tabs and rank views exactly as the previous update left
            // them.
            if (eleStudyMineAll == null) return;
            // For example, a count of 3 makes the tabs learning, review, completed, and a later
            // count of 0 returns them to learning, completed; each branch rebuilds the pager only
            // if the tab list actually changes.
            if (eleStudyMineAll.getCheckingCount() > 0) {
                addCheckTab();
            } else {
                removeCheckTab();
            }
            /**
             * 设置排行榜模式点击事件进入排行榜
             */
            setStudyRankMode(eleStudyMineAll);
            if (mStudyRankMode == 1) {
                mOtherRankUrl = eleStudyMineAll.getOtherRankUrl();
            }
            // Runs after setStudyRankMode and the URL above, so the entrance matches this update.
            setStudyRankListener();

            // The learning-data block is hidden when there is no data; otherwise showStudyRankData
            // fills it using the mode that was just set.
            LearningData learningData = eleStudyMineAll.getLearningData();
            if (learningData == null) {
                mRlLearningData.setVisibility(View.GONE);
            } else {
                mRlLearningData.setVisibility(View.VISIBLE);
                showStudyRankData(learningData);
            }
        } catch (Exception e) {
            // Any exception while updating the views is printed and swallowed, so a bad update
            // cannot crash the screen but may leave the views only partly updated.
            e.printStackTrace();
        }
    }


    /**
     * 设置排行榜模式
     */
    private void setStudyRankListener() {
        //排行榜模式为1有跳转链接时用，否则用0
        if (mStudyRankMode == 0) {
            setEleStudyRankEntrance();
        } else {
            setOtherStudyRankEntrance();
        }
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // initData must run before setView, because initTabFragment adds pages to the list it
        // creates, and initView must run before setListener and setView, which use the views it
        // finds.
        initData();
        initView();
        setListener();
        setView();
        // Passes this fragment as the update listener, so loaded EleStudyMineAll data arrives in
        // onUpdate.
        loadLocalData();
        UmengAnalyticsUtils.eventMyStudy(getActivity());
    }

    private void initData() {
        mStudyMineSubFragment = new ArrayList<>();
    }

    private void initView() {
        mTopAppbarLayout = (AppBarLayout) findViewCall(R.id.abl_study_mine_top);
        // A color value of 0 is fully transparent, so the app bar shows whatever lies behind it.
        mTopAppbarLayout.setBackgroundColor(0);

        mLlAnswer = (LinearLayout) findViewCall(R.id.ll_study_mine_answer);
        mLlNote = (LinearLayout) findViewCall(R.id.ll_study_mine_note);
        mLlDownload = (LinearLayout) findViewCall(R.id.ll_study_mine_download);
        mLlMessage = (LinearLayout) findViewCall(R.id.ll_study_mine_message);

        mTabLayout = ((TabLayout) findViewCall(R.id.ele_fg_study_mine_indicator));
        mViewPager = ((BaseViewPager) findViewCall(R.id.ele_fg_study_mine_container));
        mEleStudyRankLinearLayout = ((LinearLayout) findViewCall(R.id.ele_ll_rank_study));
        mRlLearningData = (RelativeLayout) findViewCall(R.id.ele_rl_study_learning_data);
        mTvRankMine = (TextView) findViewCall(R.id.ele_tv_rank_mine);
        mTvStudyMine = (TextView) findViewCall(R.id.ele_tv_study_mine);
        mOtherStudyRankTv = (TextView) findViewCall(R.id.ele_tv_rank_other_study_mine);
        mRlRankList = (RelativeLayout) findViewCall(R.id.ele_rl_rank_list);
        mStudyRankDividerBar = (View) findViewCall(R.id.ele_v_rank_cutline); //学习排行时的分隔条

    }

    private void setListener() {
        mTopAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

            }
        });
        mLlAnswer.setOnClickListener(this);
        mLlNote.setOnClickListener(this);
        mLlDownload.setOnClickListener(this);
        mLlMessage.setOnClickListener(this);
    }

    private void setEleStudyRankEntrance() {
        mRlRankList.setVisibility(View.VISIBLE);
        mStudyRankDividerBar.setVisibility(View.VISIBLE);
        // A new click listener replaces the old one on every update, so the entrance always
        // matches the current mode.
        mRlRankList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EleStudyRankActivity.class);
                startActivity(intent);
                UmengAnalyticsUtils.eventMyTop(getActivity());
            }
        });
    }

    private void setOtherStudyRankEntrance() {
        if (isValidCMPAddress(mOtherRankUrl)) {
            mStudyRankDividerBar.setVisibility(View.VISIBLE);
            mRlRankList.setVisibility(View.VISIBLE);
            mRlRankList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read when the row is tapped, not when the listener is set, so a
                    // later mode-1 update changes the target.
                    AppFactory.instance().goPage(getActivity(), mOtherRankUrl);
                }
            });
        } else {
            mStudyRankDividerBar.setVisibility(View.GONE);
            mRlRankList.setVisibility(View.GONE);
        }
    }

    private void setView() {
        // Paging by swipe is turned off, so pages change only through tab selection.
        mViewPager.setScrollable(false);
        initTabFragment();
    }

    private void loadLocalData() {
        getLoaderManager().initLoader(genLoaderId(), null, EleLoaderFactory.createEleStudyMineLoader(mUserId, this));
    }

    private void setStudyRankMode(EleStudyMineAll studyInfo) {
        // Any nonzero mode from the server, such as 2, is treated as mode 1.
        if (studyInfo.getStudyRankMode() == 0) {
            mStudyRankMode = 0;
        } else {
            mStudyRankMode = 1;
        }
    }

    /**
     * 根据学习排行公式模式，展示学习排行数据
     */
    private void showStudyRankData(LearningData learning) {

        if (mStudyRankMode == 0) {
            // Only one of the two rank displays is visible at a time: the rank-and-formula layout
            // in mode 0, or the single text in mode 1.
            mOtherStudyRankTv.setVisibility(View.GONE);
            mEleStudyRankLinearLayout.setVisibility(View.VISIBLE);
            showEleStudyRankData(learning);
        } else {
            mEleStudyRankLinearLayout.setVisibility(View.GONE);
            mOtherStudyRankTv.setVisibility(View.VISIBLE);
            showOtherStudyRankData(learning);
        }
    }

    /**
     * 展示直属用户模式的学习排行数据
     */
    private void showEleStudyRankData(LearningData learning) {
        FragmentActivity activity = getActivity();
        int rankPosition = learning.getRankPosition();

        //用于确定学习时长的单位
        String learningHourByType;
        String valueType = learning.getValueType();

        int days = learning.getDays();
        double value = learning.getValue();
        int courseCountFinished = learning.getCourseCountFinished();

        // The helper formats the value in the unit chosen by valueType, and the result is passed
        // as the middle argument of the description string.
        learningHourByType = RankBusinessRulesUtil.getLearningHourByType(activity, valueType, value);

        // A position of 0 or below is treated as unranked and shown as "-"; for example, 5 is
        // shown as "5".
        if (rankPosition > 0) {
            mTvRankMine.setText(activity.getString(R.string.ele_study_mine_rank, String.valueOf(rankPosition)));
        } else {
            mTvRankMine.setText(activity.getString(R.string.ele_study_mine_rank, "-"));
        }
        mTvStudyMine.setText(activity.getString(R.string.ele_study_mine_dec, days, learningHourByType, courseCountFinished));

    }


    /**
     * 展示外链接模式的学习排行数据
     */
    private void showOtherStudyRankData(LearningData learning) {
        FragmentActivity activity = getActivity();
        //用于确定学习时长的单位
        String learningHourByType;
        String valueType = learning.getValueType();

        int days = learning.getDays();
        double value = learning.getValue();
        int courseCountFinished = learning.getCourseCountFinished();

        learningHourByType = RankBusinessRulesUtil.getLearningHourByType(activity, valueType, value);

        // Uses the same description string as mode 0, but shows no rank position.
        mOtherStudyRankTv.setText(activity.getString(R.string.ele_study_mine_dec, days, learningHourByType, courseCountFinished));
    }

    private boolean isValidCMPAddress(String address) {
        if (address == null) return false;

        if (address.startsWith("cmp://")) {
            return true;
        } else {
            return false;
        }
    }

    private void postOffsetChanged() {
        if (mOnOffsetChangedListener == null) {
            if (mTopAppbarLayout != null) {
                mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // An offset of 0 means the app bar is fully expanded, so the event carries
                        // true there and false at any collapsed or partial offset.
                        EventBus.postEvent("StudyMineAppBarLayoutOffsetChanged", verticalOffset == 0);
                    }
                };
                mTopAppbarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);
            }
        } else {
            // Re-adds the same listener instance removed in onPause; this branch does not check
            // the app bar for null.
            mTopAppbarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);
        }
    }

    private void requestData() {
        // The observable is wrapped with bindLifecycle before subscribing; PAGESIZE (10) is sent
        // as the page size.
        bindLifecycle(getDataLayer().getProjectService().getStudyMine(mProjectId, PAGESIZE))
                .subscribe(getEleStudyMineAllObserver());
    }

    private void initTabFragment() {
        mLearningFragment = new EleStudyMineLearningFragment();
        // Each tab gets this fragment's own arguments, so it sees the same user_id and project_id.
        mLearningFragment.setArguments(getArguments());
        mCompletedFragment = new EleStudyMineCompletedFragment();
        mCompletedFragment.setArguments(getArguments());

        mStudyMineSubFragment.add(mLearningFragment);
        mStudyMineSubFragment.add(mCompletedFragment);

        mStudyMineViewPagerAdapter = new EleJobintroViewPagerAdapter(getActivity(), getChildFragmentManager(), mStudyMineSubFragment);
        mViewPager.setAdapter(mStudyMineViewPagerAdapter);

        if (mTabLayout != null) {
            mTabLayout.setupWithViewPager(mViewPager);
        }
        // The listener is set after setupWithViewPager, so tab clicks both switch the page and
        // send the tab analytics event.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                tabUmeng(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void tabUmeng(int position){
        switch (position) {
            case 0:
                UmengAnalyticsUtils.eventMyStudyTab(getActivity(), "学习中");
                break;
            case 1:
                // Position 1 is the completed tab when only two tabs exist, and the review tab
                // when three exist; position 2 occurs only in the three-tab layout.
                if (mStudyMineSubFragment.size() == 2) {
                    UmengAnalyticsUtils.eventMyStudyTab(getActivity(), "已完结");
                    break;
                } else {
                    UmengAnalyticsUtils.eventMyStudyTab(getActivity(), "待审核");
                    break;
                }
            case 2:
                UmengAnalyticsUtils.eventMyStudyTab(getActivity(), "已完结");
                break;
            default:
                break;
        }
    }

    private void TabFragmentViewPagerNotify() {

        // A new adapter is built over the changed list instead of notifying the old one, and the
        // tabs are wired to the pager again.
        mStudyMineViewPagerAdapter = new EleJobintroViewPagerAdapter(getActivity(), getChildFragmentManager(), mStudyMineSubFragment);

        mViewPager.setAdapter(mStudyMineViewPagerAdapter);

        if (mTabLayout != null) {
            mTabLayout.setupWithViewPager(mViewPager);
        }
        // This replacement listener switches pages but does not call tabUmeng, so tab analytics
        // stop after the first add or remove of the review tab.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void removeCheckTab() {
        // Before the review tab is first created, the field is null and indexOf returns -1, so
        // there is nothing to remove.
        if (mStudyMineSubFragment.indexOf(mReviewFragment) != -1) {
            mStudyMineSubFragment.remove(mReviewFragment);
            TabFragmentViewPagerNotify();
        }
    }

    private void addCheckTab() {
        if (mStudyMineSubFragment.indexOf(mReviewFragment) == -1) {
            if (mReviewFragment == null) {
                mReviewFragment = new EleStudyMineReviewFragment();
                mReviewFragment.setArguments(getArguments());
            }
            // Index 1 puts the review tab between learning and completed; the list always holds at
            // least the two tabs from initTabFragment.
            mStudyMineSubFragment.add(1, mReviewFragment);
            TabFragmentViewPagerNotify();
        }
    }

    @ReceiveEvents(name = "event_mystudy_refresh")
    private void onReceiveEvents() {
        requestData();
    }

    /**
     * 我的学习数据请求回调
     */
    private Observer<EleStudyMineAll> getEleStudyMineAllObserver() {
        return new Observer<EleStudyMineAll>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Only failures reach the user here; the screen's data comes through onUpdate.
                showSnackBar(e);
            }

            @Override
            public void onNext(EleStudyMineAll study) {

            }
        };
    }

}
