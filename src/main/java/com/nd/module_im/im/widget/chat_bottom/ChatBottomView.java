/*
 * Holds the chat input bar inflated from its layout. The send button turns the typed text into a
 * text message. The camera action turns a picture Uri into a picture message. Both go only to the
 * single OnSendListener, so a listener must be set before anything is sent. The "+" button shows
 * or hides the function grid, whose adapter setFunctions supplies; tapping a cell calls that
 * IBottomFunction's onClick with this view's context.
 */
package com.nd.module_im.im.widget.chat_bottom;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.R;
import com.nd.module_im.im.adapter.ChatBottomMenuAdapter;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import rx.functions.Action1;

/**
 * The chat screen's bottom bar: the text input and its send button; a picture taken with the
 * camera function is sent as well. What it makes goes to its send listener. The "+" button opens
 * the grid of the chat's functions (ChatBottomMenuAdapter); a tap on one runs it.
 */
public class ChatBottomView extends LinearLayout {

    /** Gets each message the bar made. */
    public interface OnSendListener {
        void onSend(ISDPMessage message);
    }

    private EditText mEtInput;
    /**
     * When null, both the send button and the camera action drop their message.
     */
    private OnSendListener mOnSendListener;

    public ChatBottomView(Context context) {
        this(context, null);
    }

    public ChatBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attaches the layout to this view. The findViewById calls below rely on its ids being
        // present.
        LayoutInflater.from(context).inflate(R.layout.im_chat_view_chat_bottom, this, true);
        mEtInput = (EditText) findViewById(R.id.et_chat_input);
        findViewById(R.id.btn_chat_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        final GridView functions = (GridView) findViewById(R.id.gv_chat_functions);
        findViewById(R.id.btn_chat_functions).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the grid between VISIBLE and GONE.
                functions.setVisibility(functions.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        functions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter set by setFunctions. Before that call no adapter
                // is set and no item is clicked.
                IBottomFunction function = (IBottomFunction) parent.getItemAtPosition(position);
                if (function != null) {
                    function.onClick(getContext());
                }
            }
        });
    }

    /** The functions the grid offers (its first page of eight cells). */
    public void setFunctions(List<IBottomFunction> functions) {
        ((GridView) findViewById(R.id.gv_chat_functions)).setAdapter(new ChatBottomMenuAdapter(getContext(), functions));
    }

    public void setOnSendListener(OnSendListener onSendListener) {
        mOnSendListener = onSendListener;
    }

    /** Sends the typed text as a text message and empties the input; blank text is not sent. */
    private void sendText() {
        String text = mEtInput.getText().toString();
        // A check on the trimmed text, so input of only spaces is kept in the box and not sent.
        // Text with content is sent untrimmed.
        if (mOnSendListener == null || TextUtils.isEmpty(text.trim())) {
            return;
        }
        mOnSendListener.onSend(MessageFactory.createTextMessage(text).create());
        // The box is emptied only after the listener got the message, so nothing is lost when the
        // check above returns early.
        mEtInput.setText("");
    }

    public EditText getEditText() {
        return mEtInput;
    }

    /** The input's cursor takes this drawable (on the systems that let a cursor be set). */
    public void refreshCursorDrawable(android.graphics.drawable.Drawable drawable) {
        // setTextCursorDrawable exists from API 29 on. Below that the call is skipped and the
        // cursor keeps its theme look.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            mEtInput.setTextCursorDrawable(drawable);
        }
    }

    /** What the camera function calls with the picture it took: the picture is sent. */
    public Action1<Uri> getCameraAction() {
        return new Action1<Uri>() {
            @Override
            public void call(Uri uri) {
                // Drops the picture when there is no Uri, no listener, or no path to send from.
                if (uri == null || mOnSendListener == null || uri.getPath() == null) {
                    return;
                }
                try {
                    // If creating the message throws, the exception is printed and nothing is
                    // sent; the user is not told.
                    mOnSendListener.onSend(MessageFactory.createPictureMessage(uri.getPath()).create());
                } catch (IMException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
