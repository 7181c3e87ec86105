/*
 * Lists group members in the group member row layout, with each member's URI shown as the name. A
 * tap passes the holder, the position at tap time and the bound member to one optional listener.
 * free clears the listener and the context when the screen goes, and after that taps do nothing.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.group.GroupMember;

import java.util.List;

/**
 * The members of a group album, one row each; a tap hands the member to the listener.
 */
public class GroupMemberListAdapter extends RecyclerView.Adapter<GroupMemberListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        /**
         * data is the GroupMember bound to the row, captured at bind time, while position is read
         * at tap time.
         */
        void onItemClick(ViewHolder holder, int position, Object data);
    }

    private Context mContext;
    private List<GroupMember> mData;
    private OnItemClickListener mListener;

    public GroupMemberListAdapter(Context context, List<GroupMember> data) {
        mContext = context;
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** Drops the listener and the context; the list stays the caller's. */
    public void free() {
        mListener = null;
        mContext = null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the parent's context rather than mContext, so creating rows still works
        // after free has cleared it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloudalbum_item_group_member, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final GroupMember member = mData.get(position);
        holder.name.setText(member.getUri());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The listener is read at tap time, so a listener set or freed after binding
                    // also takes effect on rows already shown.
                    mListener.onItemClick(holder, holder.getAdapterPosition(), member);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_member_name);
        }
    }
}
