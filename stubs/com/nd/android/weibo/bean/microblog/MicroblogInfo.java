// Stand-in for the maker's weibo SDK bean (com.nd.android.weibo), not served by any registry.
package com.nd.android.weibo.bean.microblog;

import java.io.Serializable;

/**
 * A post as the weibo service returns it; it travels whole in refresh broadcasts.
 */
public class MicroblogInfo implements Serializable {
}
