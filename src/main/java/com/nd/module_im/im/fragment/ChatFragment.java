package com.nd.module_im.im.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.im.widget.chat_bottom.ChatBottomView;
import com.nd.module_im.im.widget.chat_listitem.MessageViewFactory;
import com.nd.module_im.viewInterface.chat.callback.ChatItemCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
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
 */
public class ChatFragment extends Fragment {

    /**
     * Told of the chat screen's resume and destroy.
     */
    public interface FragmentLifeCycle {
        void onResume(ChatFragment chatFragment);

        void onDestroy(ChatFragment chatFragment);
    }

    private final List<FragmentLifeCycle> mFragmentLifeCycles = new ArrayList<>();

    public void addFragmentLifeCycle(FragmentLifeCycle lifeCycle) {
        if (lifeCycle != null && !mFragmentLifeCycles.contains(lifeCycle)) {
            mFragmentLifeCycles.add(lifeCycle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (FragmentLifeCycle lifeCycle : new ArrayList<>(mFragmentLifeCycles)) {
            lifeCycle.onResume(this);
        }
    }

    @Override
    public void onDestroy() {
        for (FragmentLifeCycle lifeCycle : new ArrayList<>(mFragmentLifeCycles)) {
            lifeCycle.onDestroy(this);
        }
        mFragmentLifeCycles.clear();
        super.onDestroy();
    }

    /** Arguments the chat activity passes on from its intent (see ActivityUtil.getChatIntent). */
    public static final String KEY_CONTACT_ID = "contactId";
    public static final String KEY_CONVERSATION_ID = "conversationId";
    public static final String KEY_NAME = "name";

    private IConversation mConversation;
    private final List<ISDPMessage> mMessages = new ArrayList<>();
    private MessageAdapter mAdapter;
    private RecyclerView mRvMessages;
    private ChatBottomView mBottomView;
    private Subscription mReceiveSubscription;

    /** The kind of conversation this screen opens when the contact has none yet. */
    protected EntityGroupType getEntityGroupType() {
        return EntityGroupType.P2P;
    }

    /** Who is at the other end when the contact has no conversation yet. */
    protected MessageEntity getChatterEntity() {
        MessageEntity entity = MessageEntity.getType(getContactId());
        return entity == null ? MessageEntity.PERSON : entity;
    }

    public String getContactId() {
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
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ConversationManager manager = IMSDKInstanceHolder.INSTANCE.getConversationManager();
        IConversation conversation = manager.getConversation(args.getString(KEY_CONVERSATION_ID));
        if (conversation == null) {
            conversation = manager.getConversationByUri(getContactId(), getEntityGroupType());
        }
        if (conversation == null) {
            conversation = manager.createNewConversation(args.getString(KEY_CONVERSATION_ID), getContactId(),
                    getEntityGroupType(), getChatterEntity());
        }
        return conversation;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_chat_fragment_chat, container, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_chat_title);
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(KEY_NAME))) {
            tvTitle.setText(getArguments().getString(KEY_NAME));
        } else {
            tvTitle.setText(getContactId());
        }
        mRvMessages = (RecyclerView) view.findViewById(R.id.rv_chat_messages);
        mRvMessages.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MessageAdapter(mMessages);
        mRvMessages.setAdapter(mAdapter);
        mBottomView = (ChatBottomView) view.findViewById(R.id.chat_bottom_view);
        mBottomView.setOnSendListener(new ChatBottomView.OnSendListener() {
            @Override
            public void onSend(ISDPMessage message) {
                sendMessage(message);
            }
        });
        mConversation = initConversation();
        loadMessages();
        subscribeReceivedMessages();
        return view;
    }

    /** Shows the conversation's messages, the oldest first, and marks them read. */
    private void loadMessages() {
        mMessages.clear();
        if (mConversation != null) {
            List<ISDPMessage> messages = mConversation.getEarlierMessages(null, 0);
            if (messages != null) {
                Collections.reverse(messages);
                mMessages.addAll(messages);
            }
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
                        return mConversation != null
                                && mConversation.getConversationId().equals(message.getConversationId());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ISDPMessage>() {
                    @Override
                    public void call(ISDPMessage message) {
                        if (!mMessages.contains(message)) {
                            mMessages.add(message);
                            mAdapter.notifyItemInserted(mMessages.size() - 1);
                            scrollToLast();
                        }
                        if (!isPause()) {
                            mConversation.setAllMessagesRead();
                        }
                    }
                });
    }

    /** Sends a message the bottom bar made through the conversation and shows it. */
    protected void sendMessage(ISDPMessage message) {
        if (mConversation != null && mConversation.sendMessage(message)) {
            mMessages.add(message);
            mAdapter.notifyItemInserted(mMessages.size() - 1);
            scrollToLast();
        }
    }

    /** The bar the user types and sends in. */
    public ChatBottomView getBottomView() {
        return mBottomView;
    }

    private void scrollToLast() {
        if (mRvMessages != null && !mMessages.isEmpty()) {
            mRvMessages.scrollToPosition(mMessages.size() - 1);
        }
    }

    public boolean isPause() {
        return !isResumed();
    }

    @Override
    public void onDestroyView() {
        if (mReceiveSubscription != null) {
            mReceiveSubscription.unsubscribe();
            mReceiveSubscription = null;
        }
        super.onDestroyView();
    }

    /**
     * The messages of the screen, each on the list item of its kind (MessageViewFactory): the
     * user's own on the right, the others' on the left, burn-after-reading ones on their burn
     * items. The view type is the message's type times two, plus one for a burn message, and
     * negative for a message shown on the left.
     */
    private static class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {
        private final List<ISDPMessage> mItems;

        MessageAdapter(List<ISDPMessage> items) {
            mItems = items;
        }

        @Override
        public int getItemViewType(int position) {
            ISDPMessage message = mItems.get(position);
            int type = MessageViewFactory.instance.getViewType(message);
            if (type == 0) {
                type = ContentType.UNKNOWN.getValue();
            }
            int viewType = type * 2 + (message.isBurn() ? 1 : 0);
            return message.isFromSelf() ? viewType : -viewType;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            int type = Math.abs(viewType) / 2;
            View view = MessageViewFactory.instance.getView(parent.getContext(), viewType > 0 ? type : -type,
                    Math.abs(viewType) % 2 == 1);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ((ChatItemCallback) holder.itemView).setData(mItems.get(position));
        }

        @Override
        public void onViewRecycled(Holder holder) {
            ((ChatItemCallback) holder.itemView).reset();
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            Holder(View itemView) {
                super(itemView);
            }
        }
    }
}
