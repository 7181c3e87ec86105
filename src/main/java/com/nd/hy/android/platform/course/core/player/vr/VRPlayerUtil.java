/*
 * Launches a downloaded VR package in an external VR player SDK. launch checks that the download
 * task has finished and that its first resource is a zip. It then initialises the SDK for the
 * given environment and builds a JSON play request from three parts: the unpacked package path
 * stored on the task, the VR resource root, and a caption flag from component config. The static
 * flag means the SDK is configured once per process.
 */
package com.nd.hy.android.platform.course.core.player.vr;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.nd.ele.ndr.parse.util.sdcard.VrResDirectoryUtil;
import com.nd.hy.android.platform.course.core.R;
import com.nd.hy.android.platform.course.core.download.DownloadHelper;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.vrstore.vrplayersdk.PlayerSdkManager;
import com.nd.vrstore.vrplayersdk.consts.PlayerSdkConfig;
import com.nd.vrstore.vrplayersdk.param.PlayContext;

import java.io.IOException;
import java.util.List;

public class VRPlayerUtil {

    public static final String TAG = "VRPlayer";

    private static boolean vrPlayerInited = false;


    /**
     * Returns true only once the play request is handed to the SDK. A missing or unfinished task
     * shows a toast and returns false. No resources, a non-zip type or an IOException return false
     * silently.
     */
    public static boolean launch(Context context, DownloadTask task, ProtocolConstant.ENV_TYPE env, String orgid) {
        if (task == null || !task.isCompleted()) {
            Toast.makeText(context, R.string.ele_cs_res_download_first, Toast.LENGTH_SHORT).show();
            return false;
        }
        List<DownloadResource> resources = task.getResources();
        if (resources == null || resources.isEmpty()) {
            return false;
        }
        // Only the first resource is examined; for example, a content type of "application/zip"
        // passes the check below, while "video/mp4" returns false.
        DownloadResource resource = resources.get(0);
        Log.d(TAG, "url=" + resource.getUri());
        Log.d(TAG, "local=" + resource.getLocalPath());
        Log.d(TAG, "type=" + resource.getContentType());
        if (resource.getContentType().indexOf("zip") < 0)
            return false;
        try {
            // Initialisation runs only after validation succeeds, and it must come before play,
            // which is called on the same SDK instance.
            initVrPlayer(context, env);
            // The unpacked package path comes from the task's extended data under
            // "VRPackageFilePath", not from the resource's local path logged above.
            String unZipPath = (String) DownloadHelper.getExtendDataFromTask(task, "VRPackageFilePath", String.class);
            String resPath = VrResDirectoryUtil.getRootPath();
            // 构建播放json对象
            final String playResJsonStr = "{\"path\":\"" + unZipPath + "\"," +
                    "\"res_path\":\"" + resPath + "\"," +
                    "\"show_caption\":" + getCaptionShow() + "}";
            // 以下是使用VR播放器sdk核心逻辑代码
            PlayContext playManager = new PlayContext();
            playManager.playMode = 0;
            playManager.playerType = 1;
            PlayerSdkManager.instance().play(playResJsonStr, playManager);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Because of the static flag, the SDK keeps the base URL and environment code of the first
     * call's env, even if later calls pass a different env.
     */
    private static void initVrPlayer(Context context, ProtocolConstant.ENV_TYPE env) {
        if (!vrPlayerInited) {
            Log.e(TAG, "start init PlayerSdkManager");
            PlayerSdkConfig playerConfig = new PlayerSdkConfig();
            playerConfig.setBaseUrl(getVrBaseUrl(env));
            playerConfig.setCsEnv(getCsEnv(env));
            playerConfig.setOrgName("EP_101255");
            playerConfig.setPlayerPackageName("com.nd.virtuallife");
            PlayerSdkManager.instance().init(context.getApplicationContext(), playerConfig);
            Log.e(TAG, "over init PlayerSdkManager");
            vrPlayerInited = true;
        }
    }

    /**
     * Reads the subtitle setting from the component config, defaulting to "0". The parsed number
     * is written unquoted as show_caption in the play JSON. A non-numeric value throws
     * NumberFormatException, which launch does not catch.
     */
    private static int getCaptionShow() {
        // "ele_vr_subtitle_val" 默认 "0"
        String value = AppFactory.instance().getComponent("com.nd.sdp.component.el-vr-language")
                .getComponentConfigBean().getProperty("ele_vr_subtitle_val", "0");
        return Integer.parseInt(value);
    }

    /**
     * Any env value not listed falls to the default, giving the same code as DEV, TEST and
     * PRE_FORMAL.
     */
    private static int getCsEnv(ProtocolConstant.ENV_TYPE env) {
        int csEnv;
        switch (env) {
            // DEV、TEST 与 PRE_FORMAL 使用同一环境
            case DEV:
            case TEST:
            case PRE_FORMAL:
                csEnv = 3;
                break;
            case FORMAL:
                csEnv = 2;
                break;
            case AWS:
                csEnv = 1;
                break;
            case PARTY_HOME:
                csEnv = 4;
                break;
            default:
                csEnv = 3;
                break;
        }
        return csEnv;
    }

    /**
     * Only DEV, TEST and PRE_FORMAL get their own host; FORMAL, AWS, PARTY_HOME and any other
     * value share one URL.
     */
    private static String getVrBaseUrl(ProtocolConstant.ENV_TYPE env) {
        String baseVrUrl;
        switch (env) {
            case DEV:
                baseVrUrl = "http://vr-platform.dev.example/v0.2";
                break;
            case TEST:
                baseVrUrl = "http://vr-platform.debug.example/v0.2";
                break;
            case PRE_FORMAL:
                baseVrUrl = "http://vr-platform.beta.example/v0.2";
                break;
            case FORMAL:
                baseVrUrl = "http://vr-platform.oth.example/v0.2";
                break;
            case AWS:
            case PARTY_HOME:
            default:
                baseVrUrl = "http://vr-platform.oth.example/v0.2";
                break;
        }
        return baseVrUrl;
    }

}
