// Stand-in for the maker's org tree adapter (com.nd.android.im.orgtree_adapter), not served by any registry.
package com.nd.android.im.orgtree_adapter;

import android.app.Activity;

import android.content.Intent;

import java.util.ArrayList;

/**
 * Gives the adapter of the UC organisation tree. The tree's own screens are not here: the pickers
 * ask for the org-tree picker by its action for a result, with the limits and node lists as extras
 * (nothing opens when no installed screen answers it); there is no virtual organisation.
 */
public final class OrgTreeAdapterManager {

    /** The action of the org-tree node picker. */
    public static final String ACTION_SELECT_NODES = "com.nd.android.im.orgtree.SELECT_NODES";

    private static final OrgTreeAdapterManager INSTANCE = new OrgTreeAdapterManager();

    private final IOrgTreeAdapter mUcOrgAdapter = new IOrgTreeAdapter() {
        @Override
        public boolean isVOrgAvailable() {
            return false;
        }

        @Override
        public void startSelNodesActivity(Activity activity, int requestCode, int limitCount,
                                          ArrayList<String> nodesUri, ArrayList<String> preSelectedNodeUris, String toastTip) {
            Intent intent = new Intent(ACTION_SELECT_NODES);
            intent.putExtra("limit", String.valueOf(limitCount));
            intent.putExtra("unchangedUris", join(nodesUri));
            intent.putExtra("selectUris", join(preSelectedNodeUris));
            intent.putExtra("reachLimitTip", toastTip);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(intent, requestCode);
            }
        }

        @Override
        public void startSelNodesActivity_VOrg(Activity activity, int requestCode, int limitCount,
                                               ArrayList<String> nodesUri, ArrayList<String> preSelectedNodeUris, String toastTip) {
            startSelNodesActivity(activity, requestCode, limitCount, nodesUri, preSelectedNodeUris, toastTip);
        }

        @Override
        public void startSelNodesActivity_VOrgMerge(Activity activity, int requestCode, int limitCount,
                                                    ArrayList<String> nodesUri, ArrayList<String> preSelectedNodeUris, String toastTip) {
            startSelNodesActivity(activity, requestCode, limitCount, nodesUri, preSelectedNodeUris, toastTip);
        }
    };

    private OrgTreeAdapterManager() {
    }

    public static OrgTreeAdapterManager getInstances() {
        return INSTANCE;
    }

    public IOrgTreeAdapter getUcOrgAdapter() {
        return mUcOrgAdapter;
    }

    private static String join(ArrayList<String> uris) {
        StringBuilder builder = new StringBuilder();
        if (uris != null) {
            for (String uri : uris) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(uri);
            }
        }
        return builder.toString();
    }
}
