/*
 * Serializable result of parsing an item: the list of resources still to download, the unzip path
 * and the saved file path, all set by callers through setters.
 */
package com.nd.ele.ndr.parse.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ParseResult implements Serializable {
    //需要下载的资源
    private ArrayList<DownloadInfo> downloadInfos;

    //资源的路径
    private String unzipPath;

    //保存的文件路径
    private String filePath;

    /**
     * Leaves every field null until a setter runs, so readers of the download list must handle a
     * null list as well as an empty one.
     */
    public ParseResult() {
    }

    public ArrayList<DownloadInfo> getDownloadInfos() {
        return downloadInfos;
    }

    public void setDownloadInfos(ArrayList<DownloadInfo> downloadInfos) {
        this.downloadInfos = downloadInfos;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
