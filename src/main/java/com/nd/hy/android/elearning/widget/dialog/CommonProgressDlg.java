/*
 * Shows a progress dialog whose layout is inflated from ele_dialog_progress when the dialog is
 * created, using the Context kept by each constructor. Every constructor calls initDialog, so a
 * tap outside the window cancels it unless a caller changes that afterwards.
 */
package com.nd.hy.android.elearning.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.hy.android.elearning.R;

public class CommonProgressDlg extends Dialog {
    private       View    conentView;
    private       Context context;
	public static final String TAG = CommonProgressDlg.class.getSimpleName();

	public CommonProgressDlg(Context context) {
        super(context);
        this.context = context;
        initDialog();
    }

    public CommonProgressDlg(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initDialog();
    }

    protected CommonProgressDlg(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built here rather than in the constructors, so conentView stays null until
        // the dialog is first created, as happens on its first show().
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
        conentView= inflater.inflate(R.layout.ele_dialog_progress, null);
        setContentView(conentView);
    }

    public void initDialog(){
        // Runs from the constructors right after super(), so a caller that later calls
        // setCanceledOnTouchOutside(false) still overrides it.
        setCanceledOnTouchOutside(true);
    }

    private OnKeyListener onKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                return true;
            } else {
                return false;
            }
        }
    };



}
