package com.nd.hy.android.sdp.qa.view.utils;

/**
 * The signed-in user for the Q&A pages: the e-learning one (getUserId, isUserLogin ...).
 */
public class UCManagerUtil extends com.nd.hy.android.elearning.data.utils.UCManagerUtil {
}
