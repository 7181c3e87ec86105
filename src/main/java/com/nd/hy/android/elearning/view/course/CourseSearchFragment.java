/*
 * Shows a paged list of public courses for one project, narrowed by catalog filters and ordered by
 * one of three sort modes. afterCreate sets up views and listeners, then starts two loaders whose
 * results fill the condition header and an initial list, then runs a first network search. Filter
 * choices live in mSearchConditionItems as each group's selectPos. getFilterCondition turns them
 * into filterCondition, which goes with orderby and the paging offset into requestSearch.
 * SearchListObserver merges each page into itemsFromWeb, and showResultList hands it to the
 * adapter. changeTagChannel lets a host point the list at a recommended channel, resetting filters
 * and sort before one refresh.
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

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CatalogsItem;
import com.nd.hy.android.elearning.data.model.CourseSearchCondition;
import com.nd.hy.android.elearning.data.model.CourseSearchConditionItem;
import com.nd.hy.android.elearning.data.model.CourseSearchItem;
import com.nd.hy.android.elearning.data.model.CourseSearchList;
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

public class CourseSearchFragment extends BaseStudyTabFragment {

    public static final String TAG = CourseSearchFragment.class.getSimpleName();

    private static final int       LOAD_ID_COURSE_SEARCHCONDITION                 = genLoaderId();                                                                                 // 列表条件

    /**
     * Page size for each search request and for the load-more footer helper; a refresh asks for
     * the first 10 courses, and each load-more asks for the next 10 starting at offest.
     */
    private static final int       LIMIT                                           = 10;

    /**
     * Sort keys sent as orderby, where null means the default synthetical sort. The radio and
     * channel code compares orderby to these constants with != and ==, so orderby is only ever
     * assigned one of them or null.
     */
    public static final String     ORDERBY_LAST                                    = "last";

    public static final String     ORDERBY_POP                                     = "pop";

    private static final int       LOAD_ID_COURSE_SEARCHLIST                       = genLoaderId();                                                                                 // 列表条件对应集合

    /**
     * Joins the selected catalog titles and the sort label in the floating bar; two chosen
     * catalogs plus a sort give "title1 • title2 • sort label".
     */
    private static final String    SEPARATOR                                       = " • ";

    private SimpleHeader           mHeader;

    /**
     * Index of the next course to request. It is reset to 0 on refresh, and showResultList sets it
     * to the number of items shown, so after two pages of 10 it is 20.
     */
    @Restore
    private int                    offest                                          = 0;
    /**
     * Current sort key, kept in step with the checked radio button and sent with every search
     * request; refreshFloatCondition also turns it into the bar's sort label.
     */
    @Restore
    private String                 orderby                                         = null;

    /** 班级ID ==频道ID */
    @Restore ( "project_id" )
    private String                 mProjectId;

    /** 用户ID */
    @Restore ( "user_id" )
    private String                 mUserId;

    /** 推荐ID */
    @Restore
    private String                 mRecommendId;

    /**
     * Catalog id from the selected channel. While non-empty it preselects a matching catalog in
     * setRecommendSelectedPosition, and the condition listeners overwrite it only while it is
     * non-empty.
     */
    @Restore
    private String                 mCatalogId;

    /**
     * Backing list for mResultAdapter, rebuilt in showResultList from itemsFromWeb, or from
     * itemsFromDB when no network page is held.
     */
    @Restore
    private List<CourseSearchItem> mSearchListItems;

    /** 排序呼吸菜单 */
    private View                   sortHeadView;

    private RadioGroup             mRgSortHead;

    private RadioButton            mRbSortSynthetical;
    private RadioButton            mRbSortNew;
    private RadioButton            mRbSortHot;

    /** 条件呼吸菜单 */
    private View                   conditionHeadView;
    /**
     * Grid of catalog options inside the condition header; its adapter holds the same list as
     * mSearchConditionItems.
     */
    private GrideViewForScrollView mGvfsvCondition;
    /**
     * Spacer and more button are shown only while the condition adapter reports isHideMore; the
     * bottom view is shown whenever any condition group exists.
     */
    private View                   mVGetmoreSpace, mVBottom;
    private TextView               mTvGetmore;

    private ListView               mLvSearchResult;

    private SwipeRefreshLayout     mSrlContainer;

    private TextView               mTvToast;

    private EmptyView              mEmptyView;
    /** 个数 */
    @Restore
    private int                    mDataTotalCount;
    private ListViewLoadMoreUtil   mLvLoadMoreUtil;

    /**
     * Floating bar that summarizes the active filters and sort. It appears once the list scrolls
     * past its first row, and tapping it opens the condition popup.
     */
    private LinearLayout           mLlFloatCondition;

    private TextView               mTvFloatCondition;

    /** 条件列表 */
    private List<CourseSearchConditionItem> mRequestSearchConditionItems;

    /**
     * Condition groups shown in the header. Each group's selectPos indexes its catalogs list, and
     * both getFilterCondition and refreshFloatCondition read the selection from here.
     */
    @Restore
    private List<CourseSearchConditionItem> mSearchConditionItems;

    /** 条件 */
    @Restore
    private Map<String, String>    filterCondition;

    /** 筛选的数据源 */
    private EleCourseConditionAdapter      eleCourseConditionAdapter;

    private CourseSearchListAdapter        mResultAdapter;

    /**
     * Rebuilt each time the floating bar is tapped; the popup's own selection listener dismisses
     * it through this field.
     */
    private EleConditionPopupWindow        eleConditionPopupWindow;

    /**
     * Items delivered by the list loader. They are displayed only while itemsFromWeb is empty and
     * are cleared as soon as a network page arrives.
     */
    @Restore
    private List<CourseSearchItem>         itemsFromDB;
    /**
     * Pages collected from network searches: cleared on refresh and on any page that starts at
     * offset 0, appended to otherwise.
     */
    @Restore
    private List<CourseSearchItem>         itemsFromWeb;

    /**
     * Ensures the condition and sort headers are added to the list only once, even if the
     * condition loader reports several times.
     */
    @Restore
    private boolean                isAddHeader           = false;
    /* true: 课程列表条件加载过，就不再加载，false:没有加载过 */
    @Restore
    private boolean                isConditionLoaded     = false;

    /**
     * Set once the condition loader supplies a non-empty list; until then changeTagChannel builds
     * the header from mRequestSearchConditionItems fetched by requestSearchCondition.
     */
    private boolean                 isLoadSearchCondition = false;
    /**
     * 频道从首页推荐跳转需修改类型
     */
    @Restore
    private int                    mLinkSortType;

    /**
     * Stores both ids in the arguments bundle under the keys initData reads back.
     */
    public static CourseSearchFragment newInstance(String userId, String projectId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("project_id", projectId);
        CourseSearchFragment fragment = new CourseSearchFragment();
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

    @Override
    public void onPause() {
        super.onPause();
        // Stops the swipe spinner when the fragment pauses; results that arrive later also clear
        // it in handleSearchList or onError.
        mSrlContainer.setRefreshing(false);
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // Order matters: initData creates the collections that loaders and listeners write into,
        // and initView must find the views before initListener attaches to them. refreshView sets
        // the adapters, and only after that do the loaders and the first search start.
        initData();
        initView();
        initListener();
        refreshView();
        initLoader();
        initRequest();
    }

    /**
     * Resets every group to index 0, which after addAllCondition is the "all" entry with id -1,
     * and empties the filter map; mSearchConditionItems must be non-null here.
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
     * changeTagChannel:(学习页-频道切换).<br/>
     *
     * @param tagChannelData 频道数据
     */
    public void changeTagChannel(TagChannelData tagChannelData) {
        //无论是否选中频道,都要对mRecommendId,mCatalogId做处理
        mRecommendId = tagChannelData.getRecommend_id();
        // This id drives setRecommendSelectedPosition below, and while non-empty it lets later
        // condition clicks replace it.
        mCatalogId = tagChannelData.getRecommend_catalog_id();
        mLinkSortType = tagChannelData.getLinkSortType();
        //首次登陆没有数据的处理,设置筛选条件
        if (!isLoadSearchCondition) {
            // Until the condition loader has delivered data, the header is built from conditions
            // fetched earlier by requestSearchCondition; setFilterData does nothing if none have
            // arrived.
            setFilterData(mRequestSearchConditionItems);
            filterCondition = getFilterCondition();
            refreshFloatCondition();
        }

        // Clears previous selections and preselects the catalog whose id equals mCatalogId. It
        // then fetches the condition list again, which happens only if no non-empty answer has
        // been stored yet.
        if (mSearchConditionItems != null) {
            //清除筛选条件
            clearConditionSelectPos();
            setRecommendSelectedPosition(mSearchConditionItems);
            eleCourseConditionAdapter.setDatas(mSearchConditionItems);
            eleCourseConditionAdapter.notifyDataSetChanged();
            requestSearchCondition();
        }

        // 设置排序规则
        switch (mLinkSortType) {
            // 综合
            case 0:
                // mLinkSortType 0, 1 and 2 select synthetical, hot and newest. orderby is set
                // before the button is checked, so the RadioGroup listener sees no change and
                // issues no refresh of its own; only its analytics event fires.
                if (orderby != null) {
                    orderby = null;
                    mRbSortSynthetical.setChecked(true);
                }
                break;
            // 热门
            case 1:
                if (orderby != ORDERBY_POP) {
                    orderby = ORDERBY_POP;
                    mRbSortHot.setChecked(true);
                }
                break;
            // 最新
            case 2:
                if (orderby != ORDERBY_LAST) {
                    orderby = ORDERBY_LAST;
                    mRbSortNew.setChecked(true);
                }
                break;

            default:
                break;
        }
        // One refresh covers the whole channel switch, and true asks handleSearchList to scroll
        // past the header when filters are active.
        requestSearchRefresh(true);
    }

    private void initData() {
        // The ids come from the bundle built by newInstance; the shared collections are created
        // empty here so later steps can clear and fill them.
        Bundle argumentBundle = getArguments();
        if (argumentBundle != null) {
            mProjectId = argumentBundle.getString("project_id");
            mUserId = argumentBundle.getString("user_id");
        }
        filterCondition = new HashMap<String, String>();
        mSearchConditionItems = new ArrayList<CourseSearchConditionItem>();
        mSearchListItems = new ArrayList<CourseSearchItem>();
        itemsFromDB = new ArrayList<CourseSearchItem>();
        itemsFromWeb = new ArrayList<CourseSearchItem>();

    }

    private void initView() {
        Activity context = this.getActivity();
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeader = findViewCall(R.id.ele_common__simple_header);
        mSrlContainer = findViewCall(R.id.ele_srl_swipe);
        mTvToast = findViewCall(R.id.ele_tv_toast);
        mEmptyView = findViewCall(R.id.ele_fg_course_list_empty);
        mLvSearchResult = findViewCall(R.id.ele_lv_search_result_list);
        mLlFloatCondition = findViewCall(R.id.ele_ll_float_condition);
        mTvFloatCondition = findViewCall(R.id.ele_tv_float_condition);
        // Footer helper bound to the result list with the page size; its bottom state gates
        // load-more and retry.
        mLvLoadMoreUtil = new ListViewLoadMoreUtil(getActivity(), mLvSearchResult, LIMIT);

        // 添加筛选条件
        conditionHeadView = inflater.inflate(R.layout.ele_common_condition_head, null);
        mGvfsvCondition = (GrideViewForScrollView) conditionHeadView.findViewById(R.id.ele_gvfsv_condition);
        mVGetmoreSpace = conditionHeadView.findViewById(R.id.ele_v_getmore_space);
        mTvGetmore = (TextView) conditionHeadView.findViewById(R.id.ele_tv_getmore);
        mVBottom = conditionHeadView.findViewById(R.id.ele_v_bottom);

        // 添加排序规则
        sortHeadView = inflater.inflate(R.layout.ele_common_sort_head, null);
        mRgSortHead = (RadioGroup) sortHeadView.findViewById(R.id.ele_rg_common_sort_head);
        mRbSortSynthetical = (RadioButton) sortHeadView.findViewById(R.id.ele_rb_sort_synthetical);
        mRbSortNew = (RadioButton) sortHeadView.findViewById(R.id.ele_rb_sort_new);
        mRbSortHot = (RadioButton) sortHeadView.findViewById(R.id.ele_rb_sort_hot);

        mResultAdapter = new CourseSearchListAdapter(context);
        eleCourseConditionAdapter = new EleCourseConditionAdapter(context);

    }

    private void initListener() {
        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at offset 0 without scrolling to the first result.
                requestSearchRefresh(false);
            }
        });

        mLvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                UmengAnalyticsUtils.eventPublicList(getActivity());
                // The click position includes the list headers, so they are subtracted to index
                // the adapter; with both headers added, position 2 is the first course.
                CourseSearchItem item = mResultAdapter.getItem(arg2 - mLvSearchResult.getHeaderViewsCount());
                if (item != null) {
                    CourseStudyLauncher.goFromPublicCourse(getActivity(), mProjectId, "2", item.convertPlatformCourse(), 0);
                }

            }
        });

        mLvSearchResult.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            @Override
            public void onScroll(AbsListView arg0, int firstVisibleItem, int arg2, int arg3) {
                // 滑动 悬浮筛选
                if (firstVisibleItem == 0) {
                    View firstView = arg0.getChildAt(firstVisibleItem);
                    if (firstView != null) {
                        mSrlContainer.setEnabled(firstView.getY() == 0 ? true : false);
                    }
                    mLlFloatCondition.setVisibility(View.GONE);
                } else {
                    mSrlContainer.setEnabled(false);
                    mLlFloatCondition.setVisibility(View.VISIBLE);
                }

                // Paging checks are skipped before the list has laid out any row.
                if (mLvSearchResult.getLastVisiblePosition() == -1 || mSearchConditionItems == null) {
                    return;
                }
                // The list is exhausted once the last visible position reaches total count plus
                // header and footer rows. For 10 courses with 2 headers and 1 footer, last visible
                // position 12 gives 13 >= 13, so the footer shows no more data.
                if (mLvSearchResult.getLastVisiblePosition() + 1 >= mDataTotalCount + mLvSearchResult.getFooterViewsCount() + mLvSearchResult
                        .getHeaderViewsCount())
                {// 滑动到底，停止请求
                    mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
                } else if (mLvSearchResult.getLastVisiblePosition() >= mLvSearchResult.getAdapter().getCount() - 1)
                {
                    // Otherwise, reaching the last adapter row starts a load-more; requiring the
                    // idle state stops repeated onScroll calls from sending duplicate requests
                    // while one is loading.
                    if (mLvLoadMoreUtil.getLoadState() == ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE) {// 底部显示"正在加载更多"
                        mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOADING);
                        requestSearchLoadMore();
                    }

                }
            }
        });

        mLvLoadMoreUtil.setBottomClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer tap retries only after a failed load-more.
                if (ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL == mLvLoadMoreUtil.getLoadState()) {
                    mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOADING);
                    requestSearchLoadMore();
                }
            }
        });

        // Checked before the listener is attached, so the initial default selection does not start
        // a search.
        mRbSortSynthetical.setChecked(true);
        mRgSortHead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                // isChange stays false when the checked sort already matches orderby, as after
                // changeTagChannel or the popup set it, so only real changes refresh; the
                // analytics event fires either way.
                boolean isChange = false;
                if (arg1 == R.id.ele_rb_sort_synthetical) {
                    if (orderby != null) {
                        orderby = null;
                        isChange = true;
                    }
                    UmengAnalyticsUtils.eventPublicsort(getActivity(), getActivity()
                            .getString(R.string.ele_analy_sort_recommend));
                } else if (arg1 == R.id.ele_rb_sort_new) {
                    if (orderby != ORDERBY_LAST) {
                        orderby = ORDERBY_LAST;
                        isChange = true;
                    }
                    UmengAnalyticsUtils.eventPublicsort(getActivity(), getActivity()
                            .getString(R.string.ele_analy_sort_new));
                } else if (arg1 == R.id.ele_rb_sort_hot) {
                    if (orderby != ORDERBY_POP) {
                        orderby = ORDERBY_POP;
                        isChange = true;
                    }
                    UmengAnalyticsUtils.eventPublicsort(getActivity(), getActivity()
                            .getString(R.string.ele_analy_sort_hot));
                }
                if (isChange) {
                    // The footer returns to idle so scrolling can page through the new ordering.
                    mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
                    requestSearchRefresh(false);
                }
            }
        });

        mTvGetmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands the condition grid to every row; refreshConditionView then shows or
                // hides the more button according to isHideMore.
                eleCourseConditionAdapter.setShowAll(true);
                refreshConditionView();
            }
        });

        eleCourseConditionAdapter.setOnSelectChangeListener(new EleCourseConditionAdapter.OnSelectChangeListener() {
            @Override
            public void OnSelectChangeListener(String id) {
                // mCatalogId follows the clicked id only when a channel catalog is set; the filter
                // map is then rebuilt from the current selections and the list refreshes from
                // offset 0.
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

        // Back button finishes the host activity; the header holding it is visible only when
        // refreshView shows it.
        mHeader.bindLeftView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }

    private void refreshView() {

        // The header appears only when the launching intent sets KEY_ISSHOWBACK to true.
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

        mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
        mLvSearchResult.setAdapter(mResultAdapter);
        mGvfsvCondition.setAdapter(eleCourseConditionAdapter);

        // Both flags start false, so the first non-empty condition result adds the headers and
        // requestSearchCondition may fetch.
        isAddHeader = false;
        isConditionLoaded = false;
    }

    private void initLoader() {
        // Condition loader: a non-empty list builds the header grid, recomputes the filter map and
        // floating text, and attaches the two header views once.
        getLoaderManager().initLoader(
                LOAD_ID_COURSE_SEARCHCONDITION,
                null,
                EleLoaderFactory.createCourseSearchConditionLoader(mUserId, new IUpdateListener() {
                    @Override
                    public void onUpdate(Object data) {
                        applyConditionList((List<CourseSearchConditionItem>) data);
                    }

                    public void applyConditionList(List<CourseSearchConditionItem> data) {
                        // Exceptions while applying the list are caught and printed, so the
                        // fragment keeps its previous header state.
                        try {
                            if (data != null && !data.isEmpty()) {
                                isLoadSearchCondition = true;
                                visibleResultView();
                                setFilterData(data);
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

        // List loader: a non-empty result fills itemsFromDB, which showResultList displays while
        // itemsFromWeb is still empty.
        getLoaderManager().initLoader(
                LOAD_ID_COURSE_SEARCHLIST,
                null,
                EleLoaderFactory.createPublicCourseSearchListLoader(mUserId, new IUpdateListener() {

                    @Override
                    public void onUpdate(Object obj) {
                        applyCourseSearchList((CourseSearchList) obj);
                    }

                    public void applyCourseSearchList(CourseSearchList data) {
                        try {
                            if (data != null && data.getCount() > 0) {
                                visibleResultView();
                                itemsFromDB = data.getItems();
                                showResultList(data);
                                filterCondition = getFilterCondition();
                                refreshFloatCondition();
                                // When both channel ids are set and a filter is active, the list
                                // jumps to row 1 so the condition header scrolls away and the
                                // floating bar shows the filters instead.
                                if (!isFromEmpty() && !filterCondition.isEmpty()) {
                                    mLvSearchResult.requestFocus();
                                    mLvSearchResult.setSelectionFromTop(1, -1);
                                    mLlFloatCondition.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    private void initRequest() {

        // The first network search runs once the loaders are set up, using the default sort and
        // whatever filters are set.
        requestSearchRefresh(false);
    }

    private void showConditionPopupWindow() {

        // The popup is anchored to the fragment's root view, offset by that view's width and minus
        // its height.
        final View mainView = this.getView();

        eleConditionPopupWindow = new EleConditionPopupWindow(getActivity(), orderby, new EleConditionPopupWindow
                .OnGridViewAfterCreat() {

            @Override
            public void OnGridViewAfterCreat(GridView mGvCondition) {
                // The popup has its own adapter showing all rows but shares mSearchConditionItems,
                // so a selection there changes the same selectPos the header grid reads; that is
                // why the header adapter is notified.
                EleCourseConditionAdapter conditionAdapter = new EleCourseConditionAdapter(getActivity());
                conditionAdapter.setShowAll(true);
                conditionAdapter.setDatas(mSearchConditionItems);
                mGvCondition.setAdapter(conditionAdapter);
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

        // A sort chosen in the popup is mirrored by checking the matching radio button, whose
        // listener then updates orderby and refreshes if it changed.
        eleConditionPopupWindow.setOnOrderChangeListener(new EleConditionPopupWindow.OnOrderChangeListener() {
            @Override
            public void OnOrderChangeListener(String orderby) {
                if (orderby == null) {
                    mRbSortSynthetical.setChecked(true);
                } else if (orderby.equals(ORDERBY_LAST)) {
                    mRbSortNew.setChecked(true);
                } else if (orderby.equals(ORDERBY_POP)) {
                    mRbSortHot.setChecked(true);
                }
            }

        });

        eleConditionPopupWindow.showAsDropDown(mainView, mainView.getWidth(), -mainView.getHeight());

    }

    // ======================= 条件查询 =========================================================
    private void requestSearchCondition() {
        // Conditions are fetched until one non-empty answer arrives. The answer is only stored in
        // mRequestSearchConditionItems and is applied to the header later by changeTagChannel.
        if (!isConditionLoaded) {
            refreshFloatCondition();
            bindLifecycle(getDataLayer().getCourseService().getCourseSearchCondition(mProjectId))
                    .subscribe(
                            new Action1<CourseSearchCondition>() {

                                @Override
                                public void call(CourseSearchCondition courseSearchCondition) {
                                    handleCourseSearchCondition(courseSearchCondition);

                                }

                                void handleCourseSearchCondition(CourseSearchCondition courseSearchCondition) {
                                    if (courseSearchCondition != null && courseSearchCondition.getItems() != null && courseSearchCondition.getItems().size() > 0) {
                                        visibleResultView();
                                        //请求的结果先存起来
                                        mRequestSearchConditionItems = courseSearchCondition.getItems();
                                        isConditionLoaded = true;
                                    } else {
                                        // An empty answer leaves the flag false, so the next call
                                        // fetches again.
                                        isConditionLoaded = false;
                                    }

                                }
                            }, new Action1<Throwable>() {

                                @Override
                                public void call(Throwable throwable) {
                                    handleError(throwable);
                                }

                                void handleError(Throwable throwable) {
                                    // Errors are only reported; the flag is unchanged, so a later
                                    // call retries.
                                    showSnackBar(throwable);
                                }
                            });

        }
    }

    /**
     * A null list leaves the header and mSearchConditionItems untouched.
     */
    private void setFilterData(List<CourseSearchConditionItem> items) {
        if (items != null) {
            // 补齐筛选条目为3的倍数
            addAllCondition(items);

            // The padded list becomes the shared condition list; preselection by mCatalogId is
            // applied only when both channel ids are present.
            mSearchConditionItems = items;
            if (!isFromEmpty()) {
                setRecommendSelectedPosition(items);
            }

            eleCourseConditionAdapter.setDatas(mSearchConditionItems);
            refreshConditionView();
        }
    }

    /**
     * Header parts follow the condition list: with no groups, the more button, its spacer and the
     * bottom view are all hidden.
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
        // The header size can change when rows expand or the list changes, so the inflated header
        // is laid out again.
        conditionHeadView.requestLayout();
    }

    /**
     * Puts an "all" entry with id -1 first in each group, then pads the catalogs to fill whole
     * rows of three. For example, 4 catalogs become 5 with the "all" entry; 5 % 3 = 2, so one
     * empty item is appended, giving 6. An empty group gets the "all" entry plus two empty items.
     */
    private void addAllCondition(List<CourseSearchConditionItem> items) {
        if (items != null) {
            try {
                for (CourseSearchConditionItem item : items) {
                    List<CatalogsItem> catalogItems = item.getCatalogs();
                    if (catalogItems != null) {
                        int size = catalogItems.size();
                        if (size > 0) {
                            if (!"-1".equals(catalogItems.get(0).getId())) {

                                addDefaultCatalogsItem(item, catalogItems);
                            }
                            size++;
                            int last = size % 3;
                            if (last != 0) {// 3个的倍数少多少添补多少
                                last = 3 - last;
                                for (int i = 0; i < last; i++) {
                                    addEmptyCatalogsItem(catalogItems);
                                }
                            }
                        } else {
                            addDefaultCatalogsItem(item, catalogItems);
                            for (int i = 0; i < 2; i++) {
                                addEmptyCatalogsItem(catalogItems);
                            }
                        }

                    }
                }
            } catch (Exception e) {
                // A failure stops padding for the remaining groups but keeps the changes already
                // made.
                e.printStackTrace();
            }

        }

    }

    /**
     * The "all" entry's title joins a resource string and the group title. Its id of -1 makes
     * getFilterCondition and refreshFloatCondition skip it, and putting it at index 0 means
     * selectPos 0 applies no filter.
     */
    private void addDefaultCatalogsItem(CourseSearchConditionItem item, List<CatalogsItem> catalogItems) {

        CatalogsItem catalogsItem = new CatalogsItem();
        catalogsItem.setTitle(getString(R.string.ele_course_filter_all) + item.getTitle());
        catalogsItem.setId("-1");
        catalogsItem.setCode("");
        catalogItems.add(0, catalogsItem);
    }

    /**
     * Blank item with no id or title that only fills a grid cell.
     */
    private void addEmptyCatalogsItem(List<CatalogsItem> catalogItems) {
        catalogItems.add(new CatalogsItem());
    }

    /**
     * Selects the first catalog, across all groups, whose id equals mCatalogId, rebuilds
     * filterCondition and stops. A null mCatalogId throws inside the try and is printed, so the
     * selections stay as they were.
     */
    private void setRecommendSelectedPosition(List<CourseSearchConditionItem> searchConditionItems) {
        try {
            if (searchConditionItems == null || searchConditionItems.size() == 0) {
                return;
            }
            for (CourseSearchConditionItem item : searchConditionItems) {
                for (int i = 0; i < item.getCatalogs().size(); i++) {
                    if (mCatalogId.equals(item.getCatalogs().get(i).getId())) {

                        item.setSelectPos(i);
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
     * Maps each group's code to the id of its selected catalog, leaving out groups whose selection
     * is the -1 "all" entry; a group that selects its second catalog adds code to that catalog's
     * id. A failure partway returns the entries gathered so far, and a null condition list gives
     * an empty map.
     */
    private Map<String, String> getFilterCondition() {

        Map<String, String> filter = new HashMap<String, String>();

        try {
            for (int i = 0; i < mSearchConditionItems.size(); i++) {
                CourseSearchConditionItem item = mSearchConditionItems.get(i);
                if (item.getCatalogs() != null && item.getCatalogs().size() > 0) {
                    CatalogsItem catalogsItem = item.getCatalogs().get(item.getSelectPos());
                    if (!"-1".equals(catalogsItem.getId())) {
                        filter.put(item.getCode(), catalogsItem.getId());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return filter;
    }

    // ======================= 搜索查询 =========================================================

    public void requestSearchRefresh(boolean isToTop) {
        // Restarts paging at 0 and drops the collected pages before asking for the first LIMIT
        // items; isToTop is passed through to the observer.
        offest = 0;
        itemsFromWeb.clear();
        mSrlContainer.setRefreshing(true);
        requestSearch(LIMIT, isToTop);
    }

    private boolean isRootCondition(String selected) {
        boolean isRoot = false;
        if (mSearchConditionItems != null) {
            for (CourseSearchConditionItem item : mSearchConditionItems) {
                if (selected.equals(item.getItemId())) {
                    isRoot = true;
                    break;
                }
            }

        }
        return isRoot;
    }

    public void requestSearchLoadMore() {
        // Continues from offest, which showResultList set to the number of items shown; if no
        // network page is held yet, those items came from the loader, so paging starts again at 0.
        if (itemsFromWeb.size() == 0) {
            offest = 0;
        }
        requestSearch(LIMIT, false);
    }

    private void requestSearch(int limit, boolean isToTop) {
        // Each request sends the current offest, orderby and filterCondition. The offset is
        // captured in the observer so the response can tell whether it is a first page.
        refreshFloatCondition();
        bindLifecycle(getDataLayer().getCourseService().getCourseSearchList(mProjectId, offest, limit, orderby,
                filterCondition)).subscribe(new SearchListObserver(offest, isToTop));
    }

    /**
     * Handles one search response, using the offset it was requested with and whether to scroll
     * past the header afterwards.
     */
    private class SearchListObserver implements Observer {
        private int  offset;

        private boolean isToTop;

        public SearchListObserver(int oset, boolean isToTop) {
            this.offset = oset;
            this.isToTop = isToTop;
        }

        @Override
        public void onCompleted() {
            // Also called directly at the end of handleSearchList to hide the toast after each
            // response.
            mTvToast.setVisibility(View.GONE);
        }

        @Override
        public void onError(Throwable error) {
            // A failure marks the footer for tap-to-retry and stops the spinner; the error text
            // goes into the toast view only when the fragment's offest field is 0.
            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
            mSrlContainer.setRefreshing(false);
            if (offest == 0) {
                mTvToast.setText(R.string.ele_net_error);
            }
            showSnackBar(error);
        }

        @Override
        public void onNext(Object response) {
            handleSearchList((CourseSearchList) response);
        }

        void handleSearchList(CourseSearchList result) {
            // A network answer replaces any loader data, so itemsFromDB is cleared first.
            itemsFromDB.clear();
            mSrlContainer.setRefreshing(false);
            if (result != null && result.getCount() > 0) {
                visibleResultView();

                // A first page replaces earlier pages and later pages append, so a page at offset
                // 10 with 10 items held gives 20.
                if (offset == 0) {
                    itemsFromWeb.clear();
                }

                itemsFromWeb.addAll(result.getItems());
                showResultList(result);

                // Each successful page also calls requestSearchCondition, which does nothing once
                // conditions are loaded.
                requestSearchCondition();

                // Scrolls past the header only when the caller asked for it and at least one
                // filter is active.
                if (isToTop && !filterCondition.isEmpty()) {
                    searchResultToTop();
                }
            } else {
                // An empty result still goes through showResultList, so the count, footer and
                // empty view update instead of showing a network error.
                mSrlContainer.setRefreshing(false);
                // 不要显示网络错误，显示空信息
                showResultList(result);

            }
            onCompleted();
        }
    }

    /**
     * The text lists the title of each selected non-"all" catalog, then the sort label, joined
     * with SEPARATOR. With nothing selected and the default sort, it is just the synthetical
     * label. Exceptions are swallowed and the previous text stays.
     */
    private void refreshFloatCondition() {
        try {

            // 搜索结果条件 从sort位置 向上滑动顶端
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
                conditionStr += getString(R.string
                        .ele_learning_type_synthetical);
            } else if (orderby.equals(ORDERBY_LAST)) {
                if (!TextUtils.isEmpty(conditionStr)) {
                    conditionStr += SEPARATOR;
                }
                conditionStr += getString(R.string
                        .ele_search_condition_new);
            } else if (orderby.equals(ORDERBY_POP)) {
                if (!TextUtils.isEmpty(conditionStr)) {
                    conditionStr += SEPARATOR;
                }
                conditionStr += getString(R.string
                        .ele_search_condition_hot);
            }

            mTvFloatCondition.setText(conditionStr);
        } catch (Exception e) {

        }

    }

    /**
     * Hides the toast and empty view and shows the list; called whenever any source delivers data.
     */
    private void visibleResultView() {
        mTvToast.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLvSearchResult.setVisibility(View.VISIBLE);

    }

    /**
     * Stores the reported total and shows the empty view only when there are neither results nor
     * conditions. It then rebuilds the adapter list and sets offest to the number of items shown.
     * The footer switches to no-more once that reaches the total: 20 shown of 20 stops paging, 10
     * of 25 leaves it idle.
     */
    private void showResultList(CourseSearchList result) {
        mLvSearchResult.setVisibility(View.VISIBLE);

        mDataTotalCount = result.getCount();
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
        if (offest >= result.getCount()) {
            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
        } else {
            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
        }
        mResultAdapter.setData(mSearchListItems);
        mResultAdapter.notifyDataSetChanged();

        // 列表绘制前停止刷新动画
        mLvSearchResult.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself, so the spinner is stopped only on the first draw after this
                // update.
                mLvSearchResult.getViewTreeObserver().removeOnPreDrawListener(this);
                mSrlContainer.setRefreshing(false);
                return true;
            }
        });
    }

    /**
     * True when either mRecommendId or mCatalogId is empty; in that state setFilterData skips
     * preselection and the list loader skips its scroll.
     */
    private boolean isFromEmpty() {
        return StringUtils.isEmpty(mRecommendId) || StringUtils.isEmpty(mCatalogId);

    }

    /**
     * Moves adapter position 1, the sort header once both headers are added, to one pixel above
     * the top, so the condition header is out of view and the floating bar stands in for it.
     */
    private void searchResultToTop() {
        // 有查询结果，设置到顶端
        mLvSearchResult.requestFocus();
        mLvSearchResult.setSelectionFromTop(1, -1); // 设置位置
        mLlFloatCondition.setVisibility(View.VISIBLE); // 恢复到呼吸 状态
    }
}
