/*
 * Exercises two confirm dialogs in a resumed bare activity. The job-change dialog must show the
 * question, report the confirm click to its callback and dismiss itself. It must also refuse to
 * open with no question. The sign-in prompt must appear for a signed-out user with its title,
 * message and button text, and its left button must close it.
 */
package com.nd.hy.android.elearning.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.widget.dialog.EleJobModifyPostionConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * The e-learning confirm dialogs as the screens open them: the "change my job" confirmation and
 * the sign-in prompt that a guest gets.
 */
@RunWith(RobolectricTestRunner.class)
public class EleConfirmDialogsTest {

    /**
     * setup() takes the activity to resumed, so it can host dialog fragments.
     */
    private static FragmentActivity startActivity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Dialog show and dismiss are fragment transactions posted to the main looper, so this runs
     * them.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void jobChangeConfirmShowsTheQuestionAndReportsTheAnswer() {
        FragmentActivity activity = startActivity();
        final List<String> answers = new ArrayList<String>();
        String question = "Change your job to Nurse?";
        // Returns whether the dialog was shown, which the test asserts after idling.
        boolean shown = EleJobModifyPostionConfirmDialog.showConfirmDialog(activity, question,
                new EleJobModifyPostionConfirmDialog.EleJobModifyDialogCallback() {
                    @Override
                    public void doConfirm(EleJobModifyPostionConfirmDialog dialog) {
                        answers.add("confirm");
                    }

                    @Override
                    public void doCancel(EleJobModifyPostionConfirmDialog dialog) {
                        answers.add("cancel");
                    }
                });
        idle();
        assertTrue(shown);
        // The dialog is registered under its question text as the tag.
        EleJobModifyPostionConfirmDialog dialog = (EleJobModifyPostionConfirmDialog)
                activity.getSupportFragmentManager().findFragmentByTag(question);
        assertNotNull(dialog);
        View root = dialog.getView();
        assertEquals(question, ((TextView) root.findViewById(R.id.tv_dialog_content)).getText().toString());
        // This dialog hides the title view; only the question is shown.
        assertEquals(View.GONE, root.findViewById(R.id.tv_status_title).getVisibility());
        TextView sure = (TextView) root.findViewById(R.id.tv_right_button);
        assertEquals(activity.getString(R.string.ele_confirm_sure), sure.getText().toString());

        // Only the confirm button is clicked, so the callback list should hold just "confirm".
        sure.performClick();
        idle();
        assertEquals("[confirm]", answers.toString());
        // After confirming, the dialog is removed from the fragment manager.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(question));

        // A null question and callback make the call return false.
        assertFalse(EleJobModifyPostionConfirmDialog.showConfirmDialog(activity, null, null));
    }

    @Test
    public void aGuestIsAskedToSignInAndCanDismissThePrompt() {
        FragmentActivity activity = startActivity();
        // Signs out first so the validation below sees a guest.
        com.nd.smartcan.accountclient.UCManager.getInstance().logoutForce();
        // A false result means the user is not signed in; the prompt is shown as a side effect.
        assertFalse(LoginValidateUtil.loginValidate(activity.getSupportFragmentManager()));
        idle();
        // The prompt is found under the dialog class's own TAG constant.
        CommonConfirmDlg prompt = (CommonConfirmDlg) activity.getSupportFragmentManager()
                .findFragmentByTag(CommonConfirmDlg.TAG);
        assertNotNull(prompt);
        View root = prompt.getView();
        assertEquals(activity.getString(R.string.ele_login_validate_title),
                ((TextView) root.findViewById(R.id.tv_status_title)).getText().toString());
        assertEquals(activity.getString(R.string.ele_login_use_alert),
                ((TextView) root.findViewById(R.id.tv_dialog_content)).getText().toString());
        assertEquals(activity.getString(R.string.ele_login_validate_right_text),
                ((TextView) root.findViewById(R.id.tv_right_button)).getText().toString());

        // The left button dismisses the prompt without taking any other action.
        root.findViewById(R.id.tv_left_button).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(CommonConfirmDlg.TAG));
    }
}
