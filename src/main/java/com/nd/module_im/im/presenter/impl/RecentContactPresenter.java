/*
 * Keeps the recent-conversation list in step with the IM SDK. getConversations or any change event
 * calls update, which copies the rows shown and hands them to load through an Rx chain; the result
 * goes back to the view as a diff plus the unread total. Only one load runs at a time, because a
 * new update unsubscribes the one before. holdRectContactUpdate can pause reloads; events that
 * arrive meanwhile set a flag, and one reload runs when the hold ends. registerImObserver and
 * unregisterImObserver bracket the event subscriptions, and onDestroy ends them and any running
 * load.
 */
package com.nd.module_im.im.presenter.impl;

import android.support.v4.util.Pair;
import android.support.v7.util.DiffUtil;
import android.view.SubMenu;

import com.nd.module_im.im.presenter.IRecentContactPresenter;
import com.nd.module_im.im.util.RecentListRefreshGuard;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.im.viewmodel.RecentConversationFactory;
import com.nd.module_im.viewInterface.contact.MenuPosition;
import com.nd.module_im.viewInterface.menu.title.TitleMenuItem;
import com.nd.module_im.viewInterface.menu.title.TitleMenuManager;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.im.imCore.codec.manager.IMStateManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.observer.INetworkChangedObserver;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The recent-conversation list: the conversations of the IM SDK that have messages, the newest
 * first, reloaded when the list, a received or a sent message changes; the total unread count
 * goes to the title.
 */
public class RecentContactPresenter implements IRecentContactPresenter {

    /**
     * Gets the diffs, the unread total, the progress state, the connection status and the extra
     * menus; its getSortedList is both the input to each diff and the source for scrolling.
     */
    private final IView mView;
    private final RecentConversationFactory mFactory = new RecentConversationFactory();
    /**
     * The subscriptions to the SDK's change and connection streams; null while unregistered.
     */
    private CompositeSubscription mImSubscriptions;
    /**
     * The load now running, if any; replaced on each update so only the newest result reaches the
     * view.
     */
    private Subscription mLoadSubscription;
    /**
     * While true, update only records in mPendingUpdate that a reload is owed.
     */
    private boolean mHold;
    private boolean mPendingUpdate;
    private final INetworkChangedObserver mNetworkObserver = new INetworkChangedObserver() {
    };

    public RecentContactPresenter(IView view) {
        mView = view;
    }

    /** The list made from the SDK's conversations, the difference to the one shown, and the unread total. */
    private static class Loaded {
        /**
         * The first element tells the view how to move from the old rows to the second element,
         * the new rows.
         */
        Pair<DiffUtil.DiffResult, List<IRecentConversation>> diff;
        int unread;
    }

    @Override
    public void getConversations() {
        // RecentListRefreshGuard stays in the loading state until either branch of update's
        // subscriber clears it.
        mView.setProgressVisible(true);
        RecentListRefreshGuard.INSTANCE.setLoading(true);
        update();
    }

    private void update() {
        if (mHold) {
            mPendingUpdate = true;
            return;
        }
        mPendingUpdate = false;
        // The rows are copied now, so the diff is worked out against the list as it was when this
        // load began, even if the view's list changes while load runs.
        final List<IRecentConversation> shown = new ArrayList<>(mView.getSortedList());
        RxJavaUtils.doUnsubscribe(mLoadSubscription);
        // load runs on the schedulers that RxJavaUtils.applyDefaultSchedulers picks; the
        // subscriber then updates the view.
        mLoadSubscription = Observable.fromCallable(new Callable<Loaded>() {
            @Override
            public Loaded call() {
                return load(shown);
            }
        }).compose(RxJavaUtils.<Loaded>applyDefaultSchedulers())
                .subscribe(new Action1<Loaded>() {
                    @Override
                    public void call(Loaded loaded) {
                        mView.updateList(loaded.diff);
                        mView.setUnReadCount(loaded.unread);
                        mView.setProgressVisible(false);
                        RecentListRefreshGuard.INSTANCE.setLoading(false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed load leaves the old rows and count in place, but it still ends
                        // the progress and loading state so the list can be refreshed again.
                        throwable.printStackTrace();
                        mView.setProgressVisible(false);
                        RecentListRefreshGuard.INSTANCE.setLoading(false);
                    }
                });
    }

    /**
     * Builds the new list, sums its unread counts and diffs it against the shown rows; it touches
     * no presenter state, so it can run off the main thread.
     */
    private Loaded load(final List<IRecentConversation> shown) {
        List<Pair<Long, IRecentConversation>> entries = new ArrayList<>();
        int unread = 0;
        for (IConversation conversation : IMSDKInstanceHolder.INSTANCE.getConversationManager().getAllConversations()) {
            // a conversation without messages is not shown
            if (conversation.getEarlierMessages(null, 1).isEmpty()) {
                continue;
            }
            try {
                // Conversations that the factory rejects are skipped, and their unread messages
                // are not added to the total.
                IRecentConversation recent = mFactory.create(conversation);
                entries.add(new Pair<>(recent.getTime(), recent));
            } catch (RecentConversationFactory.CreateRecentConversationException e) {
                continue;
            }
            unread += conversation.getUnreadCount();
        }
        // the newest first
        Collections.sort(entries, new Comparator<Pair<Long, IRecentConversation>>() {
            @Override
            public int compare(Pair<Long, IRecentConversation> lhs, Pair<Long, IRecentConversation> rhs) {
                // Descending by time: last messages at 100, 300 and 200 give the order 300, 200,
                // 100. Collections.sort is stable, so equal times keep the SDK's order.
                return rhs.first.compareTo(lhs.first);
            }
        });
        final List<IRecentConversation> list = new ArrayList<>();
        for (Pair<Long, IRecentConversation> entry : entries) {
            list.add(entry.second);
        }
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return shown.size();
            }

            @Override
            public int getNewListSize() {
                return list.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Rows match by conversation id, so a conversation whose new message lifts it to
                // the top is reported as a move, not as a remove and an insert.
                return shown.get(oldItemPosition).getConversationId().equals(list.get(newItemPosition).getConversationId());
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // a row shows its conversation as it is now: each reload binds it again
                return false;
            }
        });
        Loaded loaded = new Loaded();
        loaded.diff = new Pair<>(result, list);
        loaded.unread = unread;
        return loaded;
    }

    @Override
    public void scrollToNextUnreadMsg(int headerCount, int firstPosition, int lastPosition) {
        List<IRecentConversation> list = mView.getSortedList();
        int size = list.size();
        if (size == 0) {
            return;
        }
        // the next conversation with unread messages below the top row, else the first one from the top
        for (int i = 1; i <= size; i++) {
            // The search starts one row below firstPosition and wraps around. With 5 rows and
            // firstPosition 3, it checks 4, 0, 1, 2 and last 3 itself. If no row has unread
            // messages, nothing scrolls.
            int index = (firstPosition + i) % size;
            if (list.get(index).getConversation().getUnreadCount() > 0) {
                mView.scrollToPosition(index + headerCount);
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Ends the event subscriptions and the running load, then clears the guard so that a load
        // cut off here does not block refreshes.
        unregisterImObserver();
        RxJavaUtils.doUnsubscribe(mLoadSubscription);
        RecentListRefreshGuard.INSTANCE.setLoading(false);
    }

    @Override
    public void registerImObserver() {
        // A second register would otherwise keep the first subscriptions, and each event would
        // reload twice.
        unregisterImObserver();
        mImSubscriptions = new CompositeSubscription();
        ConversationManager manager = IMSDKInstanceHolder.INSTANCE.getConversationManager();
        Action1<Object> onChange = new Action1<Object>() {
            @Override
            public void call(Object o) {
                update();
            }
        };
        // Any new list, received message or sent message reloads the whole list. The events are
        // handled on the main thread, where mHold and the view are read.
        mImSubscriptions.add(Observable.merge(manager.getConversationListChanges(), manager.getReceivedMessages(),
                manager.getSentMessages())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onChange));
        mImSubscriptions.add(MessageDispatcher.instance.getIMConnectionStatusObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IMConnectionStatus>() {
                    @Override
                    public void call(IMConnectionStatus status) {
                        // Connection status changes go straight to the view and do not touch the
                        // list.
                        mView.onIMConnectionStatusChanged(status);
                    }
                }));
    }

    @Override
    public void unregisterImObserver() {
        if (mImSubscriptions != null) {
            mImSubscriptions.unsubscribe();
            mImSubscriptions = null;
        }
    }

    @Override
    public void registerNetworkChangeListener() {
        IMStateManager.getInstance().addNetworkStatusChangedListener(mNetworkObserver);
    }

    @Override
    public void unregisterNetworkChangeListener() {
        IMStateManager.getInstance().removeNetworkStatusChangedListener(mNetworkObserver);
    }

    @Override
    public void holdRectContactUpdate(boolean hold) {
        // Ending the hold runs one reload only if events were skipped, however many there were.
        mHold = hold;
        if (!hold && mPendingUpdate) {
            update();
        }
    }

    @Override
    public void getDynAddSubMenu(SubMenu subMenu) {
        // the entries added to the title's more-menu since it was made
        List<TitleMenuItem> added = TitleMenuManager.getInstance().getMenus(MenuPosition.RECENTLIST);
        List<TitleMenuItem> shown = mView.getTitleMenus();
        if (shown != null) {
            // Removes the items already shown from the list that getMenus returned, which leaves
            // only the items added later.
            added.removeAll(shown);
        }
        // The view is called only when there is something to add.
        if (!added.isEmpty()) {
            mView.onGetDynAddSubMenu(added, subMenu);
        }
    }
}
