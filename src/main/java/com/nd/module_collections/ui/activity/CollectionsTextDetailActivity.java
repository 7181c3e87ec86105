/*
 * Shows a saved text favorite with clickable links and long-press copying. loadContent reads the
 * "favorite" extra from the intent and the link colour. onResume, when that favorite has non-empty
 * text, binds the header, sets the linkified text and attaches TextLongClickListener. A long press
 * calls setupToolbar, which opens a full-width copy dialog; its copy button lands in onClick, and
 * dismissing the dialog clears the shading. The more button opens a text-type
 * CollectionsDetailDialog whose actions TextDetailDialogListener carries out on this activity's
 * favorite and contentView.
 */
package com.nd.module_collections.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nd.module_collections.ui.widget.microblog_click.MicroblogAtClickableSpan;
import com.nd.module_collections.ui.widget.num_click.ClickableLinkMovementMethod;
import com.nd.sdp.imapp.fix.Hack;

public class CollectionsTextDetailActivity extends CollectionsBaseDetailActivity implements View.OnClickListener {

    /**
     * Package-visible so the long-click and menu listeners can read its text and change its
     * background.
     */
    TextView contentView;

    /**
     * Null when the intent has no "favorite" extra; onResume then shows nothing, and the menu
     * listener shows a toast instead of acting.
     */
    Favorite favorite;
    private Dialog copyDialog;
    /**
     * Starts empty and is replaced with the favorite's text in onResume, just before it is
     * linkified.
     */
    private String text = "";
    private int linkColor;

    public CollectionsTextDetailActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void loadContent() {

        favorite = (Favorite) getIntent().getParcelableExtra("favorite");

        // Read once here and passed to CommonUtils.linkify in onResume to colour the links it
        // creates.
        linkColor = getResources().getColor(R.color.collections_link_num_color);
        // Returning false leaves the touch unconsumed, so the movement method, selection and
        // long-click handling still receive it.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                return false;
            }
        });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.collections_activity_text_detail;
    }

    @Override
    protected void initViews() {
        contentView = (TextView) findView(R.id.tv_content);
        setToolbarTitle(getString(R.string.collections_detail));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false reports touches that reach the activity as unhandled.
        event.getAction();
        return false;
    }

    /**
     * 显示复制对话框
     */
    public void setupToolbar() {
        //打开对话框
        View view = LayoutInflater.from(this).inflate(R.layout.collections_text_copy_layout, null);
        view.findViewById(R.id.tv_copy).setOnClickListener(this);
        // A new Dialog is built on every long press and overwrites the field, so onClick and
        // onResume can dismiss only the latest one.
        copyDialog = new Dialog(this, R.style.CollectionsCustomDialog);
        copyDialog.setCanceledOnTouchOutside(true);
        copyDialog.show();
        Display display = copyDialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = copyDialog.getWindow().getAttributes();
        //宽度与屏幕相同
        lp.width = display.getWidth();
        // The widened attributes take effect only once they are passed back through setAttributes.
        copyDialog.getWindow().setAttributes(lp);
        copyDialog.setContentView(view);
        // However the dialog closes (copy button, outside touch or onResume), the half-transparent
        // shade from the long press is cleared.
        copyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                contentView.setBackgroundResource(R.color.transparent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_copy) {

            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence text = contentView.getText();
            // Linkified text can hold MicroblogAtClickableSpan mentions; in the copy, each such
            // span's range is replaced with its getUrl() value before it goes to the clipboard.
            if (text instanceof Spannable) {
                Spannable span = (Spannable) contentView.getText();
                // The replacements are made on a builder copy, so the displayed text is unchanged.
                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                MicroblogAtClickableSpan[] atSpans = span.getSpans(0, span.length(), MicroblogAtClickableSpan.class);
                if (atSpans != null) {
                    for (MicroblogAtClickableSpan atSpan : atSpans) {
                        // Start and end are read from ssb rather than span, so offsets stay
                        // correct after earlier replacements change the length.
                        ssb.replace(ssb.getSpanStart(atSpan), ssb.getSpanEnd(atSpan), new SpannableString(atSpan.getUrl()));
                    }
                }
                cmb.setText(ssb);
            } else {
                // Only the plain-text branch trims whitespace; the Spannable branch copies the
                // text as built.
                cmb.setText(contentView.getText().toString().trim());
            }
            CharSequence sb = cmb.getText();
            copyDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A copy dialog left open is closed when the screen comes back to the foreground.
        if (copyDialog != null && copyDialog.isShowing()) {
            copyDialog.dismiss();
        }
        // A missing favorite, missing content or empty text leaves the content view as it is.
        if (favorite != null && favorite.content != null && !TextUtils.isEmpty(favorite.content.text)) {
            text = favorite.content.text;
            bindInfo(favorite.icon, favorite.title, favorite.update_time);

            ClickableLinkMovementMethod movementMethod = new ClickableLinkMovementMethod();
            // Selectable text plus ClickableLinkMovementMethod lets both link taps and text
            // selection work on the same view.
            contentView.setTextIsSelectable(true);
            contentView.setText(CommonUtils.linkify(this, text, (int) contentView.getTextSize(), linkColor));
            contentView.setMovementMethod(movementMethod);
            contentView.setOnLongClickListener(new TextLongClickListener(this));
        }
    }

    @Override
    protected void onMoreClicked() {
        // Here super.onMoreClicked is not called; the video screens call it before opening their
        // dialog.
        CollectionsDetailDialog dialog = new CollectionsDetailDialog(this, R.style.CollectionsCustomDialog, CollectionsDetailDialog.TYPE_TEXT);
        dialog.show();
        dialog.setOnItemClickLintener(new TextDetailDialogListener(this, dialog));
    }
}
