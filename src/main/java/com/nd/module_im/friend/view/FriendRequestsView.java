/*
 * Hosts a list of friend requests inside a FrameLayout and handles the accept, refuse and delete
 * actions raised by its adapter. Each action first checks network availability and shows a toast
 * when offline; otherwise it creates a cancelable loading dialog and passes the request to the
 * presenter. Delete adds a one-item confirmation list before doing that work. The adapter and
 * presenter are protected fields that this class never assigns, so they must be set before any
 * action or name change can have an effect.
 */
package com.nd.module_im.friend.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.dialog.LoadingDialog;
import com.nd.module_im.common.utils.ToastUtils2;
import com.nd.module_im.friend.adapter.FriendRequestAdapter;
import com.nd.module_im.friend.presenter.FriendRequestPresenter;
import com.nd.smartcan.commons.util.helper.Tools;

import nd.sdp.android.im.contact.friend.model.FriendRequest;

import rx.subjects.PublishSubject;

public class FriendRequestsView extends FrameLayout implements NameCache.NameChangeListener, FriendRequestAdapter.FriendRequestActionListener {
    private LoadingDialog loadingDialog;
    protected TextView emptyView;
    protected ListView listView;
    protected FriendRequestAdapter adapter;
    protected FriendRequestPresenter presenter;
    private PublishSubject<NameCache.NameRecord> querySubject = PublishSubject.create();
    /**
     * Kept for network checks, toasts, string lookups and dialogs in the action handlers.
     */
    private Context context;

    public FriendRequestsView(Context context) {
        super(context);
        setContext(context);
    }

    public FriendRequestsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public FriendRequestsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views only exist after inflation, so this view must be built from a layout
        // that contains these ids; constructed in code, both stay null.
        listView = (ListView) findViewById(R.id.friendlist_friend_list);
        emptyView = (TextView) findViewById(R.id.friends_list_tx_add);
    }

    @Override
    public void onNameChanged(String id, String newName) {
        // Before an adapter is set there is no list to refresh, so the change is ignored.
        if (adapter != null) {
            querySubject.onNext(new NameCache.NameRecord(id, newName));
        }
    }

    @Override
    public void acceptRequest(FriendRequest fr) {
        // The check comes first so that no dialog is created and no presenter call is made while
        // offline.
        boolean netEnable = Tools.isNetworkAvailable(context);
        if (!netEnable) {
            ToastUtils2.show(context, R.string.im_chat_network_unavailable);
        } else {
            // Each action replaces the loadingDialog reference with a new dialog.
            loadingDialog = new LoadingDialog(context, context.getString(R.string.im_chat_accept_friend_request_text));
            loadingDialog.setCancelable(true);
            presenter.accept(fr);
        }
    }

    @Override
    public void refuseRequest(FriendRequest fr) {
        boolean netEnable = Tools.isNetworkAvailable(context);
        if (!netEnable) {
            ToastUtils2.show(context, R.string.im_chat_network_unavailable);
        } else {
            loadingDialog = new LoadingDialog(context, context.getString(R.string.im_chat_refuse_friend_request_text));
            loadingDialog.setCancelable(true);
            presenter.refuse(fr);
        }
    }

    @Override
    public void deleteRequest(FriendRequest fr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The request is copied into a final local so the anonymous click listener can capture it.
        final FriendRequest request = fr;
        String deleteText = context.getString(R.string.im_chat_delete);
        // The single item acts as the confirmation; the network check and presenter call run only
        // when it is tapped.
        builder.setItems(new String[]{deleteText}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean netEnable = Tools.isNetworkAvailable(context);
                if (!netEnable) {
                    ToastUtils2.show(context, R.string.im_chat_network_unavailable);
                } else {
                    loadingDialog = new LoadingDialog(context, context.getString(R.string.im_chat_delete_friend_request_text));
                    loadingDialog.setCancelable(true);
                    presenter.delete(request);
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

}
