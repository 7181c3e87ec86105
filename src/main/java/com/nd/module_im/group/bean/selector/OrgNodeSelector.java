/*
 * Starts node selection through the organisation-tree adapter from OrgTreeAdapterManager, choosing
 * one of three launch methods, and reads its title from a fixed string resource. Every startSelect
 * argument except the activity is passed on unchanged, but in the adapter's order: requestCode,
 * limitCount, nodesUri, preSelectedNodeUris, then toastTip.
 */
package com.nd.module_im.group.bean.selector;

import android.app.Activity;
import android.content.Context;

import com.nd.android.im.orgtree_adapter.IOrgTreeAdapter;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_OrgTree;
import com.nd.module_im.group.bean.NodeSelector;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class OrgNodeSelector implements NodeSelector {

    public OrgNodeSelector() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getTitle(Context ctx) {
        return ctx.getString(R.string.im_chat_select_from_org);
    }

    @Override
    public void startSelect(Activity activity, int requestCode, ArrayList<String> nodesUri, ArrayList<String> preSelectedNodeUris, int limitCount, String toastTip) {
        IOrgTreeAdapter orgTreeAdapter = OrgTreeAdapterManager.getInstances().getUcOrgAdapter();
        // The virtual-org launches are used only when the adapter reports virtual orgs as
        // available and CompPage_OrgTree also supports them. If either check fails, the plain
        // selector opens.
        if (orgTreeAdapter.isVOrgAvailable()&&CompPage_OrgTree.isSupportVOrg()) {
            // When both checks hold, the whole-virtual-org search setting picks the merged variant
            // over the single virtual-org variant.
            if (CompPage_OrgTree.isSearchUserFromWholeVOrg()) {
                orgTreeAdapter.startSelNodesActivity_VOrgMerge(activity, requestCode, limitCount,nodesUri,preSelectedNodeUris,toastTip);
            } else {
                orgTreeAdapter.startSelNodesActivity_VOrg(activity, requestCode, limitCount,nodesUri,preSelectedNodeUris,toastTip);
            }

        } else {
            orgTreeAdapter.startSelNodesActivity(activity, requestCode, limitCount,nodesUri,preSelectedNodeUris,toastTip);
        }
    }
}
