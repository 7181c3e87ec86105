/*
 * List row for file favorites. It shows the file name, size and icon, and drives a download button
 * through five states. setData picks a state from favorite.state. Each state method sets the
 * progress and failure views, writes the state code back into the favorite, and swaps the button's
 * text and click listener. doLoad starts a download whose result and progress listeners point back
 * to this row.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.contentService.ContentService;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.LocalFileUtil;
import com.nd.module_collections.sdk.util.Transmit.DownloadTransmiter;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.widget.MimeEllipsizeTextView;
import com.nd.module_collections.ui.widget.ProgressLayout;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import java.io.File;
import java.io.IOException;

public class ListItemFile extends ListItemBase {
    public ImageView ivFileImage;
    public MimeEllipsizeTextView tvContent;
    public TextView tvSize;
    public TextView tvFailed;
    public Button tvOpenDownload;
    public ProgressLayout pbDownloading;

    /**
     * Static, so all file rows share this one field, and each doLoad overwrites it with the newest
     * download.
     */
    static DownloadTransmiter mThread;

    long mLastUpdateProgressTransmitSize = 0;

    public ListItemFile(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void initView(Context context) {
        LayoutInflater from = getLayoutInflater(context);
        from.inflate(R.layout.listitem_collections_file, this, true);

        ivFileImage = (ImageView) findViewById(R.id.iv_collections_item_fileimage);
        tvContent = (MimeEllipsizeTextView) findViewById(R.id.tv_collections_item_content);
        tvSize = (TextView) findViewById(R.id.tv_collections_item_size);
        tvFailed = (TextView) findViewById(R.id.tv_collections_item_downloadfailed);
        tvOpenDownload = (Button) findViewById(R.id.tv_collections_item_openordownload);
        pbDownloading = (ProgressLayout) findViewById(R.id.pb_collectionslist_item_downloading);

        super.initView(context);
    }

    @Override
    public void setData(Favorite favorite, boolean showSelected) {
        if (favorite == null) {
            return;
        }

        // A missing content returns before super.setData, so the row keeps whatever it showed
        // before.
        if (favorite.content == null) {
            return;
        }

        super.setData(favorite, showSelected);
        tvContent.setEndMime(mFavorite.content.mime);

        tvContent.setText(mFavorite.content.title);
        tvSize.setText(CommonUtils.formatFileSize(mFavorite.content.size));

        // The icon is chosen from a 160-size picture URL built from the favorite's dentry id,
        // together with the file title.
        String downloadUrl = ContentService.instance.getDownloadPictureUrl(Favorite.getDentryIdString(mFavorite), CsManager.CS_FILE_SIZE.SIZE_160.getSize());
        FileIconManager.INSTANCE.setFileIcon(getContext(), false, downloadUrl, mFavorite.content.title, ivFileImage, null, null);

        // State codes are 1 done, 0 not downloaded, 2 downloading, -1 failed and 3 paused. Any
        // other value leaves the progress, failure and button views as they were.
        switch (favorite.state) {
            case 1:// 成功
                loadedHandle(favorite);
                break;
            case 0:// 未下载
                File file = null;
                // A favorite marked as not downloaded still counts as done when its local file
                // already exists. If the path lookup throws, file stays null and the row offers a
                // download.
                try {
                    file = new LocalFileUtil(getContext()).getPath(favorite);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (file != null && file.exists()) {
                    loadedHandle(favorite);
                } else {
                    unloadHandle(favorite);
                }
                break;
            case 2:// 下载中
                loadingHandle(favorite);
                break;
            case -1:// 下载失败
                failedLoadHandle(favorite, null);
                break;
            case 3: // 下载暂停
                pauseLoadHandle(favorite);
                break;
        }

    }


    /**
     * With a null exception, the failure text is whatever getDownloadError returns for null. The
     * button then offers a reload.
     */
    final void failedLoadHandle(final Favorite favorite, final Exception e) {
        pbDownloading.setVisibility(View.INVISIBLE);
        tvFailed.setVisibility(View.VISIBLE);
        tvFailed.setText(DownloadTransmiter.getDownloadError(getContext(), e));
        favorite.state = -1;

        tvOpenDownload.setText(R.string.collections_reload);
        tvOpenDownload.setOnClickListener(new ReloadClickListener(this, favorite));
    }

    final void pauseLoadHandle(final Favorite favorite) {
        // The paused state keeps the progress bar visible, so the partial progress stays on
        // screen.
        pbDownloading.setVisibility(View.VISIBLE);
        tvFailed.setVisibility(View.GONE);
        favorite.state = 3;

        tvOpenDownload.setText(R.string.collections_resume_download);
        tvOpenDownload.setOnClickListener(new ResumeClickListener(this, favorite));
    }

    final void loadedHandle(final Favorite favorite) {
        tvFailed.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the bar's space in the layout.
        pbDownloading.setVisibility(View.INVISIBLE);
        favorite.state = 1;

        tvOpenDownload.setText(R.string.collections_open);
        tvOpenDownload.setOnClickListener(new OpenFileClickListener(this, favorite));
    }

    final void loadingHandle(final Favorite favorite) {
        tvFailed.setVisibility(View.GONE);
        pbDownloading.setVisibility(View.VISIBLE);
        favorite.state = 2;

        tvOpenDownload.setText(R.string.collections_pause);
        tvOpenDownload.setOnClickListener(new PauseClickListener(this, favorite));
    }


    private void unloadHandle(final Favorite favorite) {
        tvFailed.setVisibility(View.GONE);
        pbDownloading.setVisibility(View.INVISIBLE);
        favorite.state = 0;

        tvOpenDownload.setText(R.string.collections_download);
        tvOpenDownload.setOnClickListener(new DownloadClickListener(this, favorite));
    }

    final void doLoad(Favorite favorite) {
        // The result listener gets both this row and the favorite. The progress listener is
        // attached after start and gets only the row.
        mThread = new DownloadTransmiter(getContext(), favorite, new DownloadResultListener(this, favorite));
        mThread.start();
        mThread.setmTransmitListener(new DownloadProgressListener(this));
    }
}
