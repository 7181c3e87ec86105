/*
 * Builds an ErrorInfo from a MediaPlayer error callback. It starts from UNKNOWN with the raw codes
 * as extra info, and a server-died "what" then sets MEDIA_PLAYER_DEATH. The "extra" switch runs
 * afterwards and overrides that for I/O, malformed, system and the listed network codes. For
 * malformed and system errors, the file type that VideoTypeUtil gets from the path chooses between
 * an unsupported-format error and a decode or system error.
 */
package com.nd.hy.android.video.engine.mp;

import android.media.MediaPlayer;

import com.hy.nd.android.video.common.util.VideoTypeUtil;
import com.nd.hy.android.video.engine.model.ErrorInfo;
import com.nd.hy.android.video.engine.model.PlayErrorType;
import com.nd.sdp.imapp.fix.Hack;

public class MpErrorHandler {

    public MpErrorHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获得当前错误类型
     */
    public ErrorInfo getErrorType(MediaPlayer mp, String mPath, int what, int extra) {
        // These defaults stand when neither switch matches.
        ErrorInfo mMpErrorInfo = new ErrorInfo();
        mMpErrorInfo.setErrorType(PlayErrorType.UNKNOWN);
        mMpErrorInfo.setErrorDesc("无法检测错误类型");
        // Raw codes are kept for every result, for example "100 -- -1003".
        mMpErrorInfo.setExtraInfo(what + " -- " + extra);

        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED: //媒体服务器死亡
                mMpErrorInfo.setErrorType(PlayErrorType.MEDIA_PLAYER_DEATH);
                mMpErrorInfo.setErrorDesc("媒体服务器死亡");
                break;
        }

        // Because this switch runs second, a server-died "what" with extra -1003 ends as
        // NETWORK_ERROR with 无法连接.
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO: //文件不存在或错误且网络相关的IO操作错误...
                mMpErrorInfo.setErrorType(PlayErrorType.IO_ERROR);
                mMpErrorInfo.setErrorDesc("文件或网络相关的操作错误");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED: //比特流不符合相关的编码标准或文件规范
                checkErrorMalformed(mPath, mMpErrorInfo);
                break;
            case MediaPlayer.MEDIA_ERROR_SYSTEM: //其他系统相关的错误
                checkErrorSystem(mPath, mMpErrorInfo);
                break;

            // The negative network codes all give NETWORK_ERROR and differ only in their
            // description.
            case -1003: //无法连接主机
                mMpErrorInfo.setErrorType(PlayErrorType.NETWORK_ERROR);
                mMpErrorInfo.setErrorDesc("无法连接");
                break;
            case -1005: //失去连接
                mMpErrorInfo.setErrorType(PlayErrorType.NETWORK_ERROR);
                mMpErrorInfo.setErrorDesc("失去连接");
                break;
            case -1002: //未知的主机
                mMpErrorInfo.setErrorType(PlayErrorType.NETWORK_ERROR);
                mMpErrorInfo.setErrorDesc("未知的主机");
                break;
            case -1001: //无连接
                mMpErrorInfo.setErrorType(PlayErrorType.NETWORK_ERROR);
                mMpErrorInfo.setErrorDesc("无连接");
                break;
            case -1000: //已经连接
                mMpErrorInfo.setErrorType(PlayErrorType.NETWORK_ERROR);
                mMpErrorInfo.setErrorDesc("已经连接");
                break;
        }
        return mMpErrorInfo;
    }

    /**
     * Only the exact string ".mp4" counts as MP4: any other type, including ".MP4", is reported as
     * unsupported, while an MP4 becomes UNDECODE_MEDIA.
     */
    private void checkErrorMalformed(String mPath, ErrorInfo mMpErrorInfo) {
        String type = VideoTypeUtil.getVideoType(mPath);
        if (!type.equals(".mp4")) {
            mMpErrorInfo.setErrorType(PlayErrorType.UNSUPPORTED_MEDIA);
            mMpErrorInfo.setErrorDesc("不支持的视频格式");
        } else {
            mMpErrorInfo.setErrorType(PlayErrorType.UNDECODE_MEDIA);
            mMpErrorInfo.setErrorDesc("比特流不符合相关的编码标准或文件规范");
        }
    }

    /**
     * Same choice as checkErrorMalformed, except that an MP4 path becomes SYSTEM_ERROR.
     */
    private void checkErrorSystem(String mPath, ErrorInfo mMpErrorInfo) {
        String type = VideoTypeUtil.getVideoType(mPath);
        if (!type.equals(".mp4")) {
            mMpErrorInfo.setErrorType(PlayErrorType.UNSUPPORTED_MEDIA);
            mMpErrorInfo.setErrorDesc("不支持的视频格式");
        } else {
            mMpErrorInfo.setErrorType(PlayErrorType.SYSTEM_ERROR);
            mMpErrorInfo.setErrorDesc("系统错误");
        }
    }

}
