// Stand-in for the Android data binding runtime's adapters (android.databinding.adapters), which no reachable
// registry serves: sets a text view's text when it differs from the shown one.
package android.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {

    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        // Unlike the library, Spanned text whose characters match the shown text is skipped here
        // even when its spans changed.
        if (text == old || (text == null && old.length() == 0) || TextUtils.equals(text, old)) {
            return;
        }
        view.setText(text);
    }
}
