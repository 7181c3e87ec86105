// Stand-in for the tree-view widget the maker repackages (com.nd.sdp.enterprise_android.treeview), not served by
// any registry: lays a tree of nodes out as nested vertical lists, children shown under an expanded node.
package com.nd.sdp.enterprise_android.treeview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nd.sdp.enterprise_android.treeview.model.TreeNode;

public class AndroidTreeView {

    private final Context mContext;
    private final TreeNode mRoot;
    private TreeNode.TreeNodeClickListener mNodeClickListener;
    private boolean mUseAutoToggle = true;

    public AndroidTreeView(Context context, TreeNode root) {
        mContext = context;
        mRoot = root;
    }

    /**
     * Ignored in this stub, so expanding and collapsing are never animated, whereas the library's
     * tree animates them when this is true.
     */
    public void setDefaultAnimation(boolean defaultAnimation) {
    }

    /**
     * Also ignored, as is each holder's getContainerStyle, so child containers keep the default
     * look; the library gives these containers the style.
     */
    public void setDefaultContainerStyle(int style) {
    }

    public void setDefaultNodeClickListener(TreeNode.TreeNodeClickListener listener) {
        mNodeClickListener = listener;
    }

    public void setUseAutoToggle(boolean useAutoToggle) {
        mUseAutoToggle = useAutoToggle;
    }

    public View getView() {
        ScrollView scrollView = new ScrollView(mContext);
        LinearLayout container = newContainer();
        for (TreeNode child : mRoot.getChildren()) {
            addNode(container, child);
        }
        scrollView.addView(container);
        return scrollView;
    }

    /** Expands a collapsed node (its children appear under it) or collapses an expanded one. */
    public void toggleNode(TreeNode node) {
        View nodeView = node.getViewHolder() != null ? node.getViewHolder().getView() : null;
        if (nodeView == null || !(nodeView.getTag() instanceof LinearLayout)) {
            return;
        }
        LinearLayout children = (LinearLayout) nodeView.getTag();
        node.setExpanded(!node.isExpanded());
        children.setVisibility(node.isExpanded() ? View.VISIBLE : View.GONE);
        node.getViewHolder().toggle(node.isExpanded());
    }

    private LinearLayout newContainer() {
        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }

    private void addNode(LinearLayout parent, final TreeNode node) {
        View nodeView = node.getViewHolder().getView();
        LinearLayout children = newContainer();
        children.setVisibility(View.GONE);
        nodeView.setTag(children);
        nodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNodeClickListener != null) {
                    mNodeClickListener.onClick(node, node.getValue());
                }
                if (mUseAutoToggle) {
                    toggleNode(node);
                }
            }
        });
        parent.addView(nodeView);
        parent.addView(children);
        for (TreeNode child : node.getChildren()) {
            if (child != node) {
                addNode(children, child);
            }
        }
    }
}
