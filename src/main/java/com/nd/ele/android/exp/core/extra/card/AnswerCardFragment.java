/*
 * Builds an answer card: a tabbed pager in which each tab holds a sticky-header grid of quiz
 * indexes grouped by section. afterCreate reads a cached section list from ExpCacheManager,
 * choosing it by problem type, and then initTabData turns that list into tabs. For problem types
 * 16 to 19 there is a single tab; every other type gets four tabs (all, done, undone, marked),
 * built by checking each quiz's user answer in the ProblemContext. The pager adapter inflates one
 * grid per tab and binds an AnswerCardAdapter to it. Tapping an item posts a position change and
 * then a close-dialog event, and the optional submit button posts a manual submit.
 */
package com.nd.ele.android.exp.core.extra.card;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.ele.android.exp.core.R;
import com.nd.ele.android.exp.core.base.BaseCoreFragment;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.provider.ExpExtraEventProvider;
import com.nd.ele.android.exp.data.common.ExpLog;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡
 */
public class AnswerCardFragment extends BaseCoreFragment {

    public static final String TAG = "AnswerCardFragment";

    /**
     * Filled from the "problem_context" argument that newInstance writes; every method below reads
     * problem type, answers and quiz count from it.
     */
    @Restore("problem_context")
    private ProblemContext mProblemContext;
    /**
     * Position passed in through newInstance; it is handed unchanged to every grid adapter.
     */
    @Restore("quiz_current_position")
    private int mCurrentPosition;

    private TabLayout mTlIndicator;
    private ViewPager mViewPager;
    private TextView mTvSubmit;

    /**
     * Tab list in display order; initTabData replaces it on every run, and the pager adapter reads
     * titles, count and grids from it.
     */
    private List<AnswerCardTabInfo> mAnswerCardTabInfos;
    /**
     * Section list fetched once in afterCreate; it may be null, and the tab builders then
     * substitute empty lists.
     */
    private List<AnswerCardInfo> mAnswerCardInfoList;

    public AnswerCardFragment () {
        // Required empty public constructor
    }
    public static AnswerCardFragment newInstance(ProblemContext problemContext, int currentPosition) {
        return FragmentBuilder.create(new AnswerCardFragment())
                .putSerializable("problem_context", problemContext)
                .putSerializable("quiz_current_position", currentPosition)
                .build();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_fragment_answer_card;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Must run before initTabData, which hides mTlIndicator and sets up mViewPager; both are
        // only bound here.
        initView();
        // Type 16 reads the error list and all other types read the full list. Later refreshes
        // reuse whichever list was chosen here.
        if (mProblemContext.getProblemType() == 16) {
            mAnswerCardInfoList = ExpCacheManager.getInstance().getErrorAnswerCardInfoList();
        } else {
            mAnswerCardInfoList = ExpCacheManager.getInstance().getAnswerCardInfoList();
        }
        initTabData();
    }

    /**
     * 初始化View配置
     */
    private void initView () {
        mTlIndicator = (TabLayout) findView(R.id.tl_answer_card_indicator);
        mViewPager = (ViewPager) findView(R.id.vp_answer_card);
        //是否显示提交按钮
        if (showSubmit()) {
            // The button is only looked up and wired when showSubmit is true; otherwise mTvSubmit
            // stays null.
            mTvSubmit = (TextView) mRootView.findViewById(R.id.tv_submit);
            mTvSubmit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    handleSubmitClick();
                }

            });
            mTvSubmit.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 是否显示提交按钮
     * @return boolean
     */
    private boolean showSubmit() {
        //普通作答类型或题型为3时，显示提交按钮
        return mProblemContext.isNormalResponseType()
                || mProblemContext.getProblemType() == 3;
    }

    /**
     * 初始化子Tab数据
     */
    @ReceiveEvents(name = "ele.exp.core.REFRESH_ANSWER_CARD")
    private void initTabData() {
        // Runs once from afterCreate and again whenever the refresh event arrives. Each run
        // rebuilds the tabs from mAnswerCardInfoList, rereads answers from the context and
        // installs a fresh pager adapter.
        ExpLog.d(TAG, "initTabData");
        //按全部/错误提示分析
        if (mProblemContext.getProblemType() == 17
                || mProblemContext.getProblemType() == 18
                || mProblemContext.getProblemType() == 19) {
            // Types 17, 18 and 19 share one tab titled with the "all" string, holding the
            // unfiltered section list.
            initAnalyseAllTabData(R.string.ele_exp_core_card_tab_all);
        } else if (mProblemContext.getProblemType() == 16) {
            //分析错题
            initAnalyseAllTabData(R.string.ele_exp_core_card_tab_error);
        } else {
            //其他作答模式
            initProblemTabData();
        }
        //只有一个Tab的情况下隐藏它
        if (mAnswerCardTabInfos.size() == 1) {
            // Only the single-tab branches reach this. initProblemTabData always yields four tabs,
            // so the indicator stays visible there.
            mTlIndicator.setVisibility(View.GONE);
        }
        //设置viewpager做一些额外的处理
        setupViewPager();
    }

    /**
     * for Analyse answer card tabs and data
     * @param titleId tab title res
     */
    private void initAnalyseAllTabData(int titleId) {
        // A null section list becomes an empty one, so the adapter never receives null.
        AnswerCardTabInfo tabInfo1 = new AnswerCardTabInfo(getString(titleId), mAnswerCardInfoList == null ? new ArrayList<AnswerCardInfo>() : mAnswerCardInfoList);
        mAnswerCardTabInfos = new ArrayList<>();
        mAnswerCardTabInfos.add(tabInfo1);
    }

    /**
     * for All problem answer card tabs and data
     */
    private void initProblemTabData() {
        // Tab order is fixed at all, done, undone, marked. All four tabs are added even when a
        // filtered one ends up empty.
        mAnswerCardTabInfos = new ArrayList<>();
        AnswerCardTabInfo tabInfo1 = new AnswerCardTabInfo(getString(R.string.ele_exp_core_card_tab_all),
                mAnswerCardInfoList == null ? new ArrayList<AnswerCardInfo>() : mAnswerCardInfoList);
        mAnswerCardTabInfos.add(tabInfo1);
        List<AnswerCardInfo> tabInfo2AnswerCardInfoList = null;
        List<AnswerCardInfo> tabInfo3AnswerCardInfoList = null;
        List<AnswerCardInfo> tabInfo4AnswerCardInfoList = null;
        if (mAnswerCardInfoList != null) {
            for (AnswerCardInfo answerCardInfo : mAnswerCardInfoList) {
                // Fresh per-section buckets, so each section's filtered copy keeps only its own
                // indexes.
                List<Integer> done = new ArrayList<>();
                List<Integer> undone = new ArrayList<>();
                List<Integer> mark = new ArrayList<>();
                List<Integer> quizIndexes = answerCardInfo.getQuizIndexes();
                for (int quizIndex : quizIndexes) {
                    // Example: a section has indexes [0, 1, 2], where 0 is done and marked, 1 has
                    // an answer that is not done, and 2 has no answer. The result is done [0],
                    // undone [1, 2] and mark [0]. The mark check is separate from done, so a
                    // marked quiz also appears in done or undone.
                    Answer userAnswer = mProblemContext.getUserAnswerByIndex(quizIndex);
                    if (userAnswer != null) {
                        if (userAnswer.isDone()) {
                            done.add(quizIndex);
                        } else {
                            undone.add(quizIndex);
                        }
                        if (userAnswer.isMark()) {
                            mark.add(quizIndex);
                        }
                    } else {
                        // A quiz with no answer object counts as undone.
                        undone.add(quizIndex);
                    }
                }
                // A section is added to a filtered tab only if it has matching quizzes, so a tab
                // never shows an empty section header. The copy keeps the section title.
                if (done.size() > 0) {
                    AnswerCardInfo doneAnswerCardInfo = new AnswerCardInfo();
                    doneAnswerCardInfo.setTitle(answerCardInfo.getTitle());
                    doneAnswerCardInfo.setQuizIndexes(done);
                    // The filtered lists are created lazily; any still null after the loop is
                    // replaced with an empty list below.
                    if (tabInfo2AnswerCardInfoList == null) {
                        tabInfo2AnswerCardInfoList = new ArrayList<>();
                    }
                    tabInfo2AnswerCardInfoList.add(doneAnswerCardInfo);
                }
                if (undone.size() > 0) {
                    AnswerCardInfo undoneAnswerCardInfo = new AnswerCardInfo();
                    undoneAnswerCardInfo.setTitle(answerCardInfo.getTitle());
                    undoneAnswerCardInfo.setQuizIndexes(undone);
                    if (tabInfo3AnswerCardInfoList == null) {
                        tabInfo3AnswerCardInfoList = new ArrayList<>();
                    }
                    tabInfo3AnswerCardInfoList.add(undoneAnswerCardInfo);
                }
                if (mark.size() > 0) {
                    AnswerCardInfo markAnswerCardInfo = new AnswerCardInfo();
                    markAnswerCardInfo.setTitle(answerCardInfo.getTitle());
                    markAnswerCardInfo.setQuizIndexes(mark);
                    if (tabInfo4AnswerCardInfoList == null) {
                        tabInfo4AnswerCardInfoList = new ArrayList<>();
                    }
                    tabInfo4AnswerCardInfoList.add(markAnswerCardInfo);
                }
            }
        }

        AnswerCardTabInfo tabInfo2 = new AnswerCardTabInfo(getString(R.string.ele_exp_core_card_tab_done),
                tabInfo2AnswerCardInfoList == null ? new ArrayList<AnswerCardInfo>(): tabInfo2AnswerCardInfoList );
        mAnswerCardTabInfos.add(tabInfo2);

        AnswerCardTabInfo tabInfo3 = new AnswerCardTabInfo(getString(R.string.ele_exp_core_card_tab_undo),
                tabInfo3AnswerCardInfoList == null ? new ArrayList<AnswerCardInfo>(): tabInfo3AnswerCardInfoList );
        mAnswerCardTabInfos.add(tabInfo3);

        AnswerCardTabInfo tabInfo4 = new AnswerCardTabInfo(getString(R.string.ele_exp_core_card_tab_marked),
                tabInfo4AnswerCardInfoList == null ? new ArrayList<AnswerCardInfo>(): tabInfo4AnswerCardInfoList );
        mAnswerCardTabInfos.add(tabInfo4);

    }

    /**
     * 设置viewpager做一些配置
     */
    private void setupViewPager() {
        // Each call sets a new adapter, so a refresh regrids every tab from the rebuilt
        // mAnswerCardTabInfos.
        mViewPager.setAdapter(new AnswerCardPagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        // The tab titles come from AnswerCardPagerAdapter.getPageTitle.
        mTlIndicator.setupWithViewPager(mViewPager);
    }

    /**
     * 初始化当前tab 数据
     * @param gvAnswerCard AnswerCardGridView
     * @param answerCardInfos AnswerCardInfo List
     */
    private void setupGrid(StickyGridHeadersGridView gvAnswerCard, List<AnswerCardInfo> answerCardInfos) {
        // When the context reports zero quizzes, the grid is left with no adapter and shows
        // nothing.
        if (mProblemContext.getCurrentQuizCount() > 0) {
            AnswerCardAdapter answerCardAdapter = getAnswerCardAdapter(answerCardInfos);
            gvAnswerCard.setAdapter(answerCardAdapter);
        }
    }

    /**
     * 初始化grid data
     * @param answerCardInfos AnswerCardInfo List
     * @return AnswerCardAdapter
     */
    private AnswerCardAdapter getAnswerCardAdapter( List<AnswerCardInfo> answerCardInfos) {
        // One click listener is shared by all items; handleItemClick reads the clicked view's tag
        // to find the quiz.
        AnswerCardAdapter answerCardAdapter = new AnswerCardAdapter(getContext(), mProblemContext, mCurrentPosition, answerCardInfos, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleItemClick(v);
            }
        });
        return answerCardAdapter;
    }

    /**
     * Item点击事件处理
     */
    private void handleItemClick(View view) {
        // The tag must be an Integer. A null or non-Integer tag makes this cast and unboxing
        // throw. The position is posted before the dialog is asked to close.
        int question_position = (int) view.getTag();
        ExpExtraEventProvider.postChangePosition(question_position);
        EventBus.postEvent("ele.exp.core.CLOSE_ANSWER_CARD_DIALOG");
    }

    /**
     * 提交按钮点击事件
     */
    private void handleSubmitClick() {
        // Only reachable when showSubmit made the button visible.
        ExpExtraEventProvider.postManualSubmit();
    }

    /**
     * 答题卡ViewPagerAdapter
     */
    private class AnswerCardPagerAdapter extends PagerAdapter {
        @Override
        public CharSequence getPageTitle(int position) {
            return mAnswerCardTabInfos.get(position).getTabName();
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is inflated without a parent and attached to the container manually before
            // it is returned as the page key.
            View v = mInflater.inflate(R.layout.ele_exp_core_answer_card_grid, null);
            StickyGridHeadersGridView gvAnswerCard = (StickyGridHeadersGridView) v.findViewById(R.id.gv_answer_card);
            setupGrid(gvAnswerCard, mAnswerCardTabInfos.get(position).getAnswerCardInfoList());
            (container).addView(v);
            return v;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object here is the view that instantiateItem returned, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mAnswerCardTabInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page key is its own view, so identity comparison is enough.
            return view == object;
        }
    }

}
