// Stand-in for the maker's exam player data SDK (com.nd.ele.android.exp.data), not served by any registry.
package com.nd.ele.android.exp.data.model;

import java.io.Serializable;

/**
 * A user's session of an exam; status 2 means the answers are marked.
 */
public class UserExamSession implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
