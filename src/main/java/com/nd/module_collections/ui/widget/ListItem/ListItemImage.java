/*
 * List row for image favorites. It shows the picture, marks GIFs with an icon, and when clicked
 * opens the image detail screen for a result.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nd.contentService.ContentService;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsImageDetailActivity;
import com.nd.module_collections.ui.utils.ImageLoader2;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

public class ListItemImage extends ListItemBase {

    public static final String PRE_HTTPS = "https://";
    public static final String PRE_HTTP = "http://";

    public ImageView ivImageView;
    protected ImageView mImgGifIcon;

    public ListItemImage(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void initView(Context context) {
        LayoutInflater from = getLayoutInflater(context);
        from.inflate(R.layout.listitem_collections_image, this, true);

        ivImageView = (ImageView) findViewById(R.id.iv_collections_item_image);
        mImgGifIcon = (ImageView) findViewById(R.id.imgGifIcon);

        super.initView(context);
    }

    @Override
    public void setData(Favorite favorite, boolean showSelected) {
        if (favorite == null) {
            return;
        }
        // A missing content returns before super.setData, so neither the shared views nor the
        // image change.
        if (favorite.content == null) {
            return;
        }

        super.setData(favorite, showSelected);

        // Any mime containing "gif", such as "image/gif", shows the GIF badge; a null mime hides
        // it.
        boolean isGif = favorite.content.mime != null && favorite.content.mime.contains("gif");
        if (isGif) {
            mImgGifIcon.setVisibility(View.VISIBLE);
        } else {
            mImgGifIcon.setVisibility(View.GONE);
        }

        if (favorite.content.image.startsWith(PRE_HTTP) || favorite.content.image.startsWith(PRE_HTTPS)) {
            ImageLoader2.displayImage(ivImageView, favorite.content.image);
        } else {
            String downloadUrl = ContentService.instance.getDownloadPictureUrl(favorite.content.image, CsManager.CS_FILE_SIZE.SIZE_480.getSize());
            ImageLoader2.displayImage(ivImageView, downloadUrl);
        }
    }

    @Override
    public void setClickListener(Fragment fragment, int position) {
        Favorite favorite = getData();

        Intent intent = new Intent(getContext(), CollectionsImageDetailActivity.class);
        intent.putExtra(EXTRA_FAVORITE, favorite);
        // Because the activity is started with REQUEST_CODE_DETAIL, the detail result returns to
        // the fragment passed in.
        intent.putExtra(EXTRA_POSITION, position);
        fragment.startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }
}
