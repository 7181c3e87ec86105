// Stand-in for the Alipay payment SDK (com.alipay.sdk), not served by any registry: a plain billing
// stand-in that takes no money and answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Runs one payment order. Without the real payment service every order ends unpaid
 * ("resultStatus={6001}", cancelled); only a test's own call to {@link #setPaidForTest} makes the
 * next orders answer paid.
 */
public class PayTask {

    private static volatile boolean sPaidForTest;

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * Blocks like the real SDK and returns the result string of the order.
     */
    public String pay(String orderInfo) {
        // Returns at once; the real pay() opens Alipay's checkout and blocks until the user
        // finishes.
        String status = sPaidForTest ? "9000" : "6001";
        return "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
    }

    /**
     * For tests only: whether the stand-in answers paid.
     */
    public static void setPaidForTest(boolean paid) {
        sPaidForTest = paid;
    }
}
