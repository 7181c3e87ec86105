/*
 * Builds the view for one area node of the tree: the area's name, plus an expand icon that is
 * hidden for leaf nodes. Clicking the icon only reports the node to the ToggleListener, which
 * decides whether to expand it. toggle then swaps the icon between the unfold and shrink
 * drawables. Item wraps the AreaTreeNode that the tree carries as each node's value.
 */
package com.nd.sdf.activityui.ui.area_tree;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdf.activityui.R;
import com.nd.sdp.enterprise_android.treeview.model.TreeNode;
import com.nd.sdp.entiprise.activity.sdk.area.tree.AreaTreeNode;

class AreaItemHolder extends TreeNode.BaseNodeViewHolder {

    private final ToggleListener mToggleListener;
    /**
     * Set in createItemView, so toggle must not run before the node view has been created.
     */
    private ImageView mIconView;
    private final Context mContext;

    @Override
    public View createNodeView(TreeNode node, Object value) {
        // The value must be an Item; any other type throws ClassCastException.
        return createItemView(node, (Item) value);
    }

    AreaItemHolder(Context context, ToggleListener pOnClickListener) {
        super(context);
        mContext = context;
        mToggleListener = pOnClickListener;
    }

    public View createItemView(final TreeNode node, Item value) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.act_item_area_tree, null);

        TextView textView = (TextView) root.findViewById(R.id.tvCurrentArea);
        textView.setText(value.mAreaTreeNode.getAreaName());
        mIconView = (ImageView) root.findViewById(R.id.ivIcon);
        mIconView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener, a click on the icon does nothing.
                        if (mToggleListener != null) {
                            mToggleListener.onToggle(v, node);
                        }
                    }
                }
        );
        if (node.isLeaf()) {
            mIconView.setVisibility(View.GONE);
        }
        return root;
    }

    @Override
    public void toggle(boolean active) {
        Drawable dUnfold = ContextCompat.getDrawable(mContext, R.drawable.act_activity_location_button_unfold);
        Drawable dShrink = ContextCompat.getDrawable(mContext, R.drawable.act_activity_location_button_shrink);
        // Active selects the shrink drawable; inactive selects the unfold one.
        Drawable drawable1 = active ? dShrink : dUnfold;
        mIconView.setImageDrawable(drawable1);
    }

    @Override
    public int getContainerStyle() {
        return R.style.act_TreeNodeStyleCustom;
    }

    public static class Item {
        final AreaTreeNode mAreaTreeNode;

        public Item(AreaTreeNode pAreaTreeNode) {
            mAreaTreeNode = pAreaTreeNode;
        }
    }

    interface ToggleListener {
        void onToggle(View v, TreeNode node);
    }
}
