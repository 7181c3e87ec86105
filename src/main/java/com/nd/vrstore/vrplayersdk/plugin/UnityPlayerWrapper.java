/*
 * Wraps a player view in a FrameLayout and forwards lifecycle, configuration, focus and input
 * calls to it by method name through reflection. setPlayerView supplies the target, and each
 * forwarding method reaches it only through the mUnityPlayer field. Every exception from a
 * forwarded call is printed and swallowed, and the boolean methods then return false.
 */
package com.nd.vrstore.vrplayersdk.plugin;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.morgoo.droidplugin.e.MethodUtils;

/**
 * 包装的UnityPlayer，该UnityPlayer是一个FrameLayout，
 * 通过反射调用内部播放器View的对应方法。
 */
public class UnityPlayerWrapper extends FrameLayout {
    /**
     * Target of every reflective call; null until setPlayerView has run.
     */
    private View mUnityPlayer;
    public UnityPlayerWrapper(Context context) {
        super(context);
    }

    public UnityPlayerWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnityPlayerWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 替换当前内容，播放器View铺满整个容器
    public void setPlayerView(View unityPlayer) {
        // Clearing first keeps a single child, so an earlier player view is detached when a new
        // one is set.
        removeAllViews();
        mUnityPlayer = unityPlayer;
        addView(mUnityPlayer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void quit(){
        try {
            // The lookup by name happens at runtime, so any view class with a matching quit method
            // works; a missing method only prints a stack trace.
            MethodUtils.invokeMethod(mUnityPlayer, "quit");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Protected, so only subclasses or classes in this package can pause or resume the player.
     */
    protected void pause(){
        try {
            MethodUtils.invokeMethod(mUnityPlayer, "pause");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void resume(){
        try {
            MethodUtils.invokeMethod(mUnityPlayer, "resume");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void configurationChanged(Configuration newConfig){
        try {
            MethodUtils.invokeMethod(mUnityPlayer, "configurationChanged", newConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void windowFocusChanged(boolean hasFocus) {
        try {
            MethodUtils.invokeMethod(mUnityPlayer, "windowFocusChanged", hasFocus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public boolean injectEvent(KeyEvent event) {
        boolean result = false;
        try {
            // The cast unboxes the returned Object; a null return throws inside the try, so result
            // stays false.
            result = (boolean)MethodUtils.invokeMethod(mUnityPlayer, "injectEvent", event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean injectEvent(MotionEvent event) {
        boolean result = false;
        try {
            result = (boolean)MethodUtils.invokeMethod(mUnityPlayer, "injectEvent", event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean injectUnityEvent(InputEvent event) {
        boolean result = false;
        try {
            // Uses the separate injectUnityEvent name and accepts any InputEvent, not only key or
            // motion events.
            result = (boolean)MethodUtils.invokeMethod(mUnityPlayer, "injectUnityEvent", event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
