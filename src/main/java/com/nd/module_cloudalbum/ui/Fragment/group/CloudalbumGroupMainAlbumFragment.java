/*
 * Shows one owner's albums in a two-column grid and lets the user open, add, rename and delete
 * them. The owner's uri and type come from the inherited owner fields. Reads and writes go through
 * CloudalbumListPresenterImpl, which calls back into the View methods here to replace, insert,
 * update or remove entries in mAlbumList, the list the adapter draws. Long-pressing a normal album
 * puts the adapter in long-click mode, which exposes rename and delete actions; closing a dialog,
 * tapping, pausing or refreshing leaves that mode again. Results from the photo-list and portrait
 * screens patch the list in place or trigger a reload. A one-time highlight guide over the first
 * non-default album is shown until the user dismisses it or the fragment is destroyed, and shared
 * preferences keep the guide from showing again.
 */
package com.nd.module_cloudalbum.ui.Fragment.group;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPortraitActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumlPhotoListActivity;
import com.nd.module_cloudalbum.ui.adapter.AlbumDisplayAdapter;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumListPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumListPresenterImpl;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.DimenUtils;
import com.nd.module_cloudalbum.ui.util.SharedPreferenceUtil;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.module_cloudalbum.ui.widget.GridSpacingItemDecoration;
import com.nd.module_cloudalbum.ui.widget.HighLight.HighLight;
import com.nd.module_cloudalbum.ui.widget.IDialogTextWatch;
import com.nd.module_cloudalbum.ui.widget.VolumeProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's View, the pull-to-refresh listener and a click listener; the presenter
 * receives this instance in initData.
 */
public class CloudalbumGroupMainAlbumFragment extends CloudalbumAbsFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CloudalbumListPresenter.View {
    private SwipeRefreshLayout mSwipeLayout;
    private View mContainer;
    private RecyclerView mRecyclerView;
    private VolumeProgressBar mVolumeProgress;

    private GridSpacingItemDecoration mGridSpacingItemCollection;

    private AlbumDisplayAdapter mAlbumDisplayAdapter;
    /**
     * Never reassigned, only cleared, appended to or edited in place, because this same instance
     * is handed to the adapter, so every mutation followed by a notify call is what the grid
     * shows.
     */
    private List<Album> mAlbumList = new ArrayList<>();
    private List<Album> mPortfoliosList;

    private CloudalbumListPresenterImpl mCloudalbumListPresenter;

    private MaterialDialog mDialogAddAlbum;

    private final int PER_PAGE_COUNT = 8;

    /**
     * Set when the delete action is chosen and read by setDeleteAlbum once the presenter reports
     * success; reset to -1 afterwards so a stale index is never reused.
     */
    private int tempLongClickPosition = -1;//用于删除相册后更新界面

    /**
     * Adapter position, header included, of the first album after the default one; used to redraw
     * that row for the guide.
     */
    private int tempNormalAlbumListFirstPosition = -1;//高亮提示，使普通类型第一行显示

    private boolean isFistGetData = true;//第一次获取数据
    /**
     * The guide assumes the default album fills the first data slot, so the first normal album
     * sits at data index 1.
     */
    private final int DEFAULT_ALBUM_COUNT = 1;//默认相册的个数

    /**
     * Category codes compared with Album.getCategory(): only normal albums accept long-press, and
     * a portrait album owned by the current user opens the portrait screen.
     */
    public static final int IS_NORMAL_ALBUM = 0;
    public static final int IS_DEFAULT_ALBUM = 1;
    public static final int IS_SPECIAL_ALBUM = 2;
    public static final int IS_PORTRAIT_ALBUM = 3;

    private MaterialDialog mDialogEditAlbum;
    /**
     * Non-null once the normal-album guide has been built; onDestroy then records the guide as
     * seen even if it was never tapped.
     */
    private HighLight mHighLightNormalAlbum;
    private HighLight mHighLightDefaultAlbum;
    /**
     * Reassigned each time an add or edit dialog is built, so presenter error callbacks write into
     * the most recently opened dialog.
     */
    private TextView tvAddDialogErrorTips, tvEditDialogErrorTips;//标题名称错误提示
    private TextView tvTitleDialog;//添加相册和编辑相册弹出框title

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cloudalbum_fragment_main, container, false);
        // initView must run first because initData uses the recycler view and swipe layout it
        // looks up.
        initView(rootView);
        initData();
        return rootView;
    }


    private void initData() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mGridSpacingItemCollection = new GridSpacingItemDecoration(getActivity(), false);
        mRecyclerView.addItemDecoration(mGridSpacingItemCollection);
        mPortfoliosList = new ArrayList<Album>();
        mAlbumDisplayAdapter = new AlbumDisplayAdapter(getActivity(), mAlbumList, getAlbumOwner());
        mRecyclerView.setAdapter(mAlbumDisplayAdapter);
        // The presenter must exist before refreshData, which does nothing while it is null; the
        // spinner set next stays on until cleanPending stops it.
        mCloudalbumListPresenter = new CloudalbumListPresenterImpl(this);
        mSwipeLayout.setRefreshing(true);
        refreshData();
        mAlbumDisplayAdapter.setLongClickable(true);
        mAlbumDisplayAdapter.setOnItemClickLitener(new AlbumDisplayAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The long-click position is read before notifyLongClickItem resets it to -1, so
                // tapping the album that is in long-click mode only leaves that mode and does not
                // open it.
                int tempPos = mAlbumDisplayAdapter.getLongClickPosition();
                notifyLongClickItem();
                //再次点击处于长按状态的相册时不打开
                if (tempPos != position) {
                    if (position >= 0 && position < mAlbumList.size()) {
                        if (mAlbumList.get(position) != null) {
                            // A portrait album owned by the current user opens the portrait screen
                            // with request 16385; every other case opens the photo list with
                            // request 257, and onActivityResult branches on these two codes.
                            if (mAlbumList.get(position).getCategory() == IS_PORTRAIT_ALBUM) {
                                if (CloudalbumGlobalParam.isCurrentUser(mOwnerUri)) {
                                    Intent intent = new Intent(getActivity(), CloudalbumPortraitActivity.class);
                                    intent.putExtra("cloudalbum_key_owner_uri", mOwnerUri);
                                    intent.putExtra("cloudalbum_key_owner_type", mOwnerType);
                                    // The album and its list index travel with the intent so the
                                    // returned result can patch the same slot.
                                    intent.putExtra("album", (Parcelable) mAlbumList.get(position));
                                    intent.putExtra("album_position", position);
                                    startActivityForResult(intent, 16385);
                                } else {
                                    Intent intent = new Intent(getActivity(), CloudalbumlPhotoListActivity.class);
                                    intent.putExtra("cloudalbum_key_owner_uri", mOwnerUri);
                                    intent.putExtra("cloudalbum_key_owner_type", mOwnerType);
                                    intent.putExtra("album", (Parcelable) mAlbumList.get(position));
                                    intent.putExtra("album_position", position);
                                    startActivityForResult(intent, 257);
                                }
                            } else {
                                Intent intent = new Intent(getActivity(), CloudalbumlPhotoListActivity.class);
                                intent.putExtra("cloudalbum_key_owner_uri", mOwnerUri);
                                intent.putExtra("cloudalbum_key_owner_type", mOwnerType);
                                intent.putExtra("album", (Parcelable) mAlbumList.get(position));
                                intent.putExtra("album_position", position);
                                startActivityForResult(intent, 257);
                            }
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                //默认相册暂不支持长按处理
                if (mAlbumList != null) {
                    // Only normal albums enter long-click mode; default and other categories
                    // ignore long-press.
                    if (mAlbumList.get(position).getCategory() == IS_NORMAL_ALBUM) {
                        mAlbumDisplayAdapter.setLongClickPosition(position);
                        mAlbumDisplayAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        //设置删除监听
        mAlbumDisplayAdapter.setOnItemDeleteLitener(new AlbumDisplayAdapter.onItemDeleteAlbumLintener() {
            @Override
            public void onItemDeleteAlbum(View v, int pos) {
                if (mAlbumList != null) {
                    // Remembers the row so setDeleteAlbum can remove it after the server call
                    // succeeds, not when the dialog is confirmed.
                    tempLongClickPosition = pos;
                    showDeleteAbumDialog(mAlbumList.get(pos));
                }
            }
        });
        //设置编辑监听
        mAlbumDisplayAdapter.setmOnItemRenameLitener(new AlbumDisplayAdapter.onItemRenameAlbumLintener() {
            @Override
            public void onItemRename(View v, int pos) {
                if (mAlbumList != null) {
                    showEditAlbumDialog(mAlbumList.get(pos));
                }
            }
        });
        //设置添加相册的监听
        mAlbumDisplayAdapter.setOnFooterViewClickInterface(new AlbumDisplayAdapter.onFooterViewClickInterface() {
            @Override
            public void onFootViewClickLintener() {
                // The footer row is the add-album entry; long-click mode is cleared before the add
                // dialog opens.
                notifyLongClickItem();//去除长按后的图标
                showAddAlbumDialog();
            }
        });

    }

    private void initView(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_albums);
        mSwipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.color14));
        mSwipeLayout.setOnRefreshListener(this);
        // The spinner is pushed down by a dimension offset; the guide temporarily zeroes this and
        // restores it afterwards.
        mSwipeLayout.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));
        mContainer = rootView.findViewById(R.id.id_container);
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public void loading(boolean pending) {
    }

    @Override
    public void pending() {
    }

    @Override
    public void cleanPending() {
        // Stops the pull-to-refresh spinner started in initData or by a swipe.
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void toast(int pStringRes) {
        ToastUtils.display(getActivity(), getString(pStringRes));
    }

    @Override
    public void errorToast(String str) {
        ToastUtils.display(getActivity(), str);
        // A failed request also leaves long-click mode, so a failed delete or rename does not
        // leave the action icons showing.
        notifyLongClickItem();
    }

    /**
     * 设置相册列表
     *
     * @param pAlbumList
     */
    @Override
    public void setAlbumList(ArrayList<Album> pAlbumList) {
        // Clears and redraws before adding, so a null or empty result leaves an empty grid with
        // only the footer visible.
        mAlbumDisplayAdapter.setIsShowFooterView(true);
        mAlbumList.clear();
        mAlbumDisplayAdapter.notifyDataSetChanged();
        if (pAlbumList != null && pAlbumList.size() > 0) {
            mAlbumList.addAll(pAlbumList);
            mAlbumDisplayAdapter.notifyDataSetChanged();
            // The guide path runs only while the default-guide flag is still true (it defaults to
            // true) and the owner is a group or the current user.
            if (isShowDefaultAlbumGuide() && ("OWNER_TYPE_GROUP".equals(mOwnerType)
                    || CloudalbumGlobalParam.isCurrentUser(mOwnerUri))) {
                showDefaultAlbumGuide();
            }

        }
    }

    //有普通相册时才显示普通相册引导
    private void showDefaultAlbumGuide() {
        // Despite its name, this shows only the normal-album guide, and only if at least one
        // normal album exists and that guide has not been dismissed.
        if (hasNormalAlbum() && isShowNormalAlbumGuide() &&
                ("OWNER_TYPE_GROUP".equals(mOwnerType)
                        || CloudalbumGlobalParam.isCurrentUser(mOwnerUri))) {
            showNormalAlbumGuide();
        }
    }


    //除默认相册外其他类型相册引导
    private void showNormalAlbumGuide() {
        // Stops any running spinner before the overlay is built.
        if (mSwipeLayout != null&&mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }

        // Needs more than one item, so that an album exists after the default slot.
        if (mAlbumDisplayAdapter != null && mAlbumDisplayAdapter.getData() != null &&
                mAlbumDisplayAdapter.getData().size() > DEFAULT_ALBUM_COUNT) {
            // The spinner offset is zeroed while the guide is prepared and restored at the end of
            // the delayed task.
            mSwipeLayout.setProgressViewOffset(true, 0, 0);
            tempNormalAlbumListFirstPosition = DEFAULT_ALBUM_COUNT;
            // For example, without a header the first normal album is adapter position 1; with a
            // header it is 2.
            if (mAlbumDisplayAdapter.getHeaderView() != null) {//设置HeadView后，位置后移一位
                tempNormalAlbumListFirstPosition = tempNormalAlbumListFirstPosition + 1;
            }
            // Puts data index 1 into long-click mode so that album's action icons are visible
            // under the highlight.
            mAlbumDisplayAdapter.setLongClickPosition(DEFAULT_ALBUM_COUNT);
            mAlbumDisplayAdapter.notifyItemChanged(tempNormalAlbumListFirstPosition);

            // The 200 ms delay lets the redrawn row be laid out before its on-screen child view is
            // looked up.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //第一个普通相册在RecyclerView中的子View位置
                    int headViewCount = 1;
                    if (mAlbumDisplayAdapter.getHeaderView() != null) {
                        headViewCount = headViewCount + 1;
                    }
                    View view = null;
                    // Checks the index against the visible child count so getChildAt is never
                    // asked for a missing child; if there is none, no overlay is built.
                    if (headViewCount < mRecyclerView.getChildCount()) {
                        view = mRecyclerView.getLayoutManager().getChildAt(headViewCount);
                    }
                    //除默认相册外其他类型相册引导
                    if (view != null) {
                        // The fragment may have been detached during the delay.
                        if (getActivity() == null) {
                            return;
                        }
                        mHighLightNormalAlbum = new HighLight(getActivity());

                        mHighLightNormalAlbum.addHighLight(view, R.layout.cloudalbum_layout_guide_normal_album,
                                new HighLight.OnPosCallback() {
                                    @Override
                                    public void getPos(float rightMargin, float bottomMargin,
                                                       RectF rectF, HighLight.MarginInfo marginInfo) {
                                        // Lifts the first overlay layout 90 dp above the
                                        // highlighted view's bottom margin.
                                        int viewHeight = DimenUtils.dip2px(getActivity(), 90);
                                        marginInfo.rightMargin = 0f;
                                        marginInfo.bottomMargin = bottomMargin - viewHeight;
                                    }
                                }, null);

                        mHighLightNormalAlbum.addHighLight(view, R.layout.cloudalbum_layout_guide_tips,
                                new HighLight.OnPosCallback() {
                                    @Override
                                    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                                        marginInfo.rightMargin = 0f;
                                        marginInfo.bottomMargin = 2f;//显示在控件下方
                                        marginInfo.leftMargin = 0f;
                                    }
                                }, new HighLight.OnViewClickLintener() {
                                    // Tapping the tip stores the flag as false so the guide is not
                                    // shown again, removes the overlay and leaves long-click mode.
                                    @Override
                                    public void click() {
                                        saveNormalAlbumGuideInfo(false);
                                        mHighLightNormalAlbum.remove();
                                        mAlbumDisplayAdapter.setLongClickPosition(-1);
                                        mAlbumDisplayAdapter.notifyDataSetChanged();
                                    }
                                });
                        if (isAdded()) {
                            mHighLightNormalAlbum.show();
                        }
                    }
                    // getResources needs an attached fragment, so a detached one falls back to a
                    // raw 60-pixel offset.
                    if (isAdded()) {
                        mSwipeLayout.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));
                    } else {
                        mSwipeLayout.setProgressViewOffset(true, 0, 60);
                    }


                }
            }, 200);
        }
    }

    @Override
    public void setAlbumListTemplate(ArrayList<Album> pAlbumList) {

    }

    @Override
    public void setPilotAlbumExtList(ArrayList<PilotAlbumExt> pAlbumExtList) {
    }


    @Override
    public void setDeleteAlbum() {
        // Ignores -1 or an index that is no longer valid; the adapter is redrawn either way.
        if (tempLongClickPosition >= 0 && tempLongClickPosition < mAlbumList.size()) {
            mAlbumList.remove(tempLongClickPosition);
        }
        tempLongClickPosition = -1;
        if (mAlbumDisplayAdapter != null) {
            mAlbumDisplayAdapter.notifyDataSetChanged();
        }
        /**刷新亲子班时光轴列表*/
        EventBus.postEvent("action_refresh_class_time_line");
    }

    /**
     * 设置编辑相册数据
     *
     * @param pAlbum
     */
    @Override
    public void updateAlbum(Album pAlbum) {
        int clickpositon = mAlbumDisplayAdapter.getLongClickPosition();
        // Replaces the first entry with the same album id; if there is no match the list is
        // unchanged, but long-click mode is still cleared.
        if (pAlbum != null && mAlbumList.size() > 0) {
            int count = mAlbumList.size();
            for (int i = 0; i < count; i++) {
                if (pAlbum.getAlbumId().equals(mAlbumList.get(i).getAlbumId())) {
                    mAlbumList.set(i, pAlbum);
                    break;
                }
            }
            mAlbumDisplayAdapter.setLongClickPosition(-1);
            mAlbumDisplayAdapter.notifyDataSetChanged();
        }
        // The edit dialog does not auto-dismiss, so it stays open until this success callback; on
        // failure setEditAlbumErrTip shows the message inside it instead.
        if (mDialogEditAlbum != null && mDialogEditAlbum.isShowing()) {
            mDialogEditAlbum.dismiss();
        }
    }

    /**
     * 设置添加相册数据
     *
     * @param pAlbum
     */
    @Override
    public void addAlbum(Album pAlbum) {
        // Same rule for the add dialog: it closes only when the presenter delivers the created
        // album.
        if (mDialogAddAlbum != null && mDialogAddAlbum.isShowing()) {
            mDialogAddAlbum.dismiss();
        }
        // New albums are inserted at the head of the data list.
        mAlbumList.add(0, pAlbum);
        // When the normal-album guide is still pending and the user owns the album list, the
        // adapter is reattached and the guide is run.
        if (isShowNormalAlbumGuide() && CloudalbumGlobalParam.isCurrentUser(mOwnerUri)) {
            mRecyclerView.setAdapter(mAlbumDisplayAdapter);
            mAlbumDisplayAdapter.notifyDataSetChanged();
            showNormalAlbumGuide();
        } else {
            mAlbumDisplayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAddAlbumErrTip(String pStringRes) {
        if (tvAddDialogErrorTips != null) {
            tvAddDialogErrorTips.setVisibility(View.VISIBLE);
            tvAddDialogErrorTips.setText(pStringRes);
        }
    }

    @Override
    public void setEditAlbumErrTip(String pStringRes) {
        if (tvEditDialogErrorTips != null) {
            tvEditDialogErrorTips.setVisibility(View.VISIBLE);
            tvEditDialogErrorTips.setText(pStringRes);
        }
    }


    private void notifyLongClickItem() {
        // Redraws only when a valid row is in long-click mode, so calls with nothing selected (-1)
        // cost nothing.
        int pos = mAlbumDisplayAdapter.getLongClickPosition();
        if (pos >= 0 && pos < mAlbumList.size()) {
            mAlbumDisplayAdapter.setLongClickPosition(-1);
            mAlbumDisplayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Used by the swipe gesture and by the result handlers to reload from the presenter; any
        // long-click state is dropped.
        refreshData();
        //滑动刷新后清除长按状态
        if (mAlbumDisplayAdapter != null) {
            mAlbumDisplayAdapter.setLongClickPosition(-1);
            mAlbumDisplayAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Attached to the edit and delete dialogs so that closing them by any path leaves long-click
     * mode.
     */
    class LongClickResetDismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            notifyLongClickItem();
        }


    }


    /**
     * Returns the live backing list, not a copy; the cast succeeds because the field always holds
     * an ArrayList.
     */
    public ArrayList<Album> getAlbumList() {
        return (ArrayList) mAlbumList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            //CloudalbumlPhotoListActivity返回刷新页面
            if (requestCode == 257) {
                if (data != null) {
                    Album album = data.getParcelableExtra("album");
                    int position = data.getIntExtra("album_position", -1);
                    boolean isRefreshList = data.getBooleanExtra("refreshAlbumList", false);
                    if (isRefreshList) {
                        onRefresh();
                    } else if (album != null) {
                        if (position >= 0 && mAlbumList != null && position < mAlbumList.size()) {
                            //相册重命名
                            mAlbumList.get(position).setTitle(CommonUtils.valueOf(album.getTitle()));
                            if (album.getImage() != null && !TextUtils.isEmpty(album.getImage().getSrc())) {
                                mAlbumList.get(position).setImage(album.getImage());
                            }
                            // Adapter positions are shifted by one when a header exists, for
                            // example data index 3 is redrawn at adapter position 4.
                            if (mAlbumDisplayAdapter.hasHeadView()) {
                                mAlbumDisplayAdapter.notifyItemChanged(position + 1);
                            } else {
                                mAlbumDisplayAdapter.notifyItemChanged(position);
                            }
                        }
                    } else {
                        if (position >= 0 && mAlbumList != null && position < mAlbumList.size()) {
                            //删除相册
                            mAlbumList.remove(position);
                            mAlbumDisplayAdapter.notifyDataSetChanged();
                        }
                    }

                }
            } else if (requestCode == 16385) {
                // The portrait screen can only request a full reload.
                if (data != null) {
                    boolean isRefreshList = data.getBooleanExtra("refreshAlbumList", false);
                    if (isRefreshList) {
                        onRefresh();
                    }
                }
            }
        }
    }


    private void showEditAlbumDialog(final Album album) {
        View bodyEditView = getActivity().getLayoutInflater().inflate(R.layout.cloudalbum_add_album, null);
        tvEditDialogErrorTips = (TextView) bodyEditView.findViewById(R.id.tv_error_tips);
        tvTitleDialog = (TextView) bodyEditView.findViewById(R.id.tv_title);
        tvTitleDialog.setVisibility(View.VISIBLE);
        final EmotionAppcompatEditText albumTitle = (EmotionAppcompatEditText) bodyEditView.findViewById(R.id.edt_titile);
        // The title is prefilled with emotion rendering and the cursor is placed at its end.
        albumTitle.setSelection(albumTitle.getText().length());
        albumTitle.addTextChangedListener(new IDialogTextWatch(tvEditDialogErrorTips));
        if (!TextUtils.isEmpty(album.getTitle())) {
            CommonUtils.setTextWithEmotion(albumTitle, album.getTitle());
            albumTitle.setSelection(album.getTitle().length());
        }

        tvTitleDialog.setText(R.string.cloudalubm_rename);
        // With autoDismiss off, OK keeps the dialog open; a blank or whitespace-only title shows
        // the tip, otherwise the trimmed title goes to the presenter and updateAlbum closes the
        // dialog.
        mDialogEditAlbum = new MaterialDialog.Builder(getActivity()).customView(bodyEditView, false).positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel).callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        tvEditDialogErrorTips.setVisibility(View.GONE);
                        tvEditDialogErrorTips.setText("");
                        if (TextUtils.isEmpty(albumTitle.getText().toString().trim())) {
                            tvEditDialogErrorTips.setVisibility(View.VISIBLE);
                            tvEditDialogErrorTips.setText(R.string.cloudalbum_add_album_tips);
                        } else {
                            if (album != null) {
                                mCloudalbumListPresenter.editAlbum(album, albumTitle.getText().toString().trim(), null);
                            } else {
                                ToastUtils.display(getActivity(), R.string.cloudalbum_rename_album_failure);
                            }
                        }


                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                }).positiveColorRes(R.color.color3).negativeColorRes(R.color.color3).autoDismiss(false).show();
         if (mDialogEditAlbum != null) {
            mDialogEditAlbum.setOnDismissListener(new LongClickResetDismissListener());
        }

    }

    private void showDeleteAbumDialog(final Album album) {
        // The content starts as an empty string and is replaced below with the emotion-rendered
        // confirmation text; the actual removal waits for setDeleteAlbum.
        final MaterialDialog deleteAlbumDialog = new MaterialDialog.Builder(getActivity()).content("").contentColorRes(R.color.color1).positiveText(R.string.imcommon_confirm)
                .negativeText(android.R.string.cancel).callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        mCloudalbumListPresenter.deleteAlbum(album.getAlbumId());
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                }).positiveColorRes(R.color.color3).negativeColorRes(R.color.color3).show();
        TextView bodyEditContentView = deleteAlbumDialog.getContentView();
        CommonUtils.setTextWithEmotion(bodyEditContentView, String.format(getString(R.string.cloudalbum_sure_to_delete_album), CommonUtils.valueOf(album.getTitle())));

        deleteAlbumDialog.setOnDismissListener(new LongClickResetDismissListener());

    }

    /**
     * Shared by the footer click; its blank check trims the title, but the text sent to the
     * presenter is exactly as typed.
     */
    public void showAddAlbumDialog() {
        View bodyEditView = LayoutInflater.from(getActivity()).inflate(R.layout.cloudalbum_add_album, null);
        tvAddDialogErrorTips = (TextView) bodyEditView.findViewById(R.id.tv_error_tips);
        tvTitleDialog = (TextView) bodyEditView.findViewById(R.id.tv_title);
        tvTitleDialog.setVisibility(View.VISIBLE);
        final EmotionAppcompatEditText albumTitle = (EmotionAppcompatEditText) bodyEditView.findViewById(R.id.edt_titile);
        albumTitle.setSelection(albumTitle.getText().length());
        albumTitle.addTextChangedListener(new IDialogTextWatch(tvAddDialogErrorTips));
        tvTitleDialog.setText(R.string.cloudalbum_create_album);
        // addAlbum closes this dialog on success; setAddAlbumErrTip writes errors into it while it
        // stays open.
        mDialogAddAlbum = new MaterialDialog.Builder(getActivity()).customView(bodyEditView, false).positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel).callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        tvAddDialogErrorTips.setVisibility(View.GONE);
                        tvAddDialogErrorTips.setText("");
                        if (TextUtils.isEmpty(albumTitle.getText().toString().trim())) {
                            tvAddDialogErrorTips.setVisibility(View.VISIBLE);
                            tvAddDialogErrorTips.setText(R.string.cloudalbum_add_album_tips);
                        } else {
                            mCloudalbumListPresenter.addAlbum(albumTitle.getText().toString());
                        }

                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                }).autoDismiss(false)/**让输入错误，不直接消失，错误提示后在消失*/.positiveColorRes(R.color.color3).negativeColorRes(R.color.color3).show();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen drops long-click mode.
        if (mAlbumDisplayAdapter != null) {
            notifyLongClickItem();
        }
    }

    @Override
    public AlbumOwner getAlbumOwner() {
        // Built from the inherited owner uri and type; the adapter receives it at creation.
        return AlbumOwner.build(mOwnerUri, mOwnerType);
    }

    public boolean hasNormalAlbum() {
        // Null entries are skipped; true as soon as one normal album is found.
        if (mAlbumList != null&&!mAlbumList.isEmpty()) {
            for (Album albumSd : mAlbumList) {
                if(albumSd!=null){
                    if (albumSd.getCategory() == IS_NORMAL_ALBUM) {
                        return true;
                    }
                }

            }
        }
        return false;
    }


    public void refreshData() {
        // Does nothing before initData has created the presenter.
        if(mCloudalbumListPresenter!=null){
            mCloudalbumListPresenter.getCloudalbumList();
        }
    }

    /**
     * Applies the same refresh, rename or cover update, or removal rules as the request-257 branch
     * of onActivityResult, for callers that already hold these values.
     */
    public void refreshData(boolean isRefreshList, Album album, int position) {
        //CloudalbumlPhotoListActivity返回刷新页面
        if (isRefreshList) {
            onRefresh();
        } else if (album != null) {
            if (position >= 0 && mAlbumList != null && position < mAlbumList.size()) {
                //相册重命名
                mAlbumList.get(position).setTitle(CommonUtils.valueOf(album.getTitle()));
                if (album.getImage() != null && !TextUtils.isEmpty(album.getImage().getSrc())) {
                    mAlbumList.get(position).setImage(album.getImage());
                }
                if (mAlbumDisplayAdapter.hasHeadView()) {
                    mAlbumDisplayAdapter.notifyItemChanged(position + 1);
                } else {
                    mAlbumDisplayAdapter.notifyItemChanged(position);
                }
            }
        } else {
            if (position >= 0 && mAlbumList != null && position < mAlbumList.size()) {
                //删除相册
                mAlbumList.remove(position);
                mAlbumDisplayAdapter.notifyDataSetChanged();
            }
        }
    }

    public boolean isShowDefaultAlbumGuide() {
        // Both guide flags default to true, so a fresh install shows the guides.
        return SharedPreferenceUtil.getBooleanPreference(getActivity(), SharedPreferenceUtil.GUIDE_INFO, SharedPreferenceUtil.IS_SHOW_DEFALT_ALBUM_GUDIE, true);
    }

    public boolean isShowNormalAlbumGuide() {
        return SharedPreferenceUtil.getBooleanPreference(getActivity(), SharedPreferenceUtil.GUIDE_INFO, SharedPreferenceUtil.IS_SHOW_NORAL_ALBUM_GUIDE, true);
    }

    public void saveDefaultAlbumGuideInfo(boolean isShowDefaultAlbumGuide) {
        SharedPreferenceUtil.saveBooleanPreference(getActivity(), SharedPreferenceUtil.GUIDE_INFO, SharedPreferenceUtil.IS_SHOW_DEFALT_ALBUM_GUDIE, isShowDefaultAlbumGuide);
    }

    public void saveNormalAlbumGuideInfo(boolean isShowNormalAlbumGuide) {
        SharedPreferenceUtil.saveBooleanPreference(getActivity(), SharedPreferenceUtil.GUIDE_INFO, SharedPreferenceUtil.IS_SHOW_NORAL_ALBUM_GUIDE, isShowNormalAlbumGuide);
    }

    public void savePortraitAlbumId(String albumId) {
        SharedPreferenceUtil.saveStringPreference(getActivity(), SharedPreferenceUtil.GUIDE_INFO, SharedPreferenceUtil.GET_PORTRAIT_ALBUM_ID_GUIDE, albumId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A guide that was built counts as seen, so it is not shown again after the fragment is
        // destroyed even if it was never tapped.
        if(mHighLightDefaultAlbum!=null){
            saveDefaultAlbumGuideInfo(false);
        }
        if(mHighLightNormalAlbum!=null){
            saveNormalAlbumGuideInfo(false);
        }
        if(mCloudalbumListPresenter!=null){
            // Lets the presenter release its work once the fragment is gone.
            mCloudalbumListPresenter.onDestroy();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void swipeLayoutStopRefresh() {
        if (mSwipeLayout!=null)
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
            }
    }
}
