/*
 * Base activity that applies the common theme and the font style from FontPref, registers itself
 * with StackManager in onCreate and removes itself in onDestroy.
 */
package com.nd.audio.transform.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nd.audio.transform.R;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.imapp.fix.Hack;

import utils.StackManager;

public class BaseAudioCompatActivity extends AppCompatActivity {

    public BaseAudioCompatActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and style are applied before super.onCreate so that views inflated afterwards
        // pick them up.
        setTheme(R.style.CommonBase_Theme);
        getTheme().applyStyle(FontPref.getFontStyle(), true);
        super.onCreate(savedInstanceState);

        StackManager.putFragmentActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StackManager.pullFragmentActivity(this);
    }
}
