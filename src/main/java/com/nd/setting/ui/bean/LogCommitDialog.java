/*
 * A dialog that offers three choices about a log upload: upload only the latest log, continue the
 * earlier upload, or cancel it. Each choice's tap is passed to the listener given through
 * setClicklistener, so that setter has to be called before the user can tap. onCreate runs init,
 * which inflates the layout, wires the taps and sizes the window to the full screen width,
 * centred, over a transparent background.
 */
package com.nd.setting.ui.bean;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sdp.nd.social.settingui.R;

public class LogCommitDialog extends Dialog {
	TextView mTVNotFinish;
	TextView mTVUploadLatest;
	TextView mTVContinue;
	TextView mTVCancelUpload;
	private Context mContext;
    /**
     * Receives the three choices; it is read only when a tap happens, not when the dialog is
     * built.
     */
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doUploadLatestLog();

        void doContinueUploadLog();

        void doCancelUploadLog();
    }

    public LogCommitDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Called from onCreate, so the views and window settings are applied when the dialog is first
     * shown.
     */
    public void init() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.setting_dialog_upload_log, null);
        setContentView(view);
        mTVNotFinish = (TextView) view.findViewById(R.id.tv_not_finish);
        mTVUploadLatest = (TextView) view.findViewById(R.id.tv_only_latest);
        mTVContinue = (TextView) view.findViewById(R.id.tv_continue_upload);
        mTVCancelUpload = (TextView) view.findViewById(R.id.tv_cancel_upload);
        mTVUploadLatest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickListenerInterface.doUploadLatestLog();
            }
        });
        mTVContinue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickListenerInterface.doContinueUploadLog();
            }
        });
        mTVCancelUpload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickListenerInterface.doCancelUploadLog();
            }
        });
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Full display width in pixels, so the dialog spans the screen horizontally whatever the
        // layout asks for.
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels; // 宽度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // A fully transparent background drops the default dialog frame, so only the inflated
        // layout's own look shows.
        ColorDrawable dw = new ColorDrawable();
        dw.setAlpha(0);
        getWindow().setBackgroundDrawable(dw);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * May be set before or after show, because the click handlers read the field at tap time.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;

    }

}
