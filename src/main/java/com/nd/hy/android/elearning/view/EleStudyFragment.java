/*
 * Shows the study screen as a tab strip over a ViewPager with one child fragment per study type.
 * On first creation it asks the project service for study types and shows a loading or failure
 * state; on each ready-resume it restarts a loader for the current user, which reports back
 * through onUpdate. setUpdate rebuilds the page list only when titles or types differ from the
 * current ones, reusing a type-keyed fragment cache, and creates the adapter on first use. A
 * "swapTabFragment" event can forward tag-channel data to a matching search tab and switch to that
 * tab.
 */
package com.nd.hy.android.elearning.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.ProjectStudyTypes;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.cloudcourse.EleCloudCourseSearchFragment;
import com.nd.hy.android.elearning.view.common.CommonStateView;
import com.nd.hy.android.elearning.view.course.EleCourseSearchFragment;
import com.nd.hy.android.elearning.view.job.EleJobListFragment;
import com.nd.hy.android.elearning.view.recommend.presenter.TagChannelData;
import com.nd.hy.android.elearning.view.recommend.view.EleRecommendFragment;
import com.nd.hy.android.elearning.view.train.TrainSearchFragment;
import com.nd.hy.android.elearning.widget.PagerSlidingTabStrip;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class EleStudyFragment extends BaseEleFragment implements IUpdateListener<List<StudyTypeItem>> {

    public static final String TAG = EleStudyFragment.class.getSimpleName();
    /**
     * Static, so every instance of this fragment uses the same loader id, and a restart replaces
     * the earlier study-type loader.
     */
    private static final int LOAD_ID_MAIN_TAB = genLoaderId();
    /**
     * User id the loader was last started for; it stays null until the first restartLoader, which
     * forces that first load.
     */
    private String mUserId;
    /**
     * Backing list of the pager adapter: getCount, getItem and getPageTitle all read it by
     * position.
     */
    private List<ChannelFragmentItem> fraList = new ArrayList<>();
    /**
     * Last study-type list applied by setUpdate, used to detect an unchanged list; it holds the
     * caller's list object, not a copy.
     */
    private List<StudyTypeItem> studyTypelist = new ArrayList<>();
    private PagerSlidingTabStrip mTabStrip;
    private ViewPager mFragmentViewPager;
    private ChannelPagerAdapter mAdapter;
    private CommonStateView mStateView;
    /**
     * Fragment cache keyed by study type string; setUpdate clears it whenever the type list
     * changes.
     */
    private HashMap<String, BaseEleFragment> channelFragmentsMap = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_study;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run first, because the request shows the loading state on mStateView.
        initView();
        initMainShow();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        //请求后台接口
        restartLoader();
    }

    private void initView() {
        mTabStrip = (PagerSlidingTabStrip) findViewCall(R.id.ele_tabs_channell);
        mFragmentViewPager = (ViewPager) findViewCall(R.id.ele_vp_channel);
        mStateView = (CommonStateView) findViewCall(R.id.ele_view_state);
        mStateView.setLodingFailClickString();
        // Tapping the state view, which is set up to show the load-failure prompt, repeats the
        // study-type request as a retry.
        mStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestProjectStudyTypesData();
            }
        });
    }

    private void initTabView() {
        mAdapter = new ChannelPagerAdapter(getChildFragmentManager());
        mFragmentViewPager.setAdapter(mAdapter);
        // The limit equals the number of tabs known at this point, so the pager keeps those pages
        // alive instead of destroying them when they scroll off screen.
        mFragmentViewPager.setOffscreenPageLimit(fraList.size());
        mTabStrip.setViewPager(mFragmentViewPager);
        mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mFragmentViewPager.setCurrentItem(position);
                // Sends the analytics label for the selected tab, found by indexing studyTypelist
                // with the page position.
                UmengAnalyticsUtils.eventRecommendTab(getActivity(), getZhChannelName(studyTypelist.get(position).getType()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 将所有tab的中文名字全部返回
     *
     * @param channel channel
     * @return 对应的中文名字
     */
    public String getZhChannelName(String channel) {
        String channelName;
        // Types without a label here, such as "cloudcourse", fall to the default and produce an
        // empty string.
        switch (channel) {
            case "job": {//职位
                channelName = getString(R.string.ele_analy_home_job);
                break;
            }
            case "train": {//培训
                channelName = getString(R.string.ele_analy_home_train);
                break;
            }
            case "recommend": { //推荐
                channelName = getString(R.string.ele_analy_home_recommend);
                break;
            }
            case "other": { //课程
                channelName = getString(R.string.ele_analy_home_course);
                break;
            }

            default:
                channelName = "";
                break;
        }
        return channelName;
    }

    private ChannelFragmentItem getChannelFragment(StudyTypeItem typeItem) {
        // Builds a new fragment only when the type has no cached one; types outside the five cases
        // leave fragment null and the method returns null, so the caller skips that tab.
        BaseEleFragment fragment = channelFragmentsMap.get(typeItem.getType());

        if (fragment == null) {
            switch (typeItem.getType()) {
                case "job":
                    fragment = new EleJobListFragment();
                    break;
                case "train":
                    // The train, recommend, course and cloud-course pages are built with the
                    // current user id and platform project id; the course page also gets false as
                    // a third argument.
                    fragment = TrainSearchFragment.newInstance(BaseEleDataManager.getUserId(), ElearningDataModule.PLATFORM.getProjectId());
                    break;
                case "recommend":
                    fragment = EleRecommendFragment.newInstance(BaseEleDataManager.getUserId(), ElearningDataModule.PLATFORM.getProjectId());
                    break;
                case "other":
                    fragment = EleCourseSearchFragment.newInstance(BaseEleDataManager.getUserId(), ElearningDataModule.PLATFORM.getProjectId(), false);
                    break;
                case "cloudcourse":
                    fragment = EleCloudCourseSearchFragment.newInstance(BaseEleDataManager.getUserId(), ElearningDataModule.PLATFORM.getProjectId());
                    break;
                default:
                    break;
            }
            // The new fragment is cached under its type, so a second item with the same type in
            // the same rebuild finds it in the map.
            if (fragment != null) {
                channelFragmentsMap.put(typeItem.getType(), fragment);
                ChannelFragmentItem channelFragmentItem = new ChannelFragmentItem();
                channelFragmentItem.mTypeItem = typeItem;
                channelFragmentItem.mFragment = fragment;
                return channelFragmentItem;
            }
        }

        return null;
    }

    private void initMainShow() {
        requestProjectStudyTypesData();
    }

    private void restartLoader() {
        String changeUserId = BaseEleDataManager.getUserId();
        // Id不相同或者未登录想同返回,防止异常请求后台
        if (mUserId == null || (!TextUtils.isEmpty(changeUserId) && !mUserId.equals(changeUserId))) {
            mUserId = changeUserId;
            getLoaderManager().restartLoader(LOAD_ID_MAIN_TAB, null,
                    EleLoaderFactory.createStudyTypeLoader(mUserId, this));
        }
    }

    private void requestProjectStudyTypesData() {
        // The success callback below is empty; only the error path changes this view.
        mStateView.showLoading();
        bindLifecycle(getDataLayer().getProjectService().getProjectStudyTypes(ElearningDataModule.PLATFORM.getProjectId()))
                .subscribe(new Action1<ProjectStudyTypes>() {
                    @Override
                    public void call(ProjectStudyTypes projectStudyTypes) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The failure state is shown only when no tabs have loaded yet; with tabs
                        // present, only the snackbar reports the error.
                        if (studyTypelist.size() == 0) {
                            mStateView.showLoadFail();
                        }
                        showSnackBar(throwable);
                    }
                });
    }


    @Override
    public void onUpdate(List<StudyTypeItem> data) {
        try {
            // Null or empty results are ignored, so the current tabs stay. Any exception while
            // rebuilding is caught and printed rather than thrown to the loader.
            if ((null != data) && (data.size() > 0)) {
                mStateView.setVisibility(View.GONE);
                mStateView.showContent();
                setUpdate(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void editTypeItem(List<StudyTypeItem> data){
        StudyTypeItem typeItem = new StudyTypeItem();
        typeItem.setTitle(getString(R.string.ele_quality_recommend));
        typeItem.setType("recommend");
        data.add(0,typeItem);
        for(int i=1;i<data.size();i++){
            if(data.get(i).getType().contentEquals("recommend")){
                data.remove(i);
                break;
            }
        }
    }

    private void setUpdate(List<StudyTypeItem> data) {
        boolean isSame = false;
        // isSame assumes lists of equal length, so it is called only when the sizes already match;
        // a different size counts as changed.
        if (studyTypelist.size() == data.size()) {
            isSame = isSame(studyTypelist, data);
        }
        if (isSame != true) {// 列表不同则更新。
            // Clearing the pages and notifying the adapter first drops the old pages before the
            // cache is cleared and rebuilt.
            fraList.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            channelFragmentsMap.clear();//list发生变化时，清空
            for (int i = 0; i < data.size(); i++) {
                ChannelFragmentItem channelFragmentItem = getChannelFragment(data.get(i));
                if (channelFragmentItem != null) {
                    fraList.add(channelFragmentItem);
                    if ((mAdapter != null)) {
                        // The adapter is notified after each added page, so its count tracks
                        // fraList as it grows.
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            studyTypelist = data;
            // The adapter, pager binding and page listener are created once, on the first
            // non-empty update; later updates only notify the strip and adapter.
            if (mAdapter == null) {
                initTabView();
            } else {
                mTabStrip.notifyDataSetChanged();
                mAdapter.notifyDataSetChanged();
            }


            // More than four tabs turn off tab expansion, presumably so the tabs can scroll; four
            // or fewer expand to fill the strip. For example, 5 tabs set shouldExpand to false and
            // 3 set it to true.
            if (mAdapter.getCount() > 4) {
                if (mTabStrip.getShouldExpand()) {
                    mTabStrip.setShouldExpand(false);
                }
            } else {
                if (mTabStrip.getShouldExpand() != true) {
                    mTabStrip.setShouldExpand(true);
                }

            }
        }

    }

    private boolean isSame(List<StudyTypeItem> data, List<StudyTypeItem> datanew) {
        boolean isSame = true;
        // Compares titles and types pairwise and stops at the first mismatch. Two empty lists
        // return true.
        for (int i = 0; i < data.size(); i++) {
            StudyTypeItem beans1 = data.get(i);
            String title1 = beans1.getTitle();
            String type1 = beans1.getType();

            StudyTypeItem beans2 = datanew.get(i);
            String title2 = beans2.getTitle();
            String type2 = beans2.getType();

            if (title1.equals(title2) && type1.equals(type2)) {
                isSame = true;
            } else {
                isSame = false;
                break;
            }

        }
        return isSame;
    }

    class ChannelFragmentItem {
        BaseEleFragment mFragment;
        StudyTypeItem mTypeItem;
    }

    public class ChannelPagerAdapter extends FragmentStatePagerAdapter {

        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fraList.get(position).mTypeItem.getTitle();
        }

        @Override
        public int getCount() {
            return fraList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fraList.get(position).mFragment;
        }

        public List<ChannelFragmentItem> getList() {
            return fraList;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page makes the pager drop and re-add all pages on
            // each notifyDataSetChanged, so a reordered or replaced fraList is shown at once.
            return POSITION_NONE;
        }
    }

    /**
     * Handles the "swapTabFragment" event, whose second argument is JSON that Gson parses into
     * TagChannelData.
     */
    @ReceiveEvents(name = "swapTabFragment")
    private void onSwapTabFragmentByRecommend(String tag, String tagChannelDatajson) {

        if (!TextUtils.isEmpty(tagChannelDatajson)) {
            Gson gson = new Gson();
            TagChannelData tagChannelData = gson.fromJson(tagChannelDatajson, TagChannelData.class);
            String channelType = tagChannelData.getChannelType();
            List<ChannelFragmentItem> studyTypeItems = mAdapter.getList();
            int size = studyTypeItems.size();
            for (int i = 0; i < size; i++) {
                ChannelFragmentItem fragmentItem = studyTypeItems.get(i);
                if (fragmentItem != null) {
                    String type = fragmentItem.mTypeItem.getType();
                    // Only the first tab whose type equals the event's channel type is acted on;
                    // the return after it ends the search.
                    if ((type !=null) && type.contentEquals(channelType)) {
                        BaseEleFragment baseEleFragment = fraList.get(i).mFragment;
                        if (baseEleFragment != null) {
                            // The tag-channel data is passed on only when that tab's fragment is a
                            // train, course or cloud-course search page. Other fragment types are
                            // just shown.
                            if (baseEleFragment instanceof TrainSearchFragment){
                                TrainSearchFragment trainSearchFragment = (TrainSearchFragment)baseEleFragment;
                                trainSearchFragment.changeTagChannel(tagChannelData);
                            }else if (baseEleFragment instanceof EleCourseSearchFragment){
                                EleCourseSearchFragment eleCourseSearchFragment = (EleCourseSearchFragment)baseEleFragment;
                                eleCourseSearchFragment.changeTagChannel(tagChannelData);
                            }else if (baseEleFragment instanceof EleCloudCourseSearchFragment){
                                EleCloudCourseSearchFragment cloudCourseSearchFragment = (EleCloudCourseSearchFragment)baseEleFragment;
                                cloudCourseSearchFragment.changeTagChannel(tagChannelData);
                            }

                            // Moves the pager to the matched tab after the fragment has received
                            // the new tag channel.
                            mFragmentViewPager.setCurrentItem(i);
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * 授权设置
     *
     * @param context
     */
    private void addWriteSettingsPermission(Context context) {
        // On Android M and later, if the app cannot write system settings, it opens the system
        // screen for this package's write-settings permission. FLAG_ACTIVITY_NEW_TASK lets the
        // start work from a non-activity context. Earlier versions do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Log.e("write_setting已经授权", "----已经授权------");
            }
        }
    }
}
