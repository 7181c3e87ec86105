/*
 * Shows a saved video favorite inside the multimedia detail base screen, using an AttachVideoView.
 * createContentView reads the favorite and builds the attach view with attachListener.
 * getContentLayoutParams sizes it from the capture's width and height, and bindData fills the
 * view, the header and videoUrl. Each step first calls isVideoAvailable, so a favorite lacking
 * content, a video id or a capture yields no view, wrap-content params and a toast. Tapping the
 * attach view's action opens the video in a PhotoViewPagerFragment; the more menu forwards,
 * deletes or opens videoUrl through AppFactory.
 */
package com.nd.module_collections.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.nd.module_collections.ui.utils.DensityUtils;
import com.nd.module_collections.ui.utils.ToastUtil2;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nd.module_collections.ui.widget.attachView.AttachVideoView;
import com.nd.module_collections.ui.widget.attachView.AttachViewFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;

public class CollectionsVideoDetailActivity2 extends CollectionsMultiMediaBaseDetailActivity
        implements com.nd.android.sdp.common.photoviewpager.Callback, OnFinishListener, OnViewCreatedListener {

    /**
     * Assigned only in createContentView, so every other method sees null until that has run.
     */
    Favorite favorite;
    /**
     * Assigned only in bindData after the availability check; while null, the attach action does
     * nothing and open passes null to goPage.
     */
    String videoUrl;
    private AttachVideoView attachView;
    PhotoViewPagerFragment pagerFragment;

    public CollectionsVideoDetailActivity2() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void bindData() {
        if (!isVideoAvailable()) {
            // A favorite without a video or capture is reported with the no-network message, and
            // nothing is bound.
            ToastUtil2.show(R.string.collections_net_warn_no_network);
            return;
        }
        // attachView was built in createContentView under the same availability check, so it is
        // set here as long as the favorite has not changed.
        attachView.setAttachInfo(favorite);
        bindInfo(favorite.icon, favorite.title, favorite.create_time);
        videoUrl = ContentService.instance.getDownloadFileUrl(favorite.content.video);
    }

    @Override
    protected View createContentView() {
        favorite = (Favorite) getIntent().getParcelableExtra("favorite");
        if (!isVideoAvailable()) {
            return null;
        }
        attachView = (AttachVideoView) AttachViewFactory.createAttachView(this, favorite, attachListener);
        return attachView;
    }

    @Override
    protected FrameLayout.LayoutParams getContentLayoutParams() {
        FrameLayout.LayoutParams params;
        if (!isVideoAvailable()) {
            // Without a usable video the view wraps its content; margins are 10dp on the left, top
            // and right and 0 at the bottom in both branches.
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtils.dp2px(this, 10), DensityUtils.dp2px(this, 10), DensityUtils.dp2px(this, 10), 0);
        } else {
            // The capture's width and height are used directly as the view's size in pixels.
            params = new FrameLayout.LayoutParams(favorite.content.capture.width, favorite.content.capture.height);
            params.setMargins(DensityUtils.dp2px(this, 10), DensityUtils.dp2px(this, 10), DensityUtils.dp2px(this, 10), 0);
        }
        return params;
    }

    public boolean isVideoAvailable() {
        // capture is required as well as the video id because the layout size and the cover URL
        // are both read from it.
        return favorite != null && null != favorite.content && !TextUtils.isEmpty(favorite.content.video) && favorite.content.capture != null;
    }

    @Override
    protected void onMoreClicked() {
        // The base class's handling runs before this screen's own dialog is shown.
        super.onMoreClicked();
        final CollectionsDetailDialog dialog = new CollectionsDetailDialog(this, R.style.CollectionsCustomDialog, CollectionsDetailDialog.TYPE_VIDEO);
        dialog.show();
        dialog.setOnItemClickLintener(new CollectionsDetailDialog.ItemClickLintener() {
            @Override
            public void refresh() {
            }

            @Override
            public void forward() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (favorite == null) {
                    Toast.makeText(CollectionsVideoDetailActivity2.this, R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
                } else {
                    presenter.forward(CollectionsVideoDetailActivity2.this, favorite);
                }
            }

            @Override
            public void delete() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (favorite == null) {
                    Toast.makeText(CollectionsVideoDetailActivity2.this, R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
                } else {
                    presenter.delete(favorite);
                }
            }

            @Override
            public void copy() {
            }

            @Override
            public void open() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // videoUrl is passed to goPage as it stands, null included if bindData stopped
                // early.
                AppFactory.instance().goPage(CollectionsVideoDetailActivity2.this, videoUrl);
            }
        });
    }

    /**
     * Created as a field initializer, so it already exists when createContentView passes it to
     * AttachViewFactory.
     */
    private AttachViewFactory.onAttachActionListener attachListener = new AttachViewFactory.onAttachActionListener() {
        @Override
        public void onActionClick() {
            // Needs inflateContent to have set videoUrl; the builder below gets videoUrl and the
            // capture's 480-size image.
            if (!TextUtils.isEmpty(videoUrl) && favorite != null) {

                // The cover comes from the capture image, so this path relies on isVideoAvailable
                // having ensured capture is non-null.
                String cover = ContentService.instance.getDownloadPictureUrl(favorite.content.capture.image,
                        CsManager.CS_FILE_SIZE.SIZE_480.getSize());
                VideoInfo item = VideoInfo.newBuilder()
                        .videoUrl(videoUrl)
                        .thumb(cover)
                        .bigthumb(cover)
                        .build();
                ArrayList dataList = new ArrayList<>();
                dataList.clear();
                dataList.add(item);
                // The attach view's inner view is cast to ImageView to serve as the view the pager
                // starts from; this activity is the Callback.
                pagerFragment = PhotoViewPagerManager.startView(CollectionsVideoDetailActivity2.this, (ImageView) attachView.getAttachView(), dataList, 0, CollectionsVideoDetailActivity2.this);
                pagerFragment.setOnViewCreatedListener(CollectionsVideoDetailActivity2.this);
                pagerFragment.setOnFinishListener(CollectionsVideoDetailActivity2.this);
            }
        }
    };

    @Override
    public ImageView getPreviewView(String s) {
        // No preview view is supplied for any URL.
        return null;
    }

    @Override
    public void onViewCreated(View view) {

    }

    @Override
    public void onFinish() {

    }
}
