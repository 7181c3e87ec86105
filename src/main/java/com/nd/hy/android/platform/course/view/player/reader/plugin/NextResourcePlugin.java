/*
 * Reader plugin that shows a next-resource button only while the last page is on screen. A tap
 * posts the "eOnNextResource" event carrying the current PlatformResource and hides the button
 * again.
 */
package com.nd.hy.android.platform.course.view.player.reader.plugin;

import android.view.View;
import android.widget.Button;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

public class NextResourcePlugin extends ReaderPlugin implements View.OnClickListener {

    private Button mBtnNext;

    public NextResourcePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
    }

    @Override
    public void onAfterPageChanged(int pageNumber) {
        super.onAfterPageChanged(pageNumber);
        // Page numbers are treated as zero-based: with 5 pages the button shows on page 4 and
        // hides on pages 0 to 3.
        if (pageNumber >= getPageCount() - 1) {
            show();
        } else {
            hide();
        }
    }

    @Override
    public void onClick(View v) {
        // The resource is read from the player arguments under the class's simple name.
        PlatformResource resource = (PlatformResource) getReaderPlayer().getArguments().getSerializable(PlatformResource.class.getSimpleName());
        EventBus.postEvent("eOnNextResource", resource);
        hide();
    }
}
