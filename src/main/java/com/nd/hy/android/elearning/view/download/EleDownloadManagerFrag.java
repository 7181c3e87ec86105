/*
 * Lists download tasks and lets the user tap a row to open, pause or resume that task, or switch
 * into a select mode to delete checked tasks after a confirmation dialog. afterCreate reads a
 * filter string from the host activity's intent, binds the views and fills the shared data list
 * from DownloadTaskDao, which the adapter shows. While resumed, a local broadcast receiver handles
 * download events. A deletion reloads the whole list, any other event refreshes the in-memory
 * status cache and one row, and progress or deletion events also recompute the storage line. The
 * receiver is registered in onReadyResume and unregistered in onPause.
 */
package com.nd.hy.android.elearning.view.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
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
import com.nd.hy.android.download.ui.utils.AbsOnRecyclerItemClickListener;
import com.nd.hy.android.download.ui.utils.StoreUtil;
import com.nd.hy.android.download.ui.views.status.MemDownloadStatus;
import com.nd.hy.android.download.ui.views.status.MemDownloadStatusProvider;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.utils.Logger;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 下载资源管理
 */
@Deprecated
public class EleDownloadManagerFrag extends BaseStudyTabFragment {
	/**
	 * Intent extra key read by initData; its value becomes taskFilter, which is passed to
	 * DownloadTaskDao.getTasks.
	 */
	static final  String EXTRA_DATA_FILTER = "extraData";
	public static final String TAG = EleDownloadManagerFrag.class.getSimpleName();

    // <editor-fold desc="View层代码">
    /***
     * 存储状态
     */
    protected TextView tvStorageStatus;
    /**
     * 下载Task Recycler
     */
    protected SuperRecyclerView srvDownloadTask;
    /**
     * 删除按钮,用于删除选中状态的下载任务
     */
    protected TextView tvDelete;

    /**
     * ActionBar视图
     */
    protected Toolbar toolbar;

    /**
     * The adapter holds this same list instance: loadData clears and refills it rather than
     * replacing it, and onItemClick indexes it by row position.
     */
    protected List<DownloadTask> data = new ArrayList<>();
    protected EleDownloadTaskAdapter mDownloadTaskAdapter;

    protected String rootDirectory;

    /**
     * Stays null when the intent has no such extra, and is passed on as-is.
     */
    protected String taskFilter;

    {
        // Instance initializer, so the root path is set before any lifecycle callback can measure
        // it in updateDownloadTotalByte.
        rootDirectory = DownloadManager.getInstance().getRootDownloadDirectory();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_dl_download_layout;
    }

	@Override
	protected void afterCreate(final Bundle savedInstanceState) {
		// initData must come first because initView ends in loadData, which reads taskFilter.
		initData();
        initView();
	}

    private void initData() {
        // Any exception here is shown as a snackbar and leaves taskFilter at its prior value, null
        // on first setup.
        try {
            taskFilter = getActivity().getIntent().getStringExtra(EXTRA_DATA_FILTER);
        } catch (Exception e) {
            e.printStackTrace();
            showSnackBar(e.getMessage());
        }
    }

    private void initView() {
		tvStorageStatus = findViewCall(R.id.tv_storage_status);
		srvDownloadTask = findViewCall(R.id.srv_download_task);
		tvDelete = findViewCall(R.id.tv_delete);
		toolbar = getToolbar();

		// The adapter is created here; bindDeleteAction, the menu handler and the receiver all
		// dereference it afterwards.
		initRecyclerView();
		bindDeleteAction();
	}

	protected void initRecyclerView() {
		mDownloadTaskAdapter = new EleDownloadTaskAdapter(getActivity(), data);
		srvDownloadTask.setLayoutManager(new LinearLayoutManager(getActivity()));
		srvDownloadTask.setAdapter(mDownloadTaskAdapter);

		srvDownloadTask.addOnItemTouchListener(new AbsOnRecyclerItemClickListener(getActivity()) {
			@Override
			public void onItemClick(View itemView, int position) {
				// The position indexes data directly, so row order must match the list order.
				DownloadTask downloadTask = data.get(position);
				// In select mode a tap toggles the task's checked state by id. Otherwise it acts
				// on the task state: completed opens it, waiting, preparing or downloading pauses
				// it, and paused or errored restarts it. Any other state does nothing.
				if (mDownloadTaskAdapter.isSelectMode()) {
					if (mDownloadTaskAdapter.isChecked(downloadTask.getTaskId())) {
						mDownloadTaskAdapter.unselect(downloadTask.getTaskId());
					} else {
						mDownloadTaskAdapter.select(downloadTask.getTaskId());
					}
				} else {
					if (downloadTask.isCompleted()) {
						onResourceOpen(downloadTask);
					} else if (downloadTask.isWaiting() || downloadTask.isPreparing() || downloadTask.isDownloading()) {
						DownloadManager.getInstance().pause(downloadTask.getTaskId());
					} else if (downloadTask.isPause() || downloadTask.isError()) {
						DownloadManager.getInstance().start(downloadTask.getTaskId());
					}
				}
			}

            // Intentionally empty; disallow-intercept requests are ignored.
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });

		loadData();
	}

	protected void bindDeleteAction() {
		tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Set<Long> selectIds = mDownloadTaskAdapter.getSelectTaskId();
				// An empty selection shows a toast and never opens the dialog.
				if (selectIds.isEmpty()) {
					Toast.makeText(getActivity(), getString(R.string.dl_delete_task_empty), Toast.LENGTH_SHORT).show();
					return;
				}
				AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
						 .setMessage(R.string.dl_confirm_delete_task)
						 .setPositiveButton(R.string.dl_dialog_confirm, new DialogInterface.OnClickListener() {
							 @Override
							 public void onClick(DialogInterface dialog, int which) {
								 Iterator<Long> iterator = selectIds.iterator();
								 while (iterator.hasNext()) {
									 long eachId= iterator.next();
									 // Deletes are issued one id at a time. The list is not
									 // reloaded here; loadData runs only during setup or when the
									 // receiver sees a deleted event.
									 DownloadManager.getInstance().delete(eachId, true);
								 }
								 // Leaving select mode hides the delete button and brings back the
								 // storage line.
								 changeSelectMode(false);
							 }
						 }).setNegativeButton(R.string.dl_dialog_cancel, new DialogInterface.OnClickListener() {
							 @Override
							 public void onClick(DialogInterface dialog, int which) {
								 dialog.dismiss();
							 }
						 }).create();
				alertDialog.show();
			}
		});
	}

	private void loadData() {
		// Clearing first keeps a reload from duplicating tasks.
		data.clear();
		data.addAll(DownloadTaskDao.getTasks(taskFilter));
		mDownloadTaskAdapter.notifyDataSetChanged();
	}

	protected Toolbar getToolbar() {
		Toolbar toolbar = findViewCall(R.id.tb_toolbar);
		toolbar.setTitle(getString(R.string.dl_actionbar_title));
		toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
		toolbar.setNavigationIcon(R.drawable.dl_common_header_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		return toolbar;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getActivity().getMenuInflater().inflate(R.menu.dl_download_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_delete) {
			// The delete menu item toggles select mode, and the call still falls through to the
			// superclass for its return value.
			changeSelectMode(!mDownloadTaskAdapter.isSelectMode());
		}
		return super.onOptionsItemSelected(item);
	}

	private void updateDownloadTotalByte() {
		// post defers the work to the view's message queue, so the directory size is computed on
		// the UI thread after the current event finishes.
		tvStorageStatus.post(new Runnable() {
			@Override
			public void run() {
				long downloadTotalByte = FileUtil.getFileSize(new File(rootDirectory));
				// The format string takes two arguments in order: the available storage text, then
				// the human-readable total size of rootDirectory.
				tvStorageStatus.setText(String.format(getString(R.string.dl_download_bottom_hit),
					StoreUtil.getAvailaleSizeFormat(),
					Formatter.formatFileSize(getActivity(), downloadTotalByte)));
			}
		});
	}

	protected void changeSelectMode(boolean targetSelectMode) {
		// The storage line and the delete button are always shown one at a time, never together.
		tvStorageStatus.setVisibility(targetSelectMode ? View.GONE : View.VISIBLE);
		tvDelete.setVisibility(targetSelectMode ? View.VISIBLE : View.GONE);
		mDownloadTaskAdapter.setSelectMode(targetSelectMode);
	}

	/**
	 * 资源打开事件 此处暂未打开资源页面,只打印了日志
	 */
	protected void onResourceOpen(DownloadTask downloadTask) {
        // Only logs the task id; completed tasks are not opened yet.
        Logger.d(TAG, "onResourceOpen()", "open downloadTask " + downloadTask.getTaskId());
	}
	// </editor-fold>

    // <editor-fold desc="下载数据有关代码">

    private DownloadEventReceiver mDownloadEventReceiver;

    private void registerDownloadEvent() {
        // The same receiver object is reused across resumes so that unregisterDownloadEvent
        // removes the instance that was registered.
        if (mDownloadEventReceiver == null) {
            mDownloadEventReceiver = new DownloadEventReceiver();
        }

        IntentFilter intentFilter = new IntentFilter();
        // Only local broadcasts with exactly this action reach the receiver.
        intentFilter.addAction("com.nd.hy.android.component.download.DownloadService");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mDownloadEventReceiver, intentFilter);
    }

    private void unregisterDownloadEvent() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mDownloadEventReceiver);
    }

    private class DownloadEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Non-download intents are ignored. Deletion removes the cached status and then
            // reloads the list. Any other event writes a fresh status before refreshing the row,
            // so the row reads the new values.
            if (EventDispatcher.isDownloadEvent(intent)) {
                if (EventDispatcher.isProgress(intent.getExtras())
                        || EventDispatcher.isDeleted(intent.getExtras())) {
                    updateDownloadTotalByte();
                }
                final long taskId = EventDispatcher.getTaskId(intent.getExtras());
                if (EventDispatcher.isDeleted(intent.getExtras())) {
                    removeDownloadStatus(taskId);
                    loadData();    //下载列表更新
                } else {
                    updateDownloadStatus(taskId);
                    mDownloadTaskAdapter.updateDownloadViewHolder(taskId);
                }
            }
        }

        private void updateDownloadStatus(long taskId) {
            DownloadTask downloadTask = DownloadManager.getInstance().getDownloadTask(taskId);
            // The task may no longer exist; in that case nothing is cached and the row refresh
            // still runs.
            if (downloadTask == null) {
                return;
            }
            // Errored tasks carry their error detail in the cached status; other tasks cache only
            // status, progress and file size.
            if (downloadTask.isError()) {
                MemDownloadStatusProvider.INSTANCE.putDownloadStatus(taskId,
                        new MemDownloadStatus(downloadTask.getStatus(),
                                downloadTask.getProgress(),
                                downloadTask.getFileSize(),
                                downloadTask.getError()));
            } else {
                MemDownloadStatusProvider.INSTANCE.putDownloadStatus(taskId,
                        new MemDownloadStatus(downloadTask.getStatus(),
                                downloadTask.getProgress(),
                                downloadTask.getFileSize()));
            }
        }

        private void removeDownloadStatus(long taskId) {
            MemDownloadStatusProvider.INSTANCE.removeDownloadStatus(taskId);
        }
    }

    // </editor-fold>

    // <editor-fold desc="生命周期相关">

    @Override
    protected void onReadyResume() {
        super.onReadyResume();

        registerDownloadEvent();
		// Events were missed while paused, so every cached status is dropped and all rows are
		// redrawn rather than showing stale progress.
		MemDownloadStatusProvider.INSTANCE.clearAll();
		mDownloadTaskAdapter.notifyDataSetChanged();
	}

    @Override
    public void onPause() {
        super.onPause();
        // After this no events arrive until the next onReadyResume, which is why that method
        // clears the status cache.
        unregisterDownloadEvent();
    }
    // </editor-fold>

    @Override
    public int getSubPageTitle() {
        // Title resource used when this fragment appears as a study sub-page.
        return R.string.ele_download;
    }
}
