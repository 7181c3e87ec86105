/*
 * Screen listing download tasks, with taps that pause, resume or open a task, and a multi-select
 * mode for deleting several tasks at once. Tasks come from DownloadTaskDao filtered by the launch
 * extra, and the activity shares its `data` list with DownloadTaskAdapter. While resumed, a local
 * broadcast receiver turns download-service events into updates: deletions reload the whole list,
 * and other events refresh one cached status in MemDownloadStatusProvider and then repaint only
 * that row. Select mode swaps the storage-status footer for a delete button, and the adapter
 * clears the selection whenever the mode is switched off.
 */
package com.nd.hy.android.download.ui.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.service.EventDispatcher;
import com.nd.hy.android.download.core.utils.FileUtil;
import com.nd.hy.android.download.ui.R;
import com.nd.hy.android.download.ui.utils.AbsOnRecyclerItemClickListener;
import com.nd.hy.android.download.ui.utils.StoreUtil;
import com.nd.hy.android.download.ui.views.status.MemDownloadStatus;
import com.nd.hy.android.download.ui.views.status.MemDownloadStatusProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DownloadActivity extends AppCompatActivity {

    /**
     * Intent extra keys, written by startActivity and read back in onCreate.
     */
    static final String EXTRA_DATA_FILTER = "extraData";
    static final String CUT_IN_LINE_MODE = "cutInLineMode"; //是否开启插队模式

    protected SuperRecyclerView srvDownloadTask;

    protected Toolbar toolbar;
    protected TextView tvStorageStatus;
    protected TextView tvDelete;

    /**
     * Read once, when the activity object is constructed; updateDownloadTotalByte measures this
     * directory for the footer text.
     */
    protected String rootDirectory = DownloadManager.getInstance().getRootDownloadDirectory();

    protected DownloadTaskAdapter mDownloadTaskAdapter;

    protected boolean mCutInLineMode; //是否开启插队模式
    /**
     * The same list object is handed to DownloadTaskAdapter, so loadData clears and refills it in
     * place rather than replacing it; replacing it would leave the adapter showing the old list.
     */
    protected List<DownloadTask> data = new ArrayList<>();

    /**
     * Passed unchanged to DownloadTaskDao.getTasks; null when the activity was started without the
     * extra.
     */
    protected String taskFilter;

    public DownloadActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Overloads default cutInLineMode to false and the target class to DownloadActivity, so
     * subclasses can be launched with the same extras.
     */
    public static void startActivity(final Context context, String taskFilter) {
        startActivity(context, taskFilter, false);
    }

    public static void startActivity(final Context context, String taskFilter, boolean cutInLineMode) {
        startActivity(DownloadActivity.class, context, taskFilter, cutInLineMode);
    }

    public static void startActivity(Class<? extends DownloadActivity> clazz, Context context, String taskFilter) {
        startActivity(clazz, context, taskFilter, false);
    }

    public static void startActivity(Class<? extends DownloadActivity> clazz, Context context, String taskFilter, boolean cutInLineMode) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_DATA_FILTER, taskFilter);
        bundle.putBoolean(CUT_IN_LINE_MODE, cutInLineMode);

        Intent intent = new Intent(context, clazz);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_activity_download);

        tvStorageStatus = (TextView) findViewById(R.id.tv_storage_status);
        srvDownloadTask = (SuperRecyclerView) findViewById(R.id.srv_download_task);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        this.toolbar = getToolbar();
        // The extras must be read before initRecyclerView, because loadData uses taskFilter and
        // the click listener reads mCutInLineMode.
        this.taskFilter = getIntent().getStringExtra(EXTRA_DATA_FILTER);
        this.mCutInLineMode = getIntent().getBooleanExtra(CUT_IN_LINE_MODE, false);

        initRecyclerView();
        bindDeleteAction();
        updateDownloadTotalByte();
    }

    /**
     * Builds the adapter over the shared list, installs the tap handler and performs the first
     * load.
     */
    protected void initRecyclerView() {
        //设置Adapter
        mDownloadTaskAdapter = new DownloadTaskAdapter(this, data);
        srvDownloadTask.setLayoutManager(new LinearLayoutManager(this));
        srvDownloadTask.setAdapter(mDownloadTaskAdapter);
        //增加事件监听
        srvDownloadTask.addOnItemTouchListener(new AbsOnRecyclerItemClickListener(this) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(View view, int position) {
                // In select mode a tap only toggles the task id in the adapter's selection; no
                // download action runs.
                DownloadTask downloadTask = data.get(position);
                //多选模式
                if (mDownloadTaskAdapter.isSelectMode()) {
                    if (mDownloadTaskAdapter.isChecked(downloadTask.getTaskId())) {
                        mDownloadTaskAdapter.unSelect(downloadTask.getTaskId());
                    } else {
                        mDownloadTaskAdapter.select(downloadTask.getTaskId());
                    }
                } else {
                    // The list row may hold a snapshot loaded earlier from the DAO, so the
                    // manager's current copy is preferred when it has one; otherwise the row's
                    // copy is used.
                    DownloadTask currentTask = DownloadManager.getInstance().getDownloadTask(downloadTask.getTaskId());
                    if (currentTask != null) {
                        downloadTask = currentTask;
                    }
                    //如果已下载完成，触发资源打开事件
                    if (downloadTask.isCompleted()) {
                        onResourceOpen(downloadTask);
                    }
                    //如果正在等待，正在准备，正在下载, 则暂停
                    else if (downloadTask.isWaiting() || downloadTask.isPreparing() || downloadTask.isDownloading()) {
                        DownloadManager.getInstance().pause(downloadTask.getTaskId());
                    }
                    //异常、暂停，重新下载
                    else if (downloadTask.isPause() || downloadTask.isError()) {
                        //是否开启插队模式
                        if (mCutInLineMode) {
                            DownloadManager.getInstance().startRightNow(downloadTask.getTaskId());
                        } else {
                            DownloadManager.getInstance().start(downloadTask.getTaskId());
                        }
                    }
                }
            }

        });
        loadData();
    }

    protected void bindDeleteAction() {
        tvDelete.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // This is the adapter's live selection set, not a copy; the confirm handler must
                // finish deleting every id before changeSelectMode(false) clears the same set.
                final Set<Long> selectIds = mDownloadTaskAdapter.getSelectTaskId();
                //为空，Toast提示
                if (selectIds.isEmpty()) {
                    Toast.makeText(DownloadActivity.this, getString(R.string.dl_delete_task_empty), Toast.LENGTH_SHORT).show();
                } else {
                    //AlertDialog提示，是否确定删除
                    AlertDialog deleteInforAlert = new AlertDialog.Builder(DownloadActivity.this)
                            .setMessage(R.string.dl_confirm_delete_task)
                            .setPositiveButton(R.string.dl_dialog_confirm, new DialogInterface.OnClickListener() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    for (long taskId : selectIds) {
                                        // The second argument is passed as true for every
                                        // deletion; the list itself is refreshed later by the
                                        // deleted-event broadcast, which calls loadData.
                                        DownloadManager.getInstance().delete(taskId, true);
                                    }

                                    changeSelectMode(false);
                                }
                            })
                            .setNegativeButton(R.string.dl_dialog_cancel, new DialogInterface.OnClickListener() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    deleteInforAlert.show();
                }
            }
        });
    }


    /**
     * Reloads the whole list from the DAO using taskFilter and redraws every row. The receiver
     * calls it after each deletion.
     */
    private void loadData() {
        data.clear();

        data.addAll(DownloadTaskDao.getTasks(taskFilter));

        mDownloadTaskAdapter.notifyDataSetChanged();
    }

    /**
     * Sets up the toolbar as the support action bar, so the menu from onCreateOptionsMenu appears
     * in it; the back arrow closes the activity.
     */
    protected Toolbar getToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        toolbar.setTitle(getString(R.string.dl_actionbar_title));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.dl_common_header_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        return toolbar;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dl_download_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The delete menu item toggles select mode; the call still falls through to the
        // superclass.
        if (item.getItemId() == R.id.menu_delete) {
            changeSelectMode(!mDownloadTaskAdapter.isSelectMode());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posted to the footer view's queue, so the directory size is measured when the run is
     * dequeued on the UI thread, not during the caller.
     */
    private void updateDownloadTotalByte() {
        tvStorageStatus.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                long downloadTotalByte = FileUtil.getFileSize(new File(rootDirectory));
                // The format string receives the free-space text from StoreUtil first and the
                // formatted total of downloaded bytes second.
                tvStorageStatus.setText(String.format(getString(R.string.dl_download_bottom_hit), StoreUtil.getAvailaleSizeFormat(), Formatter.formatFileSize(DownloadActivity.this, downloadTotalByte)));
            }
        });

    }

    /**
     * Select mode shows the delete button and hides the storage footer; leaving it restores the
     * footer and, inside setSelectMode, empties the selection.
     */
    protected void changeSelectMode(boolean targetSelectMode) {

        tvStorageStatus.setVisibility(targetSelectMode ? View.GONE : View.VISIBLE);
        tvDelete.setVisibility(targetSelectMode ? View.VISIBLE : View.GONE);

        mDownloadTaskAdapter.setSelectMode(targetSelectMode);
    }


    /**
     * 打开已下载完成的资源，默认只打印日志，子类可重写
     */
    protected void onResourceOpen(DownloadTask downloadTask) {
        Log.d("DownloadActivity", "open downloadTask " + downloadTask.getTaskId());
    }

//****************** 监听下载事件 ******************

    private class DownloadEventReceiver extends BroadcastReceiver {

        private DownloadEventReceiver() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (EventDispatcher.isDownloadEvent(intent)) {
                // Progress changes and deletions both change the bytes on disk, so the footer
                // total is recomputed for either.
                if (EventDispatcher.isProgress(intent.getExtras()) //进度有变化
                        || EventDispatcher.isDeleted(intent.getExtras())) {  //任务被删除
                    updateDownloadTotalByte();
                }

                long taskId = EventDispatcher.getTaskId(intent.getExtras());
                //删除
                if (EventDispatcher.isDeleted(intent.getExtras())){
                    // The cached status is dropped before the reload, so no status is left cached
                    // for a task that has been removed from the list.
                    removeDownloadStatus(taskId);
                    loadData();
                }
                //更新
                else {
                    // The cache must be updated first, because updateDownloadViewHolder repaints
                    // from MemDownloadStatusProvider. If the task has no view holder on screen,
                    // only the cache changes.
                    updateDownloadStatus(taskId);
                    mDownloadTaskAdapter.updateDownloadViewHolder(taskId);
                }
            }
        }

        /**
         * Copies status, progress and file size from the manager's task into the memory cache,
         * plus the error for failed tasks; does nothing if the manager no longer knows the id.
         */
        private void updateDownloadStatus(long taskId) {
            DownloadTask downloadTask = DownloadManager.getInstance().getDownloadTask(taskId);
            if (downloadTask != null) {
                if (downloadTask.isError()) {
                    MemDownloadStatusProvider.INSTANCE.putDownloadStatus(taskId, new MemDownloadStatus(downloadTask.getStatus(), downloadTask.getProgress(), downloadTask.getFileSize(), downloadTask.getError()));
                } else {
                    MemDownloadStatusProvider.INSTANCE.putDownloadStatus(taskId, new MemDownloadStatus(downloadTask.getStatus(), downloadTask.getProgress(), downloadTask.getFileSize()));
                }
            }
        }

        /**
         * 删除任务缓存的下载状态
         */
        private void removeDownloadStatus(long taskId) {
            MemDownloadStatusProvider.INSTANCE.removeDownloadStatus(taskId);
        }
    }


    /**
     * Created on the first registration and reused for later resume cycles, so unregister always
     * receives the instance that was registered.
     */
    private DownloadEventReceiver mDownloadEventReceiver;

    private void registerDownloadEvent() {
        if (null == mDownloadEventReceiver) {
            mDownloadEventReceiver = new DownloadEventReceiver();
        }

        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this action reach the receiver; EventDispatcher.isDownloadEvent
        // then checks each intent again.
        filter.addAction("com.nd.hy.android.component.download.DownloadService");
        LocalBroadcastManager.getInstance(this).registerReceiver(mDownloadEventReceiver, filter);
    }

    private void unregisterDownloadEvent() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDownloadEventReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerDownloadEvent();
        //清除内存中缓存的下载状态
        MemDownloadStatusProvider.INSTANCE.clearAll();
        mDownloadTaskAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterDownloadEvent();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves select mode and closes the screen only on the next press.
        if (mDownloadTaskAdapter.isSelectMode()) {
            changeSelectMode(false);
        } else {
            super.onBackPressed();
        }
    }

}
