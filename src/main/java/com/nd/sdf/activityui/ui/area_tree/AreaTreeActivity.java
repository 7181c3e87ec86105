/*
 * Screen for picking an area from one country's area tree. It opens either blank, or with a
 * current area name and country id passed through start. In the second case, and again after a
 * country is picked in the country list, it asks the presenter for that country's tree. showTree,
 * called back by the presenter, turns the AreaTreeNode hierarchy into tree nodes, puts the tree
 * view in the container and keeps it for toggling. Tapping a node finishes with RESULT_OK, passing
 * back the chosen area node, its level and the country id; icon clicks expand or collapse nodes
 * instead.
 */
package com.nd.sdf.activityui.ui.area_tree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.BaseActivity;
import com.nd.sdf.activityui.di.component.ActCmp;
import com.nd.sdf.activityui.ui.country_list.CountryListActivity;
import com.nd.sdp.enterprise_android.treeview.model.TreeNode;
import com.nd.sdp.enterprise_android.treeview.view.AndroidTreeView;
import com.nd.sdp.entiprise.activity.sdk.area.tree.AreaTreeNode;

import java.util.ArrayList;

import javax.inject.Inject;

public class AreaTreeActivity extends BaseActivity implements AreaItemHolder.ToggleListener, AreaTreeMVPView {

    /**
     * The only request code onActivityResult acts on.
     */
    public static final int REQUEST_CODE_CHOOSE_COUNTRY = 0x2b;
    private static final String KEY_AREA_NAME = "key_area_name";
    private static final String KEY_COUNTRY_CODE = "key_country_code";
    private FrameLayout mContainer;
    private TextView mTvCurrentArea;

    public static final String KEY_CHOSEN_COUNTRY_ID = "key_chosen_country_id";
    public static final String KEY_CHOSEN_AREA_NODE = "key_chosen_area_node";
    public static final String KEY_LEVEL = "key_level";

    @Inject
    AreaTreePresenter mPresenter;

    private AndroidTreeView mAndroidTreeView;
    private long mCurrentCountryId;

    /**
     * Without extras the screen shows an unknown area and loads no tree until a country is chosen.
     */
    public static void start(Activity activity, int pRequestCode) {
        Intent starter = new Intent(activity, AreaTreeActivity.class);
        activity.startActivityForResult(starter, pRequestCode);
    }

    public static void start(Activity activity, int pRequestCode, String pAreaName, long pCountryCode) {
        Intent starter = new Intent(activity, AreaTreeActivity.class);
        starter.putExtra(KEY_AREA_NAME, pAreaName);
        starter.putExtra(KEY_COUNTRY_CODE, pCountryCode);
        activity.startActivityForResult(starter, pRequestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_activity_area_tree);
        // The view is attached before any load starts, so the presenter's result can reach
        // showTree.
        mPresenter.onViewAttach(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.act_choose_area);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvOtherCountry = (TextView) findViewById(R.id.tvOtherCountry);
        tvOtherCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountryListActivity.start(AreaTreeActivity.this, REQUEST_CODE_CHOOSE_COUNTRY);
            }
        });
        mTvCurrentArea = (TextView) findViewById(R.id.tvCurrentArea);
        mContainer = (FrameLayout) findViewById(R.id.container);

        if (getIntent().hasExtra(KEY_AREA_NAME) && getIntent().hasExtra(KEY_COUNTRY_CODE)) {
            String name = getIntent().getStringExtra(KEY_AREA_NAME);
            mTvCurrentArea.setText(getString(R.string.act_current_area_xx, name));
            mCurrentCountryId = getIntent().getLongExtra(KEY_COUNTRY_CODE, -1);
            // The request is ignored by the presenter if an earlier load is still pending.
            mPresenter.getAreaTreeNode(mCurrentCountryId);
        } else {
            mTvCurrentArea.setText(getString(R.string.act_current_area_xx, getString(R.string.act_unknown)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE_COUNTRY) {
            // A cancelled result, or one without a chosen node, keeps the current country and
            // tree.
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(KEY_CHOSEN_AREA_NODE)) {
                AreaTreeNode node = data.getParcelableExtra(KEY_CHOSEN_AREA_NODE);
                // Stored so the result intent reports the newly chosen country rather than the one
                // from start.
                mCurrentCountryId = node.getAreaId();
                mPresenter.getAreaTreeNode(node.getAreaId());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching cancels a pending load, so no showTree arrives after the screen is gone.
        mPresenter.onViewDetach();
        mPresenter = null;
    }

    @Override
    protected void setupComponent(ActCmp pActCmp) {
        pActCmp.inject(this);
    }

    @Override
    public void showTree(AreaTreeNode pAreaTreeNode) {
        //构建tree
        TreeNode root = TreeNode.root();
        AndroidTreeView androidTreeView = new AndroidTreeView(this, root);
        // Attaches the whole hierarchy under root before the tree view is configured and shown;
        // the return value is not used.
        getTree(root, pAreaTreeNode);

        androidTreeView.setDefaultAnimation(true);
        androidTreeView.setDefaultContainerStyle(R.style.act_TreeNodeStyleDivided);
        androidTreeView.setDefaultNodeClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                if (value instanceof AreaItemHolder.Item) {
                    AreaTreeNode areaTreeNode = ((AreaItemHolder.Item) value).mAreaTreeNode;
                    Intent data = new Intent();
                    data.putExtra(KEY_CHOSEN_AREA_NODE, areaTreeNode);
                    // The caller receives the node's depth in the tree together with the area
                    // itself.
                    data.putExtra(KEY_LEVEL, node.getLevel());
                    data.putExtra(KEY_CHOSEN_COUNTRY_ID, mCurrentCountryId);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        });
        // With auto toggle off, tapping a row selects the area, and expanding is left to the icon
        // through onToggle.
        androidTreeView.setUseAutoToggle(false);

        int childCount = mContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            mContainer.removeView(mContainer.getChildAt(i));
        }
        mContainer.addView(androidTreeView.getView());
        // Kept so onToggle can expand or collapse nodes of the tree now shown.
        mAndroidTreeView = androidTreeView;
    }

    /**
     * Depth-first build: each child area is added under the parent node, then its own children are
     * added under it by recursion. A null area, or one with no children, adds nothing and ends
     * that branch.
     */
    private TreeNode getTree(TreeNode pParentNode, AreaTreeNode pAreaTreeNode) {
        if (pAreaTreeNode == null || pAreaTreeNode.getAreaTreeNodes() == null || pAreaTreeNode.getAreaTreeNodes().isEmpty()) {
            return null;
        }
        ArrayList<AreaTreeNode> areaTreeNodes = pAreaTreeNode.getAreaTreeNodes();

        for (AreaTreeNode areaTreeNode : areaTreeNodes) {
            // Each node gets its own holder, since a holder keeps its own icon view for toggle.
            AreaItemHolder viewHolder = new AreaItemHolder(this, this);
            AreaItemHolder.Item item = new AreaItemHolder.Item(areaTreeNode);
            TreeNode treeNode = new TreeNode(item).setViewHolder(viewHolder);
            pParentNode.addChild(treeNode);
            TreeNode tree = getTree(treeNode, areaTreeNode);
            if (tree != null) {
                treeNode.addChild(treeNode);
            }
        }
        return null;
    }

    @Override
    public void onToggle(View v, TreeNode node) {
        if (mAndroidTreeView != null) {
            mAndroidTreeView.toggleNode(node);
        }
    }
}
