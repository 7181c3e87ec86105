// Stand-in for the outside "utils" library's mention helper WbAtView (part of the first commit has it shrunk;
// the cursor insert's name is from its use), not served by any registry: writes a mention of a user into post
// text and puts one at an editor's cursor. The markup <m uid="...">@name</m> is a guess; utils.ContentUtils reads the same.
package utils.wbAtUtils;

import android.content.Context;
import android.widget.EditText;

public final class WbAtView {

    private WbAtView() {
    }

    /** The mention of user uid called name. */
    public static String getMTagString(String name, long uid) {
        return "<m uid=\"" + uid + "\">@" + (name == null ? "" : name.replace("<", "")) + "</m>";
    }

    /** Puts mention at the editor's cursor (replacing a selection), followed by a space. */
    public static void insertMTagString(Context context, String mention, EditText editText) {
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), mention + " ");
    }
}
