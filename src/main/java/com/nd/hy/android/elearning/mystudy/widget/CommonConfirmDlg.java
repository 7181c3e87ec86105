package com.nd.hy.android.elearning.mystudy.widget;

/**
 * The my-study confirm dialog: the e-learning confirm dialog, with its left and right buttons.
 */
public class CommonConfirmDlg extends com.nd.hy.android.elearning.widget.CommonConfirmDlg {
}
