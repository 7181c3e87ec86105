/*
 * Shows a full-screen, transparent notice that cannot be dismissed except by its one button, which
 * closes it and posts the finish-activity event on EventBus. afterCreate sets up the window and
 * the cancel rules. It then calls initView to find the button before bindLisnter attaches the
 * click handler, an order the handler depends on.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate.apply;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.elearnig.certificate.sdk.R;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseDialogFragment;

public class AuthenticationUserInfoDialogFragment extends BaseDialogFragment {
    public static final String TAG = AuthenticationUserInfoDialogFragment.class.getSimpleName();
    TextView mBtnSure;

    public static AuthenticationUserInfoDialogFragment newInstance() {
        return new AuthenticationUserInfoDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the transparent full-screen theme is in place before the dialog is
        // built.
        setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.EleCtfTransparentFullScreen);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.EleCtfDialogWindowAnimFade;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_ctf_authentication_user_into;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        Dialog dialog = getDialog();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.0f);
        // Neither a touch outside the dialog nor the back key closes it, so the button is the only
        // way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        initView();
        bindLisnter();
    }

    public void initView() {
        mBtnSure = (TextView) findViewCall(R.id.btn_sure);
    }


    public void bindLisnter() {
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Any exception from dismissing or from posting the event is caught and logged
                    // at debug level instead of crashing the click.
                    dismiss();
                    EventBus.postEvent("event_ele_ctf_finish_activity");
                } catch (Exception e) {
                    Ln.d(e.getMessage());
                }
            }
        });
    }

}
