package com.nd.sdp.star.starmodule.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.sdp.star.starmodule.R;

public class BaseDialog extends Dialog {
    private Context mContext;
    private Window mWindow;
    private WindowManager.LayoutParams lp;

    public BaseDialog(Context context, int layoutResID) {
        super(context, R.style.Transparent_Dialog);
        mContext = context;

        init(layoutResID);

    }

    public BaseDialog(Context context, int theme, int layoutResID) {
        super(context, theme);
        mContext = context;

        init(layoutResID);

    }

    /**
     * The window attributes are cached here, and later setters change this same object and push it
     * back with setAttributes.
     */
    private void init(int layoutResID) {
        mWindow = this.getWindow();
        lp = mWindow.getAttributes();

        setContentView(layoutResID);

        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * 设置灰度和透明度
     *
     * @param darkness
     * @param trans
     */
    public void setDegreeOfDarkAndTrans(float darkness, float trans) {
        // dimAmount ranges from 0 (no dim) to 1 (fully dark); alpha ranges from 0 (transparent) to
        // 1 (opaque).
        lp.dimAmount = darkness;
        lp.alpha = trans;

        mWindow.setAttributes(lp);

        // 这句不加上，灰色效果显示不出来。
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void setWidthAndHeigth(int width, int heigth) {
        lp.width = width;
        lp.height = heigth;

        mWindow.setAttributes(lp);
    }

    /**
     * 设置 动画
     *
     * @param animations
     */
    public void setAnimations(int animations) {
        this.setAnimations(animations, 0, 0);
    }

    /**
     * 设置 动画 及 x,y 坐标
     *
     * @param animations
     * @param x
     * @param y
     */
    public void setAnimations(int animations, int x, int y) {
        mWindow.setWindowAnimations(animations);

        lp.x = x;
        lp.y = y;

        mWindow.setAttributes(lp);
    }

    /**
     * 设置TextView 属性
     *
     * @param object
     * @param srcId
     */
    public void setViewText(Object object, int srcId) {
        this.setViewText(object, -1, srcId, -1);
    }

    /**
     * 设置TextView 属性
     *
     * @param object
     * @param color
     * @param srcId
     */
    public void setViewText(Object object, int color, int srcId) {
        this.setViewText(object, color, srcId, -1);
    }

    /**
     * 设置TextView 属性
     *
     * @param object
     * @param srcId
     * @param size
     */
    public void setViewText(Object object, int srcId, float size) {
        this.setViewText(object, -1, srcId, size);
    }

    /**
     * 设置TextView 属性
     *
     * @param object
     * @param color
     * @param srcId
     * @param size
     */
    public void setViewText(Object object, int color, int srcId, float size) {
        // A String or Integer sets the text; color and size apply in either case, and alone when
        // object is neither, for example null.
        TextView tvContent = (TextView) findViewById(srcId);

        if (object instanceof String) {
            String strContent = (String) object;

            // An empty or null string leaves the existing text unchanged.
            if (!TextUtils.isEmpty(strContent)) {
                tvContent.setText(strContent);
            }

        } else if (object instanceof Integer) {
            int resID = (int) object;
            // -1 means "no resource" and leaves the text unchanged; the three-argument overloads
            // also pass -1 as the "unset" marker for color and size.
            if (resID != -1) {
                tvContent.setText(resID);
            }

        }

        // A color whose int value is -1 (opaque white, 0xFFFFFFFF) cannot be applied through
        // this method because it matches the "unset" marker.
        if (color != -1) {
            tvContent.setTextColor(color);
        }

        if (size != -1) {
            tvContent.setTextSize(size);
        }

    }

    /**
     * 调整图层的宽高
     *
     * @param width
     * @param height
     */
    public void setLayout(int width, int height) {
        mWindow.setLayout(width, height);
    }

    /**
     * 设置 显示位置
     *
     * @param gravity
     */
    public void setGravity(int gravity) {
        mWindow.setGravity(gravity);
    }

    /**
     * 设置 点击事件
     *
     * @param resID
     * @param l
     */
    public void setOnClickListener(int resID, android.view.View.OnClickListener l) {
        // Throws NullPointerException if resID is not in the content layout.
        findViewById(resID).setOnClickListener(l);
    }

    /**
     * 设置 点击关闭事件
     *
     * @param resID
     */
    public void setDismissListener(int resID) {
        findViewById(resID).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static interface ClickButtonCallBack {
        void onFirstButton();

        void onSecondButton();

        void onThirdButton();
    }
}
