/*
 * Runs a keyword search screen in one of two modes, picked by the restored search type: one search
 * across all channels, or a search inside a single channel (course, training, job or cloud
 * course). afterCreate first loads the user's channel list into a type-to-title map, then wires
 * the views, then builds KeywordSearchPresenter with this fragment as both its view bridge and its
 * data bridge. The presenter fetches pages through requestData and renders them through
 * showContent, showEmpty, showLoadFail and related calls. All-channel results go to a RecyclerView
 * through KeywordSearchAllAdapter. Single-channel results go to a ListView with a load-more
 * footer, through a per-type adapter. Tapping "search more" opens KeywordSearchChannelActivity for
 * a single channel.
 */
package com.nd.hy.android.elearning.view.search.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.SearchKeywordHistory;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ListViewLoadMoreUtil;
import com.nd.hy.android.elearning.util.SoftInputUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.AbsBaseAdapter;
import com.nd.hy.android.elearning.view.cloudcourse.EleCloudCourseSearchListAdapter;
import com.nd.hy.android.elearning.view.common.CommonStateView;
import com.nd.hy.android.elearning.view.course.EleCourseSearchListAdapter;
import com.nd.hy.android.elearning.view.job.JobSearchListAdapter;
import com.nd.hy.android.elearning.view.search.presenter.KeywordSearchPresenter;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.elearning.view.train.TrainSearchListAdapter;
import com.nd.hy.android.elearning.widget.SimpleListView;
import com.nd.hy.android.elearning.widget.SimpleListViewAdapterFactory;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;

/**
 * One object serves as both bridges, so the presenter reaches view updates and data requests
 * through the same instance and the same mSearchType.
 */
public class KeywordSearchFragment extends BaseStudyTabFragment implements KeywordSearchViewDataBridge,
        KeywordSearchDataBridge {
    /**
     * Search type codes held in mSearchType; each one selects the layout branch in initView, the
     * adapter in getAdapter and the service call in requestData.
     */
    public final static int SEARCH_TYPE_COURSE = 1; // 搜索课程
    public final static int SEARCH_TYPE_TRAIN = 2; // 搜索培训
    public final static int SEARCH_TYPE_JOB = 3; // 搜索岗位
    public final static int SEARCH_TYPE_CLOUD_COURSE = 4; // 搜索云课程
    public final static int SEARCH_ALL = 0; // 搜索全部
    public final static String TAG = "KeywordSearchFragment";
    private KeywordSearchHistoryAdapter mKeywordAdapter;
    private LinearLayout mllChannelSearchReslut;
    private TextView mTvChannelName;
    private CustomEditText mEtKeyword;
    private View mKeywordHistory;
    private SimpleListView mSlvKeyword;
    private TextView mTvCancel;
    private ImageView mIvBack;
    private TextView mTvRecentlySearch;
    private View mCleanKeywordHistory;
    private ListView mLvSearchResult;
    private KeywordSearchPresenter mPresenter;
    private ListViewLoadMoreUtil mLvLoadMoreUtil;
    /**
     * These keys match the argument keys written by newInstance and the intent extras set in
     * searchMore.
     */
    @Restore("user_id")
    private String mUserId;
    @Restore("project_id")
    private String mProjectId;
    @Restore("search_name")
    private String mSearchName;
    @Restore("search_type")
    private int mSearchType;
    /**
     * Created on the first non-null result list and reused afterwards; it holds the RecyclerView
     * adapter for SEARCH_ALL and the ListView adapter for every other type.
     */
    private BaseCommonAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CommonStateView mCommonStateView;
    private List<StudyTypeItem> mChannels;
    /**
     * Channel type string to title, built once in initData; it stays empty when the channel query
     * returns null.
     */
    private Map<String, String> mChannelTypeTitleMap;
    private RecyclerView mRvSearchResult;

    public KeywordSearchFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static KeywordSearchFragment newInstance(String userId, String projectId, int searchType, String searchName) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("project_id", projectId);
        args.putInt("search_type", searchType);
        args.putString("search_name", searchName);
        KeywordSearchFragment fragment = new KeywordSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_keyword_search;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initData must run before initView, because initView calls getChannelName, which reads
        // mChannelTypeTitleMap.
        initData();
        initView();
        // The presenter is created last, once the restored fields, the channel map and every view
        // field are set.
        mPresenter = new KeywordSearchPresenter(mSearchType, mProjectId, this, this);
    }

    private void initData() {
        // The result may be null; getChannelTypeTitleMap then returns an empty map.
        mChannels = getDataLayer().getProjectService().queryChannelList(mUserId);
        mChannelTypeTitleMap = getChannelTypeTitleMap(mChannels);
    }

    @Override
    protected void onReadyStart() {
        super.onReadyStart();
        mPresenter.onStart();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Only the single-channel mode hides the keyboard on resume; the all-channel mode leaves
        // it as it is.
        if (mSearchType != SEARCH_ALL) {
            hideSoftInput();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the presenter's onStart call in onReadyStart.
        mPresenter.onStop();
    }

    private void initView() {
        mIvBack = (ImageView) findViewCall(R.id.ele_iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                finishSearchPage(false);
            }
        });

        mTvCancel = (TextView) findViewCall(R.id.ele_tv_cancle);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // In all-channel mode the activity simply finishes; in a channel it first sets
                // result code 1, which searchMore's caller can receive because it started the
                // activity for a result.
                if (mSearchType == SEARCH_ALL) {
                    finishSearchPage(false);
                } else {
                    finishSearchPage(true);
                }
                UmengAnalyticsUtils.eventSearchCancle(getActivity());
            }
        });

        mEtKeyword = (CustomEditText) findViewCall(R.id.ele_et_keyword);
        // Shows a search key on the soft keyboard; the matching editor action listener is attached
        // later through setSearchActionListener.
        mEtKeyword.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtKeyword.getEditText().setMaxLines(1);
        // Limits typed or pasted keywords to 50 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(50)};
        mEtKeyword.getEditText().setFilters(filters);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewCall(R.id.ele_srl);

        mllChannelSearchReslut = (LinearLayout) findViewCall(R.id.ele_ll_channel_search_result_list);
        mTvChannelName = (TextView) findViewCall(R.id.ele_tv_channel_name);

        mLvSearchResult = (ListView) findViewCall(R.id.ele_lv_search_result_list);
        mRvSearchResult = (RecyclerView) findViewCall(R.id.ele_rv_search_result_list);
        // A RecyclerView shows nothing without a layout manager, so a vertical LinearLayoutManager
        // is set here, before any adapter is attached.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mRvSearchResult.setLayoutManager(linearLayoutManager);

        mLvLoadMoreUtil = new ListViewLoadMoreUtil(getActivity(), mLvSearchResult, 10);
        // The footer starts idle, so the retry click below does nothing until a load has failed.
        mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
        mLvLoadMoreUtil.setBottomClick(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                // state 1: loading more failed, retry on click
                if (ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL == mLvLoadMoreUtil.getLoadState()) {
                    // Clicks in any other footer state are ignored, so a tap while loading or idle
                    // starts no second request.
                    mPresenter.onRetryRequest();
                }
            }
        });

        mKeywordHistory = (View) findViewCall(R.id.cv_keyword_history);
        mSlvKeyword = (SimpleListView) findViewCall(R.id.ele_slv_keword);
        mCleanKeywordHistory = (View) findViewCall(R.id.ele_clean_search_history);
        mTvRecentlySearch = (TextView) findViewCall(R.id.tv_recently_search);

        // All-channel mode shows the keyword history and the RecyclerView with no back button;
        // channel mode shows the channel title bar and the ListView container instead.
        if (mSearchType == SEARCH_ALL) {
            mIvBack.setVisibility(View.GONE);
            mRvSearchResult.setVisibility(View.VISIBLE);
            mllChannelSearchReslut.setVisibility(View.GONE);
            mKeywordHistory.setVisibility(View.VISIBLE);
        } else {
            // The title comes from the channel map, so it is null or empty if the user's channel
            // list has no entry for this type.
            TextUtil.setTextView(getActivity(), mTvChannelName, getChannelName(getActivity(), mSearchType));
            hideSoftInput();
            mIvBack.setVisibility(View.VISIBLE);
            mRvSearchResult.setVisibility(View.GONE);
            mllChannelSearchReslut.setVisibility(View.VISIBLE);
            mKeywordHistory.setVisibility(View.GONE);
        }

        mCommonStateView = (CommonStateView) findViewCall(R.id.ele_common_state);
        mCommonStateView.setmLoadFailViewOnClick(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
            }
        });
        mCommonStateView.showContent();

        // In right-to-left layouts the edit box and labels are aligned right. setTextDirection
        // exists only from API 17 (JELLY_BEAN_MR1), hence the version check.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(getContext())) {
            mEtKeyword.setGravity(Gravity.RIGHT | Gravity.TOP);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mEtKeyword.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
            mTvChannelName.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            mTvRecentlySearch.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            mEtKeyword.setGravity(Gravity.LEFT | Gravity.TOP);
            mTvChannelName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            mTvRecentlySearch.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    public void showLoading() {
        mCommonStateView.showLoading();
    }

    @Override
    public void showEmpty() {
        mCommonStateView.showEmpty();
    }

    @Override
    public void showContent(Object data) {
        mCommonStateView.showContent();
        // Anything that is not a List becomes null and is not rendered, although the state view
        // still switches to content.
        List datas = caseToList(data);
        if (datas != null) {
            // Routed by mode so that each list only ever receives the adapter type it was set up
            // with.
            if (mSearchType == SEARCH_ALL) {
                showContentByRecycleView(datas);
                mRvSearchResult.setVisibility(View.VISIBLE);
            } else {
                showContentByListView(datas);
                mLvSearchResult.setVisibility(View.VISIBLE);
            }
        }

    }

    private void showContentByRecycleView(List datas) {
        // The first call attaches the adapter and adds the divider once; later calls swap the data
        // and scroll back to the top, so a new search starts at its first result.
        if (mAdapter == null) {
            mAdapter = getAdapter(datas);
            mRvSearchResult.setAdapter(mAdapter.getRvAdapter());
            mRvSearchResult.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        } else {
            mAdapter.getRvAdapter().setData(datas);
            mAdapter.getRvAdapter().notifyDataSetChanged();
            mRvSearchResult.scrollToPosition(0);
        }
    }

    private void showContentByListView(List datas) {
        // Same lazy creation as the RecyclerView path, but the list keeps its scroll position when
        // data is replaced.
        if (mAdapter == null) {
            mAdapter = getAdapter(datas);
            mLvSearchResult.setAdapter(mAdapter.getLvAdapter());
        } else {
            mAdapter.getLvAdapter().setData(datas);
            mAdapter.getLvAdapter().notifyDataSetChanged();
        }
    }

    private BaseCommonAdapter getAdapter(List datas) {
        BaseCommonAdapter baseCommonAdapter = new BaseCommonAdapter();
        // Exactly one inner adapter is set per type; an unmatched type leaves both null, so
        // getCount returns 0.
        switch (mSearchType) {
            case SEARCH_ALL:
                KeywordSearchAllAdapter allAdapter = getAllAdapter(datas, mChannelTypeTitleMap);
                baseCommonAdapter.setAdapter(allAdapter);
                break;
            case SEARCH_TYPE_COURSE:
                baseCommonAdapter.setAdapter(getCourseAdapter(datas));
                break;
            case SEARCH_TYPE_TRAIN:
                baseCommonAdapter.setAdapter(getTrainAdapter(datas));
                break;
            case SEARCH_TYPE_JOB:
                baseCommonAdapter.setAdapter(getJobAdapter(datas));
                break;
            case SEARCH_TYPE_CLOUD_COURSE:
                baseCommonAdapter.setAdapter(getCloudCourseAdapter(datas));
                break;
        }
        return baseCommonAdapter;
    }

    private List caseToList(Object data) {
        // Returns null for null or non-list input, and callers skip rendering on null.
        if (data == null || !(data instanceof List)) {
            return null;
        }
        return (List) data;
    }

    private KeywordSearchAllAdapter getAllAdapter(List datas, Map<String, String> typeTitleMap) {
        return new KeywordSearchAllAdapter(datas, typeTitleMap);
    }

    private AbsBaseAdapter getCourseAdapter(List datas) {
        return new EleCourseSearchListAdapter(getActivity(), datas);
    }

    private AbsBaseAdapter getCloudCourseAdapter(List datas) {
        return new EleCloudCourseSearchListAdapter(getActivity(), datas);
    }

    private AbsBaseAdapter getTrainAdapter(List datas) {
        return new TrainSearchListAdapter(getActivity(), datas);
    }

    private AbsBaseAdapter getJobAdapter(List datas) {
        return new JobSearchListAdapter(getActivity(), datas);
    }

    @Override
    public void showRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void setRefreshEnable(boolean enable) {
        mSwipeRefreshLayout.setEnabled(enable);
    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipeRefreshLayout.setOnRefreshListener(listener);
    }

    @Override
    public void dismissRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoadFail() {
        if (mCommonStateView != null) {
            mCommonStateView.showLoadFail();
        }
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public Subscription requestData(int offset, int limit, String keyword, Observer observer) {
        Subscription subscription = null;
        switch (mSearchType) {
            case SEARCH_ALL:
                // All-channel search ignores the caller's limit and always asks for 5 items per
                // request; the channel searches pass limit through.
                subscription = requestSearchAll(offset, 5, keyword, observer);
                break;
            case SEARCH_TYPE_COURSE:
                subscription = requestSearchCourse(offset, limit, keyword, observer);
                break;
            case SEARCH_TYPE_TRAIN:
                subscription = requestSearchTrain(offset, limit, keyword, observer);
                break;
            case SEARCH_TYPE_JOB:
                subscription = requestSearchJob(offset, limit, keyword, observer);
                break;
            case SEARCH_TYPE_CLOUD_COURSE:
                subscription = requestSearchCloudCourse(offset, limit, keyword, observer);
                break;
        }
        // An unmatched search type returns null, so the presenter gets no subscription to cancel.
        return subscription;
    }

    @Override
    public String getUserId() {
        return mUserId;
    }

    private Subscription requestSearchAll(int offset, int limit, String keyword, Observer observer) {
        // Each request is wrapped by bindLifecycle before subscribing, and the returned
        // Subscription lets the presenter unsubscribe from a pending search.
        return bindLifecycle(getDataLayer().getProjectService()
                .globalSearch(mProjectId, offset, limit, null, keyword)).subscribe(observer);
    }

    private Subscription requestSearchCourse(int offset, int limit, String keyword, Observer observer) {
        return bindLifecycle(getDataLayer().getCourseService().getCourseSearchList(mProjectId,
                offset, limit, null, keyword)).subscribe(observer);
    }

    private Subscription requestSearchCloudCourse(int offset, int limit, String keyword, Observer observer) {
        return bindLifecycle(getDataLayer().getCourseService().getCloudCourseSearchList(mProjectId,
                offset, limit, null, keyword)).subscribe(observer);
    }

    private Subscription requestSearchTrain(int offset, int limit, String keyword, Observer observer) {
        return bindLifecycle(getDataLayer().getTrainService().getTrainSearchList(mProjectId,
                offset, limit, null, keyword)).subscribe(observer);
    }

    private Subscription requestSearchJob(int offset, int limit, String keyword, Observer observer) {
        return bindLifecycle(getDataLayer().getJobService().getJobSearchList(mProjectId,
                offset, limit, null, keyword)).subscribe(observer);
    }

    @Override
    public void setTextWatcher(TextWatcher watcher) {
        // Watchers are added, not replaced, so each non-null call stacks another listener on the
        // same field.
        if (watcher != null) {
            mEtKeyword.getEditText().addTextChangedListener(watcher);
        }
    }

    @Override
    public int getListLastVisiblePosition() {
        // Returns 0 before the list view is bound.
        return mLvSearchResult != null ? mLvSearchResult.getLastVisiblePosition() : 0;
    }

    @Override
    public ListViewLoadMoreUtil getListViewLoadMoreUtil() {
        return mLvLoadMoreUtil;
    }

    @Override
    public int getAdapterCount() {
        // Counts through BaseCommonAdapter, which picks whichever inner adapter is set; it is 0
        // before the first results.
        return mAdapter != null ? mAdapter.getCount() : 0;
    }

    @Override
    public void setOnScrollerListener(AbsListView.OnScrollListener listener) {
        mLvSearchResult.setOnScrollListener(listener);
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mLvSearchResult.setOnItemClickListener(listener);
    }

    @Override
    public void setKeywordItemClickListener(SimpleListView.OnItemClickListener listener) {
        // This has no effect until showKeywordHistoryList has created the history adapter, so it
        // must be called after the first non-empty history list or the listener is lost.
        if (mKeywordAdapter != null) {
            mKeywordAdapter.setOnItemClickListener(listener);
        }
    }

    @Override
    public void setSearchActionListener(TextView.OnEditorActionListener listener) {
        if (mEtKeyword != null) {
            mEtKeyword.getEditText().setOnEditorActionListener(listener);
        }
    }

    @Override
    public void setCleanKeywordHistoryListener(View.OnClickListener listener) {
        if (mCleanKeywordHistory != null) {
            mCleanKeywordHistory.setOnClickListener(listener);
        }
    }

    @Override
    public void showBlank() {
        // Hides both result lists but keeps their adapters, so the next showContent only has to
        // make the right list visible again.
        mCommonStateView.showContent();
        mLvSearchResult.setVisibility(View.GONE);
        mRvSearchResult.setVisibility(View.GONE);
    }

    @Override
    public void showKeywordHistoryList(List<SearchKeywordHistory> keywords) {
        // A null or empty history hides the whole history section. Otherwise the adapter is
        // created once and then refilled, and a new factory is set each time so the SimpleListView
        // rebuilds its rows.
        if (keywords != null && keywords.size() != 0 && mSlvKeyword != null) {
            if (mKeywordAdapter == null) {
                mKeywordAdapter = new KeywordSearchHistoryAdapter(keywords);
            } else {
                mKeywordAdapter.setData(keywords);
            }
            mSlvKeyword.setAdapter(new SimpleListViewAdapterFactory(mKeywordAdapter));
            mKeywordHistory.setVisibility(View.VISIBLE);
        } else {
            mKeywordHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void showKeyword(String keyword) {
        if (!TextUtil.isNullOrEmpty(mEtKeyword.getEditText(), keyword)) {
            TextUtil.setTextView(getActivity(), mEtKeyword.getEditText(), keyword);
            // Puts the cursor after the inserted keyword, e.g. a 4-character keyword leaves the
            // selection at index 4.
            mEtKeyword.getEditText().setSelection(keyword.length());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears a running refresh spinner so it is not still showing when the page returns.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void hideKeywordHistoryList() {
        if (mKeywordHistory != null) {
            mKeywordHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideSoftInput() {
        SoftInputUtil.hideSoftInput(getActivity(), mEtKeyword);
    }

    /**
     * Bus handler for "event_search_more". It opens the single-channel screen for the given type
     * and passes the text currently typed as that screen's search_name, which channel mode reads
     * through getSearchName.
     */
    @ReceiveEvents(name = "event_search_more")
    private void searchMore(int searchType) {
        Intent intent = new Intent(getActivity(), KeywordSearchChannelActivity.class);
        intent.putExtra("user_id", mUserId);
        intent.putExtra("project_id", mProjectId);
        intent.putExtra("search_type", searchType);
        intent.putExtra("search_name", mEtKeyword.getEditText().getText().toString());
        getActivity().startActivityForResult(intent, 0);
    }

    @Override
    public int getSearchType() {
        return mSearchType;
    }

    @Override
    public String getSearchName() {
        return mSearchName;
    }

    /**
     * Returns "" for SEARCH_ALL or an unknown type, and null when the map has no entry for the
     * key. The course type reads the title stored under "other".
     */
    public String getChannelName(Context context, int searchType) {
        String channelName = "";
        switch (searchType) {
            case SEARCH_TYPE_COURSE:
                channelName = mChannelTypeTitleMap.get("other");
                break;
            case SEARCH_TYPE_TRAIN:
                channelName = mChannelTypeTitleMap.get("train");
                break;
            case SEARCH_TYPE_JOB:
                channelName = mChannelTypeTitleMap.get("job");
                break;
            case SEARCH_TYPE_CLOUD_COURSE:
                channelName = mChannelTypeTitleMap.get("cloudcourse");
                break;
        }
        return channelName;
    }

    private void finishSearchPage(boolean allSearchPage) {
        // Passing true sets result code 1 before finishing; false finishes with no result set.
        if (!allSearchPage) {
            getActivity().finish();
        } else {
            getActivity().setResult(1);
            getActivity().finish();
        }
    }

    private Map<String, String> getChannelTypeTitleMap(List<StudyTypeItem> channels) {
        Map<String, String> map = new HashMap<>();
        if (channels != null) {
            // A later channel with the same type overwrites the earlier title, so the last one in
            // the list wins.
            for (StudyTypeItem channel : channels) {
                String type = channel.getType();
                String title = channel.getTitle();
                map.put(type, title);
            }
        }

        return map;
    }

    /**
     * Wraps one of two unrelated adapter types behind a single field. getAdapter sets exactly one
     * of them, for SEARCH_ALL the RecyclerView adapter and otherwise the list adapter.
     */
    class BaseCommonAdapter {
        private AbsBaseAdapter mBaseAdapter;
        private KeywordSearchAllAdapter mRvAdapter;

        BaseCommonAdapter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * The overload used is chosen at compile time by the argument's declared type, which is
         * why getAdapter keeps the all-channel adapter in a KeywordSearchAllAdapter variable.
         */
        public void setAdapter(AbsBaseAdapter adapter) {
            this.mBaseAdapter = adapter;
        }

        public void setAdapter(KeywordSearchAllAdapter adapter) {
            this.mRvAdapter = adapter;
        }

        public void setData(List data) {
            // Forwards only to the list adapter.
            this.mBaseAdapter.setData(data);
        }

        public AbsBaseAdapter getLvAdapter() {
            return mBaseAdapter;
        }

        public KeywordSearchAllAdapter getRvAdapter() {
            return mRvAdapter;
        }

        public int getCount() {
            // Prefers the list adapter's count, then the RecyclerView's item count, and returns 0
            // when neither is set.
            return mBaseAdapter != null ? mBaseAdapter.getCount() : mRvAdapter != null ? mRvAdapter.getItemCount() : 0;
        }
    }
}
