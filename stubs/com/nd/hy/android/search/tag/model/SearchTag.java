// Stand-in for the maker's search tag SDK (com.nd.hy.android.search.tag), not served by any registry: a tag
// a list can be filtered by, and whether the user picked it.
package com.nd.hy.android.search.tag.model;

public class SearchTag {

    private final String id;
    private final String title;
    private boolean selected;

    public SearchTag(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
