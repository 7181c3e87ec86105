/*
 * Shows one album's photos in a pull-to-refresh grid and uploads new photos to it from the gallery
 * or the camera. Photos come first from a local cache and then from the album service, and upload
 * and delete broadcasts keep the grid in step. setData fixes the owner and the album id.
 * loadDataAfterInit then shows up to 30 cached photos and starts a remote refresh, and fetchData
 * pages by the creation time of the last photo loaded. Uploads run in UploadTask, whose dentry ids
 * come back through a broadcast that the receiver prepends to the grid and writes to the cache.
 * Picker results and saved state reach the view only when its host calls onActivityResult,
 * onSaveInstanceState and onRestoreState.
 */
package com.nd.android.module.album.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nd.android.album.NdAlbumMobileSDK;
import com.nd.android.album.bean.AlbumCategory;
import com.nd.android.album.bean.ErpTaskStatus;
import com.nd.android.album.bean.Photo;
import com.nd.android.module.album.R;
import com.nd.android.module.album.activity.PhotoViewerActivity;
import com.nd.android.module.album.adapter.AlbumDetailAdapter;
import com.nd.android.module.album.pojo.PhotoCacheDao;
import com.nd.android.module.album.pojo.TaskResult;
import com.nd.android.module.album.util.AlbumUploadCom;
import com.nd.android.module.album.util.CommUtil;
import com.nd.android.module.album.util.FileUtils;
import com.nd.android.module.album.util.ServerMsgParser;
import com.nd.android.module.album.util.SessionHolder;
import com.nd.android.module.album.util.ToastUtils;
import com.nd.android.sdp.im.common.lib.imagechooser.ActivityConfig;
import com.nd.android.sdp.im.common.lib.imagechooser.LocalAlbumMultiSelect;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.frame.exception.DaoException;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of one album's photos, driven by the refresh and paging flow of BasePullToRefreshView; each
 * tap opens the photo viewer at the tapped position.
 */
public class AlbumDetailView extends BasePullToRefreshView<Photo> implements AdapterView.OnItemClickListener {

    /**
     * Request codes that onActivityResult uses to tell a gallery selection from a camera capture.
     */
    private static final int REQUEST_CODE_LOCAL_ALBUM = 1;
    private static final int REQUEST_CODE_CAMERA = 10;
    private Context mContext;
    /**
     * Local photo cache, read on startup and updated after remote refreshes, uploads and deletes.
     */
    private PhotoCacheDao cacheDao = new PhotoCacheDao();

    private AlbumDetailAdapter mAdapter;

    private PullToRefreshGridView pullToRefreshGridView;
    /**
     * True when the signed-in user is the album owner; passed on to the viewer.
     */
    private boolean mIsOwner;
    private long mOwnerUid;
    /**
     * Stays null until fetchData resolves the default album or state is restored, and both pickers
     * do nothing while it is null.
     */
    protected AlbumCategory mAlbum;
    /**
     * May hold the placeholder "[default_album_dentry_id]" until fetchData swaps in the real id of
     * the default album.
     */
    private String mAlbumDentryId;
    /**
     * Camera output path, kept in saved state so a recreated view can still find the photo when
     * the camera result arrives.
     */
    private String tmpPhotoPath;
    private ProgressDialog progressDialog;
    /**
     * Creation time of the last photo loaded, used as the cursor for the next append page.
     */
    private long mTimestamp;

    public AlbumDetailView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public AlbumDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * The album and the photo list share one try, so if the album JSON fails to parse the list is
     * not restored either; the plain fields after it are restored in any case.
     */
    public void onRestoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            tmpPhotoPath = savedInstanceState.getString("tmpPhotoPath", "");
            try {
                mAlbum = JsonUtils.json2pojo(savedInstanceState.getString("mAlbum", ""), AlbumCategory.class);
                onRefreshManual(JsonUtils.json2list(savedInstanceState.getString("mAdapter", ""), Photo.class));
            } catch (Exception e) {

            }
            mIsOwner = savedInstanceState.getBoolean("mIsOwner");
            mOwnerUid = savedInstanceState.getLong("mOwnerUid");
            mAlbumDentryId = savedInstanceState.getString("mAlbumDentryId");
            mTimestamp = savedInstanceState.getLong("mTimestamp");
        }
    }

    /**
     * A serialisation failure is swallowed so the plain fields below are still written.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putString("tmpPhotoPath", tmpPhotoPath);
            try {
                outState.putString("mAlbum", JsonUtils.obj2json(mAlbum).toString());
                outState.putString("mAdapter", JsonUtils.list2jsonStr(mAdapter.getDataList()));
            } catch (Exception e) {
            }
            outState.putBoolean("mIsOwner", mIsOwner);
            outState.putLong("mOwnerUid", mOwnerUid);
            outState.putString("mAlbumDentryId", mAlbumDentryId);
            outState.putLong("mTimestamp", mTimestamp);
        }
    }

    /**
     * The bundle's "uid" is used only when it is numeric; otherwise the signed-in user is taken as
     * owner. For example, uid "123" with signed-in uid 456 gives owner 123 and mIsOwner false. If
     * anything here throws, mIsOwner becomes true and mOwnerUid keeps its previous value.
     */
    public void setData(Bundle bundle) {
        if (bundle != null) {
            try {
                long curLoginUid = UCManager.getInstance().getCurrentUser().getUser().getUid();
                String uidStr = bundle.getString("uid");
                mOwnerUid = CommUtil.isNumeric(uidStr) ? Long.parseLong(uidStr) : curLoginUid;
                mAlbumDentryId = bundle.getString("key_album_dentry_id");
                mIsOwner = (curLoginUid == mOwnerUid);
            } catch (Exception e) {
                mIsOwner = true;
            }
        }
    }

    public boolean isOwner() {
        return mIsOwner;
    }

    /**
     * Called from both constructors, so the grid, the adapter and the click listener are wired
     * before any data arrives.
     */
    public void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.ab_fragment_album_detail, this, true);
        pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.ab_ptr_listview);
        mAdapter = new AlbumDetailAdapter(mContext);
        initPullToRefreshListView(mContext, this, pullToRefreshGridView);
        pullToRefreshGridView.setAdapter(mAdapter);
        pullToRefreshGridView.setOnItemClickListener(this);
    }

    /**
     * 初始化完成后必须调用该方法来加载数据
     */
    public void loadDataAfterInit() {
        // The Handler is bound to the calling thread's looper, so the cached list is applied on
        // that thread and not on the worker thread below.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message message) {
                if (message.what == 100) {
                    List<Photo> photoList = (List<Photo>) message.obj;
                    onRefreshManual(photoList);
                    // The cached photos are shown first, then a remote refresh replaces them.
                    onRefresh(mContext);//刷新远程数据
                }
            }
        };

        Thread loadDataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads at most 30 photos, the same size as one remote page.
                List<Photo> photoList = cacheDao.getPhotoList(mOwnerUid, mAlbumDentryId, 30);
                Message message = handler.obtainMessage(100, photoList);
                handler.sendMessage(message);
            }
        });
        loadDataThread.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is undone in onDetachedFromWindow; EventBus delivers posted Strings to
        // onEventMainThread.
        EventBus.getDefault().register(this);

        IntentFilter intentFilter = new IntentFilter("action_ablum_photo_upload_succ");
        intentFilter.addAction("action_ablum_photo_delete_succ");
        // From Android 13 a runtime receiver must state whether it is exported.
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app, which matches the
        // package-scoped upload broadcast in showResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            EventBus.getDefault().unregister(this);
            mContext.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {

        }

    }

    /**
     * Dismisses an upload dialog that may still be showing so it is not left attached to a
     * finishing activity.
     */
    public void onDestroy() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {

        }

    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each non-blank id becomes a Photo that holds only the dentry id, album id and owner
            // uid. These are cached and placed ahead of the current list, so new uploads appear
            // first. A null or empty id list changes nothing.
            if ("action_ablum_photo_upload_succ".equals(intent.getAction())) {
                ArrayList<String> dentryIdList = intent.getStringArrayListExtra("key_photo_dentry_id_list");
                if (dentryIdList != null && !dentryIdList.isEmpty()) {
                    List<Photo> list = new ArrayList<Photo>(dentryIdList.size());
                    for (String dentryId : dentryIdList) {
                        if (dentryId != null && !"".equals(dentryId.trim())) {
                            Photo photo = new Photo();
                            photo.setDentryId(dentryId);
                            photo.setAlbumId(mAlbumDentryId);
                            photo.setUid(mOwnerUid);
                            list.add(photo);
                        }
                    }
                    cacheDao.insertAsync(list);//持久化到本地数据库
                    List<Photo> tmpList = new ArrayList<Photo>(list.size() + mAdapter.getRealCount());
                    tmpList.addAll(list);
                    tmpList.addAll(mAdapter.getDataList());
                    onRefreshManual(tmpList);
                }
            } else if ("action_ablum_photo_delete_succ".equals(intent.getAction())) {
                // Removes the photo from the adapter and the cache, then re-renders from the
                // adapter's remaining list.
                String dentryId = intent.getStringExtra("key_photo_dentry_id");
                if (dentryId != null && !"".equals(dentryId.trim())) {
                    mAdapter.removeData(dentryId);
                    cacheDao.deleteAsync(dentryId);
                    onRefreshManual(mAdapter.getDataList());
                }
            }
        }
    };

    @Override
    protected void notifyListDataChanged(TaskResult taskResult) {
        // Only OK and EMPTY results replace the adapter data, so an ERROR result leaves the
        // current grid as it is.
        if (taskResult.getStatus() == TaskResult.Status.OK
                || taskResult.getStatus() == TaskResult.Status.EMPTY) {
            mAdapter.setData((List<Photo>) taskResult.getDataList());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected TaskResult fetchData(Context context, boolean appendMode) {
        TaskResult result;
        try {
            if ("[default_album_dentry_id]".equals(mAlbumDentryId)) {
                AlbumCategory album = getDefaultAlbum(mOwnerUid);
                if (album == null) {
                    return new TaskResult<>(TaskResult.Status.EMPTY);
                } else {
                    mAlbum = album;
                    mAlbumDentryId = album.getDentryId();
                }
            }
            SessionHolder.getInstance().getSession();
            if (appendMode) {
                List<Photo> tmpList = NdAlbumMobileSDK.getInstance().browse().getPhotoList(mAlbumDentryId, mTimestamp, 30);
                if (tmpList != null && !tmpList.isEmpty()) {
                    mTimestamp = tmpList.get(tmpList.size() - 1).getCreateTime();
                    List<Photo> photoList = mAdapter.getDataList();
                    photoList.addAll(tmpList);
                    result = new TaskResult<>(TaskResult.Status.OK, photoList);
                } else {
                    // An empty append page yields EMPTY and leaves mTimestamp unchanged.
                    result = new TaskResult<>(TaskResult.Status.EMPTY);
                }
            } else {
                List<Photo> photoList = NdAlbumMobileSDK.getInstance().browse().getPhotoList(mAlbumDentryId, 0, 30);
                if (photoList != null && !photoList.isEmpty()) {
                    mTimestamp = photoList.get(photoList.size() - 1).getCreateTime();
                    cacheDao.replaceAllAsync(photoList, mAlbumDentryId);
                    result = new TaskResult<>(TaskResult.Status.OK, photoList);
                } else {
                    result = new TaskResult<>(TaskResult.Status.EMPTY);
                }
            }
        } catch (DaoException e) {
            // Service errors are turned into a message by ServerMsgParser; any other exception
            // carries its raw message.
            e.printStackTrace();
            String msg = ServerMsgParser.parse(mContext, e);
            result = new TaskResult<>(TaskResult.Status.ERROR, msg);
        } catch (Exception e) {
            e.printStackTrace();
            result = new TaskResult<>(TaskResult.Status.ERROR, e.getMessage());
        }
        return result;
    }

    /**
     * Returns null for a null or empty album list, which fetchData turns into an EMPTY result.
     */
    private AlbumCategory getDefaultAlbum(long uid) throws DaoException {
        List<AlbumCategory> lst = NdAlbumMobileSDK.getInstance().browse().getAlbumList(uid);
        if (lst != null && !lst.isEmpty()) {
            AlbumCategory defaultAlbum = null;
            for (AlbumCategory album : lst) {
                // The "default" extra must be the Integer 1, so a missing key or a non-Integer
                // value is skipped. If no album is flagged, the first album in the list is used.
                if (album.getExtraMap() != null && Integer.valueOf(1).equals(album.getExtraMap().get("default"))) {
                    defaultAlbum = album;
                    break;
                }
            }
            if (defaultAlbum == null) {
                defaultAlbum = lst.get(0);
            }
            return defaultAlbum;
        } else {
            return null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each photo is sent as a JSON string holding its dentry id and scope, along with the
        // tapped position and the owner flag. A photo whose JSON cannot be built is left out of
        // the list.
        Intent intent = new Intent(mContext, PhotoViewerActivity.class);
        intent.putExtra("key_photo_position", position);
        ArrayList<String> photoInfoList = new ArrayList<String>(mAdapter.getRealCount());
        for (Photo photo : mAdapter.getDataList()) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("key_photo_dentry_id", photo.getDentryId());
                jo.put("key_scope", photo.getScope());
                photoInfoList.add(jo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        intent.putStringArrayListExtra("key_photo_uri_list", photoInfoList);
        intent.putExtra("key_is_owner", mIsOwner);
        mContext.startActivity(intent);
    }

    /**
     * Does nothing until the album is known, allows up to 9 images, and casts the context to
     * Activity, so the view must live in an Activity.
     */
    public void openLocalAlbum() {
        if (mAlbum != null) {
            ActivityConfig config = new ActivityConfig.ActivityConfigBuilder()
                    .setRequestCode(REQUEST_CODE_LOCAL_ALBUM)
                    .setLimitCount(9)
                    .build();
            LocalAlbumMultiSelect.startLocalAlbumMultiSelect((Activity) mContext, config);
        }
    }

    public void openCamera() {
        if (mAlbum != null) {
            // Cleared first so that a failed launch cannot leave an earlier capture's path to be
            // uploaded.
            tmpPhotoPath = "";
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                ToastUtils.display(mContext, R.string.no_sdcard_for_upload_pic);
                return;
            }
            try {
                String uploadTemp = FileUtils.getUploadTempDirPath(mContext);
                // A random UUID file name in the upload temp directory keeps each capture from
                // overwriting another.
                tmpPhotoPath = new File(uploadTemp, UUID.randomUUID() + ".jpg").getAbsolutePath();
                File tempFile = new File(tmpPhotoPath);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // From Android 7 a file:// uri handed to the camera throws, so there it gets a content
                // uri of the app's FileProvider.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", tempFile) : Uri.fromFile(tempFile));
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_CAMERA);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored; both branches upload into the album's path
        // through UploadTask.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_CODE_LOCAL_ALBUM) {
                String albumPath = mAlbum.getPath();
                ArrayList<String> filePaths = data.getStringArrayListExtra("RESULT_SELECTED_IMG");
                if (filePaths == null || filePaths.isEmpty()) {
                    ToastUtils.display(mContext, mContext.getString(R.string.ab_select_at_least_one));
                } else {
                    new UploadTask(albumPath, filePaths).execute();
                }
            } else if (requestCode == REQUEST_CODE_CAMERA) {
                // The path is checked before upload, and a missing file leads to a failure toast
                // and the "al_event_upload_fial" event.
                if (TextUtils.isEmpty(tmpPhotoPath) || !new File(tmpPhotoPath).exists()) {
                    ToastUtils.display(mContext, mContext.getString(R.string.ab_taking_photo_faild));
                    EventBus.getDefault().post("al_event_upload_fial");
                } else {
                    try {
                        String albumPath = mAlbum.getPath();
                        ArrayList<String> files = new ArrayList<>(1);
                        files.add(tmpPhotoPath);
                        new UploadTask(albumPath, files).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                        EventBus.getDefault().post("al_event_upload_fial");
                    }
                }
            }
        }
    }

    //上传图片的后台异步任务
    class UploadTask extends AsyncTask<Object, Integer, ArrayList<String>> {

        /**
         * Local file paths, uploaded one at a time in list order.
         */
        private ArrayList<String> imagePaths;
        private String albumPath;

        public UploadTask(String albumPath, ArrayList<String> imagePathList) {
            imagePaths = imagePathList;
            this.albumPath = albumPath;
        }

        /**
         * The bar's maximum is the file count; it advances once per file whether or not that
         * upload succeeded, so it always ends full.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setMax(imagePaths.size());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setTitle(mContext.getString(R.string.ab_uploading_image));
                progressDialog.show();
            } catch (Exception e) {

            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.incrementProgressBy(1);
        }

        @Override
        protected ArrayList<String> doInBackground(Object... params) {
            ArrayList<String> denIdList = new ArrayList<String>(imagePaths.size());
            for (String path : imagePaths) {
                AlbumUploadCom upCom = new AlbumUploadCom();
                String[] results = upCom.uploadImage(mContext, path, albumPath);
                if (results != null && results.length > 0) {
                    String dentryId = results[0];
                    if (dentryId != null && !"".equals(dentryId.trim())) {
                        denIdList.add(dentryId);
                    }
                }
                publishProgress(1);
            }
            return denIdList;
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            showResult(result);
        }

        /**
         * The dialog is dismissed first. If the activity is finishing, nothing else is done.
         * Otherwise successful ids are broadcast within this app so the receiver prepends them.
         */
        protected void showResult(final ArrayList<String> dentryIdList) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {

            }
            if (mContext != null && mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                return;
            }
            if (dentryIdList != null && dentryIdList.size() > 0) {
                ToastUtils.display(mContext, mContext.getString(R.string.ab_upload_succ_with_num, dentryIdList.size()));

                Intent intent = new Intent("action_ablum_photo_upload_succ");
                intent.putStringArrayListExtra("key_photo_dentry_id_list", dentryIdList);
                intent.setPackage(mContext.getPackageName());
                mContext.sendBroadcast(intent);

                // On a worker thread, checks the task status of the first uploaded photo only;
                // status 2 posts the mission-complete event.
                Thread uploadCompleted = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ErpTaskStatus status = NdAlbumMobileSDK.getInstance().browse().getErpTaskStatus(dentryIdList.get(0));
                            if (status.getStatus() == 2) {//任务完成
                                EventBus.getDefault().post("uploadSelfieMissionCompleteEvent");
                            }
                        } catch (DaoException e) {
                            e.printStackTrace();
                        }
                    }
                });
                uploadCompleted.start();
            } else {
                ToastUtils.display(mContext, mContext.getString(R.string.ab_upload_faild));
            }
        }
    }


    /**
     * EventBus calls this on the main thread for every posted String; only the mission-complete
     * event shows a dialog, and its positive button forwards that event through AppFactory.
     */
    public void onEventMainThread(String event) {
        if ("uploadSelfieMissionCompleteEvent".equals(event)) {
            new MaterialDialog.Builder(mContext)
                    .title(R.string.ab_title_mission_completed)
                    .content(R.string.ab_msg_mission_completed)
                    .negativeText(R.string.ab_btn_cancel)
                    .positiveText(R.string.ab_btn_claim)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            AppFactory.instance().triggerEvent(mContext, "uploadSelfieMissionCompleteEvent", null);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            dialog.dismiss();
                        }

                    }).build()
                    .show();
        }
    }
}
