/*
 * List row for video favourites. setData shows the duration formatted by CommonUtils and, when a
 * capture image exists, loads a SIZE_240 thumbnail URL from the content service through
 * ImageLoader2. setClickListener opens CollectionsVideoDetailActivity2 for a result, passing the
 * favourite and its position.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.contentService.ContentService;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsVideoDetailActivity2;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.ImageLoader2;
import com.nd.smartcan.content.CsManager;

/**
 * A video favourite in the list: its first frame and its length. A tap plays it from the
 * content service in the device's video player.
 */
public class ListItemVideo extends ListItemBase {

    public ImageView ivThumb;
    public TextView tvVideoTime;

    public ListItemVideo(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        getLayoutInflater(context).inflate(R.layout.listitem_collections_video, this, true);
        ivThumb = (ImageView) findViewById(R.id.iv_collections_item_videothumb);
        tvVideoTime = (TextView) findViewById(R.id.tv_collections_item_videotime);
        super.initView(context);
    }

    @Override
    public void setData(Favorite favorite, boolean showSelected) {
        // Without content the whole bind is skipped, so the base fields also keep their previous
        // values.
        if (favorite == null || favorite.content == null) {
            return;
        }
        super.setData(favorite, showSelected);
        tvVideoTime.setText(CommonUtils.formatDuration(favorite.content.dura));
        // With no capture, or an empty image id, the thumbnail view is left as it is.
        if (favorite.content.capture != null && !TextUtils.isEmpty(favorite.content.capture.image)) {
            // The image id is turned into a download URL at the SIZE_240 size before it is
            // displayed.
            ImageLoader2.displayImage(ivThumb, ContentService.instance.getDownloadPictureUrl(
                    favorite.content.capture.image, CsManager.CS_FILE_SIZE.SIZE_240.getSize()));
        }
    }

    @Override
    public void setClickListener(Fragment frg, int position) {
        Intent intent = new Intent(getContext(), CollectionsVideoDetailActivity2.class);
        intent.putExtra(EXTRA_FAVORITE, getData());
        intent.putExtra(EXTRA_POSITION, position);
        // As in the text row, REQUEST_CODE_DETAIL routes the detail screen's result back to the
        // fragment's onActivityResult.
        frg.startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }
}
