/*
 * Shows one cloud album's photos in a two-column staggered grid and lets the user download (sync)
 * the whole album, follow its progress, cancel it, share the album or delete the downloaded copy.
 * onCreate reads the owner and album from the intent, either taking a parcelled album or loading
 * the locally synced one through Rx, and loadAlbum then builds the toolbar, views and a
 * PhotoListPresenterImpl that reports back through the PhotoListView callbacks such as showPhotos,
 * showError, setCapacity and refreshAlbum. Download taps pass through startDownload, which may
 * first show the album size and a mobile-data prompt, before syncAlbum asks AlbumSyncManager to
 * start. Progress and completion arrive as broadcasts handled by MyBroadcastReceiver. The fields
 * album, albumId, catalogId, downloading and downloadMenuItem are shared by all of these paths,
 * and the toolbar menu has to exist before the download icon and the pending sync state can be
 * applied.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jakewharton.rxbinding.view.RxView;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Capacity;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.share.PhotoShareHelper;
import com.nd.module_cloudalbum.sdk.sync.AlbumSyncManager;
import com.nd.module_cloudalbum.sdk.sync.config.SyncManager;
import com.nd.module_cloudalbum.sdk.sync.db.dao.SyncAlbumLoader;
import com.nd.module_cloudalbum.sdk.sync.db.dao.SyncDownloadChecker;
import com.nd.module_cloudalbum.sdk.sync.util.FileUtils;
import com.nd.module_cloudalbum.sdk.util.AlbumOwnerUtils;
import com.nd.module_cloudalbum.ui.adapter.BusinessWorksAdapter_waterfall;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.constants.SortType;
import com.nd.module_cloudalbum.ui.presenter.PhotoListPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.PhotoListPresenterImpl;
import com.nd.module_cloudalbum.ui.util.DensityUtil;
import com.nd.module_cloudalbum.ui.util.MenuIconUtil;
import com.nd.module_cloudalbum.ui.util.NetworkChecker;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.module_cloudalbum.ui.util.SessionManager;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.module_cloudalbum.ui.util.UserIdProvider;
import com.nd.module_cloudalbum.ui.widget.CustomCircleProgress;
import com.nd.module_cloudalbum.ui.widget.GridStaggeredSpacingItemDecoration;
import com.nd.module_cloudalbum.ui.widget.ImageCrop.UCropIntent;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The same instance is registered as the refresh, click and radio-group listener for its own views
 * and is handed to the presenter as its view, so each callback has to find its context from the
 * view id or from the activity's fields.
 */
public class CloudalbumBusinessPhotoListActivity extends CloudalbumAnalyzeActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener
        , PhotoListPresenter.PhotoListView {

    Toolbar toolbar;
    /**
     * Progress ring that replaces the download menu item while a sync runs; tapping it cancels the
     * sync, as wired up in bindViews.
     */
    CustomCircleProgress downloadProgress;

    private View moreDeleteLayout;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout deleteButton, downloadButton;
    private TextView deleteTextView, downloadTextView;
    private SwipeRefreshLayout emptyRefreshLayout;
    private LinearLayout emptyView;
    private TextView addPhotoButton;
    /**
     * loadingDialog is built once and reused by showLoading, while pendingDialog holds whichever
     * confirmation, album size or delete, was shown last.
     */
    private MaterialDialog useDataDialog, pendingDialog, loadingDialog;
    private View moreMenuView;
    private Dialog moreDialog;
    private GridStaggeredSpacingItemDecoration spacingDecoration;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Stays null until the toolbar menu has been inflated, so every method that touches it checks
     * for null or looks it up again from toolbar.getMenu().
     */
    MenuItem downloadMenuItem;
    private BusinessWorksAdapter_waterfall adapter;
    /**
     * Backing list handed to the adapter by reference; showPhotos clears and refills this same
     * instance, so it must never be replaced with a new list.
     */
    private ArrayList<PhotoExt> photos = new ArrayList<>();
    private ImageButton navButton;
    private TextView titleView;
    private View toolbarDivider;
    private Capacity capacity;
    /**
     * Set when a sync is seen as running or finished. refreshDownloadUi hides the ring and shows
     * the menu item only while this is true, and resetDownloadState clears it first so that swap
     * is skipped.
     */
    boolean downloading;
    private CompositeSubscription subscriptions;
    /**
     * syncState holds the AlbumSyncManager status read by reloadAlbumInfo, and syncPending tells
     * onCreateOptionsMenu to apply it once the menu exists. Statuses 1, 2 and 3 are treated there
     * as a sync in progress.
     */
    private int syncState;
    private boolean syncPending;
    private MyBroadcastReceiver syncReceiver;
    /**
     * Compared with the sync.ID extra of each broadcast, and used as the album key for every
     * download and sync lookup.
     */
    String albumId;
    long albumPhotoNum;
    private PilotAlbumExt pilotAlbum;
    /**
     * Set when a child screen returns an edited album; finishWithResult uses it to decide whether
     * the album goes back to the caller.
     */
    private boolean albumChanged = false;

    /**
     * Stays -1 when no catalog id was passed. Sync calls turn it into text, so -1 is sent as "-1"
     * rather than being skipped.
     */
    long catalogId = -1;
    private boolean refreshAlbumList = false;
    /**
     * Supplies the comparator showPhotos sorts with; bindViews resets it to ByTime.
     */
    private SortType sortType = SortType.ByTime;
    Album album;
    private int albumPosition;

    AlbumInteraction interaction;

    PhotoListPresenter presenter;

    /**
     * ignoreNextRefresh swallows one refreshing=true request from the presenter on the list
     * layout. It starts true and onRefresh sets it again. pendingRefresh blocks the
     * scroll-to-bottom loader, which only acts while it is false.
     */
    private boolean ignoreNextRefresh = true;
    boolean pendingRefresh = true;

    /**
     * Boolean.FALSE unboxes to false, so the print never runs and building the activity has no
     * side effect here.
     */
    public CloudalbumBusinessPhotoListActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 显示使用流量提示框
     */
    private void showUseDataDialog(final Context context, final View view) {
        // Confirming replays onClick with the same view, so the clicked view's id decides the
        // action again; cancelling leaves everything unchanged.
        useDataDialog = new MaterialDialog.Builder(context)
                        .content(R.string.cloudalbum_business_use_data_hint)
                        .contentColorRes(R.color.color1)
                        .positiveText(R.string.cloudalbum_confirm)
                        .negativeText(android.R.string.cancel)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                CloudalbumBusinessPhotoListActivity.this.onClick(view);
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                // do nothing...
                            }
                        })
                        .positiveColorRes(R.color.color3)
                        .negativeColorRes(R.color.color3).show();
    }

    /**
     * 跳转至业务列表
     *
     * @param context 上下文
     * @param album   相册
     * @param albumPosition 相册在列表拖动位置
     */
    public static final void startWithAlbum(Context context, Album album, long catalogId, long photoSize, int albumPosition, AlbumOwner owner) {
        // Does nothing when context or owner is null. The album's photo count is overwritten with
        // photoSize before it is parcelled, so onCreate takes the parcelled-album path. SINGLE_TOP
        // reuses an instance that is already on top instead of stacking a second one.
        if (context != null && owner != null) {
            Intent intent = new Intent(context, CloudalbumBusinessPhotoListActivity.class);
            intent.putExtra("cloudalbum_key_owner_uri", owner.getUri());
            intent.putExtra("cloudalbum_key_owner_type", owner.getType());
            album.setPhotosNum(photoSize);
            intent.putExtra("album", album);
            intent.putExtra("album_catalog_id", catalogId);
            intent.putExtra("album_PHOTO_NUM", photoSize);
            intent.putExtra("album_position", albumPosition);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    private void showSyncError(Context context, String exceptionName, int totalCount, int completeCount) {
        // An album-removed error closes the screen, because the album it shows no longer exists.
        // Any other exception shows the failure text, or the cancel text for a user cancel.
        if ("sync.EXCEPTION_ALBUM_REMOVED".equals(exceptionName)) {
            ToastUtils.display(context, R.string.cloudalbum_has_been_deleted);
            finish();
        } else {
            StringBuilder builder = new StringBuilder();
            String tip = getString(R.string.cloudalbum_business_sync_failure);
            if ("sync.EXCEPTION_USER_CANCEL".equals(exceptionName)) {
                tip = getString(R.string.cloudalbum_business_sync_cancel);
            }
            builder.append(tip);
            // Counts are appended only when a total was reported. For example, totalCount 10 and
            // completeCount 7 report 10, 7 and an error count of 3. A completeCount above the
            // total is clamped by max to 0 errors.
            if (totalCount > 0 && completeCount >= 0) {
                int errorCount = Math.max(0, totalCount - completeCount);
                String detailTips = String.format(
                        getString(R.string.cloudalbum_business_sync_info),
                        String.valueOf(totalCount),
                        String.valueOf(completeCount),
                        String.valueOf(errorCount));
                builder.append("\n").append(detailTips);
            }
            ToastUtils.display(context, builder.toString());
        }
    }

    /**
     * 跳转至业务列表（仅有相册Id）
     */
    public static final void startWithAlbumId(Context context, String albumId, long catalogId, AlbumOwner owner) {
        // Passes only the id and the catalog, so onCreate takes the branch that first loads the
        // locally synced album and builds the views once it arrives.
        if (context != null && owner != null) {
            Intent intent = new Intent(context, CloudalbumBusinessPhotoListActivity.class);
            intent.putExtra("cloudalbum_key_owner_uri", owner.getUri());
            intent.putExtra("cloudalbum_key_owner_type", owner.getType());
            intent.putExtra("album_id", albumId);
            intent.putExtra("album_catalog_id", catalogId);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * 触发下载
     * @param needCheckCapacity 是否先显示相册大小
     */
    private void startDownload(boolean needCheckCapacity) {
        // Runs in three steps. With needCheckCapacity it shows the size dialog, whose Download
        // button calls back here with false. Otherwise, on a mobile network while mobile data is
        // not allowed, it asks for confirmation first. Otherwise it starts the sync right away.
        Context appContext = CloudalbumBusinessPhotoListActivity.this.getApplicationContext();
        if (needCheckCapacity) {
            // showCapacityDialog shows nothing until setCapacity has stored a value, and that
            // value is only requested in initContent while the network is available.
            showCapacityDialog();
        } else  if (!SyncManager.getInstance().isMobileDataAllowed()
                && FileUtils.isMobileNetwork(appContext)) {
            // 显示使用流量提示框
            useDataDialog = new MaterialDialog.Builder(CloudalbumBusinessPhotoListActivity.this)
                    .content(R.string.cloudalbum_business_use_data_hint)
                    .contentColorRes(R.color.color1)
                    .positiveText(R.string.cloudalbum_confirm)
                    .negativeText(android.R.string.cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            startAlbumDownload();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            // do nothing...
                        }
                    })
                    .positiveColorRes(R.color.color3)
                    .negativeColorRes(R.color.color3).show();
        } else {
            // 开始下载相册
            startAlbumDownload();
        }
    }

    /**
     * 注册同步管理器广播事件
     */
    private void registerSyncReceiver() {
        // Listens for the five sync actions that MyBroadcastReceiver maps to states. onDestroy
        // unregisters the receiver only when syncReceiver was set here.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sync.ACTION_START");
        intentFilter.addAction("sync.ACTION_SYNCING");
        intentFilter.addAction("sync.ACTION_CANCEL");
        intentFilter.addAction("sync.ACTION_PRE_COMPELETE");
        intentFilter.addAction("sync.ACTION_COMPELETED");
        syncReceiver = new MyBroadcastReceiver();
        this.registerReceiver(syncReceiver, intentFilter);
    }

    /**
     * setupToolbar has to run before the others because showEmptyState, which initContent can
     * reach, uses toolbarDivider found there. A null album closes the screen with a load-failure
     * toast instead.
     */
    final void loadAlbum() {
        if (album == null) {
            ToastUtils.display(CloudalbumBusinessPhotoListActivity.this, R.string.cloudalbum_err_load_album_failure);
            CloudalbumBusinessPhotoListActivity.this.finish();
        } else {
            setupToolbar();
            bindViews();
            initContent();
        }
    }

    private void initContent() {
        // The adapter keeps the photos list by reference together with the album, catalog, photo
        // count and owner, so later in-place changes to photos reach it through notify calls.
        adapter = new BusinessWorksAdapter_waterfall(this, photos, album, catalogId, albumPhotoNum, getAlbumOwner());
        setupRecyclerView();
        recyclerView.setAdapter(adapter);

        // The presenter reports back through this activity's PhotoListView methods. Photos are
        // loaded by time, newest first, and capacity is only requested online, so offline capacity
        // stays null.
        presenter = new PhotoListPresenterImpl(this);
        if (album.getAlbumId() != null) {
            presenter.loadPhotos(album, catalogId, album.getAlbumId(), null, OrderTypePhotos.PhotosType.time, OrderTypePhotos.OrderType.desc, false);
            if (NetworkChecker.isNetworkAvailable(this)) {
                presenter.loadCapacity(album.getAlbumId());
            }
        } else {
            // With no album id nothing can be loaded, so the screen goes straight to the default
            // empty state, as for a category 4 album launched without an id.
            showEmptyState(true, null);
        }
        // Deleting and collecting from grid items are forwarded to the presenter through
        // deletePhoto and syncPhoto.
        adapter.setOnDeleteListener(new BusinessWorksAdapter_waterfall.OnDeleteListener() {
            @Override
            public void onDelete(final PhotoExt photoExt) {
                deletePhoto(photoExt);
            }
        });
        adapter.setOnCollectListener(new BusinessWorksAdapter_waterfall.OnCollectListener() {
            @Override
            public void onCollect(PhotoExt photoExt) {
                syncPhoto(photoExt);
            }
        });

        albumChanged = false;

        // The sync status is read now, but it can only be shown once onCreateOptionsMenu has
        // created the download item.
        reloadAlbumInfo();
    }

    /**
     * 查询相册当前的同步状态
     */
    private void reloadAlbumInfo() {
        // syncPending makes onCreateOptionsMenu apply syncState exactly once. The status is keyed
        // by album id, catalog as text, owner, user and session.
        syncPending = true;
        syncState = AlbumSyncManager.getSyncStatus(albumId, "" +  catalogId, getAlbumOwner(), AlbumOwnerUtils.getCurrentUserId(), AlbumOwnerUtils.getCurrentSessionId());
    }

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setHasFixedSize(true);
        // The two-span spacing matches the two columns of the StaggeredGridLayoutManager created
        // in setupRecyclerView.
        spacingDecoration = new GridStaggeredSpacingItemDecoration(this, 2, true);
        recyclerView.addItemDecoration(spacingDecoration);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color14));
        refreshLayout.setOnRefreshListener(this);
        // Both refresh layouts use the same color and offset, so their spinners look the same
        // whichever one is showing.
        refreshLayout.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));
        refreshLayout.setRefreshing(false);

        sortType = SortType.ByTime;

        deleteButton = (LinearLayout) findViewById(R.id.ll_delete);
        downloadButton = (LinearLayout) findViewById(R.id.ll_download);
        deleteButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        // A second SwipeRefreshLayout wraps the empty view, so pull-to-refresh also works when no
        // photos are shown. Both layouts call onRefresh.
        emptyRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_empty_container);
        emptyRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color14));
        emptyRefreshLayout.setOnRefreshListener(this);
        emptyRefreshLayout.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));
        emptyRefreshLayout.setRefreshing(false);

        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        deleteTextView = (TextView) findViewById(R.id.tv_delete);
        downloadTextView = (TextView) findViewById(R.id.tv_download);

        downloadProgress = (CustomCircleProgress) findViewById(R.id.pr_down);
        // throttleFirst lets at most one click through per second, so repeated taps on the ring do
        // not send several cancel requests.
        RxView.clicks(downloadProgress)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // cancelSync runs inside the Observable on the schedulers
                        // RxUtil.applySchedulers applies. The toast, resetDownloadState and the
                        // title re-layout run in the subscriber only after cancelSync has
                        // returned.
                        Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                cancelSync();
                                subscriber.onNext(null);
                            }
                        }).compose(RxUtil.<Void>applySchedulers())
                                .subscribe(new Action1<Void>() {
                                    @Override
                                    public void call(Void s) {
                                        ToastUtils.display(CloudalbumBusinessPhotoListActivity.this, R.string.cloudalbum_business_sync_cancel);
                                        resetDownloadState();
                                        adjustToolbarButtons(toolbar);
                                    }
                                });
                    }
                });
    }

    final void resetDownloadState() {
        // downloading is cleared before refreshDownloadUi, so that call does not repeat the
        // visibility swap and only re-lays out the title.
        downloading = false;
        downloadProgress.setVisibility(View.INVISIBLE);
        if (downloadMenuItem != null) {
            downloadMenuItem.setVisible(true);
        }
        refreshDownloadUi();
    }

    private void finishWithResult() {
        // Sets a result only when something changed. refreshAlbumList takes priority. Otherwise an
        // edited album goes back with its list position, except that a category 4 album asks for a
        // full list refresh instead. With no change no result is set, and a null album sets
        // nothing.
        if (album != null) {
            Intent intent = new Intent();
            if (refreshAlbumList) {
                intent.putExtra("refreshAlbumList", true);
                setResult(Activity.RESULT_OK, intent);
            } else if (albumChanged) {
                if (album.getCategory() == 4) {
                    intent.putExtra("refreshAlbumList", true);
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    intent.putExtra("album_position", albumPosition);
                    intent.putExtra("album", album);
                    setResult(Activity.RESULT_OK, intent);
                }
            }
        }
    }

    /**
     * 显示预览相册大小
     */
    final void showCapacityDialog() {
        // Nothing is shown while capacity is null. A positive size gets an M label when dividing
        // by 1024*1024 gives more than zero, and a KB label otherwise. A size of zero or below is
        // shown as "0".
        if (capacity != null) {
            String space = "0";
            if (capacity.getCapacity() > 0) {
                if (capacity.getCapacity() / (1024 * 1024) > 0) {
                    space = capacity.getCapacity() / (1024 * 1024) + "M";
                } else {
                    space = capacity.getCapacity() / 1024 + "KB";
                }
            }
            String contentFormat = getString(R.string.cloudalbum_business_capacity);
            String content = String.format(contentFormat, space);
            pendingDialog = new MaterialDialog.Builder(CloudalbumBusinessPhotoListActivity.this)
                            .content(content)
                            .contentColorRes(R.color.color1)
                            .positiveText(R.string.cloudalbum_download)
                            .negativeText(android.R.string.cancel)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    // Calls back into startDownload with false, so the mobile-data
                                    // check still runs after the user accepts the size.
                                    startDownload(false);
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    // do nothing...
                                }
                            })
                            .positiveColorRes(R.color.color3)
                            .negativeColorRes(R.color.color3).show();
        }
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarDivider = findViewById(R.id.toolbar_divider);
        // The action bar's own title is turned off, so updateTitle writes straight to the Toolbar
        // and adjustToolbarButtons can find that title view among the toolbar's children.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        updateTitle();
    }

    private void updateTitle() {
        // An album with an empty title, or a null album, gets an empty toolbar title. Category 1
        // uses a fixed default-album name, which is then decoded like any other title.
        if (album != null && !TextUtils.isEmpty(album.getTitle())) {
            String albumTitle = album.getTitle();
            if (album.getCategory() == 1) {
                albumTitle = getString(R.string.cloudalbum_default_album);
            }
            if (album.getCategory() == 3) {
                // For another user's portrait album the title comes from fetchCapacity later, so
                // the toolbar keeps its previous title until then. The user's own portrait album
                // gets a fixed title without emotion decoding.
                if (!AlbumOwnerUtils.isCurrentUser(ownerUri)) {
                    // 如果是他人的头像，则需要异步获取
                    fetchCapacity();
                } else {
                    // 如果是自己专有
                    albumTitle = getString(R.string.cloudalbum_portrait_all_my_portraits);
                    toolbar.setTitle(albumTitle);
                }
            } else {
                SpannableString spannableString = new SpannableString(albumTitle);
                // 18 dp is converted to pixels once and used as both the width and the height of
                // each decoded emotion image.
                int fontH = DensityUtil.dp2px(this, 18);
                EmotionManager.getInstance().decode(spannableString, fontH, fontH);
                toolbar.setTitle(spannableString);
            }
        } else {
            toolbar.setTitle("");
        }
    }

    private void fetchCapacity() {
        // The Capacity here only carries a title. The portrait query yields a PhotoExt, and its
        // nickname fills the other-portraits string. Errors are swallowed and the title stays as
        // it was.
        Subscriber subscriber = new Subscriber<Capacity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Capacity capacity) {
                if (capacity != null && !TextUtils.isEmpty(capacity.getAlbumTitle())) {
                    toolbar.setTitle(capacity.getAlbumTitle());
                }
            }
        };
        // Added to subscriptions so that onDestroy unsubscribes it if the screen closes before the
        // title arrives.
        subscriptions.add(subscriber);
        Observable.create(new Observable.OnSubscribe<Capacity>() {
            @Override
            public void call(final Subscriber<? super Capacity> subscriber) {
                Subscriber<PhotoExt> subscriber1 = new Subscriber<PhotoExt>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        subscriber.onError(e);
                    }
                    @Override
                    public void onNext(PhotoExt newPhotoExt) {
                        // Only a photo that has an image produces a title. Otherwise nothing is
                        // emitted and the toolbar keeps its current title.
                        if (newPhotoExt != null && newPhotoExt.getImage() != null) {
                            Capacity capacity = new Capacity();
                            capacity.setAlbumTitle(getString(R.string.cloudalbum_portrait_other_portraits, newPhotoExt.getNickName()));
                            subscriber.onNext(capacity);
                        }
                    }
                };
                Observable<PhotoExt> observable = presenter.getPortraitPhoto(
                        album.getPlatform(),
                        getAlbumOwner(),
                        AlbumOwner.build(ownerUri, ownerType),
                        album.getAlbumId(),
                        SessionManager.getInstance().getSessionId(),
                        album.getCategory(),
                        String.valueOf(catalogId),
                        0,
                        1,
                        0);
                // A null observable means there is nothing to query. Unsubscribing the
                // CompositeSubscription also cancels every other subscription it holds, and in
                // RxJava any subscription added to it afterwards is unsubscribed at once.
                if (observable != null) {
                    observable
                            .compose(RxUtil.<PhotoExt>applySchedulers())
                            .subscribe(subscriber1);
                } else {
                    // 无网络
                    subscriptions.unsubscribe();
                }
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(subscriber);
    }

    private void dismissMoreDialog() {
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
    }

    /**
     * 设置下载menu图标
     */
    public void updateDownloadIcon() {
        // A non-empty downloaded version for this album, catalog, owner, user and session means a
        // finished download and selects the completed icon. With no recorded version the plain
        // download icon is used. Nothing changes while the menu item cannot be found.
        String userId = String.valueOf(UserIdProvider.getUserId());
        String sessionId = SessionManager.getInstance().getSessionId();
        AlbumOwner ownerKey = getAlbumOwner();
        String lastVer = SyncDownloadChecker.getDownloadedVersion(CloudalbumBusinessPhotoListActivity.this, albumId, String.valueOf(catalogId), ownerKey, userId, sessionId);
        boolean isDownload = !TextUtils.isEmpty(lastVer);
        if (downloadMenuItem == null) {
            downloadMenuItem = toolbar.getMenu().findItem(R.id.menu_business_down);
        }
        int iconId = R.drawable.cloudalbum_icon_sync_download;
        if (isDownload) {
            iconId = R.drawable.cloudalbum_icon_sync_download_completed;
        }
        if (downloadMenuItem != null) {
            downloadMenuItem.setIcon(iconId);
        }
    }

    @Override
    public void showLoading(@StringRes int loadingText) {
        // The dialog is built once, cannot be cancelled by the user, and later calls only change
        // its text, so repeated calls never stack dialogs. dismissLoading hides it.
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(this)
                    .progress(true, 0)
                    .cancelable(false)
                    .content(loadingText)
                    .build();
        } else {
            loadingDialog.setContent(loadingText);
        }
        loadingDialog.show();
    }

    /**
     * 同步完成
     */
    public void onSyncComplete(Context context, int totalCount, int completeCount) {
        // Shows the ring at 100 and End, and sets downloading so refreshDownloadUi hides the ring
        // and shows the menu item again. It then clears the album's upgrade flag and reloads
        // photos with the spinner on.
        downloadProgress.setProgress(100);
        downloading = true;
        refreshDownloadUi();
        downloadProgress.setStatus(CustomCircleProgress.Status.End);
        album.setHasUpgrade(false);
        refreshLayout.setRefreshing(true);
        presenter.loadPhotos(album, catalogId, album.getAlbumId(), null, OrderTypePhotos.PhotosType.time, OrderTypePhotos.OrderType.desc, false);
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.cloudalbum_business_sync_completed));
        // Appends the same count summary as showSyncError. For example, 10 total and 10 completed
        // report 0 errors, and 10 total with 8 completed report 2.
        if (totalCount > 0 && completeCount >= 0) {
            int errorCount = Math.max(0, totalCount - completeCount);
            String detailTips = String.format(
                    getString(R.string.cloudalbum_business_sync_info),
                    String.valueOf(totalCount),
                    String.valueOf(completeCount),
                    String.valueOf(errorCount));
            builder.append("\n").append(detailTips);
        }
        ToastUtils.display(context, builder.toString());
    }

    /**
     * 调整toolbar的标题，因为下载按钮的影响
     *
     * @param toolbar toolbar
     */
    public void adjustToolbarButtons(Toolbar toolbar) {
        // Does nothing for a null toolbar. While navButton is still null it scans the toolbar's
        // direct children and keeps the last TextView as the title and the last ImageButton as the
        // navigation button.
        if (toolbar != null) {
            if (navButton == null || navButton == null) {
                for (int i = 0; i < toolbar.getChildCount(); i++) {
                    View view = toolbar.getChildAt(i);
                    if (view != null && view instanceof TextView) {
                        titleView = (TextView) view;
                    } else if (view != null && view instanceof ImageButton) {

                        navButton = (ImageButton) view;
                    }
                }
            }
            if (titleView != null && navButton != null) {
                ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
                if (layoutParams instanceof Toolbar.LayoutParams) {
                    Toolbar.LayoutParams params = (Toolbar.LayoutParams) layoutParams;
                    // With the download item visible the title needs no right margin. When the
                    // item is hidden and the ring shows instead, the margin equals the navigation
                    // button's width, which is 0 before the first layout pass.
                    if (downloadMenuItem != null && downloadMenuItem.isVisible()) {
                        params.rightMargin = 0;
                    } else {
                        params.rightMargin = navButton.getWidth();
                    }
                    titleView.setLayoutParams(params);
                }
            }
        }
    }

    @Override
    public void onAlbumSyncRequested(Album album) {
        // 开启自动下载时，非流量网络或允许使用流量才触发下载
        if (SyncManager.getInstance().isAutoDownloadEnabled()
                && (!FileUtils.isMobileNetwork(this)
                || SyncManager.getInstance().isMobileDataAllowed())) {
            startAlbumDownload();
            // The event is posted on the EventBus only when the download actually started, under
            // the constant defined by CloudalbumBusinessListActivity.
            EventBus.postEvent(CloudalbumBusinessListActivity.EVENT_ALBUM_SYNC);
        }
    }

    @Override
    public void setCapacity(Capacity capacity) {
        // Stored only for showCapacityDialog, which shows nothing until this has run.
        this.capacity = capacity;
    }

    /**
     * Declared as an inner class so it can read albumId and catalogId and can update the
     * activity's album and download UI directly.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        public MyBroadcastReceiver() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();

                // The broadcast's album id is compared with this screen's id, so events for any
                // other album that is syncing are ignored; the parent id is read but not compared.
                String albumId = intent.getStringExtra("sync.ID");
                String catalogId = intent.getStringExtra("sync.PARENT_ID");
                if (!TextUtils.equals(albumId, CloudalbumBusinessPhotoListActivity.this.albumId)) {
                    return;
                }

                // Progress arrives as a fraction and becomes a whole percent by truncation, so
                // 0.456 becomes 45 and a missing extra gives 0.
                int progress = (int)(intent.getFloatExtra("sync.PROGRESS", 0.0F) * 100);
                int totalCount = intent.getIntExtra("sync.TOTAL_COUNT", 0);
                int compeleteCount = intent.getIntExtra("sync.COMPLETED_COUNT", 0);

                AlbumOwner ownerKey = getAlbumOwner();

                String userId = String.valueOf(UserIdProvider.getUserId());
                String sessionId = SessionManager.getInstance().getSessionId();

                // START maps to no state (-1), SYNCING to 1, PRE_COMPELETE to 2, COMPELETED to 3
                // and CANCEL to 4. States -1 and 2 change nothing on screen.
                int state = -1;
                switch (action) {
                    case "sync.ACTION_START":
                        break;
                    case "sync.ACTION_SYNCING":
                        state = 1;
                        break;
                    case "sync.ACTION_PRE_COMPELETE":
                        state = 2;
                        break;
                    case "sync.ACTION_COMPELETED":
                        state = 3;
                        break;
                    case "sync.ACTION_CANCEL":
                        state = 4;
                        break;
                    default:
                        break;
                }

                switch (state) {
                    case 1:
                        setDownloadProgress(progress);
                        break;
                    case 2:
                        break;
                    case 3:
                        // The album is reloaded from the local sync store so later calls see the
                        // synced data, and a null result keeps the current album. After that the
                        // grid reloads, the icon switches to completed and the album is fetched
                        // again.
                        Album album = SyncAlbumLoader.loadAlbum(context, CloudalbumBusinessPhotoListActivity.this.albumId, String.valueOf(CloudalbumBusinessPhotoListActivity.this.catalogId), true, ownerKey, userId, sessionId);
                        if (album != null) {
                            CloudalbumBusinessPhotoListActivity.this.album = album;
                        }
                        onSyncComplete(context, totalCount, compeleteCount);
                        updateDownloadIcon();
                        reloadAlbumInfoById();
                        break;
                    case 4:
                        // A cancel without an exception name is ignored here. A cancel started
                        // from the progress ring is reset by the ring's own click handler.
                        if (intent.hasExtra("sync.EXCEPTION_NAME")) {
                            Album album1 = SyncAlbumLoader.loadAlbum(context, CloudalbumBusinessPhotoListActivity.this.albumId, String.valueOf(CloudalbumBusinessPhotoListActivity.this.catalogId), true, ownerKey, userId, sessionId);
                            if (album1 != null) {
                                CloudalbumBusinessPhotoListActivity.this.album = album1;
                            }
                            String errorMessage = intent.getStringExtra("sync.EXCEPTION_NAME");
                            showSyncError(context, errorMessage, totalCount, compeleteCount);
                            resetDownloadState();
                            updateDownloadIcon();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }


    @Override
    public void onPhotoDownloaded(PhotoExt photoExts) {
        // The photo is found through PhotoExt equality. Its download count is raised locally and
        // the adapter is notified one position later, so list index 0 refreshes adapter item 1.
        int postion = photos.indexOf(photoExts);
        if (postion >= 0 && postion < photos.size()) {
            photos.get(postion).getInteraction().setDownload(photos.get(postion).getInteraction().getDownload() + 1);
            adapter.notifyItemChanged(postion + 1);
        }
    }

    @Override
    public void showError(String errorMessage) {
        ToastUtils.display(CloudalbumBusinessPhotoListActivity.this, errorMessage);
        // Only the list spinner is stopped here; the empty layout's spinner is left alone.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showPhotos(List<PhotoExt> photosExtList) {
        List<PhotoExt> photosExts;
        // A null result is treated as an empty list. The shared photos list is refilled in place
        // and sorted with the current comparator, and the empty state is hidden even when zero
        // photos arrive.
        if (photosExtList == null) {
            photosExts = new ArrayList<>();
        } else {
            photosExts = photosExtList;
        }
        photos.clear();
        photos.addAll(photosExts);
        showEmptyState(false, null);
        Collections.sort(photos, sortType.getComparator());

        // The album's photo count and the interaction's photo count both take the new size, so 12
        // loaded photos set both to 12. The title is redrawn only after setupToolbar has created
        // the toolbar.
        album.setPhotosNum(photos.size());
        adapter.setAlbum(album);
        if (toolbar != null) {
            updateTitle();
        }
        if (interaction == null) {
            interaction = new AlbumInteraction();
        }
        interaction.setPhoto(photos.size());
    }

    @Override
    public void setRefreshingState(boolean refreshing) {
        // Applies the state to whichever refresh layout is visible, checking the empty one first.
        // On the list layout one request is swallowed while ignoreNextRefresh is set, which also
        // clears the flag.
        if (emptyRefreshLayout.getVisibility() == View.VISIBLE) {
            emptyRefreshLayout.setRefreshing(refreshing);
        } else if (refreshLayout.getVisibility() == View.VISIBLE) {
            if (ignoreNextRefresh) {
                ignoreNextRefresh = false;
                refreshLayout.setRefreshing(false);
            } else {
                refreshLayout.setRefreshing(refreshing);
            }
        }
    }

    public void showEmptyState(boolean isEmpty, String emptyTipsText) {
        // The views are looked up on every call. The empty layout and ll_content are toggled
        // against each other, and the toolbar divider shows only with the empty layout.
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        addPhotoButton = (TextView) findViewById(R.id.tv_go_add_photo);
        addPhotoButton.setOnClickListener(this);
        TextView tipsView = (TextView)findViewById(R.id.tv_empty_tips);
        ImageView emptyImageView = (ImageView)findViewById(R.id.iv_empty_image);
        if (isEmpty) {
            toolbarDivider.setVisibility(View.VISIBLE);
            emptyRefreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            // With no tips text the default empty text and image are used. A tips text gets a
            // pilot error image for category 4 albums with a non-zero pilot id and a loading image
            // otherwise. The add-photo button is hidden in every empty case.
            if (TextUtils.isEmpty(emptyTipsText)) {
                tipsView.setText(R.string.cloudalbum_photo_list_empty_text);
                if ((!AlbumOwnerUtils.isCurrentUser(ownerUri) || album.getCategory() == 2)
                        && !"OWNER_TYPE_GROUP".equals(ownerType)) {
                    addPhotoButton.setVisibility(View.GONE);
                } else {
                    addPhotoButton.setVisibility(View.GONE);
                }
                emptyImageView.setImageResource(R.drawable.cloudalbum_icon_photolist_empty);
            } else {
                tipsView.setText(emptyTipsText);
                if (album != null
                        && album.getPilotAlbumId() != null
                        && !album.getPilotAlbumId().equals(0)
                        && album.getCategory() == 4) {
                    emptyImageView.setImageResource(R.drawable.cloudalbum_pilot_icon_photo_error);
                } else {
                    emptyImageView.setImageResource(R.drawable.general_not_icon_loading);
                }
                addPhotoButton.setVisibility(View.GONE);
            }
        } else {
            toolbarDivider.setVisibility(View.GONE);
            emptyRefreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public AlbumOwner getAlbumOwner() {
        // A new AlbumOwner is built from the owner uri and type on every call. Every sync,
        // download and adapter call uses it as the owner key.
        return AlbumOwner.build(ownerUri, ownerType);
    }

    @Override
    public void showToast(@StringRes int errorMessage) {
        ToastUtils.display(CloudalbumBusinessPhotoListActivity.this, errorMessage);
    }

    @Override
    public void refreshAlbum(Album album) {
        // The album is stored and handed to the adapter even when it is null. For a non-null album
        // the presenter syncs photos, and the last argument is true only when the album has no
        // version string.
        this.album = album;
        adapter.setAlbum(album);
        if (album != null) {
            presenter.syncPhotos(album, catalogId, this.album.getAlbumId(), null, OrderTypePhotos.PhotosType.time, OrderTypePhotos.OrderType.desc, TextUtils.isEmpty(album.getVer()));
        }
    }

    public void syncPhoto(PhotoExt photo) {
        // Collecting from a grid item saves that one photo through the presenter.
        presenter.savePhoto(photo);
    }

    /**
     * 开始加入同步队列
     */
    public void startAlbumDownload() {
        // The menu item gives way to the ring at 0 in Starting state. The album version becomes
        // non-empty, so a later refreshAlbum passes false as its last argument. Then the sync is
        // requested and the title is laid out again.
        downloadProgress.setVisibility(View.VISIBLE);
        if (downloadMenuItem != null) {
            downloadMenuItem.setVisible(false);
        }
        downloadProgress.setProgress(0);
        downloadProgress.setStatus(CustomCircleProgress.Status.Starting);
        album.setVer("123");
        syncAlbum();
        adjustToolbarButtons(toolbar);
    }

    public void setDownloadProgress(int progress) {
        downloadProgress.setProgress(progress);
    }

    @Override
    public void updateAlbum(Album album) {
        // A null album is ignored, so the current album is never cleared through this path.
        if (album != null) {
            this.album = album;
        }
    }

    public void deletePhoto(PhotoExt photo) {
        presenter.deletePhoto(photo);
    }

    /**
     * The menu item is looked up if it is missing. Only while downloading is true are the ring
     * hidden and the item shown, and the title is laid out again in both cases.
     */
    public void refreshDownloadUi() {
        // 更换toolbar上面的下载按钮
        if (downloadMenuItem == null) {
            downloadMenuItem = toolbar.getMenu().findItem(R.id.menu_business_down);
        }
        if (downloading) {
            downloadProgress.setVisibility(View.INVISIBLE);
            if (downloadMenuItem != null) {
                downloadMenuItem.setVisible(true);
            }
        }
        adjustToolbarButtons(toolbar);
    }

    public void setupRecyclerView() {
        // Works only while the RecyclerView lacks a staggered-grid manager, so repeated calls
        // never add a second scroll listener. The manager uses two vertical spans with gap
        // handling turned off.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null || !(layoutManager instanceof StaggeredGridLayoutManager)) {
            if (this.layoutManager == null) {
                this.layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                this.layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                this.layoutManager.invalidateSpanAssignments();
            }
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(this.layoutManager);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (adapter != null) {
                            // Only the first span's last visible position is checked. When it
                            // reaches the last adapter item, for example position 19 of 20 items,
                            // and no refresh is pending, photos are reloaded. Offline,
                            // pendingRefresh is cleared again so a later scroll can retry.
                            int lastVisibleItemCount = CloudalbumBusinessPhotoListActivity.this.layoutManager.findLastVisibleItemPositions(null)[0];
                            if (!pendingRefresh &&
                                    lastVisibleItemCount >= (adapter.getItemCount() - 1)) {
                                pendingRefresh = true;
                                if (NetworkChecker.isNetworkAvailable(CloudalbumBusinessPhotoListActivity.this)) {
                                    reloadPhotos();
                                } else {
                                    ToastUtils.display(CloudalbumBusinessPhotoListActivity.this, getString(R.string.cloudalbum_net_warn_net_error));
                                    pendingRefresh = false;
                                }
                            }
                        }
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showMoreMenu() {
        // The dialog and its view are built only once. Later calls dismiss it if it is showing and
        // then show it again.
        if (moreDialog == null) {
            moreMenuView = LayoutInflater.from(this).inflate(R.layout.cloudalbum_menu_business_photo, null);
            moreDeleteLayout = moreMenuView.findViewById(R.id.ll_delete);
            moreMenuView.findViewById(R.id.rl_photodetail_menu).setOnClickListener(this);
            moreMenuView.findViewById(R.id.tv_share).setOnClickListener(this);
            moreMenuView.findViewById(R.id.tv_delete).setOnClickListener(this);
            moreMenuView.findViewById(R.id.tv_cancel).setOnClickListener(this);

            moreDialog = new Dialog(this, R.style.CloudAlbumCustomDialog);
            moreDialog.setCancelable(true);
            moreDialog.show();
            Window window = moreDialog.getWindow();
            window.setWindowAnimations(R.style.PopupAnimation);
            WindowManager windowManager = window.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = moreDialog.getWindow().getAttributes();
            // 设置宽度
            lp.width = display.getWidth();
            moreDialog.getWindow().setAttributes(lp);
            moreDialog.setContentView(moreMenuView);

        } else {
            if (moreDialog != null && moreDialog.isShowing()) {
                moreDialog.dismiss();
            }
            moreDialog.show();
        }
        // The delete entry shows only when this album is recorded as downloaded for the current
        // owner, user and session. Its visibility is checked again on every show.
        if (moreDeleteLayout != null) {
            AlbumOwner ownerKey = getAlbumOwner();
            String userId = String.valueOf(UserIdProvider.getUserId());
            String sessionId = SessionManager.getInstance().getSessionId();
            boolean isDownload = SyncDownloadChecker.isDownloaded(CloudalbumBusinessPhotoListActivity.this, albumId, String.valueOf(catalogId), ownerKey, userId, sessionId);
            moreDeleteLayout.setVisibility(isDownload ? View.VISIBLE : View.GONE);
        }
    }

    public void reloadPhotos() {
        // Skipped when the album or its id is missing, which protects the scroll loader and the
        // result handlers from a null album.
        if (album != null && album.getAlbumId() != null) {
            presenter.refreshPhotos(catalogId, album);
        }
    }

    public void reloadAlbumInfoById() {
        if (album != null && album.getAlbumId() != null) {
            presenter.fetchAlbum(album.getAlbumId());
        }
    }

    @Override
    public Context getHostContext() {
        return  CloudalbumBusinessPhotoListActivity.this;
    }

    /**
     * 发起同步
     */
    public void syncAlbum() {
        // All five keys have to be non-empty. catalogId never is, because it comes from a long, so
        // -1 gives "-1". The sync starts only when the current status is -100 or 0; other
        // statuses, such as the 1 to 3 treated as running, leave the sync alone.
        String albumId = album.getAlbumId();
        String catalogId = CloudalbumBusinessPhotoListActivity.this.catalogId + "";
        AlbumOwner ownerKey = getAlbumOwner();
        String userId = String.valueOf(UserIdProvider.getUserId());
        String sessionId = SessionManager.getInstance().getSessionId();
        if (!(TextUtils.isEmpty(albumId)
                || TextUtils.isEmpty(catalogId)
                || ownerKey == null
                || TextUtils.isEmpty(userId)
                || TextUtils.isEmpty(sessionId))) {
            int syncStatus = AlbumSyncManager.getSyncStatus(albumId, catalogId, ownerKey, userId, sessionId);
            if (syncStatus == -100 || syncStatus == 0) {
                AlbumSyncManager.startSync(CloudalbumBusinessPhotoListActivity.this,
                        albumId,
                        catalogId,
                        ownerKey,
                        userId,
                        sessionId);
            }
        }
    }

    /**
     * 取消同步
     */
    public void cancelSync() {
        // Uses the same five keys and the same empty-key check as syncAlbum, but cancels whatever
        // the current status is.
        String albumId = album.getAlbumId();
        String catalogId = CloudalbumBusinessPhotoListActivity.this.catalogId + "";
        AlbumOwner ownerKey = getAlbumOwner();
        String userId = String.valueOf(UserIdProvider.getUserId());
        String sessionId = SessionManager.getInstance().getSessionId();
        if (!(TextUtils.isEmpty(albumId) || TextUtils.isEmpty(catalogId) || ownerKey == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(sessionId))) {
            AlbumSyncManager.cancelSync(this, albumId, catalogId, ownerKey, userId, sessionId);
        }
    }

    /**
     * 强制同步
     */
    public void forceSync() {
        // Uses the same key check as syncAlbum but calls forceSync without reading the current
        // status first.
        String albumId = album.getAlbumId();
        String catalogId = CloudalbumBusinessPhotoListActivity.this.catalogId + "";
        AlbumOwner ownerKey = getAlbumOwner();
        String userId = String.valueOf(UserIdProvider.getUserId());
        String sessionId = SessionManager.getInstance().getSessionId();
        if (!(TextUtils.isEmpty(albumId) || TextUtils.isEmpty(catalogId) || ownerKey == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(sessionId))) {
            AlbumSyncManager.forceSync(this, albumId, catalogId, ownerKey, true, userId, sessionId);
        }
    }

    @Override
    public Context getActivityContext() {
        return CloudalbumBusinessPhotoListActivity.this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. For 258, the photo picker, exactly one path is used:
        // category 3 goes to the crop screen with request 1001 and other categories go to the
        // upload screen with request 259. Two or more picked paths are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 258) {
                if (data != null) {
                    String imagePath = null;
                    PhotoPickerResult result = data.getParcelableExtra("SELECTED_PHOTOS_V2");
                    if (result != null && result.getPathList() != null) {
                        if (result != null && result.getPathList() != null && result.getPathList().size() > 0) {
                            if (result.getPathList().size() == 1) {
                                imagePath = result.getPathList().get(0);
                                if (album.getCategory() == 3) {
                                    // 头像相册
                                    Uri uri = Uri.parse("file://" + result.getPathList().get(0));
                                    Photo photo = new Photo();
                                    photo.setAlbumId(album.getAlbumId());
                                    photo.setUserId(AlbumOwnerUtils.getCurrentUserId());
                                    Image image = new Image();
                                    image.setSrc(imagePath);
                                    photo.setImage(image);
                                    UCropIntent.startActivityForResult(this, photo, 1001);
                                } else {
                                    Intent intent = new Intent(CloudalbumBusinessPhotoListActivity.this, CloudalbumUploadPhotoActivity.class);
                                    intent.putExtra("cloudalbum_key_owner_uri", ownerUri);
                                    intent.putExtra("cloudalbum_key_owner_type", ownerType);
                                    intent.putExtra("imagePath", imagePath);
                                    intent.putExtra("albumInfo", album);
                                    // pilotAlbum stays null unless the launch intent carried
                                    // pilot_album_info.
                                    intent.putExtra("pilot_data", (Parcelable) pilotAlbum);
                                    startActivityForResult(intent, 259);
                                }
                            }
                        }
                    }
                }
            } else if (requestCode == 1111) {
                // Each extra key works as a flag. A changed photo list reloads photos, a returned
                // album replaces the current one and sets albumChanged, and refreshAlbumList is
                // passed on to the caller when the screen closes.
                if (data != null) {
                    if (data.getExtras().containsKey("bundlekey_photoextlist_changed")) {
                        reloadPhotos();
                    }
                    if (data.getExtras().containsKey("bundlekey_album")) {
                        albumChanged = true;
                        this.album = data.getParcelableExtra("bundlekey_album");
                    }
                    if (data.getExtras().containsKey("refreshAlbumList")) {
                        refreshAlbumList = true;
                    }
                }
            } else if (requestCode == 2002) {
                // Request 2002 reloads photos only when the returned bundle says comments changed.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("bundlekey_iscomment_changed")) {
                        reloadPhotos();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super finishes the activity, or the caller would not
        // receive it.
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onClick(final View v) {
        // One handler serves the bottom buttons, the more-menu entries and the add-photo button.
        // Ids that are not listed do nothing.
        int id = v.getId();
        if (id == R.id.tv_share) {
            dismissMoreDialog();
            // Shares the whole album, keyed by catalog as text and by owner.
            PhotoShareHelper.shareAlbum(CloudalbumBusinessPhotoListActivity.this, album, String.valueOf(catalogId), getAlbumOwner());
        } else if (id == R.id.tv_delete) {
            dismissMoreDialog();
            // Confirming removes this album's downloaded record through SyncDownloadChecker. The
            // result arrives as a completed or failed toast.
            pendingDialog = new MaterialDialog.Builder(CloudalbumBusinessPhotoListActivity.this)
                    .content(R.string.cloudalbum_business_delete)
                    .contentColorRes(R.color.color1)
                    .positiveText(R.string.cloudalbum_confirm)
                    .negativeText(android.R.string.cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            final String albumId = album.getAlbumId();
                            final String catalogId = CloudalbumBusinessPhotoListActivity.this.catalogId + "";
                            final AlbumOwner ownerKey = getAlbumOwner();
                            final String userId = String.valueOf(UserIdProvider.getUserId());
                            final String sessionId = SessionManager.getInstance().getSessionId();
                            // 删除已下载的相册
                            Observable.create(new Observable.OnSubscribe<Boolean>() {
                                @Override
                                public void call(final Subscriber<? super Boolean> subscriber) {
                                    if (!(TextUtils.isEmpty(albumId)
                                            || TextUtils.isEmpty(catalogId)
                                            || ownerKey == null
                                            || TextUtils.isEmpty(userId)
                                            || TextUtils.isEmpty(sessionId))) {
                                        // The album id and catalog are joined with a comma, then
                                        // the owner and user are added with @. Album "a1", catalog
                                        // 5 and user 7 give "a1,5@<owner>@7". The session id is
                                        // checked but is not part of the key.
                                        String _id = albumId + "," + catalogId;
                                        String key = _id + "@" + ownerKey.toString() + "@" + userId;
                                        SyncDownloadChecker.deleteDownloaded(CloudalbumBusinessPhotoListActivity.this, key).compose(RxUtil.<Boolean>applySchedulers())
                                                .subscribe(new Subscriber<Boolean>() {
                                                    @Override
                                                    public void onCompleted() {
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        subscriber.onError(e);
                                                    }

                                                    @Override
                                                    public void onNext(Boolean aBoolean) {
                                                        // Any value from deleteDownloaded counts as success.
                                                        // An error is passed on and shows the failure toast,
                                                        // and missing keys emit false, which also shows the
                                                        // failure toast.
                                                        subscriber.onNext(true);
                                                    }
                                                });
                                    } else {
                                        subscriber.onNext(false);
                                    }

                                }
                            })
                                    .compose(RxUtil.<Boolean>applySchedulers())
                                    .subscribe(new Subscriber<Boolean>() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            showToast(R.string.cloudalbum_business_delete_group_failure);
                                        }

                                        @Override
                                        public void onNext(Boolean b) {
                                            showToast(b ? R.string.cloudalbum_business_delete_group_completed : R.string.cloudalbum_business_delete_group_failure);
                                        }
                                    });
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {

                        }
                    })
                    .positiveColorRes(R.color.color3)
                    .negativeColorRes(R.color.color3).show();
        } else if (id == R.id.ll_download) {

        } else if (R.id.rl_photodetail_menu == id || id == R.id.tv_cancel) {
            dismissMoreDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_business_photolist);
        Intent paramsIntent = getIntent();
        if (paramsIntent != null) {
            // The owner uri and type are read first because getAlbumOwner, used below, is built
            // from them.
            ownerUri = paramsIntent.getStringExtra("cloudalbum_key_owner_uri");
            ownerType = paramsIntent.getStringExtra("cloudalbum_key_owner_type");
        }

        // The launch is accepted when it has an album_id, a parcelled album with an id, or a
        // category 4 album even without an id. Anything else closes the screen with an invalid-id
        // toast.
        if ((paramsIntent != null
            && (!TextUtils.isEmpty(paramsIntent.getStringExtra("album_id"))
                || (paramsIntent.getParcelableExtra("album") != null
                && !TextUtils.isEmpty(((Album)paramsIntent.getParcelableExtra("album")).getAlbumId()))))
                || (paramsIntent != null && paramsIntent.getParcelableExtra("album") != null
                && ((Album) paramsIntent.getParcelableExtra("album")).getCategory() == 4)) {


            // 注册广播
            registerSyncReceiver();

            // Created before any subscription is added, and unsubscribed in onDestroy.
            subscriptions = new CompositeSubscription();
            final AlbumOwner ownerKey = getAlbumOwner();
            final String userId = String.valueOf(UserIdProvider.getUserId());
            final String sessionId = SessionManager.getInstance().getSessionId();

            if (!(paramsIntent.getParcelableExtra("album") instanceof Album)) {
                // The id-only path needs both album_id and album_catalog_id. With either one
                // missing nothing is loaded and the screen keeps only the bare layout.
                if (paramsIntent.hasExtra("album_id") && paramsIntent.hasExtra("album_catalog_id")) {
                    albumId = paramsIntent.getStringExtra("album_id");
                    catalogId = paramsIntent.getLongExtra("album_catalog_id", -1);
                    Subscriber subscriber1 = new Subscriber<Album>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A load error still calls loadAlbum, which shows the failure toast
                            // and finishes while album is still null.
                            loadAlbum();
                        }

                        @Override
                        public void onNext(Album albums) {
                            album = albums;
                            if (album == null) {
                                ToastUtils.display(CloudalbumBusinessPhotoListActivity.this, R.string.cloudalbum_err_load_album_failure);
                                CloudalbumBusinessPhotoListActivity.this.finish();
                            } else {
                                // The layout is set again before building the views, so the views
                                // bound are the ones in this freshly inflated hierarchy.
                                setContentView(R.layout.cloudalbum_activity_business_photolist);
                                setupToolbar();
                                bindViews();
                                initContent();
                            }
                        }
                    };
                    subscriptions.add(subscriber1);
                    Observable.create(new Observable.OnSubscribe<Album>() {
                        @Override
                        public void call(final Subscriber<? super Album> subscriber) {
                            // 读取本地同步的相册信息
                            Album localAlbum = SyncAlbumLoader.loadAlbum(CloudalbumBusinessPhotoListActivity.this, albumId, String.valueOf(catalogId), true, ownerKey, userId, sessionId);
                            subscriber.onNext(localAlbum);
                            subscriber.onCompleted();
                        }
                    })
                    .compose(RxUtil.<Album>applySchedulers())
                    .subscribe(subscriber1);
                }
            } else {
                // The parcelled album is shown at once through loadAlbum. The locally synced copy,
                // when one is found, later replaces the album field without rebuilding any views.
                // albumPosition defaults to -1.
                album = paramsIntent.getParcelableExtra("album");
                albumId = album.getAlbumId();
                albumPosition = paramsIntent.getIntExtra("album_position", -1);
                if (paramsIntent.getParcelableExtra("pilot_album_info") != null) {
                    pilotAlbum = paramsIntent.getParcelableExtra("pilot_album_info");
                }
                if (paramsIntent.hasExtra("album_catalog_id")) {
                    catalogId = paramsIntent.getLongExtra("album_catalog_id", -1);
                }
                if (paramsIntent.hasExtra("album_PHOTO_NUM")) {
                    albumPhotoNum = paramsIntent.getLongExtra("album_PHOTO_NUM", 0);
                }
                loadAlbum();
                Subscriber subscriber1 = new Subscriber<Album>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Album albums) {
                        if (albums != null) {
                            album = albums;
                        }
                    }
                };
                subscriptions.add(subscriber1);
                Observable.create(new Observable.OnSubscribe<Album>() {
                    @Override
                    public void call(final Subscriber<? super Album> subscriber) {
                        // 读取本地同步的相册信息
                        Album localAlbum = SyncAlbumLoader.loadAlbum(CloudalbumBusinessPhotoListActivity.this, albumId, String.valueOf(catalogId), true, ownerKey, userId, sessionId);
                        subscriber.onNext(localAlbum);
                        subscriber.onCompleted();
                    }
                })
                        .compose(RxUtil.<Album>applySchedulers())
                        .subscribe(subscriber1);
            }
        } else {
            ToastUtils.display(CloudalbumBusinessPhotoListActivity.this, R.string.cloudalbum_err_invalid_album_id);
            this.finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is the first place where downloadMenuItem exists. A pending status of 1, 2 or 3
        // shows the ring in Starting state and hides the item once. Any other status, or a later
        // rebuild of the menu, goes through refreshDownloadUi.
        getMenuInflater().inflate(R.menu.cloudalbum_menu_business_photo_list, menu);
        downloadMenuItem = menu.findItem(R.id.menu_business_down);
        // 动态修改图标
        MenuItem moreMenuItem = menu.findItem(R.id.menu_business_more);
        MenuIconUtil.setIcon(moreMenuItem, R.drawable.general_top_icon_more);
        // 更新图标下载状态
        updateDownloadIcon();
        if (syncPending) {
            if (syncState == 1 || syncState == 2 || syncState == 3) {
                syncPending = false;
                downloading = true;
                downloadProgress.setVisibility(View.VISIBLE);
                downloadProgress.setStatus(CustomCircleProgress.Status.Starting);
                if (downloadMenuItem != null) {
                    downloadMenuItem.setVisible(false);
                }
                adjustToolbarButtons(toolbar);
            } else {
                refreshDownloadUi();
            }
        } else {
            refreshDownloadUi();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter, all Rx subscriptions and the receiver. The receiver is
        // registered only on the accepted-launch path of onCreate, so the null check covers a
        // rejected launch.
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }

        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }

        if (syncReceiver != null) {
            unregisterReceiver(syncReceiver);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();

        } else if (id == R.id.menu_business_down) {
            // A download needs a network. isDownloaded decides whether a first download shows the
            // size dialog first, while a repeat download goes straight to the mobile-data check.
            if (photos != null) {
                if (NetworkChecker.isNetworkAvailable(CloudalbumBusinessPhotoListActivity.this)) {

                    // 检查相册大小,弹出提示框询问用户
                    AlbumOwner ownerKey = getAlbumOwner();
                    String userId = String.valueOf(UserIdProvider.getUserId());
                    String sessionId = SessionManager.getInstance().getSessionId();
                    boolean isDownload = SyncDownloadChecker.isDownloaded(CloudalbumBusinessPhotoListActivity.this, albumId, String.valueOf(catalogId), ownerKey, userId, sessionId);
                    startDownload(!isDownload);
                } else {
                    ToastUtils.display(CloudalbumBusinessPhotoListActivity.this, R.string.cloudalbum_net_warn_no_network);
                }
            }
        } else if (id == R.id.menu_business_more) {
            showMoreMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (menu == null) {
            downloadMenuItem = menu.findItem(R.id.menu_business_down);
        }
        // Always returns true so the menu is displayed.
        return true;
    }

    @Override
    public void onRefresh() {
        // When online, ignoreNextRefresh is set so the presenter's next refreshing call on the
        // list is swallowed. Offline, the list layout's spinner is stopped at once.
        if (NetworkChecker.isNetworkAvailable(this)) {
            ignoreNextRefresh = true;
            reloadPhotos();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // albumId is saved under the same album_id key the launch intent uses, and only when it is
        // known.
        if (!TextUtils.isEmpty(albumId)) {
            outState.putString("album_id", albumId);
        }
        super.onSaveInstanceState(outState);
    }
}
