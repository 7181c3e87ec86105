/*
 * Hands the incoming intent to ThirdLoginManager for third-party login handling and then closes at
 * once, without showing a screen of its own.
 */
package com.nd.app.factory.party.home.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.thirdLogin.ThirdLoginManager;

/**
 * 用户微信授权后返回的Activity
 * 它的包名必须是 你的包名.wxapi ，而且类名规定为 WXEntryActivity
 * 具体可查看微信文档
 */
public class WXEntryActivity extends Activity {
    public WXEntryActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThirdLoginManager.getInstance().handleIntent(this);
        // Finishing right after handling keeps this activity out of the back stack.
        finish();
    }
}
