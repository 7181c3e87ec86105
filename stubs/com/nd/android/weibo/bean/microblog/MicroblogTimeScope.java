// Stand-in for the maker's weibo SDK (com.nd.android.weibo), not served by any registry.
package com.nd.android.weibo.bean.microblog;

import java.io.Serializable;

/**
 * The time range of a post list request.
 */
public class MicroblogTimeScope implements Serializable {
}
