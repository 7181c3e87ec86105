/*
 * Plays a list of drawable resources on an ImageView once. Each frame is set with setImageResource
 * and a main-looper Handler posts the next step after the frame's duration. Frames are added first
 * and then start() runs them. mShowFrame shows frame mIndex, tells the frame listener and posts
 * itself again. After the last frame's duration it calls stop(), which fires the stopped listener.
 * The view is held softly, so if it is collected the next step simply stops.
 */
package com.nd.module_im.im.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays a frame animation on an ImageView one drawable at a time (instead of an
 * AnimationDrawable holding every frame), once through the frames.
 */
public class FasterAnimationsContainer {

    public interface OnAnimationFrameChangedListener {
        void onAnimationFrameChanged(int index);
    }

    public interface OnAnimationStoppedListener {
        void onAnimationStopped();
    }

    private static class Frame {
        final int resId;
        final int duration;

        Frame(int resId, int duration) {
            this.resId = resId;
            this.duration = duration;
        }
    }

    /**
     * Soft, so this container does not keep the view alive; run() checks it on every step.
     */
    private final SoftReference<ImageView> mImageView;
    private final List<Frame> mFrames = new ArrayList<>();
    /**
     * Bound to the main looper, so frames are set on the UI thread whichever thread calls start().
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mIndex;
    private boolean mRunning;
    private OnAnimationFrameChangedListener mOnFrameChanged;
    private OnAnimationStoppedListener mOnStopped;

    public FasterAnimationsContainer(ImageView imageView) {
        mImageView = new SoftReference<>(imageView);
    }

    public void addFrame(int resId, int duration) {
        mFrames.add(new Frame(resId, duration));
    }

    public void setOnAnimationFrameChangedListener(OnAnimationFrameChangedListener listener) {
        mOnFrameChanged = listener;
    }

    public void setOnAnimationStoppedListener(OnAnimationStoppedListener listener) {
        mOnStopped = listener;
    }

    public boolean isRunning() {
        return mRunning;
    }

    /**
     * A second start while running is ignored, and so is a start with no frames. That means the
     * stopped listener never fires for an empty container.
     */
    public synchronized void start() {
        if (mRunning || mFrames.isEmpty()) {
            return;
        }
        mRunning = true;
        // Every start plays from the first frame, even after an earlier stop in mid-run.
        mIndex = 0;
        mHandler.post(mShowFrame);
    }

    public synchronized void stop() {
        if (!mRunning) {
            return;
        }
        // Clearing the flag before removing the callback means a step already running sees
        // mRunning false and does nothing more.
        mRunning = false;
        mHandler.removeCallbacks(mShowFrame);
        if (mOnStopped != null) {
            mOnStopped.onAnimationStopped();
        }
    }

    private final Runnable mShowFrame = new Runnable() {
        @Override
        public void run() {
            ImageView imageView = mImageView.get();
            // Here stop() is only a no-op when mRunning is already false. When the view is gone it
            // does the full stop and the stopped listener fires.
            if (!mRunning || imageView == null) {
                stop();
                return;
            }
            // The step after the last frame. With frames A(100 ms) and B(200 ms), A shows at 0, B
            // at 100, and the stop with its listener comes at 300.
            if (mIndex >= mFrames.size()) {
                stop();
                return;
            }
            Frame frame = mFrames.get(mIndex);
            imageView.setImageResource(frame.resId);
            if (mOnFrameChanged != null) {
                mOnFrameChanged.onAnimationFrameChanged(mIndex);
            }
            mIndex++;
            // The delay is the duration of the frame just shown, so each frame stays on screen for
            // its own duration.
            mHandler.postDelayed(this, frame.duration);
        }
    };
}
