/*
 * Finds the newest image in the device media store and offers it in a small popup that opens a
 * preview when tapped. The media-store id of the last picture offered is kept in Remember
 * preferences. isLastChange uses this id so that a picture counts as new only if it was added less
 * than 30 seconds ago and differs from the stored id. The popup closes itself after ten seconds,
 * and every dismissal stores the picture's id through setLastPic.
 */
package com.nd.module_im.im.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nd.android.sdp.common.photopicker.PreviewActivity;
import com.nd.module_im.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tumblr.remember.Remember;

import java.io.File;

public class RecentPicManager {

    /**
     * Preference key whose value is the media-store id of the picture last offered.
     */
    private static final String         KEY_LAST_PIC_INFO     = "recentpic_manager_last";

    /**
     * id is the media-store _ID as a string; lastTime is the time the image was added, in
     * milliseconds.
     */
    public static class PicInfo {
        public File file;
        public long lastTime;
        public String id;

        public PicInfo(String id, File file, long lastTime) {
            this.file = file;
            this.id=id;
            this.lastTime = lastTime;
        }
    }

    /**
     * 设置最近图片信息
     * @param picInfo 图片信息
     */
    public static void setLastPic(PicInfo picInfo) {
        // Only the id is persisted; the file and time are not stored.
        Remember.putString(KEY_LAST_PIC_INFO, picInfo.id);
    }

    /**
     * True only when a newest image exists, has an id, was added under 30 seconds ago and is not
     * the stored one. For example, an image added at time t passes the time check at t+20000 ms
     * but not at t+30000 ms.
     */
    public static boolean isLastChange(Context context) {
        PicInfo picInfo = getLastPicture(context);
        if (picInfo == null || TextUtils.isEmpty(picInfo.id)) {
            return false;
        }

        long now = System.currentTimeMillis();
        if (now - picInfo.lastTime >= IGNORE_TIME_DURATION) {
            return false;
        }
        String lastPicInfo = Remember.getString(KEY_LAST_PIC_INFO, null);
        if (picInfo.id.equals(lastPicInfo)) {
            return false;
        }
        return true;
    }

    /**
     * Thirty seconds in milliseconds, compared against PicInfo.lastTime.
     */
    private static final int IGNORE_TIME_DURATION = 30 * 1000;

    @Nullable
    public static RecentPicManager.PicInfo getLastPicture(Context context) {
        Cursor cursor = null;
        try {
            // The column order matters: the cursor reads index 0 as the id, 1 as the file path and
            // 2 as the date added.
            String[] projection = {
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATE_ADDED,
                    MediaStore.Files.FileColumns.MEDIA_TYPE};

            Uri filesUri = MediaStore.Files.getContentUri("external");
            String selection = getSelection();

            // Newest first, so the first row is the latest image.
            String sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
            cursor = context.getContentResolver().query(filesUri, projection,
                    selection, null, sortOrder);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String path = cursor.getString(1);
                    File file = new File(path);

                    // MediaStore stores DATE_ADDED in seconds, so it is scaled to milliseconds to
                    // compare with System.currentTimeMillis().
                    return new RecentPicManager.PicInfo(cursor.getString(0),file, cursor.getLong(2) * 1000L);
                }
            }
        } finally {
            // Closes the cursor on every exit, including the early return above.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Builds the WHERE clause that limits rows to image files with a non-zero size.
     */
    private static String getSelection() {
        String selection = "";
        selection += MediaStore.Images.Media.SIZE + ">0 AND ";
        selection += MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        selection += " AND " + MediaStore.Files.FileColumns.DATE_ADDED + "<=" + System.currentTimeMillis();

        return selection;
    }

    @Nullable
    public static PopupWindow getRecentPopup(final Context context) {
        // When there is no image, no popup is built and null is returned.
        final PicInfo lastPicture = getLastPicture(context);
        if (lastPicture != null) {
            final PopupWindow popupWindow = new PopupWindow(context);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // Gives the window a background drawable, which PopupWindow uses when handling touches
            // outside the window.
            popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
            final View view = LayoutInflater.from(context).inflate(R.layout.im_chat_view_recent_pic_pop, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popupWindow.setContentView(view);
            popupWindow.setFocusable(true);
            ImageView ivImg = (ImageView) view.findViewById(R.id.ivRecentPic);
            displayImg(lastPicture, ivImg);

            // Measuring with UNSPECIFIED sizes the popup to the content's natural size before the
            // window dimensions are set.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            popupWindow.setWidth(view.getMeasuredWidth());
            popupWindow.setHeight(view.getMeasuredHeight());

            popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            // The picture rides on the view's tag so the click handler can read it back.
            view.setTag(lastPicture);
            // Auto-dismisses after ten seconds, but only when the context is an Activity that is
            // not finishing.
            final Runnable dismissRunable  = new Runnable() {
                @Override
                public void run() {
                    if (context instanceof android.app.Activity) {
                        if (!((Activity) context).isFinishing()) {
                            popupWindow.dismiss();
                        }
                    }
                }
            };
            view.postDelayed(dismissRunable, 10000L);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Cancels the pending auto-dismiss. Every kind of dismissal then records the
                    // picture, so isLastChange returns false for it afterwards.
                    view.removeCallbacks(dismissRunable);
                    setLastPic(lastPicture);

                }
            });

            popupWindow.getContentView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PicInfo tag = (PicInfo) v.getTag();
                    // Opens the preview on the picture's absolute path, then closes the popup,
                    // which also records the picture.
                    PreviewActivity.start(StyleUtils.contextThemeWrapperToActivity(context), tag.file.getAbsolutePath(), 19);
                    popupWindow.dismiss();
                }

            });

            return popupWindow;
        }
        return null;
    }

    private static void displayImg(RecentPicManager.PicInfo picInfo, ImageView iv) {
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().build();
        String _id = picInfo.id;
        // Loads the thumbnail through a content URI built from the media-store id, not from the
        // file path.
        String imageUrl = "content://media/external/images/media/"+_id;

        ImageLoader.getInstance().displayImage(imageUrl, iv, displayImageOptions);
    }
}
