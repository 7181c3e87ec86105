/*
 * Fills the filter adapter with two activity types and inflates the second row. It then checks the
 * count, the row's type-name text, and that a newly built type with the same id and name counts as
 * contained.
 */
package com.nd.sdf.activityui.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.sdf.activityui.R;
import com.nd.sdp.entiprise.activity.sdk.type.model.ActivityType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity filter lists the activity types it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class ActActivityFilterAdapterTest {

    /**
     * Only id and name are set. Each call returns a new object, so the isContainsItem check below
     * cannot pass by object identity.
     */
    private static ActivityType type(long id, String name) {
        ActivityType t = new ActivityType();
        t.setTypeId(id);
        t.setTypeName(name);
        return t;
    }

    @Test
    public void typesAreListedByName() {
        ActActivityFilterAdapter adapter = new ActActivityFilterAdapter(RuntimeEnvironment.getApplication());
        List<ActivityType> types = new ArrayList<>();
        types.add(type(7, "Study"));
        types.add(type(8, "Sport"));
        adapter.setmData(types);

        // A null convertView makes the adapter build a fresh row; a throwaway FrameLayout serves
        // as the parent.
        View row = adapter.getView(1, null, new FrameLayout(RuntimeEnvironment.getApplication()));

        assertEquals(2, adapter.getCount());
        assertEquals("Sport", ((TextView) row.findViewById(R.id.tvActivityType)).getText().toString());
        // This is a separate instance from the one added at index 0, so it matches only through
        // its content.
        assertTrue(adapter.isContainsItem(type(7, "Study")));
    }
}
