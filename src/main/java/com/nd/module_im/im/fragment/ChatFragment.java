/*
 * Base fragment for a chat screen, which runs in one of two modes set by createPresenter. With a
 * presenter, the fragment acts as the presenter's view: it hands over arguments, sends, receives
 * and scroll events, and displays the presenter's message list under a progress row. Without a
 * presenter, it resolves the conversation itself and keeps messages in mMessages. In that mode it
 * loads them once, appends what it sends, and inserts what it receives in order. Received messages
 * come from one SDK stream in both modes, filtered to this conversation and handled on the main
 * thread. That subscription lasts from onCreateView to onDestroyView.
 */
package com.nd.module_im.im.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.AudioClickEvent;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.im.adapter.SDPMessageAdapter;
import com.nd.module_im.im.presenter.IChatFragmentPresenter;
import com.nd.module_im.im.presenter.ICommonChatFragmentPresenter;
import com.nd.module_im.im.theme.ChatThemeType;
import com.nd.module_im.im.widget.ResizeRelativeLayout;
import com.nd.module_im.im.widget.chat_bottom.ChatBottomView;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.module_im.im.widget.popView.ChatPopNewMessage;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Base of the chat screens (single, group, public-account ...). Plugins that follow the screen's
 * life register a {@link FragmentLifeCycle} and are told when it resumes and when it is destroyed.
 * A screen with a presenter (createPresenter) is driven by it: it finds the conversation, loads,
 * sends and receives the messages; the other screens do that themselves.
 */
public class ChatFragment extends Fragment implements ICommonChatFragmentPresenter.IView {

    /**
     * A tip over the chat (e.g. the messages that mention the user); checked when the chat asks.
     */
    public interface TipOperator {
        void checkTip();
    }

    /**
     * The host of a chat screen; told when the chat can't go on (e.g. the group is gone).
     */
    public interface ChatUIInterface {
        void onChatError();
    }

    /**
     * Told of the chat screen's resume and destroy.
     */
    public interface FragmentLifeCycle {
        void onResume(ChatFragment chatFragment);

        void onDestroy(ChatFragment chatFragment);
    }

    /**
     * Registered lifecycle listeners, kept without duplicates; the list is emptied in onDestroy so
     * no listener outlives the fragment.
     */
    private final List<FragmentLifeCycle> mFragmentLifeCycles = new ArrayList<>();

    public void addFragmentLifeCycle(FragmentLifeCycle lifeCycle) {
        // Null and a listener already in the list are ignored, so adding the same one twice still
        // gets one call per event.
        if (lifeCycle != null && !mFragmentLifeCycles.contains(lifeCycle)) {
            mFragmentLifeCycles.add(lifeCycle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loop runs over a copy, so a listener can add or remove listeners during the call
        // without a ConcurrentModificationException.
        for (FragmentLifeCycle lifeCycle : new ArrayList<>(mFragmentLifeCycles)) {
            lifeCycle.onResume(this);
        }
    }

    @Override
    public void onDestroy() {
        for (FragmentLifeCycle lifeCycle : new ArrayList<>(mFragmentLifeCycles)) {
            lifeCycle.onDestroy(this);
        }
        // Clearing after the calls drops every reference to the listeners; a recreated fragment
        // starts with an empty list.
        mFragmentLifeCycles.clear();
        super.onDestroy();
    }

    /** Arguments the chat activity passes on from its intent (see ActivityUtil.getChatIntent). */
    public static final String KEY_CONTACT_ID = "contactId";
    public static final String KEY_CONVERSATION_ID = "conversationId";
    public static final String KEY_NAME = "name";

    /**
     * In presenter mode this is copied from the presenter once, in onCreateView; in self-driven
     * mode it comes from initConversation.
     */
    private IConversation mConversation;
    /**
     * The message list in self-driven mode; in presenter mode the adapter shows the presenter's
     * list and this one stays empty.
     */
    private final List<ISDPMessage> mMessages = new ArrayList<>();
    private SDPMessageAdapter mAdapter;
    private RecyclerView mRvMessages;
    private ResizeRelativeLayout mRootView;
    private TextView mTvTitle;
    private LinearLayoutManager mLayoutManager;
    private ChatPopNewMessage mPopNewMessage;
    protected TipOperator mTipOperator;
    /**
     * Only set and cleared by the multi-check calls; nothing else here reads it.
     */
    private boolean mMultiCheckOpen;
    /**
     * Null means self-driven mode. It is set once in onCreateView, before initAdapter, which reads
     * it to decide whether a progress row is added.
     */
    protected IChatFragmentPresenter mPresenter;
    private ChatBottomView mBottomView;
    private Subscription mReceiveSubscription;
    /**
     * Created lazily on the first voice tap, or by a subclass calling initMultiAudioPlayerHelper.
     */
    private MultiAudioPlayerHelper mMultiAudioPlayerHelper;

    /** The presenter that drives this screen; null for a screen that drives itself. */
    protected IChatFragmentPresenter createPresenter() {
        return null;
    }

    /** The kind of conversation this screen opens when the contact has none yet. */
    protected EntityGroupType getEntityGroupType() {
        return EntityGroupType.P2P;
    }

    /** Who is at the other end when the contact has no conversation yet. */
    protected MessageEntity getChatterEntity() {
        // The contact id is first tried as a MessageEntity; when that gives null, the chatter is
        // taken to be a PERSON.
        MessageEntity entity = MessageEntity.getType(getContactId());
        return entity == null ? MessageEntity.PERSON : entity;
    }

    public String getContactId() {
        // Null when there are no arguments or no contactId entry.
        return getArguments() == null ? null : getArguments().getString(KEY_CONTACT_ID);
    }

    public IConversation getConversation() {
        return mConversation;
    }

    /**
     * The conversation of the arguments: by its id, else the contact's one, made when the contact
     * has none yet.
     */
    protected IConversation initConversation() {
        // With no arguments an empty Bundle stands in, so the getString calls below return null
        // instead of throwing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ConversationManager manager = IMSDKInstanceHolder.INSTANCE.getConversationManager();
        // The lookup order is by conversation id, then by contact URI and this screen's entity
        // group type, and only if both fail is a new conversation created.
        IConversation conversation = manager.getConversation(args.getString(KEY_CONVERSATION_ID));
        if (conversation == null) {
            conversation = manager.getConversationByUri(getContactId(), getEntityGroupType());
        }
        if (conversation == null) {
            // The new conversation takes the requested id, which may be null, together with the
            // subclass's group type and chatter entity.
            conversation = manager.createNewConversation(args.getString(KEY_CONVERSATION_ID), getContactId(),
                    getEntityGroupType(), getChatterEntity());
        }
        return conversation;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_chat_fragment_chat, container, false);
        mRootView = (ResizeRelativeLayout) view;
        mTvTitle = (TextView) view.findViewById(R.id.tv_chat_title);
        // A missing or empty name argument falls back to the contact id as the title.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(KEY_NAME))) {
            mTvTitle.setText(getArguments().getString(KEY_NAME));
        } else {
            mTvTitle.setText(getContactId());
        }
        mRvMessages = (RecyclerView) view.findViewById(R.id.rv_chat_messages);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvMessages.setLayoutManager(mLayoutManager);
        mPopNewMessage = (ChatPopNewMessage) view.findViewById(R.id.tv_chat_new_message);
        mPopNewMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopNewMessage.setVisibility(View.GONE);
                // Scrolls to the adapter's last position, so in presenter mode the count includes
                // the progress row.
                mRvMessages.scrollToPosition(mAdapter.getItemCount() - 1);
            }
        });
        mBottomView = (ChatBottomView) view.findViewById(R.id.chat_bottom_view);
        mBottomView.setOnSendListener(new ChatBottomView.OnSendListener() {
            @Override
            public void onSend(ISDPMessage message) {
                // A sent message goes to the presenter when there is one, otherwise to this
                // fragment's own sendMessage.
                if (mPresenter != null) {
                    mPresenter.sendMessage(message);
                } else {
                    sendMessage(message);
                }
            }
        });
        // The presenter has to exist before initAdapter runs, because the adapter's withMoreRow
        // flag comes from mPresenter != null.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mTvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.gotoDetail();
                }
            });
            mRvMessages.addOnScrollListener(getOnGetMoreScrollListener());
            // The view is attached first and the arguments come next. The adapter is then built on
            // the presenter's list, and only after that is the conversation resolved and copied
            // into mConversation.
            mPresenter.onViewAttached(this);
            mPresenter.initArguments(getArguments());
            initAdapter(mPresenter.getSdpMessages(), null);
            mPresenter.initConversation(getArguments() == null ? null : getArguments().getString(KEY_CONVERSATION_ID));
            mConversation = mPresenter.getConversation();
        } else {
            // The adapter has to exist before loadMessages, which calls notifyDataSetChanged on
            // it.
            initAdapter(mMessages, null);
            mConversation = initConversation();
            loadMessages();
        }
        // Subscribed last, so the filter finds the conversation already set in either mode.
        subscribeReceivedMessages();
        return view;
    }

    /** Shows the conversation's messages, the oldest first, and marks them read. */
    private void loadMessages() {
        mMessages.clear();
        if (mConversation != null) {
            // Asks for earlier messages with a null anchor and a count of 0; the result is
            // reversed before it is shown, and a null result leaves the list empty.
            List<ISDPMessage> messages = mConversation.getEarlierMessages(null, 0);
            if (messages != null) {
                Collections.reverse(messages);
                mMessages.addAll(messages);
            }
            // Opening the chat marks every message read, even when none were loaded.
            mConversation.setAllMessagesRead();
        }
        mAdapter.notifyDataSetChanged();
        scrollToLast();
    }

    private void subscribeReceivedMessages() {
        mReceiveSubscription = IMSDKInstanceHolder.INSTANCE.getConversationManager().getReceivedMessages()
                .filter(new Func1<ISDPMessage, Boolean>() {
                    @Override
                    public Boolean call(ISDPMessage message) {
                        // This filter runs before observeOn, so it reads the conversation on
                        // whatever thread the SDK emits from; in presenter mode it checks the
                        // presenter's current conversation, not the copy in mConversation.
                        IConversation conversation = mPresenter != null ? mPresenter.getConversation() : mConversation;
                        return conversation != null
                                && conversation.getConversationId().equals(message.getConversationId());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ISDPMessage>() {
                    @Override
                    public void call(ISDPMessage message) {
                        if (mPresenter != null) {
                            // In presenter mode each message is wrapped as a single receive
                            // operation, and the presenter does the inserting, scrolling and
                            // marking.
                            mPresenter.doReceiveMessage(Collections.singletonList(new IChatFragmentPresenter.MessageOperation(
                                    message, IChatFragmentPresenter.MsgOperType.receive)));
                            return;
                        }
                        // A message already in the list is not inserted again. insertInOrder
                        // returns the index it used, and that index is exactly what
                        // notifyItemInserted needs.
                        if (!mMessages.contains(message)) {
                            mAdapter.notifyItemInserted(ConversationImpl.insertInOrder(mMessages, message));
                            scrollToLast();
                        }
                        // Messages are marked read only while the screen is resumed. mConversation
                        // is not null here, because the filter let nothing through without it.
                        if (!isPause()) {
                            mConversation.setAllMessagesRead();
                        }
                    }
                });
    }

    /** Sends a message the bottom bar made through the conversation and shows it. */
    protected void sendMessage(ISDPMessage message) {
        // The message is added to the list only when the conversation accepts the send; a null
        // conversation or a send returning false leaves the list as it was.
        if (mConversation != null && mConversation.sendMessage(message)) {
            mMessages.add(message);
            mAdapter.notifyItemInserted(mMessages.size() - 1);
            scrollToLast();
        }
    }

    public MultiAudioPlayerHelper getMultiAudioPlayerHelper() {
        return mMultiAudioPlayerHelper;
    }

    /** The voices of the list are played one after another, the rows redrawn as they play. */
    public void initMultiAudioPlayerHelper(List<ISDPMessage> list) {
        // The helper is built on the given list. All three play events redraw every row, so each
        // voice row can update its playing state.
        mMultiAudioPlayerHelper = new MultiAudioPlayerHelper(list);
        mMultiAudioPlayerHelper.setPlayListener(new MultiAudioPlayerHelper.PlayListener() {
            @Override
            public void onStartPlay() {
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStopPlay() {
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCompletePlay() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /** A tap on the voice playing stops it; a tap on another stops the one playing and plays it. */
    private void playAudio(AudioClickEvent event) {
        if (mMultiAudioPlayerHelper == null) {
            initMultiAudioPlayerHelper(mMessages);
        }
        // The helper is told the list may have changed since the last tap, before it is asked what
        // is playing.
        mMultiAudioPlayerHelper.notifyDataChanged();
        // The comparison is made before stopPlay. Tapping the voice that is playing gives false,
        // so it is only stopped; tapping any other voice stops the current one and plays the new
        // one.
        boolean isChanged = !event.equals(mMultiAudioPlayerHelper.getPlayingInfo());
        MultiAudioPlayerHelper.stopPlay();
        if (isChanged) {
            mMultiAudioPlayerHelper.play(getActivity(), event);
        }
    }

    /** The bar the user types and sends in. */
    public ChatBottomView getBottomView() {
        return mBottomView;
    }

    private void scrollToLast() {
        // Scrolls by mMessages only, so an empty list, or a view that doesn't exist yet, leaves
        // the position as it is.
        if (mRvMessages != null && !mMessages.isEmpty()) {
            mRvMessages.scrollToPosition(mMessages.size() - 1);
        }
    }

    public boolean isPause() {
        return !isResumed();
    }

    @Override
    public void onDestroyView() {
        // Ending the subscription here stops received messages from reaching the adapter and views
        // after they are gone; it is set to null so the subscription is not ended twice.
        if (mReceiveSubscription != null) {
            mReceiveSubscription.unsubscribe();
            mReceiveSubscription = null;
        }
        if (mMultiAudioPlayerHelper != null) {
            // Any playing voice is stopped and the helper cleared, so nothing keeps playing after
            // the view is gone.
            MultiAudioPlayerHelper.stopPlay();
            mMultiAudioPlayerHelper.clear();
        }
        if (mPresenter != null) {
            // The presenter is destroyed before it is detached, so it still has its view while it
            // cleans up.
            mPresenter.onDestroy();
            mPresenter.onViewDetached();
        }
        super.onDestroyView();
    }

    @Override
    public Bundle getFragmentArguments() {
        return getArguments();
    }

    @Override
    public RecyclerView getRvMessages() {
        return mRvMessages;
    }

    /** The list shows these messages; a presenter's list pages in earlier ones under a "more" row. */
    @Override
    public void initAdapter(List<ISDPMessage> sdpMessageList, IConversation conversation) {
        // The adapter gets a progress row only in presenter mode, and every voice tap goes to
        // playAudio. The conversation parameter is not used.
        mAdapter = new SDPMessageAdapter(sdpMessageList, new ChatItemView_Audio.OnAudioClickListener() {
            @Override
            public void onAudioClick(AudioClickEvent event) {
                playAudio(event);
            }
        }, mPresenter != null);
        mRvMessages.setAdapter(mAdapter);
    }

    @Override
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public void jumpActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void jumpActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public ResizeRelativeLayout getRootView() {
        return mRootView;
    }

    @Override
    public TextView getTvTitle() {
        return mTvTitle;
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    @Override
    public SDPMessageAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public ViewGroup getAnimationContainer() {
        return mRootView;
    }

    @Override
    public TipOperator getTipOperator() {
        return mTipOperator;
    }

    @Override
    public ChatPopNewMessage get_tv_new_message() {
        return mPopNewMessage;
    }

    @Override
    public boolean IsPause() {
        return isPause();
    }

    /** A tap on a message's text closes the soft keyboard. */
    @Override
    public View.OnClickListener getOnTextClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard using the input field's window token, so it closes whichever
                // view was tapped.
                imm.hideSoftInputFromWindow(mBottomView.getEditText().getWindowToken(), 0);
            }
        };
    }

    /** No top menu entries are registered. */
    @Override
    public List<IChatTopMenu> genTopMenus() {
        return new ArrayList<>();
    }

    /** At rest, the presenter pages in earlier messages; at the end, the new-message pop goes. */
    @Override
    public RecyclerView.OnScrollListener getOnGetMoreScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When the last visible row is the adapter's last row, the user has reached the
                // bottom, so the new-message pop is hidden on every change of scroll state.
                if (mAdapter != null && mLayoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    mPopNewMessage.setVisibility(View.GONE);
                }
                if (mPresenter != null) {
                    mPresenter.doOnGetMoreScrollStateChanged(newState);
                }
            }
        };
    }

    /** A message came below the one before it while that was out of sight: the pop tells of it. */
    @Override
    public boolean checkShowPopMessage(int lastVisibleItem) {
        // Example with 10 rows: a last visible row of 7 is below 8, so the pop shows; a last
        // visible row of 8 means the row before the newest is in view, so it doesn't show. A value
        // of -1, meaning no row is visible, never shows it.
        boolean show = mAdapter != null && lastVisibleItem >= 0 && lastVisibleItem < mAdapter.getItemCount() - 2;
        if (show) {
            mPopNewMessage.setVisibility(View.VISIBLE);
        }
        return show;
    }

    /** Ends the multi-check; false when it was not on. */
    @Override
    public boolean cancelMultiCheckView() {
        // The earlier state is returned so the caller knows whether this call actually closed a
        // multi-check; it is cleared either way.
        boolean wasOpen = mMultiCheckOpen;
        mMultiCheckOpen = false;
        return wasOpen;
    }

    @Override
    public void setMultiCheckOpenView() {
        mMultiCheckOpen = true;
    }

    @Override
    public void doCheckTip() {
        if (mTipOperator != null) {
            mTipOperator.checkTip();
        }
    }

    @Override
    public int getGotoDetailIconRes() {
        return R.drawable.general_top_icon_more;
    }

    @Override
    public ChatThemeType getChatThemeType() {
        return ChatThemeType.DEFAULT;
    }

    /** Nothing can be typed or sent any more. */
    @Override
    public void setBtnUnEnable() {
        // Both the input field and the send button are disabled; nothing here turns them back on.
        mBottomView.getEditText().setEnabled(false);
        mBottomView.findViewById(R.id.btn_chat_send).setEnabled(false);
    }

    /** The screen shows no no-disturb mark. */
    @Override
    public void resetNoDisturb(boolean isNoDisturb) {
    }
}
