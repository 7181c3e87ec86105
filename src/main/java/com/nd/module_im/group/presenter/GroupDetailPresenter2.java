/*
 * Runs the group detail screen against the local group store of _IMManager. Each action reads the
 * group by the view's gid, changes or refreshes it on an I/O thread through run, and reports to
 * GroupDetailView on the main thread. Failures all go through one handler that hides loading,
 * closes dialogs and shows a message from GroupErrorMessages. Every subscription joins one
 * CompositeSubscription, so release must be called when the screen goes away to stop pending
 * callbacks from reaching it.
 */
package com.nd.module_im.group.presenter;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.group.util.GroupErrorMessages;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import nd.sdp.android.im.core.IMCoreHelper;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.enumConst.GroupInvitePolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The group detail screen's work: reads the group and the user's role in it, and changes its
 * name, avatar, policies and owner, clears its messages, quits or dismisses it. The group calls run
 * off the main thread; the view hears of the results on the main thread.
 */
public class GroupDetailPresenter2 {

    /** What the group detail screen shows. */
    public interface GroupDetailView {
        void setName(String name);

        void setNumber(String number);

        void refreshAvatar();

        void setOwner(String ownerUri);

        long getGroupId();

        void showLoading(String hint);

        void hideLoading();

        void dismissDialog();

        /** onlyManager: only the owner and admins may invite. */
        void setInvitePolicy(boolean onlyManager);

        void showProgress(String string);

        void showError(String error);

        void closeView();

        void setRole(GroupMemberRole role);

        /** The user is not a member of the group. */
        void onRoleNone();

        void setJoinPolicy(String policy);
    }

    private final GroupDetailView mView;
    private final Context mContext;
    /**
     * Holds every subscription this presenter starts; once release unsubscribes it, RxJava 1
     * unsubscribes anything added later at once, so the presenter is single-use.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public GroupDetailPresenter2(GroupDetailView view) {
        mView = view;
        // The application context, used here only for strings, so the presenter does not keep a
        // screen alive.
        mContext = AppFactory.instance().getApplicationContext();
    }

    private Group getGroup() throws Exception {
        // Reads only the local copy; a gid the store does not hold becomes an
        // IllegalStateException with the fetch-failed text, which run's error path then shows.
        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(mView.getGroupId());
        if (group == null) {
            throw new IllegalStateException(mContext.getString(R.string.im_chat_fetch_group_detail_failed));
        }
        return group;
    }

    /** Runs the group call off the main thread, hands its result to the view on the main thread. */
    private <T> void run(Callable<T> call, Action1<T> onResult, final int errorResId) {
        // fromCallable runs the call on an I/O thread when subscribed; any exception it throws,
        // including getGroup's, reaches the error action instead of crashing.
        Subscription subscription = Observable.fromCallable(call)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResult, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Both waiting indicators are cleared because a failure may follow
                        // loadGroupInfo (showLoading) or leave (showProgress).
                        mView.hideLoading();
                        mView.dismissDialog();
                        mView.showError(GroupErrorMessages.messageFor(throwable, errorResId));
                    }
                });
        mSubscriptions.add(subscription);
    }

    public void loadGroupInfo() {
        // Shown before the call; the success action and the error path both hide it.
        mView.showLoading(mContext.getString(R.string.im_chat_loading_detail_please_waiting));
        run(new Callable<Group>() {
            @Override
            public Group call() throws Exception {
                // Members are refreshed before the group is read, so the role lookup below sees
                // the current member list.
                _IMManager.instance.getMyGroups().updateGroupMember(mView.getGroupId());
                return getGroup();
            }
        }, new Action1<Group>() {
            @Override
            public void call(Group group) {
                mView.hideLoading();
                mView.setName(group.getGroupName());
                mView.setNumber(String.valueOf(group.getGid()));
                mView.setOwner(group.getOwnerUri());
                mView.refreshAvatar();
                mView.setJoinPolicy(getJoinPolicyText(group.getRequestPolicy()));
                mView.setInvitePolicy(group.getInvitePolicy() == GroupInvitePolicy.ONLY_MANAGER);
                GroupMember me = group.getGroupMemberByUid(IMCoreHelper.getCurrentUri());
                // No member entry for the current uri means the user is not in the group, so the
                // view is told that instead of being given a role.
                if (me == null) {
                    mView.onRoleNone();
                } else {
                    // Ownership is judged by the group's owner uri, not by the member's stored
                    // role: if the user's uri equals getOwnerUri, the role shown is owner even
                    // when the member entry says admin or plain member.
                    mView.setRole(me.getUri().equals(group.getOwnerUri())
                            ? GroupMemberRole.GroupMemberRoleOwner : me.getRole());
                }
            }
        }, R.string.im_chat_fetch_group_detail_failed);
    }

    /** The text of a request policy as the group keeps it (1 joins, 2 waits, 3 refuses). */
    private String getJoinPolicyText(int requestPolicy) {
        switch (requestPolicy) {
            case 1:
                return mContext.getString(R.string.im_chat_agree_to_join);
            case 2:
                return mContext.getString(R.string.im_chat_administrator_grant);
            case 3:
                return mContext.getString(R.string.im_chat_reject_request);
            default:
                // Any other number, including 0, shows as an empty string.
                return "";
        }
    }

    public void changeInvitePolicy(final GroupInvitePolicy policy) {
        run(new Callable<Group>() {
            @Override
            public Group call() throws Exception {
                Group group = getGroup();
                // The view is updated from the group as read back after the change, not from the
                // argument.
                group.setInvitePolicy(policy);
                return group;
            }
        }, new Action1<Group>() {
            @Override
            public void call(Group group) {
                mView.setInvitePolicy(group.getInvitePolicy() == GroupInvitePolicy.ONLY_MANAGER);
            }
        }, R.string.im_chat_fetch_group_detail_failed);
    }

    public void changeJoinPolicy(final GroupJoinRequestPolicy policy) {
        run(new Callable<Group>() {
            @Override
            public Group call() throws Exception {
                Group group = getGroup();
                // Stored as ordinal plus one, so the first constant becomes 1 and the third
                // becomes 3, matching getJoinPolicyText; reordering GroupJoinRequestPolicy would
                // change what is stored.
                group.setRequestPolicy(policy.ordinal() + 1);
                return group;
            }
        }, new Action1<Group>() {
            @Override
            public void call(Group group) {
                mView.setJoinPolicy(getJoinPolicyText(group.getRequestPolicy()));
            }
        }, R.string.im_chat_fetch_group_detail_failed);
    }

    public void changeName(final String name) {
        run(new Callable<Group>() {
            @Override
            public Group call() throws Exception {
                Group group = getGroup();
                group.setGroupName(name);
                java.util.HashMap<String, Object> changed = new java.util.HashMap<>();
                // The change map uses the key gname, the same key onGroupInfoChanged reads, so
                // observers that receive it can update the shown name.
                changed.put("gname", name);
                _IMManager.instance.getMyGroups().notifyGroupInfoChanged(group, changed);
                return group;
            }
        }, new Action1<Group>() {
            @Override
            public void call(Group group) {
                mView.setName(group.getGroupName());
            }
        }, R.string.im_chat_fetch_group_detail_failed);
    }

    public void changeAvatar(final String path) {
        run(new Callable<Group>() {
            @Override
            public Group call() throws Exception {
                Group group = getGroup();
                group.setAvatar(path);
                return group;
            }
        }, new Action1<Group>() {
            @Override
            public void call(Group group) {
                // Nothing is passed to the view here; it redraws the avatar on its own.
                mView.refreshAvatar();
            }
        }, R.string.im_chat_fetch_group_detail_failed);
    }

    public void transferOwner(final String uri) {
        run(new Callable<Group>() {
            @Override
            public Group call() throws Exception {
                Group group = getGroup();
                group.setOwnerUri(uri);
                return group;
            }
        }, new Action1<Group>() {
            @Override
            public void call(Group group) {
                // A full reload rather than setOwner, because the user's role changes along with
                // the owner and loadGroupInfo recomputes it.
                loadGroupInfo();
            }
        }, R.string.im_chat_fetch_group_detail_failed);
    }

    public void clearMessages() {
        // Runs on the caller's thread and outside run, so it shows no progress or error; a
        // conversation of any other type is left as it is, and so is a null one.
        IConversation conversation = _IMManager.instance.getConversationByGroup(String.valueOf(mView.getGroupId()));
        if (conversation instanceof ConversationImpl) {
            ((ConversationImpl) conversation).deleteAllMessages();
        }
    }

    public void quitGroup() {
        leave(false);
    }

    public void dismissGroup() {
        leave(true);
    }

    private void leave(final boolean dismiss) {
        // Uses showProgress rather than showLoading; on success, dismissDialog clears it and
        // closeView closes the screen.
        mView.showProgress(mContext.getString(R.string.im_chat_loading_detail_please_waiting));
        run(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // A dismiss value of false quits the group and true dismisses it; the same flag
                // picks the quit or dismiss text used on failure.
                _IMManager.instance.getMyGroups().quitGroup(mView.getGroupId(), dismiss);
                return mView.getGroupId();
            }
        }, new Action1<Long>() {
            @Override
            public void call(Long gid) {
                mView.dismissDialog();
                mView.closeView();
            }
        }, dismiss ? R.string.im_chat_dismiss_group : R.string.im_chat_quit_group);
    }

    public void onGroupUpdated() {
        // Any group update triggers a full reload, including the member refresh.
        loadGroupInfo();
    }

    /** The changed fields of the group ("gname" for its name). */
    public void onGroupInfoChanged(final Map<String, Object> data) {
        // Acts only when gname holds a String; other keys and null data are ignored. observeOn
        // moves setName to the main thread, whatever thread delivered the change.
        if (data != null && data.get("gname") instanceof String) {
            mSubscriptions.add(Observable.just((String) data.get("gname"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String name) {
                            mView.setName(name);
                        }
                    }));
        }
    }

    public void onMemberRoleChanged(List<String> uris, final GroupMemberRole role) {
        // Only a change that names the current user's uri reaches the view; changes to other
        // members are ignored.
        if (uris != null && uris.contains(IMCoreHelper.getCurrentUri())) {
            mSubscriptions.add(Observable.just(role)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<GroupMemberRole>() {
                        @Override
                        public void call(GroupMemberRole newRole) {
                            mView.setRole(newRole);
                        }
                    }));
        }
    }

    public void release() {
        // Unsubscribing stops pending I/O results and error callbacks from reaching the view.
        mSubscriptions.unsubscribe();
    }
}
