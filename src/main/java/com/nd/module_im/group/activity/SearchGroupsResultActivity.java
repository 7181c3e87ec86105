/*
 * Lists groups found by a keyword search that arrive through the launching Intent, and can page in
 * more results from the IM SDK as the list scrolls. The plain start() shows a fixed list; the
 * second overload also passes the keyword and the offset of the next page, which turns on
 * load-more. Each load-more runs the search on an IO thread and delivers on the main thread, where
 * it appends the results, advances the offset by PAGE_SIZE and marks the end when a page comes
 * back short. mSearchingSubscription is non-null while a page is in flight, which keeps to one
 * request at a time, and onLoadFinish clears it.
 */
package com.nd.module_im.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.nd.commonResource.activity.BaseHeaderActivity;
import com.nd.module_im.R;
import com.nd.module_im.group.adapter.GroupSearchAdapter;
import com.nd.module_im.group.util.GroupErrorMessages;
import com.nd.module_im.group.widget.LoadMoreListView;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupSearchType;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 根据关键词查询群的结果列表
 */
public class SearchGroupsResultActivity extends BaseHeaderActivity implements AdapterView.OnItemClickListener, LoadMoreListView.OnLoadMoreListener {
    private static final String KEY_LOAD_MORE = "LOAD_MORE";
    public static final String KEY_SEARCH_GROUPS = "search_groups";
    private final static String KEY_KEYWORD = "KEYWORD";
    private final static String KEY_START = "START";

    /**
     * The extras list replaces this one, load-more appends to it, and row positions index into it.
     */
    private List<Group> mGroups = new ArrayList<>();
    private boolean mLoadMore = false;

    private LoadMoreListView mLvResultDisplay; // 结果展示区.
    private GroupSearchAdapter mGroupsAdapter; // 群列表适配器;

    private String mKeyWord;//用户输入的关键词
    private int mStart;//start 值为每次(初次查询或继续查询)服务器返回结果放在数组的最后一位的的下一位
    /**
     * Once this is true, load-more only shows a "no more" toast and never queries again.
     */
    private boolean mIsEnd = false;// 服务器返回的记录是否已全部加载
    /**
     * Every request asks for this many groups, and a reply with fewer ends paging.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Non-null only while a page request is running; onLoadMore uses it to refuse overlapping
     * requests.
     */
    private Subscription mSearchingSubscription;

    /**
     * @param pGroups 要显示的群列表
     */
    public static void start(Context pContext, List<Group> pGroups) {
        Intent starter = new Intent(pContext, SearchGroupsResultActivity.class);

        Bundle bundle = new Bundle();
        // The cast needs a Serializable list implementation such as ArrayList; any other list
        // throws ClassCastException here.
        bundle.putSerializable(KEY_SEARCH_GROUPS, (Serializable) pGroups);

        starter.putExtras(bundle);

        pContext.startActivity(starter);
    }

    public static void start(Context pContext,
                             List<Group> pGroups,
                             String pKeyWord,
                             int pSize) {
        Intent starter = new Intent(pContext, SearchGroupsResultActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_LOAD_MORE, true);
        bundle.putSerializable(KEY_SEARCH_GROUPS, (Serializable) pGroups);
        bundle.putString(KEY_KEYWORD, pKeyWord);
        // The count already shown becomes the first offset, so with 20 groups shown the next
        // request starts at 20.
        bundle.putInt(KEY_START, pSize);

        starter.putExtras(bundle);

        pContext.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle.containsKey(KEY_SEARCH_GROUPS)) {
            mGroups = (List<Group>) bundle.get(KEY_SEARCH_GROUPS);
        }
        // Without KEY_LOAD_MORE, paging stays off and the keyword stays null.
        if (bundle.containsKey(KEY_LOAD_MORE)) {
            mLoadMore = bundle.getBoolean(KEY_LOAD_MORE);
            mKeyWord = bundle.getString(KEY_KEYWORD);
            mStart = bundle.getInt(KEY_START);
        }
        // The layout and views are set up only when a group list arrived in the extras.
        if (mGroups != null) {
            mGroupsAdapter = new GroupSearchAdapter(mKeyWord, mGroups);
            setContentView(R.layout.im_chat_search_users_list);

            initComponent();
            initComponentValue();
            initEvent();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the list that onItemClick disabled, so the user can tap again after returning
        // from the detail screen.
        mLvResultDisplay.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSearchingSubscription != null) {
            mSearchingSubscription.unsubscribe();
        }
    }

    @Override
    protected void initComponent() {
        super.initComponent();

        mLvResultDisplay = (LoadMoreListView) findViewById(R.id.lv_result_display);
    }

    @Override
    protected void initComponentValue() {
        super.initComponentValue();
        mIvHeaderBack.setVisibility(View.VISIBLE);

        setActivityTitle(R.string.im_chat_search_result);

        mLvResultDisplay.setDividerHeight(0);
        mLvResultDisplay.setAdapter(mGroupsAdapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mLvResultDisplay.setOnItemClickListener(this);
        if (mLoadMore) {
            mLvResultDisplay.setOnLoadMoreListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Disabling the list until onResume stops quick repeated taps from opening several detail
        // screens.
        mLvResultDisplay.setEnabled(false);

        Intent intent = new Intent(this, SearchGroupDetailActivity.class);
        intent.putExtra("KEY_GID", mGroups.get(position).getGid());
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        if (!mIsEnd) {
            // A request already in flight makes this call a no-op, so scroll events cannot start
            // overlapping searches.
            if (mSearchingSubscription == null) {
                // The assignment happens on the main thread before any callback delivered there
                // through observeOn, so onLoadFinish always resets it after this line.
                mSearchingSubscription = getSearchingSubscription(mKeyWord, mStart, PAGE_SIZE);
            }
        } else {
            Toast.makeText(this, R.string.im_chat_no_more, Toast.LENGTH_SHORT).show();
            onLoadFinish();
        }
    }

    private Subscription getSearchingSubscription(final String pKeyWord,
                                                  final int pStart,
                                                  final int pSize) {

        return Observable.create(new Observable.OnSubscribe<List<Group>>() {
            @Override
            public void call(final Subscriber<? super List<Group>> pSubscriber) {
                try {
                    // A blocking SDK call that runs on the IO scheduler; a null result is reported
                    // as an error with a "not found" message.
                    final List<Group> groups = _IMManager.instance.getMyGroups().searchGroup(GroupSearchType.GroupSearchByKeyword, pKeyWord, pStart, pSize);
                    // Nothing is emitted if the activity has already unsubscribed in onDestroy.
                    if (!pSubscriber.isUnsubscribed()) {
                        if (groups == null) {
                            pSubscriber.onError(new Throwable(AppFactory.instance().getApplicationContext().getString(R.string.im_chat_group_not_found_by_keyword)));
                        } else {
                            pSubscriber.onNext(groups);
                        }
                    }
                } catch (ResourceException | DbException pE) {
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                } finally {
                    // onCompleted is issued on every path. onLoadFinish may run from onError as
                    // well and only resets state, so running it twice does no harm.
                    pSubscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Group>>() {
                    @Override
                    public void onNext(List<Group> pResults) {
                        addResults(pResults);
                    }

                    @Override
                    public void onCompleted() {
                        // Completion ends the footer and releases the guard so the next scroll can
                        // load another page.
                        onLoadFinish();
                    }

                    @Override
                    public void onError(Throwable pE) {
                        onLoadFinish();
                        // A readable message is derived from the error, with a generic
                        // search-failed text as the fallback.
                        String message = GroupErrorMessages.messageFor(pE, R.string.im_chat_search_failed);
                        Toast.makeText(SearchGroupsResultActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    private void addResults(List<Group> pGroups) {
                        // The offset grows by a full page regardless of the reply size. For
                        // example, with mStart 20 a reply of 7 groups moves it to 40 and, being
                        // shorter than 20, sets mIsEnd.
                        mStart += PAGE_SIZE;
                        if (pGroups.size() < PAGE_SIZE) {
                            mIsEnd = true;
                        }
                        mGroups.addAll(pGroups);
                        // The adapter receives the keyword together with the whole accumulated
                        // list, not just the new page.
                        mGroupsAdapter.setData(mKeyWord, mGroups);
                    }
                });
    }

    private void onLoadFinish() {
        // Stops the list's loading footer and clears the guard; this is called after success,
        // failure and the end-of-list case.
        mLvResultDisplay.loadComplete();
        mSearchingSubscription = null;
    }
}
