/*
 * Shows the learner's courses as swipeable tabs whose labels carry per-status counts: an optional
 * required tab, then learning, completed and enrolling. afterCreate finds the views, builds the
 * tab list and adapter, then subscribes to the status-count store so each stored value relabels
 * the tabs. Each resume, and each event_refresh_my_study_status_count event, fetches fresh counts
 * through requestData. requestData posts change events, adds or drops the required and enrolling
 * tabs, and relabels them. tabItems is the shared state: the adapter, the title loop and the
 * change events all read it by tab position, so it must stay aligned with the TabLayout.
 */
package com.nd.hy.android.elearning.mystudy.view.center;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.mystudy.R;
import com.nd.hy.android.elearning.mystudy.module.MyStudyStatusCountVo;
import com.nd.hy.android.elearning.mystudy.module.StudyPagerTabItem;
import com.nd.hy.android.elearning.mystudy.store.MyStudyStatusCountVoStore;
import com.nd.hy.android.elearning.mystudy.util.AppFactoryConfWrapper;
import com.nd.hy.android.elearning.mystudy.util.CloudAtlasUtil;
import com.nd.hy.android.elearning.mystudy.view.base.BaseFragment;
import com.nd.hy.android.elearning.mystudy.view.center.adapter.EleAllViewPagerAdapter;
import com.nd.hy.android.elearning.mystudy.view.mine.EleRequiredCourseFragment;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleMyStudyEnrollUnderwayFragment;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleStudyMineCompletedFragment;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleStudyMineLearningFragment;
import com.nd.hy.android.elearning.mystudy.widget.SimpleHeader;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * @description : 全部课程
 */
public class EleStudyAllFragment extends BaseFragment {
    private SimpleHeader mShHeader;
    private TabLayout mTabLayout;
    private ViewPager mVpPager;
    /**
     * Backs the pager adapter. Item i here must describe tab i in mTabLayout, because initTbTitles
     * and postCountChangedEvents read it by tab index.
     */
    private ArrayList<StudyPagerTabItem> tabItems = new ArrayList<StudyPagerTabItem>();
    private EleAllViewPagerAdapter mPagerAdapter;
    //之前的状态个数跟现在的状态个数比较
    private MyStudyStatusCountVo mMyStudyStatusCountVo;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mystudy_fragment_all;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Views must be found before the listener and header use them. The adapter must exist
        // before bindData, because the first store emission relabels the tabs that
        // setupWithViewPager creates.
        initView();
        initEvent();
        initHeaderView();
        initTabFragment();
        bindData();
    }

    private void bindData() {
        // defer builds the store binding only at subscription. Each emitted value relabels the
        // tabs; a null value gives plain titles without counts. Errors are only printed.
        bindLifecycle(Observable.defer(new Func0<Observable<MyStudyStatusCountVo>>() {
            @Override
            public Observable<MyStudyStatusCountVo> call() {
                return MyStudyStatusCountVoStore.get().bindMyStudyStatusCountVo();
            }
        })).subscribe(new Action1<MyStudyStatusCountVo>() {
            @Override
            public void call(MyStudyStatusCountVo myStudyStatusCountVo) {
                initTbTitles(myStudyStatusCountVo);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }


    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Counts are fetched again on every resume, so the tab set and labels are refreshed each
        // time the fragment becomes active.
        requestData();
    }

    private void initEvent() {
        // tablayout tab点击事件
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only selection is reported; reselecting the current tab sends nothing.
                tabCloudAtlas(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initView() {
        mShHeader = findViewCall(R.id.sh_ele_all_header);
        mTabLayout = findViewCall(R.id.tab_layout_all);
        mVpPager = findViewCall(R.id.vp_ele_all_type);
    }


    private void initHeaderView() {
        mShHeader.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's left button finishes the host activity.
                getActivity().finish();
            }
        });
        mShHeader.setCenterText(getString(R.string.ele_mystudy_main_title));
    }

    /**
     * 初始化adapter
     */
    private void initTabFragment() {
        // Cleared first so a repeated call rebuilds the list instead of appending a second set of
        // tabs.
        tabItems.clear();
        //待选课程
        Bundle bundle = new Bundle();
        // One Bundle instance is shared by every tab item built here.
        bundle.putSerializable("is_new_ui", true);

        // The required tab is optional and, when present, comes first. Learning, completed and
        // enrolling always follow in that order, giving three or four tabs.
        if (AppFactoryConfWrapper.get().isShowRequestTab()) {
            StudyPagerTabItem requireItem = new StudyPagerTabItem(R.string.ele_mystudy_mine_require, EleRequiredCourseFragment.class, bundle);
            tabItems.add(requireItem);
        }
        //学习中
        StudyPagerTabItem learningItem = new StudyPagerTabItem(R.string.ele_mystudy_mine_learning, EleStudyMineLearningFragment.class, bundle);
        tabItems.add(learningItem);
        //已完成
        StudyPagerTabItem completedItem = new StudyPagerTabItem(R.string.ele_mystudy_mine_complete, EleStudyMineCompletedFragment.class, bundle);
        tabItems.add(completedItem);
        //待报名
        StudyPagerTabItem enrollItem = new StudyPagerTabItem(R.string.ele_mystudy_mine_obligations, EleMyStudyEnrollUnderwayFragment.class, bundle);
        tabItems.add(enrollItem);
        //默认tab不销毁
        mVpPager.setOffscreenPageLimit(tabItems.size());
        mPagerAdapter = new EleAllViewPagerAdapter(getChildFragmentManager(), tabItems);
        mVpPager.setAdapter(mPagerAdapter);
        if (mTabLayout != null) {
            // Tabs are created from the adapter here, so their count and order match tabItems.
            mTabLayout.setupWithViewPager(mVpPager);
        }
    }

    /**
     * 赋值tab title
     *
     * @param myStudyStatusCountVo
     */
    private void initTbTitles(MyStudyStatusCountVo myStudyStatusCountVo) {
        // Finds each tab's fragment class at the same index in tabItems. The label is the
        // configured title, or the string resource when that title is empty. With a non-null count
        // object the matching count is appended: for example, a learning title "Learning" with
        // studying count 5 gives "Learning(5)". Classes not listed here keep their current text.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            Class<? extends Fragment> className = tabItems.get(i).getmFragmentClazz();
            if (className.equals(EleRequiredCourseFragment.class)) {
                String title;
                if (TextUtils.isEmpty(AppFactoryConfWrapper.get().getTitleOfRequireCourse())) {
                    title = getString(R.string.ele_mystudy_mine_require);
                } else {
                    title = AppFactoryConfWrapper.get().getTitleOfRequireCourse();
                }
                if (tab != null) {
                    if (myStudyStatusCountVo != null) {
                        tab.setText(title + String.format("(%d)", myStudyStatusCountVo.getStudyingRequireCourseCount()));
                    } else {
                        tab.setText(title);
                    }
                }
            } else if (className.equals(EleStudyMineLearningFragment.class)) {
                String title;
                if (TextUtils.isEmpty(AppFactoryConfWrapper.get().getTitleOfLearning())) {
                    title = getString(R.string.ele_mystudy_mine_learning);
                } else {
                    title = AppFactoryConfWrapper.get().getTitleOfLearning();
                }
                if (tab != null) {
                    if (myStudyStatusCountVo != null) {
                        tab.setText(title + String.format("(%d)", myStudyStatusCountVo.getStudyingCount()));
                    } else {
                        tab.setText(title);
                    }
                }
            } else if (className.equals(EleStudyMineCompletedFragment.class)) {
                String title;
                if (TextUtils.isEmpty(AppFactoryConfWrapper.get().getTitleOfCompleted())) {
                    title = getString(R.string.ele_mystudy_mine_complete);
                } else {
                    title = AppFactoryConfWrapper.get().getTitleOfCompleted();
                }
                if (tab != null) {
                    if (myStudyStatusCountVo != null) {
                        tab.setText(title + String.format("(%d)", myStudyStatusCountVo.getFinishCount()));
                    } else {
                        tab.setText(title);
                    }
                }
            } else if (className.equals(EleMyStudyEnrollUnderwayFragment.class)) {
                String title;
                if (TextUtils.isEmpty(AppFactoryConfWrapper.get().getTitleOfObligations())) {
                    title = getString(R.string.ele_mystudy_mine_obligations);
                } else {
                    title = AppFactoryConfWrapper.get().getTitleOfObligations();
                }
                if (tab != null) {
                    if (myStudyStatusCountVo != null) {
                        tab.setText(title + String.format("(%d)", myStudyStatusCountVo.getEnrollingCount()));
                    } else {
                        tab.setText(title);
                    }
                }
            }
        }
    }

    /**
     * 请求各状态计数，更新tab
     */
    private void requestData() {
        // Unlike bindData, a null result is ignored here. The order matters. Change events must
        // compare against the old snapshot and read tabItems at the pager's current index before
        // checkTabChanged reshapes the list. Titles are set last so they match the final tab set.
        bindLifecycle(MyStudyStatusCountVoStore.get().getMyStudyStatusCountVo()).subscribe(new Action1<MyStudyStatusCountVo>() {
            @Override
            public void call(MyStudyStatusCountVo myStudyStatusCountVo) {
                if (myStudyStatusCountVo != null) {
                    postCountChangedEvents(myStudyStatusCountVo);
                    checkTabChanged(myStudyStatusCountVo);
                    initTbTitles(myStudyStatusCountVo);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failure is shown as a snack bar with the exception message.
                showSnackBar(throwable.getMessage());
            }
        });
    }

    /**
     * 添加或移除tab 更新数据
     *
     * @param myStudyStatusCountVo
     */
    private void checkTabChanged(MyStudyStatusCountVo myStudyStatusCountVo) {
        // A positive enrolling count appends that tab at index = current tab count, and zero
        // removes it. The required tab is handled the same way at index 0. A negative count leaves
        // its tab unchanged. Example: tabs [learning, completed, enrolling] with enrolling 0 and
        // required 2 become [required, learning, completed] when the config shows the required
        // tab.
        if (myStudyStatusCountVo.getEnrollingCount() > 0) {
            //待处理
            addTab("enroll", mTabLayout.getTabCount());
        } else if (myStudyStatusCountVo.getEnrollingCount() == 0) {
            removeTab("enroll");
        }
        if (myStudyStatusCountVo.getStudyingRequireCourseCount() > 0) {
            //待选课程
            addTab("require", 0);
        } else if (myStudyStatusCountVo.getStudyingRequireCourseCount() == 0) {
            removeTab("require");
        }
    }

    /**
     * 动态添加tab
     *
     * @param type
     */
    private void addTab(String type, int addPosition) {
        // Returns without touching the adapter when the tab already exists, so repeated refreshes
        // never duplicate it. Only a real insert notifies the adapter.
        Bundle bundle = new Bundle();
        bundle.putSerializable("is_new_ui", true);
        if ("enroll".equals(type)) {
            //待处理
            for (StudyPagerTabItem studyPagerTabItem : tabItems) {
                //如果当前tab不存在再添加
                if (studyPagerTabItem.getmFragmentClazz().equals(EleMyStudyEnrollUnderwayFragment.class)) {
                    return;
                }
            }
            StudyPagerTabItem enrollItem = new StudyPagerTabItem(R.string.ele_mystudy_mine_obligations, EleMyStudyEnrollUnderwayFragment.class, bundle);
            tabItems.add(addPosition, enrollItem);
            mPagerAdapter.notifyDataSetChanged();
            return;
        } else if ("require".equals(type)) {
            // The required tab is never added when the config hides it, matching initTabFragment.
            if (AppFactoryConfWrapper.get().isShowRequestTab()) {
                //待选课程
                for (StudyPagerTabItem studyPagerTabItem : tabItems) {
                    if (studyPagerTabItem.getmFragmentClazz().equals(EleRequiredCourseFragment.class)) {
                        return;
                    }
                }
                StudyPagerTabItem requireItem = new StudyPagerTabItem(R.string.ele_mystudy_mine_require, EleRequiredCourseFragment.class, bundle);
                tabItems.add(addPosition, requireItem);
                mPagerAdapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        // Reached only for a type other than enroll or require.
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * 动态移除tab
     *
     * @param type
     */
    private void removeTab(String type) {
        // Removes the first item whose fragment class matches, if there is one.
        if ("enroll".equals(type)) {
            StudyPagerTabItem tabItem = null;
            //待处理
            for (StudyPagerTabItem studyPagerTabItem : tabItems) {
                if (studyPagerTabItem.getmFragmentClazz().equals(EleMyStudyEnrollUnderwayFragment.class)) {
                    tabItem = studyPagerTabItem;
                    break;
                }
            }
            if (tabItem != null) {
                tabItems.remove(tabItem);
            }
        } else if ("require".equals(type)) {
            StudyPagerTabItem tabItem = null;
            //待选课程
            for (StudyPagerTabItem studyPagerTabItem : tabItems) {
                if (studyPagerTabItem.getmFragmentClazz().equals(EleRequiredCourseFragment.class)) {
                    tabItem = studyPagerTabItem;
                    break;
                }
            }
            if (tabItem != null) {
                tabItems.remove(tabItem);
            }
        }
        // The adapter is notified even when nothing was removed.
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * The first non-null result is only stored as the baseline, so no events fire on the first
     * fetch. Later, each count that differs from the baseline posts its change event unless the
     * page on screen is that count's own tab. For example, studying count 3 → 4 while the
     * completed page is shown posts event_on_study_status_studying_count_changed. The baseline is
     * then replaced.
     */
    private void postCountChangedEvents(MyStudyStatusCountVo myStudyStatusCountVo) {
        if (mMyStudyStatusCountVo == null) {
            mMyStudyStatusCountVo = myStudyStatusCountVo;
        } else {
            // 当前显示的tab页面对应的下标
            int currentFragmentPosition = mVpPager.getCurrentItem();
            // if there status count changed post the event
            if (mMyStudyStatusCountVo.getStudyingRequireCourseCount() != myStudyStatusCountVo.getStudyingRequireCourseCount()) {
                if (!tabItems.get(currentFragmentPosition).getmFragmentClazz().equals(EleRequiredCourseFragment.class)) {
                    EventBus.postEvent("event_on_study_status_require_count_changed");
                }
            }

            if (mMyStudyStatusCountVo.getStudyingCount() != myStudyStatusCountVo.getStudyingCount()) {
                if (!tabItems.get(currentFragmentPosition).getmFragmentClazz().equals(EleStudyMineLearningFragment.class)) {
                    EventBus.postEvent("event_on_study_status_studying_count_changed");
                }
            }

            if (mMyStudyStatusCountVo.getFinishCount() != myStudyStatusCountVo.getFinishCount()) {
                if (!tabItems.get(currentFragmentPosition).getmFragmentClazz().equals(EleStudyMineCompletedFragment.class)) {
                    EventBus.postEvent("event_on_study_status_finish_count_changed");
                }
            }
            if (mMyStudyStatusCountVo.getEnrollingCount() != myStudyStatusCountVo.getEnrollingCount()) {
                if (!tabItems.get(currentFragmentPosition).getmFragmentClazz().equals(EleMyStudyEnrollUnderwayFragment.class)) {
                    EventBus.postEvent("event_on_study_status_enrolling_count_changed");
                }
            }
            mMyStudyStatusCountVo = myStudyStatusCountVo;
        }
    }

    /**
     * 刷新计数
     */
    @ReceiveEvents(name = "event_refresh_my_study_status_count")
    private void refreshReviewData() {
        // Called through the event bus for the event named in the annotation, and runs the same
        // fetch as onReadyResume.
        requestData();
    }

    /**
     * tab点击云图上报
     *
     * @param position
     */
    private void tabCloudAtlas(int position) {
        // Reports by position only. Positions 0 and 2 use fixed labels. Position 1 reports the
        // finish label when the adapter has exactly three pages and the pending label otherwise.
        // Positions 3 and above report nothing.
        switch (position) {
            case 0:
                //学习中
                CloudAtlasUtil.eventMyStudyTab(getContext(), getString(R.string.ele_my_tab_starting));
                break;
            case 1:
                //如果只有三个tab也就是没有待处理，这是已完成按钮。否则是待处理按钮
                if (mPagerAdapter.getCount() == 3) {
                    CloudAtlasUtil.eventMyStudyTab(getContext(), getString(R.string.ele_my_tab_finish));
                } else {
                    CloudAtlasUtil.eventMyStudyTab(getContext(), getString(R.string.ele_my_tab_pending));
                }
                break;
            case 2:
                //已完成
                CloudAtlasUtil.eventMyStudyTab(getContext(), getString(R.string.ele_my_tab_finish));
                break;
        }
    }
}
