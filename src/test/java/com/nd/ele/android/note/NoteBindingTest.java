/*
 * Inflates two generated data bindings without an activity and checks that each shows its model
 * and rebinds when the model changes. executePendingBindings forces the first bind synchronously.
 * Later updates are scheduled by the binding and run only when the main looper is idled, so each
 * change is followed by an idle before the views are read.
 */
package com.nd.ele.android.note;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.ele.android.note.databinding.IncludeEleNoteCourseTabListHeaderBinding;
import com.nd.ele.android.note.databinding.IncludeEleNoteNotRecordNotesBinding;
import com.nd.ele.android.note.model.CourseStartYetNoNotesModel;
import com.nd.ele.android.note.model.CourseTabHeaderViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The note module's bindings show their models and follow the models' changes.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteBindingTest {

    @Test
    public void emptyStateGreetsTheUserAndFollowsANewName() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        IncludeEleNoteNotRecordNotesBinding binding = IncludeEleNoteNotRecordNotesBinding.inflate(inflater);
        CourseStartYetNoNotesModel user = new CourseStartYetNoNotesModel();
        user.setCurrentUserDisplayName("Lin");
        binding.setUser(user);
        binding.executePendingBindings();
        assertEquals("Hi，Lin，你还没有记录笔记", binding.tvEmptyViewHint.getText().toString());

        user.setCurrentUserDisplayName("Wu");
        // No executePendingBindings here: the setter's change notification alone must carry the
        // new name to the view.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hi，Wu，你还没有记录笔记", binding.tvEmptyViewHint.getText().toString());
    }

    @Test
    public void courseHeaderSwitchesWhenTheCourseIsStarted() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        IncludeEleNoteCourseTabListHeaderBinding binding = IncludeEleNoteCourseTabListHeaderBinding.inflate(inflater);
        // Built with the application context and the course id c1; nothing from a server is
        // involved.
        CourseTabHeaderViewModel tab = new CourseTabHeaderViewModel(RuntimeEnvironment.getApplication(), "c1");
        tab.setCourseNotStartNoteCount("3");
        binding.setCoureTab(tab);
        binding.executePendingBindings();
        // Before the course is started, the user info block shows, the right-hand text is hidden
        // and tv_my_note_num holds the not-started note count.
        assertEquals(View.VISIBLE, binding.rlUserInfoRoot.getVisibility());
        assertEquals(View.GONE, binding.tvRight.getVisibility());
        assertEquals("3", binding.tvMyNoteNum.getText().toString());

        // Starting the study flips both visibilities, and the started count comes from setNum and
        // is shown in tvNum, apart from the not-started count.
        tab.setStartStudyYet(true);
        tab.setNum(12);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, binding.rlUserInfoRoot.getVisibility());
        assertEquals(View.VISIBLE, binding.tvRight.getVisibility());
        assertEquals("12", binding.tvNum.getText().toString());
        // The left text switches to its started-course wording together with the visibilities.
        assertEquals("你已记录", binding.tvLeft.getText().toString());
    }
}
