/*
 * A mask screen that runs an Alipay payment for the order string passed as the payInfo extra and
 * reports the outcome through GlobalData.sNativeContext. onCreate hands the work to
 * ThreadPoolUtil, so the blocking PayTask.pay call runs off the main thread. The worker parses
 * resultStatus from the SDK reply. It calls success for code 9000 and fail otherwise, each with a
 * small JSON body, and then finishes the activity.
 */
package com.nd.sdp.party.alipay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.nd.sdp.android.module.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.party.alipay.util.GlobalData;
import com.nd.sdp.party.alipay.util.ThreadPoolUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AliPayMaskActivity extends Activity {
    private static final String PAY_SUCCESS_CODE = "9000";
    /**
     * Matches the status part of the SDK reply, such as resultStatus={9000}; a second step pulls
     * out the digits.
     */
    private String resultPattern = "resultStatus=\\{[0-9]+\\}";
    /**
     * Written by the worker thread. It stays empty when the reply has no status, so fail then
     * reports an empty resultStatus.
     */
    private String resultCode = "";

    public AliPayMaskActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alipay_mask_layout);
        String payInfo = getIntent().getStringExtra("payInfo");
        // With an empty extra no payment runs, and the activity is not finished here.
        if (!TextUtils.isEmpty(payInfo)) {
            ThreadPoolUtil.run(new AliPayRunnable(payInfo, this));
        }

    }
    class AliPayRunnable implements Runnable {
        String payInfo;
        Activity activity;

        public AliPayRunnable(String payInfo, Activity activity) {
            this.payInfo = payInfo;
            this.activity = activity;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            PayTask alipay = new PayTask(activity);
            if (!TextUtils.isEmpty(payInfo)) {
                String resultPay = alipay.pay(payInfo);
                if (!TextUtils.isEmpty(resultPay)) {
                    boolean payResult = false;
                    Pattern p = Pattern.compile(resultPattern);
                    Matcher m = p.matcher(resultPay);
                    // Trace: the reply resultStatus={9000};memo={} gives the match
                    // resultStatus={9000}, then \d+ gives 9000, which equals PAY_SUCCESS_CODE and
                    // leads to success. A reply with resultStatus={1234} leads to fail with
                    // {"resultStatus":"1234"}.
                    if (m.find()) {
                        String codeResul = resultPay.substring(m.start(), m.end());
                        if (!TextUtils.isEmpty(codeResul)) {
                            Pattern pattern = Pattern.compile("\\d+");
                            Matcher matcher = pattern.matcher(codeResul);
                            if (matcher.find()) {
                                resultCode = codeResul.substring(matcher.start(), matcher.end());
                                if (resultCode.equals(PAY_SUCCESS_CODE)) {
                                    payResult = true;
                                }
                            }
                        }
                    }

                    if (payResult) {
                        GlobalData.sNativeContext.success("{\"resultStatus\":\"" + resultCode + "\"}");
                    } else {
                        GlobalData.sNativeContext.fail("{\"resultStatus\":\"" + resultCode + "\"}");
                    }
                } else {
                    // An empty SDK reply also counts as a failure.
                    GlobalData.sNativeContext.fail("{\"resultStatus\":\"" + resultCode + "\"}");
                }
                // Reached on every outcome once payInfo is non-empty, so the mask closes after the
                // result is reported.
                finish();
            }
        }

    }
}
