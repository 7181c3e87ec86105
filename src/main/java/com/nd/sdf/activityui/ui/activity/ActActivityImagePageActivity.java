/*
 * Shows an activity's images in a swipeable full-screen pager and lets the viewer save the current
 * image or, with permission, delete it. onCreate reads the serialized image list and the start
 * page from the intent, then sets up the views, wires the listeners and loads the pager, in that
 * order because each step uses the views found in the one before. The position field tracks the
 * visible page and is shared by the page listener, the delete dialog and the task callback.
 * Deletion runs as an asynchronous task whose result comes back through processOnPostExecute,
 * which either closes the screen after posting an event or, when the image no longer exists,
 * removes it from the pager and the list.
 */
package com.nd.sdf.activityui.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.android.sdp.im.common.lib.pictureviewer.PhotoViewPager;
import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activity.module.images.ActActivityImageModule;
import com.nd.sdf.activityui.ActUICfg;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.ActAsyncTaskCallback;
import com.nd.sdf.activityui.base.ActBaseTask;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.base.BaseActivity;
import com.nd.sdf.activityui.business.task.ActActivityProcessTask;
import com.nd.sdf.activityui.common.constant.ActAuthority;
import com.nd.sdf.activityui.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 活动相册
 */
public class ActActivityImagePageActivity extends BaseActivity implements
        ActAsyncTaskCallback {

    public static final String TAG = ActActivityImagePageActivity.class
            .getSimpleName();

    // / 初始化参数
    private int position = 0;
    /**
     * Image records in the order they arrived; getImageArray builds fileUrlPaths from them in the
     * same order, so at load time index i in both lists is the same image.
     */
    private ArrayList<ActActivityImageModule> images;
    /**
     * Starts as an empty list, so the pager still gets a valid empty list when the intent carries
     * no image list.
     */
    private ArrayList<String> fileUrlPaths = new ArrayList<String>();

    private PhotoViewPager vpImage;

    /**
     * Shown or hidden on each page change by updateDeleteBtn, depending on who may delete the
     * visible image.
     */
    private ImageView mDeleteBtn;

    // /是否可操作活动 运营执行人和创建活动者
    private ActivityModule mActivityModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_activity_image_page_activity);
        getWindow().setBackgroundDrawable(null);
        // getIntentData also runs view setup, event wiring and the initial load, so all
        // initialisation depends on this one call.
        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        Object obj = intent.getSerializableExtra("ACT_IMAGEMODLE_OBJLIST");
        // Only an ArrayList extra is accepted; anything else leaves images null and fileUrlPaths
        // empty.
        if (obj != null && obj instanceof ArrayList) {
            images = (ArrayList<ActActivityImageModule>) obj;
            fileUrlPaths = getImageArray(images, fileUrlPaths);
        }
        // Defaults to 0, the first image, when no POSITION extra is given.
        position = intent.getIntExtra("POSITION", 0);

        // 活动对象
        mActivityModule = intent.getParcelableExtra("activity");
        // 初始化view
        initComponent();
        // 初始化事件
        initEvent();
        // 初始化数据
        initData();
    }

    /**
     * Appends each image's file path to the given list in order and returns that same list, so the
     * caller's assignment keeps the same object. A null list adds nothing. Example: images A and B
     * with paths a and b give [a, b].
     */
    private ArrayList<String> getImageArray(ArrayList<ActActivityImageModule> list,
                                            ArrayList<String> fileUrlPaths) {
        if (list != null) {
            for (ActActivityImageModule actActivityImageModule : list) {

                fileUrlPaths.add(actActivityImageModule.getFilePath());
            }
        }
        return fileUrlPaths;
    }

    /**
     * 由图片权限确定是否显示删除按钮
     *
     * @param imgCreateUid 图片创建者uid
     */
    private void updateDeleteBtn(String imgCreateUid) {
        // The button shows if the role check passes for the activity creator, the image uploader's
        // uid and the current uid (made a string by concatenation), or if the activity marks the
        // viewer as admin or creator; any one of the three is enough.
        boolean isShowDelBtn = ActAuthority.ImageOptRole.hasDeleteImgRole(mActivityModule.getCreator(), imgCreateUid, ActUICfg.getUid() + "")
                || mActivityModule.isAdmin() || mActivityModule
                .isCreater();
        if (isShowDelBtn) {
            mDeleteBtn.setVisibility(View.VISIBLE);
        } else {
            mDeleteBtn.setVisibility(View.GONE);
        }
    }

    /*************************************************************************************************
     * init
     **********************************************************
     ***************************************************************************/

    // 初始化view
    private void initComponent() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.act_activity_images);

        mDeleteBtn = (ImageView) this
                .findViewById(R.id.btn_act_delete_image);
        // 放大图片区域
        vpImage = (PhotoViewPager) findViewById(R.id.vpImage);
        vpImage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the shared position in step with the visible page, so the delete dialog
                // and the task callback act on the image now shown.
                ActActivityImagePageActivity.this.position = position;
                // A null entry leaves the delete button as it was on the previous page.
                if (images.get(ActActivityImagePageActivity.this.position) != null) {
                    updateDeleteBtn(images.get(ActActivityImagePageActivity.this.position).getUid());
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }


            @Override
            public void onPageScrollStateChanged(int arg0) {
                // When scrolling settles to idle (state 0) and there is more than one page, a
                // toast says the user is on the first or last page. With 5 pages, settling on
                // index 4 shows the last-page toast; a single page never shows one.
                final int count = vpImage.getAdapter().getCount();
                if (arg0 == 0 && count > 1) {
                    if (position == 0) {
                        ToastUtil.showSingleToast(
                                mCtx.getApplicationContext(),
                                Toast.LENGTH_SHORT,
                                R.string.act_str_isfirstpage);
                    } else if (position == (count - 1)) {
                        ToastUtil.showSingleToast(
                                mCtx.getApplicationContext(),
                                Toast.LENGTH_SHORT,
                                R.string.act_str_islastpage);
                    }
                }
            }
        });
        // 点击图片关闭界面
        vpImage.setOnPhotoViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                // A single tap on the photo closes the screen.
                finish();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    // 初始化事件
    private void initEvent() {
        // 删除活动圖片按钮事件
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Asks for confirmation first; only the positive button starts the delete task.
                new AlertDialog.Builder(ActActivityImagePageActivity.this)
                        .setMessage(
                                R.string.act_str_activity_is_delete_image)
                        .setPositiveButton(
                                R.string.act_str_common_dialog_tips_sure,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {

                                        // The index is read when the user confirms, and the task
                                        // gets that image's id; the result arrives later in
                                        // processOnPostExecute.
                                        final int position = ActActivityImagePageActivity.this.position;
                                        // Type 19 is the same value processOnPostExecute checks,
                                        // which ties this request to its result handling; this
                                        // activity is passed as the callback.
                                        new ActActivityProcessTask(
                                                mCtx,
                                                null,
                                                19,
                                                ActCallStyle.CALL_STYLE_SUBMIT,
                                                ActActivityImagePageActivity.this).doExecute(
                                                images.get(position)
                                                        .getImage_id());
                                    }
                                })
                        .setNegativeButton(
                                R.string.act_str_common_dialog_tips_cancel,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
            }
        });

        // 保存图片
        View saveButton = findViewById(R.id.btn_act_save_image);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager decides which photo is current; position is not passed to it.
                vpImage.saveCurrentPhoto();
            }
        });

        vpImage.setOnPhotoLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so nothing extra happens on a
                // long press.
                return false;
            }
        });
    }

    /** 初始化数据 */
    private void initData() {
        // The pager gets the path list and the start page, and then the delete button is set for
        // the start image. This needs images to be non-null and position to be within its range.
        vpImage.init(fileUrlPaths, position);
        updateDeleteBtn(images.get(position).getUid());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared list and releases the pager reference once the screen is gone.
        if (images != null) {
            images.clear();
        }
        images = null;
        vpImage = null;
    }

    /*************************************************************************************************
     * CALLBACK
     **********************************************************
     ***************************************************************************/
    @Override
    public void processOnPostExecute(int type, ActCallStyle callStyle,
                                     Object result) {
        // Only the delete result (type 19) is handled; other types are ignored.
        if (type == 19) {
            // 删除活动图片
            final boolean resultIsError = result == null || (result instanceof Exception);
            if (resultIsError) {
                // When the shared error code says the image is not found, the image is still
                // removed locally: the pager drops its path, the record leaves images, and
                // position steps back if it now points past the end. Example: with 3 images,
                // removing index 2 leaves 2 images, so position becomes 1.
                if("ACT/IMAGE_NOT_FOUND".equals(ActBaseTask.mErrorCode)){
                    vpImage.removePictureFromView(fileUrlPaths.get(position));
                    this.images.remove(position);
                    if (position >= images.size()) {
                        position = images.size() - 1; // 往前移动一帧
                    }
                    // With no images left, the button is hidden and the screen closes.
                    if (images.isEmpty()) {
                        mDeleteBtn.setVisibility(View.GONE);
                        finish();
                    }
                }
                // The failure toast shows for every error, including the not-found case that
                // removed the image.
                ToastUtil.showShortToast(mCtx,
                        R.string.act_str_img_delete_fail);

            } else {
                // On success, a message with what = 260 is posted on the default EventBus and the
                // screen closes instead of updating the pager in place.
                ToastUtil.showShortToast(mCtx,
                        R.string.act_str_img_delete_success);
                Message msg = new Message();
                msg.what = 260;
                EventBus.getDefault().post(msg);
                finish();
            }
        }
    }

}
