/*
 * Supplies the answer rows of a question detail list to RecyclerViewHeaderFooterAdapter, which
 * calls getItemCount, getViewHolder and populateViewHolder. The owning screen sets the data and
 * two flags: mShowAccepted, which opens accepting, and mSelfQuestion, which marks the user as the
 * asker. Each row binds an answer's author, text, like and reply counts and accepted badge. Taps
 * on like, reply and adopt, and long presses, go back through OnItemClickListener with the item
 * and its position. The setters only store values, so the caller must refresh the adapter to show
 * changes.
 */
package com.nd.hy.android.sdp.qa.view.qa.detail;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.glide.GlideCircleTransform;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;

import java.util.List;

/**
 * The answers of a question: who answered, the answer, its likes and replies; the asker may accept
 * an answer (or take the acceptance back), the answerer edit or delete it by a long press.
 */
public class QuestionDetailIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<QuestionDetailIntermediary.ViewHolder> {

    /**
     * Each callback receives the item bound to the row and the position it was bound at.
     */
    public interface OnItemClickListener {
        void onLongItemClick(QuestionReplyList.ReplyItem replyItem, int position);

        /**
         * Called both to accept an answer and to take acceptance back; the item's accepted flag
         * tells which.
         */
        void adoptAnswer(QuestionReplyList.ReplyItem replyItem);

        void onAnswerReplyClick(QuestionReplyList.ReplyItem replyItem, int position);

        void onLikeAnswerClick(QuestionReplyList.ReplyItem replyItem, int position);
    }

    private final Activity mActivity;
    private final OnItemClickListener mListener;
    private List<QuestionReplyList.ReplyItem> mDatas;
    private boolean mShowAccepted;
    private boolean mSelfQuestion;
    /**
     * Stays 0 until setmScreenWidth is called; populateViewHolder applies it as the content's max
     * width as it stands.
     */
    private int mScreenWidth;

    public QuestionDetailIntermediary(Activity activity, List<QuestionReplyList.ReplyItem> datas,
                                      OnItemClickListener listener, boolean showAccepted) {
        mActivity = activity;
        // The list is kept by reference, not copied, so changes the owner makes show after the
        // adapter is notified.
        mDatas = datas;
        mListener = listener;
        mShowAccepted = showAccepted;
    }

    public void setmScreenWidth(int screenWidth) {
        mScreenWidth = screenWidth;
    }

    /** Whether the asker may still accept an answer (none accepted yet). */
    public void setShowAccepted(boolean showAccepted) {
        mShowAccepted = showAccepted;
    }

    /** Whether the user asked the question (and so may take an acceptance back). */
    public void setSelfQuestion(boolean selfQuestion) {
        mSelfQuestion = selfQuestion;
    }

    public void setDatas(List<QuestionReplyList.ReplyItem> datas) {
        mDatas = datas;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before any data arrives.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // No null check here; callers must ask only for positions below getItemCount().
        return mDatas.get(position);
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int type) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.ele_qa_item_answer, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so there is a single view type.
        return 0;
    }

    @Override
    public void populateViewHolder(ViewHolder holder, final int position) {
        final QuestionReplyList.ReplyItem item = mDatas.get(position);
        if (item.getUserInfo() != null) {
            holder.tvName.setText(item.getUserInfo().getUcName());
            Glide.with(mActivity).load(item.getUserInfo().getIcon()).placeholder(R.drawable.ele_qa_default_user_avatar)
                    .transform(new GlideCircleTransform(mActivity)).into(holder.ivAvatar);
        }
        holder.tvContent.setText(item.getContent());
        holder.tvContent.setMaxWidth(mScreenWidth);
        // Counts are shown as plain numbers, and the user's own like sets the selected state that
        // the layout can style.
        holder.tvLike.setText(String.valueOf(item.getLike_count()));
        holder.tvLike.setSelected(item.is_current_user_like());
        holder.tvReply.setText(String.valueOf(item.getReply_count()));
        holder.tvAccepted.setVisibility(item.isAnswerAccepted() ? View.VISIBLE : View.GONE);
        // the asker accepts one answer, and may take the accepted one back
        holder.tvAdopt.setVisibility(mShowAccepted || (mSelfQuestion && item.isAnswerAccepted()) ? View.VISIBLE : View.GONE);
        // Example: with mShowAccepted false and mSelfQuestion true, only the accepted row shows
        // the button, labelled cancel; with mShowAccepted true every row shows it, labelled adopt
        // unless that row is already accepted.
        holder.tvAdopt.setText(item.isAnswerAccepted() ? R.string.ele_qa_cancel_adopt : R.string.ele_qa_adopt);
        // Listeners are set again on every bind because holders are recycled; each one captures
        // this row's item and position.
        holder.tvAdopt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.adoptAnswer(item);
            }
        });
        holder.tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onLikeAnswerClick(item, position);
            }
        });
        holder.tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAnswerReplyClick(item, position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mListener.onLongItemClick(item, position);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    /**
     * Looks the row views up once per holder, so binding doesn't search the view tree every time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivAvatar;
        final TextView tvName;
        final TextView tvContent;
        final TextView tvLike;
        final TextView tvReply;
        final TextView tvAccepted;
        final TextView tvAdopt;

        ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.ele_qa_iv_answer_avatar);
            tvName = (TextView) itemView.findViewById(R.id.ele_qa_tv_answer_user);
            tvContent = (TextView) itemView.findViewById(R.id.ele_qa_tv_answer_content);
            tvLike = (TextView) itemView.findViewById(R.id.ele_qa_tv_answer_like);
            tvReply = (TextView) itemView.findViewById(R.id.ele_qa_tv_answer_reply);
            tvAccepted = (TextView) itemView.findViewById(R.id.ele_qa_tv_answer_accepted);
            tvAdopt = (TextView) itemView.findViewById(R.id.ele_qa_tv_answer_adopt);
        }
    }
}
