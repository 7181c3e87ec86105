/*
 * Builds a two-level area tree in which every node carries its own AreaItemHolder, and checks that
 * the parent shows its name. It also checks that the parent's icon is visible, that clicking the
 * icon reports the parent node to the listener, and that the icon's drawable changes between the
 * expanded and collapsed states. The child node has no children, and its icon is expected to be
 * gone. All holders write into one shared array, so the test sees which node was reported.
 */
package com.nd.sdf.activityui.ui.area_tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.sdf.activityui.R;
import com.nd.sdp.enterprise_android.treeview.model.TreeNode;
import com.nd.sdp.entiprise.activity.sdk.area.tree.AreaTreeNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An area of the area tree shows its name; an area with sub-areas has a toggle icon that reports clicks and
 * changes with the expanded state, a leaf area has none.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaItemHolderTest {

    /**
     * Each call makes a new holder, but the toggled array is shared by every node built with it,
     * so the latest reported node overwrites slot 0.
     */
    private static TreeNode node(String name, final TreeNode[] toggled) {
        AreaTreeNode area = new AreaTreeNode();
        area.setAreaName(name);
        AreaItemHolder holder = new AreaItemHolder(RuntimeEnvironment.getApplication(), new AreaItemHolder.ToggleListener() {
            @Override
            public void onToggle(View v, TreeNode node) {
                toggled[0] = node;
            }
        });
        return new TreeNode(new AreaItemHolder.Item(area)).setViewHolder(holder);
    }

    @Test
    public void areaShowsItsNameAndTogglesItsChildren() {
        TreeNode[] toggled = new TreeNode[1];
        TreeNode fujian = node("Fujian", toggled);
        // The child is added before the parent's view is requested, so that view is built for a
        // node that already has children.
        fujian.addChild(node("Fuzhou", toggled));

        View view = fujian.getViewHolder().getView();
        assertEquals("Fujian", ((TextView) view.findViewById(R.id.tvCurrentArea)).getText().toString());
        ImageView icon = (ImageView) view.findViewById(R.id.ivIcon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        // The parent TreeNode itself must arrive, not a copy or its child.
        assertSame(fujian, toggled[0]);
        fujian.getViewHolder().toggle(true);
        Drawable expanded = icon.getDrawable();
        // assertNotSame compares Drawable instances, so the collapsed state must set a different
        // drawable object than the expanded one.
        fujian.getViewHolder().toggle(false);
        assertNotSame(expanded, icon.getDrawable());

        // The leaf's holder builds its own view, and with no children it must hide the toggle
        // icon.
        View leaf = fujian.getChildren().get(0).getViewHolder().getView();
        assertEquals(View.GONE, leaf.findViewById(R.id.ivIcon).getVisibility());
    }
}
