/*
 * Opens the enrolment form with two required pick fields served. It clicks the first field and
 * waits for a list dialog, dismisses that dialog, waits for the department tree to load, then
 * clicks the second field and waits for a level dialog. Dialogs are found by scanning the
 * activity's fragment manager through the shown helper, and each wait uses EleScreens.idleUntil.
 */
package com.nd.hy.android.elearning.view.train;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.hy.android.elearning.view.train.enroll.EleTrainEnrollActivity;
import com.nd.hy.android.elearning.view.train.enroll.TrainEnrollFragment;
import com.nd.hy.android.elearning.view.train.levelchoice.LevelChoiceDialogFragment;
import com.nd.hy.android.elearning.view.train.levelchoice.SimpleChoiceDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The enrolment form's pick fields: a gender is picked from a list, a department from its levels. */
@RunWith(RobolectricTestRunner.class)
public class EleTrainEnrollChoiceTest {

    /**
     * Runs after every test so EleScreens.close is never skipped.
     */
    @After
    public void closeScreens() {
        EleScreens.close();
    }

    /**
     * Builds an idleUntil condition that is true while any fragment of the given class is attached
     * to the activity's fragment manager.
     */
    private static Callable<Boolean> shown(final EleTrainEnrollActivity activity, final Class<? extends Fragment> dialog) {
        return new Callable<Boolean>() {
            public Boolean call() {
                for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                    if (dialog.isInstance(f)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    @Test
    public void aPickFieldOpensTheListOrTheLevelsToPickFrom() throws Exception {
        Map<String, String> answers = new LinkedHashMap<String, String>();
        // Two required fields in order, Gender then Department. The test clicks them by position,
        // 0 and 1.
        answers.put("getRegField", "{\"project_optional_field_list\":[{\"field_name\":\"Gender\",\"filed_type\":13,\"is_require\":true},"
                + "{\"field_name\":\"Department\",\"filed_type\":16,\"is_require\":true}]}");
        // A one-entry department tree, "Nursing", with no children. This is enough to make
        // deptInfoList non-empty.
        answers.put("getdepartmenttypetree", "[{\"id\":1,\"title\":\"Nursing\",\"depts\":[],\"children\":[]}]");
        EleScreens.serve(answers);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EleTrainEnrollActivity.class);
        intent.putExtra("EnrollModify", false);
        intent.putExtra("target_id", 5);
        final EleTrainEnrollActivity activity = EleScreens.open(EleTrainEnrollActivity.class, intent).get();
        // The required layout is expected to gain one child per required field, two here.
        final LinearLayout required = (LinearLayout) activity.findViewById(R.id.train_enroll_lay_require);
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return required.getChildCount() == 2;
            }
        }));

        required.getChildAt(0).performClick();
        assertTrue(EleScreens.idleUntil(shown(activity, SimpleChoiceDialogFragment.class)));
        // Every list dialog found is dismissed. executePendingTransactions then applies the
        // removal before the next check.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SimpleChoiceDialogFragment) {
                ((SimpleChoiceDialogFragment) f).dismissAllowingStateLoss();
            }
        }
        activity.getSupportFragmentManager().executePendingTransactions();
        // the list's dialog has to be gone, or the next pick finds it still showing and opens nothing
        assertTrue(EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !shown(activity, SimpleChoiceDialogFragment.class).call();
            }
        }));
        // the department pick opens its levels only once the department tree has come
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                    if (f instanceof TrainEnrollFragment) {
                        // deptInfoList is read by reflection, so renaming that private field
                        // breaks this test.
                        Field depts = TrainEnrollFragment.class.getDeclaredField("deptInfoList");
                        depts.setAccessible(true);
                        return !((List<?>) depts.get(f)).isEmpty();
                    }
                }
                return false;
            }
        }));
        required.getChildAt(1).performClick();
        // The second field, Department, must open the level dialog.
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(shown(activity, LevelChoiceDialogFragment.class)));
    }
}
