/*
 * Supplies the classmate rows to RecyclerViewHeaderFooterAdapter through its intermediary
 * interface. The adapter reads getItemCount, asks getViewHolder for a holder and calls
 * populateViewHolder to fill each position from the list passed to setData. Every row reports view
 * type 0. Each holder shows the user name, the user id in parentheses and a round avatar, and
 * passes taps with the bound position and user to the listener. setData keeps the caller's list
 * itself, so later changes to that list change what the adapter sees.
 */
package com.nd.hy.android.elearning.view.train.classmate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.ELeSimpleUserInfo;
import com.nd.hy.android.elearning.support.OnRecyclerViewItemClickListener;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ClassmateItemIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<ClassmateItemIntermediary.ChildViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setData is called.
     */
    private List<ELeSimpleUserInfo> items = new ArrayList<>();

    private LayoutInflater mInflater;

    private Context mContext;

    private OnRecyclerViewItemClickListener<ELeSimpleUserInfo> mClickListener;

    public ClassmateItemIntermediary(Context context, OnRecyclerViewItemClickListener listener) {
        this.mInflater = LayoutInflater.from(context);
        this.mClickListener = listener;
        this.mContext = context;
    }

    /**
     * Stores the reference without copying; the fragment passes its own mUserInfos, so entries it
     * adds appear here once the adapter is notified.
     */
    public void setData(List<ELeSimpleUserInfo> items) {
        this.items = items;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ChildViewHolder(this.mInflater.inflate(R.layout.ele_list_item_train_learner, parent, false));
    }

    public void onBindViewHolder(List<Serializable> items, int position, RecyclerView.ViewHolder holder) {
        ELeSimpleUserInfo learner = (ELeSimpleUserInfo) items.get(position);
        ChildViewHolder viewHolder = (ChildViewHolder) holder;
        viewHolder.bindView(position, learner);
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one row layout, so a single view type covers every position.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ChildViewHolder getViewHolder(ViewGroup viewGroup, int type) {
        return new ChildViewHolder(this.mInflater.inflate(R.layout.ele_list_item_train_learner, viewGroup, false));
    }

    /**
     * Reads from the stored list rather than a list passed in, so position must be below
     * getItemCount.
     */
    @Override
    public void populateViewHolder(ChildViewHolder hold, int position) {
        final ELeSimpleUserInfo tempModel = items.get(position);
        hold.bindView(position, tempModel);
    }

    /**
     * Returns the stored user at position; a position outside the list throws from List.get.
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    class ChildViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView mTvName;
        TextView mTvNumber;
        ImageView mAvatar;

        public ChildViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_classmate_container);
            mTvName = (TextView) itemView.findViewById(R.id.tv_user_name);
            mTvNumber = (TextView) itemView.findViewById(R.id.tv_user_number);
            mAvatar = (ImageView) itemView.findViewById(R.id.sdv_user_logo);
        }

        public void bindView(final int position, final ELeSimpleUserInfo tempModel) {
            mTvName.setText(tempModel.getUserName());
            // For a user id of 123 the number line reads (123).
            mTvNumber.setText("(" + tempModel.getUserId() + ")");
            Glide.with(mContext)
                    .load(tempModel.getUserLogo())
                    .placeholder(R.drawable.ele_person_image_empty)
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .crossFade()
                    .into(mAvatar);
            // A tap reports the position captured at bind time together with that user; rebinding
            // the row replaces this listener.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onItemClick(position, tempModel);
                }
            });
        }
    }

}
