// Stand-in for the video SDK's subtitle model (com.nd.hy.android.video.core.model), a package the first commit
// holds no file of and no registry serves.
package com.nd.hy.android.video.core.model;

import java.io.Serializable;

/**
 * One subtitle track: its title and where it is read from (a remote url or a downloaded file).
 */
public class Subtitle implements Serializable {

    private String title;
    private String url;
    private String localUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }
}
