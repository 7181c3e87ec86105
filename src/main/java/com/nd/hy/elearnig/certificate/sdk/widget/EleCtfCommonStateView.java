/*
 * Only forwards its constructors to the e-learning CommonStateView, so the certificate layouts can
 * use the view under this package.
 */
package com.nd.hy.elearnig.certificate.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The loading / empty / failed state view of the certificate pages: the e-learning one.
 */
public class EleCtfCommonStateView extends com.nd.hy.android.elearning.view.common.CommonStateView {

    public EleCtfCommonStateView(Context context) {
        super(context);
    }

    public EleCtfCommonStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
