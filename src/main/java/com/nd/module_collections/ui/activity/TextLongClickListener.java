/*
 * Long-pressing the text content shades it half-transparent and, when the text is not blank, opens
 * the activity's copy dialog.
 */
package com.nd.module_collections.ui.activity;

import android.view.View;

import com.nd.module_collections.R;
import com.nd.sdp.imapp.fix.Hack;

class TextLongClickListener implements View.OnLongClickListener {

    final CollectionsTextDetailActivity activity;

    TextLongClickListener(CollectionsTextDetailActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        activity.contentView.setBackgroundResource(R.color.transparent_half);
        String content = activity.contentView.getText().toString();
        // Whitespace-only text still gets the shade but opens no dialog.
        if (content.toString().trim().length() > 0) {
            // setupToolbar builds a new dialog each time; its dismiss listener is what clears the
            // shade again.
            activity.setupToolbar();
        }
        // Returning true consumes the long press, so the TextView does not run its own long-press
        // handling.
        return true;
    }
}
