/*
 * Binds a horizontal row of recommended content items to cards. Each card shows a title, a
 * description, a user count and a logo loaded through Glide. The channel string from the parent
 * list picks the logo placeholder and decides whether total hours are filled in. setData replaces
 * the items with a copy and redraws. Each view holder keeps one RecommendClick whose position is
 * updated on every rebind, so a tap reports the item at the holder's latest bound position to the
 * shared EleRecommendOnClickListener.
 */
package com.nd.hy.android.elearning.view.recommend.view;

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
import com.nd.hy.android.elearning.data.model.RecommendsContentsItem;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.view.recommend.presenter.EleRecommendOnClickListener;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐页面横向Recyleview控件
 */
public class EleRecommenRecyleAdapter extends RecyclerView.Adapter<EleRecommenRecyleAdapter.RecommenViewHolder>{
    private Context context;
    /**
     * Items shown in order. The constructors keep the caller's list itself, while setData stores a
     * copy.
     */
    private List<RecommendsContentsItem> data;
    /**
     * Compared with contentEquals in onBindViewHolder, so it must be non-null before the first
     * bind.
     */
    String channelType;
    /**
     * Shared listener that every card's RecommendClick forwards taps to.
     */
    EleRecommendOnClickListener   click;
    private int groupPosition;

    public EleRecommenRecyleAdapter(Context context, List<RecommendsContentsItem> data, String channelType, EleRecommendOnClickListener click, int groupPosition, int itemImgWidth, int itemImgHight, int itemWidth, int itemHight) {
        this.context = context;
        this.data = data;
        this.channelType=channelType;
        this.click=click;
        this.groupPosition=groupPosition;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EleRecommenRecyleAdapter(Context context, List<RecommendsContentsItem> data, String channelType, EleRecommendOnClickListener click, int groupPosition) {
        this.context = context;
        this.data = data;
        this.channelType=channelType;
        this.click=click;
        this.groupPosition=groupPosition;
    }

    /**
     * 刷新adapter内容
     * @param data
     */
    public void setData(List<RecommendsContentsItem> data,String channelType, int groupPosition){
        // A null list becomes an empty list, so getItemCount returns 0. A non-null list is copied,
        // so the caller can later change its own list without affecting what the adapter shows.
        if(data!=null) {
            this.data = new ArrayList<RecommendsContentsItem>(data);
        }else {
            this.data = new ArrayList<RecommendsContentsItem>();
        }
        this.channelType=channelType;
        this.groupPosition=groupPosition;
        // Full redraw, so every visible card is rebound with the new items and the new channel.
        notifyDataSetChanged();
    }

    /**
     * 设置图片
     * @param view imageview
     * @param logUrl 图片url
     */
    public void setLogo(ImageView view, String logUrl, int resId) {
        // centerCrop fills the view and crops what overflows. The resId drawable shows until the
        // image arrives, and crossFade then fades the loaded image in.
        Glide.with(context)
                .load(logUrl)
                .centerCrop()
                .placeholder(resId)
                .crossFade()
                .into(view);
    }

    @Override
    public void onBindViewHolder(final RecommenViewHolder holder, int position) {
        final RecommendsContentsItem coursesItem=data.get(position);
        holder.tvName.setText(coursesItem.getTitle());
        TextUtil.setTextView(context,holder.tvDescription,coursesItem.getDescription());
        // The count is concatenated into a String so that setText treats it as text and not as a
        // resource id.
        holder.tvUserCount.setText(""+coursesItem.getData().getUserCount());
        String imgUrl= ImageSizeUtil.getItemImageUrl(context,coursesItem.getLogoUrl());
        // Placeholder choice: "other" and "cloudcourse" use ele_default_2, "job" uses
        // ele_default_3, and any other channel uses ele_default_1.
        if(channelType.contentEquals("other")||channelType.contentEquals("cloudcourse")){
            setLogo(holder.ivLogo, imgUrl, R.drawable.ele_default_2);
            // For "other" and "cloudcourse" the total-hour text shows the item's total hours.
            holder.tvTotalHour.setText(context.getResources().getString(R.string.ele_train_total_hour,""+coursesItem.getData().getTotalHour()));
        }else if(channelType.contentEquals("job")){
            setLogo(holder.ivLogo, imgUrl, R.drawable.ele_default_3);
        }else {
            setLogo(holder.ivLogo, imgUrl, R.drawable.ele_default_1);
        }
        // Holders are reused across positions, so each holder creates its listener once and
        // afterwards only moves it. For example, a holder first bound at 0 and later rebound at 5
        // reports data.get(5) when tapped.
        if(holder.click==null){
            holder.click = new RecommendClick(position);
            holder.ele_recommend_relative.setOnClickListener(holder.click);
        }else{
            holder.click.setPosition(position);
            holder.ele_recommend_relative.setOnClickListener(holder.click);
        }

    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public RecommenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommenViewHolder(LayoutInflater.from(context).inflate(R.layout.ele_exlv_item_children_recommend_course,parent,false));
    }


    public class RecommenViewHolder extends RecyclerView.ViewHolder{
        ImageView ivLogo;
        TextView tvName;
        TextView tvDescription;
        TextView tvUserCount;
        TextView tvCourseCount;
        ImageView ivCourseCount;
        TextView tvTotalHour;
        ImageView ivTotalHour;
        RecommendClick click;
        RelativeLayout ele_recommend_relative;

        public  RecommenViewHolder(View view){
            super(view);
            ivLogo=(ImageView)view.findViewById(R.id.ele_course_logo);
            tvName=(TextView)view.findViewById(R.id.ele_course_name);
            tvDescription=(TextView)view.findViewById(R.id.ele_course_desc);
            tvUserCount=(TextView)view.findViewById(R.id.ele_user_count);
            tvCourseCount=(TextView) view.findViewById(R.id.ele_course_count);
            ivCourseCount=(ImageView)view.findViewById(R.id.ele_course_count_icon);
            tvTotalHour=(TextView) view.findViewById(R.id.ele_total_hour);
            ivTotalHour=(ImageView)view.findViewById(R.id.ele_total_hour_icon);
            ele_recommend_relative=(RelativeLayout)view.findViewById(R.id.ele_recommend_relative);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Per-holder click handler. childPosition is an index into data that is read only at tap time.
     */
    class RecommendClick implements View.OnClickListener{
        int childPosition ;

        public  RecommendClick(int childPosition){
            this.childPosition=childPosition;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            // The item is looked up when the tap happens, against whatever list the adapter holds
            // at that moment.
            click.onItemClick(data.get(childPosition));
        }
        public void setPosition(int Postion){
            childPosition=Postion;
        }
    }
}
