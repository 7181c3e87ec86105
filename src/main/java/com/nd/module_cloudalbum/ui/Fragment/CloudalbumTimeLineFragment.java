/*
 * Shows every photo of a cloud album as a timeline of day groups in a RecyclerView, loaded page by
 * page through CloudalbumTimeLinePresenterImpl, and lets the user select photos to download or
 * delete in bulk. initData asks for the first page and for the personal-use album ids, and the
 * presenter answers through the View callbacks: gotTimeLine replaces mData, picks the list or the
 * empty layout and sets the adapter's load status. Scrolling to the last row asks for the next
 * page, using the first photo of the last day as the cursor. Selection mode is driven from the
 * host CloudalbumMainActivity's mTvSelection label and a bottom popup whose download and delete
 * buttons act on the adapter's static selected list. After a bulk delete, the timeline reloads
 * from the first page.
 */
package com.nd.module_cloudalbum.ui.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;
import com.nd.module_cloudalbum.ui.adapter.TimeLineAdapter;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumTimeLinePresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumTimeLinePresenterImpl;
import com.nd.module_cloudalbum.ui.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 云相册的所有相片的时间轴
 */
public class CloudalbumTimeLineFragment extends CloudalbumAbsFragment implements CloudalbumTimeLinePresenter.View, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Bundle key used to keep mAlbumList when the fragment is recreated; onSaveInstanceState
     * writes it and onCreate reads it.
     */
    private static final String KEY_INSTANCESTATE_ALBUMLIST = "cloudalbum_key_instancestate_albumlist";
    /**
     * 获取时间轴列表页的长度(按时间排列的数目)
     */
    private static final int GET_TIMELINE_DATA_LIMIT = 40;
    /**
     * Static, so the ids from the last gotPersonalUseAlbumIds call are shared by every instance
     * and readable from outside; this class only writes it.
     */
    public static ArrayList<String> mPersonalUseAlbumIds;
    private RecyclerView mRecyclerView;
    public TimeLineAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private AlertDialog mDlgDeleteConfirm;
    private MaterialDialog mProgressDlg;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeRefreshLayout mSrlEmpty;
    /**
     * Current timeline; each gotTimeLine result replaces the whole object, and the scroll listener
     * and the scan page listener read its day groups.
     */
    private TimeLineItems mData;
    private PopupWindow mOperationPopup;
    private TextView mTvDelete;
    private TextView mTvDownload;
    private CloudalbumTimeLinePresenterImpl mCloudalbumTimeLinePresenterImpl;
    /**
     * Albums known to the host, set through setAlbumList or restored from saved state; the scan
     * page listener turns them into an id-to-album map, and null leaves that map empty.
     */
    public ArrayList<Album> mAlbumList;
    private View mViewLine;

    /**
     * initView must run before initData, because initData uses the refresh layout, adapter and
     * presenter that initView creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.cloudalbum_fragment_time_line, null);
        initView(inflate);
        initData();
        return inflate;
    }

    /**
     * The saved list is applied only when the key holds a non-null list, so a list passed in
     * earlier through setAlbumList is otherwise kept.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList(KEY_INSTANCESTATE_ALBUMLIST) != null) {
            mAlbumList = savedInstanceState.getParcelableArrayList(KEY_INSTANCESTATE_ALBUMLIST);
        }
    }

    /**
     * Writes the list before calling super and skips it when null, so a restore only finds the key
     * when there was a list.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mAlbumList != null) {
            outState.putParcelableArrayList(KEY_INSTANCESTATE_ALBUMLIST, mAlbumList);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the presenter with this fragment as its view, then the list, the adapter, the paging
     * listener and both refresh layouts; mData starts with an empty item list so the adapter never
     * gets null items before the first result.
     */
    private void initView(View inflate) {
        mCloudalbumTimeLinePresenterImpl = new CloudalbumTimeLinePresenterImpl(this);
        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.rv_timeline);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mData = new TimeLineItems();
        mData.setItems(new ArrayList<TimeLineItems.TimeLineItem>());
        // On each selection change the host label shows the selected count, and the popup's
        // buttons are enabled only while at least one photo is selected.
        mAdapter = new TimeLineAdapter(getActivity(), mData, new TimeLineAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                Activity ac = CloudalbumTimeLineFragment.this.getActivity();
                if (ac != null && ac instanceof CloudalbumMainActivity) {
                    if (((CloudalbumMainActivity) ac).mTvSelection != null) {
                        ((CloudalbumMainActivity) ac).mTvSelection.setText(String.format(CloudalbumTimeLineFragment.this.getActivity().getString(R.string.cloudalbum_timeline_selectedcount), mAdapter.getSelectedPhotos().size()));
                    }
                }
                setDrawableState(mAdapter.getSelectedPhotos().size() > 0);
            }
        }, mOwnerType);
        // Flattens all loaded day groups into one photo list and turns the tapped (day, position)
        // pair into a global index. Example: day sizes 5, 3, 4, with days 2 and position 1, give
        // photoIndex 5+3=8 and vposition 9, the second photo of the third day.
        mAdapter.addOnOpenPhotoScanPageListener(new TimeLineAdapter.OnOpenPhotoScanPageListener() {
            @Override
            public void onOpenPhotoScanPage(ArrayList<PhotoExt> photoArr, int position, int days) {
                Intent intent = new Intent(getActivity(), CloudalbumScanPhotoActivity.class);
                intent.putExtra("cloudalbum_key_owner_uri", mOwnerUri);
                intent.putExtra("cloudalbum_key_owner_type", mOwnerType);
                ArrayList<PhotoExt> photos = new ArrayList<>();
                int photoIndex = 0;
                // Every day group is added to the list, but only groups before index days count
                // toward photoIndex.
                for (int i = 0; i < mData.getItems().size(); i++) {
                    ArrayList<PhotoExt> oneDayPhotoArr = new ArrayList<>();
                    oneDayPhotoArr = mData.getItems().get(i).getPhotos();
                    photos.addAll(oneDayPhotoArr);
                    if (i < days) {
                        photoIndex += oneDayPhotoArr.size();
                    }
                }
                // 图片全局定位的索引位置
                int vposition = photoIndex + position;
                intent.putParcelableArrayListExtra("bundlekey_photoext_list", photos);
                intent.putExtra("bundlekey_photo_position", vposition);
                Album album = new Album();
                // Maps album id to album for every album in mAlbumList, so the scan page can look
                // up an album for any photo it shows.
                HashMap<String, Album> albumsMap = new HashMap<String, Album>();
                if (mAlbumList != null) {
                    for (Album item : mAlbumList) {
                        albumsMap.put(item.getAlbumId(), item);
                    }
                }
                // The album passed along carries only the id of the tapped photo's album, taken
                // from the flattened list at vposition.
                album.setAlbumId(photos.get(vposition).getPhoto().getAlbumId());
                intent.putExtra("bundlekey_album", album);
                intent.putExtra("bundlekey_albummap", albumsMap);
                // 表明当前浏览图片的界面是从时间轴打开的
                intent.putExtra("bundlekey_isfrom_timeline", true);
                // Started from the host activity with request code 1111, so the result goes to the
                // activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent, 1111);
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Asks for the next page only when the load status is 0, the last row is visible,
                // the user is scrolling down and fewer photos are loaded than the total. Setting
                // the status to 1 first stops later scroll events from sending the same request
                // again until gotTimeLine resets it.
                if (mAdapter.getmLoadStatus() == 0 &&
                        mLinearLayoutManager.getItemCount() - 1 == mLinearLayoutManager.findLastVisibleItemPosition()) {
                    if (dy > 0 && mData != null && mData.getCurTotal() < mData.getTotal()) {
                        mAdapter.setmLoadStatus(1);
                        // The cursor is the photo id of the first photo in the last loaded day
                        // group; the current data is passed along with a page size of 40.
                        mCloudalbumTimeLinePresenterImpl.getTimeLine(mData, mData.getItems().get(mData.getItems().size() - 1).getPhotos().get(0).getPhoto().getPhotoId(), String.valueOf(GET_TIMELINE_DATA_LIMIT));
                    }
                }
            }
        });
        // Routes taps on the host's selection label to onClick, where they start selection mode.
        Activity ac = getActivity();
        if (ac != null && ac instanceof CloudalbumMainActivity) {
            if (((CloudalbumMainActivity) ac).mTvSelection != null) {
                ((CloudalbumMainActivity) ac).mTvSelection.setOnClickListener(this);
            }
        }
        mViewLine = inflate.findViewById(R.id.view_line);
        // Two refresh layouts, one around the list and one around the empty view, both calling
        // onRefresh; gotTimeLine keeps only one of them visible.
        mSwipeRefreshLayout = (SwipeRefreshLayout) inflate.findViewById(R.id.srl_timeline);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color14));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));

        mSrlEmpty = (SwipeRefreshLayout) inflate.findViewById(R.id.srl_timeline_emptyview);
        mSrlEmpty.setColorSchemeColors(getResources().getColor(R.color.color14));
        mSrlEmpty.setOnRefreshListener(this);
        mSrlEmpty.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));
        // The empty layout stays hidden until a result arrives with no day groups.
        mSrlEmpty.setVisibility(View.GONE);
    }

    /**
     * Shows the spinner, resets the load status and asks for the first page (null data, null
     * cursor) and for the personal-use album ids; the results arrive in gotTimeLine and
     * gotPersonalUseAlbumIds.
     */
    private void initData() {
        mSwipeRefreshLayout.setRefreshing(true);
        mAdapter.setmLoadStatus(0);
        mCloudalbumTimeLinePresenterImpl.getTimeLine(null, null, String.valueOf(GET_TIMELINE_DATA_LIMIT));
        mCloudalbumTimeLinePresenterImpl.getPersonalUseAlbum();
    }

    public void setAlbumList(ArrayList<Album> albumList) {
        this.mAlbumList = albumList;
    }

    /**
     * Spins whichever refresh layout is visible, leaves selection mode and reloads from the first
     * page. The selection label stays disabled until gotTimeLine or cleanPending enables it again
     * for a non-empty timeline.
     */
    @Override
    public void onRefresh() {
        if (mSwipeRefreshLayout != null && mSrlEmpty != null) {
            if (mSwipeRefreshLayout.getVisibility() == View.VISIBLE) {
                mSwipeRefreshLayout.setRefreshing(true);
            } else {
                mSrlEmpty.setRefreshing(true);
            }
            doSelecting(false);
            mAdapter.setmLoadStatus(0);
            mCloudalbumTimeLinePresenterImpl.getTimeLine(null, null, String.valueOf(GET_TIMELINE_DATA_LIMIT));
            Activity ac = getActivity();
            if (ac != null && ac instanceof CloudalbumMainActivity) {
                if (((CloudalbumMainActivity) ac).mTvSelection != null) {
                    ((CloudalbumMainActivity) ac).mTvSelection.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // One handler serves the host label, the two popup buttons and the two buttons of the
        // delete dialog, told apart by view id.
        if (R.id.tv_main_selection == id) {// 选择或取消
            if (mAdapter != null) {
                // Starts selection mode only when nothing is selected; with a selection, a tap on
                // the label does nothing here.
                if (mAdapter.getSelectedPhotos().size() <= 0) {
                    mAdapter.setSelecting(true);
                    Activity ac = getActivity();
                    if (ac != null && ac instanceof CloudalbumMainActivity) {
                        if (((CloudalbumMainActivity) ac).mTvSelection != null) {
                            ((CloudalbumMainActivity) ac).mTvSelection.setText(String.format(getActivity().getString(R.string.cloudalbum_timeline_selectedcount), mAdapter.getSelectedPhotos().size()));
                            ((CloudalbumMainActivity) ac).showOrHideCancel(true);
                        }
                    }
                    showOperation();
                }
            }
        } else if (R.id.tv_timelineoperation_download == id) {// 批量下载
            // Download and delete read the static TimeLineAdapter.mSelectedPhotoExts rather than
            // this adapter's getSelectedPhotos, and do nothing when that list is null or empty.
            if (TimeLineAdapter.mSelectedPhotoExts != null && TimeLineAdapter.mSelectedPhotoExts.size() > 0) {
                mCloudalbumTimeLinePresenterImpl.multiDownloadPhotos(TimeLineAdapter.mSelectedPhotoExts);
            }
        } else if (R.id.tv_timelineoperation_delete == id) {// 批量删除
            if (TimeLineAdapter.mSelectedPhotoExts != null && TimeLineAdapter.mSelectedPhotoExts.size() > 0) {
                showDeleteConfirm();
            }
        } else if (R.id.tv_deleteconfirm_cancel == id) {// 照片删除确认对话框的取消按钮
            if (mDlgDeleteConfirm != null && mDlgDeleteConfirm.isShowing()) {
                mDlgDeleteConfirm.dismiss();
            }
        } else if (R.id.tv_deleteconfirm_confirm == id) {// 照片删除确认对话框的确认按钮
            if (mDlgDeleteConfirm != null && mDlgDeleteConfirm.isShowing()) {
                mDlgDeleteConfirm.dismiss();
            }
            // No empty check is made here, because the dialog is only opened after the delete
            // button found a non-empty selection.
            mCloudalbumTimeLinePresenterImpl.multiDeletePhotos(TimeLineAdapter.mSelectedPhotoExts);
        }
    }

    /**
     * 设置选择状态
     *
     * @param seleting 是否进入选择状态
     */
    private void doSelecting(boolean seleting) {
        // Leaving selection mode resets the label and dismisses the popup, which also restores the
        // add button and hides the cancel control. Entering it shows the count and the popup. In
        // both cases the adapter is switched last.
        if (mAdapter != null) {
            if (seleting == false) {
                // 切换"取消"到"选择"
                Activity ac = getActivity();
                if (ac != null && ac instanceof CloudalbumMainActivity) {
                    if (((CloudalbumMainActivity) ac).mTvSelection != null) {
                        ((CloudalbumMainActivity) ac).mTvSelection.setText(R.string.cloudalbum_select);
                    }
                }
                dismissOperation();
            } else {
                // 切换"选择"到"取消"
                Activity ac = getActivity();
                if (ac != null && ac instanceof CloudalbumMainActivity) {
                    if (((CloudalbumMainActivity) ac).mTvSelection != null) {
                        ((CloudalbumMainActivity) ac).mTvSelection.setText(String.format(getActivity().getString(R.string.cloudalbum_timeline_selectedcount), mAdapter.getSelectedPhotos().size()));
                    }
                }
                showOperation();
            }
            mAdapter.setSelecting(seleting);
        }
    }

    /**
     * Loading signals from the presenter are ignored; the refresh spinners are handled in
     * gotTimeLine, cleanPending and errorToast.
     */
    @Override
    public void loading(boolean pIsLoading) {

    }

    @Override
    public void pending(int pStringRes) {
        // Builds a new indeterminate, non-cancelable progress dialog on each call; cleanPending
        // dismisses the one held in mProgressDlg.
        mProgressDlg = new MaterialDialog.Builder(getActivity()).progress(true, 0).cancelable(false).content(pStringRes).build();
        mProgressDlg.show();
    }

    @Override
    public void cleanPending() {
        if (mProgressDlg != null) {
            mProgressDlg.dismiss();
        }
        // Stops both spinners, since either layout may be the one refreshing.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (mSrlEmpty.isRefreshing()) {
            mSrlEmpty.setRefreshing(false);
        }
        // The selection label is enabled only when the current timeline has at least one day
        // group, so an empty album cannot enter selection mode.
        if (mData != null && mData.getItems() != null && mData.getItems().size() > 0) {
            Activity ac = getActivity();
            if (ac != null && ac instanceof CloudalbumMainActivity) {
                if (((CloudalbumMainActivity) ac).mTvSelection != null) {
                    ((CloudalbumMainActivity) ac).mTvSelection.setEnabled(true);
                }
            }
        } else {
            Activity ac = getActivity();
            if (ac != null && ac instanceof CloudalbumMainActivity) {
                if (((CloudalbumMainActivity) ac).mTvSelection != null) {
                    ((CloudalbumMainActivity) ac).mTvSelection.setEnabled(false);
                }
            }
        }
    }

    /**
     * Resource-id toasts from the presenter are not shown.
     */
    @Override
    public void toast(int pStringRes) {
    }

    @Override
    public void errorToast(String pMessage) {
        // Shows the error text and stops both spinners; the adapter's load status is left as it
        // is.
        ToastUtils.display(getActivity(), pMessage);
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (mSrlEmpty.isRefreshing()) {
            mSrlEmpty.setRefreshing(false);
        }
    }

    @Override
    public void gotTimeLine(TimeLineItems timeLineData) {
        // A null result becomes an empty TimeLineItems, so mData is never null after this point.
        if (timeLineData == null) {
            mData = new TimeLineItems();
        } else {
            mData = timeLineData;
        }
        if (mData != null) {
            // Non-empty data shows the list and its divider line. Empty data shows the empty
            // refresh layout and disables the selection label. The cancel control is hidden in
            // both cases.
            if (mData.getItems() != null && mData.getItems().size() > 0) {
                mSrlEmpty.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                mViewLine.setVisibility(View.VISIBLE);
                Activity ac = getActivity();
                if (ac != null && ac instanceof CloudalbumMainActivity) {
                    ((CloudalbumMainActivity) ac).showOrHideCancel(false);
                    if (((CloudalbumMainActivity) ac).mTvSelection != null) {
                        ((CloudalbumMainActivity) ac).mTvSelection.setEnabled(true);
                    }
                }
            } else {
                mSrlEmpty.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                mViewLine.setVisibility(View.GONE);
                Activity ac = getActivity();
                if (ac != null && ac instanceof CloudalbumMainActivity) {
                    ((CloudalbumMainActivity) ac).showOrHideCancel(false);
                    if (((CloudalbumMainActivity) ac).mTvSelection != null) {
                        ((CloudalbumMainActivity) ac).mTvSelection.setEnabled(false);
                    }
                }
            }
            // Makes sure the item list is non-null before the adapter and the scroll listener read
            // it.
            if (mData.getItems() == null) {
                mData.setItems(new ArrayList<TimeLineItems.TimeLineItem>());
            }
            mAdapter.setData(mData);
            // Example: 40 of 95 photos loaded gives status 0, so the next scroll to the bottom
            // loads more; 95 of 95 gives status 2, which the scroll listener treats as nothing
            // left to load.
            if (mData.getCurTotal() < mData.getTotal()) {
                mAdapter.setmLoadStatus(0);
            } else {
                mAdapter.setmLoadStatus(2);
            }
        } else {
            mSrlEmpty.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mViewLine.setVisibility(View.VISIBLE);
        }

        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (mSrlEmpty.isRefreshing()) {
            mSrlEmpty.setRefreshing(false);
        }

    }

    @Override
    public void multiPhotosDownloaded(boolean success) {
        // Leaves selection mode before reporting, so the popup closes whether or not the download
        // succeeded.
        doSelecting(false);
        if (success) {
            ToastUtils.display(getActivity(), R.string.cloudalbum_download_success);
        } else {
            ToastUtils.display(getActivity(), R.string.cloudalbum_download_photo_failed);
        }
    }

    @Override
    public void multiPhotosDeleted(boolean success) {
        doSelecting(false);
        if (success) {
            ToastUtils.display(getActivity(), R.string.cloudalbum_delete_success);
        } else {
            ToastUtils.display(getActivity(), R.string.cloudalbum_delete_photo_failed);
        }
        // Reloads from the first page even after a failed delete; status 1 blocks scroll paging
        // until gotTimeLine sets the new status.
        mAdapter.setmLoadStatus(1);
        mCloudalbumTimeLinePresenterImpl.getTimeLine(null, null, String.valueOf(GET_TIMELINE_DATA_LIMIT));
    }

    @Override
    public void gotPersonalUseAlbumIds(ArrayList<String> albumIds) {
        // Stores the ids in the static field, which replaces the value for every instance.
        mPersonalUseAlbumIds = albumIds;
    }

    /**
     * 展示图片被选中后底部弹出的弹窗
     */
    public void showOperation() {
        // The popup is built once and reused. Whether the delete option and its divider show
        // depends on whether the owner is the current user when it is first built.
        if (mOperationPopup == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.cloudalbum_layout_timelineoperation, null);
            mTvDownload = (TextView) view.findViewById(R.id.tv_timelineoperation_download);
            mTvDownload.setOnClickListener(this);
            mTvDelete = (TextView) view.findViewById(R.id.tv_timelineoperation_delete);
            mTvDelete.setOnClickListener(this);

            View divider = view.findViewById(R.id.view_timelineoperation_divider);
            View deleteView = view.findViewById(R.id.ll_timelineoperation_delete);
            if (CloudalbumGlobalParam.isCurrentUser(mOwnerUri)) {
                divider.setVisibility(View.VISIBLE);
                deleteView.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
            }

            mOperationPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
        // Syncs the button states with the current selection each time the popup opens, since the
        // popup may be reused from an earlier selection.
        setDrawableState(mAdapter.getSelectedPhotos().size() > 0);
        //当popupWindow显示出来时，在底下蒙上一块，点击时，无效果，这样做是为了防止点击除了popupWindow弹出的范围
        getActivity().findViewById(R.id.view_timeline_area).setVisibility(View.VISIBLE);
        // Opens at the bottom of the host's layout_timeline_main and hides the host's add-photo
        // button while the popup is up.
        mOperationPopup.setAnimationStyle(R.style.popwin_anim_style);
        mOperationPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mOperationPopup.showAtLocation((View) getActivity().findViewById(R.id.layout_timeline_main), Gravity.BOTTOM, 0, 0);
        Activity act = getActivity();
        if (act != null && act instanceof CloudalbumMainActivity) {
            CloudalbumMainActivity cloudalbumMainActivity = (CloudalbumMainActivity) act;
            if (cloudalbumMainActivity.mFabSelectPhoto != null) {
                cloudalbumMainActivity.mFabSelectPhoto.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 关闭照片被选中后底部弹出的弹窗
     */
    public void dismissOperation() {
        // Hides the overlay only if the popup was showing. The add-photo button comes back only
        // for the current user's own album, and the cancel control is hidden whenever the host is
        // a CloudalbumMainActivity.
        Activity act = getActivity();
        if (act != null) {
            if (mOperationPopup != null && mOperationPopup.isShowing()) {
                mOperationPopup.dismiss();
                getActivity().findViewById(R.id.view_timeline_area).setVisibility(View.GONE);
            }
            if (act instanceof CloudalbumMainActivity) {
                CloudalbumMainActivity cloudalbumMainActivity = (CloudalbumMainActivity) act;
                if (cloudalbumMainActivity.mFabSelectPhoto != null && CloudalbumGlobalParam.isCurrentUser(mOwnerUri)) {
                    cloudalbumMainActivity.mFabSelectPhoto.setVisibility(View.VISIBLE);
                }
                cloudalbumMainActivity.showOrHideCancel(false);
            }
        }
    }

    /**
     * 当有图片被选中时，改变底部弹出框的“删除”“下载”两个按钮的状态
     */
    public void setDrawableState(boolean selected) {
        // Returns early until showOperation has built the popup, so selection changes made before
        // that only update the label.
        if (mTvDownload == null || mTvDelete == null) {
            return;
        }
        Resources resources = getResources();
        mTvDelete.setEnabled(selected);
        mTvDownload.setEnabled(selected);
        // Pairs the enabled state with matching icons: normal icons when nothing is selected,
        // pressed icons otherwise.
        if (!selected) {
            Drawable drawable = resources.getDrawable(R.drawable.cloudalbum_icon_delete_normal);
            // setBounds must come before setCompoundDrawables, which uses the drawables' existing
            // bounds rather than their intrinsic size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvDelete.setCompoundDrawables(drawable, null, null, null);

            Drawable drawableDownload = resources.getDrawable(R.drawable.cloudalbum_icon_download_normal);
            drawableDownload.setBounds(0, 0, drawableDownload.getMinimumWidth(), drawableDownload.getMinimumHeight());
            mTvDownload.setCompoundDrawables(drawableDownload, null, null, null);
        } else {
            Drawable drawable = resources.getDrawable(R.drawable.cloudalbum_icon_delete_pressed);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvDelete.setCompoundDrawables(drawable, null, null, null);

            Drawable drawableDownload = resources.getDrawable(R.drawable.cloudalbum_icon_download_pressed);
            drawableDownload.setBounds(0, 0, drawableDownload.getMinimumWidth(), drawableDownload.getMinimumHeight());
            mTvDownload.setCompoundDrawables(drawableDownload, null, null, null);
        }
    }

    /**
     * 弹出删除确认对话框
     */
    private void showDeleteConfirm() {
        // Creates a new dialog on each call. The custom layout is set on the window after show(),
        // so the dialog's own layout setup, which runs when it is first shown, does not replace
        // it.
        mDlgDeleteConfirm = new AlertDialog.Builder(getActivity(), R.style.CloudAlbumCustomDialog).create();
        mDlgDeleteConfirm.setCancelable(true);
        mDlgDeleteConfirm.show();

        Window window = mDlgDeleteConfirm.getWindow();
        window.setContentView(R.layout.cloudalbum_dialog_deleteconfirm);

        TextView textView = (TextView) window.findViewById(R.id.tv_deleteconfirm_tip);
        textView.setText(R.string.cloudalbum_sure_to_delete_photos);

        // Both dialog buttons go to onClick; confirm dismisses the dialog and starts the bulk
        // delete, and cancel only dismisses it.
        window.findViewById(R.id.tv_deleteconfirm_cancel).setOnClickListener(this);
        window.findViewById(R.id.tv_deleteconfirm_confirm).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // Passes the destroy on to the presenter so it can release what it holds for this view.
        super.onDestroy();
        if (mCloudalbumTimeLinePresenterImpl != null) {
            mCloudalbumTimeLinePresenterImpl.onDestroy();
        }

    }

    /**
     * Builds a new owner on each call from the owner uri and type inherited from the base
     * fragment.
     */
    @Override
    public AlbumOwner getAlbumOwner() {
        return AlbumOwner.build(mOwnerUri, mOwnerType);
    }
}
