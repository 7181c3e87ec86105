// Stand-in for the maker's weibo SDK (com.nd.android.weibo), not served by any registry.
package com.nd.android.weibo.bean.user;

import java.io.Serializable;

/**
 * A range of posts a list shows (the square, a circle, a topic ...): its type and id, its name,
 * the branch (list kind) and an object the screens attach.
 */
public class MicroblogScope implements Serializable {
    public String scopeType;
    public String scopeId;
    public String scopeName;
    /** More of the range for scope types that need it (e.g. a topic's words); may be empty. */
    public String scopeExtend;
    public int branch;
    public boolean isSelected;

    private Object extObject;

    public Object getExtObject() {
        return extObject;
    }

    public void setExtObject(Object extObject) {
        this.extObject = extObject;
    }

    /** Whether other is of the same list kind. */
    public boolean isSameBranch(MicroblogScope other) {
        return other != null && other.branch == branch;
    }
}
