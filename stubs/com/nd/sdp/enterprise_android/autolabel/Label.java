// Stand-in for the auto-label widget the maker repackages (com.nd.sdp.enterprise_android.autolabel), not served
// by any registry: one clickable label; its tag is the value it was added with.
package com.nd.sdp.enterprise_android.autolabel;

import android.content.Context;
import android.widget.TextView;

public class Label extends TextView {

    public Label(Context context, String text, Object tag) {
        super(context);
        setText(text);
        setTag(tag);
        setPadding(16, 8, 16, 8);
    }
}
