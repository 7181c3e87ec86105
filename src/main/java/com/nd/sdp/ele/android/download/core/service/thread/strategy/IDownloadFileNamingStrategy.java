package com.nd.sdp.ele.android.download.core.service.thread.strategy;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;

/**
 * 下载命名策略，支持对冲突文件的不同处理方式
 */
public interface IDownloadFileNamingStrategy {

    /**
     * {@code boolean} 标志目标文件存在时是否重命名
     * @return 目标文件存在时是否要首先调用 {@link #onConflict(String)} 进行重命名<br>
     * 1. <i>true</i> - 重命名操作已由策略实现<br>
     * 2. <i>false</i> - 返回的路径直接使用,不重命名
     */
    boolean isRenameOnConflict();

    /**
     * 文件路径获取
     * @param pResource 下载文件描述，包含文件下载url
     * @return 返回文件下载路径
     * @throws DownloadException 如果获取路径失败抛出此异常
     */
    String getFilePath(DownloadResource pResource) throws DownloadException;

    /**
     * 目标文件存在时回调接口<br>
     * 由具体实现确定如何处理
     * 1. 删除原文件<br>
     * 2. 合并文件?<br>
     * 3. ...
     * @param oldPath 之前获取的下载路径
     * @return 返回当前使用的文件路径
     * @throws DownloadException 如果创建新文件失败,则抛出此异常
     */
    String onConflict(String oldPath) throws DownloadException;

}
