/*
 * Drives a keyword search screen: it registers itself on the view bridge for search-box input,
 * list scrolling, pull-to-refresh and taps, and it fetches paged results through the data bridge
 * into mDatas. A search starts in searchHandler, which cancels the running request, trims the
 * keyword, resets mOffset and calls requsetSearch. Each page arrives in an Observer chosen by
 * mSearchType; that observer sets mDataTotalCount and hands the items to responseOnNext. Scrolling
 * to the adapter's last row adds mLimit to mOffset and fetches the next page. Keyword history is
 * loaded, saved, deleted and cleared through the project service, and onStart/onStop register and
 * unregister the EventBus receiver for history deletion and opening items.
 */
package com.nd.hy.android.elearning.view.search.presenter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchItem;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchList;
import com.nd.hy.android.elearning.data.model.CourseSearchItem;
import com.nd.hy.android.elearning.data.model.CourseSearchList;
import com.nd.hy.android.elearning.data.model.EleCloudCourseSearchRes;
import com.nd.hy.android.elearning.data.model.EleGlobalSearchVo;
import com.nd.hy.android.elearning.data.model.EleJobSearchRes;
import com.nd.hy.android.elearning.data.model.EleOtherSearchRes;
import com.nd.hy.android.elearning.data.model.EleSearchCloudCourseItem;
import com.nd.hy.android.elearning.data.model.EleSearchJobItem;
import com.nd.hy.android.elearning.data.model.EleSearchOtherItem;
import com.nd.hy.android.elearning.data.model.EleSearchTrainItem;
import com.nd.hy.android.elearning.data.model.EleTrainSearchRes;
import com.nd.hy.android.elearning.data.model.JobSearchItem;
import com.nd.hy.android.elearning.data.model.JobSearchList;
import com.nd.hy.android.elearning.data.model.SearchKeywordHistory;
import com.nd.hy.android.elearning.data.model.TrainSearchItem;
import com.nd.hy.android.elearning.data.model.TrainSearchList;
import com.nd.hy.android.elearning.navigation.Navigation;
import com.nd.hy.android.elearning.util.EncodeUtils;
import com.nd.hy.android.elearning.util.ListViewLoadMoreUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BasePresenter;
import com.nd.hy.android.elearning.view.search.model.OpenItem;
import com.nd.hy.android.elearning.view.search.view.KeywordSearchDataBridge;
import com.nd.hy.android.elearning.view.search.view.KeywordSearchViewDataBridge;
import com.nd.hy.android.elearning.widget.SimpleListView;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class KeywordSearchPresenter extends BasePresenter
        implements AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener, TextWatcher,
        AdapterView.OnItemClickListener, TextView.OnEditorActionListener,
        SimpleListView.OnItemClickListener, EventReceiver {
    /**
     * Handle of the latest data request. searchHandler unsubscribes it before starting a new
     * keyword, so a response for the old keyword no longer reaches the observers.
     */
    private Subscription mSubscription;


    private KeywordSearchDataBridge mDataBridge;
    private KeywordSearchViewDataBridge mViewBridge;
    /**
     * Index of the first item requested. It is reset to 0 for a new search or refresh and advanced
     * by mLimit for each further page; responseOnNext and responseOnError use mOffset == 0 to tell
     * a first page from a later one.
     */
    private int mOffset = 0;
    private int mLimit = 10;
    /**
     * Total match count reported by the last response, compared against list positions to decide
     * when no more pages remain.
     */
    private int mDataTotalCount;
    /**
     * Current keyword, trimmed before use; every later page, refresh and retry reuses it.
     */
    private String mKeyword;
    /**
     * Untyped because its items differ by search type: a first page replaces the list, and later
     * pages are appended to it.
     */
    private List mDatas = new ArrayList();
    /**
     * Backs the history list view; positions from history clicks and delete events index straight
     * into it.
     */
    private List<SearchKeywordHistory> mHistoryKeywords = new ArrayList<SearchKeywordHistory>();
    private String mProjectId;
    /**
     * Makes sure only the first text change is reported to analytics.
     */
    private boolean isFirstInput = true;
    /**
     * Selects the observer in getSearchObserver and the item handling in onItemClick. This is
     * separate from mDataBridge.getSearchType(), which init and onStart consult.
     */
    private int mSearchType;

    /**
     * init() runs inside the constructor, so both bridges must be usable at construction time:
     * listeners are attached and a search may start right away.
     */
    public KeywordSearchPresenter(int searchType, String projectId, KeywordSearchViewDataBridge viewBridge, KeywordSearchDataBridge dataBridge) {
        mSearchType = searchType;
        mViewBridge = viewBridge;
        mDataBridge = dataBridge;
        mProjectId = projectId;
        init();
    }

    /**
     * Registers this presenter as every view-bridge listener. It then either loads stored history
     * (data bridge search type 0) or shows the data bridge's search name and searches for it
     * immediately. Pull-to-refresh starts disabled; only a failed first page in responseOnError
     * turns it on.
     */
    private void init() {
        mViewBridge.setTextWatcher(this);
        mViewBridge.setSearchActionListener(this);
        mViewBridge.setOnRefreshListener(this);
        mViewBridge.setOnScrollerListener(this);
        mViewBridge.setOnItemClickListener(this);
        mViewBridge.setCleanKeywordHistoryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDataBridge.getDataLayer().getProjectService().cleanSearchKeywordHistory(mDataBridge.getUserId())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
                // The local list and the view are cleared at once, without waiting for the server
                // call, so the history disappears even if the clean request fails.
                mHistoryKeywords = new ArrayList<SearchKeywordHistory>();
                mViewBridge.hideKeywordHistoryList();
                UmengAnalyticsUtils.eventSearchClear(mViewBridge.getActivity());
            }
        });
        if (0 == mDataBridge.getSearchType()) {
            loadSearchKeywordHistory();
        } else {
            mViewBridge.showKeyword(mDataBridge.getSearchName());
            mViewBridge.hideSoftInput();
            searchHandler(mDataBridge.getSearchName());
        }
        mViewBridge.setRefreshEnable(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Paging trigger driven by scroll callbacks, based on the view bridge's last visible position
     * rather than the callback arguments; a position of -1 skips all paging logic.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Refresh is switched off whenever the list is not at its top row.
        if (firstVisibleItem != 0) {
            mViewBridge.setRefreshEnable(false);
        }
        if (-1 != mViewBridge.getListLastVisiblePosition() && null != mDatas) {
            // When the last visible position reaches the reported total, the footer shows no more
            // data. For example, with a total of 25 and position 24 visible, 24 + 1 >= 25.
            if (mViewBridge.getListLastVisiblePosition() + 1 >= mDataTotalCount) {
                mViewBridge.getListViewLoadMoreUtil().setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
            } else if (mViewBridge.getListLastVisiblePosition() >= mViewBridge.getAdapterCount() - 1 &&
                    mViewBridge.getListViewLoadMoreUtil().getLoadState() == ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE) {
                // Reached when the last adapter row is visible and the footer is idle. Setting the
                // footer to loading before requesting makes repeated scroll callbacks fail the
                // idle check and send no duplicate request. Example: adapter count 10, last
                // visible 9, idle, so mOffset goes from 0 to 10 and items 10 to 19 are fetched.
                mViewBridge.getListViewLoadMoreUtil().setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOADING);
                mOffset += mLimit;
                requsetSearch();
            }
        }
    }


    /**
     * Reloads the first page for the current keyword; responseOnNext then replaces mDatas instead
     * of appending to it.
     */
    @Override
    public void onRefresh() {
        mOffset = 0;
        requsetSearch();
    }


    /**
     * Type 0 uses the global result shape, 1 the course list, 2 the train list, 3 the job list and
     * 4 the cloud-course list; any other value gives null.
     */
    private Observer getSearchObserver() {
        Observer searchObserver = null;
        switch (mSearchType) {
            case 0:
                searchObserver = getSearchAllObserver();
                break;
            case 1:
                searchObserver = getSearchCourseObserver();
                break;
            case 2:
                searchObserver = getSearchTrainObserver();
                break;
            case 3:
                searchObserver = getSearchJobObserver();
                break;
            case 4:
                searchObserver = getSearchCloudCourseObserver();
                break;
        }
        return searchObserver;
    }

    /**
     * Like the job, course and cloud-course observers: a null list or null items shows the empty
     * view, and otherwise the count is stored before the items go to responseOnNext, which relies
     * on mDataTotalCount being current.
     */
    private Observer getSearchTrainObserver() {
        return new Observer<TrainSearchList>() {
            @Override
            public void onCompleted() {
                responseOnCompleted();
            }

            @Override
            public void onError(Throwable e) {
                responseOnError(e);
            }

            @Override
            public void onNext(TrainSearchList trainSearchList) {
                if (null != trainSearchList) {
                    mDataTotalCount = trainSearchList.getCount();
                    if (null != trainSearchList.getItems()) {
                        responseOnNext(trainSearchList.getItems());
                    } else {
                        dataEmptyHandler();
                    }

                } else {
                    dataEmptyHandler();
                }
            }
        };

    }

    /**
     * Same flow as the train observer, reading the items from getJobSearchItems().
     */
    private Observer getSearchJobObserver() {
        return new Observer<JobSearchList>() {
            @Override
            public void onCompleted() {
                responseOnCompleted();
            }

            @Override
            public void onError(Throwable e) {
                responseOnError(e);
            }

            @Override
            public void onNext(JobSearchList jobSearchList) {
                if (null != jobSearchList) {
                    mDataTotalCount = jobSearchList.getCount();
                    if (null != jobSearchList.getJobSearchItems()) {
                        responseOnNext(jobSearchList.getJobSearchItems());
                    } else {
                        dataEmptyHandler();
                    }
                } else {
                    dataEmptyHandler();
                }
            }
        };
    }

    /**
     * Merges one page into mDatas and sets the footer. Example with a total of 25 and a page size
     * of 10: offset 10 with 10 items gives 20 < 25, so the footer returns to idle; offset 20 with
     * 5 items gives 25 >= 25, so it shows no more data.
     */
    private void responseOnNext(List resultDatas) {
        // An empty page shows the empty view only when it is the first page. On a later page the
        // rows already shown stay in place.
        if (resultDatas.size() == 0) {
            if (mOffset == 0) {
                mViewBridge.showEmpty();
            }
            mViewBridge.setRefreshEnable(false);
        } else {
            if (mOffset == 0) {
                mDatas = resultDatas;
            } else {
                mDatas.addAll(resultDatas);
            }

            // The whole accumulated list is passed on each time, not just the new page.
            mViewBridge.showContent(mDatas);
            mViewBridge.setRefreshEnable(false);
            if ((mOffset + resultDatas.size()) >= mDataTotalCount) {
                mViewBridge.getListViewLoadMoreUtil().setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
            } else {
                mViewBridge.getListViewLoadMoreUtil().setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
            }
        }
    }

    /**
     * Ends the refresh indicator once the stream finishes, on success or empty result alike.
     */
    private void responseOnCompleted() {
        mViewBridge.dismissRefresh();
    }

    /**
     * A failed first page replaces the content with the failure view, shows the error message and
     * enables pull-to-refresh so the user can retry. A failed later page only marks the footer as
     * failed and keeps the rows already loaded.
     */
    private void responseOnError(Throwable e) {
        e.printStackTrace();
        if (mOffset == 0) {
            mViewBridge.showLoadFail();
            mViewBridge.showToast(e.getMessage());
            mViewBridge.dismissRefresh();
            mViewBridge.setRefreshEnable(true);
        } else {
            mViewBridge.getListViewLoadMoreUtil().setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
        }

    }

    /**
     * Uses isEmpty() on the global result instead of a null items check; the count is read from
     * the same object before the list is handed on.
     */
    private Observer getSearchAllObserver() {
        return new Observer<EleGlobalSearchVo>() {
            @Override
            public void onCompleted() {
                mViewBridge.dismissRefresh();
            }

            @Override
            public void onError(Throwable e) {
                responseOnError(e);
            }

            @Override
            public void onNext(EleGlobalSearchVo eleGlobalSearchVo) {
                if (eleGlobalSearchVo != null) {
                    if (!eleGlobalSearchVo.isEmpty()) {
                        mDataTotalCount = eleGlobalSearchVo.getCount();
                        // The returned page is handed to responseOnNext, which replaces or
                        // extends mDatas depending on the offset.
                        responseOnNext(eleGlobalSearchVo.getList());
                    } else {
                        dataEmptyHandler();
                    }
                }
            }
        };
    }

    /**
     * Same flow as the train observer, but completion dismisses the refresh indicator directly
     * instead of going through responseOnCompleted.
     */
    private Observer getSearchCourseObserver() {
        return new Observer<CourseSearchList>() {
            @Override
            public void onCompleted() {
                mViewBridge.dismissRefresh();

            }

            @Override
            public void onError(Throwable e) {
                responseOnError(e);
            }

            @Override
            public void onNext(CourseSearchList courseSearchList) {
                if (null != courseSearchList) {
                    mDataTotalCount = courseSearchList.getCount();
                    if (null != courseSearchList.getItems()) {
                        responseOnNext(courseSearchList.getItems());
                    } else {
                        dataEmptyHandler();
                    }
                } else {
                    dataEmptyHandler();

                }
            }
        };
    }

    /**
     * Cloud-course variant of the course observer, with identical null handling.
     */
    private Observer getSearchCloudCourseObserver() {
        return new Observer<CloudCourseSearchList>() {
            @Override
            public void onCompleted() {
                mViewBridge.dismissRefresh();

            }

            @Override
            public void onError(Throwable e) {
                responseOnError(e);
            }

            @Override
            public void onNext(CloudCourseSearchList courseSearchList) {
                if (null != courseSearchList) {
                    mDataTotalCount = courseSearchList.getCount();
                    if (null != courseSearchList.getItems()) {
                        responseOnNext(courseSearchList.getItems());
                    } else {
                        dataEmptyHandler();
                    }
                } else {
                    dataEmptyHandler();

                }
            }
        };
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Only the first edit after construction sends the input analytics event.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (isFirstInput) {
            isFirstInput = false;
            UmengAnalyticsUtils.eventSearcheInput(mViewBridge.getActivity());
        }
    }


    /**
     * Page size used for every request and for advancing mOffset.
     */
    public int getLimit() {
        return mLimit;
    }

    /**
     * Repeats the request at the current mOffset, so a failed later page is fetched again rather
     * than restarting from the first page.
     */
    public void onRetryRequest() {
        requsetSearch();
    }

    /**
     * Shared request path for new searches, refresh, paging and retry. The keyword is trimmed,
     * encoded with EncodeUtils and sent with the current offset and limit. An empty keyword sends
     * nothing and only dismisses the refresh indicator.
     */
    public void requsetSearch() {
        if (!TextUtils.isEmpty(mKeyword)) {
            mKeyword = mKeyword.trim();
            // A keyword made only of spaces becomes empty after trimming, and then no request is
            // made.
            if (!TextUtils.isEmpty(mKeyword)) {
                String keyWord = EncodeUtils.getSearchEncodeKey(mKeyword);
                mSubscription = mDataBridge.requestData(mOffset, mLimit, keyWord, getSearchObserver());
            }
        } else {
            mViewBridge.dismissRefresh();
        }
    }

    /**
     * The position indexes mDatas directly. The instanceof checks skip rows that do not match the
     * current search type, and type 0 does nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null == mDatas || 0 == mDatas.size()) {
            return;
        }
        switch (mSearchType) {
            case 0:
                break;
            case 1:
                if (null != mDatas.get(position) && mDatas.get(position) instanceof CourseSearchItem) {
                    CourseSearchItem courseSearchItem = (CourseSearchItem) mDatas.get(position);
                    Navigation.toCourseStudy(mViewBridge.getActivity(), mProjectId, courseSearchItem.convertPlatformCourse());

                }
                break;
            case 4:
                if (null != mDatas.get(position) && mDatas.get(position) instanceof CloudCourseSearchItem) {
                    CloudCourseSearchItem courseSearchItem = (CloudCourseSearchItem) mDatas.get(position);
                    Navigation.toCloudCourseStudy(mViewBridge.getActivity(), mProjectId, courseSearchItem.convertPlatformCourse());

                }
                break;
            case 2:
                if (null != mDatas.get(position) && mDatas.get(position) instanceof TrainSearchItem) {
                    TrainSearchItem trainSearchItem = (TrainSearchItem) mDatas.get(position);
                    Navigation.toTrainIntro(mViewBridge.getActivity(), trainSearchItem.getItemId(), trainSearchItem.getTitle());

                }
                break;
            case 3:
                if (null != mDatas.get(position) && mDatas.get(position) instanceof JobSearchItem) {
                    JobSearchItem jobSearchItem = (JobSearchItem) mDatas.get(position);
                    Navigation.toJobIntro(mViewBridge.getActivity(), jobSearchItem.getItemId(), jobSearchItem.getTitle());

                }
                break;

        }
    }

    /**
     * The result is observed on the Android main thread because the callbacks update views. A
     * failure shows an empty history list, and both paths attach this presenter as the history
     * item click listener.
     */
    private void loadSearchKeywordHistory() {
        mDataBridge.getDataLayer().getProjectService().getSearchKeywordHistory(mDataBridge.getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SearchKeywordHistory>>() {
                    @Override
                    public void call(List<SearchKeywordHistory> keywords) {
                        mHistoryKeywords = keywords;
                        mViewBridge.showKeywordHistoryList(mHistoryKeywords);
                        mViewBridge.setKeywordItemClickListener(KeywordSearchPresenter.this);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        mHistoryKeywords = new ArrayList<SearchKeywordHistory>();
                        mViewBridge.showKeywordHistoryList(mHistoryKeywords);
                        mViewBridge.setKeywordItemClickListener(KeywordSearchPresenter.this);
                    }
                });

    }

    /**
     * Fire-and-forget save; the result is ignored and errors are only printed.
     */
    private void saveSearchKeyword(String keyword) {
        mDataBridge.getDataLayer().getProjectService().saveSearchKeyword(mDataBridge.getUserId(), keyword)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean success) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    //点击历史记录项，按该关键词重新搜索
    @Override
    public void onItemClick(View view, int position) {
        // Any failure, such as a position outside mHistoryKeywords, is caught and printed; the
        // record analytics event is sent either way.
        try {
            mKeyword = mHistoryKeywords.get(position).getKeyword();
            mViewBridge.showKeyword(mKeyword);
            searchHandler(mKeyword);
            saveSearchKeyword(mKeyword);
            mViewBridge.hideSoftInput();

        } catch (Exception e) {
            e.printStackTrace();
        }
        UmengAnalyticsUtils.eventSearchRecord(mViewBridge.getActivity());
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only actionId 3 triggers a search and a keyword save. Returning true consumes every
        // editor action, including the ones ignored here.
        if (3 == actionId) {
            mKeyword = textView.getText().toString();
            searchHandler(mKeyword);
            saveSearchKeyword(mKeyword);
            mViewBridge.hideSoftInput();
            UmengAnalyticsUtils.eventSearchSubmit(mViewBridge.getActivity());
        }
        return true;
    }

    /**
     * Cancels any unfinished request before starting a new keyword. Example: "  java  " becomes
     * "java", mOffset goes back to 0 and the loading view replaces the history. A blank keyword
     * shows the history list again instead of searching.
     */
    private void searchHandler(String keyword) {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mKeyword = keyword.toString().trim();
        if (!TextUtils.isEmpty(mKeyword)) {
            mOffset = 0;
            requestSearchAndShowLoading();
        } else {
            mViewBridge.showKeywordHistoryList(mHistoryKeywords);
        }
    }

    /**
     * The request is sent before the loading view appears, and the history list is hidden so
     * results are not shown under it.
     */
    private void requestSearchAndShowLoading() {
        requsetSearch();
        mViewBridge.showLoading();
        mViewBridge.hideKeywordHistoryList();
    }

    /**
     * Used when a response carries no list at all; unlike responseOnNext it ignores mOffset and
     * always shows the empty view.
     */
    private void dataEmptyHandler() {
        mViewBridge.showEmpty();
        mViewBridge.setRefreshEnable(false);
    }

    //根据位置删除对应的历史记录
    private void delKeywordHistory(int position) {
        // The keyword is read before removal because removing the entry shifts later positions.
        // The local list and view update first, and then the server deletion runs without its
        // result being awaited; any failure, such as a bad position, is printed.
        try {
            String delKeyword = mHistoryKeywords.get(position).getKeyword();
            mHistoryKeywords.remove(position);
            mViewBridge.showKeywordHistoryList(mHistoryKeywords);
            mDataBridge.getDataLayer().getProjectService()
                    .cleanItemSearchKeywordHistory(mDataBridge.getUserId(), delKeyword)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        // Subscribes to the two event names handled in onEvent. onStop unregisters, so events only
        // reach this presenter between start and stop.
        EventBus.registerReceiver(this, "event_del_item_keyword",
                "event_open_search_item");
        // For a search opened with a preset name (data bridge type not 0) the soft keyboard is
        // kept hidden when the screen starts.
        if (mDataBridge.getSearchType() != 0) {
            mViewBridge.hideSoftInput();
        }
    }

    @Override
    public void onStop() {
        EventBus.unregisterReceiver(this);
    }

    /**
     * The delete event must carry an Integer position and the open event an OpenItem; a payload of
     * the wrong type fails the cast and is only printed.
     */
    @Override
    public void onEvent(String eventType, Object data) {

        if ("event_del_item_keyword".equals(eventType)) {
            try {
                int position = (Integer) data;
                delKeywordHistory(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("event_open_search_item".equals(eventType)) {
            try {
                OpenItem openItem = (OpenItem) data;
                openSearchItemPage(openItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * openItem.searchType selects the result wrapper type that openItem.object is cast to, and
     * openItem.position indexes that wrapper's items. Type 1 opens course study from an
     * EleSearchOtherItem, 2 a train intro, 3 a job intro and 4 cloud-course study; a failed cast
     * or an index out of range is caught and printed.
     */
    private void openSearchItemPage(OpenItem openItem) {
        try {
            switch (openItem.searchType) {
                case 1:
                    EleOtherSearchRes eleOtherSearchRes =
                            (EleOtherSearchRes) openItem.object;
                    EleSearchOtherItem eleSearchOtherItem =
                            eleOtherSearchRes.getItems().get(openItem.position);
                    Navigation.toCourseStudy(mViewBridge.getActivity(), mProjectId, eleSearchOtherItem.convertPlatformCourse());
                    break;
                case 3:
                    EleJobSearchRes eleJobSearchRes =
                            (EleJobSearchRes) openItem.object;
                    EleSearchJobItem eleSearchJobItem =
                            eleJobSearchRes.getItems().get(openItem.position);
                    Navigation.toJobIntro(mViewBridge.getActivity(),
                            eleSearchJobItem.getItemId(), eleSearchJobItem.getTitle());
                    break;
                case 2:
                    EleTrainSearchRes eleTrainSearchRes =
                            (EleTrainSearchRes) openItem.object;
                    EleSearchTrainItem eleSearchTrainItem =
                            eleTrainSearchRes.getItems().get(openItem.position);
                    Navigation.toTrainIntro(mViewBridge.getActivity(),
                            eleSearchTrainItem.getItemId(), eleSearchTrainItem.getTitle());
                    break;
                case 4:
                    EleCloudCourseSearchRes eleCloudCourseSearchRes =
                            (EleCloudCourseSearchRes) openItem.object;
                    EleSearchCloudCourseItem eleSearchCloudCourseItem =
                            eleCloudCourseSearchRes.getItems().get(openItem.position);
                    Navigation.toCloudCourseStudy(mViewBridge.getActivity(), mProjectId, eleSearchCloudCourseItem.convertPlatformCourse());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
