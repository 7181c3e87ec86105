/*
 * Runs a search screen for netdisk entries. A typed keyword or a type picked on the search mask
 * goes to SearchPresenter, which fills NetdiskSearchListAdapter through showSearchResults and
 * appendSearchResults. Scrolling to the last row asks for the next page, using the adapter's item
 * count as the offset. Long-press menus on rows start delete, move, rename, share and forward
 * through dialogs and FilePresenter. Those callbacks update the adapter and set mHasChanges, so
 * leaving returns RESULT_OK. Transfer events from TransmitManager update the rows that are
 * visible, and onDestroy unregisters the listener, ends the progress subscription and destroys the
 * search presenter.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.log.SdkLogger;
import com.nd.android.sdp.netdisk.sdk.model.NetDiskDentry;
import com.nd.android.sdp.netdisk.sdk.transmit.TransmitListener;
import com.nd.android.sdp.netdisk.sdk.transmit.manager.TransmitManager;
import com.nd.android.sdp.netdisk.sdk.transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.ui.adapter.IFileAdapter;
import com.nd.android.sdp.netdisk.ui.adapter.NetdiskSearchListAdapter;
import com.nd.android.sdp.netdisk.ui.contract.FileContract;
import com.nd.android.sdp.netdisk.ui.contract.SearchContract;
import com.nd.android.sdp.netdisk.ui.contract.presenter.FilePresenter;
import com.nd.android.sdp.netdisk.ui.contract.presenter.SearchPresenter;
import com.nd.android.sdp.netdisk.ui.enunn.DentryType;
import com.nd.android.sdp.netdisk.ui.utils.ClipboardUtil;
import com.nd.android.sdp.netdisk.ui.utils.PermissionUtil;
import com.nd.android.sdp.netdisk.ui.utils.ToastUtils;
import com.nd.android.sdp.netdisk.ui.view.RenameDialog;
import com.nd.android.sdp.netdisk.ui.widget.DeleteDialog;
import com.nd.android.sdp.netdisk.ui.widget.LongClickMenuDialog;
import com.nd.android.sdp.netdisk.ui.widget.PendingDialog;
import com.nd.android.sdp.netdisk.ui.widget.ShareDialog;
import com.nd.android.sdp.netdisk.ui.widget.searchView.NetdiskSearchView;
import com.nd.android.sdp.netdisk.ui.widget.searchView.SearchMaskContent;
import com.nd.module_popup.widget.toast.NDToastManager;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 网盘搜索页面
 *
 * 支持关键字搜索和按类型搜索
 *
 */
public class NetdiskSearchActivity extends CommonBaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener, TransmitListener,
		FileContract.Callback, SearchContract.Callback, RenameDialog.CallBack, DeleteDialog.DeleteCallback, SearchMaskContent.OnSearchListener {

	private LinearLayoutManager mLayoutManager;
	private NetdiskSearchListAdapter mAdapter;
	private RecyclerView mRecyclerView;
	private NetdiskSearchView mSearchView;
	private View mEmptyView;
	private TextView mNoResultText;
	private Toolbar mToolbar;
	private SwipeRefreshLayout mSRLayout;
	/**
	 * Fed by onTransmitProgress with every progress event. bindProgressStream is its only
	 * subscriber, and mSubscription holds that subscription so onDestroy can end it.
	 */
	private PublishSubject<TransmitDentry> mProgressSubject = PublishSubject.create();
	private Subscription mSubscription;
	/**
	 * Set by addDentry, removeDentry and moveDentryTo. The back path and the close button read it
	 * to choose RESULT_OK over RESULT_CANCELED, which tells the caller whether anything changed.
	 */
	private boolean mHasChanges = false;
	/**
	 * Saved under key_parent_id_for_move in onSaveInstanceState, so the result of request 1003 can
	 * still find the entry after the activity is recreated.
	 */
	private NetDiskDentry mSelectedDentry; // 选中待移动的文件
	private PendingDialog mPendingDialog;
	private SearchMaskContent mSearchMaskContent;


	private SearchContract mSearchPresenter;
	private FileContract mFilePresenter;
	private ShareDialog mShareDialog;

	/**
	 * Uses startActivityForResult so the caller gets the result code derived from mHasChanges.
	 */
	public static void start (Activity context, int requestCode) {
		Intent intent = new Intent(context, NetdiskSearchActivity.class);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * Needs mToolbar to be assigned first, because a restored query is posted through it; onCreate
	 * calls initToolbar before this method for that reason.
	 */
	private void initViews (Bundle savedInstanceState) {
		mSearchView = (NetdiskSearchView) findViewById(R.id.search_view);
		if (savedInstanceState != null) {
			mSelectedDentry = savedInstanceState.getParcelable("key_parent_id_for_move");
			final String keyword = savedInstanceState.getString("keyword");
			// mAdapter and mSearchPresenter are created further down this method. Posting defers
			// setQuery until they exist, and the submit flag true reruns the saved search through
			// onQueryTextSubmit.
			mToolbar.post(new Runnable() {
				@Override
				public void run () {
					mSearchView.setQuery(keyword, true);
				}
			});
		}
		mSearchView.getSearchEditText().setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});


		// Emptying the text brings back the type-search mask. Submitting hides the mask and the
		// empty view, clears the list and starts a keyword search at offset 0.
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange (String newText) {
				if (TextUtils.isEmpty(newText)) {
					setSearchMaskVisible(true);
				}
				return false;
			}

			@Override
			public boolean onQueryTextSubmit (String query) {
				setSearchMaskVisible(false);
				mEmptyView.setVisibility(View.GONE);
				mAdapter.clear();
				mSearchPresenter.search(mSearchView.getKeyWord(), 0);
				return false;
			}
		});

		// A tap while text is present only clears the text, which shows the mask again through
		// onQueryTextChange. A tap on an empty field leaves the screen with the same result logic
		// as back.
		mSearchView.getCloseButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				if (!TextUtils.isEmpty(mSearchView.getSearchEditText().getText().toString())) {
					mSearchView.getSearchEditText().setText("");
				}else {
					setResult(mHasChanges ? RESULT_OK : RESULT_CANCELED);
					finish();
				}
			}
		});

		Resources resources = getResources();
		mEmptyView = findViewById(R.id.ll_search_empty);
		mNoResultText = (TextView) findViewById(R.id.tv_no_result);
		mSearchMaskContent = (SearchMaskContent) findViewById(R.id.search_mask_content);
		mSearchMaskContent.setOnSearchListener(this);
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		if (mLayoutManager == null) {
			mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		}
		mRecyclerView.setLayoutManager(mLayoutManager);

		mSRLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		mSRLayout.setColorSchemeColors(resources.getColor(R.color.color14));
		mSRLayout.setOnRefreshListener(this);
		mSRLayout.setProgressViewOffset(true, 0, resources.getDimensionPixelSize(R.dimen.netdisk_srlayout_offset));
		mSearchPresenter = new SearchPresenter(this);
		mFilePresenter = new FilePresenter(this, this);
		// The check stops this activity from being registered twice, which would deliver each
		// transfer event twice; onDestroy removes it.
		if (!TransmitManager.getInstance().hasListener(this)) {
			TransmitManager.getInstance().addListener(this);
		}

		// FileItemListener opens files after a storage permission check, and FolderItemListener
		// opens folders in FileListActivity; both also handle long presses.
		mAdapter = new NetdiskSearchListAdapter(this, new FileItemListener(), new FolderItemListener());
		mRecyclerView.setAdapter(mAdapter);

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// Paging fires when the last fully visible position reaches the final index. For
				// example, with 20 rows and position 19 fully visible, the next request uses
				// offset 20. A search type of 0 means keyword mode and reuses the current keyword;
				// otherwise the current type is searched again.
				int tempTotalCount = mLayoutManager.getItemCount();
				int tempLastVisibleItem = mLayoutManager.findLastCompletelyVisibleItemPosition();

				// 滑到最后一项时继续加载
				if (recyclerView.getChildCount() > 0 &&
						tempLastVisibleItem >= tempTotalCount - 1) {
					if (mSearchPresenter.getSearchType() == 0) {
						mSearchPresenter.search(mSearchView.getKeyWord(), mAdapter.getItemCount());
					}else {
						mSearchPresenter.search(mSearchPresenter.getSearchType(), mAdapter.getItemCount());
					}
				}
			}
		});

	}

	/**
	 * Collects the names of the loaded rows whose DentryType matches type. This list is handed to
	 * RenameDialog along with the entry being renamed.
	 */
	@NonNull
	private ArrayList<String> getNamesByType (DentryType type){
		List<NetDiskDentry> datas = mAdapter.getItems();
		ArrayList<String> paths = new ArrayList<>();
		for (NetDiskDentry dentry :
				datas) {
			if (DentryType.fromDentry(dentry) == type) {
				paths.add(dentry.getName());
			}
		}
		return paths;
	}

	/**
	 * Records the entry to move, then opens DirectoryListActivity under request 1003. Its stack is
	 * seeded with a single directory entry that carries only the entry's parent id;
	 * onActivityResult reads the chosen folder.
	 */
	private void chooseMoveTarget (IFileAdapter.DentryViewHolder viewHolder){
		mSelectedDentry = viewHolder.getDentry();
		Stack<NetDiskDentry> selectedDentry = new Stack<>();
		NetDiskDentry rootDentry = new NetDiskDentry();
		rootDentry.setIsDir(1);
		rootDentry.setId(mSelectedDentry.getParentId());
		selectedDentry.push(rootDentry);
		DirectoryListActivity.startForResult(this, 1003, selectedDentry, mSelectedDentry);
	}

	private void showLongClickMenu (LongClickMenuDialog.MenuMode mode, LongClickMenuDialog.MenuItemClick itemClickListener, String title){
		new LongClickMenuDialog(this, mode, itemClickListener, title).show();
	}

	/**
	 * 获取类型对应的title
	 */
	private String getTypeTitle (int type) {
		String title = "";
		switch (type) {
			case 100 :
				title = getString(R.string.netdisk_type_file);
				break;
			case 101 :
				title = getString(R.string.netdisk_type_voice);
				break;
			case 102 :
				title = getString(R.string.netdisk_type_video);
				break;
			case 103 :
				title = getString(R.string.netdisk_type_image);
				break;
			case 104 :
				title = getString(R.string.netdisk_type_more);
				break;
		}
		return title;
	}





	/**
	 * Sizes the dialog to the content view's height and shows it at that view's top position on
	 * screen. Copying the link calls createShareLink with the chosen download limit;
	 * copyLinkAndDismiss later closes the dialog.
	 */
	private void showShareDialog (final NetDiskDentry dentry) {
		final View rootView = findViewById(android.R.id.content);
		int[] rootLocation = new int[2];
		rootView.getLocationOnScreen(rootLocation);

		mShareDialog = new ShareDialog(this, rootView.getHeight(), new ShareDialog.OnCopyLinkClick() {

			@Override
			public void onClick (int shareTime, long maxDownloads) {
				mFilePresenter.createShareLink(dentry.getId(), maxDownloads);
			}
		});
		mShareDialog.show(mRecyclerView, rootLocation[1]);
	}

	/**
	 * The up arrow is handled by onSupportNavigateUp, which goes through onBackPressed so the
	 * result code is still set.
	 */
	private void initToolbar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
	}


	private void startProgressStream () {
		bindProgressStream();
	}

	// 传输进度每秒合并一次，只刷新当前可见且仍对应同一文件的条目
	private void bindProgressStream () {
		// Progress events arrive far more often than the list can redraw, so they are grouped into
		// one-second batches on the io scheduler and then replayed one by one. The lookups and the
		// subscriber run on the main thread, where the adapter and view holders are read and updated.
		mSubscription = mProgressSubject.buffer(1000L, TimeUnit.MILLISECONDS, Schedulers.io())
				.flatMapIterable(new Func1<List<TransmitDentry>, Iterable<TransmitDentry>>() {
					@Override
					public Iterable<TransmitDentry> call (List<TransmitDentry> dentries) {
						return dentries;
					}
				}).observeOn(AndroidSchedulers.mainThread())
				.map(new Func1<TransmitDentry, Pair<Integer, TransmitDentry>>() {
					@Override
					public Pair<Integer, TransmitDentry> call (TransmitDentry dentry) {
						// A negative index means the entry is not in the loaded results; the next
						// filter drops it.
						int pos = mAdapter.indexOf(dentry);
						return new Pair<>(pos, dentry);
					}
				}).filter(new Func1<Pair<Integer, TransmitDentry>, Boolean>() {
					@Override
					public Boolean call (Pair<Integer, TransmitDentry> pair) {
						return pair.first >= 0;
					}
				}).filter(new Func1<Pair<Integer, TransmitDentry>, Boolean>() {
					@Override
					public Boolean call (Pair<Integer, TransmitDentry> pair) {
						IFileAdapter.DentryViewHolder viewHolder = (IFileAdapter.DentryViewHolder) mRecyclerView.findViewHolderForAdapterPosition(pair.first);
						// Keeps an event only if its row is laid out and still shows the same
						// dentry id. A recycled holder may be displaying a different entry at that
						// position.
						return viewHolder != null && viewHolder.getDentry().getDentryId().equals(pair.second.getDentryId());
					}
				}).map(new Func1<Pair<Integer, TransmitDentry>, Pair<IFileAdapter.DentryViewHolder, TransmitDentry>>() {
					@Override
					public Pair<IFileAdapter.DentryViewHolder, TransmitDentry> call (Pair<Integer, TransmitDentry> pair) {
						// The holder is looked up a second time because the earlier filter only
						// yields a boolean. Both lookups and the update run in one pass on the main
						// thread, so the row can't be recycled in between.
						IFileAdapter.DentryViewHolder viewHolder = (IFileAdapter.DentryViewHolder) mRecyclerView.findViewHolderForAdapterPosition(pair.first);
						return new Pair<>(viewHolder, pair.second);
					}
				}).subscribeOn(Schedulers.io())
				.subscribe(new Action1<Pair<IFileAdapter.DentryViewHolder, TransmitDentry>>() {
					@Override
					public void call (Pair<IFileAdapter.DentryViewHolder, TransmitDentry> pair) {
						pair.first.updateTransmitState(pair.second);
					}
				});
	}

	/**
	 * Reruns the current search from offset 0: by keyword when the type is 0, otherwise by type.
	 * Pull-to-refresh reaches this method through onRefresh.
	 */
	public void refreshSearch () {
		if (mSearchPresenter != null) {
			mEmptyView.setVisibility(View.GONE);
			if (mSearchPresenter.getSearchType() == 0) {
				mSearchPresenter.search(mSearchView.getKeyWord(), 0);
			}else {
				mSearchPresenter.search(mSearchPresenter.getSearchType(), 0);
			}
		}
	}

	@Override
	public void showPendingMessage(@StringRes int resId) {
		showPendingDialog(getString(resId));
	}

	/**
	 * Any earlier pending dialog is dismissed first, so mPendingDialog always refers to the one on
	 * screen.
	 */
	public void showPendingDialog (String message) {
		dismissPendingDialog();
		mPendingDialog = PendingDialog.newInstance(message);
		mPendingDialog.show(getFragmentManager(), "pending_dialog_tag");
	}

	@Override
	public void showError(Throwable throwable) {
		ToastUtils.toastException(getApplicationContext(), throwable);
	}

	/**
	 * For a null or empty result, the empty view shows a message built from the keyword or the
	 * type title, and rows already loaded are cleared. The list is then passed to setItems in both
	 * cases.
	 */
	@Override
	public void showSearchResults(List<NetDiskDentry> dentries) {
		if (dentries == null || dentries.isEmpty()) {
			mEmptyView.setVisibility(View.VISIBLE);
			if (mSearchPresenter.getSearchType() == 0) {
				mNoResultText.setText(String.format(getString(R.string.search_widget_no_result), mSearchView.getKeyWord()));
			} else {
				mNoResultText.setText(String.format(getString(R.string.search_widget_no_result), getTypeTitle(mSearchPresenter.getSearchType())));
			}

			if (mAdapter != null && mAdapter.getItemCount() > 0) {
				mAdapter.clear();
			}
		}else {
			mEmptyView.setVisibility(View.GONE);
		}

		if (mAdapter != null) {
			mAdapter.setItems(dentries);
		}
	}

	@Override
	public void appendSearchResults(List<NetDiskDentry> dentries) {
		if (mAdapter != null) {
			mAdapter.addItems(dentries);
		}
	}


	public void setSearchMaskVisible (boolean visible) {
		mSearchMaskContent.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void dismissPendingDialog() {
		if (mPendingDialog != null) {
			mPendingDialog.dismiss();
			mPendingDialog = null;
		}
	}

	@Override
	public void showToastMessage(@StringRes int resId) {
		showToast(getString(resId));
	}

	@Override
	public void addDentry(NetDiskDentry target) {
		mHasChanges = true;
		mAdapter.updateDentry(target);
	}

	@Override
	public void showToast(String message) {
		NDToastManager.showToast(this, message, Toast.LENGTH_SHORT);
	}

	@Override
	public void batchDelete() {

	}

	@Override
	public void showCopyLinkError() {
		ToastUtils.displayIconToast(R.string.netdisk_copy_link_error, R.drawable.netdisk_toast_alert);
	}

	@Override
	public void copyLinkAndDismiss(String link) {
		ClipboardUtil.setText(this, link);
		if (mShareDialog != null) {
			mShareDialog.dismiss();
			mShareDialog = null;
		}
		ToastUtils.displayIconToast(R.string.netdisk_copy_link_success, R.drawable.netdisk_toast_success);
	}

	@Override
	public void delete(NetDiskDentry dentry) {
		mFilePresenter.delete(dentry);
	}

	@Override
	public void removeDentry(NetDiskDentry dentry) {
		mHasChanges = true;
		mAdapter.removeDentry(dentry);
	}

	@Override
	public void moveDentryTo(NetDiskDentry dentry, long toDirectoryId) {
		mHasChanges = true;
		dentry.setParentId(toDirectoryId);
		mAdapter.updateDentry(dentry);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1003:
				if (resultCode == RESULT_OK && data.getSerializableExtra("select_path") != null) {
					List<NetDiskDentry> datas = (ArrayList<NetDiskDentry>) data.getSerializableExtra("select_path");
					if (datas != null && !datas.isEmpty()) {
						NetDiskDentry selectedParentDentry = datas.get(datas.size() - 1);
						if (selectedParentDentry != null && selectedParentDentry.getId() != mSelectedDentry.getParentId()) {
							mFilePresenter.move(mSelectedDentry, selectedParentDentry.getId());
						}
					}
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		setResult(mHasChanges ? RESULT_OK : RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netdisk_activity_file_search);
		initToolbar();
		initViews(savedInstanceState);
		startProgressStream();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TransmitManager.getInstance().removeListener(this);
		if (mSubscription != null) {
			mSubscription.unsubscribe();
		}
		if (mSearchPresenter != null) {
			mSearchPresenter.destroy();
		}
	}

	@Override
	public void onException(int requestCode, TransmitDentry dentry, Throwable error) {
	}

	@Override
	public void onRefresh() {
		refreshSearch();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("keyword", mSearchView.getQuery().toString());
		if (mSelectedDentry != null) {
			outState.putParcelable("key_parent_id_for_move", mSelectedDentry);
		}
	}

	@Override
	public void onSearch (int type) {
		mToolbar.setTitle(String.format(getString(R.string.netdisk_search_type_title), getTypeTitle(type)));
		mSearchView.setVisibility(View.GONE);
		setSearchMaskVisible(false);
		if (mSearchPresenter.getSearchType() == 0) {
			mAdapter.clear();
			mSearchPresenter.search(type, 0);
		}else {
			mSearchPresenter.search(type, mRecyclerView.getChildCount());
		}
	}

	@Override
	public void setRefreshing (boolean b) {
		mSRLayout.setRefreshing(b);
	}

	@Override
	public boolean onSupportNavigateUp () {
		onBackPressed();
		return true;
	}

	@Override
	public void onTransmitCompleted (int requestCode, TransmitDentry transmitDentry, NetDiskDentry dentry) {
		if (transmitDentry != null && dentry != null && !TextUtils.isEmpty(transmitDentry.getDentryId())) {
			mAdapter.refreshDentry(dentry);
		}
	}

	@Override
	public void onTransmitProgress (int requestCode, TransmitDentry dentry, long total, long bytes) {
		mProgressSubject.onNext(dentry);
	}

	@Override
	public void onTransmitStateChange (int requestCode, TransmitDentry dentry, int oldState, int newState) {
		int pos = mAdapter.indexOf(dentry);
		if (pos > -1) {
			IFileAdapter.DentryViewHolder viewHolder = (IFileAdapter.DentryViewHolder) mRecyclerView.findViewHolderForAdapterPosition(pos);
			if (viewHolder != null) {
				viewHolder.updateTransmitState(dentry);
			}
		}

	}

	@Override
	public void setNewName(NetDiskDentry dentry, String newName, String originalName) {
		mFilePresenter.rename(dentry, newName, originalName);
	}

	/**
	 * A tap opens the folder in FileListActivity. A long press shows the FOLDER menu; its rename
	 * passes the loaded directory names with true, and its move and share reuse the shared
	 * helpers.
	 */
	private class FolderItemListener implements IFileAdapter.ItemListener {
		@Override
		public void onItemClick(View view, IFileAdapter.DentryViewHolder viewHolder) {
			FileListActivity.start(NetdiskSearchActivity.this, viewHolder.getDentry());
		}

		@Override
		public boolean onItemLongClick(View view, final IFileAdapter.DentryViewHolder viewHolder) {
			final NetDiskDentry dentry = viewHolder.getDentry();

			showLongClickMenu(LongClickMenuDialog.MenuMode.FOLDER, new LongClickMenuDialog.MenuItemClick() {

				@Override
				public void download() {
					// 下载文件夹
				}

				@Override
				public void forward() {
					// 转发文件夹
				}

				@Override
				public void delete() {
					// 删除文件夹
					DeleteDialog.newInstance(dentry).show(getFragmentManager(), "delete_dialog_tag");
				}

				@Override
				public void moveDentry() {
					// 移动文件夹
					chooseMoveTarget(viewHolder);
				}

				@Override
				public void rename() {
					// 重命名文件夹
					RenameDialog.newInstance(dentry, getNamesByType(DentryType.Directory), true).show(getFragmentManager(), "rename_dialog_tag");

				}

				@Override
				public void share() {
					// 分享文件夹
					showShareDialog(dentry);
				}
			}, dentry.getName());

			return true;
		}
	}

	/**
	 * A long press shows the FILE menu, whose forward goes through FilePresenter. Rename here
	 * passes the loaded file names with false.
	 */
	private class FileItemListener implements IFileAdapter.ItemListener {

		@Override
		public void onItemClick(View view, final IFileAdapter.DentryViewHolder viewHolder) {

			// openFile runs only through PermissionUtil's callback, so the file is opened only
			// once external storage write permission is handled.
			PermissionUtil.clickWithPermission(NetdiskSearchActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtil.DealEvent() {
				@Override
				public void deal() {
					mFilePresenter.openFile(viewHolder);
				}
			});
		}

		@Override
		public boolean onItemLongClick(View view, final IFileAdapter.DentryViewHolder viewHolder) {
			SdkLogger.log();
			final NetDiskDentry dentry = viewHolder.getDentry();

			showLongClickMenu(LongClickMenuDialog.MenuMode.FILE, new LongClickMenuDialog.MenuItemClick() {

				@Override
				public void download() {
					// 下载文件
				}

				@Override
				public void forward() {
					// 转发文件
					mFilePresenter.forward(NetdiskSearchActivity.this, dentry);
				}

				@Override
				public void delete() {
					// 删除文件
					DeleteDialog.newInstance(dentry).show(getFragmentManager(), "delete_dialog_tag");
				}

				@Override
				public void moveDentry() {
					// 移动文件
					chooseMoveTarget(viewHolder);
				}

				@Override
				public void rename() {
					// 重命名文件
					RenameDialog.newInstance(dentry, getNamesByType(DentryType.File), false).show(getFragmentManager(), "rename_dialog_tag");
				}

				@Override
				public void share() {
					// 分享文件
					showShareDialog(dentry);
				}
			}, dentry.getName());

			return true;
		}
	}
}
