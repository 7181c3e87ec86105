/*
 * Only the TAG constant is defined here; it is a plain string with no behaviour attached.
 */
package com.nd.hy.android.sdp.qa.view.qa;

/**
 * The question writing dialog; the detail page shows its reply dialogs under its tag, so that one
 * reply dialog shows at a time.
 */
public class CreateAndEditQuestionDialogFragment {

    public static final String TAG = "CreateAndEditQuestionDialogFragment";
}
