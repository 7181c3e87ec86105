// Stand-in for the maker's data-transfer SDK (com.nd.smartcan.datatransfer), not served by any registry.
package com.nd.smartcan.datatransfer.listener;

/**
 * Progress of one upload or download.
 */
public interface IDataProcessListener {

    void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile);

    void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress, long total);

    void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception ex);

    void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result);
}
