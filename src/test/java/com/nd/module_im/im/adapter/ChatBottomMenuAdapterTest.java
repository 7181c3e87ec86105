/*
 * Checks ChatBottomMenuAdapter with a single stub bottom function. The adapter must still report
 * eight cells, and a cell past the function list must have no item. The first cell is built as a
 * ChatBottomMenuItemView, and its views must include those the function adds plus its label.
 */
package com.nd.module_im.im.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.im.widget.chat_bottom.ChatBottomMenuItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChatBottomMenuAdapterTest {

    @Test
    public void fillsEightCellsAndLetsTheFunctionAddItsViews() {
        Context context = RuntimeEnvironment.getApplication();
        // The stub returns a platform camera icon and the label "Camera"; it adds one TextView to
        // the subParent it is given, so the cell's view count shows whether addSelfToParentView
        // ran.
        IBottomFunction camera = new IBottomFunction() {
            public int getAppResId() { return android.R.drawable.ic_menu_camera; }
            public String getLabel(Context c) { return "Camera"; }
            public void onClick(Context c) { }
            public void addSelfToParentView(Context c, RelativeLayout parent, RelativeLayout subParent) {
                subParent.addView(new TextView(c));
            }
            public void onConversationInited(String convID, String chatterUri) { }
        };
        ChatBottomMenuAdapter adapter = new ChatBottomMenuAdapter(context, Collections.singletonList(camera));

        // A list of one function still yields 8 cells, and position 3 has no item, so the cells
        // past the end of the list are blanks.
        assertEquals(8, adapter.getCount());
        assertNull(adapter.getItem(3));
        ChatBottomMenuItemView cell = (ChatBottomMenuItemView) adapter.getView(0, null, new LinearLayout(context));
        // The logo parent must hold two children after the stub's addSelfToParentView has had its
        // chance to add its TextView.
        assertEquals(2, cell.getLogoParent().getChildCount());
        // The label sits in the cell's second child.
        assertEquals("Camera", ((TextView) cell.getChildAt(1)).getText().toString());
    }
}
