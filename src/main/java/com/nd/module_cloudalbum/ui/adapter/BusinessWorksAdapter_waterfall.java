/*
 * Feeds a RecyclerView laid out by a StaggeredGridLayoutManager with one header row for an album
 * followed by one row per photo, so adapter position p shows photos[p - 1]. The header shows the
 * album's title, description, photo count, cover and an update reminder, and spans every column.
 * Photo rows are bound by the inner PhotoViewHolder, which also loads a comment's user and sends
 * praise changes on the io scheduler and applies the results on the main thread. Long-click,
 * collect and works listeners are plain fields set through setters and read at bind or click time.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.view.SquareImageView;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.util.AlbumOwnerUtils;
import com.nd.module_cloudalbum.sdk.sync.manager.SyncManager;
import com.nd.module_cloudalbum.sdk.sync.util.FileUtils;
import com.nd.module_cloudalbum.ui.util.ImageLoadUtils;
import com.nd.module_cloudalbum.ui.util.NetworkChecker;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BusinessWorksAdapter_waterfall extends RecyclerView.Adapter {
    Context context;
    /**
     * The caller's own list, indexed on every bind; after changing it the caller must notify the
     * adapter, since getItemCount and onBindViewHolder read it directly.
     */
    ArrayList<PhotoExt> photos;
    Album album;
    WorksAdapter.WorksItemListener worksListener;
    long albumId;

    /**
     * Read by PhotoViewHolder.setPhoto to decide whether the by-me mark can appear at all.
     */
    AlbumOwner owner;// 相册的拥有者;

    /**
     * 长按监听
     */
    ItemLongClickListener longClickListener;

    OnDeleteListener onDeleteListener;
    OnCollectListener onCollectListener;

    public BusinessWorksAdapter_waterfall(Context context, ArrayList<PhotoExt> photos, Album album, long albumId, long guid,
                                          AlbumOwner owner) {
        this.context = context;
        this.photos = photos;
        this.album = album;
        this.albumId = albumId;
        this.owner = owner;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The header reads album on every bind, so all rows are refreshed to redraw it; a null album
     * leaves the header's texts and cover as they were.
     */
    public void setAlbum(Album album) {
        this.album = album;
        notifyDataSetChanged();
    }

    public void setLongClickListener(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnCollectListener(OnCollectListener onCollectListener) {
        this.onCollectListener = onCollectListener;
    }

    public void setWorksListener(WorksAdapter.WorksItemListener worksListener) {
        this.worksListener = worksListener;
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows, not even the header; otherwise one extra row for the header,
        // e.g. 4 photos give 5 rows and an empty list gives only the header.
        return photos == null ? 0 : photos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header (10000) and every other position a photo (10001);
        // onCreateViewHolder and onBindViewHolder branch on these same two numbers.
        return position == 0 ? 10000 : 10001;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 10000) {
            HeaderViewHolder mHolder = (HeaderViewHolder) holder;
            // The cast requires the RecyclerView to use a StaggeredGridLayoutManager. Full span
            // makes the header cover every column, and it is set before the null album check so
            // the header spans even while no album is set.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) mHolder.headerLayout
                    .getLayoutParams();
            layoutParams.setFullSpan(true);

            if (album == null) {
                return;
            }

            mHolder.nameView.setText(album.getTitle());
            mHolder.contentView.setText(album.getDescription());
            mHolder.countView.setText(String.format(context.getResources().getString(R.string.cloudalbum_photo_count), album.getPhotosNum()));

            // Cover source order: local thumbnail file, then local full-size file, then the remote
            // src sized to THUMB_SIZE; with none of these the image view keeps whatever it showed
            // before.
            if (album.getImage() != null) {
                if (FileUtils.isFileExist(album.getImage().getSyncThumbLocalPath())) {
                    String path = ImageDownloader.Scheme.FILE.wrap(album.getImage().getSyncThumbLocalPath());
                    ImageLoadUtils.displayImageWithOptions(mHolder.headerImage, path, ImageLoadUtils.DISPLAY_OPTIONS, null);
                } else if (FileUtils.isFileExist(album.getImage().getSyncLocalPath())) {
                    String path = ImageDownloader.Scheme.FILE.wrap(album.getImage().getSyncLocalPath());
                    ImageLoadUtils.displayImageWithOptions(mHolder.headerImage, path, ImageLoadUtils.DISPLAY_OPTIONS, null);
                } else if (!TextUtils.isEmpty(album.getImage().getSrc())) {
                    String finalurl = NetworkChecker.getImageUrl(album.getImage().getSrc(), NetworkChecker.THUMB_SIZE);
                    ImageLoadUtils.loadImage(mHolder.headerImage, finalurl);
                }
            }

            // Reminder text trace: sync off gives the click-update text; sync on gives the
            // please-note text unless the network is up and no sync is running, which switches
            // back to click-update. E.g. sync on while offline shows please-note.
            String remindStr = context.getString(R.string.cloudalbum_business_update_click_update);

            if (SyncManager.getInstance().isSyncEnabled()) {
                remindStr = context.getString(R.string.cloudalbum_business_update_please_note);
                if (FileUtils.isNetworkAvailable(context) && !SyncManager.getInstance().isSyncing()) {
                    remindStr = context.getString(R.string.cloudalbum_business_update_click_update);
                }
            }
            mHolder.updateRemindView.setText(remindStr);

            // The text is set even when hidden; the row is shown only when the album reports an
            // upgrade.
            mHolder.updateRemindView.setVisibility(!album.isHasUpgrade() ? View.GONE : View.VISIBLE);

            mHolder.updateRemindView.setOnClickListener(new BusinessUpdateRemindClickListener(this));

            return;
        }

        // Shift by one because position 0 is the header.
        final PhotoExt photoItem = photos.get(position - 1);
        final PhotoViewHolder mHolder1 = (PhotoViewHolder) holder;
        StaggeredGridLayoutManager.LayoutParams layoutParams1 = (StaggeredGridLayoutManager.LayoutParams) mHolder1.itemLayout
                .getLayoutParams();
        layoutParams1.setFullSpan(false);

        // This adapter never shows the selection box, so the holder always wires the praise,
        // comment and download taps.
        mHolder1.setPhoto(photoItem, context, false, false, null);

        // The listener is given the adapter position, header included, so the photo index is one
        // less.
        mHolder1.itemLayout.setOnClickListener(new BusinessPhotoClickListener(this, position));

        // The tag lets the long-click listener, which receives only the view, reach the photo.
        mHolder1.itemLayout.setTag(photoItem);
        mHolder1.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(mHolder1.itemLayout);
                }

                // The long press is consumed even when no listener is set.
                return true;
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts are inflated with attachToRoot false so the RecyclerView attaches them
        // itself.
        if (viewType == 10000) {
            return new HeaderViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.cloudalbum_header_business_photo_list, parent, false));
        }

        return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.cloudalbum_staggered_item, parent, false));
    }

    /**
     * Binds one photo card; as an inner class it reads the adapter's owner and onCollectListener
     * directly.
     */
    class PhotoViewHolder extends IWorksAdapter.WorksViewHolder {
        View itemLayout;
        private ImageView byMeIcon;
        private SquareImageView photoImage;
        private ImageView gifIcon;// gif动图标识
        private TextView titleView;
        private TextView descriptionView;
        private View bottomLayout;
        TextView praiseCountView;
        private TextView commentCountView;
        private ImageView praiseIcon;
        private LinearLayout likeLayout;
        private TextView downloadCountView;
        ImageView faceImage;
        TextView nameView;
        private TextView commentContentView;
        private RelativeLayout commentLayout;
        private CheckBox selectBox;
        private View dividerView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private void bindViews(View itemView) {
            itemLayout = itemView.findViewById(R.id.ll_item);
            photoImage = (SquareImageView) itemView.findViewById(R.id.iv_photo);
            titleView = (TextView) itemView.findViewById(R.id.staggered_item_photo_title);
            descriptionView = (TextView) itemView.findViewById(R.id.staggered_item_photo_msg);
            praiseIcon = (ImageView) itemView.findViewById(R.id.ivPraise);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.likeLayout);
            praiseCountView = (TextView) itemView.findViewById(R.id.staggered_item_praise_count);
            commentCountView = (TextView) itemView.findViewById(R.id.staggered_item_comment_count);
            downloadCountView = (TextView) itemView.findViewById(R.id.staggered_item_download_count);
            faceImage = (ImageView) itemView.findViewById(R.id.staggered_item_img_face);
            nameView = (TextView) itemView.findViewById(R.id.staggered_item_name);
            commentContentView = (TextView) itemView.findViewById(R.id.staggered_item_comment_content);
            selectBox = (CheckBox) itemView.findViewById(R.id.cb_selected);
            commentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_staggered_item_comment);
            dividerView = itemView.findViewById(R.id.view_divider);
            byMeIcon = (ImageView) itemView.findViewById(R.id.iv_is_byme);
            gifIcon = (ImageView) itemView.findViewById(R.id.iv_is_gif);
            bottomLayout = itemView.findViewById(R.id.ll_bottom);
        }

        /**
         * Looks up the comment's user on the io scheduler and applies it on the main thread;
         * failures go to BusinessCommentErrorAction.
         */
        private void loadComment(final Comment data) {
            Observable.create(new BusinessCommentUserOnSubscribe(this, data)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BusinessCommentUserAction(this, data), new BusinessCommentErrorAction(this));
        }

        /**
         * @param showCheckBox 是否显示selectBox
         * @param isChecked    是否显示勾选状态
         */
        @Override
        public void setPhoto(PhotoExt photoExt, Context myContext, boolean showCheckBox, boolean isChecked, String tag) {
            // Base binding runs first; the checks below then set this card's own views.
            super.setPhoto(photoExt, myContext, showCheckBox, isChecked, tag);
            final Photo data = photoExt.getPhoto();
            if (data != null) {

                // 群相册时按照片的用户显示标识
                if (BusinessWorksAdapter_waterfall.this.owner != null && "OWNER_TYPE_GROUP".equals(BusinessWorksAdapter_waterfall.this.owner.getType())) {
                    if (AlbumOwnerUtils.isCurrentUser(data.getUserId())) {
                        byMeIcon.setVisibility(View.VISIBLE);
                    } else {
                        byMeIcon.setVisibility(View.GONE);
                    }
                } else {
                    byMeIcon.setVisibility(View.GONE);
                }

                // 是否为gif动图
                if (data.getImage() != null && "gif".equals(data.getImage().getMime())) {
                    gifIcon.setVisibility(View.VISIBLE);
                } else {
                    gifIcon.setVisibility(View.GONE);
                }

                // 照片
                if (data.getImage() != null && !TextUtils.isEmpty(data.getImage().getSyncLocalPath()) && new File(data.getImage().getSyncLocalPath()).exists()) {
                    // The tag holds the last loaded source, so a recycled view already showing
                    // this photo is not reloaded. The full local path is stored even when the
                    // thumbnail is shown, while a remote row stores the raw src, so a photo that
                    // becomes local after sync gets a new tag and reloads.
                    if (photoImage.getTag() == null || !photoImage.getTag().equals(data.getImage().getSyncLocalPath())) {
                        // Prefer the thumbnail file and fall back to the full file when no
                        // thumbnail exists.
                        String imagePath = data.getImage().getSyncThumbLocalPath();
                        if (!FileUtils.isFileExist(imagePath)) {
                            imagePath = data.getImage().getSyncLocalPath();
                        }

                        ImageLoadUtils.displayImage(photoImage, ImageDownloader.Scheme.FILE.wrap(imagePath));
                        photoImage.setTag(data.getImage().getSyncLocalPath());
                    }
                } else {
                    if (data.getImage() != null && !TextUtils.isEmpty(data.getImage().getSrc())) {

                        // The URL is built for THUMB_SIZE, but the tag compares the unsized src.
                        String finalPath = NetworkChecker.getImageUrl(data.getImage().getSrc(), NetworkChecker.THUMB_SIZE);

                        if (photoImage.getTag() == null || !photoImage.getTag().equals(data.getImage().getSrc())) {
                            ImageLoadUtils.displayImage(photoImage, finalPath);
                            photoImage.setTag(data.getImage().getSrc());
                        }
                    }
                }

                // 照片标题
                String titleMsg = data.getTitle();
                // An empty or null title hides the view so the card shrinks; the description below
                // follows the same rule.
                if (!TextUtils.isEmpty(titleMsg)) {
                    titleView.setVisibility(View.VISIBLE);

                    NetworkChecker.setText(titleView, titleMsg);
                } else {
                    titleView.setVisibility(View.GONE);
                }
                // 照片内容
                String desc = data.getDescription();
                if (!TextUtils.isEmpty(desc)) {
                    descriptionView.setVisibility(View.VISIBLE);

                    NetworkChecker.setText(descriptionView, desc);
                } else {
                    descriptionView.setVisibility(View.GONE);
                }

                // Fills in an empty interaction on the shared PhotoExt, so the counts below and
                // later binds never see null.
                if (photoExt.getInteraction() == null) {
                    photoExt.setInteraction(new PhotoInteraction());
                }

                // Counts of zero or below show an empty label rather than 0; likes and comments
                // follow the same rule.
                if (photoExt.getInteraction().getDownload() > 0) {
                    downloadCountView.setText(String.valueOf(photoExt.getInteraction().getDownload()));
                } else {
                    downloadCountView.setText("");
                }

                if (photoExt.getInteraction().getLike() > 0) {
                    praiseCountView.setText(String.valueOf(photoExt.getInteraction().getLike()));
                } else {
                    praiseCountView.setText("");
                }

                // In selection mode these taps are cleared so the labels do nothing, and rebinding
                // drops listeners left by an earlier bind.
                if (!showCheckBox) {
                    likeLayout.setOnClickListener(new BusinessPraiseClickListener(this, myContext, photoExt, data, tag));
                    commentCountView.setOnClickListener(new BusinessCommentClickListener(this, myContext, data));
                    downloadCountView.setOnClickListener(new BusinessDownloadClickListener(this, myContext, data, photoExt));
                } else {
                    likeLayout.setOnClickListener(null);
                    commentCountView.setOnClickListener(null);
                    downloadCountView.setOnClickListener(null);
                }

                // 评论
                if (photoExt.getInteraction().getComment() > 0) {
                    commentCountView.setText(String.valueOf(photoExt.getInteraction().getComment()));
                } else {
                    commentCountView.setText("");
                }
            }

            // Runs even when the photo itself is null. Only the first comment is shown; its text
            // is set at once while its user loads in the background.
            if (photoExt.getComment() != null && photoExt.getComment().size() > 0) {
                commentLayout.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);

                Comment comment = photoExt.getComment().get(0);
                loadComment(comment);
                NetworkChecker.setText(commentContentView, comment.getDescription());
            } else {
                commentLayout.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }

            // The box is forced unchecked when hidden, so a recycled card never carries an old
            // check into normal mode.
            if (showCheckBox) {
                selectBox.setVisibility(View.VISIBLE);
                if (isChecked) {
                    selectBox.setChecked(true);
                } else {
                    selectBox.setChecked(false);
                }
            } else {
                selectBox.setVisibility(View.GONE);
                selectBox.setChecked(false);
            }
        }

        /**
         * Exposes the adapter's album owner to code that holds this holder.
         */
        AlbumOwner owner() {
            return owner;
        }

        /** Hands the photo to the screen to save it. */
        void collect(PhotoExt photoExt) {
            if (onCollectListener != null) {
                onCollectListener.onCollect(photoExt);
            }
        }

        /**
         * Sends the praise change on the io scheduler and passes the result, with the action,
         * photo and both ids, to BusinessPraiseResultAction on the main thread.
         */
        public void loadPraise(final String favId, final PraiseAction action, final PhotoExt photoExt, final String photoId) {
            Observable.create(new BusinessPraiseOnSubscribe(this, favId, action)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BusinessPraiseResultAction(this, action, photoExt, photoId, favId));
        }
    }

    /**
     * 照片详情的头部
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private View headerLayout;
        private ImageView headerImage;
        private TextView nameView;
        private TextView countView;
        private TextView contentView;
        private TextView updateRemindView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private void bindViews(View itemView) {
            headerLayout = itemView.findViewById(R.id.ll_headview);
            headerImage = (ImageView) itemView.findViewById(R.id.iv_photo);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            updateRemindView = (TextView) itemView.findViewById(R.id.tv_update_remind);
            countView = (TextView) itemView.findViewById(R.id.tv_num);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * This adapter ignores the return value; its own long-click handler always consumes the event.
     */
    public interface ItemLongClickListener {
        boolean onLongClick(View v);
    }

    /** Told to delete a photo of the album. */
    public interface OnDeleteListener {
        void onDelete(PhotoExt photoExt);
    }

    /** Told to save a photo of the album to the device. */
    public interface OnCollectListener {
        void onCollect(PhotoExt photoExt);
    }
}
