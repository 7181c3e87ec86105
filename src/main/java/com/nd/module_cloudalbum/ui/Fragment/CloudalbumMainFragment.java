/*
 * Shows an owner's albums as a two-column RecyclerView grid. The grid is driven by
 * AlbumDisplayAdapter over mAlbumList, with an optional header whose ViewPager pages through
 * template albums. CloudalbumListPresenterImpl loads data and calls back into the View methods
 * here, which mutate the shared lists in place and then notify the adapter. The adapter holds one
 * long-click position that marks the album showing rename and delete actions; item taps, dialog
 * dismissals, refreshes and onPause clear it through notifyLongClickItem. Taps open a detail
 * activity with the album and its list index, and onActivityResult uses both to patch, remove or
 * reload entries. A first-run guide overlay is drawn with HighLight, and whether it was seen is
 * kept in SharedPreferences.
 */
package com.nd.module_cloudalbum.ui.Fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPortraitActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumlPhotoListActivity;
import com.nd.module_cloudalbum.ui.adapter.AlbumDisplayAdapter;
import com.nd.module_cloudalbum.ui.adapter.ProfoliosPagerAdapter;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumListPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumListPresenterImpl;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.DimenUtils;
import com.nd.module_cloudalbum.ui.util.SharedPreferenceUtil;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.module_cloudalbum.ui.widget.CircleIndicator;
import com.nd.module_cloudalbum.ui.widget.GridSpacingItemDecoration;
import com.nd.module_cloudalbum.ui.widget.HighLight.HighLight;
import com.nd.module_cloudalbum.ui.widget.IDialogTextWatch;
import com.nd.module_cloudalbum.ui.widget.VolumeProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页列表界面
 */
public class CloudalbumMainFragment extends CloudalbumAbsFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        CloudalbumListPresenter.View {
    /**
     * Only read in onDestroy, where a non-null value makes the default-album guide flag be saved
     * as false.
     */
    private HighLight mHighLightDefaultAlbum;
    /**
     * Overlay built in showNormalAlbumGuide; once created, onDestroy stores the normal-album guide
     * flag as false so the guide is not offered again.
     */
    private HighLight mHighLightNormalAlbum;
    private ViewPager mViewPager;
    /**
     * Inflated in initView but only handed to the adapter in setupRecyclerViewHeader, once
     * template albums first arrive.
     */
    private View headerView;
    private SwipeRefreshLayout mSwipeLayout;
    private RecyclerView mRecyclerView;
    private View mContainer;
    private VolumeProgressBar mVolumeProgress;

    /**
     * Created only in setupRecyclerViewHeader; setAlbumListTemplate notifies it only after the
     * header exists, so it is non-null whenever it is used there.
     */
    private ProfoliosPagerAdapter mPagerAdapter;
    private CloudalbumListPresenterImpl mCloudalbumListPresenter;
    private AlbumDisplayAdapter mAlbumDisplayAdapter;
    /**
     * The same instance is passed to AlbumDisplayAdapter, and this fragment only mutates it in
     * place (clear, addAll, add, set, remove), so notifying the adapter after each change is
     * enough to redraw the grid.
     */
    private List<Album> mAlbumList = new ArrayList<>();
    /**
     * Template albums for the header pager; cleared and refilled in place by setAlbumListTemplate,
     * and shared with every CloudalbumProfoliosFragment page.
     */
    private List<Album> mPortfoliosList;
    private MaterialDialog mDialogAddAlbum, mDialogEditAlbum;
    /**
     * Replaced by setPilotAlbumExtList only when a non-empty list arrives, and searched by pilot
     * album id when a category 4 album is tapped.
     */
    private List<PilotAlbumExt> mPilotAlbumExts = new ArrayList<>(); // 先导相册信息

    /**
     * Assigned each time the add dialog is built; setAddAlbumErrTip null-checks it because the
     * presenter may report an error before any dialog was opened.
     */
    private TextView tvAddDialogErrorTips;      //  添加相册对话框错误提示
    private TextView tvEditDialogErrorTips;      //  编辑相册对话框错误提示
    private TextView tvTitleDialog;
    private GridSpacingItemDecoration mGridSpacingItemCollection;

    /**
     * Drives the page count in setupRecyclerViewHeader: 17 templates give 17 / 8 = 2 full pages
     * plus one for the remainder of 1, so 3 pages.
     */
    private final int PER_PAGE_COUNT = 8; // 每页显示的个数

    /**
     * Index into mAlbumList of the album picked for deletion; set by the delete listener and
     * consumed, then reset to -1, by setDeleteAlbum once the presenter confirms.
     */
    private int tempLongClickPosition = -1;
    /**
     * Adapter position, not list index: set to 1 in showNormalAlbumGuide and to 2 when a header
     * occupies position 0.
     */
    private int tempNormalAlbumListFirstPosition = -1; // 第一个普通相册下标

    /**
     * Makes the header-aware item decoration replace the initial one only on the first non-empty
     * template load, so repeated refreshes do not stack decorations.
     */
    private boolean isFistGetData = true; // 是否第一次加载相册专
    private final int DEFAULT_ALBUM_COUNT = 1; // 默认的相册数量

    // Required empty public constructor
    public CloudalbumMainFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.cloudalbum_fragment_main, container, false);
        // initView must run first, because initData uses mRecyclerView and mSwipeLayout, which
        // initView looks up.
        initView(rootView);
        initData();
        return rootView;
    }

    private void initData() {
        // Two columns; setupRecyclerViewHeader later adds a span lookup so the header row spans
        // both columns.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Decoration built with false for a grid without a header; setAlbumListTemplate swaps it
        // for a true variant when templates first arrive.
        mGridSpacingItemCollection = new GridSpacingItemDecoration(getActivity(), false);
        mRecyclerView.addItemDecoration(mGridSpacingItemCollection);

        mPortfoliosList = new ArrayList<>();

        // The adapter receives mAlbumList itself, which is why later code edits that list and then
        // calls notify instead of passing new data.
        mAlbumDisplayAdapter = new AlbumDisplayAdapter(getActivity(), mAlbumList, getAlbumOwner());
        mRecyclerView.setAdapter(mAlbumDisplayAdapter);

        // Must be created before refreshData, which silently does nothing while the presenter is
        // null.
        mCloudalbumListPresenter = new CloudalbumListPresenterImpl(this);
        // The spinner stays on until the presenter calls cleanPending, or until
        // showNormalAlbumGuide stops it to show its overlay.
        mSwipeLayout.setRefreshing(true);
        refreshData();

        // Long-press actions (rename, delete) are enabled only when the shown albums belong to the
        // current user.
        if (CloudalbumGlobalParam.isCurrentUser(mOwnerUri)) {
            mAlbumDisplayAdapter.setLongClickable(true);
        }else {
            mAlbumDisplayAdapter.setLongClickable(false);
        }

        mAlbumDisplayAdapter.setOnItemClickLitener(new AlbumDisplayAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Read before notifyLongClickItem resets it to -1, so a tap on the item currently
                // in long-click state only clears that state, while a tap elsewhere clears it and
                // opens the album.
                int longClickPosition = mAlbumDisplayAdapter.getLongClickPosition();
                notifyLongClickItem();
                if (longClickPosition != position && position >= 0 && position < mAlbumList.size()) { // 点击item需要是长按之外的位置
                    // For category 3 albums, the current user gets CloudalbumPortraitActivity with
                    // request code 16385; anyone else gets the photo list with 257, and
                    // onActivityResult handles the two codes differently.
                    if (mAlbumList.get(position).getCategory() == 3) {
                        if (CloudalbumGlobalParam.isCurrentUser(mOwnerUri)) {
                            Intent intent = new Intent(getActivity(), CloudalbumPortraitActivity.class);
                            intent.putExtra("cloudalbum_key_owner_uri", mOwnerUri);
                            intent.putExtra("cloudalbum_key_owner_type", mOwnerType);
                            intent.putExtra("album", (Parcelable) mAlbumList.get(position));
                            intent.putExtra("album_position", position);
                            // The album_position extra returns in the result so onActivityResult
                            // can find the entry to update without searching.
                            startActivityForResult(intent, 16385);
                        }else {
                            Intent intent = new Intent(getActivity(), CloudalbumlPhotoListActivity.class);
                            intent.putExtra("cloudalbum_key_owner_uri", mOwnerUri);
                            intent.putExtra("cloudalbum_key_owner_type", mOwnerType);
                            intent.putExtra("album", (Parcelable) mAlbumList.get(position));
                            intent.putExtra("album_position", position);
                            startActivityForResult(intent, 257);
                        }
                    }else if (mAlbumList.get(position).getCategory() == 4) {
                        Intent intent = new Intent(getActivity(), CloudalbumlPhotoListActivity.class);
                        intent.putExtra("cloudalbum_key_owner_uri", mOwnerUri);
                        intent.putExtra("cloudalbum_key_owner_type", mOwnerType);
                        intent.putExtra("album", (Parcelable) mAlbumList.get(position));
                        for (int i = 0; i < mPilotAlbumExts.size(); i++) {
                            if (mPilotAlbumExts.get(i).getPilotAlbum().getPilotAlbumId().equals(mAlbumList.get(position).getPilotAlbumId())) {
                                intent.putExtra("pilot_album_info", (Parcelable) mPilotAlbumExts.get(i));
                            }
                        }

                        intent.putExtra("album_position", position);
                        startActivityForResult(intent, 257);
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

            @Override
            public void onItemLongClick(View view, int position) {
                // 只有类别为 0 的相册支持长按操作
                if (mAlbumList != null && mAlbumList.get(position).getCategory() == 0) {
                    mAlbumDisplayAdapter.setLongClickPosition(position);
                    mAlbumDisplayAdapter.notifyDataSetChanged();
                }
            }
        });
        mAlbumDisplayAdapter.setOnItemDeleteLitener(new AlbumDisplayAdapter.onItemDeleteAlbumLintener() {
            @Override
            public void onItemDeleteAlbum(View view, int postion) {
                if(mAlbumList != null) {
                    // Remembered so setDeleteAlbum, called asynchronously by the presenter,
                    // removes the same entry the user chose.
                    tempLongClickPosition = postion;
                    showDeleteAbumDialog(mAlbumList.get(postion)); // 显示删除相册对话框
                }
            }
        });

        mAlbumDisplayAdapter.setmOnItemRenameLitener(new AlbumDisplayAdapter.onItemRenameAlbumLintener() {
            @Override
            public void onItemRename(View view, int position) {
                if(mAlbumList != null) {
                    // The edit dialog gets the Album object itself; the presenter's later
                    // updateAlbum callback locates it again by album id.
                    showEditAlbumDialog(mAlbumList.get(position)); // 显示重命名相册对话框
                }
            }
        });

        mAlbumDisplayAdapter.setOnFooterViewClickInterface(new AlbumDisplayAdapter.onFooterViewClickInterface() {
            @Override
            public void onFootViewClickLintener() {
                // Any open long-click state is cleared before the create dialog appears; that
                // dialog attaches no dismiss listener of its own.
                notifyLongClickItem();
                showAddAlbumDialog(); // 显示新建相册对话框
            }
        });
    }

    private void setupRecyclerViewHeader () {
        // From here on, adapter positions are one more than list indexes, which updateAlbum and
        // onActivityResult compensate for by adding 1 when a header exists.
        mAlbumDisplayAdapter.addHeaderView(headerView);

        mViewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
        CircleIndicator mCircleIndicator = (CircleIndicator) headerView.findViewById(R.id.indicator);
        mVolumeProgress = (VolumeProgressBar) headerView.findViewById(R.id.volumeProgress);

        ArrayList<Fragment> fragmentList = new ArrayList<>();

        // With no templates, no header is added and no span lookup is installed, so the grid stays
        // a plain two-column list.
        if (mPortfoliosList != null && mPortfoliosList.size() != 0) {
            int dataSize = mPortfoliosList.size();
            // Ceiling division: 8 templates give 1 page, 9 give 2.
            int pageCount = dataSize % PER_PAGE_COUNT==0 ? dataSize / PER_PAGE_COUNT : dataSize / PER_PAGE_COUNT + 1;
            for(int i = 0;i < pageCount;i++) {
                // Each page receives the whole template list plus its page index, leaving the page
                // to pick its own slice.
                CloudalbumProfoliosFragment profoliosFragment = new CloudalbumProfoliosFragment(mPortfoliosList, i);
                profoliosFragment.setOwnerUri(mOwnerUri);
                profoliosFragment.setOwnerType(mOwnerType);
                fragmentList.add(profoliosFragment);
            }
            // Pages are nested inside this fragment, so they are managed by the child fragment
            // manager.
            mPagerAdapter = new ProfoliosPagerAdapter(getChildFragmentManager(), fragmentList);

            // The height is set before the adapter is attached, so the pager is laid out at its
            // final size.
            setViewPagerHeight(mCircleIndicator);
            mViewPager.setAdapter(mPagerAdapter);
            mCircleIndicator.setViewPager(mViewPager);

            GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Position 0 is the header, which spans both columns; every album cell takes
                    // one column.
                    return position == 0 ? 2 : 1;//第一个Item占据两个单元格  其它都是1个单元格
                }
            });
            mRecyclerView.setLayoutManager(layoutManager);
        }
    }

    private void setViewPagerHeight (CircleIndicator mCircleIndicator) {
        // 设置布局参数
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
        // Without an attached activity the screen width cannot be read, and the pager keeps its
        // layout height.
        if (getActivity() != null) {
            int widthScreen = DimenUtils.getWindowWidth(getActivity());
            // Each row of cells is a quarter of the screen width high; on a 1080 px screen that
            // gives 270 px plus 21 dp for the gap.
            int heightViewPage = widthScreen / 4; // ViewPage每页显示的高度(Item之间的有间隙)

            // A page holds 4 × 2 templates, so 4 or fewer need one row and more need two; 5
            // templates on a 1080 px screen give (270 + 21 dp) × 2.
            if (mPortfoliosList.size() <= 4) { // 每页个数 4*2 = 8
                layoutParams.height = heightViewPage + DimenUtils.dip2px(getActivity(), 21);
            }else {
                layoutParams.height = (heightViewPage + DimenUtils.dip2px(getActivity(), 21)) * 2;
            }

            if (mPortfoliosList.size() <= 8) {
                // With 8 or fewer templates everything fits on one page, so the page indicator is
                // hidden.
                mCircleIndicator.setVisibility(View.GONE);
            }

            mViewPager.setLayoutParams(layoutParams);
        }
    }

    private void initView(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_albums);
        mSwipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.color14));
        mSwipeLayout.setOnRefreshListener(this);
        // This offset is zeroed while the guide overlay is built and restored afterwards in
        // showNormalAlbumGuide.
        mSwipeLayout.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));
        // The header is inflated here without being attached; it joins the adapter only when
        // setupRecyclerViewHeader runs.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.cloudalbum_activity_main_head,
                (ViewGroup) rootView.findViewById(android.R.id.content), false);

        mContainer = rootView.findViewById(R.id.id_container);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void loading(boolean bLoading) {
    }

    @Override
    public void pending() {
    }

    @Override
    public void cleanPending() {
        // Called by the presenter when a request ends, and the only callback here that stops the
        // refresh spinner.
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void toast(int resId) {
        ToastUtils.display(getActivity(), getString(resId));
    }

    @Override
    public void errorToast(String text) {
        ToastUtils.display(getActivity(), text);
        // A failed operation also clears the long-click state, so no item is left showing its
        // rename or delete actions.
        notifyLongClickItem();
    }

    @Override
    public void setAlbumList(ArrayList<Album> albums) {
        // The footer, whose click opens the create dialog, is shown even when the result is empty.
        mAlbumDisplayAdapter.setIsShowFooterView(true);
        mAlbumList.clear();
        // The list is cleared and the grid redrawn before the new data is added, so a null or
        // empty result leaves only the footer.
        mAlbumDisplayAdapter.notifyDataSetChanged();
        if (albums != null && albums.size() > 0) {
            mAlbumList.addAll(albums);
            mAlbumDisplayAdapter.notifyDataSetChanged();

            // 这里默认相册可能为0
            if (isShowDefaultAlbumGuide() && CloudalbumGlobalParam.isCurrentUser(mOwnerUri)) {
                showDefaultAlbumGuide();
            }

            for (Album album : mAlbumList) {
                // Every category 3 album of the current user has its id saved, so with several of
                // them the last one's id is the one kept.
                if (album.getCategory() == 3 && CloudalbumGlobalParam.isCurrentUser(mOwnerUri)) {
                    savePortraitAlbumId(album.getAlbumId());
                }
            }
        }
    }

    /**
     * 显示默认相册和普通相册的引导
     */
    private void showDefaultAlbumGuide() {
        // The normal-album guide needs at least one category 0 album, a flag that has not been
        // cleared, and the current user.
        if (hasNormalAlbum() && isShowNormalAlbumGuide() && CloudalbumGlobalParam.isCurrentUser(mOwnerUri)) {
            showNormalAlbumGuide();
        }
    }

    /**
     * 引导普通相册
     */
    private void showNormalAlbumGuide() {
        // The spinner is stopped so it does not sit over the guide overlay.
        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }

        // At least two albums must be in the adapter data, because the guide anchors to the item
        // after the first.
        if (mAlbumDisplayAdapter != null && mAlbumDisplayAdapter.getData() != null && mAlbumDisplayAdapter.getData().size() > 1) { // 判断相册Item要大于1个
            // The refresh indicator offset is zeroed while the overlay is prepared; the delayed
            // task restores it.
            mSwipeLayout.setProgressViewOffset(true, 0, 0);
            // Example: with a header, the first normal album is at adapter position 1 + 1 = 2.
            tempNormalAlbumListFirstPosition = 1; // 普通相册的第一个item
            if (mAlbumDisplayAdapter.getHeaderView() != null) {
                tempNormalAlbumListFirstPosition += 1;
            }

            // Putting that album into long-click state makes its action buttons visible underneath
            // the guide.
            mAlbumDisplayAdapter.setLongClickPosition(1);
            mAlbumDisplayAdapter.notifyItemChanged(tempNormalAlbumListFirstPosition); // 长按第一个普通相册的item

            // The 200 ms delay gives the RecyclerView time to rebind the changed item before its
            // child view is looked up and measured for the overlay.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View firstView = null;
                    int position = 1;
                    if (mAlbumDisplayAdapter.getHeaderView() != null) position += 1;

                    // If fewer children are laid out than the position needs, no overlay is built;
                    // the indicator offset is still restored below.
                    if (position < mRecyclerView.getChildCount()) {
                        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                         firstView = layoutManager.getChildAt(position);
                    }

                    if (firstView != null) {
                        // The fragment may have been detached during the delay, and HighLight
                        // needs an activity.
                        if (getActivity() == null) return;

                        mHighLightNormalAlbum = new HighLight(getActivity());
                        mHighLightNormalAlbum.addHighLight(firstView, R.layout.cloudalbum_layout_guide_normal_album,
                                new HighLight.OnPosCallback() {
                                    @Override
                                    public void getPos(float rightMargin, float bottomMargin, RectF rectParent, HighLight.MarginInfo marginInfo) {
                                        int tipsView = 90;
                                        // Moves the guide layout up by 90 dp from the bottom
                                        // margin supplied by HighLight, so it sits above the
                                        // highlighted album.
                                        int heightTipViewPadding = DimenUtils.dip2px(getActivity(), tipsView);
                                        marginInfo.rightMargin = 0f;
                                        marginInfo.bottomMargin = bottomMargin - heightTipViewPadding;
                                    }
                                },
                                null);

                        mHighLightNormalAlbum.addHighLight(firstView, R.layout.cloudalbum_layout_guide_tips,
                                new HighLight.OnPosCallback() {
                                    @Override
                                    public void getPos(float rightMargin, float bottomMargin, RectF rectParent, HighLight.MarginInfo marginInfo) {
                                        marginInfo.rightMargin = 0f;
                                        marginInfo.bottomMargin = 2f;
                                        marginInfo.leftMargin = 0f;
                                    }
                                },
                                new HighLight.OnViewClickLintener() {
                                    @Override
                                    public void click() {
                                        // Tapping the tip stores the flag as false so the guide
                                        // never shows again, removes the overlay and takes the
                                        // album out of long-click state.
                                        saveNormalAlbumGuideInfo(false);
                                        mHighLightNormalAlbum.remove();
                                        mAlbumDisplayAdapter.setLongClickPosition(-1);
                                        mAlbumDisplayAdapter.notifyDataSetChanged();
                                    }
                                });

                        // The overlay is shown only while the fragment is still added to its
                        // activity.
                        if (isAdded()) {
                            mHighLightNormalAlbum.show();
                        }
                    }

                    if (isAdded()) {
                        // getResources needs the fragment attached, so when it is not, a fixed 60
                        // px offset is used instead.
                        mSwipeLayout.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));
                    }else {
                        mSwipeLayout.setProgressViewOffset(true, 0, 60);
                    }
                }
            }, 200);
        }
    }

    @Override
    public void setAlbumListTemplate(ArrayList<Album> albumTemplates) {
        // Cleared in place, because the list is shared with the pager pages; a null or empty
        // result stops after this clear and leaves the header as it was.
        mPortfoliosList.clear();
        if (albumTemplates != null && albumTemplates.size() > 0) {
            if (isFistGetData) {
                isFistGetData = false;
                // The decoration is swapped only on this first load, so the grid spacing accounts
                // for the header row.
                if (mGridSpacingItemCollection != null) mRecyclerView.removeItemDecoration(mGridSpacingItemCollection);
                mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(getActivity(), true));
            }

            mPortfoliosList.addAll(albumTemplates);

            if (mAlbumDisplayAdapter.getHeaderView() == null) {
                // The first non-empty load builds the header and pager; later loads only notify
                // the existing pager adapter.
                setupRecyclerViewHeader();
            }else {
                mPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setPilotAlbumExtList(ArrayList<PilotAlbumExt> pilotAlbumExts) {
        if (pilotAlbumExts != null && pilotAlbumExts.size() > 0) {
            // A null or empty result is ignored, keeping the pilot info already held.
            mPilotAlbumExts = pilotAlbumExts;
        }
    }

    @Override
    public void setDeleteAlbum() {
        // The bounds check guards against an index left at -1 or a list that shrank after a
        // refresh.
        if (tempLongClickPosition >= 0 && tempLongClickPosition < mAlbumList.size()) {
            mAlbumList.remove(tempLongClickPosition);
        }
        // Reset on every call, so a later delete confirmation cannot reuse a stale index.
        tempLongClickPosition = -1;
        if (mAlbumDisplayAdapter != null) {
            mAlbumDisplayAdapter.notifyDataSetChanged();
        }
        // The hosting activity is cast to CloudalbumMainActivity so its timeline can be refreshed
        // after a delete.
        CloudalbumMainActivity activity = (CloudalbumMainActivity) getActivity();
        activity.refreshTimeLineFragment();
    }


    @Override
    public void updateAlbum(Album album) {
        // Falls back to the long-click position when no entry has the returned album's id.
        int position = mAlbumDisplayAdapter.getLongClickPosition();
        if (album != null && mAlbumList.size() > 0) {
            int size = mAlbumList.size();
            for (int i = 0; i < size; i++) {
                // The entry is matched by album id and replaced with the server's copy; the loop
                // stops at the first match.
                if (album.getAlbumId().equals(mAlbumList.get(i).getAlbumId())) {
                    position = i;
                    mAlbumList.set(i, album);
                    break;
                }
            }
            mAlbumDisplayAdapter.setLongClickPosition(-1);
            if (mAlbumDisplayAdapter != null && mAlbumDisplayAdapter.getHeaderView() != null) {
                // Adds 1 when a header occupies adapter position 0; for example, list index 3
                // becomes adapter position 4.
                mAlbumDisplayAdapter.notifyItemChanged(position + 1);
            }else {
                mAlbumDisplayAdapter.notifyItemChanged(position);
            }
        }

        if (mDialogEditAlbum != null && mDialogEditAlbum.isShowing()) {
            // The edit dialog is closed only here, on success, because it was built with
            // autoDismiss(false); its dismiss listener then clears long-click state.
            mDialogEditAlbum.dismiss();
        }
    }

    @Override
    public void addAlbum(Album album) {
        // Likewise, the create dialog closes only on success.
        if (mDialogAddAlbum != null && mDialogAddAlbum.isShowing()) {
            mDialogAddAlbum.dismiss();
        }
        // The new album is inserted at the index equal to the number of category 1, 3 and 4
        // albums; for a list [cat 1, cat 3, cat 0] that count is 2, so it lands before the
        // existing category 0 album.
        mAlbumList.add(getNormalAlbumListFirstPosition(), album);
        if (isShowNormalAlbumGuide() && CloudalbumGlobalParam.isCurrentUser(mOwnerUri)) {
            // The adapter is set again and fully redrawn before the guide, so the new album's view
            // exists when the guide's delayed task looks it up.
            mRecyclerView.setAdapter(mAlbumDisplayAdapter);
            mAlbumDisplayAdapter.notifyDataSetChanged();
            showNormalAlbumGuide();
        }else {
            mAlbumDisplayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAddAlbumErrTip(String errTip) {
        if (tvAddDialogErrorTips != null) {
            tvAddDialogErrorTips.setVisibility(View.VISIBLE);
            tvAddDialogErrorTips.setText(errTip);
        }
    }

    @Override
    public void setEditAlbumErrTip(String errTip) {
        if (tvEditDialogErrorTips != null) {
            tvEditDialogErrorTips.setVisibility(View.VISIBLE);
            tvEditDialogErrorTips.setText(errTip);
        }
    }

    private void notifyLongClickItem() {
        int position = mAlbumDisplayAdapter.getLongClickPosition();
        // Only a position valid for the current list triggers a reset and a full redraw; otherwise
        // nothing changes.
        if (position >= 0 && position < mAlbumList.size()) {
            mAlbumDisplayAdapter.setLongClickPosition(-1); // 点击之后去掉长按的状态
            mAlbumDisplayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Also the swipe-to-refresh callback: it reloads through the presenter and drops any
        // long-click state at once.
        refreshData();
        if (mAlbumDisplayAdapter != null) {
            mAlbumDisplayAdapter.setLongClickPosition(-1);
            mAlbumDisplayAdapter.notifyDataSetChanged();
        }
    }

    public ArrayList<Album> getAlbumList() {
        // The cast holds because mAlbumList is created as an ArrayList and never reassigned; the
        // live list is returned, not a copy.
        return (ArrayList<Album>)mAlbumList;
    }

    public ArrayList<PilotAlbumExt> getPilotAlbumExts() {
        // Holds either the initial ArrayList or the ArrayList passed to setPilotAlbumExtList, so
        // the cast holds.
        return (ArrayList<PilotAlbumExt>) mPilotAlbumExts;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (Activity.RESULT_OK == resultCode) {
            // For request 257: a refreshAlbumList flag reloads everything; otherwise a returned
            // album patches the entry at album_position, and a missing album removes that entry.
            if (requestCode == 257) { // 首页相册详情回调  （带参数回调）
                if (data != null) {
                    Album album = data.getParcelableExtra("album");
                    int position = data.getIntExtra("album_position", -1);
                    boolean isRefreshAlbum = data.getBooleanExtra("refreshAlbumList", false);
                    if (isRefreshAlbum) {
                        onRefresh();
                    }else {
                        if (album != null) {
                            if (position >= 0 && mAlbumList != null && position < mAlbumList.size()) { // 更新相册信息
                                // The title is always copied, but the cover image only when the
                                // returned one has a non-empty src, so a missing cover does not
                                // blank the cell.
                                mAlbumList.get(position).setTitle(CommonUtils.valueOf(album.getTitle()));
                                if (album.getImage() != null && !TextUtils.isEmpty(album.getImage().getSrc())) {
                                    mAlbumList.get(position).setImage(album.getImage());
                                }
                                // Header-aware position again: with a header, list index 0 redraws
                                // adapter item 1.
                                if (mAlbumDisplayAdapter.hasHeadView()) {
                                    mAlbumDisplayAdapter.notifyItemChanged(position + 1);
                                }else {
                                    mAlbumDisplayAdapter.notifyItemChanged(position);
                                }
                            }
                        }else {
                            if (position >= 0 && mAlbumList != null && position < mAlbumList.size()) { // 删除相册
                                mAlbumList.remove(position);
                                mAlbumDisplayAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }else if (requestCode == 16385) {
                if (data != null) {
                    boolean isRefresh = data.getBooleanExtra("refreshAlbumList", false);
                    if (isRefresh) {
                        onRefresh();
                    }
                }
            }
        }
    }

    /**
     * 显示重命名相册对话框
     * @param album
     */
    private void showEditAlbumDialog(final Album album) {
        // Uses the same layout as the create dialog, but stores its error label in a separate
        // field so setEditAlbumErrTip targets the right dialog.
        View customView = getActivity().getLayoutInflater().inflate( R.layout.cloudalbum_add_album, null );
        tvEditDialogErrorTips = (TextView) customView.findViewById(R.id.tv_error_tips);
        tvTitleDialog = (TextView) customView.findViewById(R.id.tv_title);
        tvTitleDialog.setVisibility(View.VISIBLE);
        final EmotionAppcompatEditText albumTitle = (EmotionAppcompatEditText) customView.findViewById(R.id.edt_titile);
        // The cursor is set for the still-empty field, then moved again after the title is filled
        // in.
        albumTitle.setSelection(albumTitle.getText().length());
        albumTitle.addTextChangedListener(new IDialogTextWatch(tvEditDialogErrorTips));

        if (!TextUtils.isEmpty(album.getTitle())) {
            CommonUtils.setTextWithEmotion(albumTitle, album.getTitle());
            // 重新设置 光标
            albumTitle.setSelection(album.getTitle().length());
        }

        tvTitleDialog.setText(R.string.cloudalubm_rename);

        // autoDismiss(false) keeps the dialog open after OK so validation and presenter errors can
        // be shown in it; updateAlbum dismisses it on success.
        mDialogEditAlbum = new MaterialDialog.Builder(getActivity())
                .customView(customView, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // 重命名相册
                        tvEditDialogErrorTips.setVisibility(View.GONE);
                        tvEditDialogErrorTips.setText("");
                        // A title that is blank after trimming is rejected with a tip, and the
                        // presenter is not called.
                        if (TextUtils.isEmpty(albumTitle.getText().toString().trim())) {
                            tvEditDialogErrorTips.setVisibility(View.VISIBLE);
                            tvEditDialogErrorTips.setText(R.string.cloudalbum_add_album_tips);
                            return;
                        }

                        if (album != null) {
                            // Sends the trimmed title; the result comes back through updateAlbum
                            // or setEditAlbumErrTip.
                            mCloudalbumListPresenter.editAlbum(album, albumTitle.getText().toString().trim(),
                                    null);
                        } else {
                            ToastUtils.display(getActivity(), R.string.cloudalbum_rename_album_failure);
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                })
                .positiveColorRes(R.color.color3)
                .negativeColorRes(R.color.color3)
                .autoDismiss(false)
                .show();

        if (mDialogEditAlbum != null) {
            // Any dismissal, by button or otherwise, clears the long-click state through
            // DismissListener.
            mDialogEditAlbum.setOnDismissListener(new DismissListener());
        }
    }

    private void showDeleteAbumDialog(final Album album) {
        // Built with empty content, which is filled after show so the album title can be rendered
        // with emotion support.
        MaterialDialog mDialogDeleteAlbum = new MaterialDialog.Builder(getActivity())
                .content("")
                .contentColorRes(R.color.color1)
                .positiveText(R.string.imcommon_confirm)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // 点击确定，删除相册
                        mCloudalbumListPresenter.deleteAlbum(album.getAlbumId());
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                })
                .positiveColorRes(R.color.color3)
                .negativeColorRes(R.color.color3)
                .show();

        TextView contentView = mDialogDeleteAlbum.getContentView();
        // The title, or CommonUtils.valueOf's value for it, is formatted into the localized
        // confirmation text.
        CommonUtils.setTextWithEmotion(contentView, String.format(getString(R.string.cloudalbum_sure_to_delete_album), CommonUtils.valueOf(album.getTitle())));

        mDialogDeleteAlbum.setOnDismissListener(new DismissListener());
    }

    /**
     * Shared by the edit and delete dialogs, so closing either one clears any item left in
     * long-click state.
     */
    class DismissListener implements DialogInterface.OnDismissListener
    {
        @Override
        public void onDismiss(DialogInterface dialog) {
            notifyLongClickItem();
        }
    }

    /**
     * 显示新建相册对话框
     */
    public void showAddAlbumDialog() {
        // 点击新建相册
        View customView = LayoutInflater.from(getActivity()).inflate( R.layout.cloudalbum_add_album, null );
        // Kept in a field so setAddAlbumErrTip can show presenter errors inside this dialog.
        tvAddDialogErrorTips = (TextView) customView.findViewById(R.id.tv_error_tips);
        tvTitleDialog = (TextView) customView.findViewById(R.id.tv_title);
        tvTitleDialog.setVisibility(View.VISIBLE);
        final EmotionAppcompatEditText albumTitle = (EmotionAppcompatEditText) customView.findViewById(R.id.edt_titile);
        albumTitle.setSelection(albumTitle.getText().length());
        albumTitle.addTextChangedListener(new IDialogTextWatch(tvAddDialogErrorTips));
        tvTitleDialog.setText(R.string.cloudalbum_create_album);

        mDialogAddAlbum = new MaterialDialog.Builder(getActivity())
                .customView(customView, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // The tip is cleared first, so an earlier error does not stay visible
                        // after a valid retry.
                        tvAddDialogErrorTips.setVisibility(View.GONE);
                        tvAddDialogErrorTips.setText("");
                        if (TextUtils.isEmpty(albumTitle.getText().toString().trim())) {
                            tvAddDialogErrorTips.setVisibility(View.VISIBLE);
                            tvAddDialogErrorTips.setText(R.string.cloudalbum_add_album_tips);
                            return;
                        }
                        // The text is sent as typed; trim is used only for the emptiness check.
                        // Success arrives through addAlbum, failure through setAddAlbumErrTip.
                        mCloudalbumListPresenter.addAlbum(albumTitle.getText().toString());
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                })
                .autoDismiss(false)
                .positiveColorRes(R.color.color3)
                .negativeColorRes(R.color.color3)
                .show();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAlbumDisplayAdapter != null) {
            // Leaving the screen drops any long-click state, so it is not still showing on return.
            notifyLongClickItem();
        }
    }

    @Override
    public AlbumOwner getAlbumOwner() {
        // Built from the owner fields; passed to the adapter when initData creates it.
        return AlbumOwner.build(this.mOwnerUri, this.mOwnerType);
    }

    public int getNormalAlbumListFirstPosition () {
        // Counts non-null albums of categories 1, 3 and 4 wherever they sit in the list; addAlbum
        // uses the count as its insertion index.
        int position = 0;
        if (mAlbumList != null && !mAlbumList.isEmpty()) {
            for (Album album : mAlbumList) {
                if (album != null) {
                    if (album.getCategory() == 1 || album.getCategory() == 3 || album.getCategory() == 4) {
                        position++;
                    }
                }
            }
        }
        return position;
    }

    public boolean hasNormalAlbum () {
        if (mAlbumList != null && !mAlbumList.isEmpty()) {
            for (Album album : mAlbumList) {
                if (album != null) {
                    // Returns at the first category 0 album; an empty or null list gives false.
                    if (album.getCategory() == 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void refreshData() {
        // Does nothing before initData has created the presenter.
        if (mCloudalbumListPresenter != null) {
            mCloudalbumListPresenter.getCloudalbumList();
        }
    }

    public boolean isShowDefaultAlbumGuide() {
        // Defaults to true, so the guide is offered until a false value has been saved.
        return SharedPreferenceUtil.getBooleanPreference(getActivity(), SharedPreferenceUtil.GUIDE_INFO, SharedPreferenceUtil.IS_SHOW_DEFALT_ALBUM_GUDIE, true);
    }

    public boolean isShowNormalAlbumGuide() {
        return SharedPreferenceUtil.getBooleanPreference(getActivity(), SharedPreferenceUtil.GUIDE_INFO, SharedPreferenceUtil.IS_SHOW_NORAL_ALBUM_GUIDE, true);
    }

    public void saveDefaultAlbumGuideInfo(boolean isShow) {
        SharedPreferenceUtil.saveBooleanPreference(getActivity(), SharedPreferenceUtil.GUIDE_INFO, SharedPreferenceUtil.IS_SHOW_DEFALT_ALBUM_GUDIE, isShow);
    }

    public void saveNormalAlbumGuideInfo (boolean isShow) {
        SharedPreferenceUtil.saveBooleanPreference(getActivity(), SharedPreferenceUtil.GUIDE_INFO, SharedPreferenceUtil.IS_SHOW_NORAL_ALBUM_GUIDE, isShow);
    }

    public void savePortraitAlbumId(String albumId) {
        // Stores the portrait album id under the same GUIDE_INFO preference file used for the
        // guide flags.
        SharedPreferenceUtil.saveStringPreference(getActivity(), SharedPreferenceUtil.GUIDE_INFO, SharedPreferenceUtil.GET_PORTRAIT_ALBUM_ID_GUIDE, albumId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An overlay that was created counts as seen, even if it was never tapped away.
        if (mHighLightDefaultAlbum != null) {
            saveDefaultAlbumGuideInfo(false);
        }
        if (mHighLightNormalAlbum != null) {
            saveNormalAlbumGuideInfo(false);
        }

        // The presenter is told the view is going away.
        if (mCloudalbumListPresenter != null) mCloudalbumListPresenter.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void swipeLayoutStopRefresh() {
        // Stops the spinner only when it is running.
        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
    }
}
