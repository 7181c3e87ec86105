/*
 * Adapter positions run as [header?][albums][add cell?]: headerCount() and hasFooter() set the
 * offsets, and every click handler turns the holder's layout position back into an album index by
 * subtracting headerCount(). The caller owns mData and must notify after changing it or the footer
 * flag. mLongClickPosition and mLongClickable together pick the one cell that shows its operate
 * panel. Every listener is optional, and a missing one makes its tap do nothing.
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
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.ui.util.ImageLoadUtils;
import com.nd.module_cloudalbum.ui.util.NetworkChecker;

import java.util.List;

/**
 * The album grid of an owner's main page: an optional header (the template pager), one cell per
 * album and, for an owner who may add albums (a group, or the signed-in user), an add-album cell
 * at the end. A long press puts an album cell into its rename/delete state. Positions reported to
 * the listeners are indexes into the album list.
 */
public class AlbumDisplayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type keys; they only need to differ from one another.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ALBUM = 2;
    private static final int TYPE_FOOTER = 3;

    private final Context mContext;
    /**
     * The caller's list, kept by reference; its changes show after a notify.
     */
    private final List<Album> mData;
    private final AlbumOwner mOwner;
    private View mHeaderView;
    private boolean mLongClickable;
    private boolean mIsShowFooterView;
    /**
     * An album index, not an adapter position; -1 means no cell shows the operate panel.
     */
    private int mLongClickPosition = -1;
    private OnItemClickLitener mOnItemClickLitener;
    private onItemDeleteAlbumLintener mOnItemDeleteLitener;
    private onItemRenameAlbumLintener mOnItemRenameLitener;
    private onFooterViewClickInterface mOnFooterViewClickInterface;

    public AlbumDisplayAdapter(Context context, List<Album> data, AlbumOwner owner) {
        mContext = context;
        mData = data;
        mOwner = owner;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public interface onItemDeleteAlbumLintener {
        void onItemDeleteAlbum(View view, int position);
    }

    public interface onItemRenameAlbumLintener {
        void onItemRename(View view, int position);
    }

    public interface onFooterViewClickInterface {
        void onFootViewClickLintener();
    }

    public void setOnItemClickLitener(OnItemClickLitener listener) {
        mOnItemClickLitener = listener;
    }

    public void setOnItemDeleteLitener(onItemDeleteAlbumLintener listener) {
        mOnItemDeleteLitener = listener;
    }

    public void setmOnItemRenameLitener(onItemRenameAlbumLintener listener) {
        mOnItemRenameLitener = listener;
    }

    public void setOnFooterViewClickInterface(onFooterViewClickInterface listener) {
        mOnFooterViewClickInterface = listener;
    }

    /**
     * When false, long presses are not consumed and no operate panel shows.
     */
    public void setLongClickable(boolean longClickable) {
        mLongClickable = longClickable;
    }

    /**
     * Does not notify; the caller must, because the item count changes.
     */
    public void setIsShowFooterView(boolean show) {
        mIsShowFooterView = show;
    }

    public int getLongClickPosition() {
        return mLongClickPosition;
    }

    public void setLongClickPosition(int position) {
        mLongClickPosition = position;
    }

    /**
     * Notifies because a header shifts every album's position by one.
     */
    public void addHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public boolean hasHeadView() {
        return mHeaderView != null;
    }

    public List<Album> getData() {
        return mData;
    }

    /**
     * The add cell needs the flag, an owner, and that owner being a group or the signed-in user.
     */
    private boolean hasFooter() {
        return mIsShowFooterView && mOwner != null
                && ("owner_type_group".equals(mOwner.getType()) || CloudalbumGlobalParam.isCurrentUser(mOwner.getUri()));
    }

    private int headerCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Example: a header, 4 albums and a footer give 6 items; position 0 is the header, 1 to 4
        // are albums, 5 is the add cell.
        return headerCount() + mData.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        // With a header, position 3 is album index 2; any position past the albums is the add
        // cell.
        return position - headerCount() < mData.size() ? TYPE_ALBUM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Wraps the caller's header view itself; binding leaves it alone.
            return new RecyclerView.ViewHolder(mHeaderView) {
            };
        }
        // The add cell also uses AlbumViewHolder, but binding returns for it before touching any
        // field, so its layout need not contain those views.
        int layout = viewType == TYPE_FOOTER ? R.layout.cloudalbum_item_main_add_album : R.layout.cloudalbum_item_main;
        return new AlbumViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            return;
        }
        if (type == TYPE_FOOTER) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnFooterViewClickInterface != null) {
                        mOnFooterViewClickInterface.onFootViewClickLintener();
                    }
                }
            });
            return;
        }
        AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
        int index = position - headerCount();
        Album album = mData.get(index);
        // Categories 1 and 3 show fixed localized names instead of their stored titles.
        if (album.getCategory() == 1) {
            albumHolder.name.setText(R.string.cloudalbum_default_album);
        } else if (album.getCategory() == 3) {
            albumHolder.name.setText(R.string.cloudalbum_portrait_my_portrait);
        } else {
            NetworkChecker.setText(albumHolder.name, album.getTitle());
        }
        // Cover order: a thumbnail of the album's image, else the portrait default for category 3,
        // else cleared so a recycled holder does not show another album's cover.
        if (album.getImage() != null && !TextUtils.isEmpty(album.getImage().getSrc())) {
            ImageLoadUtils.displayImage(albumHolder.cover, NetworkChecker.getImageUrl(album.getImage().getSrc(), NetworkChecker.THUMB_SIZE));
        } else if (album.getCategory() == 3) {
            albumHolder.cover.setImageResource(R.drawable.cloudalbum_portrait_mine_picture_default);
        } else {
            albumHolder.cover.setImageDrawable(null);
        }
        // Only one cell shows the panel, and none while long press is off.
        albumHolder.operate.setVisibility(mLongClickable && index == mLongClickPosition ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // Reads the holder's position at tap time, not the bound position, so the
                    // index stays right if items moved without a rebind.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition() - headerCount());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                if (!mLongClickable || mOnItemClickLitener == null) {
                    return false;
                }
                // Only reports; showing the panel takes setLongClickPosition and a notify from the
                // caller.
                mOnItemClickLitener.onItemLongClick(holder.itemView, holder.getLayoutPosition() - headerCount());
                return true;
            }
        });
        // Rename and delete report the same album index as a tap on the cell.
        albumHolder.rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemRenameLitener != null) {
                    mOnItemRenameLitener.onItemRename(holder.itemView, holder.getLayoutPosition() - headerCount());
                }
            }
        });
        albumHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemDeleteLitener != null) {
                    mOnItemDeleteLitener.onItemDeleteAlbum(holder.itemView, holder.getLayoutPosition() - headerCount());
                }
            }
        });
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView cover;
        final View operate;
        final View rename;
        final View delete;

        AlbumViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv);
            cover = (ImageView) itemView.findViewById(R.id.iv_photo);
            operate = itemView.findViewById(R.id.rl_operate_album);
            rename = itemView.findViewById(R.id.tv_rename_album);
            delete = itemView.findViewById(R.id.tv_delete_album);
        }
    }
}
