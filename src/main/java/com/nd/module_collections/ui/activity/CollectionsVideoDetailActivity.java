/*
 * Shows a saved video favorite as a cover image with a play button. loadContent reads the favorite
 * from the intent and, when it has a video id, binds the header, resolves that id into the
 * download URL kept in videoUrl, and loads a 480-size picture URL of the same id into the cover.
 * Tapping play wraps videoUrl in a one-item VideoInfo list and opens it in a
 * PhotoViewPagerFragment started from the button. The more button opens a video-type
 * CollectionsDetailDialog whose actions VideoDetailDialogListener carries out using favorite and
 * videoUrl.
 */
package com.nd.module_collections.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnViewCreatedListener;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nd.contentService.ContentService;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.ImageLoader2;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;

public class CollectionsVideoDetailActivity extends CollectionsBaseDetailActivity
        implements View.OnClickListener, com.nd.android.sdp.common.photoviewpager.Callback, OnFinishListener, OnViewCreatedListener {

    public ImageView coverView;

    public ImageView playButton;

    /**
     * Read by VideoDetailDialogListener for forward and delete.
     */
    public Favorite favorite;
    /**
     * Null until loadContent gets past its checks; while null, the play button does nothing and
     * the menu's open passes null on.
     */
    public String videoUrl;

    private PhotoViewPagerFragment pagerFragment;

    public CollectionsVideoDetailActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initViews() {
        setToolbarTitle(getString(R.string.collections_detail));
        coverView = (ImageView) findViewById(R.id.iv_video_cover);
        playButton = (ImageView) findViewById(R.id.ib_video_play_btn);
        // The play button is the only view this activity listens to; onClick filters on its id.
        playButton.setOnClickListener(this);
    }

    @Override
    protected void loadContent() {
        favorite = (Favorite) getIntent().getParcelableExtra("favorite");
        // Without a favorite, content or video id, a toast is shown and the header, cover and
        // videoUrl are left unset.
        if (favorite == null || favorite.content == null || TextUtils.isEmpty(favorite.content.video)) {
            Toast.makeText(this, getString(R.string.collectiosns_get_image_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        bindInfo(favorite.icon, favorite.title, favorite.create_time);
        videoUrl = ContentService.instance.getDownloadFileUrl(favorite.content.video);
        // The cover uses the video id itself with the 480 size; CollectionsVideoDetailActivity2
        // instead uses the capture image.
        String images = ContentService.instance.getDownloadPictureUrl(favorite.content.video,
                CsManager.CS_FILE_SIZE.SIZE_480.getSize());
        ImageLoader2.displayImage(coverView, images);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.collections_activity_video_detail;
    }

    @Override
    protected void onMoreClicked() {
        super.onMoreClicked();
        CollectionsDetailDialog dialog = new CollectionsDetailDialog(this, R.style.CollectionsCustomDialog, CollectionsDetailDialog.TYPE_VIDEO);
        dialog.show();
        dialog.setOnItemClickLintener(new VideoDetailDialogListener(this, dialog));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ib_video_play_btn) {
            // Both checks come from loadContent having completed; favorite.content is read below
            // without its own check.
            if (!TextUtils.isEmpty(videoUrl) && favorite != null) {

                // The builder gets videoUrl and the favorite's 480-size cover image.
                String cover = ContentService.instance.getDownloadPictureUrl(favorite.content.video,
                        CsManager.CS_FILE_SIZE.SIZE_480.getSize());
                VideoInfo item = VideoInfo.newBuilder()
                        .videoUrl(videoUrl)
                        .thumb(cover)
                        .bigthumb(cover)
                        .build();
                ArrayList dataList = new ArrayList<>();
                dataList.clear();
                dataList.add(item);
                // Index 0 selects the single item; this activity is passed as the Callback, and
                // its getPreviewView returns null for every URL.
                pagerFragment = PhotoViewPagerManager.startView(this, (ImageView) v, dataList, 0, this);
                pagerFragment.setOnViewCreatedListener(this);
                pagerFragment.setOnFinishListener(this);
            }
        }
    }

    /**
     * No preview view is supplied for any URL.
     */
    @Override
    public ImageView getPreviewView(String s) {
        return null;
    }

    @Override
    public void onViewCreated(View view) {

    }

    @Override
    public void onFinish() {

    }
}
