/*
 * Shows a paged, filterable list of training items, with a grid of filter conditions and a row of
 * sort buttons added as header views above the ListView. Each change of filter, sort order or tag
 * channel resets the offset and requests the list again from the train service, and each later
 * page is appended by scrolling. Two loaders deliver cached conditions and a cached list; the
 * cached list is kept in itemsFromDB, while network pages collect in itemsFromWeb and take
 * precedence when showResultList rebuilds the adapter's list. The filter state lives in each
 * condition item's select position: getFilterCondition turns it into the map sent with each
 * request, and refreshFloatCondition turns it into the floating summary text.
 */
package com.nd.hy.android.elearning.view.train;

import android.app.Activity;
import android.content.Intent;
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
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.CatalogsItem;
import com.nd.hy.android.elearning.data.model.TrainSearchCondition;
import com.nd.hy.android.elearning.data.model.TrainSearchConditionItem;
import com.nd.hy.android.elearning.data.model.TrainSearchItem;
import com.nd.hy.android.elearning.data.model.TrainSearchList;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.ListViewLoadMoreUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.recommend.presenter.TagChannelData;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.elearning.widget.GrideViewForScrollView;
import com.nd.hy.android.elearning.widget.PopWindow.EleConditionPopupWindow;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.functions.Action1;

public class TrainSearchFragment  extends BaseStudyTabFragment {

    public static final String TAG = TrainSearchFragment.class.getSimpleName();

    /**
     * Values sent as orderby with the list request; a null orderby stands for the combined default
     * order.
     */
    public static final String ORDERBY_LAST = "last";
    public static final String ORDERBY_POP = "pop";
    /**
     * Placed between the selected filter titles and the sort label in the floating condition text.
     */
    private static final String SEPARATOR = " • ";
    /**
     * Page size: each list request asks for up to this many items, and the load-more helper is
     * built with the same value.
     */
    private static final int LIMIT = 10;

    /**
     * Generated once per class, so the condition loader and the list loader get distinct ids.
     */
    private static final int LOAD_ID_TRAIN_SEARCHCONDITION = genLoaderId();
    private static final int LOAD_ID_TRAIN_SEARCHLIST = genLoaderId();

    @Restore("project_id")
    private String mProjectId;

    @Restore("user_id")
    private String mUserId;
    /**
     * The list handed to mResultAdapter; showResultList clears and refills it in place, so the
     * adapter keeps the same list instance.
     */
    private List<TrainSearchItem> mSearchListItems;
    /**
     * Condition groups currently shown in the header grid and the popup; the select position of
     * each item is the filter state. setFilterData replaces this list.
     */
    private List<TrainSearchConditionItem> mSearchConditionItems;
    /**
     * Conditions from the network request; changeTagChannel applies them only while the loader has
     * not delivered any conditions.
     */
    private List<TrainSearchConditionItem> mRequestSearchConditionItems;
    /**
     * Maps a condition code to the selected catalog id and is sent with every list request; a
     * group whose selected entry has id "-1" is left out.
     */
    private Map<String, String> filterCondition;

    private SwipeRefreshLayout mSrlContainer;
    private GrideViewForScrollView mGvfsvCondition;
    private ListView mLvSearchResult;
    private View sortHeadView;
    private View conditionHeadView;
    private TextView mTvGetmore;
    private EmptyView mEmptyView;
    private TextView mTvToast;
    private View mVBottom;

    /**
     * Offset of the next page: requestSearchRefresh sets it to 0, and showResultList sets it to
     * the number of rows now shown.
     */
    private int offest;
    /**
     * Total reported by the last list response; both the scroll listener and showResultList
     * compare it with the rows shown to decide whether more pages exist.
     */
    private int mDataTotalCount;

    private RadioGroup mRgSortHead;
    private RadioButton mRbSortSynthetical;
    private RadioButton mRbSortNew;
    private RadioButton mRbSortHot;
    private View mVGetmoreSpace;
    private EleConditionPopupWindow eleConditionPopupWindow;

    private TrainSearchListAdapter mResultAdapter;
    private EleConditionAdapter eleConditionAdapter;
    private String orderby;
    /**
     * Keeps the two header views from being added twice; refreshView resets it together with the
     * adapters.
     */
    private boolean isAddHeader = false;
    /**
     * Set once the network returns a non-empty condition list, which stops requestSearchCondition
     * from asking again.
     */
    private boolean isConditionLoaded = false;
    /**
     * Set once the condition loader delivers a non-empty list.
     */
    private boolean isLoadSearchCondition = false;

    private ListViewLoadMoreUtil mLvLoadMoreUtil;

    private LinearLayout mLlFloatCondition;
    private TextView mTvFloatCondition;

    @Restore("recommend_catalog_id")
    private String mCatalogId;

    @Restore("recommend_id")
    private String mRecommendId;

    /**
     * Maps to a sort order in changeTagChannel: 0 combined, 1 hot, 2 newest; any other value
     * leaves the order unchanged.
     */
    @Restore("link_sort_type")
    private int mLinkSortType;

    /**
     * 服务端返回的数据
     */
    private List<TrainSearchItem> itemsFromWeb;
    /**
     * 本地缓存的数据
     */
    private List<TrainSearchItem> itemsFromDB;

    /**
     * initData reads these arguments back under the same keys.
     */
    public static TrainSearchFragment newInstance(String userId, String projectId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("project_id", projectId);
        TrainSearchFragment fragment = new TrainSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_train_auth;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the refresh indicator on every pause, whether or not a request is still pending.
        mSrlContainer.setRefreshing(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_train_search;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initData must come first because the view setup, listeners and loader callbacks use the
        // lists and map it creates; the listeners need the views, and the first request is sent
        // only after the loaders are registered.
        initData();
        initView();
        initListener();
        refreshView();
        initLoader();
        initRequest();
    }

    /**
     * Acts only while the fragment is visible: reloads the first page with isToTop set, and
     * scrolls back to the first row when the adapter holds any rows.
     */
    @ReceiveEvents(name = "event_fresh_home")
    private void onTabRefresh(String eventname) {
        if (!isHidden()) {
            requestSearchRefresh(true);
            if (mResultAdapter != null && mResultAdapter.getCount() > 0) {
                mLvSearchResult.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * 清空筛选条件中的选择状态
     */
    private void clearConditionSelectPos() {
        // Resets every group to position 0, which after addAllCondition is the inserted "all"
        // entry, and empties the filter map; the caller ensures mSearchConditionItems is not null.
        for (TrainSearchConditionItem item : mSearchConditionItems) {
            item.setSelectPos(0);
        }
        if (filterCondition != null) {
            filterCondition.clear();
        }
    }

    /**
     * 标签切换时更新筛选条件和排序方式
     */
    public void changeTagChannel(TagChannelData tagChannelData) {
        // Takes the recommend id, catalog id and sort type from the new channel; the rest of the
        // method reapplies them to the filter and sort state before one refresh.
        mRecommendId = tagChannelData.getRecommendId();
        mCatalogId = tagChannelData.getRecommendCatalogId();
        mLinkSortType = tagChannelData.getLinkSortType();

        // When the loader has supplied no conditions, the network conditions are used;
        // setFilterData does nothing when they are still null.
        if (!isLoadSearchCondition){
            setFilterData(mRequestSearchConditionItems);
            filterCondition = getFilterCondition();
            refreshFloatCondition();
        }

        // Selects the new channel's catalog in the grid after clearing the old selection;
        // requestSearchCondition sends a request only if network conditions have not yet arrived.
        if (mSearchConditionItems != null){
            clearConditionSelectPos();
            setRecommendSelectedPosition(mSearchConditionItems);
            eleConditionAdapter.setDatas(mSearchConditionItems);
            eleConditionAdapter.notifyDataSetChanged();
            requestSearchCondition();
        }

        // orderby is updated before setChecked, so when the radio listener runs it sees no change
        // and sends no request of its own; the single refresh below covers both filter and sort.
        switch (mLinkSortType){
            case 0://综合排序
                if (orderby!=null){
                    orderby = null;
                    mRbSortSynthetical.setChecked(true);
                }
                break;
            case 1://热度(热门)
                if (orderby!=ORDERBY_POP){
                    orderby = ORDERBY_POP;
                    mRbSortHot.setChecked(true);
                }
                break;
            case 2://时间(最新)
                if (orderby!=ORDERBY_LAST){
                    orderby = ORDERBY_LAST;
                    mRbSortNew.setChecked(true);
                }
                break;
        }

        // Always reloads from offset 0 and asks to jump to the results if a filter is set.
        requestSearchRefresh(true);
    }

    /**
     * Arguments override the restored ids when present; the collections are created fresh so later
     * code can clear and fill them without null checks.
     */
    private void initData() {
        Bundle argumentBundle = getArguments();
        if (argumentBundle != null) {
            mProjectId = argumentBundle.getString("project_id");
            mUserId = argumentBundle.getString("user_id");
        }
        filterCondition = new HashMap<>();
        mSearchConditionItems = new ArrayList<>();
        mSearchListItems = new ArrayList<>();
        itemsFromDB = new ArrayList<>();
        itemsFromWeb = new ArrayList<>();
    }

    private void initView() {
        Activity activity = getActivity();
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        mSrlContainer = findViewCall(R.id.ele_srl_swipe);
        mTvToast = findViewCall(R.id.ele_tv_toast);
        mEmptyView = findViewCall(R.id.ele_fg_train_search_empty);
        mLvSearchResult = findViewCall(R.id.ele_lv_search_result_list);
        mLlFloatCondition = findViewCall(R.id.ele_ll_float_condition);
        mTvFloatCondition = findViewCall(R.id.ele_tv_float_condition);
        // Load-more helper bound to the result list; its bottom state (idle, loading, failed, no
        // more data) gates every page request.
        mLvLoadMoreUtil = new ListViewLoadMoreUtil(getActivity(), mLvSearchResult, LIMIT);

        // 筛选条件头部
        conditionHeadView = layoutInflater.inflate(R.layout.ele_common_condition_head, null);
        mGvfsvCondition = (GrideViewForScrollView) conditionHeadView.findViewById(R.id.ele_gvfsv_condition);
        mVGetmoreSpace = conditionHeadView.findViewById(R.id.ele_v_getmore_space);
        mTvGetmore = (TextView) conditionHeadView.findViewById(R.id.ele_tv_getmore);
        mVBottom = conditionHeadView.findViewById(R.id.ele_v_bottom);

        // 最新/最热 头部
        sortHeadView = layoutInflater.inflate(R.layout.ele_common_sort_head, null);
        mRgSortHead = (RadioGroup) sortHeadView.findViewById(R.id.ele_rg_common_sort_head);
        mRbSortSynthetical = (RadioButton) sortHeadView.findViewById(R.id.ele_rb_sort_synthetical);
        mRbSortNew = (RadioButton) sortHeadView.findViewById(R.id.ele_rb_sort_new);
        mRbSortHot = (RadioButton) sortHeadView.findViewById(R.id.ele_rb_sort_hot);

        // Created here but attached to the list and the grid only in refreshView.
        mResultAdapter = new TrainSearchListAdapter(activity);
        eleConditionAdapter = new EleConditionAdapter(activity);
    }

    private void initListener() {
        // Pull-to-refresh reloads the first page without jumping to the results.
        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestSearchRefresh(false);
            }
        });
        mLvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                UmengAnalyticsUtils.eventTrainList(getActivity());
                // List positions include the header views, so the header count is subtracted: with
                // two headers, a click at position 2 opens adapter item 0.
                TrainSearchItem item = mResultAdapter.getItem(position - mLvSearchResult.getHeaderViewsCount());
                if (item != null) {
                    Intent intent = new Intent(getActivity(),EleTrainIntroActivity.class);
                    intent.putExtra("train_id",item.getItemId());
                    intent.putExtra("train_name",item.getTitle());
                    getActivity().startActivity(intent);
                }
            }
        });
        mLvSearchResult.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row sits exactly at the top;
                // once the first row scrolls away, refresh is disabled and the floating condition
                // bar appears.
                if (firstVisibleItem == 0) {
                    View firstView = view.getChildAt(firstVisibleItem);
                    if (firstView != null) {
                        mSrlContainer.setEnabled(firstView.getY() == 0);
                    }
                    mLlFloatCondition.setVisibility(View.GONE);
                }else {
                    mSrlContainer.setEnabled(false);
                    mLlFloatCondition.setVisibility(View.VISIBLE);
                }

                // -1 means no rows are laid out yet, so there is nothing to compare.
                if (mLvSearchResult.getLastVisiblePosition() == -1) {
                    return;
                }

                if (mSearchConditionItems == null) {
                    return;
                }
                //没有更多数据
                if (mLvSearchResult.getLastVisiblePosition() + 1 >= mDataTotalCount
                        + mLvSearchResult.getFooterViewsCount()
                        + mLvSearchResult.getHeaderViewsCount()) {
                    // Reached when every loaded row plus headers and footers is visible: with a
                    // total of 10, two headers and one footer, a last visible position of 12 gives
                    // 13, which meets 10 + 1 + 2.
                    mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);

                }//需要加载更多数据
                else if (mLvSearchResult.getLastVisiblePosition() >= mLvSearchResult.getAdapter().getCount() - 1
                        && mLvLoadMoreUtil.getLoadState() == ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE) {
                    // Reached only at the last adapter row while the helper is idle; switching to
                    // LOADING first keeps further scroll events from sending duplicate requests.
                    mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOADING);
                    requestSearchLoadMore();
                }
            }
        });
        mLvLoadMoreUtil.setBottomClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the footer retries only after a failed page; in any other state the tap
                // is ignored.
                if (ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL == mLvLoadMoreUtil.getLoadState()) {
                    mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOADING);
                    requestSearchLoadMore();
                }
            }
        });

        // Checked before the listener is attached, so the initial selection sends no request.
        mRbSortSynthetical.setChecked(true);
        mRgSortHead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An analytics event is recorded for every check, but a request follows only when
                // orderby actually changes; orderby is only ever assigned null or one of the two
                // constants, so comparing by reference tells them apart.
                boolean isChange = false;
                if (checkedId == R.id.ele_rb_sort_synthetical) {
                    if (TrainSearchFragment.this.orderby != null) {
                        TrainSearchFragment.this.orderby = null;
                        isChange = true;
                    }
                    UmengAnalyticsUtils.eventTrainSort(getActivity());
                } else if (checkedId == R.id.ele_rb_sort_new) {
                    if (TrainSearchFragment.this.orderby != ORDERBY_LAST) {
                        TrainSearchFragment.this.orderby = ORDERBY_LAST;
                        isChange = true;
                    }
                    UmengAnalyticsUtils.eventTrainSort(getActivity());
                } else if (checkedId == R.id.ele_rb_sort_hot) {
                    if (TrainSearchFragment.this.orderby != ORDERBY_POP) {
                        TrainSearchFragment.this.orderby = ORDERBY_POP;
                        isChange = true;
                    }
                    UmengAnalyticsUtils.eventTrainSort(getActivity());
                }

                if (isChange) {
                    // Returns the footer to idle so a NO_MORE or FAIL state left by the old order
                    // does not block paging under the new one.
                    mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
                    requestSearchRefresh(false);
                }
            }
        });
        mTvGetmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows every catalog entry, then refreshConditionView hides the "more" row once
                // the adapter no longer reports hidden entries.
                eleConditionAdapter.setShowAll(true);
                refreshConditionView();
            }
        });
        eleConditionAdapter.setOnSelectChangeListener(new EleConditionAdapter.OnSelectChangeListener() {
            @Override
            public void OnSelectChangeListener(String id) {
                // The chosen id replaces mCatalogId only when it already holds a value, so a
                // channel-driven selection follows the user's choice while an empty id stays
                // empty.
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
    }

    /**
     * Attaches both adapters and clears the header and condition flags, so headers are added and
     * network conditions fetched again afterwards.
     */
    private void refreshView() {
        mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
        mLvSearchResult.setAdapter(mResultAdapter);
        mGvfsvCondition.setAdapter(eleConditionAdapter);
        isAddHeader = false;
        isConditionLoaded = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Registers both loaders; their callbacks ignore null or empty data, so an empty cache never
     * hides a list already shown.
     */
    private void initLoader() {
        //筛选条件
        getLoaderManager().initLoader(LOAD_ID_TRAIN_SEARCHCONDITION, null, EleLoaderFactory.createTrainSearchConditionLoader(mUserId, new IUpdateListener<List<TrainSearchConditionItem>>() {
            @Override
            public void onUpdate(List<TrainSearchConditionItem> searchConditionItems) {
                try {
                    // Adopts the cached conditions, rebuilds the filter map and summary, and adds
                    // the condition and sort headers once, in that order above the results.
                    if (searchConditionItems != null && !searchConditionItems.isEmpty()) {
                        visibleResultView();
                        isLoadSearchCondition = true;
                        setFilterData(searchConditionItems);
                        filterCondition = getFilterCondition();
                        refreshFloatCondition();
                        if (!isAddHeader) {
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

        //搜索列表
        getLoaderManager().initLoader(LOAD_ID_TRAIN_SEARCHLIST, null, EleLoaderFactory.createTrainSearchListLoader(BaseEleDataManager.getUserId(), new IUpdateListener<TrainSearchList>() {
            @Override
            public void onUpdate(TrainSearchList trainSearchList) {
                try {
                    // Keeps the cached page as itemsFromDB; showResultList shows it only while no
                    // network page is held in itemsFromWeb.
                    if (trainSearchList != null && trainSearchList.getCount() > 0) {
                        visibleResultView();
                        itemsFromDB = trainSearchList.getItems();
                        showResultList(trainSearchList);
                        filterCondition = getFilterCondition();
                        refreshFloatCondition();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }));
    }

    /**
     * The first load asks for the first page without jumping to the results.
     */
    private void initRequest() {
        requestSearchRefresh(false);
    }

    /**
     * The popup's grid gets its own adapter over the same mSearchConditionItems list, so a choice
     * there changes the same select positions; notifying eleConditionAdapter then updates the
     * header grid as well.
     */
    private void showConditionPopupWindow() {
        View mainView = getView();

        eleConditionPopupWindow = new EleConditionPopupWindow(getActivity(),orderby,new EleConditionPopupWindow.OnGridViewAfterCreat(){
            @Override
            public void OnGridViewAfterCreat(GridView gridView) {
                EleConditionAdapter conditionAdapter = new EleConditionAdapter(getActivity());
                conditionAdapter.setShowAll(true);
                conditionAdapter.setDatas(mSearchConditionItems);
                gridView.setAdapter(conditionAdapter);
                conditionAdapter.setOnSelectChangeListener(new EleConditionAdapter.OnSelectChangeListener() {
                    @Override
                    public void OnSelectChangeListener(String id) {
                        if (!StringUtils.isEmpty(mCatalogId)) {
                            mCatalogId = id;
                        }
                        eleConditionAdapter.notifyDataSetChanged();
                        filterCondition = getFilterCondition();
                        requestSearchRefresh(false);
                        eleConditionPopupWindow.dismiss();//隐藏popupWindow
                    }
                });
            }
        });

        // A sort change in the popup is passed on by checking the matching radio button, whose
        // listener updates orderby and sends the request.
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
        // Anchored to the fragment's root view, offset by its width and up by its height.
        eleConditionPopupWindow.showAsDropDown(mainView, mainView.getWidth(), -mainView.getHeight());
    }

    /**
     * Stores the conditions only; they are applied later by changeTagChannel. An error shows its
     * message in a snackbar and leaves isConditionLoaded false, so the next call tries again.
     */
    private void requestSearchCondition() {
        if (!isConditionLoaded) {
            refreshFloatCondition();
            bindLifecycle(getDataLayer().getTrainService().getTrainSearchCondition(mProjectId)).subscribe(new Action1<TrainSearchCondition>() {
                @Override
                public void call(TrainSearchCondition courseSearchCondition) {
                    if (courseSearchCondition != null && courseSearchCondition.getItems() != null && courseSearchCondition.getItems().size() > 0) {
                        visibleResultView();
                        mRequestSearchConditionItems  = courseSearchCondition.getItems();
                        isConditionLoaded = true;
                    } else {
                        isConditionLoaded = false;
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    showSnackBar(throwable.getMessage());
                }
            });
        }
    }


    /**
     * addAllCondition changes the given list in place before it becomes mSearchConditionItems; the
     * channel's catalog is selected only when both the recommend id and the catalog id are set.
     */
    private void setFilterData(List<TrainSearchConditionItem> searchConditionItems) {
        if (searchConditionItems != null) {
            addAllCondition(searchConditionItems);
            mSearchConditionItems = searchConditionItems;
            if (!isFromEmpty()){
                setRecommendSelectedPosition(searchConditionItems);
            }
            eleConditionAdapter.setDatas(mSearchConditionItems);
            refreshConditionView();
        }
    }

    /**
     * The "more" row and its spacer follow the adapter's hide-more flag, and all three views are
     * hidden when there are no conditions; requestLayout lets the header resize to the grid's new
     * height.
     */
    private void refreshConditionView() {
        if (mSearchConditionItems != null && mSearchConditionItems.size() > 0) {
            mVBottom.setVisibility(View.VISIBLE);
            if (eleConditionAdapter.isHideMore()) {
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
        eleConditionAdapter.notifyDataSetChanged();
        conditionHeadView.requestLayout();
    }

    /**
     * 确保每一栏都有"全部xx"以及余空位补齐一排
     */
    private void addAllCondition(List<TrainSearchConditionItem> searchConditionItems) {
        if (searchConditionItems != null) {
            try {
                for (TrainSearchConditionItem conditionItem : searchConditionItems) {
                    List<CatalogsItem> catalogs = conditionItem.getCatalogs();
                    if (catalogs != null) {
                        int size = catalogs.size();
                        if (size > 0) {
                            String id = catalogs.get(0).getId();
                            if (!"-1".equals(id)) {
                                addDefaultCatalogsItem(conditionItem, catalogs);
                            }
                            size ++;
                            int extraCount = size % 3;
                            if (extraCount != 0) {
                                extraCount = 3 - extraCount;
                                for (int i = 0; i < extraCount; i++) {
                                    addEmptyCatalogsItem(catalogs);
                                }
                            }
                        } else {
                            addDefaultCatalogsItem(conditionItem, catalogs);
                            for (int i = 0; i < 2; i++) {
                                addEmptyCatalogsItem(catalogs);
                            }

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserted at index 0 so that select position 0 means "all"; the id "-1" makes
     * getFilterCondition and refreshFloatCondition skip this entry.
     */
    private void addDefaultCatalogsItem(TrainSearchConditionItem conditionItem, List<CatalogsItem> catalogs) {
        CatalogsItem catalogsItem = new CatalogsItem();
        catalogsItem.setTitle(getString(R.string.ele_course_filter_all) + conditionItem.getTitle());
        catalogsItem.setId("-1");
        catalogsItem.setCode("");
        catalogs.add(0, catalogsItem);
    }

    /**
     * A blank item used only to fill out the last row of three.
     */
    private void addEmptyCatalogsItem(List<CatalogsItem> catalogs) {
        catalogs.add(new CatalogsItem());
    }

    /**
     * 把推荐中的标签转化为筛选条件中所选择的标签
     */
    private void setRecommendSelectedPosition(List<TrainSearchConditionItem> searchConditionItems) {
        try {
            if (searchConditionItems == null || searchConditionItems.size() == 0) {
                return;
            }
            for (TrainSearchConditionItem conditionItem : searchConditionItems) {
                for (int i = 0; i< conditionItem.getCatalogs().size();i++) {
                    CatalogsItem catalogsItem = conditionItem.getCatalogs().get(i);
                    if (mCatalogId.equals(catalogsItem.getId())) {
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
     * Builds a new map of group code to selected catalog id, e.g. groups with codes "a" and "b"
     * where "a" has "all" selected and "b" has id "7" give {b=7}. Any exception is printed and the
     * entries gathered so far are returned.
     */
    private Map<String, String> getFilterCondition() {
        Map<String, String> params = new HashMap<>();
        try {
            int size = mSearchConditionItems.size();
            for (int i = 0; i < size; i++) {
                TrainSearchConditionItem item = mSearchConditionItems.get(i);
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
     * Starts over from offset 0 and drops the network pages held so far; the observer will replace
     * the list with the first page.
     */
    public void requestSearchRefresh(boolean isToTop) {
        offest = 0;
        itemsFromWeb.clear();
        mSrlContainer.setRefreshing(true);
        requestSearch(LIMIT, isToTop);
    }

    private boolean isRootCondition(String catalogId) {
        boolean isRootCondition = false;
        if (mSearchConditionItems != null) {
            for (TrainSearchConditionItem trainSearchConditionItem : mSearchConditionItems) {
                if (catalogId.equals(trainSearchConditionItem.getItemId())) {
                    isRootCondition = true;
                    break;
                }
            }
        }
        return isRootCondition;
    }

    /**
     * Continues from the offset left by showResultList, unless no network page is held yet, in
     * which case rows from the cache don't count and paging starts at 0.
     */
    public void requestSearchLoadMore() {
        if (itemsFromWeb.size() == 0) {
            offest = 0;
        }
        requestSearch(LIMIT, false);
    }

    /**
     * The observer receives the offset at the time of the request, so its result can tell a first
     * page (replace the rows) from a later one (append them).
     */
    private void requestSearch(int count, boolean isToTop) {
        refreshFloatCondition();
        bindLifecycle(getDataLayer().getTrainService().getTrainSearchList(
                mProjectId,
                offest,
                count,
                orderby,
                filterCondition
        )).subscribe(new TrainSearchListObserver(offest, isToTop));
    }


    /**
     * Joins the selected non-"all" titles with SEPARATOR and adds the sort label, e.g. two chosen
     * catalogs under the newest order give "A • B • " followed by the newest label; any exception
     * leaves the text unchanged.
     */
    private void refreshFloatCondition() {
        try {
            String conditionStr = "";
            if (mSearchConditionItems != null){
                int size = mSearchConditionItems.size();
                for (int i = 0; i < size; i++) {
                    TrainSearchConditionItem item = mSearchConditionItems.get(i);
                    if (item.getCatalogs() == null || item.getCatalogs().size() <= 0) {
                        continue;
                    }
                    CatalogsItem catalogsItem = item.getCatalogs().get(item.getSelectPos());
                    if (!"-1".equals(catalogsItem.getId())) {
                        if (!TextUtils.isEmpty(conditionStr)) {
                            conditionStr += SEPARATOR;
                        }
                        conditionStr += catalogsItem.getTitle();
                    }
                }
            }
            if (orderby == null) {
                if (!TextUtils.isEmpty(conditionStr)) {
                    conditionStr += SEPARATOR;
                }
                conditionStr += getString(R.string.ele_learning_type_synthetical);
            } else if (orderby.equals(TrainSearchFragment.ORDERBY_LAST)) {
                if (!TextUtils.isEmpty(conditionStr)) {
                    conditionStr += SEPARATOR;
                }
                conditionStr += getString(R.string.ele_search_condition_new);
            } else if (orderby.equals(TrainSearchFragment.ORDERBY_POP)) {
                if (!TextUtils.isEmpty(conditionStr)) {
                    conditionStr += SEPARATOR;
                }
                conditionStr += getString(R.string.ele_search_condition_hot);
            }
            mTvFloatCondition.setText(conditionStr);
        } catch (Exception e) {

        }
    }

    private void visibleResultView() {
        mTvToast.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLvSearchResult.setVisibility(View.VISIBLE);
    }

    /**
     * The empty view appears only when the total is zero and there are no conditions either; with
     * conditions present the headers stay visible above an empty list.
     */
    private void showResultList(TrainSearchList trainSearchList) {
        mLvSearchResult.setVisibility(View.VISIBLE);
        this.mDataTotalCount = trainSearchList != null ? trainSearchList.getCount() : 0;
        if (mDataTotalCount <= 0 && mSearchConditionItems.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        }else {
            mEmptyView.setVisibility(View.GONE);
        }
        mSearchListItems.clear();

        //有服务端返回的数据时优先显示
        if (!itemsFromWeb.isEmpty()) {
            mSearchListItems.addAll(itemsFromWeb);
        } else {
            //否则显示本地缓存
            mSearchListItems.addAll(itemsFromDB);
        }
        // The next page starts after the rows now shown; e.g. 10 rows shown of a total of 25
        // leaves the footer idle, while 25 of 25 marks no more data.
        offest = mSearchListItems.size();
        //根据已加载数量判断是否全部加载完
        if (offest >= mDataTotalCount) {
            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
        } else {
            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
        }

        mResultAdapter.setData(mSearchListItems);
        mResultAdapter.notifyDataSetChanged();

        /**
         * 预绘制完成后调用,关闭刷新动画
         */
        mLvSearchResult.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mLvSearchResult.getViewTreeObserver().removeOnPreDrawListener(this);
                mSrlContainer.setRefreshing(false);
                return true;
            }
        });
    }

    /**
     * True unless both a recommend id and a catalog id are set, i.e. unless the fragment was
     * opened for a specific channel.
     */
    private boolean isFromEmpty() {
        return StringUtils.isEmpty(mRecommendId) || StringUtils.isEmpty(mCatalogId);
    }

    /**
     * Position 1 is the sort header, the second header, so the condition grid scrolls out of view
     * and the floating bar shows the filter summary instead.
     */
    private void searchResultToTop() {
        mLvSearchResult.requestFocus();
        mLvSearchResult.setSelectionFromTop(1, -1);
        mLlFloatCondition.setVisibility(View.VISIBLE);
    }

    /**
     * Handles one list response for the offset it was created with.
     */
    private class TrainSearchListObserver implements Observer<TrainSearchList> {
        private int observerOffest;
        private boolean isToTop;

        public TrainSearchListObserver(int observerOffest, boolean isToTop) {
            this.observerOffest = observerOffest;
            this.isToTop = isToTop;
        }

        @Override
        public void onCompleted() {
            mTvToast.setVisibility(View.GONE);
        }

        @Override
        public void onError(Throwable throwable) {
            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
            mSrlContainer.setRefreshing(false);
            // Sets the error text only while the fragment's offset is 0, that is, when no page is
            // shown.
            if (offest == 0) {
                mTvToast.setText(R.string.ele_net_error);
            }
            showSnackBar(throwable);
        }

        @Override
        public void onNext(TrainSearchList trainSearchList) {
            // Discards the cached rows so that from now on showResultList draws only from network
            // pages.
            itemsFromDB.clear();
            mSrlContainer.setRefreshing(false);
            if (trainSearchList != null && trainSearchList.getCount() > 0) {
                visibleResultView();
                // A response for offset 0 replaces any network rows held; later pages are
                // appended.
                if (observerOffest == 0) {
                    itemsFromWeb.clear();
                }
                itemsFromWeb.addAll(trainSearchList.getItems());
                showResultList(trainSearchList);
                requestSearchCondition();
                // Jumps to the results only for requests that ask for it and only when some filter
                // is set.
                if (isToTop && !filterCondition.isEmpty()) {
                    searchResultToTop();
                }
            } else {
                mSrlContainer.setRefreshing(false);
                // An empty response still goes through showResultList, which sets the total to 0
                // and marks the footer as having no more data.
                showResultList(trainSearchList);
            }
            // Called directly after each page, which hides the toast text.
            onCompleted();
        }
    }
}
