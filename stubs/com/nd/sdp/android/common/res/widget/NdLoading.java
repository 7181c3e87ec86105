// Stand-in for the maker's common resource widgets (com.nd.sdp.android.common.res.widget), not served by any registry.
package com.nd.sdp.android.common.res.widget;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading mark with the percentage done: shown while loading, hidden when loading finishes,
 * after which the end command (if any) runs. Transfer threads may report to it; it does its work
 * on the main thread.
 */
public class NdLoading extends FrameLayout {

    public interface AnimEndCommand {
        void onAnimEnd();
    }

    private final TextView mProgressText;

    public NdLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mProgressText = new TextView(context);
        addView(mProgressText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void startLoading() {
        mProgressText.setText("0%");
        setVisibility(VISIBLE);
    }

    public void updateProgress(final long current, final long total) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    updateProgress(current, total);
                }
            });
            return;
        }
        if (total > 0) {
            mProgressText.setText(current * 100 / total + "%");
        }
    }

    /** Hides the mark; success tells whether the load worked; command runs afterwards. */
    public void finishLoading(final boolean success, final AnimEndCommand command) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    finishLoading(success, command);
                }
            });
            return;
        }
        if (success) {
            mProgressText.setText("100%");
        }
        setVisibility(GONE);
        if (command != null) {
            command.onAnimEnd();
        }
    }
}
