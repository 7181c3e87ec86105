/*
 * Shows up to four thumbnails of an activity's pictures in a horizontal row, under a title with
 * the total count. The host calls setParam and then doGetActivityImagesTask, which asks for
 * SHOWN_IMAGES items from offset 0. processOnPostExecute rebuilds the row, loads each thumbnail
 * from its dentry id through ActImageLoaderUtils, and makes each thumbnail open the picture pager
 * at its own position. onDestroy drops the screen, so later results and clicks are ignored.
 */
package com.nd.sdf.activityui.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activity.module.images.ActActivityImageModule;
import com.nd.sdf.activity.module.images.ActResultGetImages;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.ActAsyncTaskCallback;
import com.nd.sdf.activityui.base.ActBaseViewContainer;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.business.task.ActActivityProcessTask;
import com.nd.sdf.activityui.ui.activity.ActActivityImagePageActivity;
import com.nd.sdf.activityui.ui.utils.ActImageLoaderUtils;

/**
 * The pictures part of an activity's detail: a row of thumbnails; a click opens the picture pager.
 */
public class ActActivityImageView extends ActBaseViewContainer implements ActAsyncTaskCallback {

    /**
     * This limit goes with the request; the row shows whatever list comes back.
     */
    private static final int SHOWN_IMAGES = 4;

    private Activity mActivity;
    private ActivityModule mActivityModule;
    private String mActivityId;
    private final TextView mTvTitle;
    private final LinearLayout mLlItems;

    public ActActivityImageView(Context context) {
        super(context);
        setContentView(R.layout.act_view_detail_section);
        mTvTitle = (TextView) findViewById(R.id.act_section_title);
        mLlItems = (LinearLayout) findViewById(R.id.act_section_items);
        mLlItems.setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setParam(Activity activity, ActivityModule activityModule) {
        mActivity = activity;
        mActivityModule = activityModule;
    }

    public void doGetActivityImagesTask(String activityId) {
        // The id is kept so that refresh can repeat the request.
        mActivityId = activityId;
        new ActActivityProcessTask(mCtx, null, ActActivityProcessTask.TASK_CODE_GET_IMAGES,
                ActCallStyle.CALL_STYLE_NONE, this).doExecute(activityId, 0, SHOWN_IMAGES);
    }

    public void refresh() {
        if (mActivityId != null) {
            doGetActivityImagesTask(mActivityId);
        }
    }

    @Override
    public void processOnPostExecute(int taskCode, ActCallStyle actCallStyle, Object result) {
        if (!(result instanceof ActResultGetImages) || mActivity == null) {
            return;
        }
        final ActResultGetImages images = (ActResultGetImages) result;
        // The title shows getCount, the total, which can be larger than the number of thumbnails
        // shown.
        mTvTitle.setText(mCtx.getString(R.string.act_str_images_count, images.getCount()));
        mLlItems.removeAllViews();
        // Each thumbnail is a fixed square of this dimension, and CENTER_CROP fills it.
        int size = getResources().getDimensionPixelSize(R.dimen.act_detail_image_size);
        for (int i = 0; i < images.getList().size(); i++) {
            // The index is copied into a final local so each click listener opens the pager at its
            // own picture.
            final int position = i;
            ActActivityImageModule image = images.getList().get(i);
            ImageView imageView = new ImageView(mCtx);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mLlItems.addView(imageView, new LinearLayout.LayoutParams(size, size));
            // Thumbnails are cached on disk, and a missing or failing picture shows the default
            // picture icon.
            ActImageLoaderUtils.loadImageByDentryId(mCtx, imageView, image.getFilePath(),
                    ActImageLoaderUtils.getInstance().getDefaultImageOptions(
                            R.drawable.act_activity_list_icon_picture_default, true));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity != null) {
                        Intent intent = new Intent(mActivity, ActActivityImagePageActivity.class);
                        // The whole returned list goes to the pager with the clicked index; the
                        // third thumbnail, for example, sends POSITION 2.
                        intent.putExtra("ACT_IMAGEMODLE_OBJLIST", images.getList());
                        intent.putExtra("POSITION", position);
                        intent.putExtra("activity", mActivityModule);
                        mActivity.startActivity(intent);
                    }
                }
            });
        }
    }

    public void onDestroy() {
        mActivity = null;
    }
}
