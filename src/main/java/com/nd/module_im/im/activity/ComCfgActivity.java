/*
 * Binds two checkboxes to ChatConfigManager both ways: the manager's observables set the boxes,
 * and a box the user changes writes its new value back.
 */
package com.nd.module_im.im.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.singleton.ChatConfigManager;

import rx.functions.Action1;

/**
 * The chat's common settings: whether a new message vibrates and plays a sound.
 */
public class ComCfgActivity extends BaseIMCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_common_config);
        setTitle(R.string.im_chat_common_config);
        final CheckBox cbVibrate = (CheckBox) findViewById(R.id.cb_config_vibrate);
        final CheckBox cbSound = (CheckBox) findViewById(R.id.cb_config_sound);
        // The subscriptions are made before the change listeners are set, so values delivered
        // during subscribe only set the boxes and write nothing back.
        ChatConfigManager.getInstance().observeVibrate().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean vibrate) {
                cbVibrate.setChecked(vibrate);
            }
        });
        ChatConfigManager.getInstance().observeSound().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean sound) {
                cbSound.setChecked(sound);
            }
        });
        // setChecked calls this listener only when the state changes, so a later value equal to
        // the box writes nothing, and a differing one is written back to the manager unchanged.
        cbVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ChatConfigManager.getInstance().setVibrate(isChecked);
            }
        });
        cbSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ChatConfigManager.getInstance().setSound(isChecked);
            }
        });
    }
}
