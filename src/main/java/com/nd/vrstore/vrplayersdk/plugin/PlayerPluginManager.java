/*
 * Installs the player as a plugin and, for playerType 1, as a separately signed apk, and routes
 * launch intents to one or the other. install() compares a target version with versions saved in
 * SharedPreferences and in the plugin package manager, claims an InstallState under the class
 * lock, then runs the work in a RequestCommand. Requests that overlap a running install are
 * dropped or queued, and queued ones are replayed after a successful run. The state returns to
 * NONE when a plugin-only run ends, on failure, or when PlayerInstalledReceiver sees the player
 * installed. init() must run first so the player package name is known.
 */
package com.nd.vrstore.vrplayersdk.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.morgoo.droidplugin.d.PluginPackageManager;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.vrstore.signaturesdk.SignatureHelper;
import com.nd.vrstore.signaturesdk.internal.ISignatureListener;
import com.nd.vrstore.signaturesdk.internal.SignatureSdkConfig;
import com.nd.vrstore.vrplayersdk.consts.PlayerSdkConfig;
import com.nd.vrstore.vrplayersdk.param.PlayContext;
import com.nd.vrstore.vrplayersdk.ui.CohesionActivity;
import com.nd.vrstore.vrplayersdk.util.PlayerUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放器插件管理
 */

public final class PlayerPluginManager {

    /**
     * When true, doInstall prefers an apk named after the player package in the nd/temp/debug
     * folder of external storage, if that file exists.
     */
    public static boolean DEBUG = false;
    private static final String TAG = PlayerPluginManager.class.getSimpleName();

    /**
     * Activity class started inside the player package when launching the installed apk instead of
     * the plugin.
     */
    public static final String PLAYER_ACTIVITY_NAME = "com.nd.vr.playersdk.UnityPlayerActivity";
    public static final String PLAYER_UNITY_PLAYER_NAME = "com.nd.vr.playersdk.PluginUnityPlayer";

    //SharedPreferences
    public static String SHARED_PREF_NAME = "PlayerPluginManager";
    /**
     * Both keys live in the SHARED_PREF_NAME file and read as 0 until first saved, so the first
     * check sees both versions below any positive target.
     */
    public static String VERSION_PLUGIN = "versionPlugin";// 最后安装的播放器，对应的插件versioncode
    public static String VERSION_APK = "versionApk";       // 最后安装的播放器，对应的ApitVersion

    private static PlayerPluginManager instance;
    /**
     * install() checks and claims this under the class lock; any value other than NONE makes later
     * install calls return early or queue.
     */
    private InstallState mInstallState = InstallState.NONE;  // 记录当前的安装状态
    /**
     * FIFO queue of requests that arrived while another install was running; only popInstallTask
     * drains it, one item per successful run.
     */
    private ArrayList<InstallParam> mInstallTaskPool = new ArrayList<InstallParam>();// 安装任务池，如果有正在安装的任务，则把任务加入到该池中

    private String mPlayerPackageName = "";
    private Activity mCurrentActivity;                  // 当前的context
    private int mStoreVersion;

    /**
     * INSTALLING_APK and INSTALLING_BOTH stay set after a successful signing until
     * PlayerInstalledReceiver resets them, because the apk install itself completes outside this
     * class.
     */
    public enum InstallState {
        NONE, // 没有在安装
        INSTALLING_PLUGIN, // 正在安装插件
        INSTALLING_APK, // 正在安装apk
        INSTALLING_BOTH,// 正在同时安装 apk 和 plugin
    }

    // 单例
    private PlayerPluginManager() {
    }

    // 安装
    public static class InstallParam {
        public Context context;
        public String apkPath;          // apk的路径
        /**
         * Compared with the stored plugin and apk versions, and saved as the plugin version after
         * a successful plugin install.
         */
        public int apkVersion;          // 播放器Store的版本version
        public PlayerSdkConfig config;  // 播放器的相关配置
        /**
         * install() overwrites both flags from isNeedInstall, so the values passed to the
         * constructor have no effect.
         */
        public boolean needInstallPlugin; // 是否要安装插件             (used internal)
        public boolean needInstallApk;    // 是否要安装播放器apk       (used internal)
        public int playerType ;          // 类型  1:直接安装到手机中，其他:以插件的方式加载
        public CommandCallback<Integer> callback;

        public InstallParam(Context context, String apkPath, int apkVersion, PlayerSdkConfig config, boolean needInstallPlugin, boolean needInstallApk, int playerType, CommandCallback<Integer> callback) {
            this.context = context;
            this.apkPath = apkPath;
            this.apkVersion = apkVersion;
            this.config = config;
            this.needInstallPlugin = needInstallPlugin;
            this.needInstallApk = needInstallApk;
            this.playerType = playerType;
            this.callback = callback;
        }

        @Override
        public String toString() {
            return "InstallParam{" +
                    "context=" + context +
                    "apkPath=" + apkPath +
                    "apkVersion=" + apkVersion +
                    "config=" + config +
                    ", needInstallPlugin=" + needInstallPlugin +
                    ", needInstallApk=" + needInstallApk +
                    ", playerType=" + playerType +
                    ", callback=" + callback +
                    '}';
        }
    }

    /**
     * Lazily created singleton, guarded by a double-checked lock on the class.
     */
    public static PlayerPluginManager getInstance() {
        if (instance == null) {
            synchronized (PlayerPluginManager.class) {
                if (instance == null) {
                    instance = new PlayerPluginManager();
                }
            }
        }
        return instance;
    }

    public String getPlayerPackageName() {
        return mPlayerPackageName;
    }

    /**
     * Stores the player package name that every comparison and launch here depends on. It also
     * subscribes to the event posted by PlayerInstalledReceiver, so the apk version is saved on
     * that path as well.
     */
    public void init(final Context context, String playerPackageName) {
        mPlayerPackageName = playerPackageName;
        EventBus.registerReceiver(new EventReceiver() {
            @Override
            public void onEvent(String s, Object o) {
                handlePackageAdded(s, (String)o);
            }

            public void handlePackageAdded(String type, String packageName) {
                if("EVENT_PLAYER_PLUGIN_MANAGER_PACKAGE_ADDED".equalsIgnoreCase(type)) {
                    // The match ignores case; while the stored name is still empty, no non-empty
                    // package matches.
                    if (getPlayerPackageName().equalsIgnoreCase(packageName)) {
                        // 如果安装的是播放器相关的apk，则要更新插件的变量
                        saveVersionApk(context, PlayerUtils.getAppVeriosnCode(context, packageName));
                    }
                }
            }
        }, "EVENT_PLAYER_PLUGIN_MANAGER_PACKAGE_ADDED");
    }

    /**
     * Returns the state to NONE so the next install() can start; queued tasks are left untouched.
     */
    public void resetInstallState() {
        mInstallState = InstallState.NONE;
        mCurrentActivity = null;
    }

    public InstallState getInstallState() {
        return mInstallState;
    }

    public void setInstallState(InstallState state) {
        mInstallState = state;
    }



    /**
     * 跳转前先检查下页引导页是否显示，如果没有显示，则在跳转之前先显示引导页
     * @param context
     * @param origIntent
     */
    public static void checkGuideBeforeJump(Context context,Intent origIntent) {
        // The flag stays false until navigationCohesion sets it, so the guide page appears only on
        // the first jump and later jumps go straight to jump().
        boolean vrCohesionShow = !PlayerUtils.getSp(context).getBoolean("VR_PAGE_COHESION",false);
        if(vrCohesionShow) {
            navigationCohesion(context,origIntent,false);
        }else {

            // Before a direct jump, PLAYER_SDK_CONFIG is removed from the BUNDLE extra and the
            // bundle is put back; intents without that key pass through unchanged.
            Bundle bundle = origIntent.getBundleExtra("BUNDLE");
            if(bundle!= null && bundle.containsKey("PLAYER_SDK_CONFIG")) {
                bundle.remove("PLAYER_SDK_CONFIG");
                origIntent.putExtra("BUNDLE",bundle);
            }
            jump(context,  origIntent);
        }
    }

    /**
     * 跳转到下页引导页
     * @param context
     */
    public static void navigationCohesion(Context context,Intent startIntent,boolean newTask) {
        // Marks the guide as shown before starting it, then hands the original intent to
        // CohesionActivity in the intent extra. newTask adds FLAG_ACTIVITY_NEW_TASK, which Android
        // requires when the context is not an Activity.
        SharedPreferences.Editor edit = PlayerUtils.getSp(context).edit();
        edit.putBoolean("VR_PAGE_COHESION", true);
        edit.apply();
        Intent i = new Intent(context, CohesionActivity.class);
        if(newTask) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        i.putExtra("intent",startIntent);
        context.startActivity(i);
    }


    public static void jump(Context context, Intent origIntent) {
        // The apk is used only when playerType is 1 and either the action is
        // com.nd.vr.gearplayer.MAIN or playMode is 1. For example, playerType 1 with playMode 0
        // and some other action goes to the plugin, and any other playerType always goes to the
        // plugin.
        boolean isEnterHome = "com.nd.vr.gearplayer.MAIN".equalsIgnoreCase(origIntent.getAction());
        String playContextStr = origIntent.getStringExtra("PLAY_CONTEXT");
        try {
            PlayContext playContext = JsonUtils.json2pojo(playContextStr, PlayContext.class);

            if(playContext.playerType == 1) {
                if(isEnterHome || playContext.playMode == 1 ) {
                    getInstance().jumpToApk(context, origIntent);
                }else {
                    getInstance().jumpToPlugin(context, origIntent);
                }
            }else {
                getInstance().jumpToPlugin(context, origIntent);
            }
        } catch (IOException e) {
            // A parse failure is only printed, so neither player is started.
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the launch as an explicit intent to PluginPlayerActivity, copying extras, action
     * and flags from the original.
     */
    private void jumpToPlugin(Context context, Intent origIntent) {
        Intent intent = new Intent(context, PluginPlayerActivity.class);
        intent.putExtras(origIntent.getExtras());
        intent.setAction(origIntent.getAction());
        intent.addFlags(origIntent.getFlags());
        context.startActivity(intent);
    }

    private void jumpToApk(Context context, Intent origIntent) {
        Intent intent = new Intent();
        intent.putExtras(origIntent.getExtras());
        intent.setAction(origIntent.getAction());
        intent.addFlags(origIntent.getFlags());
        // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK, which
        // has to come from the original intent's flags.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        ComponentName componetName = new ComponentName(
                getPlayerPackageName(), //包名
                PLAYER_ACTIVITY_NAME);
        intent.setComponent(componetName);
        // Launch failures, such as the player package not being installed, are printed and
        // swallowed.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否需要安装插件和apk
     *
     * @param context
     * @param playerType
     * @param versionToInstall    - 当前Store的版本号versionCode
     */
    public Pair<Boolean, Boolean> isNeedInstall(Context context, int playerType, int versionToInstall) {
        // In the returned pair, first is whether the plugin must be installed and second whether
        // the apk must be. For example, stored plugin 5, stored apk 7, target 6 and playerType 1
        // give (true, false) when the player app is installed.
        boolean needInstallPlugin = false;
        boolean needInstallApk = false;
        int  versionPlugin = PlayerPluginManager.getInstance().getPluginVersion(context);
        int versionApk = PlayerPluginManager.getInstance().getApkVersion(context);

        Log.d(TAG, "versionPlugin:" + versionPlugin);
        Log.d(TAG, "versionApk:" + versionApk);
        Log.d(TAG, "versionToInstall:" + versionToInstall);
        if (versionPlugin < versionToInstall) {
            needInstallPlugin = true;
            Log.d(TAG, "need upgrade plugin, versionPlugin:" + versionPlugin);
        }

        // A missing plugin package forces a plugin install whatever the stored version says; a
        // RemoteException leaves packageInfo null and so counts as missing.
        PackageInfo packageInfo = null;
        try {
            packageInfo = PluginPackageManager.getInstance().getPackageInfo(getPlayerPackageName(), 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (packageInfo == null) {
            needInstallPlugin = true;
            Log.d(TAG, "need install plugin");
        }

        // Only playerType 1 ever asks for the apk; other types never install it.
        if (playerType == 1) {
            // 当前的模式为apk时
            if (!PlayerUtils.isAppInstalled(context, getPlayerPackageName()) || versionApk < versionToInstall) {
                Log.d(TAG, "need install or upgrade apk");
                needInstallApk = true;
            }
        }

        return new Pair<Boolean, Boolean>(needInstallPlugin, needInstallApk);
    }


    public void install(final InstallParam param) {
        // 如果当前正在安装，要把本次安装的任务放到任务池中，不然会出现本次安装的任务被之前的任务覆盖掉
        if (param.context instanceof Activity) {
            mCurrentActivity = (Activity) param.context;
        }
        // The need flags are recomputed here, so a repeated or queued request that is no longer
        // needed returns at once, and no callback is called on that path.
        Pair<Boolean, Boolean> needInstall = PlayerPluginManager.getInstance().isNeedInstall(param.context, param.playerType, param.apkVersion);
        param.needInstallPlugin = needInstall.first;
        param.needInstallApk = needInstall.second;

        if (!param.needInstallPlugin && !param.needInstallApk) {
            Log.d(TAG, "当前已经不需要再安装了");
            return;
        }

        Log.d(TAG, "start install param:" + param.toString());
        boolean isNeedPushInPool = false;
        // While an install runs, a request is dropped if BOTH is running or if the running kind
        // already covers it, and queued if it needs the other kind. For example, INSTALLING_PLUGIN
        // plus a plugin-only request returns, while INSTALLING_PLUGIN plus one needing the apk is
        // queued. Neither path calls the callback now.
        synchronized (PlayerPluginManager.class) {
            if (mInstallState != InstallState.NONE) {
                if (mInstallState == InstallState.INSTALLING_BOTH) {
                    Log.d(TAG, "之前有安装任务，且是全部安装，这里直接忽略");
                    return;
                }

                if (mInstallState == InstallState.INSTALLING_PLUGIN && param.needInstallApk) {
                    Log.d(TAG, "之前在安装插件，当前需要安装apk，则把任务丢任务池里, param:" + param);
                    mInstallTaskPool.add(param);
                    return;
                }

                if (mInstallState == InstallState.INSTALLING_APK && param.needInstallPlugin) {
                    Log.d(TAG, "之前在安装APK，当前需要安装plugin，则把任务丢任务池里, param:" + param);
                    isNeedPushInPool = true;
                }

                if (!isNeedPushInPool) {
                    Log.d(TAG, "之前的安装任务已经包含这次所有的任务了，直接返回。param:" + param);
                    return;
                } else {
                    mInstallTaskPool.add(param);
                    return;
                }
            }

            // When nothing is running, the state is claimed for exactly the kinds needed before
            // the background work starts, so concurrent calls already see it.
            if (param.needInstallPlugin && param.needInstallApk) {
                mInstallState = InstallState.INSTALLING_BOTH;
            } else if (param.needInstallPlugin) {
                mInstallState = InstallState.INSTALLING_PLUGIN;
            } else if (param.needInstallApk) {
                mInstallState = InstallState.INSTALLING_APK;
            }
        }

        Log.d(TAG, "起线程开搞");
        // The install work runs as a RequestCommand, and its result goes to the CommandCallback
        // given to post().
        new RequestCommand<Integer>(){

            @Override
            public Integer execute() throws Exception {
                return doInstall();
            }

            public Integer doInstall() throws Exception{
                int pluginInstall = -1;
                boolean apkInstall = false;
                int result = 0;
                try {
                    Log.d(TAG, "开始安装");

                    File cacheDir = getCacheDir();
                    String desPath =  getPlayerPackageName() + ".apk";
                    String apkPath = param.apkPath;

                    Log.d(TAG, "install plugin player, apkPath=" + apkPath);
                    String debugPath = Environment.getExternalStorageDirectory() + "/nd/temp/debug/" + getPlayerPackageName() + ".apk";
                    if(DEBUG && new File(debugPath).exists()) {
                        // 调试模式下优先使用debug目录中的apk
                        apkPath = debugPath;
                        Log.d(TAG, "install plugin player, use debug apk, path=" + apkPath);
                    }

                    if(param.needInstallPlugin) {
                        Log.d(TAG, "安装播放器 Plugin");
                        pluginInstall = installPlugin(param.context,apkPath);
                        Log.d(TAG, "安装播放器 Plugin 结果:" + pluginInstall);
                        // Only a return of 1 from installPlugin records param.apkVersion as the
                        // plugin version; any other value keeps the old one, so the next check
                        // asks again.
                        if(pluginInstall == 1) {
                            PlayerPluginManager.getInstance().savePluginVersion(param.context, param.apkVersion);
                            Log.d(TAG, "Plugin 安装成功， 版本为：" + param.apkVersion);
                        }
                    }

                    if(param.needInstallApk) {
                        Log.d(TAG, "安装播放器 Apk");
                        // Signing reads param.config, so a request that needs the apk must carry a
                        // config.
                        apkInstall = installApk(param.context, param.config, apkPath, param.config.getBaseUrl());
                    }else {
                        // 如果不需要安装 apk，则直接删除复制过来的apk文件
                        boolean isDelete = new File(apkPath).delete();
                        // Without an apk step, the file at apkPath is deleted once the plugin step
                        // has used it; the result of the delete is only logged.
                        Log.d(TAG, "不需要安装apk，删除文件，删除结果:" + isDelete);
                    }

                    // Plugin-only runs return installPlugin's value and reset the state here. Runs
                    // with an apk return -99 when signing succeeded or -1 when it failed, and
                    // leave the reset to PlayerInstalledReceiver or sign().
                    if(!param.needInstallApk) {
                        // 不需要安装apk时，安装阶段在这里完成，需要自己重置安装状态
                        PlayerPluginManager.getInstance().resetInstallState();
                        result = pluginInstall;
                    }else {
                        result = apkInstall ? -99 : -1;
                    }
                } catch (Exception e) {
                    // Any exception resets the state so later installs are not blocked, and the
                    // run returns -1.
                    e.printStackTrace();
                    PlayerPluginManager.getInstance().resetInstallState();
                    result = -1;
                }
                return result;
            }
        }.post(new CommandCallback<Integer>() {

            @Override
            public void onSuccess(Integer resultCode) {
                handleSuccess(resultCode);
            }

            // The caller's callback receives the result code first, then the next queued request
            // is replayed; onFail does not drain the queue.
            public void handleSuccess(Integer resultCode) {
                if (param.callback != null) {
                    param.callback.onSuccess(resultCode);
                }

                popInstallTask();
            }

            @Override
            public void onFail(Exception e) {
                if (param.callback != null) {
                    param.callback.onFail(e);
                }
            }

        });
    }

    @NonNull
    private File getCacheDir() {
        // Shared scratch folder on external storage; installApk writes vrstore_config.json into
        // it.
        return new File(Environment.getExternalStorageDirectory(), "/nd/temp");
    }

    private void popInstallTask() {
        // Takes the oldest queued request and passes it to install(), which re-checks versions and
        // state, so it may finish at once or be queued again.
        if (mInstallTaskPool != null && mInstallTaskPool.size() > 0) {
            Log.d(TAG, "popInstallTask 任务池里有东西， size=" + mInstallTaskPool.size());
            InstallParam popItem = mInstallTaskPool.remove(0);
            Log.d(TAG, "popItem" + popItem);
            install(popItem);
        }
    }

    /**
     * Returns 0 when no plugin version has been saved or after clearPluginVersion.
     */
    public int getPluginVersion(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME, context.MODE_PRIVATE);
        return sp.getInt(VERSION_PLUGIN, 0);
    }

    private void savePluginVersion(Context context, int version) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(VERSION_PLUGIN, version);
        edit.apply();
    }

    /**
     * 清空插件安装变量
     */
    public void clearPluginVersion(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.remove(VERSION_PLUGIN);
        edit.apply();
    }
    public int getApkVersion(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME, context.MODE_PRIVATE);
        return sp.getInt(VERSION_APK, 0);
    }

    /**
     * Called by PlayerInstalledReceiver and by the init() subscriber with the player's installed
     * versionCode, not with a requested version.
     */
    public void saveVersionApk(Context context, int version) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(VERSION_APK, version);
        edit.apply();
    }

    // ----------------------------------------------------------------------------------------------------------------------

    /**
     * 安装插件
     */
    private int installPlugin(Context context, String apkPath) {
        int result = -1;
        try {
            // Returns -1 when the plugin service throws RemoteException; doInstall treats only 1
            // as success.
            result = PluginPackageManager.getInstance().installPackage(apkPath, 2);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 安装APK包
     *
     * @param context
     * @param config
     */
    private boolean installApk(Context context, PlayerSdkConfig config, String apkPath, String baseUrl) {
        Log.d(TAG, "安装Gear apkPath:" + apkPath);
        // The signing SDK's base URL is set from the argument only while it is still empty, so an
        // earlier value wins.
        if (TextUtils.isEmpty(SignatureSdkConfig.getBaseUrl()))
            SignatureSdkConfig.init(baseUrl);

        HashMap<String, String> filesToReplace = new HashMap<>();
        // 用apk中的globalgamemanagers_gear替换现在的globalgamemanagers
        filesToReplace.put("assets/bin/Data/globalgamemanagers_gear", "assets/bin/Data/globalgamemanagers");

        HashMap<String, String> filesToAdd = new HashMap<>();
        // 把记录了当前包名的vrstore_config文件加入到Assets目录
        File cacheDir = getCacheDir();
        String vrstoreConfig =  cacheDir.getAbsolutePath() + "/" + "vrstore_config.json";
        // The config file records the host app's package name. If building the JSON fails, the
        // file is not added and signing still goes ahead.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("vrstore_package_name", context.getPackageName());
            PlayerUtils.writeFile(vrstoreConfig, jsonObject.toString(), false);
            filesToAdd.put(vrstoreConfig, "assets");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sign(context, config, apkPath, filesToReplace, filesToAdd);
    }

    private boolean sign(Context context, PlayerSdkConfig config, String apkPath, HashMap<String, String> filesToReplace, HashMap<String, String> filesToAdd) {
        // Every listener event is ignored; only the boolean result is used.
        boolean result = SignatureHelper.signOculusApp(context, apkPath, config.getOrgName(), filesToReplace, filesToAdd, new ISignatureListener() {

            @Override
            public void onDownloadStart() {
            }

            @Override
            public void onDownloadComplete() {
            }

            @Override
            public void onSignStart() {
            }

            @Override
            public void onLinkAttached() {
            }

            @Override
            public void onSignComplete() {
            }

            @Override
            public void onError(Exception exception) {
            }
        });

        // A failed signing resets the state so the next install() can start; on success the state
        // stays set until the package broadcast arrives.
        if (!result) {
            PlayerPluginManager.getInstance().resetInstallState();
        }
        return result;
    }
}
