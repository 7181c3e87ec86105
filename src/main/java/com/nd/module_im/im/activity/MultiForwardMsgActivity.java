/*
 * Opens a screen that shows a title and a summary text for a group of messages. One entry point
 * passes an associate message's summary as a ready string. The other passes a list of
 * ForwardMessage rows in a nested bundle, and onCreate turns that list into a summary
 * asynchronously. The screen keeps the subscription for that work so it can end it in onDestroy.
 */
package com.nd.module_im.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.im.util.MultiForwardMessageUtils;

import java.util.ArrayList;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Shows messages forwarded together (an associate message): its title and the summary of the
 * forwarded messages, or the preview of messages about to be forwarded. The screen has no menu, so
 * the host's enableMenu changes nothing.
 */
public class MultiForwardMsgActivity extends AppCompatActivity {

    static final String KEY_TITLE = "title";
    static final String KEY_SUMMARY = "summary";
    static final String KEY_FORWARD = "forward";
    /**
     * The pending summary build for a forward preview; it stays null when the screen was opened
     * with a ready summary.
     */
    private Subscription mSummary;

    /**
     * The summary is read from the message now and carried as a plain string extra, so the message
     * object itself never crosses the intent.
     */
    public static void start(Context context, String title, IAssociateMessage message, boolean enableMenu) {
        Intent intent = new Intent(context, MultiForwardMsgActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_SUMMARY, message.getSummary());
        // Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK
        // on Android, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The preview of messages about to be forwarded (the bundle's rows): their title and summary;
     * the forward itself is confirmed in the dialog the preview was opened from.
     */
    public static void start(Activity activity, Bundle bundle, String title, ArrayList<ForwardMessage> forwardMessages,
                             EntityGroupType type, String contactId, String convId, String nickname) {
        // The rows travel as a Serializable list inside a nested bundle under KEY_FORWARD;
        // onCreate reads them back under the same PARAM_BUNDLE_FORWARD_DATA key.
        Bundle rows = new Bundle();
        rows.putSerializable(MultiForwardMessageUtils.PARAM_BUNDLE_FORWARD_DATA, forwardMessages);
        activity.startActivity(new Intent(activity, MultiForwardMsgActivity.class).putExtra(KEY_TITLE, title)
                .putExtra(KEY_FORWARD, rows));
    }

    @Override
    protected void onDestroy() {
        // Ending the subscription stops a late summary from being written into the text view of a
        // screen that is already destroyed.
        if (mSummary != null) {
            mSummary.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_multi_forward_msg);
        setTitle(getIntent().getStringExtra(KEY_TITLE));
        ((TextView) findViewById(R.id.tv_multi_forward_msg_title)).setText(getIntent().getStringExtra(KEY_TITLE));
        final TextView summary = (TextView) findViewById(R.id.tv_multi_forward_msg_summary);
        // Any summary string from the intent is shown at once; for a preview this extra is absent,
        // so the view stays blank until the observable delivers.
        summary.setText(getIntent().getStringExtra(KEY_SUMMARY));
        Bundle forward = getIntent().getBundleExtra(KEY_FORWARD);
        if (forward != null) {
            // The text view's size in pixels is passed so the built summary can match the view's
            // text; observeOn moves the setText call onto the main thread, wherever the summary
            // was built.
            mSummary = MultiForwardMessageUtils.getSummaryObservable(this, (int) summary.getTextSize(),
                    (ArrayList<ForwardMessage>) forward.getSerializable(MultiForwardMessageUtils.PARAM_BUNDLE_FORWARD_DATA))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CharSequence>() {
                        @Override
                        public void call(CharSequence text) {
                            summary.setText(text);
                        }
                    });
        }
    }
}
