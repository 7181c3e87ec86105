/*
 * Holds one static, process-wide JS call context, which AliPayJsCallback sets on each payment
 * call, replacing the previous one.
 */
package com.nd.sdp.party.alipay.util;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.js.INativeContext;

public class GlobalData {
    /**
     * 发起支付时由 AliPayJsCallback 保存的 JS 调用上下文
     */
    public static INativeContext sNativeContext;

    public GlobalData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
