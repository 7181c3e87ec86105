// Stand-in for the weibo screens' bean package (com.nd.android.weiboui.bean), which the first commit does not hold.
package com.nd.android.weiboui.bean;

import java.io.Serializable;

/**
 * What the screens attach to a post scope: whether it is the virtual organisation's square and
 * whether the app made it locally (not from the server).
 */
public class MicroblogScopeExtra implements Serializable {
    public boolean isVirtualOrg;
    public boolean isLocalCreate;
}
