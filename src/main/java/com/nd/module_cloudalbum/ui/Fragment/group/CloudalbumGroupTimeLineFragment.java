/*
 * Shows a photo timeline for an album owner as grouped photos in a RecyclerView, loaded page by
 * page through a presenter, with pull-to-refresh on both the list and an empty layout.
 * onCreateView runs initView, which creates the presenter, adapter and listeners, and then
 * initData, which requests the first page; results come back through the presenter's View
 * callbacks such as gotTimeLine, cleanPending and errorToast. Tapping the host's selection button
 * enters a selection mode that shows a bottom popup for multi-download and multi-delete, and
 * tapping a photo opens the scan activity with every loaded photo flattened into one list. The
 * fragment shares state with a CloudalbumGroupPageActivity host through its public mTvSelection
 * and mTvCancelSelect views, showOrHideCancel, and view ids it looks up in the host layout.
 */
package com.nd.module_cloudalbum.ui.Fragment.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.commons.bus.EventBus;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.activity.CloudalbumGroupPageActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;
import com.nd.module_cloudalbum.ui.adapter.TimeLineAdapter;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumGroupTimeLinePresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumGroupTimeLinePresenterImpl;
import com.nd.module_cloudalbum.ui.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CloudalbumGroupTimeLineFragment extends CloudalbumAbsFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CloudalbumGroupTimeLinePresenter.View {

    /**
     * Bundle key for mAlbumList; written in onSaveInstanceState and read back in onCreate when the
     * fragment is recreated.
     */
    private static final String KEY_INSTANCESTATE_ALBUMLIST = "cloudalbum_key_instancestate_albumlist";

    // 一次获取时间线现状的数据个数
    private static final int GET_TIMELINE_DATA_LIMIT = 40;

    /**
     * Created in initView; its results return through the View interface methods below, and it is
     * released in onDestroy.
     */
    private CloudalbumGroupTimeLinePresenterImpl mCloudalbumTimeLinePresenterImpl;

    /**
     * Albums supplied through setAlbumList or restored from saved state; may be null, in which
     * case the photo viewer receives an empty album map.
     */
    public ArrayList<Album> mAlbumList;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Pull-to-refresh wrapper for the empty state; gotTimeLine shows it instead of
     * mSwipeRefreshLayout when the timeline has no groups.
     */
    private SwipeRefreshLayout mSrlEmpty;
    private RecyclerView mRecyclerView; // 时间线列表

    public TimeLineAdapter mAdapter;
    /**
     * Current timeline model, shared with the adapter; gotTimeLine replaces it, and the paging
     * code reads its curTotal, total and last group.
     */
    private TimeLineItems mData;

    private PopupWindow mOperationPopup;  // 操作时的底部选中项目
    private AlertDialog mDlgDeleteConfirm;

    private TextView mTvDownload;
    private TextView mTvDelete;

    /**
     * Set once onCreateView has built the views, so cancelselection does nothing if it is called
     * before that.
     */
    private boolean mInited = false;
    private View mViewLine;

    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Static, so the ids set by gotPersonalUseAlbumIds are shared by every instance of this
     * fragment.
     */
    public static ArrayList<String> mPersonalUseAlbumIds;

    /**
     * Holds the dialog from the most recent pending call; cleanPending dismisses that one.
     */
    private MaterialDialog mProgressDlg;

    /**
     * Stores the given list reference; a saved list restored in onCreate takes precedence over a
     * value set here before recreation.
     */
    public void setAlbumList(ArrayList<Album> mAlbumList) {
        this.mAlbumList = mAlbumList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a non-null saved list replaces mAlbumList, so a list set through setAlbumList
        // survives when nothing was saved.
        if (null != savedInstanceState) {
            ArrayList<Album> albumList = savedInstanceState.getParcelableArrayList(KEY_INSTANCESTATE_ALBUMLIST);
            if (null != albumList) {
                mAlbumList = savedInstanceState.getParcelableArrayList(KEY_INSTANCESTATE_ALBUMLIST);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloudalbum_fragment_time_line, null);

        // initView must run first, because initData uses the refresh layout, adapter and presenter
        // that initView creates.
        initView(view);
        initData();

        mInited = true;

        return view;
    }

    private void initView(View inflate) {

        // The presenter is given this fragment as its View, so all of its callbacks land in the
        // methods of this class.
        mCloudalbumTimeLinePresenterImpl = new CloudalbumGroupTimeLinePresenterImpl(this);
        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.rv_timeline);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // Starting with an empty item list gives the adapter and the scroll listener a non-null
        // list to size before the first page arrives.
        mData = new TimeLineItems();
        mData.setItems(new ArrayList<TimeLineItems.TimeLineItem>());
        // On every selection change, the listener rewrites the host's count text and enables or
        // greys the popup buttons according to whether anything is selected.
        mAdapter = new TimeLineAdapter(getActivity(), mData, new TimeLineAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                Activity ac = getActivity();
                if (ac != null && ac instanceof CloudalbumGroupPageActivity) {
                    if (((CloudalbumGroupPageActivity) ac).mTvSelection != null) {
                        ((CloudalbumGroupPageActivity) ac)
                                .mTvSelection
                                .setText(String.format(getActivity().getString(R.string.cloudalbum_timeline_selectedcount), mAdapter.getSelectedPhotos().size()));
                    }
                }
                // setDrawableState does nothing until showOperation has built the popup buttons.
                setDrawableState(mAdapter.getSelectedPhotos().size() > 0 ? true : false);
            }
        }, mOwnerType);

        mAdapter.addOnOpenPhotoScanPageListener(new TimeLineAdapter.OnOpenPhotoScanPageListener() {

            @Override
            public void onOpenPhotoScanPage(ArrayList<PhotoExt> photoExts, int position, int groupPosition) {
                Intent intent = new Intent(getActivity(), CloudalbumScanPhotoActivity.class);
                intent.putExtra("cloudalbum_key_owner_uri", mOwnerUri);
                intent.putExtra("cloudalbum_key_owner_type", mOwnerType);

                ArrayList<PhotoExt> allPhotoExts = new ArrayList<PhotoExt>();
                // forwardNum counts the photos in every group before groupPosition; with group
                // sizes 3, 5 and 2, a tap on position 1 of group 2 gives forwardNum 8 and index 9,
                // the last entry of allPhotoExts.
                int forwardNum = 0;
                for (int i = 0; i < mData.getItems().size(); i++) {
                    ArrayList<PhotoExt> subPhotoExts = new ArrayList<>();
                    subPhotoExts = mData.getItems().get(i).getPhotos();
                    allPhotoExts.addAll(subPhotoExts);

                    if (i < groupPosition) {
                        forwardNum += subPhotoExts.size();
                    }
                }
                position = position + forwardNum;

                intent.putParcelableArrayListExtra("bundlekey_photoext_list", allPhotoExts);
                intent.putExtra("bundlekey_photo_position", position);

                // The album object carries only the album id of the tapped photo; full album
                // details go separately in albumMap, keyed by album id, where a later album with
                // the same id overwrites an earlier one.
                Album album = new Album();
                HashMap<String, Album> albumMap = new HashMap<String, Album>();
                if (mAlbumList != null) {
                    for (Album albumItem : mAlbumList) {
                        albumMap.put(albumItem.getAlbumId(), albumItem);
                    }
                }
                album.setAlbumId(allPhotoExts.get(position).getPhoto().getAlbumId());

                intent.putExtra("bundlekey_album", album);
                intent.putExtra("bundlekey_albummap", albumMap);
                intent.putExtra("bundlekey_isfrom_timeline", true);

                // Started from the activity with request code 1111, so the result is delivered to
                // the host activity's onActivityResult rather than to this fragment.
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
                // Load more only when no request is in flight (status 0), the last adapter item is
                // visible, and the user is scrolling down (dy > 0).
                super.onScrolled(recyclerView, dx, dy);
                // 加载状态：0 可加载更多，1 加载中，2 没有更多
                if (mAdapter.getmLoadStatus() == 0
                        && mLinearLayoutManager.getItemCount() - 1 == mLinearLayoutManager.findLastVisibleItemPosition()
                        && dy > 0) {

                    // Pages are requested only while fewer photos are loaded than the server
                    // total, e.g. 40 of 95 loaded requests another page of up to 40.
                    if (mData != null && mData.getCurTotal() < mData.getTotal()) {
                        // Marking the adapter as loading before the request stops further scroll
                        // events from sending duplicate requests until gotTimeLine sets status 0
                        // or 2.
                        mAdapter.setmLoadStatus(1);
                        // 以最后一组第一张照片的 photoId 作为分页起点
                        mCloudalbumTimeLinePresenterImpl.getTimeLine(
                                mData,
                                mData.getItems().get(mData.getItems().size() - 1).getPhotos().get(0).getPhoto().getPhotoId()
                                , GET_TIMELINE_DATA_LIMIT + "");
                    }
                }
            }
        });

        // The host's select and cancel buttons are routed to this fragment's onClick; a host of
        // any other type gets no listeners.
        Activity ac = getActivity();
        if (ac != null && ac instanceof CloudalbumGroupPageActivity) {
            if (((CloudalbumGroupPageActivity) ac).mTvSelection != null) {
                ((CloudalbumGroupPageActivity) ac).mTvSelection.setOnClickListener(this);
            }
        }

        if (ac != null && ac instanceof CloudalbumGroupPageActivity) {
            if (((CloudalbumGroupPageActivity) ac).mTvCancelSelect != null) {
                ((CloudalbumGroupPageActivity) ac).mTvCancelSelect.setOnClickListener(this);
            }
        }

        mViewLine = inflate.findViewById(R.id.view_line);

        mSwipeRefreshLayout = (SwipeRefreshLayout) inflate.findViewById(R.id.srl_timeline);
        // Both refresh layouts share the same color, listener and offset, so a pull on either one
        // calls onRefresh.
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color14));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setProgressViewOffset(true, 0,
                getResources().getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));

        // 空布局，也可下拉刷新
        mSrlEmpty = (SwipeRefreshLayout) inflate.findViewById(R.id.srl_timeline_emptyview);
        mSrlEmpty.setColorSchemeColors(getResources().getColor(R.color.color14));
        mSrlEmpty.setOnRefreshListener(this);
        mSrlEmpty.setProgressViewOffset(true, 0,
                getResources().getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));
        // Hidden at first; gotTimeLine decides which of the two layouts is shown.
        mSrlEmpty.setVisibility(View.GONE);
    }

    /**
     * Requests the first page with no existing data and no anchor photo id, then fetches the
     * personal-use album ids, which arrive in gotPersonalUseAlbumIds.
     */
    private void initData() {

        mSwipeRefreshLayout.setRefreshing(true);

        mAdapter.setmLoadStatus(0);

        mCloudalbumTimeLinePresenterImpl.getTimeLine(null, null, GET_TIMELINE_DATA_LIMIT + "");

        mCloudalbumTimeLinePresenterImpl.getPersonalUseAlbum();

    }

    /**
     * Reloads the timeline from the first page; mInited is not checked here, so the null checks
     * stop a refresh that arrives before the views exist.
     */
    @Override
    public void onRefresh() {
        if (mSwipeRefreshLayout == null || mSrlEmpty == null) {
            return;
        }

        // Shows the spinner on whichever layout is currently visible, list or empty state.
        if (mSwipeRefreshLayout.getVisibility() == View.VISIBLE) {
            mSwipeRefreshLayout.setRefreshing(true);
        } else {
            mSrlEmpty.setRefreshing(true);
        }

        // Leaves selection mode first, so the popup and the selection count never refer to photos
        // from the replaced data.
        doSelecting(false);

        // Resets paging so the scroll listener can load more once the new first page arrives.
        mAdapter.setmLoadStatus(0);

        mCloudalbumTimeLinePresenterImpl.getTimeLine(null, null, GET_TIMELINE_DATA_LIMIT + "");

        Activity ac = getActivity();
        if (ac != null && ac instanceof CloudalbumGroupPageActivity) {
            // The select button stays disabled until cleanPending or gotTimeLine enables it again
            // based on whether the new data has groups.
            if (((CloudalbumGroupPageActivity) ac).mTvSelection != null) {
                ((CloudalbumGroupPageActivity) ac).mTvSelection.setEnabled(false);
            }
        }

    }

    /**
     * Handles clicks from the host's select and cancel buttons, the popup's download and delete
     * buttons, and the delete confirmation dialog's buttons.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (R.id.tv_main_selection == id) {//选择状态

            if (mAdapter != null) {
                // Selection mode is entered only while nothing is selected, so a second tap does
                // not reset an existing selection.
                if (mAdapter.getSelectedPhotos().size() <= 0) {//选中数量为0 才能修改当前状态
                    mAdapter.setSelecting(true);

                    //修改时间线 的 左上角 文本信息
                    Activity ac = getActivity();
                    if (ac != null && ac instanceof CloudalbumGroupPageActivity) {
                        if (((CloudalbumGroupPageActivity) ac).mTvSelection != null) {

                            ((CloudalbumGroupPageActivity) ac)
                                    .mTvSelection
                                    .setText(String.format(getActivity().getString(R.string.cloudalbum_timeline_selectedcount), mAdapter.getSelectedPhotos().size()));

                            ((CloudalbumGroupPageActivity) ac).showOrHideCancel(true);
                        }
                    }

                    //opertation menu
                    showOperation();

                }
            }


        } else if (R.id.tv_main_cancelselection == id) {//取消选择状态
            if (mAdapter != null && mAdapter.isSelecting()) {
                //取消状态下的元素
                cancelselection();
            }

        } else if (R.id.tv_timelineoperation_download == id) {//下载
            // Download runs only with a non-empty selection; the result arrives in
            // multiPhotosDownloaded.
            if (mAdapter.mSelectedPhotoExts != null && mAdapter.mSelectedPhotoExts.size() > 0) {
                mCloudalbumTimeLinePresenterImpl.multiDownloadPhotos(mAdapter.mSelectedPhotoExts);
            }

        } else if (R.id.tv_timelineoperation_delete == id) {
            // The confirmation dialog opens only when at least one photo is selected.
            if (mAdapter.mSelectedPhotoExts != null && mAdapter.mSelectedPhotoExts.size() > 0) {
                showDeleteConfirm();
            }

        } else if (R.id.tv_deleteconfirm_cancel == id) {
            if (null != mDlgDeleteConfirm && mDlgDeleteConfirm.isShowing()) {
                mDlgDeleteConfirm.dismiss();
            }

        } else if (R.id.tv_deleteconfirm_confirm == id) {
            if (null != mDlgDeleteConfirm && mDlgDeleteConfirm.isShowing()) {
                mDlgDeleteConfirm.dismiss();
            }

            // Deletes the current selection; the outcome arrives in multiPhotosDeleted.
            mCloudalbumTimeLinePresenterImpl.multiDeletePhotos(mAdapter.mSelectedPhotoExts);
        }
    }

    /**
     * With true, shows the current count and the popup; with false, restores the select label and
     * dismisses the popup; the adapter's selecting flag is set last in both cases.
     */
    private void doSelecting(boolean seleting) {
        if (mAdapter != null) {
            if (!seleting) {//当前是选中状态  目的变为 非选中
                //时间线页面 修改左上角文本
                Activity ac = getActivity();
                if (ac != null && ac instanceof CloudalbumGroupPageActivity) {
                    if (((CloudalbumGroupPageActivity) ac).mTvSelection != null) {
                        ((CloudalbumGroupPageActivity) ac).mTvSelection.setText(R.string.cloudalbum_select);
                    }
                }

                dismissOperation();
            } else {

                //修改时间线 的 左上角 文本信息
                Activity ac = getActivity();
                if (ac != null && ac instanceof CloudalbumGroupPageActivity) {
                    if (((CloudalbumGroupPageActivity) ac).mTvSelection != null) {

                        ((CloudalbumGroupPageActivity) ac)
                                .mTvSelection
                                .setText(String.format(getActivity().getString(R.string.cloudalbum_timeline_selectedcount), mAdapter.getSelectedPhotos().size()));

                    }
                }

                showOperation();

            }
            mAdapter.setSelecting(seleting);
        }
    }

    /**
     * Casts the host without a type check, so it needs a CloudalbumGroupPageActivity host with
     * mTvSelection set once the views are built.
     */
    public void cancelselection(){
        if(mInited){
            mAdapter.setSelecting(false);

            dismissOperation();
            //修改时间线 的 左上角 文本信息
            Activity ac = getActivity();
            ((CloudalbumGroupPageActivity)ac).mTvSelection.setText(R.string.cloudalbum_select);

            ((CloudalbumGroupPageActivity)ac).showOrHideCancel(false);
        }
    }

    /**
     * Left empty; the refresh indicators are driven by onRefresh, initData, cleanPending,
     * errorToast and gotTimeLine instead.
     */
    @Override
    public void loading(boolean isLoading) {

    }

    /**
     * Opens a blocking, non-cancelable, indeterminate progress dialog showing the given string
     * resource.
     */
    @Override
    public void pending(int pStringRes) {
        mProgressDlg = new MaterialDialog.Builder(getActivity())
                .progress(true, 0)
                .cancelable(false)
                .content(pStringRes)
                .build();

        mProgressDlg.show();
    }

    @Override
    public void cleanPending() {
        // Stops the progress dialog and both refresh spinners, whichever is running.
        if (null != mProgressDlg) {
            mProgressDlg.dismiss();
        }

        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        if (mSrlEmpty.isRefreshing()) {
            mSrlEmpty.setRefreshing(false);
        }

        // Enables the host's select button only when the timeline has at least one group;
        // otherwise keeps it disabled.
        if (mData != null && mData.getItems() != null && mData.getItems().size() > 0) {
            Activity ac = getActivity();
            if (ac != null && ac instanceof CloudalbumGroupPageActivity) {
                if (((CloudalbumGroupPageActivity) ac).mTvSelection != null) {
                    ((CloudalbumGroupPageActivity) ac).mTvSelection.setEnabled(true);
                }
            }
        } else {
            Activity ac = getActivity();
            if (ac != null && ac instanceof CloudalbumGroupPageActivity) {
                if (((CloudalbumGroupPageActivity) ac).mTvSelection != null) {
                    ((CloudalbumGroupPageActivity) ac).mTvSelection.setEnabled(false);
                }
            }
        }
    }

    /**
     * Left empty; no toast is shown for these resource ids.
     */
    @Override
    public void toast(int pStringRes) {

    }

    /**
     * Shows the error message and stops both refresh spinners.
     */
    @Override
    public void errorToast(String message) {
        ToastUtils.display(getActivity(), message);

        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        if (mSrlEmpty.isRefreshing()) {
            mSrlEmpty.setRefreshing(false);
        }
    }

    /**
     * Takes the new timeline as the whole model, using an empty TimeLineItems when the presenter
     * passes null.
     */
    @Override
    public void gotTimeLine(TimeLineItems items) {
        if (items == null) {
            mData = new TimeLineItems();
        } else {
            mData = items;
        }
        if (mData != null) {
            // A timeline with groups shows the list layout and enables the select button; an empty
            // one shows the empty layout and disables the button; both hide the host's cancel
            // button.
            if (mData.getItems() != null && mData.getItems().size() > 0) {
                mSrlEmpty.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);

                mViewLine.setVisibility(View.VISIBLE);

                Activity ac = getActivity();
                if (ac != null && ac instanceof CloudalbumGroupPageActivity) {
                    ((CloudalbumGroupPageActivity) ac).showOrHideCancel(false);
                    if (((CloudalbumGroupPageActivity) ac).mTvSelection != null) {
                        ((CloudalbumGroupPageActivity) ac).mTvSelection.setEnabled(true);
                    }
                }

            } else {//空布局 显示
                mSrlEmpty.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                mViewLine.setVisibility(View.GONE);

                Activity ac = getActivity();
                if (ac != null && ac instanceof CloudalbumGroupPageActivity) {
                    ((CloudalbumGroupPageActivity) ac).showOrHideCancel(false);

                    if (((CloudalbumGroupPageActivity) ac).mTvSelection != null) {
                        ((CloudalbumGroupPageActivity) ac).mTvSelection.setEnabled(false);
                    }
                }

            }

            // Guarantees a non-null item list before it reaches the adapter and the scroll
            // listener, which call size() on it.
            if (mData.getItems() == null) {
                mData.setItems(new ArrayList<TimeLineItems.TimeLineItem>());
            }
            mAdapter.setData(mData);
            // For example, 40 loaded of 95 sets status 0 so scrolling can load more, while 95 of
            // 95 sets status 2 so no further requests are made.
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

        // Both spinners are stopped here as well, because a refresh may have started on either
        // layout.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        if (mSrlEmpty.isRefreshing()) {
            mSrlEmpty.setRefreshing(false);
        }
    }


    /**
     * Leaves selection mode before reporting, whether the download succeeded or failed.
     */
    @Override
    public void multiPhotosDownloaded(boolean isSuccess) {
        doSelecting(false);
        if (isSuccess) {
            ToastUtils.display(getActivity(), R.string.cloudalbum_download_success);
        } else {
            ToastUtils.display(getActivity(), R.string.cloudalbum_download_photo_failed);
        }
    }

    @Override
    public void multiPhotosDeleted(boolean isSuccess) {
        doSelecting(false);
        if (isSuccess) {
            ToastUtils.display(getActivity(), R.string.cloudalbum_delete_success);
        } else {
            ToastUtils.display(getActivity(), R.string.cloudalbum_delete_photo_failed);
        }
        // Only a successful delete posts the refresh event, so subscribers to
        // "action_refresh_main" reload after photos are removed.
        if(isSuccess){
            EventBus.postEvent("action_refresh_main");
        }
    }

    /**
     * Stored in the static field, replacing any ids set earlier by this or another instance.
     */
    @Override
    public void gotPersonalUseAlbumIds(ArrayList<String> personalUseAlbumIds) {
        mPersonalUseAlbumIds = personalUseAlbumIds;
    }

    //显示底部控制菜单
    public void showOperation() {
        // The popup is built once and reused; whether the delete row shows is decided at that
        // first build, for the current user's own album or a group owner type.
        if (mOperationPopup == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.cloudalbum_layout_timelineoperation, null);

            mTvDownload = (TextView) view.findViewById(R.id.tv_timelineoperation_download);
            mTvDownload.setOnClickListener(this);
            mTvDelete = (TextView) view.findViewById(R.id.tv_timelineoperation_delete);
            mTvDelete.setOnClickListener(this);

            View divider = view.findViewById(R.id.view_timelineoperation_divider);
            View deleteView = view.findViewById(R.id.ll_timelineoperation_delete);
            if(CloudalbumGlobalParam.isCurrentUser(mOwnerUri)
                    || "OWNER_TYPE_GROUP".equals(mOwnerType)){
                divider.setVisibility(View.VISIBLE);
                deleteView.setVisibility(View.VISIBLE);
            }else{
                divider.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
            }

            mOperationPopup = new PopupWindow(view
                    , ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Sets the buttons' enabled state and icons to match the current selection before the
        // popup appears.
        setDrawableState(mAdapter.getSelectedPhotos().size() > 0 ? true : false);


        // Requires the host layout to contain view_timeline_area and layout_timeline_main; the
        // host's type is not checked here.
        getActivity().findViewById(R.id.view_timeline_area).setVisibility(View.VISIBLE);

        mOperationPopup.setAnimationStyle(R.style.popwin_anim_style);
        mOperationPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mOperationPopup.showAtLocation((View) getActivity().findViewById(R.id.layout_timeline_main), Gravity.BOTTOM, 0, 0);

        // Hides the floating add-photo button while the operation popup is on screen.
        showAddPhoto(false);
    }

    /**
     * Shows or hides the host's add-photo button; with any other host type it does nothing.
     */
    public void showAddPhoto(boolean isAdd) {
        Activity act = getActivity();
        if (act != null && act instanceof CloudalbumGroupPageActivity) {
            if (isAdd) {
                act.findViewById(R.id.fab_select_photo).setVisibility(View.VISIBLE);
            } else {
                act.findViewById(R.id.fab_select_photo).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing once detached from the activity; otherwise it dismisses the popup and hides the
     * area view only if the popup is showing, then hides cancel and shows the add-photo button.
     */
    public void dismissOperation() {
        Activity act = getActivity();
        if( act != null ){
            if (mOperationPopup != null && mOperationPopup.isShowing()) {
                mOperationPopup.dismiss();

                getActivity().findViewById(R.id.view_timeline_area).setVisibility(View.GONE);
            }

            if( act instanceof CloudalbumGroupPageActivity ){
                ((CloudalbumGroupPageActivity) act).showOrHideCancel(false);
            }

            showAddPhoto(true);
        }
    }

    /**
     * true enables both buttons with the pressed icons; false disables them with the normal icons.
     */
    public void setDrawableState(boolean isFocusState) {
        if (mTvDownload != null && mTvDelete != null) {
            Resources res = getResources();

            mTvDelete.setEnabled(isFocusState);
            mTvDownload.setEnabled(isFocusState);

            if (!isFocusState) {
                Drawable tv_del = res.getDrawable(R.drawable.cloudalbum_icon_delete_normal);
                // setCompoundDrawables does not size drawables itself, so bounds are set from the
                // drawable's minimum size first.
                tv_del.setBounds(0, 0, tv_del.getMinimumWidth(), tv_del.getMinimumHeight());

                mTvDelete.setCompoundDrawables(tv_del, null, null, null);

                Drawable tv_download = res.getDrawable(R.drawable.cloudalbum_icon_download_normal);
                tv_download.setBounds(0, 0, tv_download.getMinimumWidth(), tv_download.getMinimumHeight());

                mTvDownload.setCompoundDrawables(tv_download, null, null, null);

            } else {

                Drawable tv_del_focus = res.getDrawable(R.drawable.cloudalbum_icon_delete_pressed);
                tv_del_focus.setBounds(0, 0, tv_del_focus.getMinimumWidth(), tv_del_focus.getMinimumHeight());

                mTvDelete.setCompoundDrawables(tv_del_focus, null, null, null);

                Drawable tv_download_focus = res.getDrawable(R.drawable.cloudalbum_icon_download_pressed);
                tv_download_focus.setBounds(0, 0, tv_download_focus.getMinimumWidth(), tv_download_focus.getMinimumHeight());

                mTvDownload.setCompoundDrawables(tv_download_focus, null, null, null);

            }

        }

    }

    /**
     * Builds a new dialog each time; show() runs before setContentView because AlertDialog
     * installs its own content when first shown and would replace a layout set earlier.
     */
    private void showDeleteConfirm() {
        mDlgDeleteConfirm = new AlertDialog.Builder(getActivity(), R.style.CloudAlbumCustomDialog).create();
        mDlgDeleteConfirm.setCancelable(true);
        mDlgDeleteConfirm.show();
        Window window = mDlgDeleteConfirm.getWindow();
        window.setContentView(R.layout.cloudalbum_dialog_deleteconfirm);

        TextView tvDeleteTip = (TextView) window.findViewById(R.id.tv_deleteconfirm_tip);
        tvDeleteTip.setText(R.string.cloudalbum_sure_to_delete_photos);

        // Both dialog buttons go to onClick, which dismisses the dialog and deletes on confirm.
        window.findViewById(R.id.tv_deleteconfirm_cancel).setOnClickListener(this);
        window.findViewById(R.id.tv_deleteconfirm_confirm).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // Releases the presenter so it does not keep calling back into this fragment after it is
        // destroyed.
        super.onDestroy();
        if (null != mCloudalbumTimeLinePresenterImpl) {
            mCloudalbumTimeLinePresenterImpl.onDestroy();
        }
    }

    /**
     * Saves the owner type and uri under the same keys used in the scan-photo intent, plus the
     * album list, skipping empty or null values.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (!TextUtils.isEmpty(mOwnerType)) {
            outState.putString("cloudalbum_key_owner_type", mOwnerType);
        }

        if (!TextUtils.isEmpty(mOwnerUri)) {
            outState.putString("cloudalbum_key_owner_uri", mOwnerUri);
        }

        if (null != mAlbumList) {
            outState.putParcelableArrayList(KEY_INSTANCESTATE_ALBUMLIST, mAlbumList);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the owner descriptor from the current owner uri and type fields each time it is
     * called.
     */
    @Override
    public AlbumOwner getAlbumOwner() {
        return AlbumOwner.build(mOwnerUri, mOwnerType);
    }
}
