/*
 * Shows the download tasks that match a filter string passed in the launch intent. Each task can
 * be paused, resumed or opened, and a select mode lets the user delete several tasks at once. The
 * shared `data` list is filled by loadData and shown by the adapter, which also keeps the
 * selection and select-mode state. While the screen is resumed, a local broadcast receiver turns
 * download-service events into storage-line refreshes, list reloads or single-row status updates.
 * Opening a completed task parses JSON on its first repository to pick the web reader or the
 * course player.
 */
package com.nd.hy.android.elearning.view.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.download.core.service.EventDispatcher;
import com.nd.hy.android.download.ui.utils.AbsOnRecyclerItemClickListener;
import com.nd.hy.android.download.ui.utils.StoreUtil;
import com.nd.hy.android.download.ui.views.status.MemDownloadStatus;
import com.nd.hy.android.download.ui.views.status.MemDownloadStatusProvider;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.elearning.view.download.dao.EleDownloadTaskDao;
import com.nd.hy.android.elearning.widget.CommonConfirmDlg;
import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.player.CoursePlayerLauncher;
import com.nd.hy.android.platform.course.view.player.reader.html5.WebViewActivity;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.video.engine.model.ScaleType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class EleDownloadManagerActivity extends AppCompatActivity {

    public static final String TAG = EleDownloadManagerActivity.class.getSimpleName();
    /**
     * loadData clears and refills this same list instance, which initRecyclerView handed to the
     * adapter, and then notifies the adapter; the field is never reassigned.
     */
    protected List<DownloadTask> data = new ArrayList();
    protected ImageView ivCancel;

    protected LinearLayout mLlDelete;
    protected SuperRecyclerView srvDownloadTask;
    protected TextView tvCenter;
    protected TextView tvRight;
    protected TextView tvStorageStatus;
    @SuppressWarnings("rawtypes")
    protected EleDownloadTaskAdapter mDownloadTaskAdapter;

    /**
     * Cached copy of the adapter's selected count. It is recomputed through getCheckedCount after
     * each selection change and reset to 0 when select mode ends. It is compared with data.size()
     * to choose between select-all and unselect-all and to pick the button labels.
     */
    protected int mSelectCount;
    /**
     * Read from the launch intent in onCreate and passed unchanged to EleDownloadTaskDao.getTasks;
     * it is null if the intent carried no such extra.
     */
    protected String taskFilter;
    static final String EXTRA_DATA_FILTER = "extraData";
    private DownloadEventReceiver mDownloadEventReceiver;
    private TextView mTvDelete;
    private TextView mTvSelectAll;
    private LinearLayout mLlSelectAll;
    private LinearLayout mllDelbar;
    private CoursePlayerLauncher mCoursePlayerLauncher;

    /**
     * Puts the filter under EXTRA_DATA_FILTER, the key onCreate reads back, and starts the given
     * activity class from the caller's context.
     */
    public static void startActivity(Class<? extends Activity> clz, Context context, String filter) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_DATA_FILTER, filter);
        Intent intent = new Intent(context, clz);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Order matters: the views and taskFilter must be set before initRecyclerView. That method
     * loads tasks with taskFilter and, through updateDeleteBtnText and refreshStorageStatus,
     * writes to mTvDelete, mllDelbar, mTvSelectAll and tvStorageStatus.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ele_dl_download_layout);
        tvStorageStatus = (TextView) findViewById(R.id.tv_storage_status);
        srvDownloadTask = (SuperRecyclerView) findViewById(R.id.srv_download_task);
        mllDelbar = ((LinearLayout) findViewById(R.id.ll_delete_bar));
        mLlSelectAll = (LinearLayout) findViewById(R.id.ll_select_all);
        mTvSelectAll = ((TextView) findViewById(R.id.tv_select_all));
        mLlDelete = ((LinearLayout) findViewById(R.id.ll_delete));
        mTvDelete = ((TextView) findViewById(R.id.tv_delete));
        taskFilter = getIntent().getStringExtra(EXTRA_DATA_FILTER);
        mCoursePlayerLauncher = new CoursePlayerLauncher(this);
        initHeaderView();
        initRecyclerView();
        bindDeleteAction();
    }

    private void initHeaderView() {
        ivCancel = (ImageView) findViewById(R.id.iv_cancel);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        tvRight = (TextView) findViewById(R.id.tv_edit);

        ivCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!EleDownloadManagerActivity.this.isFinishing()) {
                    EleDownloadManagerActivity.this.finish();
                }
            }
        });

        // Toggles select mode. changeSelectMode swaps this button's text between the edit and
        // cancel labels.
        tvRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                changeSelectMode(!mDownloadTaskAdapter.isSelectMode());
            }
        });
    }

    private Activity getActivity() {
        return this;
    }

    /**
     * Builds the adapter over the shared list and attaches the click handling. It then loads the
     * tasks and sets the initial delete-bar text and free-storage line, so it needs the views
     * bound in onCreate.
     */
    protected void initRecyclerView() {
        mDownloadTaskAdapter = new EleDownloadTaskAdapter(getActivity(), data);

        srvDownloadTask.setLayoutManager(new LinearLayoutManager(getActivity()));
        srvDownloadTask.setAdapter(mDownloadTaskAdapter);
        srvDownloadTask.addOnItemTouchListener(new AbsOnRecyclerItemClickListener(getActivity()) {
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }

            @Override
            public void onItemClick(View view, int position) {
                try {
                    // Only a position inside the current list is handled; any other click does
                    // nothing.
                    if (data == null || data.size() >= position + 1) {
                        DownloadTask downloadTask = data.get(position);
                        // In select mode a tap only toggles the task's checked state and refreshes
                        // the count. Otherwise the task's state picks the action: completed opens
                        // it, waiting, preparing or downloading pauses it, and paused or failed
                        // starts it again. Any other state is ignored.
                        if (mDownloadTaskAdapter.isSelectMode()) {
                            if (mDownloadTaskAdapter.isChecked(downloadTask.getTaskId()))
                                mDownloadTaskAdapter.unselect(downloadTask.getTaskId());
                            else {
                                mDownloadTaskAdapter.select(downloadTask.getTaskId());
                            }
                            mSelectCount = getCheckedCount();
                            updateDeleteBtnText();
                        } else if (downloadTask.isCompleted()) {
                            onResourceOpen(downloadTask);
                        } else if (downloadTask.isWaiting() || downloadTask.isPreparing() || downloadTask.isDownloading()) {
                            DownloadManager.getInstance().pause(downloadTask.getTaskId());
                        } else if ((downloadTask.isPause()) || (downloadTask.isError())) {
                            DownloadManager.getInstance().start(downloadTask.getTaskId());
                        }
                    }
                } catch (Exception e) {
                    // Any exception during a click is printed and swallowed, so one bad row cannot
                    // crash the screen.
                    e.printStackTrace();
                }
            }
        });
        loadData();

        // Counts the selection after the first load so the delete bar shows a consistent number
        // from the start.
        mSelectCount = getCheckedCount();
        updateDeleteBtnText();
        refreshStorageStatus();
    }

    protected void bindDeleteAction() {
        mllDelbar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Clicking anywhere on the bar acts as the delete button
                mLlDelete.callOnClick();
            }
        });

        mLlDelete.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            public void onClick(View view) {
                // The set is read from the adapter at click time and passed into the dialog, which
                // deletes exactly these ids when confirmed.
                Set<Long> selectIds = mDownloadTaskAdapter.getSelectTaskId();
                // With nothing selected a toast is shown and no dialog opens.
                if (selectIds.isEmpty()) {
                    Toast.makeText(getActivity(), getString(R.string.dl_delete_task_empty), Toast.LENGTH_SHORT).show();
                    return;
                }

                showDownloadDeleteDlg(selectIds);
            }
        });

        mLlSelectAll.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            public void onClick(View view) {
                // Toggles between all and none. For example, with 5 tasks and 3 selected,
                // mSelectCount is 3, so selectAll runs and the count becomes 5. The next tap sees
                // 5 == 5 and unselects all. An empty list leaves everything unchanged.
                int allSize = data.size();
                if (allSize > 0) {
                    if (allSize == mSelectCount) {
                        mDownloadTaskAdapter.unselectAll();
                    } else {
                        mDownloadTaskAdapter.selectAll();
                    }
                    mSelectCount = getCheckedCount();
                    updateDeleteBtnText();
                }
            }
        });
    }

    private void showDownloadDeleteDlg(final Set<Long> selectIds) {
        // The dialog is created lazily through the builder and shown under CommonConfirmDlg.TAG by
        // ViewUtil.safeShowDialogFragment.
        ViewUtil.safeShowDialogFragment(getSupportFragmentManager(), new ViewUtil.IDialogBuilder<CommonConfirmDlg>() {
            public CommonConfirmDlg build() {
                return getDownloaderDeleteConfirmDlg(selectIds);
            }
        }, CommonConfirmDlg.TAG);
    }

    private CommonConfirmDlg getDownloaderDeleteConfirmDlg(final Set<Long> selectIds) {
        final CommonConfirmDlg downloaderDeleteConfirmDlg = new CommonConfirmDlg();
        downloaderDeleteConfirmDlg.setContentGravity(1);
        downloaderDeleteConfirmDlg.setTitle(R.string.ele_download_delet_title);
        // The message is formatted with the number of selected ids.
        downloaderDeleteConfirmDlg.setContent(getString(R.string.ele_download_delet_content, selectIds.size()));
        downloaderDeleteConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            public void OnLeftClickListener() {
                downloaderDeleteConfirmDlg.dismiss();
            }

            // Confirming deletes each selected task through DownloadManager, leaves select mode
            // and closes the dialog. The list is not reloaded here; it reloads when the receiver
            // gets the deletion events.
            public void OnRightClickListener() {
                for (Iterator<Long> iterator = selectIds.iterator(); iterator.hasNext(); ) {
                    long taskId = iterator.next();
                    DownloadManager.getInstance().delete(taskId, true);
                }
                changeSelectMode(false);
                downloaderDeleteConfirmDlg.dismiss();
            }
        });
        return downloaderDeleteConfirmDlg;
    }

    @SuppressWarnings("all")
    private void loadData() {
        // Replaces the list contents from the DAO using taskFilter and redraws all rows.
        data.clear();
        data.addAll(EleDownloadTaskDao.getTasks(taskFilter));
        mDownloadTaskAdapter.notifyDataSetChanged();
    }

    protected Toolbar getToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        toolbar.setTitle(getString(R.string.dl_actionbar_title));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.dl_common_header_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        return toolbar;
    }

    @SuppressWarnings("unchecked")
    public int getCheckedCount() {
        // Returns 0 while the adapter does not exist yet, so it is safe to call before
        // initRecyclerView.
        return mDownloadTaskAdapter != null ? mDownloadTaskAdapter.getSelectedCount() : 0;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getActivity().getMenuInflater().inflate(R.menu.dl_download_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The delete menu item toggles select mode like the header button, and the item is still
        // passed on to the superclass.
        if (id == R.id.menu_delete) {
            changeSelectMode(!mDownloadTaskAdapter.isSelectMode());
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void updateDownloadTotalByte() {
        // Queues the refresh on the storage text view's message queue, so it runs after the event
        // currently being handled.
        tvStorageStatus.post(new Runnable() {
            public void run() {
                refreshStorageStatus();
            }
        });
    }

    private void refreshStorageStatus() {
        // Fills the bottom hint string with the free storage size formatted by StoreUtil.
        tvStorageStatus.setText(String.format(getString(R.string.dl_download_bottom_hit), new Object[]{StoreUtil.getAvailaleSizeFormat()}));
    }

    /**
     * Select mode hides the storage line and shows the delete bar; leaving it does the reverse.
     * When the adapter reports select mode is off after the change, the cached count drops to 0
     * and the delete and select-all labels are refreshed.
     */
    protected void changeSelectMode(boolean targetSelectMode) {
        tvStorageStatus.setVisibility(targetSelectMode ? View.GONE : View.VISIBLE);
        mllDelbar.setVisibility(targetSelectMode ? View.VISIBLE : View.GONE);
        mDownloadTaskAdapter.setSelectMode(targetSelectMode);
        if (!mDownloadTaskAdapter.isSelectMode()) {
            mSelectCount = 0;
            updateDeleteBtnText();
        }
        if (targetSelectMode) {
            tvRight.setText(R.string.confirm_cancel);
        } else {
            tvRight.setText(R.string.ele_edit);
        }
    }

    protected void onResourceOpen(DownloadTask downloadTask) {
        try {
            // Any failure here is caught below and logged, and nothing opens. That includes no
            // repositories, extra data that is not JSON, a missing platform-resource key, or a
            // mapping error.
            ResourceRepository resourceRepository = downloadTask.getRepositories().get(0);
            String jsonString = resourceRepository.getExtraData();
            JSONObject extraDataJson = new JSONObject(jsonString);
            String platformResourceStr = extraDataJson.getString("repoExtraDataPlatformResource");
            // The platform resource is stored as a JSON string inside the extra-data JSON, so it
            // is read as a string and mapped a second time.
            PlatformResource platformResource = ObjectMapperUtils.getMapperInstance().readValue(platformResourceStr, PlatformResource.class);

            switch (platformResource.getType()) {
                case DOCUMENT:
                    // The document entry is optional. If it is missing, the error is logged,
                    // dataDocument stays null and the case falls through to the course player.
                    String dataDocument = null;
                    try {
                        dataDocument = extraDataJson.getString("repoExtraDataDocument");
                    } catch (Exception e) {
                        Ln.d(e.getMessage());
                    }

                    // "threescreen" documents open in the web reader, others fall through to the course player
                    if (dataDocument != null) {
                        DocumentResource documentResource = ObjectMapperUtils.getMapperInstance().readValue(dataDocument, DocumentResource.class);
                        // Only a document whose play format is "threescreen" opens in
                        // WebViewActivity. Its URI is the local path of the task's first
                        // downloaded resource, and the method returns right after.
                        if (documentResource != null && documentResource.getPlayFormat().equals("threescreen")) {
                            Document document = new Document(documentResource.getTitle());
                            String packPath = downloadTask.getResources().get(0).getLocalPath();
                            document.setDocUri(packPath);
                            WebViewActivity.start(this, document);
                            return;
                        }
                    }
                case VIDEO:
                    // Reached for videos and for documents not opened above. The downloaded task
                    // is played offline, scaled to fill, with the reader fitted to width.
                    // Execution then runs into default and returns.
                    mCoursePlayerLauncher.start(new CoursePlayerLauncher.ConfigBuilder().setDownloadTask(downloadTask)
                            .setScaleType(ScaleType.FitFill)
                            .setReaderFitWidth(true)
                            .setOffline(true)
                            .build());
                default:
                    return;
            }
        } catch (Exception e) {
            Ln.d(e.getMessage());
        }
    }

    private void registerDownloadEvent() {
        // Reuses one receiver instance across resume cycles and registers it with
        // LocalBroadcastManager for the download service action.
        if (mDownloadEventReceiver == null) {
            mDownloadEventReceiver = new DownloadEventReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nd.hy.android.component.download.DownloadService");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mDownloadEventReceiver, filter);
    }

    private void unregisterDownloadEvent() {
        // Paired with registration: onResume registers and onPause unregisters, so events update
        // this screen only while it is in the foreground.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mDownloadEventReceiver);
    }

    public void onResume() {
        super.onResume();
        registerDownloadEvent();
        // Drops every cached in-memory status and redraws the rows; statuses are cached again as
        // new events arrive while resumed.
        MemDownloadStatusProvider.INSTANCE.clearAll();
        mDownloadTaskAdapter.notifyDataSetChanged();
    }

    public void onPause() {
        super.onPause();
        unregisterDownloadEvent();
    }

    protected void updateDeleteBtnText() {
        // Puts the count into the delete label and enables the delete bar only for one or more
        // selected tasks. The select-all text switches to its cancel form only when the list is
        // non-empty and fully selected. For example, 0 tasks with 0 selected still shows the
        // select-all label.
        mTvDelete.setText(String.format(getResources().getString(R.string.ele_download_delete), mSelectCount));
        if (mSelectCount > 0)
            mllDelbar.setEnabled(true);
        else {
            mllDelbar.setEnabled(false);
        }
        int allSize = data.size();
        if ((allSize > 0) && (allSize == mSelectCount))
            mTvSelectAll.setText(R.string.ele_train_2_course_apply_select_all_cannal);
        else
            mTvSelectAll.setText(R.string.ele_train_2_course_apply_select_all);
    }

    public void onBackPressed() {
        // While selecting, back only leaves select mode; a second back closes the screen.
        if (mDownloadTaskAdapter.isSelectMode())
            changeSelectMode(false);
        else
            super.onBackPressed();
    }

    private class DownloadEventReceiver extends BroadcastReceiver {
        private DownloadEventReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            // Intents that are not download events are ignored.
            if (EventDispatcher.isDownloadEvent(intent)) {

                // Progress and deletion both change disk usage, so they refresh the free-storage
                // line.
                if ((EventDispatcher.isProgress(intent.getExtras())) || (EventDispatcher.isDeleted(intent.getExtras()))) {
                    updateDownloadTotalByte();
                }

                long taskId = EventDispatcher.getTaskId(intent.getExtras());

                // A deletion removes the task's cached status and reloads the whole list, because
                // the row count changes. Any other event caches the latest status and redraws only
                // that task's row.
                if (EventDispatcher.isDeleted(intent.getExtras())) {
                    removeDownloadStatus(taskId);
                    loadData();
                } else {
                    updateDownloadStatus(taskId);
                    mDownloadTaskAdapter.updateDownloadViewHolder(taskId);
                }
            }
        }

        private void updateDownloadStatus(long taskId) {
            // An id the DownloadManager no longer knows leaves the cache unchanged. A failed task
            // also stores its error alongside status, progress and file size.
            DownloadTask downloadTask = DownloadManager.getInstance().getDownloadTask(taskId);
            if (downloadTask != null) {
                if (downloadTask.isError())
                    MemDownloadStatusProvider.INSTANCE.putDownloadStatus(taskId, new MemDownloadStatus(downloadTask.getStatus(), downloadTask.getProgress(), downloadTask.getFileSize(), downloadTask.getError()));
                else
                    MemDownloadStatusProvider.INSTANCE.putDownloadStatus(taskId, new MemDownloadStatus(downloadTask.getStatus(), downloadTask.getProgress(), downloadTask.getFileSize()));
            }
        }

        private void removeDownloadStatus(long taskId) {
            MemDownloadStatusProvider.INSTANCE.removeDownloadStatus(taskId);
        }
    }
}
