package com.nd.android.weiboui.bean;

import java.io.Serializable;

/**
 * A comment on a post as the weibo screens use it; it travels whole in the local-comment
 * broadcast.
 */
public class MicroblogCommentExt implements Serializable {
}
