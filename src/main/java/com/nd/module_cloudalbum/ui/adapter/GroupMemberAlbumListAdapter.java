/*
 * Shows a caller-owned list of albums as cards from the portfolio item layout, each with a title
 * and a cover loaded through ImageLoader. Taps go to one optional listener together with the
 * item's position at tap time. The list is only read here, so after changing it the caller must
 * notify the adapter.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The albums of a group's members: cover, title and photo count; a tap goes to the listener.
 */
public class GroupMemberAlbumListAdapter extends RecyclerView.Adapter<GroupMemberAlbumListAdapter.ViewHolder> {

    /**
     * Gets the tapped item view and its adapter position read at tap time. That position can be
     * RecyclerView.NO_POSITION (-1) while the item is being removed.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private final Context mContext;
    private final List<Album> mData;
    /**
     * Null until setOnItemClickLitener is called, and taps made before then are ignored.
     */
    private OnItemClickLitener mListener;

    public GroupMemberAlbumListAdapter(Context context, List<Album> data) {
        mContext = context;
        mData = data;
    }

    public void setOnItemClickLitener(OnItemClickLitener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_item_portfolio, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Album album = mData.get(position);
        holder.title.setText(album.getTitle());
        // The default cover is set first because holders are recycled: without it, a card whose
        // album has no image would keep the previous album's cover. The default also stays when
        // ImageLoader is not initialised.
        holder.cover.setImageResource(R.drawable.cloudalbum_pilot_icon_cover_default);
        if (album.getImage() != null && !TextUtils.isEmpty(album.getImage().getSrc())
                && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(CommonUtils.getImageNormalUrl(album.getImage().getSrc()), holder.cover);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_portfolio_cover);
            title = (TextView) itemView.findViewById(R.id.tv_portfolio_title);
        }
    }
}
