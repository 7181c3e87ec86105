/*
 * Renders a plain setting row with a title, a description and an arrow. setData binds a ConfigItem
 * and shows the arrow, enabling navigation on tap, only when the item has a URL. triggerEvent runs
 * the item's event in a posted command and writes the returned "status" value into the description
 * text. The getters expose the inner views and the bound item to callers that customise the row.
 */
package com.nd.setting.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.setting.ui.bean.ConfigItem;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RequestCommand;
import com.sdp.nd.social.settingui.R;

/**
 * Class description:通用配置子项条目View
 */
public class SettingItemView extends SettingItemBaseView implements View.OnClickListener {

    private View mBody;
    private ConfigItem mConfigItem;
    private TextView mTvTitle;
    private TextView mTvDescribe;
    private ImageView mImgArrow;

    public SettingItemView(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Attaches the inflated layout to this view, so the lookups below find its children; mBody
        // is the tappable area that setData may wire up.
        LayoutInflater.from(context).inflate(R.layout.setting_item_view, this, true);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvDescribe = (TextView) findViewById(R.id.tv_describe);
        mImgArrow = (ImageView) findViewById(R.id.img_right_arrow);
        mBody = findViewById(R.id.setting_rl_clear_cache);
    }

    public ImageView getArrowView() {
        return mImgArrow;
    }

    public ConfigItem getConfigItem() {
        return mConfigItem;
    }

    public TextView getDescribeView() {
        return mTvDescribe;
    }

    public TextView getTitleView() {
        return mTvTitle;
    }

    @Override
    public void onClick(View v) {
        // A tap navigates to the item's URL through AppFactory.goPage; with no item or an empty
        // URL, the tap does nothing.
        if (mConfigItem != null && !TextUtils.isEmpty(mConfigItem.getUrl())) {
            AppFactory.instance().goPage(getContext(), mConfigItem.getUrl());
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        // Applies backgrounds to the inner body view, not to this container.
        mBody.setBackgroundResource(resId);
    }

    @Override
    public void setData(ConfigItem mConfigItem) {

        if (mConfigItem != null) {

            this.mConfigItem = mConfigItem;

            // The arrow is hidden first, so rebinding to an item without a URL clears it. The
            // click listener stays attached, but onClick rechecks the URL and then does nothing.
            mImgArrow.setVisibility(GONE);

            if (!TextUtils.isEmpty(this.mConfigItem.getUrl())) {
                mImgArrow.setVisibility(VISIBLE);
                mBody.setOnClickListener(this);
            }

            // An empty name leaves whatever title the layout already shows.
            if (!TextUtils.isEmpty(this.mConfigItem.getName())) {
                mTvTitle.setText(this.mConfigItem.getName());
            }
        }
    }

    @Override
    public void triggerEvent() {

        // Only items with a non-empty event name are queried; otherwise the description is
        // unchanged.
        if(mConfigItem != null && !TextUtils.isEmpty(mConfigItem.getEvent())) {
            RequestCommand<MapScriptable[]> requestCommand = new RequestCommand<MapScriptable[]>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public final MapScriptable[] execute() throws Exception {
                    MapScriptable params = new MapScriptable();
                    // Runs the event synchronously inside the command with empty parameters;
                    // CommandHandler passes the result to the callback below.
                    return AppFactory.instance().triggerEventSync(SettingItemView.this.getContext(),mConfigItem.getEvent(),params);
                }
            };
            CommandHandler.postCommand(requestCommand, new CommandCallback<MapScriptable[]>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                // Failures are ignored, leaving the description as it was.
                @Override
                public void onFail(Exception e) {

                }

                @Override
                public void onSuccess(MapScriptable[] scriptables) {
                    if(scriptables != null && scriptables.length > 0){
                        MapScriptable tmpScriptable = scriptables[0];
                        if(tmpScriptable != null){
                            // Only the first result map is used, and its "status" value is shown
                            // as text; for example, a status of "12 MB" becomes the description.
                            // An empty string keeps the old text.
                            String valueStr = tmpScriptable.get("status").toString();
                            if(!TextUtils.isEmpty(valueStr)){
                                mTvDescribe.setText(valueStr);
                            }
                        }
                    }
                }
            });

        }
    }

}
