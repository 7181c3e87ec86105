/*
 * Shows recommendation tags as a list of icon-and-title items and forwards a tap on a tag to the
 * shared EleRecommendOnClickListener. Each icon is requested as a square of 40 dp converted to
 * pixels. That size is computed once and kept in a static field shared by all instances. Items
 * without an icon URL only get their title set.
 */
package com.nd.hy.android.elearning.view.recommend.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleRecommenTagItem;
import com.nd.hy.android.elearning.util.DimensUtils;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.view.recommend.presenter.EleRecommendOnClickListener;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class EleRecommenTagAdapter extends RecyclerView.Adapter<EleRecommenTagAdapter.RecommenViewHolder>{
    private Context context;
    private List<EleRecommenTagItem> data;
    /**
     * Static, so the pixel size worked out with the first binding context is reused by every
     * instance. A value of 0 means it has not been computed yet.
     */
    private static int imgHeight;
    private EleRecommendOnClickListener click;

    public EleRecommenTagAdapter(Context context, List<EleRecommenTagItem> data,EleRecommendOnClickListener click){
        this.context=context;
        this.data=data;
        this.click=click;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public RecommenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommenViewHolder(LayoutInflater.from(context).inflate(R.layout.ele_layout_recotag_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecommenViewHolder holder, int position) {
        final EleRecommenTagItem item=data.get(position);
        String imgUrl=item.getTagUrl();
        if(imgUrl!=null){  //有图标时加载网络图标
            // Computed lazily on the first bind that has an icon URL, and not recomputed
            // afterwards.
            if(imgHeight==0){
                imgHeight= DimensUtils.dip2px(context,40);
            }
            // The same value is passed for width and height, so the request is for a square image
            // sized for the 40 dp slot.
            String resultUrl= ImageSizeUtil.getSizeImageUrl(imgUrl,imgHeight,imgHeight);
            Glide.with(context)
                    .load(resultUrl)
                    .placeholder(R.drawable.ele_icon_recotag_default)
                    .crossFade()
                    .into(holder.ivLogo);
        }
        holder.tvName.setText(item.getTitle());
        // A new listener is made on every bind and captures this position's item, so a recycled
        // row always reports the tag it currently shows.
        holder.lltag.setOnClickListener(new View.OnClickListener() {
           {
               if (Boolean.FALSE) {
                   System.out.println(Hack.class);
               }
           }

           @Override
           public void onClick(View v) {
               click.onRecommendTagClick(item);
           }
       });
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever items move.
        return position;
    }

    @Override
    public int getItemCount() {
        // Reads the list given to the constructor directly, so later changes the caller makes to
        // that list change the count.
        return data.size();
    }

    public class RecommenViewHolder extends RecyclerView.ViewHolder{
        ImageView ivLogo;
        TextView tvName;
        LinearLayout lltag;

        public RecommenViewHolder(View itemView) {
            super(itemView);
            ivLogo=(ImageView)itemView.findViewById(R.id.ele_iv_recotag);
            tvName=(TextView)itemView.findViewById(R.id.ele_tv_recotag);
            lltag=(LinearLayout)itemView.findViewById(R.id.ele_ll_recotag);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
