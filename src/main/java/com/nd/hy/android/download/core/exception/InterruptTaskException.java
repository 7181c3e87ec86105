/*
 * A download exception that reports an interrupted task, with the fixed message "interrupt".
 */
package com.nd.hy.android.download.core.exception;

/**
 *  下载任务被中断
 */
public class InterruptTaskException extends DownloadException {
    
    public InterruptTaskException() {
        super("interrupt");
    }
}
