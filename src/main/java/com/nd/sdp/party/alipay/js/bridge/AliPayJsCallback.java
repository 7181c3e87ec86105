/*
 * Turns a JS call into a native payment screen: toAlipayMethod passes the event_name string as the
 * payInfo extra to AliPayMaskActivity and stores the calling context in GlobalData before starting
 * that activity.
 */
package com.nd.sdp.party.alipay.js.bridge;

import android.content.Intent;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.party.alipay.activity.AliPayMaskActivity;
import com.nd.sdp.party.alipay.util.GlobalData;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONObject;

public class AliPayJsCallback {

    public AliPayJsCallback() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsMethod(sync = false)
    public void toAlipayMethod(INativeContext iNativeContext, JSONObject parameters) {
        if (parameters != null) {
            String payInfo = parameters.optString("event_name");
            Intent intent = new Intent(iNativeContext.getContext(), AliPayMaskActivity.class);
            intent.putExtra("payInfo", payInfo);
            // Stored before the launch so the started activity can reach this caller; each new
            // call overwrites it.
            GlobalData.sNativeContext = iNativeContext;
            iNativeContext.getActivity().startActivityForResult(intent, null);
        }
    }

}
