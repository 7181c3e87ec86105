/*
 * View contract the presenter calls to hand loaded nation nodes to the screen.
 */
package com.nd.sdf.activityui.ui.country_list;

import com.nd.sdf.activityui.base.mvp.MVPView;
import com.nd.sdp.entiprise.activity.sdk.area.tree.AreaTreeNode;

import java.util.ArrayList;

public interface CountryListMVPView extends MVPView {

    void showCountries(ArrayList<AreaTreeNode> pAreaTreeNodes);
}
