/*
 * Full-screen viewer for one collected image, whose URL and Favorite arrive in the "IMG_URL" and
 * "favorite" extras. It loads the image into a PhotoView and chooses GIF or static loading by
 * looking for a cached copy on disk. The activity is itself the click listener for the root
 * layout, which closes the screen. It is also the listener for the entries of the dialog built by
 * showDialog. The dialog field is shared, so onClick can dismiss whichever dialog was shown last.
 */
package com.nd.module_collections.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.FavoriteOperator;
import com.nd.module_collections.ui.utils.ImageLoader2;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class CollectionShowImgActivity extends CommonBaseCompatActivity implements View.OnClickListener {
    private ImageView imageView;
    private String imageUrl;
    private PhotoView photoView;
    private Dialog dialog;
    private Favorite favorite;
    private String logTag = "CollectionShowImgActivity";

    public CollectionShowImgActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_activity_show_img);
        initViews();
        loadImage();
    }

    private void initViews() {
        imageView = (ImageView) findViewById(R.id.img);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        findViewById(R.id.rl_main).setOnClickListener(this);
        photoView = (PhotoView) findViewById(R.id.photoview);
    }

    private void loadImage() {
        // Either extra may be missing. A null favorite is only guarded in the forward branch.
        imageUrl = getIntent().getStringExtra("IMG_URL");
        favorite = getIntent().getParcelableExtra("favorite");
        photoView.setOnViewTapListener(new ImageTapFinishListener(this));
        photoView.setOnLongClickListener(new ImageLongClickListener(this));
        // A file's GIF-ness can only be checked once it is in the disk cache. When no cached copy
        // exists, the type is unknown and the image falls back to static display.
        File file = DiskCacheUtils.findInCache(imageUrl, ImageLoader.getInstance().getDiskCache());
        if (file != null) {
            if (Utils.isGifFile(file.getAbsolutePath())) {
                ImageLoader2.loadGif(photoView, imageUrl, null);
            } else {
                ImageLoader2.displayImage(photoView, imageUrl, ImageLoader2.defaultOptions, null);
            }
        } else {
            ImageLoader2.displayImage(photoView, imageUrl, ImageLoader2.defaultOptions, null);
        }

    }

    /**
     * Each action dismisses the dialog only when one exists, because this listener also receives
     * root-layout clicks before any dialog has been created.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancle) { // 取消
            if (dialog != null) {
                dialog.dismiss();
            }
        } else if (v.getId() == R.id.tv_forward) { // 转发
            if (dialog != null) {
                dialog.dismiss();
            }
            if (favorite != null) {
                FavoriteOperator.forward(this, favorite);
            }
        } else if (v.getId() == R.id.tv_save_image) { // 保存图片
            if (dialog != null) {
                dialog.dismiss();
            }
            // favorite is passed as read from the intent and may be null here.
            ImageLoader2.saveImage(imageUrl, favorite, this);
        } else if (v.getId() == R.id.rl_main) {
            finish();
        }
    }

    /**
     * Each call builds a new Dialog and replaces the dialog field. Its cancel, forward and save
     * entries all call back into onClick above.
     */
    protected void showDialog(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.collections_pop_operate_image, null);
        dialog = new Dialog(context, R.style.CollectionsCustomDialog);

        dialog.show();
        inflate.findViewById(R.id.tv_cancle).setOnClickListener(this);
        inflate.findViewById(R.id.tv_forward).setOnClickListener(this);
        inflate.findViewById(R.id.tv_save_image).setOnClickListener(this);

        Window mWindow = dialog.getWindow();
        WindowManager wm = mWindow.getWindowManager();
        Display display = wm.getDefaultDisplay();
        // The width is set to the full display width after show(), then written back with
        // setAttributes so the dialog spans the screen horizontally.
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        attr.width = display.getWidth();
        dialog.getWindow().setAttributes(attr);
        dialog.setContentView(inflate);
    }
}
