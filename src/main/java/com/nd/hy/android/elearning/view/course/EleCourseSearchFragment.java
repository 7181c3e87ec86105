/*
 * Shows a paged, filterable course list with a grid of catalog filters and a sort bar, both added
 * as list header views. afterCreate builds state, views, listeners and two loaders, then requests
 * the first page. Loader results become itemsFromDB, and network pages collected by
 * CourseSearchListObserver become itemsFromWeb. showResultList merges them into the adapter and
 * sets the paging offset. Filter choices live as selectPos on each CourseSearchConditionItem;
 * getFilterCondition turns them into request parameters and refreshFloatCondition into the
 * floating summary text. Scrolling, pull-to-refresh, the sort buttons, the filter grid, the popup
 * and changeTagChannel all end in requestSearchRefresh or requestSearchLoadMore.
 */
package com.nd.hy.android.elearning.view.course;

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
import com.nd.hy.android.elearning.data.model.CourseSearchCondition;
import com.nd.hy.android.elearning.data.model.CourseSearchConditionItem;
import com.nd.hy.android.elearning.data.model.CourseSearchItem;
import com.nd.hy.android.elearning.data.model.CourseSearchList;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ListViewLoadMoreUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.common.EmptyView;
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

/**
 * 课程搜索主页面
 */
public class EleCourseSearchFragment extends BaseStudyTabFragment {

    public static final String TAG = EleCourseSearchFragment.class.getSimpleName();

    /**
     * Views inside the inflated condition header, which is attached to the list with addHeaderView
     * rather than to the fragment layout.
     */
    private GrideViewForScrollView mGvfsvCondition;
    private View mVGetmoreSpace;
    private TextView mTvGetmore;
    private View mVBottom;

    /**
     * Checking any of these buttons fires the group listener set in initListener, which updates
     * orderby and refreshes only when the order really changes.
     */
    private RadioGroup mRgSortHead;
    private RadioButton mRbSortSynthetical;
    private RadioButton mRbSortNew;
    private RadioButton mRbSortHot;


    /**
     * Inflated without a parent in initView and added to the list once, condition header first and
     * sort header second, so the list has either zero or two header views.
     */
    private View conditionHeadView;
    private View sortHeadView;

    private SwipeRefreshLayout mSrlContainer;
    /**
     * Summary bar shown while the list is scrolled past its first row; tapping it opens the
     * condition popup.
     */
    private LinearLayout mLlFloatCondition;
    private TextView mTvFloatCondition;
    private TextView mTvToast;
    private EmptyView mEmptyView;
    private ListView mLvSearchResult;

    private EleConditionPopupWindow eleConditionPopupWindow;
    private EleCourseSearchListAdapter mResultAdapter;
    private EleCourseConditionAdapter eleCourseConditionAdapter;

    private ListViewLoadMoreUtil mLvLoadMoreUtil;

    private SimpleHeader mHeader;

    /**
     * Condition items fetched from the network by requestSearchCondition; changeTagChannel applies
     * them only when the loader has not yet delivered conditions.
     */
    private List<CourseSearchConditionItem> mRequestSearchConditionItems;
    /**
     * Active conditions whose selectPos values drive filterCondition, the float text and both grid
     * adapters; setFilterData replaces the whole list.
     */
    @Restore
    private List<CourseSearchConditionItem> mSearchConditionItems;
    /**
     * The list handed to the result adapter; showResultList rebuilds it from itemsFromWeb, or from
     * itemsFromDB when no network page is held.
     */
    @Restore
    private List<CourseSearchItem> mSearchListItems;
    /**
     * Items delivered by the list loader; every network onNext clears them so network pages take
     * precedence.
     */
    @Restore
    private List<CourseSearchItem> itemsFromDB;
    /**
     * Network pages accumulated across load-more calls; cleared on each refresh and on each
     * first-page response.
     */
    @Restore
    private List<CourseSearchItem> itemsFromWeb;

    /**
     * Maps a condition code to its selected catalog id; entries whose selection is the "-1"
     * all-item are left out, and the map is sent with every search request.
     */
    @Restore
    private Map<String, String> filterCondition;
    @Restore("user_id")
    private String mUserId;
    @Restore("project_id")
    private String mProjectId;
    @Restore
    private String mCatalogId;
    @Restore
    private String mRecommendId;
    /**
     * 0 selects the default order (orderby null), 1 the popular order and 2 the latest order; any
     * other value leaves the current order unchanged.
     */
    @Restore
    private int mLinkSortType;
    /**
     * Total reported by the latest result, compared against the list's positions to decide when no
     * more pages exist.
     */
    @Restore
    private int mDataTotalCount;
    /**
     * Offset sent with the next request: reset to 0 by a refresh and set to the number of
     * displayed items after each result.
     */
    @Restore
    private int offest = 0;
    /**
     * Page size for every request, also given to ListViewLoadMoreUtil.
     */
    private static final int LIMIT = 10;

    /**
     * orderby holds null for the default order or one of these two constants.
     */
    public static final String ORDERBY_LAST = "last";
    public static final String ORDERBY_POP = "pop";
    @Restore
    private String orderby = null;

    /**
     * Loader ids are generated once per class, keeping the two loaders apart in the LoaderManager.
     */
    private static final int LOAD_ID_COURSE_SEARCHCONDITION = genLoaderId();
    private static final int LOAD_ID_COURSE_SEARCHLIST = genLoaderId();

    /**
     * Guards against adding the header views twice; refreshView resets it whenever the view is
     * rebuilt.
     */
    @Restore
    private boolean isAddHeader = false;
    /**
     * Once true, requestSearchCondition stops calling the network.
     */
    @Restore
    private boolean isConditionLoaded = false;
    /**
     * Set when the condition loader delivers a non-empty list; changeTagChannel then skips the
     * network-fetched conditions.
     */
    private boolean isLoadSearchCondition = false;

    /**
     * Joins the selected condition titles and the sort label in the floating summary.
     */
    private static final String SEPARATOR = " • ";

    public static EleCourseSearchFragment newInstance(String userId, String projectId, boolean isShowBack) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("project_id", projectId);
        args.putBoolean("KEY_ISSHOWBACK", isShowBack);
        EleCourseSearchFragment fragment = new EleCourseSearchFragment();
        fragment.setArguments(args);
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

    /**
     * Stops the pull-to-refresh spinner; a request still in flight clears it again when its result
     * or error arrives.
     */
    @Override
    public void onPause() {
        super.onPause();
        mSrlContainer.setRefreshing(false);
    }

    /**
     * The order matters: views must exist before listeners are attached, adapters are set in
     * refreshView before the loaders can deliver, and initRequest issues the first network page
     * last.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();
        initListener();
        refreshView();
        initLoader();
        initRequest();
    }

    /**
     * Index 0 is the "-1" all-item that addAllCondition places first, so every condition goes back
     * to "all"; callers check mSearchConditionItems for null first.
     */
    private void clearConditionSelectPos() {
        for (CourseSearchConditionItem item : mSearchConditionItems) {
            item.setSelectPos(0);
        }
        if (filterCondition != null) {
            filterCondition.clear();
        }
    }

    /**
     * Applies a recommended tag: stores its ids and sort type, reselects the matching catalog,
     * syncs the sort buttons, and ends in one refresh that jumps to the results.
     */
    public void changeTagChannel(TagChannelData tagChannelData) {
        mRecommendId = tagChannelData.getRecommendId();
        mCatalogId = tagChannelData.getRecommendCatalogId();
        mLinkSortType = tagChannelData.getLinkSortType();

        //设置条件数据源
        if (!isLoadSearchCondition) {
            // setFilterData ignores a null list, so nothing changes here if the network conditions
            // have not arrived yet.
            setFilterData(mRequestSearchConditionItems);
            filterCondition = getFilterCondition();//获取筛选项值
            refreshFloatCondition();
        }
        if (mSearchConditionItems != null) {
            // Every selection is reset to "all" first, so only the catalog matching mCatalogId
            // ends up selected; requestSearchCondition does nothing once conditions are loaded.
            clearConditionSelectPos();
            setRecommendSelectedPosition(mSearchConditionItems);
            eleCourseConditionAdapter.setDatas(mSearchConditionItems);
            eleCourseConditionAdapter.notifyDataSetChanged();
            requestSearchCondition();
        }

        //根据推荐的排序类型切换排序
        switch (mLinkSortType) {
            // orderby is set before the button is checked, so the group listener sees no change
            // and does not refresh. For example, type 1 sets ORDERBY_POP and then checks the hot
            // button; the listener only logs analytics, leaving a single refresh below.
            case 0:
                if (orderby != null) {
                    orderby = null;
                    mRbSortSynthetical.setChecked(true);
                }
                break;
            case 1:
                if (orderby != ORDERBY_POP) {
                    orderby = ORDERBY_POP;
                    mRbSortHot.setChecked(true);
                }
                break;
            case 2:
                if (orderby != ORDERBY_LAST) {
                    orderby = ORDERBY_LAST;
                    mRbSortNew.setChecked(true);
                }
                break;
            default:
                break;
        }
        requestSearchRefresh(true);
    }

    /**
     * Runs on the "event_fresh_home" bus event only while this fragment is visible; the list
     * scrolls to the top only when it has items.
     */
    @ReceiveEvents(name = "event_fresh_home")
    private void onTabRefresh(String eventname) {
        if (!isHidden()) {
            if (mResultAdapter != null && mResultAdapter.getCount() > 0) {
                mLvSearchResult.smoothScrollToPosition(0);
            }
            requestSearchRefresh(true);
        }
    }

    /**
     * Creates empty containers so later code can call clear, size and addAll without null checks;
     * the ids come from the arguments built by newInstance.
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

    /**
     * Header layouts are inflated with a null parent because addHeaderView attaches them to the
     * list later.
     */
    private void initView() {
        final Activity activity = getActivity();

        LayoutInflater layoutInflater = LayoutInflater.from(activity);

        mHeader = (SimpleHeader) findViewCall(R.id.ele_common__simple_header);

        mSrlContainer = findViewCall(R.id.ele_srl_swipe);
        mTvToast = findViewCall(R.id.ele_tv_toast);
        mEmptyView = findViewCall(R.id.ele_fg_course_list_empty);
        mLvSearchResult = findViewCall(R.id.ele_lv_search_result_list);
        mLlFloatCondition = findViewCall(R.id.ele_ll_float_condition);
        mTvFloatCondition = findViewCall(R.id.ele_tv_float_condition);
        mLvLoadMoreUtil = new ListViewLoadMoreUtil(getActivity(), mLvSearchResult, LIMIT);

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

        mResultAdapter = new EleCourseSearchListAdapter(activity);
        eleCourseConditionAdapter = new EleCourseConditionAdapter(activity);
    }

    private void initListener() {
        // Pull-to-refresh reloads from offset 0 without jumping past the headers.
        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestSearchRefresh(false);
            }
        });
        mLvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                UmengAnalyticsUtils.eventPublicList(getActivity());
                // List positions include the header views, so the header count is subtracted. With
                // both headers added, position 2 maps to adapter item 0.
                CourseSearchItem serachItem = mResultAdapter.getItem(position - mLvSearchResult.getHeaderViewsCount());
                if (serachItem != null) {
                    EleCourseStudyLauncher.goFromPublicCourse(getActivity(), mProjectId, "2", serachItem.convertPlatformCourse(), 0);
                }
            }
        });

        mLvSearchResult.setOnScrollListener(new AbsListView.OnScrollListener() {
                                                @Override
                                                public void onScrollStateChanged(AbsListView absListView, int i) {
                                                }

                                                @Override
                                                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                                    //没有滚动到第一行，无显示条件，禁止刷新
                                                    if (firstVisibleItem == 0) {
                                                        //滚动到第一行后需要在接触到顶部后才能刷新
                                                        View firstView = view.getChildAt(firstVisibleItem);
                                                        if (firstView != null) {
                                                            mSrlContainer.setEnabled(firstView.getY() == 0);
                                                        }
                                                        mLlFloatCondition.setVisibility(View.GONE);
                                                    }
                                                    //滚动到第一行后需要向上滚动才能刷新
                                                    else {
                                                        mSrlContainer.setEnabled(false);
                                                        mLlFloatCondition.setVisibility(View.VISIBLE);
                                                    }

                                                    // Two checks. If the last visible position reaches
                                                    // total + footers + headers, there is no more data;
                                                    // with 25 results, 2 headers and 1 footer, position
                                                    // 27 gives 28 and stops paging. Otherwise, reaching
                                                    // the adapter's last row while idle starts a load.
                                                    if (mLvSearchResult.getLastVisiblePosition() != -1 && mSearchConditionItems != null) {
                                                        if (mLvSearchResult.getLastVisiblePosition() + 1 >= mDataTotalCount + mLvSearchResult.getFooterViewsCount() + mLvSearchResult.getHeaderViewsCount()) {
                                                            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
                                                        } else if (mLvSearchResult.getLastVisiblePosition() >= mLvSearchResult.getAdapter().getCount() - 1
                                                                && mLvLoadMoreUtil.getLoadState() == ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE) {
                                                            // The state is switched to loading before the
                                                            // request, so further scroll events fail the idle
                                                            // check and do not start duplicate requests.
                                                            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOADING);
                                                            requestSearchLoadMore();
                                                        }
                                                    }
                                                }
                                            }

        );
        // Tapping the bottom view retries only after a failed load; in other states the tap does
        // nothing.
        mLvLoadMoreUtil.setBottomClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL == mLvLoadMoreUtil.getLoadState()) {
                    mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOADING);
                    requestSearchLoadMore();
                }
            }
        });

        // Checked before the listener is attached, so this initial check triggers neither a
        // request nor an analytics event.
        mRbSortSynthetical.setChecked(true);
        // Analytics are logged on every check, but isChange is set only when orderby really
        // changes; then the bottom state returns to idle and page 0 is requested again.
        mRgSortHead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean isChange = false;
                if (checkedId == R.id.ele_rb_sort_synthetical) {
                    if (orderby != null) {
                        orderby = null;
                        isChange = true;
                    }

                    UmengAnalyticsUtils.eventPublicsort(getActivity(), getActivity().getString(R.string.ele_analy_sort_recommend));
                } else if (checkedId == R.id.ele_rb_sort_new) {
                    if (orderby != ORDERBY_LAST) {
                        orderby = ORDERBY_LAST;
                        isChange = true;
                    }

                    UmengAnalyticsUtils.eventPublicsort(getActivity(), getActivity().getString(R.string.ele_analy_sort_new));
                } else if (checkedId == R.id.ele_rb_sort_hot) {
                    if (orderby != ORDERBY_POP) {
                        orderby = ORDERBY_POP;
                        isChange = true;
                    }

                    UmengAnalyticsUtils.eventPublicsort(getActivity(), getActivity().getString(R.string.ele_analy_sort_hot));
                }
                if (isChange) {
                    mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
                    requestSearchRefresh(false);
                }
            }
        });

        // Expands the grid to show all conditions; refreshConditionView then reads isHideMore
        // again to decide whether this button stays visible.
        mTvGetmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eleCourseConditionAdapter.setShowAll(true);
                refreshConditionView();
            }
        });

        // mCatalogId takes the chosen id only when it was already non-empty, which is the case
        // after changeTagChannel; then the filter is rebuilt and page 0 is requested.
        eleCourseConditionAdapter.setOnSelectChangeListener(new EleCourseConditionAdapter.OnSelectChangeListener() {
            @Override
            public void OnSelectChangeListener(String id) {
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

        //从右到左布局时返回键放在右侧
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())){
            mHeader.bindRightView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }else{
            mHeader.bindLeftView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * The header bar is shown only when KEY_ISSHOWBACK was true; the padding values are raw
     * pixels. Resetting both flags makes the next condition delivery add the headers again and
     * makes requestSearchCondition fetch again.
     */
    private void refreshView() {
        boolean isShowBack = getArguments().getBoolean("KEY_ISSHOWBACK", false);
        if (isShowBack) {
            mHeader.setVisibility(View.VISIBLE);
            mHeader.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
            mHeader.setPadding(20, 0, 20, 0);
            mHeader.setCenterText(getString(R.string.ele_learning_type_other));
            mHeader.getCenterView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));
        } else {
            mHeader.setVisibility(View.GONE);
        }
        mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
        mLvSearchResult.setAdapter(mResultAdapter);
        mGvfsvCondition.setAdapter(eleCourseConditionAdapter);
        isAddHeader = false;
        isConditionLoaded = false;
    }

    /**
     * The condition loader applies a non-empty list as the active conditions, rebuilds the filter
     * and float text, and adds both header views once. A null or empty delivery changes nothing,
     * and exceptions are only printed.
     */
    private void initLoader() {
        getLoaderManager().initLoader(LOAD_ID_COURSE_SEARCHCONDITION, null,
                EleLoaderFactory.createCourseSearchConditionLoader(mUserId, new IUpdateListener<List<CourseSearchConditionItem>>() {
                            @Override
                            public void onUpdate(List<CourseSearchConditionItem> courseSearchConditionItems) {
                                try {
                                    if (courseSearchConditionItems != null && !courseSearchConditionItems.isEmpty()) {
                                        isLoadSearchCondition = true;
                                        visibleResultView();
                                        setFilterData(courseSearchConditionItems);
                                        filterCondition = getFilterCondition();//获取筛选项值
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
                        }
                ));

        // The list loader stores its items as itemsFromDB; showResultList shows them only when no
        // network page is held. It jumps to the results only when opened from a tag channel with a
        // non-empty filter.
        getLoaderManager().initLoader(LOAD_ID_COURSE_SEARCHLIST, null,
                EleLoaderFactory.createPublicCourseSearchListLoader(mUserId, new IUpdateListener<CourseSearchList>() {
                    @Override
                    public void onUpdate(CourseSearchList courseSearchList) {
                        try {
                            if (courseSearchList != null && courseSearchList.getCount() > 0) {

                                visibleResultView();
                                itemsFromDB = courseSearchList.getItems();
                                showResultList(courseSearchList);
                                filterCondition = getFilterCondition();//获取筛选项值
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

    private void initRequest() {
        requestSearchRefresh(false);
    }

    /**
     * The popup's grid gets its own adapter showing all rows, but over the same
     * mSearchConditionItems list. After a choice, the header grid adapter is notified, the search
     * is refreshed and the popup is dismissed.
     */
    private void showConditionPopupWindow() {
        View mainView = getView();
        eleConditionPopupWindow = new EleConditionPopupWindow(getActivity(), orderby, new EleConditionPopupWindow.OnGridViewAfterCreat() {
            @Override
            public void OnGridViewAfterCreat(GridView gridView) {
                EleCourseConditionAdapter conditionAdapter = new EleCourseConditionAdapter(getActivity());
                conditionAdapter.setShowAll(true);
                conditionAdapter.setDatas(mSearchConditionItems);
                gridView.setAdapter(conditionAdapter);

                conditionAdapter.setOnSelectChangeListener(new EleCourseConditionAdapter.OnSelectChangeListener() {
                    @Override
                    public void OnSelectChangeListener(String id) {
                        if (!StringUtils.isEmpty(mCatalogId)) {
                            mCatalogId = id;
                        }
                        eleCourseConditionAdapter.notifyDataSetChanged();
                        filterCondition = getFilterCondition();
                        requestSearchRefresh(false);
                        eleConditionPopupWindow.dismiss();
                    }
                });
            }
        });

        // A sort change in the popup is turned into a button check, and the group listener does
        // the orderby update and refresh. Strings other than null, "last" or "pop" are ignored.
        eleConditionPopupWindow.setOnOrderChangeListener(new EleConditionPopupWindow.OnOrderChangeListener() {
            @Override
            public void OnOrderChangeListener(String changeOrderby) {
                if (changeOrderby == null) {
                    mRbSortSynthetical.setChecked(true);
                } else if (changeOrderby.equals(ORDERBY_LAST)) {
                    mRbSortNew.setChecked(true);
                } else if (changeOrderby.equals(ORDERBY_POP)) {
                    mRbSortHot.setChecked(true);
                }
            }
        });
        eleConditionPopupWindow.showAsDropDown(mainView, mainView.getWidth(), -mainView.getHeight());

    }

    /**
     * 获取筛选条件，加载成功后不再请求
     */
    private void requestSearchCondition() {
        if (!isConditionLoaded) {
            refreshFloatCondition();
            bindLifecycle(getDataLayer().getCourseService().getCourseSearchCondition(mProjectId)).subscribe(new Action1<CourseSearchCondition>() {
                @Override
                public void call(CourseSearchCondition courseSearchCondition) {
                    if (courseSearchCondition != null && courseSearchCondition.getItems() != null && courseSearchCondition.getItems().size() > 0) {
                        visibleResultView();
                        mRequestSearchConditionItems = courseSearchCondition.getItems();
                        isConditionLoaded = true;
                    } else {
                        isConditionLoaded = false;
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    showSnackBar(throwable);
                }
            });
        }
    }

    /**
     * The given list object itself becomes mSearchConditionItems after padding. The recommended
     * catalog is preselected only when both recommend and catalog ids are set, then the header
     * grid is rebound and redrawn.
     */
    private void setFilterData(List<CourseSearchConditionItem> searchConditionItems) {
        if (searchConditionItems != null) {
            addAllCondition(searchConditionItems);
            mSearchConditionItems = searchConditionItems;
            if (!isFromEmpty()) {
                setRecommendSelectedPosition(searchConditionItems);
            }
            eleCourseConditionAdapter.setDatas(mSearchConditionItems);
            refreshConditionView();
        }
    }

    /**
     * The divider and "more" row are hidden when there are no conditions; otherwise the "more" row
     * follows the adapter's isHideMore. requestLayout makes the header view remeasure its new
     * content.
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
     * Prepares each condition's catalogs for a three-column grid: an "all" item is put first
     * unless the first id is already "-1", then blank items are appended. For 4 catalogs, size++
     * counts the added all-item giving 5, 5 % 3 = 2, so 1 blank makes 6.
     */
    private void addAllCondition(List<CourseSearchConditionItem> searchConditionItems) {
        if (searchConditionItems != null) {
            try {
                for (CourseSearchConditionItem conditionItem : searchConditionItems) {
                    List<CatalogsItem> catalogs = conditionItem.getCatalogs();
                    if (catalogs != null) {
                        int size = catalogs.size();
                        if (size > 0) {
                            if (!"-1".equals(catalogs.get(0).getId())) {
                                addDefaultCatalogsItem(conditionItem, catalogs);
                            }
                            size++;
                            //每行3项，不足时补空白项
                            int extraCount = size % 3;
                            if (extraCount != 0) {
                                extraCount = 3 - extraCount;
                                for (int i = 0; i < extraCount; i++) {
                                    addEmptyCatalogsItem(catalogs);
                                }
                            }
                        } else {
                            // An empty catalog list becomes one all-item plus two blanks, filling
                            // exactly one row.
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
     * The "-1" id marks the item as "no filter"; getFilterCondition and refreshFloatCondition skip
     * it. Index 0 is the position that clearConditionSelectPos selects.
     */
    private void addDefaultCatalogsItem(CourseSearchConditionItem conditionItem, List<CatalogsItem> catalogs) {
        CatalogsItem catalogsItem = new CatalogsItem();
        catalogsItem.setTitle(getString(R.string.ele_course_filter_all) + conditionItem.getTitle());
        catalogsItem.setId("-1");
        catalogsItem.setCode("");
        catalogs.add(0, catalogsItem);
    }

    /**
     * 添加一个用于填充的数据
     *
     * @param catalogs
     */
    private void addEmptyCatalogsItem(List<CatalogsItem> catalogs) {
        CatalogsItem catalogsItem = new CatalogsItem();//增加一个空白项用于排列列表
        catalogs.add(catalogsItem);
    }

    /**
     * 设置筛选点击条的选中状态
     *
     * @param searchConditionItems
     */
    private void setRecommendSelectedPosition(List<CourseSearchConditionItem> searchConditionItems) {
        try {
            if (searchConditionItems == null || searchConditionItems.size() == 0) {
                return;
            }
            //筛选条件为多级，遍历得到对应的catalogId
            for (CourseSearchConditionItem conditionItem : searchConditionItems) {
                for (int i = 0; i < conditionItem.getCatalogs().size(); i++) {
                    if (mCatalogId.equals(conditionItem.getCatalogs().get(i).getId())) {
                        conditionItem.setSelectPos(i);
                        this.filterCondition = getFilterCondition();//获取筛选项值
                        return;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取筛选的条件
     *
     * @return
     */
    private Map<String, String> getFilterCondition() {
        Map<String, String> params = new HashMap<>();
        try {
            for (int i = 0; i < mSearchConditionItems.size(); i++) {
                CourseSearchConditionItem item = mSearchConditionItems.get(i);
                if (item.getCatalogs() != null && item.getCatalogs().size() > 0) {
                    CatalogsItem catalogsItem = item.getCatalogs().get(item.getSelectPos());
                    if (!"-1".equals(catalogsItem.getId())) {
                        params.put(item.getCode(), catalogsItem.getId());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 课程搜索结果下拉刷新
     */
    public void requestSearchRefresh(boolean isToTop) {
        offest = 0;
        itemsFromWeb.clear();
        mSrlContainer.setRefreshing(true);
        requestSearch(LIMIT, isToTop);
    }

    /**
     * Returns true when catalogId equals the item id of any top-level condition, and false when no
     * conditions are held.
     */
    private boolean isRootCondition(String catalogId) {
        if (mSearchConditionItems != null) {
            for (CourseSearchConditionItem courseSearchConditionItem : mSearchConditionItems) {
                if (catalogId.equals(courseSearchConditionItem.getItemId())) {
                    return true;
                }
            }
        }
        return false;
    }

    //加载更多
    public void requestSearchLoadMore() {
        if (itemsFromWeb.size() == 0) {
            offest = 0;
        }
        requestSearch(LIMIT, false);
    }

    //搜索请求
    private void requestSearch(int limit, final boolean isToTop) {
        refreshFloatCondition();
        bindLifecycle(getDataLayer().getCourseService().getCourseSearchList(mProjectId, offest, limit, orderby, filterCondition)).subscribe(new CourseSearchListObserver(offest, isToTop));
    }

    /**
     * Joins the titles of every selection that is not the all-item, then appends the sort label.
     * For example, one selected "Math" with the popular order gives "Math • " plus the hot label.
     * Any exception is swallowed and the old text stays.
     */
    private void refreshFloatCondition() {
        try {
            String conditionStr = "";
            if (mSearchConditionItems != null) {
                int size = mSearchConditionItems.size();
                for (int i = 0; i < size; i++) {
                    CourseSearchConditionItem item = mSearchConditionItems.get(i);
                    if (item.getCatalogs() != null && item.getCatalogs().size() > 0) {
                        CatalogsItem catalogsItem = item.getCatalogs().get(item.getSelectPos());
                        if (!"-1".equals(catalogsItem.getId())) {
                            if (!TextUtils.isEmpty(conditionStr)) {
                                conditionStr += SEPARATOR;
                            }
                            conditionStr += catalogsItem.getTitle();
                        }
                    }
                }
            }
            if (orderby == null) {
                if (!TextUtils.isEmpty(conditionStr)) {
                    conditionStr += SEPARATOR;
                }
                conditionStr += getString(R.string.ele_learning_type_synthetical);
            } else if (orderby.equals(ORDERBY_LAST)) {
                if (!TextUtils.isEmpty(conditionStr)) {
                    conditionStr += SEPARATOR;
                }
                conditionStr += getString(R.string.ele_search_condition_new);
            } else if (orderby.equals(ORDERBY_POP)) {
                if (!TextUtils.isEmpty(conditionStr)) {
                    conditionStr += SEPARATOR;
                }
                conditionStr += getString(R.string.ele_search_condition_hot);
            }
            mTvFloatCondition.setText(conditionStr);
        } catch (Exception e) {
        }
    }

    /**
     * Hides the error text and the empty view and shows the list.
     */
    private void visibleResultView() {
        mTvToast.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLvSearchResult.setVisibility(View.VISIBLE);
    }


    /**
     * 根据返回的数据设置显示逻辑
     *
     * @param courseSearchList
     */
    private void showResultList(CourseSearchList courseSearchList) {
        mLvSearchResult.setVisibility(View.VISIBLE);
        mDataTotalCount = courseSearchList != null ? courseSearchList.getCount() : 0;
        if (mDataTotalCount <= 0 && mSearchConditionItems.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        mSearchListItems.clear();
        if (!itemsFromWeb.isEmpty()) {
            mSearchListItems.addAll(itemsFromWeb);
        } else {
            mSearchListItems.addAll(itemsFromDB);
        }
        offest = mSearchListItems.size();
        if (offest >= mDataTotalCount) {
            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
        } else {
            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
        }
        mResultAdapter.setData(mSearchListItems);
        mResultAdapter.notifyDataSetChanged();

        // The spinner is cleared on the next pre-draw, after the new rows are laid out; the
        // listener removes itself so it runs only once.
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
     * True unless both the recommend id and the catalog id are set, meaning the page was not
     * opened through a tag channel.
     */
    private boolean isFromEmpty() {

        return StringUtils.isEmpty(mRecommendId) || StringUtils.isEmpty(mCatalogId);
    }

    /**
     * With both headers added, position 1 is the sort header, and setting it one pixel above the
     * top scrolls the condition grid out of view; the float bar is then shown directly.
     */
    private void searchResultToTop() {
        mLvSearchResult.requestFocus();
        mLvSearchResult.setSelectionFromTop(1, -1);
        mLlFloatCondition.setVisibility(View.VISIBLE);

    }

    /**
     * Handles one search request; a new observer is created for every call to requestSearch.
     */
    private class CourseSearchListObserver implements Observer<CourseSearchList> {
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

        /**
         * Marks the bottom as failed so a tap retries. The error text is set only when the current
         * offset is 0, meaning no page has been shown since the last refresh.
         */
        @Override
        public void onError(Throwable throwable) {
            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
            mSrlContainer.setRefreshing(false);
            if (offest == 0) {
                mTvToast.setText(R.string.ele_net_error);
            }
            showSnackBar(throwable);
        }

        /**
         * Clearing itemsFromDB makes network data take precedence from now on. A first page clears
         * itemsFromWeb before appending. An empty load-more result sets the total to 0 while the
         * items stay, so paging stops. onCompleted is also called directly here to hide the error
         * text.
         */
        @Override
        public void onNext(CourseSearchList courseSearchList) {
            itemsFromDB.clear();
            mSrlContainer.setRefreshing(false);
            if (courseSearchList != null && courseSearchList.getCount() > 0) {
                visibleResultView();
                if (observerOffest == 0) {
                    itemsFromWeb.clear();
                }
                itemsFromWeb.addAll(courseSearchList.getItems());
                showResultList(courseSearchList);
                requestSearchCondition();
                if (isToTop && !filterCondition.isEmpty()) {
                    searchResultToTop();
                }
            } else {
                mSrlContainer.setRefreshing(false);
                showResultList(courseSearchList);
            }
            onCompleted();
        }
    }
}
