/*
 * Abstract reminder item view for subclasses that show a time title and a content line, looking up
 * both text views from its layout into protected fields that subclasses fill.
 */
package com.nd.sdp.android.dynamicwidget.view.base;

import android.content.Context;
import android.widget.TextView;

import com.nd.android.contentwidget.interfacer.IContentView;
import com.nd.sdp.android.dynamicwidget.R;
import com.nd.sdp.imapp.fix.Hack;

public abstract class ReminderItemMutilView extends ReminderItemBaseView implements IContentView {

    protected TextView mTvTimeTitle;
    protected TextView mTvContent;

    public ReminderItemMutilView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The ids tvTimeTitle and tvContent must exist in the layout this view uses, since
     * findViewById returns null otherwise.
     */
    @Override
    protected void init() {
        mTvTimeTitle = (TextView) findViewById(R.id.tvTimeTitle);
        mTvContent = (TextView) findViewById(R.id.tvContent);
    }
}
