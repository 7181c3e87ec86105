/*
 * Builds the time line from TimeLineItems. Positions below the day count are day rows, each
 * holding a date and a four-column grid of photo cells that is rebuilt on every bind; the last
 * position is always the footer. Selection marks live in one static list shared with the time line
 * screens: in selection mode every tap changes that list and calls the selection listener, and
 * otherwise a tap goes to every registered open listener with the day's photos. setSelecting,
 * setmLoadStatus and setData each redraw the whole list.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The time line: one row per day (its date and a grid of its photos) and a footer row telling
 * whether more days are loading (load status 1), can be loaded (0) or are all shown (2).
 * In selection mode a tap marks or unmarks a photo; otherwise it opens the photo browser.
 */
public class TimeLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    public interface OnOpenPhotoScanPageListener {
        /**
         * Gets the tapped day's whole photo list, the photo's index within it and the day's
         * position. For example, the third photo of the second day gives index 2 and groupPosition
         * 1.
         */
        void onOpenPhotoScanPage(ArrayList<PhotoExt> photoExts, int position, int groupPosition);
    }

    private static final int TYPE_DAY = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Grid columns per day row, so 10 photos make rows of 4, 4 and 2.
     */
    private static final int COLUMNS = 4;

    /** The photos marked in selection mode; the time line screens read it when they act on them. */
    public static ArrayList<PhotoExt> mSelectedPhotoExts = new ArrayList<>();

    private final Context mContext;
    private TimeLineItems mData;
    private final OnSelectionChangedListener mSelectionListener;
    private final String mOwnerType;
    /**
     * Every registered listener gets each open tap, in the order the listeners were added; a
     * listener added twice is called twice.
     */
    private final ArrayList<OnOpenPhotoScanPageListener> mOpenListeners = new ArrayList<>();
    private boolean mSelecting;
    /**
     * 1 means loading and 2 means nothing more to load; any other value shows the load more text.
     * It is 0 until set.
     */
    private int mLoadStatus;

    public TimeLineAdapter(Context context, TimeLineItems data, OnSelectionChangedListener listener, String ownerType) {
        mContext = context;
        mData = data;
        mSelectionListener = listener;
        mOwnerType = ownerType;
        // Each new adapter replaces the shared static list, so marks never carry over from an
        // earlier adapter. A list obtained before this point is no longer the one that gets
        // updated.
        mSelectedPhotoExts = new ArrayList<>();
    }

    public void addOnOpenPhotoScanPageListener(OnOpenPhotoScanPageListener listener) {
        mOpenListeners.add(listener);
    }

    public ArrayList<PhotoExt> getSelectedPhotos() {
        // Returns the shared static list itself, not a copy, so later taps change what the caller
        // holds.
        return mSelectedPhotoExts;
    }

    public boolean isSelecting() {
        return mSelecting;
    }

    /** Turns selection mode on or off; leaving it drops the marks. */
    public void setSelecting(boolean selecting) {
        mSelecting = selecting;
        if (!selecting) {
            mSelectedPhotoExts.clear();
        }
        notifyDataSetChanged();
    }

    public int getmLoadStatus() {
        return mLoadStatus;
    }

    public void setmLoadStatus(int loadStatus) {
        mLoadStatus = loadStatus;
        notifyDataSetChanged();
    }

    public void setData(TimeLineItems data) {
        mData = data;
        notifyDataSetChanged();
    }

    private int dayCount() {
        return mData == null || mData.getItems() == null ? 0 : mData.getItems().size();
    }

    @Override
    public int getItemCount() {
        // One extra item is added for the footer: 3 days give 4 items with the footer at position
        // 3, and no days still give 1 item.
        return dayCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < dayCount() ? TYPE_DAY : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_DAY) {
            return new DayHolder(inflater.inflate(R.layout.cloudalbum_item_timeline_day, parent, false));
        }
        return new FooterHolder(inflater.inflate(R.layout.cloudalbum_item_timeline_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            TextView status = ((FooterHolder) holder).status;
            // With no days the footer is hidden, so an empty time line shows no load text.
            status.setVisibility(dayCount() == 0 ? View.GONE : View.VISIBLE);
            status.setText(mLoadStatus == 1 ? R.string.cloudalbum_loading
                    : mLoadStatus == 2 ? R.string.cloudalbum_timeline_no_more : R.string.cloudalbum_timeline_load_more);
            return;
        }
        // The row's position is captured here for the open listeners, so they get the position
        // from bind time, not one read at tap time.
        final int groupPosition = position;
        final TimeLineItems.TimeLineItem item = mData.getItems().get(position);
        DayHolder day = (DayHolder) holder;
        day.date.setText(item.getDate());
        // Without removing the old cells, a recycled row would keep an earlier day's photos next
        // to the new ones.
        day.photos.removeAllViews();
        day.photos.setColumnCount(COLUMNS);
        // A day with no photo list gets an empty one, so the row shows only its date and the open
        // listeners never receive null.
        final ArrayList<PhotoExt> photos = item.getPhotos() == null ? new ArrayList<PhotoExt>() : item.getPhotos();
        // The size is read once per bind, and each cell is then given a square of this size
        // through new GridLayout params that replace the ones from inflation.
        int size = mContext.getResources().getDimensionPixelSize(R.dimen.cloudalbum_timeline_photo_size);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < photos.size(); i++) {
            final int index = i;
            final PhotoExt photoExt = photos.get(i);
            View cell = inflater.inflate(R.layout.cloudalbum_item_timeline_photo, day.photos, false);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            cell.setLayoutParams(params);
            ImageView image = (ImageView) cell.findViewById(R.id.iv_photo);
            final View mark = cell.findViewById(R.id.iv_select);
            image.setImageResource(R.drawable.cloudalbum_pilot_icon_cover_default);
            if (photoExt.getPhoto() != null && photoExt.getPhoto().getImage() != null
                    && !TextUtils.isEmpty(photoExt.getPhoto().getImage().getSrc()) && ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(CommonUtils.getImageNormalUrl(photoExt.getPhoto().getImage().getSrc()), image);
            }
            // The mark shows only in selection mode, and only for photos already in the shared
            // list; the lookup uses contains, so it relies on PhotoExt equality.
            mark.setVisibility(mSelecting && mSelectedPhotoExts.contains(photoExt) ? View.VISIBLE : View.GONE);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelecting) {
                        if (mSelectedPhotoExts.contains(photoExt)) {
                            mSelectedPhotoExts.remove(photoExt);
                            // The mark is toggled directly on the cell instead of rebinding, so
                            // the row's other cells are left untouched.
                            mark.setVisibility(View.GONE);
                        } else {
                            mSelectedPhotoExts.add(photoExt);
                            mark.setVisibility(View.VISIBLE);
                        }
                        if (mSelectionListener != null) {
                            mSelectionListener.onSelectionChanged();
                        }
                    } else {
                        for (OnOpenPhotoScanPageListener listener : mOpenListeners) {
                            listener.onOpenPhotoScanPage(photos, index, groupPosition);
                        }
                    }
                }
            });
            day.photos.addView(cell);
        }
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final GridLayout photos;

        DayHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.tv_timeline_date);
            photos = (GridLayout) itemView.findViewById(R.id.gl_timeline_photos);
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        final TextView status;

        FooterHolder(View itemView) {
            super(itemView);
            status = (TextView) itemView.findViewById(R.id.tv_timeline_status);
        }
    }
}
