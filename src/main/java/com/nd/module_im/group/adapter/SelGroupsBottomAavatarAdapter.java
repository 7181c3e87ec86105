/*
 * Shows one avatar per selected group id in a RecyclerView, in the order the ids were added. add
 * and remove keep the id list free of duplicates and refresh the whole list on each change, while
 * setData replaces the list wholesale. Taps and long presses are reported by position through the
 * optional OnItemClickListener, and get turns a position back into a gid.
 */
package com.nd.module_im.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class SelGroupsBottomAavatarAdapter extends RecyclerView.Adapter {

    private List<String> mSelGids = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onClick(int pos);

        void onLongClick(int pos);
    }

    public SelGroupsBottomAavatarAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<String> selGids) {
        // A null or empty list is ignored and the current ids stay as they are, so this call
        // cannot empty the list.
        if (selGids == null || selGids.size() == 0) return;
        mSelGids.clear();
        mSelGids.addAll(selGids);
        notifyDataSetChanged();
    }

    public boolean remove(String gid) {
        // When the gid is absent this returns false and skips the refresh, so callers can tell
        // whether anything changed.
        if (!mSelGids.contains(gid)) return false;
        mSelGids.remove(gid);
        notifyDataSetChanged();
        return true;
    }


    public String get(int pos) {
        if (pos >= 0 && pos < mSelGids.size()) return mSelGids.get(pos);
        return null;
    }

    public boolean add(String gid) {
        if (mSelGids.contains(gid)) return false;
        mSelGids.add(gid);
        notifyDataSetChanged();
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = StyleUtils.getThemeInflater(mContext, R.style.im_chat_IMModuleTheme);
        ImageView view = (ImageView) layoutInflater.inflate(R.layout.im_chat_sel_group_bottom_content_avatar, parent, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;

        public MyViewHolder(View view) {
            super(view);
            ivAvatar = (ImageView) view;
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Each avatar is loaded by group id through AvatarManger. The inflated ImageView is the
        // whole item view, which is why MyViewHolder casts the view itself.
        String gid = mSelGids.get(position);

        MyViewHolder myViewHolder = (MyViewHolder) holder;
        AvatarManger.instance.displayAvatar(MessageEntity.GROUP, gid, myViewHolder.ivAvatar, true);

        // Listeners are attached only if one was set before binding. A listener set later reaches
        // a row only once that row is rebound.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time. add, remove and setData each call
                    // notifyDataSetChanged, so rows are rebound and the captured position matches
                    // the list again.
                    mOnItemClickListener.onClick(position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onLongClick(position);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mSelGids.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
