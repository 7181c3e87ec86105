/*
 * Registers a component that records the page it is asked to open, so a header click can be
 * checked without navigating. A header item parsed from JSON is bound to a MeTextNumberView with a
 * route uid, and to a MeImageTextNumberView without one. The test then checks the shown text and
 * the page the click opens.
 */
package com.nd.android.meui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.nd.android.meui.R;
import com.nd.android.meui.util.JumpHelper;
import com.nd.android.pagesdk.bean.PageHeaderItem;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.language.Json2Std;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A header item of the me screen shows its name and value, and a click opens its address for the viewed user.
 */
@RunWith(RobolectricTestRunner.class)
public class MeHeaderItemViewTest {

    /**
     * goPage only stores the PageUri it is given, so the test can read which page and parameters a
     * click produced.
     */
    public static class PageRecorder extends ComponentBase {
        PageUri opened;

        @Override
        public void onInit() {
        }

        @Override
        public void goPage(Context context, PageUri pageUri) {
            opened = pageUri;
        }
    }

    @Test
    public void itemShowsItsValuesAndOpensItsAddress() throws Exception {
        PageRecorder recorder = new PageRecorder();
        ((ComponentManager) AppFactory.instance().getProtocol("cmp")).registerLazyComponent("test.mepages", recorder);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageHeaderItem item = Json2Std.getObectMapper().readValue(
                "{\"name\":\"Flowers\",\"value\":\"12\",\"address\":\"cmp://test.mepages/flowers\"}", PageHeaderItem.class);

        MeTextNumberView text = new MeTextNumberView(activity);
        JumpHelper.RouteParams params = new JumpHelper.RouteParams();
        // The route uid 4711 is expected to come back as the "uid" parameter of the opened page.
        params.uid = 4711;
        text.bindItem(item, params);
        assertEquals("Flowers", ((TextView) text.findViewById(R.id.tvName)).getText().toString());
        assertEquals("12", ((TextView) text.findViewById(R.id.tvValue)).getText().toString());

        MeImageTextNumberView both = new MeImageTextNumberView(activity);
        // With null route parameters the combined view still binds, joining name and value with a
        // space into one text, "Flowers 12".
        both.bindItem(item, null);
        assertEquals("Flowers 12", ((TextView) both.findViewById(R.id.tvContent)).getText().toString());

        // The recorder is read right after the click, so the open must reach goPage before
        // performClick returns.
        text.performClick();
        assertEquals("flowers", recorder.opened.getPageName());
        // The uid parameter reads back as the string "4711" after URL decoding.
        assertEquals("4711", recorder.opened.getParamHaveURLDecoder("uid"));
    }
}
