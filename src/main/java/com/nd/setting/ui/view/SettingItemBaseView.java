/*
 * Defines the abstract base for setting-list rows: a LinearLayout subclass whose static factory
 * picks a concrete row from a type string, and whose subclasses must bind a ConfigItem through
 * setData and run its event through triggerEvent.
 */
package com.nd.setting.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.setting.ui.bean.ConfigItem;

/**
 * Class Description  : 设置项视图基类
 */
public abstract class SettingItemBaseView extends LinearLayout {


    public SettingItemBaseView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SettingItemBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingItemBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 按类型工厂创建View
     * @param context
     * @param type '' | jump | switch
     * @return switch 返回 SettingItemSwitchView，其余返回 SettingItemView
     */
    public static SettingItemBaseView getItemView(Context context, String type){
         // Null, empty or "jump" yields the plain row; TextUtils.isEmpty is checked first, so a
         // null type never reaches equals.
         if(TextUtils.isEmpty(type) || type.equals("jump")){
            return new SettingItemView(context);
        }
        else if(type.equals("switch")){
             return new SettingItemSwitchView(context);
        }

        // Any unrecognised type, such as "link", falls back to the plain row instead of returning
        // null.
        return new SettingItemView(context);
    }

    /**
     * 设置视图数据
     * @param mConfigItem
     */
    public abstract void setData(ConfigItem mConfigItem);

    /**
     * 执行item的行为事件
     */
    public abstract void triggerEvent();


}
