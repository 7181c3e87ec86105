// Stand-in for the maker's org tree adapter (com.nd.android.im.orgtree_adapter), not served by any registry.
package com.nd.android.im.orgtree_adapter;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The organisation tree's node pickers.
 */
public interface IOrgTreeAdapter {
    boolean isVOrgAvailable();

    void startSelNodesActivity(Activity activity, int requestCode, int limitCount, ArrayList<String> nodesUri,
                               ArrayList<String> preSelectedNodeUris, String toastTip);

    void startSelNodesActivity_VOrg(Activity activity, int requestCode, int limitCount, ArrayList<String> nodesUri,
                                    ArrayList<String> preSelectedNodeUris, String toastTip);

    void startSelNodesActivity_VOrgMerge(Activity activity, int requestCode, int limitCount, ArrayList<String> nodesUri,
                                         ArrayList<String> preSelectedNodeUris, String toastTip);
}
