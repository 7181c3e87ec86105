/*
 * Checks two lesson pieces. The reader's popup menu should list the items it is given and pass the
 * tapped one to its listener. The exercise-report tab should be a non-auto-shown tab for
 * ExerciseReportContainerFragment whose fragment sends its app event exactly once when attached.
 */
package com.nd.hy.android.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.lesson.adapter.ELessonMenuAdapter;
import com.nd.hy.android.lesson.data.ELessonMenuItem;
import com.nd.hy.android.lesson.core.views.common.StudyTabItem;
import com.nd.hy.android.lesson.fragment.ExerciseReportContainerFragment;
import com.nd.hy.android.lesson.popupwindow.ELessonReadMenuPW;
import com.nd.smartcan.appfactory.AppFactory;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The lesson's pieces: the reader's menu (a popup listing the entries given, each telling when
 * it is tapped) and the exercise-report tab, which asks the exercise module to fill it.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonPartsTest {

    @Test
    public void theMenuListsItsEntriesAndReportsTheTappedOne() {
        // Framework strings serve as titles so the test can compare against known text; the icon
        // id is 0.
        ELessonMenuItem notes = new ELessonMenuItem(0, android.R.string.copy);
        ELessonMenuItem share = new ELessonMenuItem(0, android.R.string.paste);
        ELessonReadMenuPW menu = new ELessonReadMenuPW(RuntimeEnvironment.application, Arrays.asList(notes, share));
        final List<ELessonMenuItem> tapped = new ArrayList<ELessonMenuItem>();
        menu.setOnMenuItemClick(new ELessonMenuAdapter.OnMenuItemClick() {
            @Override
            public void OnMenuItemClick(ELessonMenuItem item) {
                tapped.add(item);
            }
        });
        // The popup must be focusable.
        assertTrue(menu.isFocusable());

        RecyclerView list = (RecyclerView) menu.getContentView().findViewById(R.id.e_lesson_rv_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // View type 0 is used for every row here.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.application), 0);
        // Binding position 1 must show the second item's title.
        adapter.onBindViewHolder(row, 1);
        assertEquals(RuntimeEnvironment.application.getString(android.R.string.paste),
                ((TextView) row.itemView.findViewById(R.id.e_lesson_tv_menu_title)).getText().toString());
        // Clicking the bound row reports exactly that item, the "paste" entry, to the listener.
        row.itemView.performClick();
        assertEquals(Arrays.asList(share), tapped);
    }

    @Test
    public void theExerciseReportTabAsksForItsContentOnce() throws Exception {
        // The tab carries the course id "course-7" in its arguments.
        StudyTabItem tab = ExerciseReportContainerFragment.createTabItem("course-7");
        assertFalse(tab.isAutoShow());
        assertEquals(ExerciseReportContainerFragment.class, tab.getFragmentClazz());

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Registers a receiver for the event so that sending it reaches a handler.
        AppFactory.instance().registerEvent(activity, "show_course_exercise_report_tab", "com.test.exercise-report", "show");
        // Clears earlier log output so only lines written while adding the fragment are counted.
        ShadowLog.clear();
        // The fragment is built the way a host would build it: from the tab's class by reflection,
        // with the tab's arguments.
        Fragment fragment = (Fragment) tab.getFragmentClazz().newInstance();
        fragment.setArguments(tab.getArguments());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Counts log lines that name the event; the test relies on each send being logged once.
        int sent = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains("show_course_exercise_report_tab")) {
                sent++;
            }
        }
        // The event must be sent exactly once while the fragment is attached.
        assertEquals(1, sent);
        // The fragment's layout has a container view for the content it receives.
        assertTrue(fragment.getView().findViewById(R.id.fl_container) != null);
    }
}
