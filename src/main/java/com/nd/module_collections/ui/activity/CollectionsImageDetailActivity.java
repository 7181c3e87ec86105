package com.nd.module_collections.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.contentService.ContentService;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.ImageLoader2;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;

/**
 * The detail of an image favourite: who saved it and when, and the image at full size with the
 * progress of its download. The "more" menu forwards, deletes or opens it.
 */
public class CollectionsImageDetailActivity extends CollectionsBaseDetailActivity {

    Favorite favorite;
    /** The address of the image, which "open" hands to the app that views it. */
    String item;
    /** The address the image was last loaded from. */
    String imageUrl;
    View loadingView;
    TextView progressView;
    private ImageView imageView;

    @Override
    protected int getLayoutResId() {
        return R.layout.collections_activity_image_detail;
    }

    @Override
    protected void initViews() {
        imageView = (ImageView) findView(R.id.iv_image_detail);
        loadingView = findView(R.id.layout_image_loading);
        progressView = (TextView) findView(R.id.tv_image_progress);
    }

    @Override
    protected void loadContent() {
        favorite = (Favorite) getIntent().getParcelableExtra("favorite");
        if (favorite == null || favorite.content == null || TextUtils.isEmpty(favorite.content.image)) {
            return;
        }
        bindInfo(favorite.icon, favorite.title, favorite.update_time);
        String image = favorite.content.image;
        item = image.startsWith("http://") || image.startsWith("https://")
                ? image : ContentService.instance.getDownloadFileUrl(image);
        ImageLoader2.displayImage(imageView, item, new ImageDetailLoadingListener(this));
    }

    @Override
    protected void onMoreClicked() {
        CollectionsDetailDialog dialog = new CollectionsDetailDialog(this, R.style.CollectionsCustomDialog, CollectionsDetailDialog.TYPE_IMAGE);
        dialog.show();
        dialog.setOnItemClickLintener(new ImageDetailDialogListener(this, dialog));
    }
}
