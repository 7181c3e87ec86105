/*
 * Lists the states a download task or resource can be in. toString gives each state a Chinese
 * display label, and the predicates group states: isRunning covers waiting, preparing and
 * downloading, and isPause covers four pause variants. DownloadTaskDao uses isRunning to pick
 * which rows to pause.
 */
package com.nd.hy.android.download.core.data.model;

/**
 * Description :下载状态
 */
public enum DownloadStatus {
    /**
     * 任务/资源 已等待
     */
    STATUS_WAITING,

    /**
     *  准备中
     */
    STATUS_PREPARING,

    /**
     *  DOWNLOADING资源下载中
     */
    STATUS_DOWNLOADING,

    /**
     *  暂停
     */
    STATUS_PAUSE,

    /**
     *  因网络状态改变而暂停
     */
    STATUS_PAUSE_FOR_NETWORK_CHANGE,

    /**
     *  因网络原因而暂停
     */
    STATUS_PAUSE_FOR_NETWORK,

    /**
     *  停止所有下载任务时保存的暂停状态.
     */
    STATUS_PAUSE_FOR_SHUTDOWN,

    /**
     *  失败
     */
    STATUS_ERROR,
    
    /**
     *  完成
     */
    STATUS_COMPLETED,
    /**
     * 未定义状态（一般用来标识资源被清空后的任务状态）
     */
    STATUS_UNDEFINED;

    /**
     * All four pause variants share one label, so the display text can't tell them apart; use
     * name() or the constant itself to distinguish them.
     */
    @Override
    public String toString() {
        switch (this) {
            case STATUS_WAITING:
                return "等待";
            case STATUS_PREPARING:
                return "准备中";
            case STATUS_DOWNLOADING:
                return "下载中";
            case STATUS_COMPLETED:
                return "完成";
            case STATUS_ERROR:
                return "失败";
            case STATUS_PAUSE:
                return "暂停";
            case STATUS_PAUSE_FOR_NETWORK_CHANGE:
                return "暂停";
            case STATUS_PAUSE_FOR_NETWORK:
                return "暂停";
            case STATUS_PAUSE_FOR_SHUTDOWN:
                return "暂停";
            case STATUS_UNDEFINED:
                return "未知";
            default:
                // Every constant has a case above, so this branch only runs if a new constant is
                // added without a label; it then returns the constant name.
                return super.toString();
        }
    }

    public boolean isPreparing() {
        return this == STATUS_PREPARING;
    }

    public boolean isDownloading() {
        return this == STATUS_DOWNLOADING;
    }

    public boolean isWaiting() {
        return this == STATUS_WAITING;
    }

    /**
     * Covers every reason for pausing, including network-triggered and shutdown pauses.
     */
    public boolean isPause() {
        return this == STATUS_PAUSE || //
                this == STATUS_PAUSE_FOR_NETWORK_CHANGE || //
                this == STATUS_PAUSE_FOR_NETWORK || //
                this == STATUS_PAUSE_FOR_SHUTDOWN;
    }

    public boolean isCompleted() {
        return this == STATUS_COMPLETED;
    }

    public boolean isError() {
        return this == STATUS_ERROR;
    }

    /**
     * 任务是否正在运行,
     * 准备,下载,等待
     */
    public boolean isRunning() {
        // Error, completed, undefined and all pause states return false.
        return isPreparing() || isDownloading() || isWaiting();
    }
}
