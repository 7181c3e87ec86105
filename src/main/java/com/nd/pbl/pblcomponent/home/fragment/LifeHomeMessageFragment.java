/*
 * On creation it reads the mascot message once and puts it in the text view. Only when the host is
 * a LifeHomeActivity does it tell that activity whether to show the message area.
 */
package com.nd.pbl.pblcomponent.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseFragment;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.home.LifeHomeActivity;

/**
 * The mascot part of the life home page: it shows the mascot's message (the component property
 * "me_mascot_message") and hides its place when there is none.
 */
public class LifeHomeMessageFragment extends BaseFragment {

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_fragment_message;
    }

    @Override
    protected void afterCreate(View viewRoot, Bundle savedInstanceState) {
        // Null when the component or the property is missing; the TextView then shows empty text.
        String message = LifeComponent.instance() == null ? null : LifeComponent.instance().getProperty("me_mascot_message");
        ((TextView) findView(R.id.message)).setText(message);
        // Other hosts get no call, so showing the area is left to them; an empty string counts as
        // no message.
        if (getActivity() instanceof LifeHomeActivity) {
            ((LifeHomeActivity) getActivity()).showMassageFragment(!TextUtils.isEmpty(message));
        }
    }
}
