/*
 * Renders a setting row with a title and a toggle, tied to an AppFactory event named by the bound
 * ConfigItem. After setData stores the item, triggerEvent queries the event in a posted command
 * and sets the toggle from the returned "status" of "0" or "1". When the user flips the toggle,
 * the same event is fired with the new status. The ConfigItem field is read by both the toggle
 * listener and the query callback, so setData must run first.
 */
package com.nd.setting.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.setting.ui.bean.ConfigItem;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RequestCommand;
import com.sdp.nd.social.settingui.R;

/**
 * Class description:通用配置子项条目类型为switch
 */
public class SettingItemSwitchView extends SettingItemBaseView {

    /**
     * Status strings exchanged with the event: "0" means off and "1" means on.
     */
    private static final String ZERO = "0";
    private static final String ONE = "1";

    private View mBody;
    private TextView mTvTitle;
    private ToggleButton mToggleBtn;
    private ConfigItem mConfigItem;

    public SettingItemSwitchView(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SettingItemSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SettingItemSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {

        // Inflating with attachToRoot true makes this view the layout's parent, so the
        // findViewById calls below search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.setting_item_switch_view, this, true);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mToggleBtn = (ToggleButton) findViewById(R.id.img_right_arrow);
        // The row body is made non-clickable, so only the toggle reacts to taps.
        mBody = findViewById(R.id.setting_rl_clear_cache);
        mBody.setOnClickListener(null);
        mBody.setClickable(false);

        mToggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change swaps the background drawable to match and sends the new status; for
                // example, turning on sends status "1". mConfigItem must already be set, because
                // triggerEventSync reads its event name.
                if (isChecked) {
                    mToggleBtn.setBackgroundResource(R.drawable.general_button_switch_open);
                    MapScriptable myData = new MapScriptable();
                    myData.put("status", ONE);
                    triggerEventSync(myData);
                } else {
                    mToggleBtn.setBackgroundResource(R.drawable.general_button_switch_close);
                    MapScriptable myData = new MapScriptable();
                    myData.put("status", ZERO);
                    triggerEventSync(myData);
                }
            }
        });
    }

    /**
     * Forwards the status map to the event named by the bound ConfigItem through
     * AppFactory.triggerEvent.
     */
    private void triggerEventSync(MapScriptable myData){
        AppFactory.instance().triggerEvent(getContext(),mConfigItem.getEvent(),myData);
    }

    @Override
    public void setBackgroundResource(int resId) {
        // Redirects backgrounds to the inflated body view instead of this container.
        mBody.setBackgroundResource(resId);
    }

    @Override
    public void setData(ConfigItem mConfigItem) {

        // A null item is ignored and leaves any earlier binding in place; an empty name keeps the
        // layout's default title.
        if (mConfigItem != null) {

            this.mConfigItem = mConfigItem;

            if (!TextUtils.isEmpty(this.mConfigItem.getName())) {
                mTvTitle.setText(this.mConfigItem.getName());
            }
        }
    }

    @Override
    public void triggerEvent() {

        // Without a bound item or an event name, nothing is queried and the toggle keeps its
        // current state.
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
                    // Runs synchronously inside the posted command with an empty parameter map;
                    // only the first returned map is read.
                    return AppFactory.instance().triggerEventSync(SettingItemSwitchView.this.getContext(),mConfigItem.getEvent(),params);
                }
            };
            CommandHandler.postCommand(requestCommand, new CommandCallback<MapScriptable[]>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onFail(Exception e) {

                }

                @Override
                public void onSuccess(MapScriptable[] scriptables) {
                    if(scriptables != null && scriptables.length > 0){
                        MapScriptable tmpScriptable = scriptables[0];
                        if(tmpScriptable != null){
                            String statusStr = tmpScriptable.get("status").toString();
                            if(!TextUtils.isEmpty(statusStr)){
                                // Because setChecked fires the change listener when the state
                                // differs, restoring a state here also sends that status back
                                // through the event. Values other than "0" or "1" leave the toggle
                                // untouched.
                                if(statusStr.equals(ZERO)){
                                    mToggleBtn.setChecked(false);
                                    mToggleBtn.setBackgroundResource(R.drawable.general_button_switch_close);
                                }
                                else if(statusStr.equals(ONE)){
                                    mToggleBtn.setChecked(true);
                                    mToggleBtn.setBackgroundResource(R.drawable.general_button_switch_open);
                                }

                            }

                        }

                    }
                }
            });

        }

    }
}
