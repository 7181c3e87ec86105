/*
 * Contract through which the presenter hands a loaded area tree to the screen.
 */
package com.nd.sdf.activityui.ui.area_tree;

import com.nd.sdf.activityui.base.mvp.MVPView;
import com.nd.sdp.entiprise.activity.sdk.area.tree.AreaTreeNode;

public interface AreaTreeMVPView extends MVPView {
    void showTree(AreaTreeNode pAreaTreeNode);
}
