/*
 * Acts as a launch gate for the VR player. It reads a play context and an SDK config from the
 * starting intent and makes sure the plugin manager service is connected. Then, on a worker
 * thread, it decides whether the player can be opened at once or must first be downloaded and
 * installed. When a download is needed, it fills a dialog with force-update, optional-update or
 * plain download text and hands the chosen update to the download presenter, which reports back
 * through the IView methods. A finished download goes to the player plugin manager for install,
 * and install completion is caught through an event-bus package-added event, the install callback
 * or the installer's activity result.
 */
package com.nd.vrstore.vrplayersdk.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.morgoo.droidplugin.pm.PluginManager;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.DataTransferConfiguration;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.vrstore.vrplayersdk.R;
import com.nd.vrstore.vrplayersdk.bean.VrPlayerDataList;
import com.nd.vrstore.vrplayersdk.bean.VrPlayerInfo;
import com.nd.vrstore.vrplayersdk.consts.PlayerSdkConfig;
import com.nd.vrstore.vrplayersdk.download.DownloadPlayerPresenterImpl;
import com.nd.vrstore.vrplayersdk.download.IDownloadPlayerPresenter;
import com.nd.vrstore.vrplayersdk.download.PlayerDownloadManager;
import com.nd.vrstore.vrplayersdk.download.PlayerSdkDownloadManager;
import com.nd.vrstore.vrplayersdk.download.UpdateParam;
import com.nd.vrstore.vrplayersdk.param.PlayContext;
import com.nd.vrstore.vrplayersdk.util.PlayerUtils;

import java.io.File;
import java.io.IOException;

public class PluginBootstrapActivity extends Activity implements ServiceConnection, IDownloadPlayerPresenter.IView {
    public static final String TAG = PluginBootstrapActivity.class.getSimpleName();
    private Intent mOrigIntent;
    /**
     * Set to true once onServiceConnected has removed this activity as a connection listener;
     * onDestroy checks it so that removal is not repeated.
     */
    private boolean mHasRemoveConnection;
    private PlayerSdkConfig mConfig;
    public static final int REQUEST_CODE_DOWNLOAD_APK = 888;

    /**
     * onActivityResult reacts only to this request code; every other code is ignored.
     */
    public static final int REQUEST_CODE_INSTALL_APP = 5000;
    private PlayContext mPlayContext;
    private String mPlayParam;
    private IDownloadPlayerPresenter mPresenter;

    protected TextView tvTitle;
    /**
     * Status hint shown during download and install, separate from tvContent, which holds the
     * dialog body text.
     */
    private TextView mContentView;
    protected TextView tvContent;
    protected Button btnRight;
    protected Button btnLeft;
    protected ImageView btnClose;
    protected RelativeLayout rlDownload;
    protected ProgressBar pbDownload;
    protected LinearLayout llWait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plugin_player_bootstrap);
        initViews();
        initData();
        // Both values come from intent extras in initData, and the download and install steps
        // dereference them, so the activity closes when either is missing.
        if (mConfig == null || mPlayContext == null) {
            Log.e(TAG, "mConfig == null || mPlayContext == null");
            finish();
        } else {
            // initPluginModule may start the install check at once, so data transfer and the
            // content service environment are set up before it; the receiver is registered last.
            initDownloadModule();
            initPluginModule();
            registReceiver();
        }
    }

    private void initPluginModule() {
        // The package name given here is the one that the package-added receiver and
        // onActivityResult later compare against.
        PlayerPluginManager.getInstance().init(getApplicationContext(), mConfig.getPlayerPackageName());
        // When the service is already connected, the check runs now; otherwise it waits for
        // onServiceConnected.
        if (PluginManager.getInstance().isConnected()) {
            // 已经链接上了
            mHasRemoveConnection = false;
            checkInstallBeforeJump();
        } else {
            // 没有链接上
            PluginManager.getInstance().init(getApplicationContext());
            PluginManager.getInstance().addServiceConnection(this);
            // The flag is set to false right after this activity is added as a listener, so
            // onDestroy removes it if onServiceConnected has not already done so.
            mHasRemoveConnection = false;
        }
    }

    private void initDownloadModule () {
        // onCreate runs on the main thread, so this Handler is bound to the main looper.
        DataTransferConfiguration config = new DataTransferConfiguration.Builder(this)
				.handler(new Handler())
				.build();
         DataTransfer.getInstance().init(config);

        // Values 1 to 4 each select an environment; any other value, including 0, falls back to
        // the same pre-formal setting as 3.
        int env = mConfig.getCsEnv();
        switch (env) {
            case 1:
                CsManager.setAllCsSDKForAWS();
                break;
            case 2:
                CsManager.setAllCsSDKForFORMAL();
                break;
            case 3:
                CsManager.setAllCsSDKForPreFORMAL();
                break;
            case 4:
                CsManager.setAllCsSDKForPartyHome();
                break;
            default:
                CsManager.setAllCsSDKForPreFORMAL();
                break;
        }
    }

    private void initViews() {
        mContentView = (TextView) this.findViewById(R.id.tv_hint);
        tvTitle = (TextView) findViewById(R.id.tv_base_dialog_top_title);
        tvContent = (TextView) findViewById(R.id.tv_base_dialog_content);
        // Lets long dialog text scroll inside the TextView instead of being cut off.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        btnRight = (Button) findViewById(R.id.btn_base_dialog_right_button);
        btnLeft = (Button) findViewById(R.id.btn_base_dialog_left_button);
        btnClose = (ImageView) findViewById(R.id.iv_base_dialog_close);
        rlDownload = (RelativeLayout) findViewById(R.id.rl_download);
        llWait = (LinearLayout) findViewById(R.id.ll_wait);
        pbDownload = (ProgressBar) findViewById(R.id.pb_download);
        // The close icon finishes without launching the player.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData () {
        mOrigIntent = getIntent();
        if (mOrigIntent != null) {
            if (mOrigIntent.hasExtra("PLAY_CONTEXT")) {
                String playContextStr = mOrigIntent.getStringExtra("PLAY_CONTEXT");
                try {
                    // On a parse failure only the stack trace is printed and mPlayContext stays
                    // null, so onCreate then finishes the activity.
                    mPlayContext = JsonUtils.json2pojo(playContextStr, PlayContext.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (mOrigIntent.hasExtra("PLAY_PARAM")) {
                mPlayParam = mOrigIntent.getStringExtra("PLAY_PARAM");
            }

            // The config is read from a nested bundle under "BUNDLE" rather than from a top-level
            // extra; a missing bundle or key leaves mConfig null.
            Bundle bundle = mOrigIntent.getBundleExtra("BUNDLE");
            if (bundle != null && bundle.containsKey("PLAYER_SDK_CONFIG")) {
                mConfig = bundle.getParcelable("PLAYER_SDK_CONFIG");
            }

        }
        // The presenter gets this activity as its view, so download progress, finish and failure
        // come back through the IView methods below.
        mPresenter = new DownloadPlayerPresenterImpl(this);
    }

    private void gotoDownloadMode(final UpdateParam updateParam) {
        // Called from the worker thread in checkInstallBeforeJump, so all view changes are posted
        // to the main thread.
        runOnUiThread(new Runnable () {
            @Override
            public void run() {
                VrPlayerInfo playerToUpdate = updateParam.playerToUpdate;
                // The path depends on the target version; if a file already exists there, the
                // download is skipped and the system install starts directly.
                String localPath = PlayerDownloadManager.getInstance().getSignedPath(playerToUpdate.getVersion(), PluginBootstrapActivity.this, mConfig);
                File localFile = new File(localPath);
                if (localFile.exists()) {
                    // 存在，直接安装
                    showInstallView();
                    PlayerUtils.installNormalForResult(PluginBootstrapActivity.this, localPath);
                } else {
                    //本地不存在，下载
                    rlDownload.setVisibility(View.VISIBLE);
                    llWait.setVisibility(View.GONE);
                    // The force-update test comes first, so a state that matches both the force
                    // and the optional values gets the force dialog; for example, pluginState 4
                    // with the optional apkState value still shows the force text.
                    if (updateParam.apkState == 16777280
                            || updateParam.pluginState == 4) {
                        showForceUpdateView(updateParam);
                    }else if (updateParam.pluginState == 8
                            || updateParam.apkState == 268435584) { //可选更新
                        showUpdateView(updateParam);
                    } else {//下载
                        showDownloadView(updateParam);
                    }
                }

            }
        });
    }

    /**
     * Cancel here finishes without launching the player; only the update button continues.
     */
    private void showForceUpdateView(final UpdateParam updateParam) {
        tvContent.setText(R.string.player_sdk_download_forceupdate_content);
        btnLeft.setText(R.string.player_sdk_cancel);
        btnRight.setText(R.string.player_sdk_update);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.startDownload(PluginBootstrapActivity.this , updateParam, mConfig);
            }
        });
    }

    /**
     * Unlike the force and download dialogs, cancel here still launches the currently installed
     * player before finishing.
     */
    private void showUpdateView(final UpdateParam updateParam ) {
        tvContent.setText(R.string.player_sdk_download_update_content);
        btnLeft.setText(R.string.player_sdk_cancel);
        btnRight.setText(R.string.player_sdk_update);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.startDownload(PluginBootstrapActivity.this , updateParam, mConfig);
            }
        });
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerPluginManager.checkGuideBeforeJump(PluginBootstrapActivity.this, mOrigIntent);
                finish();
            }
        });
    }

    private void showDownloadView(final UpdateParam updateParam) {
        // The format string receives the name of the player to be downloaded.
        tvContent.setText(String.format(getString(R.string.player_sdk_download_download_content), updateParam.playerToUpdate.getName()));
        btnLeft.setText(R.string.player_sdk_cancel);
        btnRight.setText(R.string.player_sdk_ok);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.startDownload(PluginBootstrapActivity.this , updateParam, mConfig);
            }
        });
    }

    private void showInstallView () {
        // Posted to the main thread because it is called from the worker thread in
        // checkInstallBeforeJump and from download callbacks.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The download bar is hidden and replaced by the initializing message.
                pbDownload.setVisibility(View.GONE);
                mContentView.setText(R.string.player_sdk_plugin_init_ing_player);
                mContentView.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * 跳转到Manager页面前，检查有没有安装过插件
     */
    private void checkInstallBeforeJump() {
        // Runs off the main thread because getPlayerInfoList returns its list synchronously and
        // throws DaoException, so it blocks while the list is fetched.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any install state other than NONE shows only the waiting text and starts no
                // download check; the activity then waits for a package-added event or an install
                // result.
                if (PlayerPluginManager.getInstance().getInstallState() != PlayerPluginManager.InstallState.NONE) {
                    showInstallView();
                } else {
                    if (PlayerUtils.isNetworkAvaliable(PluginBootstrapActivity.this)) {
                        VrPlayerDataList playerInfoList = null;
                        try {
                            playerInfoList = mPresenter.getPlayerInfoList(PluginBootstrapActivity.this, mConfig, 2L, mConfig.getHostVersion(), false, 0, 10);
                        } catch (DaoException e) {
                            e.printStackTrace();
                        }
                        UpdateParam updateParam = PlayerSdkDownloadManager.getInstance().getDownloadStatus(PluginBootstrapActivity.this, mConfig, playerInfoList);
                        // For playerType 1, both parts must be current (pluginState 1 and apkState
                        // 16); other types need only pluginState 1. These are the same values that
                        // onDownloadFinish treats as needing no install.
                        if (mPlayContext.playerType == 1) {
                            if (1 == updateParam.pluginState
                                    && 16 == updateParam.apkState) {
                                PlayerPluginManager.checkGuideBeforeJump(PluginBootstrapActivity.this, mOrigIntent);
                                finish();
                                return;
                            }
                        } else {
                            if (1 == updateParam.pluginState) {
                                PlayerPluginManager.checkGuideBeforeJump(PluginBootstrapActivity.this, mOrigIntent);
                                finish();
                                return;
                            }
                        }
                        // Any other state combination shows one of the download dialogs.
                        gotoDownloadMode(updateParam);
                        return;
                    } else {
                        // Without a network, the player is launched with whatever is installed,
                        // and no update check is made.
                        PlayerPluginManager.checkGuideBeforeJump(PluginBootstrapActivity.this, mOrigIntent);
                        finish();
                    }
                }
            }
        }).start();
    }

    /**
     * 开始安装插件
     *
     * @param localFilePath
     * @param newVersion    本次升级版本
     * @param installPlugin
     * @param installApk
     */
    private void startInstall(final String localFilePath, int newVersion, boolean installPlugin, boolean installApk) {
        CommandCallback<Integer> callback = new CommandCallback<Integer>() {
            @Override
            public void onSuccess(Integer value) {
                handleInstallResult(value);
            }

            @Override
            public void onFail(Exception error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PluginBootstrapActivity.this, "播放器初始化出错~", Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
            }

            // Result 1 launches the player and finishes; -99 does nothing, so the activity stays
            // open; any other value shows an error toast and finishes.
            public void handleInstallResult(Integer value) {
                switch (value) {
                    case 1:
                        PlayerPluginManager.checkGuideBeforeJump(PluginBootstrapActivity.this, mOrigIntent);
                        finish();
                        break;
                    case -99:
                        break;
                    default:
                        Toast.makeText(PluginBootstrapActivity.this, "播放器初始化出错~", Toast.LENGTH_LONG).show();
                        finish();
                        break;
                }
            }
        };
        // Bundles the file, target version, config, install flags, player type and callback into
        // one request for the plugin manager.
        PlayerPluginManager.InstallParam param = new PlayerPluginManager.InstallParam(this, localFilePath, newVersion, mConfig,  installPlugin, installApk, mPlayContext.playerType, callback);
        PlayerPluginManager.getInstance().install(param);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i(TAG, "Service Connected");
        // Ignored when the activity is already finishing, so no check starts for a closing screen.
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Removing the listener here means a later reconnect cannot start a second
                    // check, and the flag stops onDestroy from removing it again.
                    PluginManager.getInstance().removeServiceConnection(PluginBootstrapActivity.this);
                    mHasRemoveConnection = true;
                    checkInstallBeforeJump();
                }
            });
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Skipped when onServiceConnected already removed the listener.
        if (!mHasRemoveConnection) {
            PluginManager.getInstance().removeServiceConnection(this);
        }
        Log.d(TAG, "onDestroy");
        // Pairs with registReceiver so that no package event reaches a destroyed activity.
        EventBus.unregisterReceiver(mInstallReceiver);
    }

    private void registReceiver() {
        EventBus.registerReceiver(mInstallReceiver, "EVENT_PLAYER_PLUGIN_MANAGER_PACKAGE_ADDED");
    }

    /**
     * Receives package-added events from the event bus, registered in onCreate and unregistered in
     * onDestroy.
     */
    private EventReceiver<String> mInstallReceiver = new EventReceiver() {

        @Override
        public void onEvent(String s, Object o) {
            handlePackageAdded(s, (String) o);
        }

        public void handlePackageAdded(String action, String packageName) {
            // Both the action and the package name are compared case-insensitively; events for
            // other packages are ignored.
            if (("EVENT_PLAYER_PLUGIN_MANAGER_PACKAGE_ADDED".equalsIgnoreCase(action)) && (PlayerPluginManager.getInstance().getPlayerPackageName().equalsIgnoreCase(packageName))) {
                // The install state is reset before launching so that a later check does not treat
                // the install as still pending.
                PlayerPluginManager.getInstance().resetInstallState();
                PlayerPluginManager.checkGuideBeforeJump(PluginBootstrapActivity.this, mOrigIntent);
                finish();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_INSTALL_APP:
                Log.d(TAG, "onActivityResult , install request finish");
                // The install state is reset whatever the installer returned; the player is
                // launched only if its package is now present, and the activity finishes either
                // way.
                PlayerPluginManager.getInstance().resetInstallState();
                boolean jump = PlayerUtils.isAppInstalled(this, PlayerPluginManager.getInstance().getPlayerPackageName());
                if (jump) {
                    PlayerPluginManager.checkGuideBeforeJump(PluginBootstrapActivity.this, mOrigIntent);
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateProgress(final int progress, final int total) {
        runOnUiThread(new Runnable() {
            public void run() {
                // The maximum is set on every update, so the bar follows the latest total the
                // presenter reports.
                pbDownload.setMax(total);
                pbDownload.setProgress(progress);
            }
        });
    }

    @Override
    public void onBeginDownload() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog area is swapped for the wait area with a visible progress bar once
                // the download starts.
                rlDownload.setVisibility(View.GONE);
                llWait.setVisibility(View.VISIBLE);
                pbDownload.setVisibility(View.VISIBLE);
                mContentView.setText(R.string.player_sdk_plugin_downloading_player);
            }
        });
    }

    @Override
    public void onDownloadFinish(UpdateParam paramUpdate, String localFilePath) {
        showInstallView();
        // A part is reinstalled only when it was not current; for example, pluginState 1 with
        // apkState 5 gives installPlugin false and installApk true.
        boolean installPlugin = paramUpdate.pluginState != 1;
        boolean installApk = paramUpdate.apkState != 16;
        startInstall(localFilePath, paramUpdate.playerToUpdate.getVersion(), installPlugin, installApk);
    }

    @Override
    public void onDownloadFail() {
        // A failed download shows a toast on the main thread and closes without launching the
        // player.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PluginBootstrapActivity.this, R.string.player_sdk_plugin_download_fail, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

}
