/*
 * Builds one text row of the favourites list inside a Robolectric activity, then checks how it
 * binds data and what its click does. A host fragment is attached first because the row's click
 * wiring takes a fragment. A filled Favorite is bound with setData and read back through the row's
 * public views. Calling setClickListener alone is expected to start the detail screen, which the
 * activity shadow catches.
 */
package com.nd.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nd.module_collections.sdk.bean.Content;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsTextDetailActivity;
import com.nd.module_collections.ui.widget.ListItem.ListItemText;
import com.nd.smartcan.commons.util.helper.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/**
 * A text row of the favourites list shows the owner, "Today" for today's items and the text, and a
 * click opens the text detail for that position.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsListItemTest {

    @Test
    public void textRowShowsTheFavouriteAndOpensItsDetail() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow adds the fragment synchronously, so it is attached to the activity before the
        // row starts anything from it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "list").commitNow();

        Favorite favorite = new Favorite();
        favorite.fav_id = "5";
        favorite.title = "Bob";
        // update_time is built from the current moment with the same DateUtil.NOW_DATE format, so
        // the row should show the word Today rather than a date.
        favorite.update_time = DateUtil.NOW_DATE.format(new Date());
        favorite.content = new Content();
        favorite.content.text = "Buy milk";
        // isChecked starts true so the later assertFalse proves that binding resets it, not that
        // it was already false.
        favorite.isChecked = true;

        ListItemText row = new ListItemText(activity);
        row.setData(favorite, false);
        assertEquals("Bob", row.tvTitle.getText().toString());
        assertEquals("Today", row.tvDate.getText().toString());
        assertEquals("Buy milk", row.tvContent.getText().toString());
        // The second setData argument, false, is expected to hide the selection checkbox entirely
        // (GONE, not INVISIBLE).
        assertEquals(View.GONE, row.cbSelectItem.getVisibility());
        assertFalse(favorite.isChecked);

        row.setClickListener(fragment, 4);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollectionsTextDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("position", -1));
    }
}
