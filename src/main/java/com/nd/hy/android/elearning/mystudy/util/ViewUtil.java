package com.nd.hy.android.elearning.mystudy.util;

/**
 * The my-study pages' name for the compulsory pages' helper that shows a dialog fragment once.
 */
public class ViewUtil extends com.nd.hy.android.elearning.compulsory.view.utils.ViewUtil {
}
