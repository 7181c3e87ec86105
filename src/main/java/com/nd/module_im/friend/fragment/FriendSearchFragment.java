/*
 * Displays the friends that match a search text taken from the fragment arguments, with the lookup
 * delegated to a presenter that answers through showFriends. Searches go through a Handler:
 * search() posts a message that runs 90 ms later, asks the presenter to search and schedules a
 * second message 300 ms after that to create a loading dialog. showFriends removes that pending
 * message, so fast results never create the dialog. Name changes from NameCache feed a subject
 * debounced by 200 ms, which refreshes the list once a burst settles and only while the fragment
 * is added. onCreate must run before onCreateView, which starts the first search, and
 * onDestroyView tears down the handler, subscription, listener and presenter.
 */
package com.nd.module_im.friend.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.activity.SearchUserActivity;
import com.nd.module_im.common.dialog.LoadingDialog;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ErrorReporter;
import com.nd.module_im.friend.adapter.FriendSearchAdapter;
import com.nd.module_im.friend.presenter.FriendSearchPresenter;
import com.nd.module_im.friend.presenter.impl.FriendSearchPresenterImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk.friend.Friend;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class FriendSearchFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, NameCache.NameChangeListener, FriendSearchPresenter.FriendSearchView {

    private ListView listView;
    private FriendSearchAdapter adapter;
    private FriendSearchPresenter presenter;

    private String searchText;
    /**
     * One record is pushed per name change, but the subscriber ignores its content and only uses
     * its timing to refresh the adapter.
     */
    private PublishSubject<NameCache.NameRecord> querySubject = PublishSubject.create();
    private Subscription searchSubscription;

    protected View emptyView;
    /**
     * If this is non-null when onCreateView runs, it replaces the fragment as the list's item
     * click handler; the choice is made once per view.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    private LoadingDialog loadingDialog;

    /**
     * Message 2 carries the search key in obj and message 1 creates the loading dialog. Returning
     * false lets the Handler's own handleMessage run after the callback.
     */
    private Handler handler = new Handler(new android.os.Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2://search
                    // The dialog message fires only if showFriends has not removed it within 300
                    // ms of the search starting.
                    handler.sendEmptyMessageDelayed(1, 300);
                    presenter.search(msg.obj.toString());
                    break;

                case 1://show load dialog, avoid search too quick
                    loadingDialog = new LoadingDialog(getActivity(), getString(R.string.im_chat_searching_user));
                    loadingDialog.setCancelable(true);
                    break;
            }
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be present; a missing "search_text" key gives null, which search()
        // treats as empty and answers with the empty state.
        searchText = getArguments().getString("search_text");
        presenter = new FriendSearchPresenterImpl(this);

        // debounce emits on another scheduler, so observeOn moves the refresh back to the main
        // thread. For example, ten name changes within 150 ms cause one refresh 200 ms after the
        // last of them. The isAdded filter keeps the adapter from being touched after detach, and
        // adapter is non-null here because onNameChanged only emits once an adapter exists.
        searchSubscription = querySubject
                .debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<NameCache.NameRecord, Boolean>() {
                    @Override
                    public Boolean call(NameCache.NameRecord nameCacheModel) {
                        if (isAdded()) {
                            return true;
                        }
                        return false;
                    }
                }).subscribe(new Action1<NameCache.NameRecord>() {
                    @Override
                    public void call(NameCache.NameRecord nameCacheModel) {
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ErrorReporter.report(throwable);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_chat_fragment_friend_search, null);
        listView = (ListView) view.findViewById(R.id.friendlist_friend_list);
        emptyView = view.findViewById(R.id.friends_list_tx_add);
        view.findViewById(R.id.btn_add_friend).setOnClickListener(this);

        if (itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        } else {
            listView.setOnItemClickListener(this);
        }
        // Registered for the lifetime of the view and removed in onDestroyView.
        NameCache.instance.addNameChangedListener(this);
        search(searchText);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every queued message stops a pending search or dialog creation from running
        // after the presenter has been released.
        handler.removeCallbacksAndMessages(null);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        NameCache.instance.removeNameChangedListener(this);
        presenter.release();
    }

    @Override
    public void showFriends(List<Friend> friends) {
        // Cancels the delayed dialog creation, so results that arrive within 300 ms never produce
        // a dialog.
        handler.removeMessages(1);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        // The adapter is created lazily on the first result; its existence also gates
        // onNameChanged.
        if (adapter == null) {
            adapter = new FriendSearchAdapter(getActivity());
            listView.setAdapter(adapter);
            listView.setCacheColorHint(0);
            listView.setDivider(null);
        }

        // A null or empty list shows the empty view, and the same list, including null, is still
        // handed to the adapter.
        if (friends != null && friends.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        adapter.setData(friends);
    }

    public void search(String key) {
        if (TextUtils.isEmpty(key)) {
            showFriends(null);
        } else {
            // Dropping the queued search means only the latest key within 90 ms runs. For example,
            // "a" at 0 ms and "ab" at 50 ms lead to a single search for "ab" at 140 ms.
            handler.removeMessages(2);
            handler.sendMessageDelayed(handler.obtainMessage(2, key), 90);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // This depends on the adapter storing the Friend as each row view's tag; any other tag is
        // only logged.
        Object obj = view.getTag();
        if (obj != null && obj instanceof Friend) {
            Friend f = (Friend) obj;
            String convId = f.getConvId();
            ActivityUtil.goChatActivity(getActivity(), f.getUserId(), convId, f.getRemarkName(), false);
        } else {
            Log.e("chat", "friend tag set error");
        }
    }

    @Override
    public void onNameChanged(String id, String newName) {
        if (adapter != null) {
            querySubject.onNext(new NameCache.NameRecord(id, newName));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_add_friend) {
            Activity activity = getActivity();
            // getActivity is null once the fragment is detached, and in that case the click does
            // nothing.
            if (activity != null) {
                Intent intent = new Intent(activity, SearchUserActivity.class);
                activity.startActivity(intent);
            }
        }
    }
}
