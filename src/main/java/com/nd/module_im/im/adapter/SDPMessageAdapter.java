/*
 * Maps chat messages to recycler rows, with an optional leading progress row. The row's view type
 * packs three facts into one signed int: the factory's content type, whether the message is a burn
 * message, and whether it came from the user. onCreateViewHolder unpacks that int to ask
 * MessageViewFactory for the matching view. offset() shifts every message index by one when the
 * progress row exists, and each method that touches mItems subtracts it. Long-press menus are
 * built on demand from the factory set through setMessageLongClickMenuFactory.
 */
package com.nd.module_im.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.module_im.im.widget.chat_listitem.MessageViewFactory;
import com.nd.module_im.viewInterface.chat.callback.ChatItemCallback;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;

import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The messages of a chat screen, each on the list item of its kind (MessageViewFactory): the
 * user's own on the right, the others' on the left, burn-after-reading ones on their burn items.
 * The view type is the message's type times two, plus one for a burn message, and negative for a
 * message shown on the left. A screen that pages in earlier messages has a first row with the
 * "more" progress bar, so message i is row i + 1. A long press on a row shows the entries the row
 * takes from the screen's long-press template (none when the screen set no template factory).
 */
public class SDPMessageAdapter extends RecyclerView.Adapter<SDPMessageAdapter.Holder> {
    /**
     * View type of the progress row. No message row can produce 0, because getItemViewType swaps a
     * factory type of 0 for another value.
     */
    private static final int TYPE_MORE = 0;

    /**
     * The caller's list, held by reference; the caller changes it and then sends the notify calls.
     */
    private final List<ISDPMessage> mItems;
    private final ChatItemView_Audio.OnAudioClickListener mOnAudioClick;
    /**
     * Fixed at construction, and it decides whether position 0 is the progress row.
     */
    private final boolean mWithMoreRow;
    /**
     * Only the progress row's visibility reads this; once it is false, nothing here sets it back
     * to true.
     */
    private boolean mShowMoreProgress = true;
    private IMessageLongClickMenuTemplate.Factory mLongClickMenuFactory;

    public SDPMessageAdapter(List<ISDPMessage> items, ChatItemView_Audio.OnAudioClickListener onAudioClick,
                             boolean withMoreRow) {
        mItems = items;
        mOnAudioClick = onAudioClick;
        mWithMoreRow = withMoreRow;
    }

    /**
     * Either 0 or 1; adding it turns a message index into an adapter position, and subtracting it
     * does the reverse.
     */
    private int offset() {
        return mWithMoreRow ? 1 : 0;
    }

    /** The rows' long-press menus come from the factory's templates. */
    public void setMessageLongClickMenuFactory(IMessageLongClickMenuTemplate.Factory factory) {
        mLongClickMenuFactory = factory;
    }

    /** Hides the "more" progress bar: no earlier messages are to come; notify redraws its row now. */
    public void removeMoreProgressBar(boolean notify) {
        // With a more row, notify true redraws only row 0 and notify false redraws the whole list.
        // Without a more row nothing is redrawn, since no row shows the bar.
        mShowMoreProgress = false;
        if (mWithMoreRow && notify) {
            notifyItemChanged(0);
        } else if (mWithMoreRow) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With a more row, only position 0 is below the offset of 1; without one, the offset is 0
        // and no position returns TYPE_MORE.
        if (position < offset()) {
            return TYPE_MORE;
        }
        ISDPMessage message = mItems.get(position - offset());
        int type = MessageViewFactory.instance.getViewType(message);
        // A factory type of 0 would give view type 0 for a message from self, the same as
        // TYPE_MORE, so it is replaced with the UNKNOWN content type's value.
        if (type == 0) {
            type = ContentType.UNKNOWN.getValue();
        }
        // Example: content type 3 gives 3 * 2 + 1 = 7 for a burn message, 6 otherwise. A message
        // from another user is negated, so it gets -7 or -6.
        int viewType = type * 2 + (message.isBurn() ? 1 : 0);
        return message.isFromSelf() ? viewType : -viewType;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_MORE) {
            FrameLayout more = new FrameLayout(parent.getContext());
            more.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            view = more;
        } else {
            // Unpacking, with example -7: the absolute value 7 / 2 gives type 3, a negative view
            // type makes it -3 for the factory, and 7 % 2 == 1 marks it as a burn view.
            int type = Math.abs(viewType) / 2;
            view = MessageViewFactory.instance.getView(parent.getContext(), viewType > 0 ? type : -type,
                    Math.abs(viewType) % 2 == 1);
            // Audio rows send taps on a voice message to the listener the adapter was built with.
            if (view instanceof ChatItemView_Audio) {
                ((ChatItemView_Audio) view).setOnAudioClick(mOnAudioClick);
            }
        }
        // Every row, including the progress row, is set to full width and wraps its height inside
        // the RecyclerView.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (position < offset()) {
            // The progress row stays bound but is set to GONE, so hiding it doesn't shift the
            // indices of the message rows.
            holder.itemView.setVisibility(mShowMoreProgress ? View.VISIBLE : View.GONE);
            return;
        }
        // Any view the factory returns is assumed to implement ChatItemCallback; only the progress
        // row is exempt, and it has already returned.
        final ChatItemCallback item = (ChatItemCallback) holder.itemView;
        item.setData(mItems.get(position - offset()));
        // The listener is only set when a factory exists; with no factory, a long press here opens
        // no menu.
        if (mLongClickMenuFactory != null) {
            item.setLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showLongClickMenu(v.getContext(), item);
                    return true;
                }
            });
        }
    }

    /** The row's entries as a list dialog; a chosen entry acts on the row's message. */
    private void showLongClickMenu(final Context context, final ChatItemCallback item) {
        // A new template is made for every long press, and the row chooses which entries apply to
        // its message. A null or empty result shows no dialog.
        final List<IChatListLongClickMenu> menus = item.getLongClickMenus(mLongClickMenuFactory.newTemplate());
        if (menus == null || menus.isEmpty()) {
            return;
        }
        // The labels are in the same order as menus, so the dialog's which index chooses the
        // matching menu entry.
        String[] labels = new String[menus.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = menus.get(i).getLabel(context);
        }
        new MaterialDialog.Builder(context).items(labels).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                menus.get(which).onClick(context, item.getData());
            }
        }).negativeText(R.string.im_chat_cancel).show();
    }

    @Override
    public void onViewRecycled(Holder holder) {
        // The progress row is a plain FrameLayout, so only message rows are reset when they are
        // recycled.
        if (holder.itemView instanceof ChatItemCallback) {
            ((ChatItemCallback) holder.itemView).reset();
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 messages with a more row give 6 rows, and message 0 is at position 1.
        return mItems.size() + offset();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
