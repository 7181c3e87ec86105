/*
 * Feeds a RecyclerView with plain strings: each row inflates the rating item layout, and binding
 * writes the string into the name field only. setData replaces the backing list without notifying
 * the adapter, so the caller must trigger the refresh.
 */
package com.nd.hy.android.elearning.view.rating;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class EleRatingListRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> mData = new ArrayList<>();
    private Context context;
    public EleRatingListRVAdapter(Context context) {
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置待显示的数据.
     * @param data
     */
    public void setData(List<String> data){
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false applies the parent's layout params to the
        // row, while the RecyclerView does the attaching itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_list_item_training_rating, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only ItemViewHolder instances,
        // whatever the view type.
        ItemViewHolder mHolder = (ItemViewHolder) holder;
        String item = mData.get(position);
        mHolder.bindView(item);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvAvatar;

        ImageView mIvJobLogo;

        TextView mTvName;

        TextView mTvTime;

        RatingBar mRatingBar;

        TextView mTvDetail;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // mIvJobLogo receives the row layout's avatar image view; the time, stars and detail
            // views are looked up but never filled by bindView.
            mIvJobLogo = (ImageView) itemView.findViewById(R.id.ele_list_item_training_rating_avatar);
            mTvName = (TextView) itemView.findViewById(R.id.ele_list_item_training_rating_rater_name);
            mTvTime = (TextView) itemView.findViewById(R.id.ele_list_item_training_rating_post_time_stamp);
            mRatingBar = (RatingBar) itemView.findViewById(R.id.ele_list_item_training_rating_bar);
            mTvDetail = (TextView) itemView.findViewById(R.id.ele_list_item_training_rating_detail);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void bindView(String data) {

            // Every other view keeps the layout's default content.
            mTvName.setText(data);
        }
    }
}
