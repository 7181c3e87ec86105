/*
 * Shows a pull-to-refresh, paged list of cloud video courses that can be narrowed by catalog
 * filters and sorted by recommendation, newest or popularity. Two loaders deliver cached filter
 * conditions and a cached result list, while network calls through bindLifecycle return fresh
 * pages to CourseSearchListObserver. State that all these paths share includes the selected
 * position in each condition item, the filterCondition map built from those positions, orderby,
 * and offest. Every request sends offest, and showResultList resets it to the number of shown
 * items. afterCreate runs its init steps in a fixed order, so views and adapters exist before the
 * listeners, loaders and first refresh use them.
 */
package com.nd.hy.android.elearning.view.cloudcourse;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CatalogsItem;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchCondition;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchConditionItem;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchItem;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchList;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ListViewLoadMoreUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.recommend.presenter.TagChannelData;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.elearning.widget.GrideViewForScrollView;
import com.nd.hy.android.elearning.widget.PopWindow.EleConditionPopupWindow;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.functions.Action1;

//首页-工学云视频课--搜索界面
public class EleCloudCourseSearchFragment extends BaseStudyTabFragment {
    public static final String TAG = EleCloudCourseSearchFragment.class.getSimpleName();
    /**
     * Each loader registered in initLoader uses its own id field here.
     */
    private static final int LOAD_ID_COURSE_SEARCHCONDITION = genLoaderId();
    private static final int LOAD_ID_COURSE_SEARCHLIST = genLoaderId();
    /**
     * Page size sent with every search request, also given to ListViewLoadMoreUtil for its footer.
     */
    private static final int LIMIT = 10;
    /**
     * Joins the parts of the floating condition summary, for example a catalog title, then this
     * separator, then the sort label.
     */
    private static final String SEPARATOR = " • ";
    /**
     * A null orderby stands for the recommended (synthetical) order; these two constants are the
     * only other values the fragment assigns.
     */
    public static final String ORDERBY_POP = "pop";
    public static final String ORDERBY_LAST = "last";

    /**
     * Total count reported by the last shown result; onScroll compares the last visible position
     * against it, plus header and footer counts, to decide when there is no more data.
     */
    @Restore
    private int mDataTotalCount;
    /**
     * Paging offset sent to the service. Refresh sets it to 0 and showResultList sets it to the
     * shown item count, so after a first page of 10 the next load-more asks from offset 10.
     */
    @Restore
    private int offest = 0;
    @Restore
    private String orderby = null;
    @Restore("project_id")
    private String mProjectId;
    @Restore("user_id")
    private String mUserId;

    /**
     * Keeps the two header views from being added to the list again when the condition loader
     * reports more than once.
     */
    @Restore
    private boolean isAddHeader = false;
    /**
     * Set once a network condition request returns items; requestSearchCondition makes no further
     * calls while it is true.
     */
    @Restore
    private boolean isConditionLoaded = false;

    /**
     * Result rows delivered by the list loader; showResultList uses them only when no network rows
     * are held.
     */
    @Restore
    private List<CloudCourseSearchItem> itemsFromDB;
    /**
     * Network rows accumulated across pages: cleared on refresh and on a first-page response,
     * appended to on load-more.
     */
    @Restore
    private List<CloudCourseSearchItem> itemsFromWeb;
    @Restore
    private List<CloudCourseSearchConditionItem> mSearchConditionItems;
    /**
     * Condition items from the network; changeTagChannel applies them only when the condition
     * loader has not yet delivered any.
     */
    private List<CloudCourseSearchConditionItem> mRequestSearchConditionItems;
    @Restore
    private List<CloudCourseSearchItem> mSearchListItems;
    /**
     * Maps each condition's code to its selected catalog id, rebuilt by getFilterCondition;
     * conditions left on their default entry are absent.
     */
    @Restore
    private Map<String, String> filterCondition;

    private EleCloudCourseSearchListAdapter mResultAdapter;
    private EleCloudCourseConditionAdapter eleCourseConditionAdapter;

    private SimpleHeader mHeader;
    private SwipeRefreshLayout mSrlContainer;
    private TextView mTvToast;
    private EmptyView mEmptyView;
    private ListView mLvSearchResult;
    private LinearLayout mLlFloatCondition;
    private TextView mTvFloatCondition;
    private TextView mTvGetmore;
    private View mVBottom;
    private View mVGetmoreSpace;

    private EleConditionPopupWindow eleConditionPopupWindow;

    private GrideViewForScrollView mGvfsvCondition;

    private RadioGroup mRgSortHead;

    private RadioButton mRbSortSynthetical;
    private RadioButton mRbSortNew;
    private RadioButton mRbSortHot;

    private View conditionHeadView;
    private View sortHeadView;
    /**
     * Drives the list footer through idle, loading, failed and no-more-data states.
     */
    private ListViewLoadMoreUtil mLvLoadMoreUtil;

    /**
     * mRecommendId, mLinkSortType and mCatalogId come from changeTagChannel; mCatalogId chooses
     * the catalog to preselect and mLinkSortType the sort.
     */
    @Restore
    private String mRecommendId;
    @Restore
    private int mLinkSortType;
    @Restore
    private String mCatalogId;

    private boolean isLoadSearchCondition = false;

    public static EleCloudCourseSearchFragment newInstance(String userId, String projectId) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("project_id", projectId);
        EleCloudCourseSearchFragment fragment = new EleCloudCourseSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_course_search;
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_public_course;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the refresh spinner so it is not left showing while the fragment is paused.
        mSrlContainer.setRefreshing(false);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: views must be found before listeners attach, adapters set before loaders
        // deliver data, and all of it in place before the first request.
        initData();
        initView();
        initListener();
        refreshView();
        initLoader();
        initRequest();
    }

    /**
     * Puts every condition back on position 0, which after addAllCondition is the default "all"
     * entry, and empties the filter map; callers must pass a non-null condition list.
     */
    private void clearConditionSelectPos(){
        for (CloudCourseSearchConditionItem conditionItem : mSearchConditionItems) {
            conditionItem.setSelectPos(0);
        }
        if (filterCondition != null){
            filterCondition.clear();
        }
    }


    /**
     * Applies a tag channel: stores its ids and sort type, falls back to network conditions if no
     * cached ones were loaded, reselects the channel's catalog, syncs the sort radio button and
     * refreshes the list, asking to scroll to the results.
     */
    public void changeTagChannel(TagChannelData tagChannelData){
        mRecommendId = tagChannelData.getRecommendId();
        mCatalogId = tagChannelData.getRecommendCatalogId();
        mLinkSortType = tagChannelData.getLinkSortType();

        if (!isLoadSearchCondition){ //筛选条件未从缓存加载时
            // setFilterData ignores a null list, so nothing changes here if the network conditions
            // have not arrived.
            setFilterData(this.mRequestSearchConditionItems);
            filterCondition = getFilterCondition();
            refreshFloatCondition();
        }

        if (mSearchConditionItems != null){
            // Earlier selections are cleared first so only the new channel's catalog stays
            // selected.
            clearConditionSelectPos();
            setRecommendSelectedPosition(mSearchConditionItems);
            eleCourseConditionAdapter.setDatas(mSearchConditionItems);
            eleCourseConditionAdapter.notifyDataSetChanged();
            requestSearchCondition();
        }

        // orderby is assigned before setChecked, so the radio group listener sees no change and
        // does not start a second refresh; the single refresh comes from the call at the end. Sort
        // types other than 0, 1 and 2 leave the current order.
        switch (mLinkSortType){
            case 0://MostRecommand
                if (orderby != null){
                    orderby = null;
                    mRbSortSynthetical.setChecked(true);
                }
                break;
            case 1://PopularityOrder
                if (orderby != ORDERBY_POP){
                    orderby = ORDERBY_POP;
                    mRbSortHot.setChecked(true);
                }
                break;
            case 2://TimeOrder
                if (orderby != ORDERBY_LAST){
                    orderby = ORDERBY_LAST;
                    mRbSortNew.setChecked(true);
                }
                break;
        }
        requestSearchRefresh(true);
    }

    @ReceiveEvents(name = "event_fresh_home")
    private void onTabRefresh(String eventname) {
        if (!isHidden()) {
            if (mResultAdapter != null && mResultAdapter.getCount() > 0) {
                mLvSearchResult.smoothScrollToPosition(0);
            }
            requestSearchRefresh(true);
        }

    }

    private void initData() {
        Bundle argumentBundle = getArguments();
        if (argumentBundle != null) {
            mProjectId = argumentBundle.getString("project_id");
            mUserId = argumentBundle.getString("user_id");
        }

        // Each afterCreate starts with fresh empty collections, so later clear, addAll and size
        // calls have non-null targets.
        filterCondition = new HashMap<String, String>();
        mSearchConditionItems = new ArrayList<CloudCourseSearchConditionItem>();
        mSearchListItems = new ArrayList<CloudCourseSearchItem>();
        itemsFromDB = new ArrayList<CloudCourseSearchItem>();
        itemsFromWeb = new ArrayList<CloudCourseSearchItem>();
    }

    private void initView() {
        Activity activity = getActivity();
        LayoutInflater layoutInflater = LayoutInflater.from(activity);

        mHeader = (SimpleHeader) findViewCall(R.id.ele_common__simple_header);
        mSrlContainer = (SwipeRefreshLayout) findViewCall(R.id.ele_srl_swipe);
        mTvToast = (TextView) findViewCall(R.id.ele_tv_toast);
        mEmptyView = (EmptyView) findViewCall(R.id.ele_fg_course_list_empty);
        mLvSearchResult = (ListView) findViewCall(R.id.ele_lv_search_result_list);
        mLlFloatCondition = (LinearLayout) findViewCall(R.id.ele_ll_float_condition);
        mTvFloatCondition = (TextView) findViewCall(R.id.ele_tv_float_condition);
        mLvLoadMoreUtil = new ListViewLoadMoreUtil(getActivity(), mLvSearchResult, LIMIT);

        // Both header views are inflated with no parent and added to the list only when cached
        // conditions arrive in initLoader.
        conditionHeadView = layoutInflater.inflate(R.layout.ele_common_condition_head, null);
        mGvfsvCondition = (GrideViewForScrollView) conditionHeadView.findViewById(R.id.ele_gvfsv_condition);
        mVGetmoreSpace = conditionHeadView.findViewById(R.id.ele_v_getmore_space);
        mTvGetmore = (TextView) conditionHeadView.findViewById(R.id.ele_tv_getmore);
        mVBottom = conditionHeadView.findViewById(R.id.ele_v_bottom);

        sortHeadView = layoutInflater.inflate(R.layout.ele_common_sort_head, null);
        mRgSortHead = (RadioGroup) sortHeadView.findViewById(R.id.ele_rg_common_sort_head);

        mRbSortSynthetical = (RadioButton) sortHeadView.findViewById(R.id.ele_rb_sort_synthetical);
        mRbSortNew = (RadioButton) sortHeadView.findViewById(R.id.ele_rb_sort_new);
        mRbSortHot = (RadioButton) sortHeadView.findViewById(R.id.ele_rb_sort_hot);

        mResultAdapter = new EleCloudCourseSearchListAdapter(activity);
        eleCourseConditionAdapter = new EleCloudCourseConditionAdapter(activity);
    }

    private void initListener() {
        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads from offset 0 without jumping to the results.
                requestSearchRefresh(false);
            }
        });

        mLvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //搜索页面
                UmengAnalyticsUtils.eventPublicList(getActivity());
                // The click position counts header views, so they are subtracted to index the
                // adapter; with both headers added, position 2 is item 0.
                final CloudCourseSearchItem item = mResultAdapter.getItem(position - mLvSearchResult.getHeaderViewsCount());
                if (item != null) {
                    //通过targetID 打开工学云视频课
                    ChannelTargetIdUtil.getInstance().getChannelTargetId("cloudcourse", new ChannelTargetIdUtil.ChannelTargetIdCallback() {
                        @Override
                        public void onSuccess(String targetID) {
                            EleCourseStudyLauncher.goFromCloudCourse(getActivity(), mProjectId, targetID, item.convertPlatformCourse(), 0);
                        }

                        @Override
                        public void onFailed(String tips) {
                            ToastUtil.toast(tips);
                        }
                    });
                }
            }
        });

        mLvSearchResult.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //下拉刷新
                if (firstVisibleItem == 0) {
                    View firstView = view.getChildAt(firstVisibleItem);
                    if (firstView != null) {
                        mSrlContainer.setEnabled(firstView.getY() == 0);
                    }
                    // 浮动筛选条件按钮隐藏
                    mLlFloatCondition.setVisibility(View.GONE);
                } else {
                    //浮动筛选条件按钮显示
                    mSrlContainer.setEnabled(false);
                    mLlFloatCondition.setVisibility(View.VISIBLE);
                }

                //上拉加载
                if (mLvSearchResult.getLastVisiblePosition() == -1 || mSearchConditionItems == null)
                    return;
                // Example: total 25, two headers, one footer; when the last visible position
                // reaches 27, 27 + 1 >= 28, so the footer shows no more data.
                if (mLvSearchResult.getLastVisiblePosition() + 1 >= mDataTotalCount + mLvSearchResult.getFooterViewsCount() + mLvSearchResult.getHeaderViewsCount()) {
                    mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
                } else if (mLvSearchResult.getLastVisiblePosition() >= mLvSearchResult.getAdapter().getCount() - 1
                        && mLvLoadMoreUtil.getLoadState() == ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE) {
                    // Reached only when the last adapter row is visible and the footer is idle;
                    // switching to loading first keeps a second scroll event from starting another
                    // request.
                    mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOADING);
                    requestSearchLoadMore();
                }
            }
        });

        mLvLoadMoreUtil.setBottomClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the footer retries only after a failed load; in other states the tap is
                // ignored.
                if (ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL == mLvLoadMoreUtil.getLoadState()) {
                    mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOADING);
                    requestSearchLoadMore();
                }
            }
        });

        // Checked before the listener is attached, so the initial selection does not trigger a
        // request.
        mRbSortSynthetical.setChecked(true);
        mRgSortHead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //搜索页面排序
                boolean isChange=false;
                if (checkedId == R.id.ele_rb_sort_synthetical) {
                    if (orderby != null) {
                        orderby = null;
                        isChange = true;
                    }
                    UmengAnalyticsUtils.eventPublicsort(getActivity(), getActivity().getString(R.string.ele_analy_sort_recommend));
                } else if (checkedId == R.id.ele_rb_sort_new){
                    if (orderby == null || orderby != ORDERBY_LAST) {
                        orderby = ORDERBY_LAST;
                        isChange = true;
                    }
                    UmengAnalyticsUtils.eventPublicsort(getActivity(), getActivity().getString(R.string.ele_analy_sort_new));

                } else if (checkedId == R.id.ele_rb_sort_hot){
                    if (orderby == null || orderby != ORDERBY_POP) {
                        orderby = ORDERBY_POP;
                        isChange = true;
                    }
                    UmengAnalyticsUtils.eventPublicsort(getActivity(), getActivity().getString(R.string.ele_analy_sort_hot));

                }
                if (isChange) {
                    // Resets the footer so load-more can run again under the new order.
                    mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
                    requestSearchRefresh(false);
                }
            }
        });

        mTvGetmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 筛选条件全部显示
                eleCourseConditionAdapter.setShowAll(true);
                refreshConditionView();
            }
        });

        eleCourseConditionAdapter.setOnSelectChangeListener(new EleCloudCourseConditionAdapter.OnSelectChangeListener() {
            @Override
            public void OnSelectChangeListener(String id) {
                // The stored catalog id follows the user's selection only while one is already
                // held; the filter map is rebuilt from the adapter's selections either way.
                if (!StringUtils.isEmpty(mCatalogId)) {
                    mCatalogId = id;
                }
                filterCondition = getFilterCondition();
                requestSearchRefresh(false);
            }
        });

        mLlFloatCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConditionPopupWindow();
            }
        });

        // In right-to-left layouts the back button sits on the right, otherwise on the left; both
        // close the activity.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
            mHeader.bindRightView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        } else {
            mHeader.bindLeftView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }

    }

    private void refreshView() {
        //是否显示title
        boolean isShowBack = getActivity().getIntent().getBooleanExtra("KEY_ISSHOWBACK", false);
        if (isShowBack) {
            mHeader.setVisibility(View.VISIBLE);
            mHeader.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
            mHeader.setPadding(20, 0, 20, 0);
            mHeader.setCenterText(getString(R.string.ele_learning_type_other));
            mHeader.getCenterView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));
        } else {
            mHeader.setVisibility(View.GONE);
        }

        // The footer starts idle so the first scroll to the bottom can load more.
        mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
        mLvSearchResult.setAdapter(mResultAdapter);
        mGvfsvCondition.setAdapter(eleCourseConditionAdapter);

        // Both flags start false for the freshly built views, so headers are added and network
        // conditions fetched for them.
        isAddHeader = false;
        isConditionLoaded = false;
    }

    private void initLoader() {
        // 筛选条件
        getLoaderManager().initLoader(
                LOAD_ID_COURSE_SEARCHCONDITION,
                null,
                EleLoaderFactory.createCloudCourseSearchConditionLoader(mUserId,
                        new IUpdateListener<List<CloudCourseSearchConditionItem>>() {
                            @Override
                            public void onUpdate(List<CloudCourseSearchConditionItem> courseSearchConditionItems) {
                                try {
                                    // Null or empty deliveries are ignored and leave the current
                                    // filters and headers in place.
                                    if (courseSearchConditionItems != null && !courseSearchConditionItems.isEmpty()) {
                                        isLoadSearchCondition = true;
                                        visibleResultView();
                                        setFilterData(courseSearchConditionItems);
                                        filterCondition = getFilterCondition();
                                        refreshFloatCondition();
                                        if (!isAddHeader) {
                                            // Header order fixes list positions: the condition
                                            // grid is position 0 and the sort bar position 1,
                                            // which searchResultToTop relies on.
                                            mLvSearchResult.addHeaderView(conditionHeadView);
                                            mLvSearchResult.addHeaderView(sortHeadView);
                                            isAddHeader = true;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        }));

        // 筛选列表
        getLoaderManager().initLoader(
                LOAD_ID_COURSE_SEARCHLIST,
                null,
                EleLoaderFactory.createCloudCourseSearchListLoader(mUserId, new IUpdateListener<CloudCourseSearchList>() {
                    @Override
                    public void onUpdate(CloudCourseSearchList cloudCourseSearchList) {
                        try {
                            // Cached results are shown only when they have a positive count. When
                            // a tag channel preselected a filter, the list jumps past the
                            // condition grid.
                            if (cloudCourseSearchList != null && cloudCourseSearchList.getCount() > 0) {
                                visibleResultView();
                                itemsFromDB = cloudCourseSearchList.getItems();
                                showResultList(cloudCourseSearchList);
                                filterCondition = getFilterCondition();
                                refreshFloatCondition();
                                if (!isFromEmpty() && !filterCondition.isEmpty()) {
                                    searchResultToTop();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * The first request keeps the list at its current position.
     */
    private void initRequest() {
        requestSearchRefresh(false);
    }

    /**
     * Builds the floating filter popup. Its grid uses a separate adapter over the same
     * mSearchConditionItems list, so a selection there changes the same select positions the
     * header grid shows; that is why the header adapter is notified. Choosing a filter rebuilds
     * the map, refreshes and closes the popup.
     */
    private void showConditionPopupWindow() {
        View mainView = getView();
        eleConditionPopupWindow = new EleConditionPopupWindow(getActivity(), orderby,
                new EleConditionPopupWindow.OnGridViewAfterCreat() {
                    @Override
                    public void OnGridViewAfterCreat(GridView gridView) {
                        final EleCloudCourseConditionAdapter conditionAdapter = new EleCloudCourseConditionAdapter(getActivity());
                        conditionAdapter.setShowAll(true);
                        conditionAdapter.setDatas(mSearchConditionItems);
                        gridView.setAdapter(conditionAdapter);
                        conditionAdapter.setOnSelectChangeListener(new EleCloudCourseConditionAdapter.OnSelectChangeListener() {
                            @Override
                            public void OnSelectChangeListener(String id) {
                                if (!StringUtils.isEmpty(mCatalogId)) {
                                    mCatalogId=id;
                                }
                                eleCourseConditionAdapter.notifyDataSetChanged();
                                filterCondition = getFilterCondition();
                                requestSearchRefresh(false);
                                eleConditionPopupWindow.dismiss();
                            }
                        });
                    }
                });

        // Order changes from the popup are applied by checking the matching radio button, so the
        // radio group listener updates orderby and refreshes.
        eleConditionPopupWindow.setOnOrderChangeListener(new EleConditionPopupWindow.OnOrderChangeListener() {
            @Override
            public void OnOrderChangeListener(String changeOrderby) {
                if (changeOrderby == null){
                    mRbSortSynthetical.setChecked(true);
                }else if (changeOrderby.equals(ORDERBY_LAST)){
                    mRbSortNew.setChecked(true);
                }else if (changeOrderby.equals(ORDERBY_POP)){
                    mRbSortHot.setChecked(true);
                }
            }
        });
        eleConditionPopupWindow.showAsDropDown(mainView, mainView.getWidth(), -mainView.getHeight());
    }

    /**
     * Fetches filter conditions from the network only while none have arrived yet. Items that come
     * back are stored in mRequestSearchConditionItems for changeTagChannel and are not shown here.
     * An empty reply leaves the flag false so a later call tries again, and errors go to a snack
     * bar.
     */
    private void requestSearchCondition() {
        //筛选条件数据获取
        if (!isConditionLoaded) {
            refreshFloatCondition();
            bindLifecycle(getDataLayer().getCourseService().getCloudCourseSearchCondition(mProjectId))
                    .subscribe(new Action1<CloudCourseSearchCondition>() {
                                   @Override
                                   public void call(CloudCourseSearchCondition courseSearchCondition) {
                                       if (courseSearchCondition != null && courseSearchCondition.getItems() != null && courseSearchCondition.getItems().size() > 0) {
                                           visibleResultView();
                                           mRequestSearchConditionItems = courseSearchCondition.getItems();
                                           isConditionLoaded = true;
                                       } else {
                                           isConditionLoaded = false;
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    showSnackBar(throwable);
                                }
                            });

        }
    }

    /**
     * Pads each condition's catalogs, makes this list the current conditions, preselects the tag
     * channel's catalog only when both recommend and catalog ids are set, and rebinds the header
     * grid.
     */
    private void setFilterData(List<CloudCourseSearchConditionItem> searchConditionItems) {
        if (searchConditionItems != null) {
            addAllCondition(searchConditionItems);
            this.mSearchConditionItems = searchConditionItems;
            if (!isFromEmpty()) {
                setRecommendSelectedPosition(searchConditionItems);
            }
            eleCourseConditionAdapter.setDatas(this.mSearchConditionItems);
            refreshConditionView();
        }
    }

    /**
     * "Get more" and its spacer show only while the adapter hides some rows; with no conditions
     * the bottom divider is hidden too. The header is re-laid out because its grid height may
     * change.
     */
    private void refreshConditionView() {
        if (mSearchConditionItems != null && mSearchConditionItems.size() > 0) {
            mVBottom.setVisibility(View.VISIBLE);
            if (eleCourseConditionAdapter.isHideMore()) {
                mVGetmoreSpace.setVisibility(View.VISIBLE);
                mTvGetmore.setVisibility(View.VISIBLE);
            } else {
                mVGetmoreSpace.setVisibility(View.GONE);
                mTvGetmore.setVisibility(View.GONE);
            }
        } else {
            mVGetmoreSpace.setVisibility(View.GONE);
            mTvGetmore.setVisibility(View.GONE);
            mVBottom.setVisibility(View.GONE);
        }
        eleCourseConditionAdapter.notifyDataSetChanged();
        conditionHeadView.requestLayout();
    }

    /**
     * Edits each catalog list in place: puts a default "all" entry first unless the first entry
     * already has id "-1", then appends blank entries so the grid fills whole rows of 3. Example:
     * 4 catalogs gives size 5 with the default, 5 % 3 = 2, so 1 blank is added, making 6. A null
     * catalog list is skipped.
     */
    private void addAllCondition(List<CloudCourseSearchConditionItem> searchConditionItems) {
        if (searchConditionItems == null) {
            return;
        }
        try {
            for (CloudCourseSearchConditionItem conditionItem : searchConditionItems) {

                List<CatalogsItem> catalogs = conditionItem.getCatalogs();
                if (catalogs == null) {
                    continue;
                }
                int size = catalogs.size();
                if (size > 0) {
                    if (!"-1".equals(catalogs.get(0).getId())) {
                        addDefaultCatalogsItem(conditionItem, catalogs);
                    }

                    size = size + 1;
                    // 每行补充3列
                    int space = size % 3;
                    if (space != 0) {
                        space = 3 - space;
                        for (int i = 0; i < space; i++) {
                            addEmptyCatalogsItem(catalogs);
                        }

                    }

                } else {
                    // An empty catalog list becomes the default entry plus two blanks, one full
                    // row.
                    addDefaultCatalogsItem(conditionItem, catalogs);
                    // 每行补充3列
                    for (int i = 0; i < 2; i++) {
                        addEmptyCatalogsItem(catalogs);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The "all" entry's title joins the localized "all" word and the condition title. Its id "-1"
     * is skipped by getFilterCondition and refreshFloatCondition, and inserting it at index 0
     * makes select position 0 mean no filter.
     */
    private void addDefaultCatalogsItem(CloudCourseSearchConditionItem conditionItem, List<CatalogsItem> catalogs) {
        CatalogsItem catalogsItem = new CatalogsItem();
        catalogsItem.setTitle(getString(R.string.ele_course_filter_all) + conditionItem.getTitle());
        catalogsItem.setId("-1");
        catalogsItem.setCode("");
        catalogs.add(0, catalogsItem);
    }

    /**
     * Blank placeholder used only to fill out a grid row.
     */
    private void addEmptyCatalogsItem(List<CatalogsItem> catalogs) {
        catalogs.add(new CatalogsItem());
    }

    /**
     * Selects the first catalog, across all conditions, whose id equals mCatalogId, then rebuilds
     * the filter map and stops. Any exception is caught and printed, including a null mCatalogId
     * or catalog list, leaving earlier selections as they were.
     */
    private void setRecommendSelectedPosition(List<CloudCourseSearchConditionItem> searchConditionItems) {
        try {
            if (searchConditionItems == null || searchConditionItems.size() == 0)
                return;

            for (CloudCourseSearchConditionItem conditionItem : searchConditionItems) {
                for (int i = 0; i < conditionItem.getCatalogs().size(); i++) {
                    if (mCatalogId.equals(conditionItem.getCatalogs().get(i).getId())) {
                        conditionItem.setSelectPos(i);
                        filterCondition = getFilterCondition();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new map from each condition's code to the id of its selected catalog, skipping
     * conditions with no catalogs and those on the "-1" default. An exception partway returns the
     * entries collected so far.
     */
    private Map<String, String> getFilterCondition() {
        Map<String, String> params = new HashMap<String, String>();
        try {
            for (int i = 0; i < mSearchConditionItems.size(); i++) {
                CloudCourseSearchConditionItem item = mSearchConditionItems.get(i);
                if (item.getCatalogs() == null || item.getCatalogs().size() <= 0) {
                    continue;
                }

                CatalogsItem catalogsItem = item.getCatalogs().get(item.getSelectPos());
                if (!"-1".equals(catalogsItem.getId())) {
                    params.put(item.getCode(), catalogsItem.getId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * Starts over from offset 0 and drops accumulated network rows before asking for the first
     * page, with the spinner shown until the result is drawn or fails.
     */
    public void requestSearchRefresh(boolean isToTop) {
        offest = 0;
        itemsFromWeb.clear();
        mSrlContainer.setRefreshing(true);
        requestSearch(LIMIT, isToTop);
    }

    //category 返回true是 大类,false是分类
    private boolean isRootCondition(String catalogId) {
        boolean isRootCondition = false;
        if (mSearchConditionItems != null) {
            for (CloudCourseSearchConditionItem mSearchConditionItem : mSearchConditionItems) {
                if (catalogId.equals(mSearchConditionItem.getItemId())) {
                    isRootCondition = true;
                    break;
                }
            }
        }
        return isRootCondition;
    }

    /**
     * If no network rows are held, for example when only cached rows are shown, it asks for the
     * first page rather than continuing from the cached count.
     */
    public void requestSearchLoadMore() {
        if (itemsFromWeb.size() == 0) {
            offest = 0;
        }
        requestSearch(LIMIT, false);
    }

    /**
     * Refreshes the summary, then requests one page using the current offset, order and filters.
     * The observer keeps the offset of this call so its reply knows whether it is a first page.
     */
    private void requestSearch(int limit, boolean isToTop) {
        refreshFloatCondition();
        bindLifecycle(getDataLayer().getCourseService().getCloudCourseSearchList(mProjectId, offest, limit, orderby, filterCondition))
                .subscribe(new CourseSearchListObserver(offest, isToTop));
    }

    //浮动筛选条件刷新
    private void refreshFloatCondition() {
        try {

            StringBuilder conditionStr = new StringBuilder();
            if (mSearchConditionItems != null) {
                int size = mSearchConditionItems.size();
                for (int i = 0; i < size; i++) {
                    CloudCourseSearchConditionItem item = mSearchConditionItems.get(i);
                    if (item.getCatalogs() == null || item.getCatalogs().size() <= 0) {
                        continue;
                    }

                    CatalogsItem catalogsItem = item.getCatalogs().get(item.getSelectPos());
                    if (!"-1".equals(catalogsItem.getId())) {
                        if (!TextUtils.isEmpty(conditionStr)) {
                            conditionStr.append(SEPARATOR);
                        }
                        conditionStr.append(catalogsItem.getTitle());
                    }
                }
            }

            if (orderby == null) {
                if (!TextUtils.isEmpty(conditionStr)) {
                    conditionStr.append(SEPARATOR);
                }
                conditionStr.append(getString(R.string.ele_learning_type_synthetical));
            } else if (orderby.equals(ORDERBY_LAST)) {
                if (!TextUtils.isEmpty(conditionStr)) {
                    conditionStr.append(SEPARATOR);
                }
                conditionStr.append(getString(R.string.ele_search_condition_new));
            } else if (orderby.equals(ORDERBY_POP)) {
                if (!TextUtils.isEmpty(conditionStr)) {
                    conditionStr.append(SEPARATOR);
                }
                conditionStr.append(getString(R.string.ele_search_condition_hot));
            }

            mTvFloatCondition.setText(conditionStr.toString());

        } catch (Exception e) {
        }
    }

    /**
     * Hides the toast and empty view and shows the list.
     */
    private void visibleResultView() {
        mTvToast.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLvSearchResult.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the current rows: the empty view appears only when the count is 0 and there are no
     * conditions, since the headers still need the list. Network rows win over cached rows, and
     * the footer goes to no-more-data once every reported row is shown.
     */
    private void showResultList(CloudCourseSearchList courseSearchList) {
        mLvSearchResult.setVisibility(View.VISIBLE);
        mDataTotalCount = courseSearchList != null ? courseSearchList.getCount() : 0;

        if (mDataTotalCount > 0 || !mSearchConditionItems.isEmpty()) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }

        mSearchListItems.clear();

        if (!itemsFromWeb.isEmpty()) {
            mSearchListItems.addAll(itemsFromWeb);
        } else {
            mSearchListItems.addAll(itemsFromDB);
        }

        // Example: 20 network rows with a total of 25 gives offset 20 and an idle footer; with a
        // total of 20 the footer shows no more data.
        offest = mSearchListItems.size();

        if (offest >= mDataTotalCount) {
            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
        } else {
            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
        }

        mResultAdapter.setData(mSearchListItems);
        mResultAdapter.notifyDataSetChanged();
        mLvSearchResult.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            // 界面监听器在绘制View之前就回调了，
            @Override
            public boolean onPreDraw() {
                // Removed on first call so the spinner is stopped once, right before the updated
                // list draws.
                mLvSearchResult.getViewTreeObserver().removeOnPreDrawListener(this);
                mSrlContainer.setRefreshing(false);
                return true;
            }
        });
    }


    /**
     * True when either tag channel id is missing, meaning no catalog is to be preselected.
     */
    private boolean isFromEmpty() {
        return StringUtils.isEmpty(mRecommendId) || StringUtils.isEmpty(mCatalogId);
    }

    private void searchResultToTop() {
        mLvSearchResult.requestFocus();
        // Position 1 is the sort bar, so the condition grid scrolls out of view; the floating bar
        // is shown to stand in for it.
        mLvSearchResult.setSelectionFromTop(1, -1);
        // 浮动筛选条件按钮显示
        mLlFloatCondition.setVisibility(View.VISIBLE);
    }

    /**
     * Handles one search reply. observerOffest is the offset of its own call, which can differ
     * from the field by the time the reply arrives.
     */
    private class CourseSearchListObserver implements Observer<CloudCourseSearchList> {
        private int observerOffest;
        private boolean isToTop;

        public CourseSearchListObserver(int observerOffest, boolean isToTop) {
            this.observerOffest = observerOffest;
            this.isToTop = isToTop;
        }

        @Override
        public void onCompleted() {
            mTvToast.setVisibility(View.GONE);
        }

        @Override
        public void onError(Throwable throwable) {
            // The footer goes to failed so tapping it retries; the network error text is set only
            // when the field offset is 0.
            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
            mSrlContainer.setRefreshing(false);
            if (offest == 0) {
                mTvToast.setText(R.string.ele_net_error);
            }
            showSnackBar(throwable);
        }

        @Override
        public void onNext(CloudCourseSearchList courseSearchList) {
            // Cached rows are dropped once the network replies, so showResultList falls back to
            // nothing rather than stale rows.
            itemsFromDB.clear();
            mSrlContainer.setRefreshing(false);
            if (courseSearchList != null && courseSearchList.getCount() > 0) {
                visibleResultView();

                // A first-page reply replaces the held network rows; later pages are appended
                // after them.
                if (observerOffest == 0) {
                    itemsFromWeb.clear();
                }
                itemsFromWeb.addAll(courseSearchList.getItems());

                showResultList(courseSearchList);
                // Fetches network conditions after the first successful reply until some arrive.
                requestSearchCondition();

                // Jumps to the results only when the caller asked for it and a filter is active.
                if (isToTop && !filterCondition.isEmpty()) {
                    searchResultToTop();
                }
            } else {
                mSrlContainer.setRefreshing(false);
                // An empty reply still goes through showResultList, which sets the total count to
                // 0 or the reply's count and shows the empty view when there are no conditions.
                showResultList(courseSearchList);
            }
            // Called directly so the toast is hidden after every reply.
            onCompleted();
        }
    }
}
