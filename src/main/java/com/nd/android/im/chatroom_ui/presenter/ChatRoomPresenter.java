/*
 * Runs the chat-room chat screen: it gets or creates the room conversation, logs into the room,
 * wires adapter hooks, pages in history on demand, tracks room events and cleans up. The
 * constructor attaches the host view; initConversation then hands off to afterInitConversation,
 * which subscribes to the login stream and sets the long-click menu and head-click listener.
 * afterGetMessages installs the "look up more" handler, which fetches history older than the first
 * loaded message and merges it into mSdpMessages. subscribeChatRoomEvents keeps the title current
 * and closes the screen when this room exits. onDestroy logs out and cancels the three stored
 * subscriptions, so every stream started here must be kept in one of those fields.
 */
package com.nd.android.im.chatroom_ui.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomLoginStatus;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.KickedReason;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.conversation.IConversation_ChatRoom;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;
import com.nd.android.im.chatroom_ui.R;
import com.nd.android.im.chatroom_ui.core.cache.ChatRoomCacheManager;
import com.nd.android.im.chatroom_ui.core.error.ChatRoomErrorMessages;
import com.nd.android.im.chatroom_ui.bean.ChatLimitList;
import com.nd.android.im.chatroom_ui.contract.ChatRoomView;
import com.nd.android.im.chatroom_ui.view.ChatRoomErrorCode;
import com.nd.android.im.chatroom_ui.view.activity.room.RoomDetailActivity;
import com.nd.android.im.chatroom_ui.view.widget.room.ChatRoomHeadClickListener;
import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.presenter.impl.CommonChatFragmentPresenter;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.im.common.utils.network.NetworkUtils;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 聊天界面presenter基类
 */
public abstract class ChatRoomPresenter extends CommonChatFragmentPresenter implements ChatRoomView {
    /**
     * View host that every callback here uses for toasts, the adapter, the title, the bottom view
     * and closing the screen.
     */
    protected ChatRoomView.ChatRoomViewHost host;
    private MessageEntity messageEntity;
    /**
     * Title, exit and login subscriptions are kept in fields only so that onDestroy, or a repeat
     * subscribe, can cancel them.
     */
    private Subscription titleSubscription;
    private Subscription exitSubscription;
    private Subscription loginSubscription;


    protected ChatRoomType roomType;

    /**
     * onViewAttached runs inside the constructor, so the host is attached before initConversation
     * or any subscription can use mView.
     */
    public ChatRoomPresenter(ChatRoomView.ChatRoomViewHost host, ChatRoomType type, MessageEntity messageEntity) {
        this.host = host;
        this.roomType = type;
        this.messageEntity = messageEntity;
        onViewAttached(host);
    }

    @Override
    protected List<ISDPMessage> initMessageList() {
        // Caps the message list at 1000 entries. When the list drops old items, the listener tells
        // the adapter which rows went away.
        return new ChatLimitList<>(1000, new ChatLimitList.ItemRemovedListener() {
            @Override
            public void onItemRemoved(int i, int itemCount, List<Object> itemList) {
                if (mView==null||mView.getAdapter() == null) {
                    return;
                }
                // Adapter positions are one greater than list indexes, so removed list index i is
                // reported to the adapter as row i + 1.
                mView.getAdapter().notifyItemRangeRemoved(i + 1, itemCount);
                // Only while the multi-check list has entries is each removed message passed to
                // notifyCheckList; non-message items are skipped.
                if (!ParamUtils.isListEmpty(mMultiCheckList)) {
                    for (Object item : itemList) {
                        if (item instanceof ISDPMessage) {
                            notifyCheckList((ISDPMessage) item);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void afterInitConversation() {
        super.afterInitConversation();
        // With no conversation, nothing below runs: no login, no long-click menu and no head-click
        // listener.
        if (mConversation == null) {
            return;
        }


        // The cast requires the conversation to be a chat-room conversation. Results are delivered
        // on the main thread, because the handlers touch views.
        loginSubscription = ((IConversation_ChatRoom) mConversation)
                .getLoginChatRoomObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A login stream error always toasts the login-failed message and closes
                        // the screen.
                        e.printStackTrace();
                        int messageResId = ChatRoomErrorMessages.getMessageResId(ChatRoomErrorCode.CR_LOGIN_FAILED);
                        host.toast(messageResId);
                        host.finishActivity();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleLoginStatus((ChatRoomLoginStatus) o);
                    }

                    public void handleLoginStatus(ChatRoomLoginStatus result) {
                        // A FAIL status maps its message to an error code. A missing or invalid
                        // room is evicted from the room cache, and the code decides whether the
                        // screen closes, though the toast is shown either way. Any other status
                        // counts as logged in.
                        if (result == ChatRoomLoginStatus.FAIL) {
                            ChatRoomErrorCode errorCode = ChatRoomErrorCode.fromMessage(result.getMessage());
                            if (errorCode == ChatRoomErrorCode.CR_CHATROOM_NOT_FOUND || errorCode == ChatRoomErrorCode.CR_INVALID_CHATROOM) {
                                ChatRoomCacheManager.INSTANCE.removeRoom(mContactId);
                            }
                            if (errorCode.shouldFinishActivity()) {
                                host.finishActivity();
                            }
                            String resultString = result.getMessage();
                            Log.w("LoginChatRoomResult", resultString + "");

                            int messageResId = ChatRoomErrorMessages.getMessageResId(errorCode);
                            host.toast(messageResId);
                        } else {
                            host.afterLogin();
                        }
                    }
                });

        // Messages in this screen use the chat-room long-click menu, and a head tap is bound to
        // this room's contact id.
        host.getAdapter().setMessageLongClickMenuFactory(new IMessageLongClickMenuTemplate.Factory() {
            @Override
            public IMessageLongClickMenuTemplate newTemplate() {
                return new ChatRoomLongClickMenu();
            }
        });

        host.getAdapter().setHeadClickListener(new ChatRoomHeadClickListener(mContactId));
    }

    /**
     *  表情的type
     */
    @Override
    public int getEmotionType() {
        return 6;
    }

    @Override
    public void initConversation(String topic) {
        // Reuses the conversation already registered for the topic. Otherwise it creates a
        // chat-room conversation for mContactId with the stored message entity.
        // afterInitConversation is called in both cases, and its null check covers a failed
        // create.
        mConversation = _IMManager.instance.getConversation(topic);
        if (mConversation == null) {
            mConversation = _IMManager.instance.createConversation(topic, mContactId, EntityGroupType.CHATROOM, messageEntity);
        }
        afterInitConversation();
    }

    @Override
    public void afterGetMessage(IConversation iConversation, List<ISDPMessage> list) {
        super.afterGetMessage(iConversation, list);
    }

    @Override
    public void afterGetMessages() {

        // Without a conversation, neither the history handler nor the progress-bar change is
        // applied.
        if (mConversation == null) {
            return;
        }

        host.getAdapter().setLookUpMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the request is never sent; only a connection-failure toast is
                // shown.
                if (!NetworkUtils.isNetworkAvaiable(v.getContext())) {
                    host.toast(R.string.im_chat_connect_failuer_toast);
                    return;
                }

                EventAspect.triggerEvent("IM_talk_set_home","聊天记录");
                long msgId;
                // Anchors the query at the first, oldest loaded message. An empty list uses
                // Long.MAX_VALUE, so the query starts from the newest history.
                if (!ArrayUtils.isEmpty(mSdpMessages)) {
                    msgId = mSdpMessages.get(0).getMsgId();
                } else {
                    msgId = Long.MAX_VALUE;
                }

                // Asks for up to 100 history messages, anchored at msgId.
                mConversation.getHistoryMessages(msgId, 100)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                                // The more-progress bar is removed both on completion and on
                                // error.
                                host.getAdapter().removeMoreProgressBar(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                host.getAdapter().removeMoreProgressBar(false);
                                host.toast(R.string.im_chat_connect_failuer_toast);
                            }

                            @Override
                            public void onNext(Object o) {
                                IConversation.QueryHistoryResult result = (IConversation.QueryHistoryResult) o;
                                handleHistory(result);
                            }

                            public void handleHistory(IConversation.QueryHistoryResult result) {
                                // A null result, or one with no messages, only shows the
                                // no-history toast.
                                if (result == null || result.messages == null || result.messages.isEmpty()) {
                                    host.toast(R.string.chatroom_chat_no_history_message);
                                } else {
                                    // Decided before merging: if nothing was loaded before, the
                                    // view jumps to the end afterwards.
                                    boolean scrollToEnd = mSdpMessages.size() == 0;
                                    // Drops remote messages whose ids are already loaded. For each
                                    // local message, the first remote match is removed, and a copy
                                    // is iterated so the removal does not disturb the loop.
                                    // Example: local ids 5 and 6 with remote 3, 4 and 5 leaves 3
                                    // and 4.
                                    for (ISDPMessage message : mSdpMessages) {
                                        List<ISDPMessage> copiedMessages = new ArrayList<>(result.messages);
                                        for (ISDPMessage messageRemote : copiedMessages) {
                                            if (message.getMsgId() == messageRemote.getMsgId()) {
                                                result.messages.remove(messageRemote);
                                                break;
                                            }
                                        }
                                    }

                                    // Time values and dividers are set on the new messages alone,
                                    // before they join the list.
                                    setTimeValue(result.messages);
                                    setTimeDivider(result.messages);
                                    // The new messages are put in front and the whole list is then
                                    // sorted by the messages' natural order, so overlap in time
                                    // cannot leave it out of order.
                                    mSdpMessages.addAll(0, result.messages);
                                    Collections.sort(mSdpMessages);
                                    host.getAdapter().notifyDataSetChanged();
                                    // A first load scrolls to the last position; otherwise
                                    // doScrollAction receives only the newly added messages.
                                    if (scrollToEnd) {
                                        host.getLayoutManager().scrollToPosition(mSdpMessages.size());
                                    } else {
                                        doScrollAction(result.messages);
                                    }
                                }
                            }
                        });
            }
        });
        host.getAdapter().removeMoreProgressBar(true);
    }

    @Override
    public IChatBottomFactory getBottomMenusFactory() {
        // The bottom menu offers small video, the camera (using the host bottom view's camera
        // action) and photos, whatever the conversation argument.
        return new IChatBottomFactory() {
            @NonNull
            @Override
            public List<IBottomFunction> getMenus(@NonNull IConversation iConversation) {
                return new BottomMenuBuilder()
                        .enableSmallVideo()
                        .enableCamera(host.getBottomView().getCameraAction())
                        .enablePhoto()
                        .build();
            }
        };
    }

    @Override
    public boolean isSupportLift() {
        return false;
    }

    @Override
    public void gotoDetail() {
        // Opens the room detail screen with the contact id and the conversation id.
        RoomDetailActivity.start(host.getHostActivity(), mContactId, mConversation.getConversationId());
    }

    @Override
    public void onDestroy() {
        // Logs out of the room when a conversation exists, then cancels each stored subscription
        // that is still active.
        super.onDestroy();
        if (mConversation != null) {
            ((IConversation_ChatRoom) mConversation).logoutChatRoom();
        }
        if (titleSubscription != null && !titleSubscription.isUnsubscribed()) {
            titleSubscription.unsubscribe();
        }
        if (exitSubscription != null && !exitSubscription.isUnsubscribed()) {
            exitSubscription.unsubscribe();
        }
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }
    }

    @Override
    public void subscribeChatRoomEvents() {
        // Cancels any live title subscription first, so repeated calls leave one subscription of
        // each kind.
        if (RxJavaUtils.isSubscribed(titleSubscription)) {
            titleSubscription.unsubscribe();
        }
        // Room updates set the title only while the host activity exists and is not finishing.
        // Errors are printed only.
        titleSubscription = ChatRoomCacheManager.INSTANCE
                .getRoomObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                               @Override
                               public void call(Object o) {
                                   handleRoom((IChatRoom) o);
                               }

                               public void handleRoom(IChatRoom chatRoom) {
                                   if (chatRoom != null && host.getHostActivity()!=null&& !host.getHostActivity().isFinishing()) {
                                       host.getTvTitle().setText(chatRoom.getRoomInfo().getName());
                                   }
                               }
                           },
                        new Action1() {
                            @Override
                            public void call(Object throwable) {
                                handleError((Throwable) throwable);
                            }

                            public void handleError(Throwable e) {
                                e.printStackTrace();
                            }
                        });


        if (RxJavaUtils.isSubscribed(exitSubscription)) {
            exitSubscription.unsubscribe();
        }
        // Exit events are debounced by 300 ms, so of a burst only the last room id arrives. The
        // screen finishes only when that id equals mContactId. Stream errors are ignored.
        exitSubscription=ChatRoomCacheManager.INSTANCE
                .getExitObservable()
                .debounce(300,TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                               @Override
                               public void onCompleted() {
                               }

                               @Override
                               public void onError(Throwable throwable) {
                               }

                               @Override
                               public void onNext(Object o) {
                                   handleExit((String) o);
                               }

                               public void handleExit(String s) {
                                   if (s.equals(mContactId)) {
                                       host.getHostActivity().finish();
                                   }
                               }
                           }
                );
    }

    @Override
    public void showForbiddenString() {
        ToastUtils.display(host.getHostActivity(), R.string.im_chat_forbidden_p2p);
    }

    @Override
    public boolean specialProcess(ISDPMessage message) {
        // Returns true, consuming the message, for any system message with a non-null notify, not
        // only kick-offs. Every other message returns false.
        if (null != message && message instanceof ISystemMessage) {
            SystemNotify systemNotify = ((ISystemMessage) message).getSystemNotify();
            if (null != systemNotify) {
                if (systemNotify == SystemNotify.CHATROOM_KICKOFF) {
                    // The kick reason is read from the message's "KEY_MESSAGE" extra. A destroy
                    // reason also evicts the room from the cache.
                    KickedReason reason = KickedReason.getReason(message.getExtraValue("KEY_MESSAGE"));
                    if(reason==KickedReason.KICKED_BY_DESTORY) {
                        ChatRoomCacheManager.INSTANCE.removeRoom(mContactId);
                    }
                    final int messageResId = ChatRoomErrorMessages.getMessageResId(reason);
                    // The toast and closing are posted through the bottom view so that they run on
                    // its UI thread.
                    host.getBottomView().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.display(host.getHostActivity(), messageResId);
                            host.finishActivity();
                        }
                    });
                }
                return true;
            }
        }
        return false;
    }


    @Override
    public void restoreMessages(Bundle bundle) {
        // Appends the serializable list stored under "msg" to mSdpMessages. The list is cast to a
        // raw ArrayList, so its elements are not checked.
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("msg");
            if (serializable != null) {
                ArrayList objects = (ArrayList) serializable;
                mSdpMessages.addAll(objects);
            }
        }
    }
}
