// Stand-in for the me module's click listener (com.nd.android.meui.listener), a package the first commit
// lacks and no registry serves.
package com.nd.android.meui.listener;

import android.view.View;

/**
 * A click listener whose subclasses handle the click in onViewClick.
 */
public abstract class OnViewClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);
}
