// Stand-in for the maker's exam player data SDK model (com.nd.ele.android.exp.data), not served by any registry.
package com.nd.ele.android.exp.data.model;

import java.io.Serializable;

/**
 * A user's submitted answer paper.
 */
public class UserPaperAnswer implements Serializable {
}
