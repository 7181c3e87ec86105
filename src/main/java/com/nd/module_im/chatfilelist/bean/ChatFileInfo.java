/*
 * Plain bean whose url identifies a file when it is passed to ChatFileListManager.removeFile.
 */
package com.nd.module_im.chatfilelist.bean;

/**
 * A file of a conversation's file list, known by its url on the content server.
 */
public class ChatFileInfo {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
