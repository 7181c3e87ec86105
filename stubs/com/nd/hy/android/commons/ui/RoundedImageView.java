// Stand-in for the hy commons UI library's rounded image view (com.nd.hy.android.commons.ui), not served by any
// registry: a plain ImageView (the corners are not rounded).
package com.nd.hy.android.commons.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
