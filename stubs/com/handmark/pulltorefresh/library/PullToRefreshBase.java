// Stand-in for the handmark pull-to-refresh library (com.handmark.pulltorefresh.library), not served by any
// registry: a vertical layout holding a header label and the refreshable view; a drag down from the top (or up
// from the end) past a threshold starts a refresh and calls the listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }

        /** The older name of PULL_FROM_END, as the activity list's callers use it. */
        public static final Mode PULL_UP_TO_REFRESH = PULL_FROM_END;
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final TextView mHeader;
    private final T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private float mDownY;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeader = new TextView(context);
        mHeader.setText("…");
        mHeader.setVisibility(GONE);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first item from the top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last item to the end. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows the refreshing header and calls the listener as a pull from the start would. */
    public final void setRefreshing(boolean doScroll) {
        // doScroll is ignored and the header simply turns visible; in the library it decides
        // whether the view scrolls to show the refreshing header.
        if (!mRefreshing) {
            startRefresh(true);
        }
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        firePullEvent(State.RESET, Mode.PULL_FROM_START);
    }

    private void startRefresh(boolean fromStart) {
        mRefreshing = true;
        mHeader.setVisibility(VISIBLE);
        firePullEvent(State.REFRESHING, fromStart ? Mode.PULL_FROM_START : Mode.PULL_FROM_END);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * Only the release of a touch is judged here: a move of more than 64 dp between down and up
     * starts a refresh, and the header never follows the finger. The library drags the header
     * along and reports PULL_TO_REFRESH and RELEASE_TO_REFRESH as the pull goes, while this stub
     * only ever fires REFRESHING and RESET.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && !mRefreshing) {
            float dy = event.getY() - mDownY;
            float threshold = getResources().getDisplayMetrics().density * 64;
            if (dy > threshold && mMode.permitsStart() && isReadyForPullStart()) {
                startRefresh(true);
            } else if (-dy > threshold && mMode.permitsEnd() && isReadyForPullEnd()) {
                startRefresh(false);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    // Pull events and the header label, as the album's pull list uses them.
    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    private OnPullEventListener<T> mOnPullEventListener;

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        mOnPullEventListener = listener;
    }

    private void firePullEvent(State state, Mode direction) {
        if (mOnPullEventListener != null) {
            mOnPullEventListener.onPullEvent(this, state, direction);
        }
    }

    /** The labels of the header; the stand-in has one header, shown for both ends. */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // Both arguments are ignored and only the pull label can be set, on the one header,
        // whereas the library's proxy targets the start or end layouts as asked.
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                mHeader.setText(pullLabel);
            }
        };
    }

    // The pull list of the activity UI: labels per mode.
    public enum AnimationStyle {
        ROTATE, FLIP
    }

    /** The stand-in has a header only: labels of a mode that pulls from the start show there. */
    public void setPullLabel(CharSequence label, Mode mode) {
        // A mode that only pulls from the end changes nothing, and the release and refreshing
        // labels below overwrite this same text, whereas the library keeps a label per state and
        // gives end modes to its footer.
        if (mode.permitsStart()) {
            mHeader.setText(label);
        }
    }

    public void setReleaseLabel(CharSequence label, Mode mode) {
        setPullLabel(label, mode);
    }

    public void setRefreshingLabel(CharSequence label, Mode mode) {
        setPullLabel(label, mode);
    }
}
