/*
 * Opens two sample fragments in a nested Host activity and checks what they do. The interaction
 * sample's two buttons must reach a test component that is registered with AppFactory under the
 * oral-training event names, and that component records each call it receives. The skin sample
 * must report a failed skin change and then a successful restore through toasts.
 */
package com.nd.hy.android.ele.exam.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.ele.exam.view.sample.SampleSkinFragment;
import com.nd.hy.android.ele.exam.view.sample.test.SampleInteractionFragment;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The exam module's sample screens open in a single-fragment exam screen and do their work.
 */
@RunWith(RobolectricTestRunner.class)
public class SampleScreensTest {

    /**
     * Single-fragment activity that shows the fragment open stores in sNext, under an AppCompat
     * light theme.
     */
    public static class Host extends BaseSingleFragmentActivity<Fragment> {
        static Fragment sNext;

        @Override
        protected void beforeCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        }

        @Override
        protected Fragment onCreateFragment() {
            return sNext;
        }
    }

    public static class OralComponent extends ComponentBase {
        final List<String> events = new ArrayList<>();

        @Override
        public void onInit() {
        }

        public MapScriptable config(Context context, MapScriptable param) {
            events.add("config:" + param.get("code"));
            // Returns no result map; the test only looks at what was recorded.
            return null;
        }

        public MapScriptable answer(Context context, MapScriptable param) {
            events.add("answer:" + param.get("json_data"));
            return null;
        }
    }

    /**
     * Stores the fragment, builds Host through create, start and resume, and runs the posted
     * main-thread work.
     */
    private static Host open(Fragment fragment) {
        Host.sNext = fragment;
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ShadowLooper.idleMainLooper();
        return host;
    }

    @Test
    public void interactionScreenSendsTheOralTrainingEvents() {
        OralComponent component = new OralComponent();
        // The id must be the same "test.oral" used for registration and in the event bindings
        // below.
        component.setId("test.oral");
        ((ComponentManager) AppFactory.instance().getProtocol("cmp")).registerLazyComponent("test.oral", component);
        Host host = open(new SampleInteractionFragment());
        // Binds each event name to the component id and the name of the method that receives it;
        // both bindings are made before any button is tapped.
        AppFactory.instance().registerEvent(host, "requestOralTrainingConfigs", "test.oral", "config");
        AppFactory.instance().registerEvent(host, "submitOralTrainingAnswers", "test.oral", "answer");

        host.findViewById(R.id.tv_config).performClick();
        host.findViewById(R.id.tv_answer).performClick();
        // Runs any event delivery the taps posted before the recorded calls are checked.
        ShadowLooper.idleMainLooper();

        assertEquals(2, component.events.size());
        // The config request is expected first, carrying the code "test-code"; the answer payload
        // only has to contain "RESPONSE_1-1".
        assertEquals("config:test-code", component.events.get(0));
        assertEquals(true, component.events.get(1).contains("RESPONSE_1-1"));
    }

    @Test
    public void skinScreenReportsAMissingSkinAndRestores() {
        Host host = open(new SampleSkinFragment());

        ((TextView) host.findViewById(R.id.tv_change_skin)).performClick();
        // The latest toast text is how the skin callbacks report; no change of skin is expected to
        // fail here.
        assertEquals("onFailed", ShadowToast.getTextOfLatestToast());

        ((TextView) host.findViewById(R.id.tv_restore_skin)).performClick();
        assertEquals("onSuccess", ShadowToast.getTextOfLatestToast());
    }
}
