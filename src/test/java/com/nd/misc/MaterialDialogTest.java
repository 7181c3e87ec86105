/*
 * Tests MyDialogUtils' builder on two material dialogs. The input dialog's digit filter and length
 * range control both its text and its OK button. OK hands the text to the callback and closes the
 * dialog. The list dialog passes the picked position and item text to its callback.
 */
package com.nd.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MyDialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.regex.Pattern;

/**
 * The dialog helper: an input dialog filters and checks its text, a list dialog reports the item picked.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialDialogTest {

    @Test
    public void inputDialogFiltersTextAndHandsItBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] received = new String[1];
        MyDialogUtils dialog = new MyDialogUtils(activity, MyDialogUtils.DialogEnum.MATERIAL)
                .title("Group name")
                .positiveText(android.R.string.ok)
                .input("name", "", false, new MyDialogUtils.InputCallback() {
                    @Override
                    public void onInput(MyDialogUtils dialog, CharSequence input) {
                        received[0] = input.toString();
                    }
                })
                .inputRange(0, 5)
                .setTextFilter(Pattern.compile("\\d"))
                .show();
        View positive = dialog.getDialog().getActionButton(DialogAction.POSITIVE);
        // OK starts disabled while the input is empty.
        assertFalse(positive.isEnabled());

        dialog.getInputEditText().setText("ab1");
        // The filter acts as the text is set, so only "ab" remains.
        assertEquals("ab", dialog.getInputEditText().getText().toString());
        assertTrue(positive.isEnabled());
        dialog.getInputEditText().setText("abcdefg");
        assertFalse(positive.isEnabled());
        dialog.getInputEditText().setText("abc");

        positive.performClick();
        // The callback and the dismissal run only after the main looper processes posted work.
        ShadowLooper.idleMainLooper();
        assertEquals("abc", received[0]);
        assertFalse(dialog.getDialog().isShowing());
        assertEquals("Group name", dialog.getTitleView().getText().toString());
    }

    @Test
    public void listDialogReportsThePickedItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder picked = new StringBuilder();
        MyDialogUtils dialog = new MyDialogUtils(activity, MyDialogUtils.DialogEnum.MATERIAL)
                .items(new CharSequence[]{"Copy", "Forward", "Delete"})
                .itemsCallback(new MyDialogUtils.ListCallback() {
                    @Override
                    public void onItemClick(MyDialogUtils dialog, View itemView, int position, CharSequence text) {
                        picked.append(position).append(':').append(text);
                    }
                })
                .show();
        ListView list = dialog.getListView();
        // Position 1 of {"Copy", "Forward", "Delete"} gives "1:Forward".
        list.performItemClick(null, 1, 1);
        assertEquals("1:Forward", picked.toString());
    }
}
