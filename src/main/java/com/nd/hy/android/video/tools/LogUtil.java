/*
 * Central debug logging for video playback. Each event method builds a message from a string
 * resource or fixed text and sends it through outputLog, which obeys the switches stored by init.
 * checkVideoStart/checkVideoEnd and bufferVideoStart/bufferVideoEnd time their phases through
 * RecordTimeUtil under the keys "check" and "buffer", so each end call needs a matching earlier
 * start. The first check duration since the last checkVideoFinish is kept in static state and
 * added to the next buffer duration to give a combined figure. The event methods from
 * checkVideosInfo on catch their own exceptions, so a message that cannot be built does not reach
 * the caller.
 */
package com.nd.hy.android.video.tools;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.nd.hy.android.logger.core.Logger;
import com.nd.hy.android.video.R;
import com.nd.hy.android.video.core.model.Quality;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.engine.model.ErrorInfo;

import java.util.List;
import java.util.Map;

/**
 * 输出调试log及异常打印
 */
public class LogUtil {
    public static final String TAG = "VideoLog";

    /**
     * These are the output modes for outputLog. The two *_AND_WRITE modes also send the line to
     * the logger library's root Logger, which init sets up only when output is enabled.
     */
    public static final int ANDROID_LOG = 0;  // 使用Android Log输出调试Log
    public static final int ANDROID_LOG_AND_WRITE = 1;  // 使用Android Log输出调试Log，并写入文件
    public static final int SYSTEM_OUT_LOG = 2; //使用System.out打印调试Log
    public static final int SYSTEM_OUT_LOG_AND_WRITE = 3;  //使用System.out打印调试log，并写入文件
    /**
     * Read by outputLog(String) to pick a channel. A value outside 0 to 3 makes that method print
     * nothing, because its switch has no default branch.
     */
    private static int mLogOutputType = ANDROID_LOG;  //log的输出类型 默认是Android log
    /**
     * Gate for outputLog(String). It starts false, so that method prints nothing until init passes
     * true.
     */
    private static boolean mEnableOutputLog = false;   //外部属性，当赋值为true时才能输出log

    /**
     * Holds the duration of the first check since the last checkVideoFinish. The counter below is
     * 0 until that duration is stored and 1 afterwards, so later checks don't overwrite it.
     */
    private static long mFirstCheckTime = 0;
    private static int mCheckCount = 0;
    /**
     * 初始化
     *
     * @param context 应用Application
     */
    public static void init(Application context, boolean enableOutputLog, int logOutputType) {
        mEnableOutputLog = enableOutputLog;
        mLogOutputType = logOutputType;
        // The logger library is initialised only here and only when output is enabled, so the
        // file-writing modes rely on init having been called with true.
        if (enableOutputLog){
            Logger.init(context);
        }

    }

    /**
     * 输出调试Log DEBUG级别
     *
     * @param object 当前执行该方法的对象
     * @param msg    需要显示的Log
     */
    public static void showDebugLog(Object object, String msg) {
        // The tag is the caller's simple class name, so object must not be null. This calls Log.d
        // regardless of the enable switch and the output type.
        Log.d(object.getClass().getSimpleName(), msg);
    }

    /**
     * log输出,当mEnableOutputLog为false（默认）时enable log也无法输出
     *
     * @param log 需要输出的内容
     */
    public static void outputLog(String log) {
        if (mEnableOutputLog) {
            switch (mLogOutputType) {
                case ANDROID_LOG:
                    Log.d(TAG, log);
                    break;
                case ANDROID_LOG_AND_WRITE:
                    Log.d(TAG, log);
                    Logger.getRootLogger().debug(log);
                    break;
                case SYSTEM_OUT_LOG:
                    System.out.println(log);
                    break;
                case SYSTEM_OUT_LOG_AND_WRITE:
                    System.out.println(log);
                    Logger.getRootLogger().debug(log);
                    break;
            }
        }
    }

    /**
     * log输出（外部传入mEnableOutputLog） 默认输出到Android log和log文件
     *
     * @param log             需要输出的内容
     * @param enableOutputLog 外部配置Log是否输出
     */
    public static void outputLog(String log, boolean enableOutputLog) {
        // Ignores the state stored by init: only the caller's flag decides. Output goes to both
        // channels, as in ANDROID_LOG_AND_WRITE.
        if (enableOutputLog) {
            Log.d(TAG, log);
            Logger.getRootLogger().debug(log);
        }
    }

    /**
     * 打印视频地址
     *
     * @param context 上下文（当前Activity）
     */
    public static void checkVideosInfo(Context context, Map<Quality, List<Video>> mQualityVideos) {
        try {
            // formatInfo returns an empty string when it fails itself, so the resource message is
            // still logged, just without the listing.
            String content = context.getString(R.string.plt_vd_log_check_videos_info, formatInfo(context, mQualityVideos));
            LogUtil.outputLog(content);
        } catch (Exception e) {
            // Errors go to the common module's Logger instead of outputLog, so a failure while
            // building the message stays inside this method.
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    /**
     * 检查视频地址检测 开始
     *
     * @param context 上下文（当前Activity）
     * @param video   视频实体
     */
    public static void checkVideoStart(Context context, Video video) {
        try {
            String content = context.getString(R.string.plt_vd_log_check_video_start, video.getVideoUrl());
            // Starts the "check" timer that checkVideoEnd reads. A second start before the end
            // call restarts it.
            RecordTimeUtil.recordTimeStart("check");
            LogUtil.outputLog(content);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    /**
     * 记录请求返回code
     * @param responsecode
     */
    public static void responseCode(int responsecode) {
        try {
            String content = "response code --> " + responsecode;
            LogUtil.outputLog(content);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    /**
     * 记录请求返回Type
     * @param contentType
     */
    public static void contentType(String contentType) {
        try {
            String content = "content type --> " + contentType;
            LogUtil.outputLog(content);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    /**
     * 读取返回的byte流
     */
    public static void readByteSuccess() {
        try {

            String content = "read byte success";
            LogUtil.outputLog(content);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }


    /**
     * 打印MalformedURLException问题视频
     *
     * @param context 上下文（当前Activity）
     * @param video   视频实体
     */
    public static void checkFormatError(Context context, Video video) {
        try {
            String content = context.getString(R.string.plt_vd_log_url_format_error);
            LogUtil.outputLog(content);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    /**
     * 打印checkConnectTimeout问题视频
     *
     * @param context 上下文（当前Activity）
     * @param video   视频实体
     */
    public static void checkConnectTimeout(Context context, Video video) {
        try {
            String content = context.getString(R.string.plt_vd_log_url_connect_timeout);
            LogUtil.outputLog(content);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    /**
     * 打印checkReadTimeout问题视频
     *
     * @param context 上下文（当前Activity）
     * @param video   视频实体
     */
    public static void checkReadTimeout(Context context, Video video) {
        try {
            String content = context.getString(R.string.plt_vd_log_url_read_timeout);
            LogUtil.outputLog(content);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    /**
     * 打印done视频检测结束
     *
     * @param context 上下文（当前Activity）
     * @param video   视频实体
     */
    public static void checkVideoEnd(Context context, Video video, boolean isSuccess) {
        try {
            // Needs a preceding checkVideoStart. recordTimeEnd reads the stored start for "check"
            // and replaces it with the elapsed time, so the entry holds a duration until the next
            // start call.
            long checkTime = RecordTimeUtil.recordTimeEnd("check");
            // Only the first check after checkVideoFinish is kept. For example, checks of 300 ms
            // and then 500 ms leave mFirstCheckTime at 300 until the counter is reset.
            if (mCheckCount==0){
                mFirstCheckTime = checkTime;
                mCheckCount++;
            }
            // The elapsed milliseconds are formatted into the resource string, and then the
            // success or fail suffix is appended.
            String content = context.getString(R.string.plt_vd_log_check_video_end, checkTime);
            if (isSuccess) {
                content += context.getString(R.string.plt_vd_log_check_video_success);
            } else {
                content += context.getString(R.string.plt_vd_log_check_video_fail);
            }
            LogUtil.outputLog(content);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    /**
     * 记录缓冲视频开始缓冲时间
     *  @param context 上下文（当前Activity）
     * @param video   视频实体
     */
    public static void bufferVideoStart(Context context, Video video) {
        try {
            String content = context.getString(R.string.plt_vd_log_buffer_video_start, video.getVideoUrl());
            RecordTimeUtil.recordTimeStart("buffer");
            LogUtil.outputLog(content);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    /**
     * 记录缓冲视频结束缓冲的时间
     *  @param context 上下文（当前Activity）
     * @param video   视频实体
     */
    public static void bufferVideoEnd(Context context, Video video) {
        try {
            // Needs a preceding bufferVideoStart. The "buffer" entry is read and replaced the same
            // way as the check timer.
            long bufferTime = RecordTimeUtil.recordTimeEnd("buffer");
            String content = context.getString(R.string.plt_vd_log_buffer_video_end,bufferTime);
            LogUtil.outputLog(content);
            // Called after the buffer message is logged, so the combined figure follows it.
            firstVideoInfo(context,bufferTime);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    /**
     * Adds the stored first check time to this buffer time: a 300 ms first check and a 1200 ms
     * buffer give 1500. If no check has ended since the last reset, the earlier stored value is
     * used, or 0 at startup.
     */
    private static void firstVideoInfo(Context context, long bufferTime) {
        try {
            long total = mFirstCheckTime+bufferTime;
            String content = context.getString(R.string.plt_vd_log_first_video_info, total);
            LogUtil.outputLog(content);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    /**
     * Resets only the counter. mFirstCheckTime keeps its value until the next checkVideoEnd
     * overwrites it.
     */
    public static void checkVideoFinish(){
        mCheckCount=0;
    }

    public static void onPlayError(Context context,ErrorInfo errorInfo){
        try {
            // Uses the error's extra info as the message detail. A null errorInfo is caught like
            // any other failure.
            String content = context.getString(R.string.plt_vd_log_play_error, errorInfo.getExtraInfo());
            LogUtil.outputLog(content);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void retryPlay(Context context,Video video){
        try {
            String content = context.getString(R.string.plt_vd_log_play_error_retry, video.getVideoUrl());
            LogUtil.outputLog(content);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void unsupportedMedia(Context context,Video video){
        try {
            String content = context.getString(R.string.plt_vd_log_play_error_unsupported_type, video.getVideoUrl());
            LogUtil.outputLog(content);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void undecode(Context context,Video video){
        try {
            String content = context.getString(R.string.plt_vd_log_play_error_undecode, video.getVideoUrl());
            LogUtil.outputLog(content);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void unknown(Context context,Video video){
        try {
            String content = context.getString(R.string.plt_vd_log_play_error_unkonwn, video.getVideoUrl());
            LogUtil.outputLog(content);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void removeVideo(Context context,Video video){
        try {
            String content = context.getString(R.string.plt_vd_log_play_error_remove_video, video.getVideoUrl());
            LogUtil.outputLog(content);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void reLoadPlay(Context context,Video video){
        try {
            String content = context.getString(R.string.plt_vd_log_play_error_remove_reload);
            LogUtil.outputLog(content);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void supportVideoType(Context context,String typeNames){
        try {
            String content = context.getString(R.string.plt_vd_log_support_video_type,typeNames);
            LogUtil.outputLog(content);
        } catch (Exception e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    /**
     * Starts with a newline. Then, for each quality, it adds a heading line from the resource,
     * followed by one "url: " line per video. For example, one quality with two videos gives three
     * lines after the leading newline. Key order follows the map's own iteration order. Any
     * exception, such as a null map or list, is printed and turns the result into an empty string
     * rather than a partial one.
     */
    public static String formatInfo(Context context,Map<Quality, List<Video>> qualityListMap)  {
        StringBuilder sb  = null;
        try {
            sb = new StringBuilder();
            sb.append("\n");
            for (Quality quality :qualityListMap.keySet()) {
                sb.append(context.getString(R.string.plt_vd_log_check_video_quality,quality.toString()));
                sb.append("\n");
                List<Video> videoList = qualityListMap.get(quality);
                for (Video video:videoList){
                    sb.append("url: ");
                    sb.append(video.getVideoUrl());
                    sb.append("\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            sb = null;
        }
        return sb==null?"":sb.toString();
    }
}
