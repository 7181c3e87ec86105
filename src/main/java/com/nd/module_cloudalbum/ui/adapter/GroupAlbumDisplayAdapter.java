/*
 * Lists group albums in a RecyclerView, one card per album followed by one add-album card, with a
 * header row at position 0 whenever headerView is set. Row types are plain numbers (1 header, 2
 * album, 4 the last album of an odd count, 3 the add card), and onCreateViewHolder and
 * onBindViewHolder branch on the same numbers. Binding names and covers each album by its category
 * and shows the rename and delete bar only on the row matching selectedPosition. Click,
 * long-click, rename and delete events reach listener fields with the holder's layout position,
 * read at click time.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.util.DensityUtil;
import com.nd.module_cloudalbum.ui.util.ImageLoadUtils;
import com.nd.module_cloudalbum.ui.util.NetworkChecker;
import com.nd.module_cloudalbum.ui.util.PermissionUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 群相册列表适配器
 */
public class GroupAlbumDisplayAdapter extends RecyclerView.Adapter {
    /**
     * 首个改名控件
     */
    private TextView firstRenameView;

    /**
     * 当前相册
     */
    private Album currentAlbum;

    /**
     * 选中相册的位置
     */
    private int selectedPosition = -1;
    /**
     * 列表为空时是否仍显示
     */
    private boolean showEmpty = false;
    /**
     * 是否正在加载
     */
    boolean loading = false;
    /**
     * app的上下文
     */
    private Context context;
    /**
     * 相册列表
     */
    private List<Album> albums;
    /**
     * 重命名监听事件
     */
    OnRenameListener renameListener;
    /**
     * 移除监听事件
     */
    OnDeleteListener deleteListener;
    /**
     * 到底的监听
     */
    OnEndReachedListener endReachedListener;
    /**
     * 子项点击
     */
    OnItemActionListener itemListener;
    /**
     * header的布局
     */
    private View headerView;

    /**
     * The list is kept by reference; after the caller changes it, the adapter must be notified.
     */
    public GroupAlbumDisplayAdapter(Context context, List albums) {
        this.context = context;
        this.albums = albums;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setItemListener(OnItemActionListener listener) {
        this.itemListener = listener;
    }

    public void setEndReachedListener(OnEndReachedListener listener) {
        this.endReachedListener = listener;
    }

    public void setDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public void setRenameListener(OnRenameListener listener) {
        this.renameListener = listener;
    }

    /**
     * A null argument throws when it is unboxed into the boolean field.
     */
    public void setShowEmpty(Boolean show) {
        this.showEmpty = show;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public int getItemCount() {
        // An empty list with showEmpty false gives no rows; otherwise there is one row more than
        // albums, e.g. 0 albums with showEmpty true gives 1 row (the add card) and 5 albums give
        // 6.
        return albums.size() == 0 && !showEmpty ? 0 : albums.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Starts as the add card (3) and is overridden for the header and album positions. Without
        // a header, 5 albums give type 2 at positions 0-3, type 4 at 4 and type 3 at 5.
        int viewType = 3;
        if (headerView == null) {
            if (position < albums.size()) {
                viewType = isFooterPosition(position) ? 4 : 2;
            }
        } else {
            if (position == 0) {
                viewType = 1;
            } else if (position <= albums.size()) {
                viewType = isFooterPosition(position) ? 4 : 2;
            }
        }
        return viewType;
    }

    public boolean isFooterPosition(int position) {
        // True only for the last album when the count is odd; with a header, album positions are
        // shifted by one. E.g. 3 albums and no header give position 2; 4 albums give none.
        return headerView == null ? albums.size() % 2 == 1 && position == albums.size() - 1 : albums.size() % 2 == 1 && position == albums.size();
    }

    /**
     * Checked on every bind of a default album before its name view is remembered.
     */
    public boolean hasStoragePermission(Context context) {
        return PermissionUtils.check(context, PermissionUtils.SCOPE, PermissionUtils.KEY, true);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // The header view is supplied whole, so it has nothing to bind.
        if (type == 1) {
            return;
        }
        final AlbumViewHolder mHolder = (AlbumViewHolder) holder;
        // The add card reports -1 as its position.
        if (getItemViewType(position) == 3) {
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemListener != null) {
                        itemListener.onItemClick(mHolder.itemView, -1);
                    }
                }
            });
        } else if (getItemViewType(position) == 2 || getItemViewType(position) == 4) {
            // Turns the adapter position into an album index by dropping the header slot.
            if (headerView != null) {
                position--;
            }

            currentAlbum = albums.get(position);

            // selectedPosition is an album index, not an adapter position; -1 hides every operate
            // bar.
            if (selectedPosition == position) {
                mHolder.operateLayout.setVisibility(View.VISIBLE);
            } else {
                mHolder.operateLayout.setVisibility(View.GONE);
            }

            // Delete and rename listeners are attached only if they were set before this row
            // binds; one set later reaches a row only when it binds again. The reported position
            // is the layout position at click time, which includes the header slot when there is
            // one.
            if (deleteListener != null) {
                mHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteListener.onDelete(holder.itemView, holder.getLayoutPosition());
                    }
                });
            }

            if (renameListener != null) {
                mHolder.renameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        renameListener.onRename(holder.itemView, holder.getLayoutPosition());
                    }
                });
            }

            if (currentAlbum != null) {
                // Categories 1 and 3 use fixed names; every other album shows its title cut to fit
                // the card.
                if (currentAlbum.getCategory() == 1) {
                    mHolder.nameView.setText(R.string.cloudalbum_default_album);
                } else if (currentAlbum.getCategory() == 3) {
                    mHolder.nameView.setText(R.string.cloudalbum_portrait_my_portrait);
                } else {
                    // Card width is half the screen less two name decorations and one grid
                    // spacing, e.g. a 1080px screen with 12px decoration and 16px spacing gives
                    // 540 - 24 - 16 = 500px for the ellipsized title.
                    int width = DensityUtil.getScreenWidth(context) / 2 - context.getResources().getDimensionPixelSize(R.dimen
                            .cloudalbum_main_album_name_item_decoration) * 2 - context.getResources()
                            .getDimensionPixelSize(R.dimen
                                    .cloudalbum_staggered_grid_spacing_item_decoration);
                    CharSequence text = TextUtils.ellipsize(currentAlbum.getTitle(), mHolder.nameView.getPaint(), width,
                            TextUtils.TruncateAt.END);
                    NetworkChecker.setText(mHolder.nameView, (String) text);
                }

                // Category 3 falls back to the default portrait drawable. Other categories without
                // a src show no cover.
                if (currentAlbum.getCategory() == 3) {
                    if (currentAlbum.getImage() != null && !TextUtils.isEmpty(currentAlbum.getImage().getSrc())) {
                        String path = NetworkChecker.getImageUrl(currentAlbum.getImage().getSrc(), NetworkChecker.THUMB_SIZE);
                        ImageLoadUtils.displayImage(mHolder.coverView, path);
                    } else {
                        mHolder.coverView.setImageResource(R.drawable.cloudalbum_portrait_mine_picture_default);
                    }

                } else {
                    if (currentAlbum.getImage() != null && !TextUtils.isEmpty(currentAlbum.getImage().getSrc())) {
                        String path = NetworkChecker.getImageUrl(currentAlbum.getImage().getSrc(), NetworkChecker.THUMB_SIZE);
                        ImageLoadUtils.displayImage(mHolder.coverView, path);
                    } else {
                        // Clearing the image stops a recycled card from keeping the previous
                        // album's cover.
                        mHolder.coverView.setImageDrawable(null);
                    }
                }
            }

            // Both listeners report the layout position at click time, and the long press is
            // always consumed.
            if (itemListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        itemListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                        return true;
                    }
                });
            }
            if (currentAlbum != null) {
                // 这儿把默认相册的名称控件记下来
                if (currentAlbum.getCategory() == 1 && hasStoragePermission(context)) {
                    if (firstRenameView == null) {
                        firstRenameView = mHolder.nameView;
                    }
                }
            }
        }
    }

    public ArrayList<Album> getAlbums() {
        // Returns the same list the adapter reads, not a copy; the cast succeeds only when the
        // constructor was given an ArrayList.
        return (ArrayList) albums;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The header holder wraps headerView itself, so headerView must be set whenever type 1 is
        // returned.
        if (viewType == 1) {
            holder = new HeaderViewHolder(headerView);
        } else {
            View view;
            if (viewType == 3) {
                view = LayoutInflater.from(this.context).inflate(R.layout.cloudalbum_item_main_add_album, parent, false);
            } else {
                view = LayoutInflater.from(this.context).inflate(R.layout.cloudalbum_item_main, parent, false);
            }
            holder = new AlbumViewHolder(view);
            // The add card and the last album of an odd count get full width, wrapped height and a
            // 65dp bottom margin; these plain margin params replace the params the inflated root
            // had.
            if (viewType == 3 || viewType == 4) {
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(-1, -2);
                int scale = DensityUtil.dip2px(parent.getContext(), 65.0f);
                DensityUtil.dip2px(parent.getContext(), 10.0f);
                layoutParams.setMargins(0, 0, 0, scale);
                view.setLayoutParams(layoutParams);
            }
        }
        return holder;
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Only stores the album index; the caller must notify the adapter before the operate bars
     * redraw.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView coverView;
        LinearLayout operateLayout;
        TextView deleteView;
        TextView renameView;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private void bindViews(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.tv);
            coverView = (ImageView) itemView.findViewById(R.id.iv_photo);
            operateLayout = (LinearLayout) itemView.findViewById(R.id.rl_operate_album);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete_album);
            renameView = (TextView) itemView.findViewById(R.id.tv_rename_album);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public interface OnRenameListener {
        void onRename(View view, int position);
    }

    public interface OnDeleteListener {
        void onDelete(View view, int position);
    }

    public interface OnEndReachedListener {
        void onEndReached();
    }

    /**
     * onItemClick gets -1 from the add card and a layout position from album cards.
     */
    public interface OnItemActionListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
