/*
 * Covers the pay component, looked up by its id through the app factory, and a payment started
 * through AliPayJsCallback. pay() drives the whole flow. The bridge asks FakeCall to start
 * AliPayMaskActivity, the test creates that activity from the captured intent, waits for the
 * bridge's success or fail answer, and then waits for the screen to finish. PayTask.setPaidForTest
 * chooses the outcome, and @After clears it between tests.
 */
package com.nd.sdp.party.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.nd.sdp.party.alipay.activity.AliPayMaskActivity;
import com.nd.sdp.party.alipay.component.PartyEHomeAlipayComponent;
import com.nd.sdp.party.alipay.js.bridge.AliPayJsCallback;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.frame.js.IActivityProxy;
import com.nd.smartcan.frame.js.IActivityResultListener;
import com.nd.smartcan.frame.js.INativeContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The pay component from the maps, and a payment started from JS through its bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class PartyAlipayTest {

    @After
    public void unpaid() {
        // Resets the paid flag so a test that sets it cannot change the outcome of a later one.
        PayTask.setPaidForTest(false);
    }

    @Test
    public void hostCreatesThePayComponent() {
        // The component is created by the host from its configuration, given only this id; the
        // test checks its concrete type.
        ComponentBase c = AppFactory.instance().getComponent("com.nd.sdp.partypaycomponent.partypaycomponent");
        assertNotNull(c);
        assertTrue(c instanceof PartyEHomeAlipayComponent);
    }

    @Test
    public void paymentFailsUnlessPaid() throws Exception {
        FakeCall call = pay("order-1");
        assertEquals("fail", call.outcome);
        // With the flag off, the answer is a JSON string whose resultStatus is "6001", delivered
        // through fail.
        assertEquals("6001", new JSONObject(call.answer).getString("resultStatus"));
    }

    @Test
    public void paidOrderSucceeds() throws Exception {
        PayTask.setPaidForTest(true);
        FakeCall call = pay("order-2");
        assertEquals("success", call.outcome);
        // With the flag on, success is called and resultStatus is "9000".
        assertEquals("9000", new JSONObject(call.answer).getString("resultStatus"));
    }

    /**
     * Runs one payment: the bridge records the intent through FakeCall, and the mask screen is
     * created from it. The answer is awaited for up to 5 s, then finishing is polled up to 100
     * times at 20 ms intervals. Any missing step fails an assertion instead of hanging.
     */
    private FakeCall pay(String order) throws Exception {
        FakeCall call = new FakeCall();
        new AliPayJsCallback().toAlipayMethod(call, new JSONObject().put("event_name", order));
        assertNotNull(call.started);
        assertEquals(AliPayMaskActivity.class.getName(), call.started.getComponent().getClassName());
        ActivityController<AliPayMaskActivity> screen =
                Robolectric.buildActivity(AliPayMaskActivity.class, call.started).create();
        assertTrue(call.done.await(5, TimeUnit.SECONDS));
        // the worker finishes the screen right after it answers
        for (int i = 0; i < 100 && !screen.get().isFinishing(); i++) {
            Thread.sleep(20);
        }
        assertTrue(screen.get().isFinishing());
        return call;
    }

    /**
     * Acts as both the native context and its activity proxy: getActivity returns this same
     * object, so the intent passed to startActivityForResult is captured in started, and the
     * result listener is never called.
     */
    static class FakeCall implements INativeContext, IActivityProxy {
        Intent started;
        String outcome;
        String answer;
        /**
         * Count 1: the first success or fail releases pay(). The latch's await also makes outcome
         * and answer, written on the worker thread, visible to the test thread.
         */
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public void success(String result) {
            outcome = "success";
            answer = result;
            done.countDown();
        }

        /**
         * JSON results are turned into strings, so answer always holds text that the tests parse
         * with JSONObject.
         */
        @Override
        public void success(JSONObject result) {
            success(result.toString());
        }

        @Override
        public void fail(String error) {
            outcome = "fail";
            answer = error;
            done.countDown();
        }

        @Override
        public void callListener(String message) {
        }

        @Override
        public IActivityProxy getActivity() {
            return this;
        }

        @Override
        public void startActivityForResult(Intent intent, IActivityResultListener listener) {
            started = intent;
        }
    }
}
