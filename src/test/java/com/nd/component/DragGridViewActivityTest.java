/*
 * Opens the tab-sorting screen from the main page the way its settings row does, drags the second
 * tab onto the first, and confirms the new order is saved and shown once the main page is back in
 * front. The main page is paused and stopped while the sorting screen runs, and only then
 * restarted, so it rebuilds its tabs from the saved order. The drag is a real touch sequence
 * dispatched to the grid, which needs the grid laid out for its children to have positions.
 */
package com.nd.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.nd.app.factory.party.home.LaunchActivity;
import com.nd.component.utils.MainComponentTagsUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;

/** The main page's tab sorting screen: a tab dragged to another place is kept in that order, and the main page shows it. */
@RunWith(RobolectricTestRunner.class)
public class DragGridViewActivityTest {

    /**
     * Sends one touch at the centre of a child; a child's left and top are relative to the grid,
     * so the event is in the grid's own coordinates. The event is recycled after dispatch and the
     * main looper is idled so work the grid posted runs before the next event.
     */
    private static void touch(GridView grid, int action, View at) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void draggedTabKeepsItsNewPlaceOnTheMainPage() {
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Built from the launcher's intent so the main page is set up as on a real start.
        final ActivityController<MainContainerActivity> main = Robolectric.buildActivity(MainContainerActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup();
        // as the settings screen's tab-design row opens it
        AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.smartcan.appfactory.demo.main_component/set_tab"),
                new ICallBackListener() {
                    @Override
                    public Activity getActivityContext() {
                        return main.get();
                    }

                    @Override
                    public int getRequestCode() {
                        return 1;
                    }
                });
        // The sorting screen must have been started from the main page itself.
        Intent sorting = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(DragGridViewActivity.class.getName(), sorting.getComponent().getClassName());
        // Moving the main page to the background mirrors a real start of the sorting screen and is
        // needed for the restart later on.
        main.pause().stop();
        // visible() attaches and lays out the window, so the grid's children have the positions
        // the touch helper reads.
        DragGridViewActivity page = Robolectric.buildActivity(DragGridViewActivity.class, sorting).setup().visible().get();

        GridView shown = (GridView) page.findViewById(R.id.dragGridView_show);
        // Adapter items are maps; the label is stored under "text".
        String firstTab = (String) ((HashMap<?, ?>) shown.getAdapter().getItem(0)).get("text");
        String secondTab = (String) ((HashMap<?, ?>) shown.getAdapter().getItem(1)).get("text");
        // Child 1 is dragged onto child 0, so the first two tabs swap: secondTab should end up
        // first.
        View from = shown.getChildAt(1);
        touch(shown, MotionEvent.ACTION_DOWN, from);
        touch(shown, MotionEvent.ACTION_MOVE, shown.getChildAt(0));
        touch(shown, MotionEvent.ACTION_UP, shown.getChildAt(0));

        // The back button saves the order, sets RESULT_OK and finishes.
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The stored list has the dragged tab first and the displaced one second.
        List<HashMap<String, Object>> stored = MainComponentTagsUtils.getShowItems(page);
        assertEquals(secondTab, stored.get(0).get("text"));
        assertEquals(firstTab, stored.get(1).get("text"));

        // back on the main page, the tabs show in the new order
        main.restart().start().resume();
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.get().findViewById(android.R.id.content)).getChildAt(0);
        TextView firstShown = (TextView) bar.getChildAt(0).findViewById(R.id.maincomponent_drag_item_text);
        assertEquals(secondTab, firstShown.getText().toString());
        main.pause().stop().destroy();
    }
}
