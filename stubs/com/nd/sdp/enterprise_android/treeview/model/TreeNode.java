// Stand-in for the tree-view widget the maker repackages (com.nd.sdp.enterprise_android.treeview), not served by
// any registry: a node of a tree holding a value, its children, and the holder that makes its view.
package com.nd.sdp.enterprise_android.treeview.model;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {

    private final Object mValue;
    private final List<TreeNode> mChildren = new ArrayList<TreeNode>();
    private TreeNode mParent;
    private BaseNodeViewHolder mViewHolder;
    private boolean mExpanded;

    public TreeNode(Object value) {
        mValue = value;
    }

    public static TreeNode root() {
        return new TreeNode(null);
    }

    public TreeNode addChild(TreeNode child) {
        child.mParent = this;
        mChildren.add(child);
        return this;
    }

    public List<TreeNode> getChildren() {
        return mChildren;
    }

    public TreeNode getParent() {
        return mParent;
    }

    public boolean isLeaf() {
        return mChildren.isEmpty();
    }

    public Object getValue() {
        return mValue;
    }

    public TreeNode setViewHolder(BaseNodeViewHolder viewHolder) {
        mViewHolder = viewHolder;
        if (viewHolder != null) {
            viewHolder.mNode = this;
        }
        return this;
    }

    public BaseNodeViewHolder getViewHolder() {
        return mViewHolder;
    }

    /** Depth below the root: the root's children are on level 1. */
    public int getLevel() {
        int level = 0;
        for (TreeNode node = mParent; node != null; node = node.mParent) {
            level++;
        }
        return level;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public TreeNode setExpanded(boolean expanded) {
        mExpanded = expanded;
        return this;
    }

    /** Told when a node's view is clicked. */
    public interface TreeNodeClickListener {
        void onClick(TreeNode node, Object value);
    }

    /** Makes the view of a node; toggle tells it the node was expanded (true) or collapsed. */
    public abstract static class BaseNodeViewHolder {

        protected final Context context;
        TreeNode mNode;
        private View mView;

        public BaseNodeViewHolder(Context context) {
            this.context = context;
        }

        public abstract View createNodeView(TreeNode node, Object value);

        public View getView() {
            if (mView == null) {
                mView = createNodeView(mNode, mNode.getValue());
            }
            return mView;
        }

        public void toggle(boolean active) {
        }

        /** The style of the container the node's children sit in; 0 for the tree's default. */
        public int getContainerStyle() {
            return 0;
        }
    }
}
