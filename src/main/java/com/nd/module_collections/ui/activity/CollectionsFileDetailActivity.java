package com.nd.module_collections.ui.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.contentService.ContentService;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.LocalFileUtil;
import com.nd.module_collections.sdk.util.Transmit.DownloadTransmiter;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nd.module_collections.ui.widget.MimeEllipsizeTextView;
import com.nd.module_collections.ui.widget.ProgressLayout;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import java.io.File;
import java.io.IOException;

/**
 * Detail screen for a file favorite. It shows the file name, size and type icon, and drives one
 * action button through download states. loadContent picks the starting state from favorite.state.
 * Each show method updates the error text, progress bar and button label, writes its state code
 * back into the item and installs a new click listener for that state. startDownload replaces the
 * static DownloadTransmiter and attaches listeners bound to this activity. Every show method does
 * nothing once the activity is finishing.
 */
public class CollectionsFileDetailActivity extends CollectionsBaseDetailActivity implements View.OnClickListener {
    public ImageView iconView;
    public MimeEllipsizeTextView titleView;
    public TextView sizeView;
    public TextView errorView;
    public ProgressLayout progressLayout;
    public Button actionButton;
    /**
     * Static, so it is shared across instances and outlives any one activity. Each startDownload
     * call replaces it.
     */
    static DownloadTransmiter transmitter;
    Favorite favorite;
    Context context;

    public CollectionsFileDetailActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initViews() {
        // The base onCreate calls initViews before loadContent, so context is already set when
        // loadContent uses it.
        context = this;
        setToolbarTitle(getString(R.string.collections_detail));
        iconView = (ImageView) findViewById(R.id.iv_collections_item_fileimage);
        titleView = (MimeEllipsizeTextView) findViewById(R.id.tv_collections_item_content);
        sizeView = (TextView) findViewById(R.id.tv_collections_item_size);
        errorView = (TextView) findViewById(R.id.tv_collections_item_downloadfailed);
        actionButton = (Button) findViewById(R.id.tv_collections_item_openordownload);
        progressLayout = (ProgressLayout) findViewById(R.id.pb_collectionslist_item_downloading);
    }

    @Override
    protected void loadContent() {
        favorite = getIntent().getParcelableExtra("favorite");
        // Any missing piece shows a toast and returns, leaving every view unfilled and the button
        // without a listener.
        if (favorite == null || favorite.content == null || TextUtils.isEmpty(favorite.content.file)) {
            Toast.makeText(context, getString(R.string.collectiosns_get_image_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        bindInfo(favorite.icon, favorite.title, favorite.create_time);
        titleView.setEndMime(favorite.content.mime);
        titleView.setText(favorite.content.title);
        sizeView.setText(CommonUtils.formatFileSize(favorite.content.size));

        // Builds a thumbnail URL for the 160 size from the item's dentry id, for the icon manager
        // to use with the file title.
        String url = ContentService.instance.getDownloadPictureUrl(Favorite.getDentryIdString(favorite), CsManager.CS_FILE_SIZE.SIZE_160.getSize());
        FileIconManager.INSTANCE.setFileIcon(context, false, url, favorite.content.title, iconView, null, null);

        // The state codes as the show methods write them are -1 error, 0 not downloaded, 1
        // downloaded, 2 paused and 3 downloading. Any other value leaves the button as the layout
        // defines it.
        switch (favorite.state) {
            case -1:
                showDownloadError(favorite, null);
                break;
            // Code 0 still checks the disk, because the file may already exist locally. An
            // IOException from the path lookup is treated as not downloaded.
            case 0:
                File downloadedFile = null;
                try {
                    downloadedFile = new LocalFileUtil(context).getPath(favorite);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (downloadedFile != null && downloadedFile.exists()) {
                    showDownloaded(favorite);
                } else {
                    showNotDownloaded(favorite);
                }
                break;
            case 1:
                showDownloaded(favorite);
                break;
            case 2:
                showPaused(favorite);
                break;
            case 3:
                showDownloading(favorite);
                break;
            default:
                break;
        }
    }

    /**
     * loadContent passes a null error, so DownloadTransmiter.getDownloadError must cope with null.
     */
    final void showDownloadError(Favorite item, Exception err) {
        if (!canUpdateViews()) {
            return;
        }
        progressLayout.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(DownloadTransmiter.getDownloadError(context, err));
        item.state = -1;
        actionButton.setText(R.string.collections_reload);
        actionButton.setOnClickListener(new FileReloadClickListener(this, item));
    }

    /**
     * Shows the progress bar, stores code 3 and routes the button to FileResumeClickListener.
     */
    private void showDownloading(Favorite item) {
        if (!canUpdateViews()) {
            return;
        }
        progressLayout.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        item.state = 3;
        actionButton.setText(R.string.collections_resume_download);
        actionButton.setOnClickListener(new FileResumeClickListener(this, item));
    }

    private void showDownloaded(Favorite item) {
        if (!canUpdateViews()) {
            return;
        }
        errorView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.INVISIBLE);
        item.state = 1;
        actionButton.setText(R.string.collections_open);
        actionButton.setOnClickListener(new FileOpenClickListener(this, item));
    }

    /**
     * Shows the progress bar, stores code 2 and routes the button to FilePlayClickListener.
     */
    final void showPaused(Favorite item) {
        if (!canUpdateViews()) {
            return;
        }
        errorView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        item.state = 2;
        actionButton.setText(R.string.collections_pause);
        actionButton.setOnClickListener(new FilePlayClickListener(this, item));
    }

    private void showNotDownloaded(Favorite item) {
        if (!canUpdateViews()) {
            return;
        }
        errorView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.INVISIBLE);
        item.state = 0;
        actionButton.setText(R.string.collections_download);
        actionButton.setOnClickListener(new FileDownloadClickListener(this, item));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.collections_activity_file_detail;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * FileDownloadListener is bound to this item. The progress listener is attached after start()
     * and reports to this activity.
     */
    final void startDownload(Favorite item) {
        transmitter = new DownloadTransmiter(context, item, new FileDownloadListener(this, item));
        transmitter.start();
        transmitter.setmTransmitListener(new FileTransmitProgressListener(this));
    }

    /**
     * Only isFinishing is checked, so views are still updated while the activity is alive but not
     * finishing.
     */
    public boolean canUpdateViews() {
        if (isFinishing()) {
            return false;
        }
        return true;
    }

    @Override
    protected void onMoreClicked() {
        super.onMoreClicked();
        final CollectionsDetailDialog dialog = new CollectionsDetailDialog(this, R.style.CollectionsCustomDialog, CollectionsDetailDialog.TYPE_FILE);
        dialog.show();
        dialog.setOnItemClickLintener(new FileDetailDialogListener(this, dialog));
    }

    long downloadProgress = 0;

    /**
     * Switches the view to the downloaded state, storing code 1, before opening the file.
     */
    final void openFileAfterDownload(Favorite item) {
        showDownloaded(item);
        new LocalFileUtil(context).openFile(item);
    }

    /**
     * A paused download is displayed through showDownloading, so the item's state becomes 3.
     */
    final void onDownloadPaused(Favorite item) {
        showDownloading(item);
    }
}
