/*
 * Opens ExamDetailFragment for exam id 7 in a bare Robolectric activity and checks the screen
 * before any exam data arrives. open puts the id on the activity's intent, attaches a new fragment
 * synchronously and drains the main looper. One test checks the loading state. The other clears
 * the active network on the shadow connectivity manager, then hands the resulting net state to the
 * fragment.
 */
package com.nd.hy.android.exercise.exam.view;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.exercise.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ExamDetailFragmentTest {

    private static ExamDetailFragment open() {
        // The exam id is an int under the key "BkeyExamId", put only on the activity's intent.
        // newInstance takes no arguments.
        Intent intent = new Intent().putExtra("BkeyExamId", 7);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        ExamDetailFragment fragment = ExamDetailFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs work the fragment posted while attaching, so the assertions see its first shown
        // state.
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    @Test
    public void opensForAnExamIdAndShowsTheLoadingState() {
        ExamDetailFragment fragment = open();
        View root = fragment.getView();
        assertNotNull(root);
        TextView empty = (TextView) root.findViewById(R.id.tv_empty);
        assertEquals(fragment.getString(R.string.wait_for_loading), empty.getText().toString());
        // While the loading text shows, the content scroll view stays hidden.
        assertEquals(View.GONE, root.findViewById(R.id.sv_content).getVisibility());
        // the best score is drawn in the font the screen loads from its assets
        assertNotNull(((TextView) root.findViewById(R.id.tv_best_scroe_value)).getTypeface());
    }

    @Test
    public void losingTheNetworkWhileShownLeavesTheEnterButtonWaitingForTheTime() {
        ExamDetailFragment fragment = open();
        ConnectivityManager cm = (ConnectivityManager) fragment.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, code that asks ConnectivityManager sees the device as
        // offline.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        // what the network state manager tells the resumed screen
        fragment.onNetStateChange(NetStateManager.getNetState());
        TextView enter = (TextView) fragment.getView().findViewById(R.id.tv_enter_exam);
        // The button text is compared verbatim, so any change to that string resource breaks this
        // test.
        assertEquals("获取考试时间中，等待或重试", enter.getText().toString());
    }
}
