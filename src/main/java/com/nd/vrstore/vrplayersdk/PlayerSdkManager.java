/*
 * Lazily created singleton that stores an application context and a player configuration, then
 * launches the player's bootstrap activity. init must run first, because play checks the flag it
 * sets and throws otherwise. play packs the play parameter, the play context as JSON and the
 * configuration into one explicit intent; the configuration travels as a parcelable inside a
 * nested bundle.
 */
package com.nd.vrstore.vrplayersdk;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.morgoo.a.a.RuntimeAbi;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.vrstore.vrplayersdk.consts.ExtraKeys;
import com.nd.vrstore.vrplayersdk.consts.PlayerSdkConfig;
import com.nd.vrstore.vrplayersdk.param.PlayContext;
import com.nd.vrstore.vrplayersdk.plugin.PluginBootstrapActivity;
import com.nd.vrstore.vrplayersdk.util.PrettyLog;

import java.io.IOException;

public class PlayerSdkManager {
    public static final String ACTION_ENTER_HOME = "com.nd.vr.gearplayer.MAIN";
    private static final String TAG = PlayerSdkManager.class.getSimpleName();
    private boolean hasInited;
    private Context mContext;
    private PlayerSdkConfig mConfig;
    /**
     * Marked volatile so that other threads see a fully constructed object when instance()
     * publishes it through double-checked locking.
     */
    private static volatile PlayerSdkManager instance;

    private PlayerSdkManager() {
    }

    public static PlayerSdkManager instance() {
        if (instance == null) {
            synchronized (PlayerSdkManager.class) {
                if (instance == null) {
                    instance = new PlayerSdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * 注册外部Context
     */
    public void init(Context context, PlayerSdkConfig config) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        if (config == null) {
            throw new IllegalArgumentException("config can not be null");
        }

        // the player only runs in a 32-bit host process
        if (RuntimeAbi.is64Bit()) {
            throw new IllegalStateException("播放器只支持armeabi-v7a，请确保宿主程序设置成32位的");
        }

        // The application context is kept instead of the caller's, so this process-wide singleton
        // does not hold on to a passed-in activity.
        this.mContext = context.getApplicationContext();
        this.mConfig = config;
        // Set only after both arguments and the ABI check pass, so after a failed first init, play
        // keeps rejecting calls.
        hasInited = true;

    }


    public void play(String param, PlayContext playerContext) throws IOException {
        if (!hasInited) {
            throw new IllegalStateException("请先调用 PlayerSdkManager.instance().init() 方法初始化！");
        }
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null or empty param adds the home action and the default category, but the explicit
        // component set below still decides which activity starts.
        if (TextUtils.isEmpty(param)) {
            i.setAction(ACTION_ENTER_HOME);
            i.addCategory(Intent.CATEGORY_DEFAULT);
        }
        i.putExtra(ExtraKeys.PLAY_PARAM, param);
        // obj2json can throw IOException, which leaves play before anything is launched.
        i.putExtra(ExtraKeys.PLAY_CONTEXT, JsonUtils.obj2json(playerContext));

        Bundle bundle = new Bundle();
        bundle.putParcelable(ExtraKeys.PLAYER_SDK_CONFIG, mConfig);
        i.putExtra(ExtraKeys.BUNDLE, bundle);

        ComponentName componetName = new ComponentName(mContext,
                PluginBootstrapActivity.class);
        i.setComponent(componetName);

        PrettyLog.builder(TAG)
                .line("PLAY_PARAM=")
                .json(param)
                .divider()
                .line("PLAY_CONTEXT=")
                .json(JsonUtils.obj2json(playerContext))
                .i();

        // A missing bootstrap activity is only printed, so play returns normally without starting
        // anything.
        try {
            mContext.startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    public boolean isVisitorMode(){
        return true;
    }
}
