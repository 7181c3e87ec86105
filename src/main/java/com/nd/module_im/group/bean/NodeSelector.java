/*
 * Contract for launching a node selection screen for a result, and for giving a localized title
 * string for that selector.
 */
package com.nd.module_im.group.bean;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public interface NodeSelector {
    void startSelect(Activity activity, int requestCode, ArrayList<String> nodesUri, ArrayList<String> preSelectedNodeUris, int limitCount, String toastTip);
    String getTitle(Context ctx);
}
