// Stand-in for the maker's error-log SDK (com.nd.hy.android.error.log), not served by any registry.
package com.nd.hy.android.error.log.model;

import java.io.Serializable;

/** The resource an error happened on: kind, title, id and address. */
public class ResourceMessage implements Serializable {

    private final ResourceType type;
    private final String title;
    private final String id;
    private final String url;

    public ResourceMessage(ResourceType type, String title, String id, String url) {
        this.type = type;
        this.title = title;
        this.id = id;
        this.url = url;
    }

    public ResourceType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
