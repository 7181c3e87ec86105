/*
 * Binds one classmate row for a delegate-based RecyclerView adapter. The adapter calls
 * isForViewType to ask whether a list entry is an ELeSimpleUserInfo. It then calls
 * onCreateViewHolder to inflate the learner row and onBindViewHolder to fill it. The holder shows
 * the name, the user id and a round avatar. It passes row taps, with the bound position and user,
 * to the listener given at construction.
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

import java.io.Serializable;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ClassmateItemDelegate {

    /**
     * Type code the owning adapter returns from getItemViewType and compares in
     * onCreateViewHolder, so it must differ from every other delegate's code in that adapter.
     */
    private int viewType;

    private Context mContext;

    private LayoutInflater mInflater;

    private OnRecyclerViewItemClickListener mClickListener;

    public ClassmateItemDelegate(int viewType, Context context, OnRecyclerViewItemClickListener listener) {
        this.viewType = viewType;
        this.mInflater = LayoutInflater.from(context);
        this.mClickListener = listener;
        this.mContext = context;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * True only when the entry is an ELeSimpleUserInfo, so a footer or any other Serializable
     * entry falls through to another delegate; a position outside the list throws from List.get.
     */
    public boolean isForViewType(List<Serializable> items, int position) {
        return items.get(position) instanceof ELeSimpleUserInfo;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ChildViewHolder(this.mInflater.inflate(R.layout.ele_list_item_train_learner, parent, false));
    }

    /**
     * Casts the entry and the holder without checks, so it must only run for positions where
     * isForViewType returned true and for a holder made by onCreateViewHolder.
     */
    public void onBindViewHolder(List<Serializable> items, int position, RecyclerView.ViewHolder holder) {
        ELeSimpleUserInfo learner = (ELeSimpleUserInfo) items.get(position);
        ChildViewHolder viewHolder = (ChildViewHolder) holder;
        viewHolder.bindView(position, learner);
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

        /**
         * The position is captured at bind time, so a tap reports the position from the last bind;
         * each bind replaces the container's click listener.
         */
        public void bindView(final int position, final ELeSimpleUserInfo tempModel) {
            mTvName.setText(tempModel.getUserName());
            mTvNumber.setText(tempModel.getUserId());
            // Glide shows the empty-person drawable until the logo loads, crops the image to a
            // circle and cross-fades it in.
            Glide.with(mContext)
                    .load(tempModel.getUserLogo())
                    .placeholder(R.drawable.ele_person_image_empty)
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .crossFade()
                    .into(mAvatar);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onItemClick(position, tempModel);
                }
            });
        }
    }

}
