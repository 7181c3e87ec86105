/*
 * Supplies album thumbnails from a list of Photo beans to an adapter view. A null or empty list is
 * reported as one placeholder item drawn as an empty LinearLayout. getCount sets the isNullData
 * flag that getItem and getView read, so it must be called before them. Each real row inflates the
 * item layout and loads a SIZE_160 thumbnail through Universal Image Loader with one shared
 * options object. insertData and removeData edit the list in place but never call
 * notifyDataSetChanged, so the caller must.
 */
package com.nd.android.module.album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.android.album.bean.Photo;
import com.nd.android.module.album.R;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumDetailAdapter extends BaseAdapter {

    protected Context mContext;
    protected List<Photo> mDataList;

    private DisplayImageOptions prizeDisplayOption;

    /**
     * Set only in getCount; true when the list is null or empty.
     */
    private boolean isNullData;

    public AlbumDetailAdapter(Context context) {
        mContext = context;
    }

    public AlbumDetailAdapter(Context context, List<Photo> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    /**
     * A null list becomes an empty list; a non-null list is kept by reference, so later edits
     * change the caller's list too.
     */
    public void setData(List<Photo> listData) {
        if (listData == null) {
            mDataList = new ArrayList<Photo>(0);
        } else {
            mDataList = listData;
        }
    }
    
    /**
     * Unlike getCount, this reports 0 for an empty list instead of the placeholder's 1.
     */
    public int getRealCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getCount() {
        // Example: an empty list gives a count of 1 with isNullData true; three photos give 3 with
        // it false.
        if (mDataList == null || mDataList.isEmpty()) {
            isNullData = true;
            return 1;
        } else {
            isNullData = false;
            return mDataList.size();
        }
    }

    @Override
    public Photo getItem(int position) {
        if (isNullData) {
            if (mDataList == null || mDataList.size() <= 0) {
                // The placeholder row gets a fresh, empty Photo rather than an index lookup.
                return new Photo();
            }
        }
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }
    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isNullData) {
            return new LinearLayout(mContext);
        }

        ViewHolder holder = null;
        // A recycled view is reused only when it is a FrameLayout, which excludes the placeholder
        // LinearLayout.
        if (convertView == null || !(convertView instanceof FrameLayout)) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.ab_album_detail_item_view, null);

            holder.thumbnailView = (ImageView) convertView.findViewById(R.id.ab_iv_photo);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Photo photo = mDataList.get(position);
        
        String uri = CsManager.getDownCsUrlByRangeDen(
                photo.getDentryId(), CsManager.CS_FILE_SIZE.SIZE_160);
        
        // Thumbnails load at SIZE_160, while the viewer loads SIZE_960. The extra HTTP headers go
        // to the downloader as the options' extra.
        ImageLoader.getInstance().displayImage(uri, holder.thumbnailView, 
                getPrizeDisplayOption(mContext), null);

        return convertView;
    }
    
    public List<Photo> getDataList() {
        return mDataList;
    }
    
    public void insertData(Photo photo, int position) {
        if (mDataList == null) {
            mDataList = new ArrayList<Photo>();
        }
        // position must be between 0 and the current size, or ArrayList.add throws
        // IndexOutOfBoundsException.
        mDataList.add(position, photo);
    }
    
    public void removeData(String dentryId) {
        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }
        for (int i = 0; i < mDataList.size(); i++) {
            Photo photo = mDataList.get(i);
            // Matching is by dentry id via equals on the stored photo's id.
            if (photo.getDentryId().equals(dentryId)) {
                mDataList.remove(i);
            }
        }
    }

    static class ViewHolder {
        ImageView thumbnailView;
    }

    /**
     * Built lazily on first use and then shared by every row.
     */
    private DisplayImageOptions getPrizeDisplayOption(Context context) {
        if (prizeDisplayOption == null) {
            // Built once and cached. The disc cache is the loader's own (the served loader has no
            // per-option disc cache).
            prizeDisplayOption = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageOnLoading(R.drawable.ab_default_photo)
                .showImageOnFail(R.drawable.ab_default_photo).showImageForEmptyUri(R.drawable.ab_default_photo)
                .extraForDownloader(getHttpHashMap())
                .build();
        }
        return prizeDisplayOption;
    }
    
    /**
     * Returns a new map on each call, holding the single "range" entry sent to the downloader.
     */
    public static HashMap<String, String> getHttpHashMap() {

        HashMap<String, String> httpHashMap = new HashMap<String, String>();
        httpHashMap.put("range", "");
        return httpHashMap;
        
    }
}
