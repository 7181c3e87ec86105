/*
 * Plays two frame animations when the view is created and waits for the next button. When that
 * button is tapped, it launches the Intent that the hosting activity received as a parcelable
 * extra under "intent", then finishes that activity. It is shown when CohesionInsertPhoneFragment
 * replaces the container's content with a new instance of this class.
 */
package com.nd.vrstore.vrplayersdk.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.nd.vrstore.vrplayersdk.R;

public class CohesionExperienceFragment extends Fragment implements View.OnClickListener {
    private View mView;
    private ImageView ivRollShow;
    private ImageView ivRestShow;
    private Button btnToExperience;

    private AnimationDrawable startRollAnimation;
    private AnimationDrawable startRestAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the Fragment framework adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_cohesion_experience, container, false);
        ivRollShow = (ImageView) mView.findViewById(R.id.iv_cohesion_rollpulley_show);
        ivRestShow = (ImageView) mView.findViewById(R.id.iv_cohesion_glasses_show);
        btnToExperience = (Button) mView.findViewById(R.id.btn_cohesion_experience_next);

        btnToExperience.setOnClickListener(this);

        // Must run after the findViewById calls, because initData uses ivRollShow and ivRestShow.
        initData();

        return mView;
    }

    private void initData() {
        ivRollShow.setImageResource(R.drawable.vs_cohesion_rollpulley_animation);
        ivRestShow.setImageResource(R.drawable.vs_cohesion_glasses_animation);

        // The casts hold only when the drawable resources set just above are animation lists; any
        // other drawable type throws ClassCastException here.
        startRollAnimation = (AnimationDrawable) ivRollShow.getDrawable();
        startRestAnimation = (AnimationDrawable) ivRestShow.getDrawable();

        startRollAnimation.start();
        startRestAnimation.start();
    }

    @Override public void onClick(View v) {
        if (v == btnToExperience) {
            // The Intent to launch travels inside the activity's own launching intent, under the
            // key "intent".
            Intent intentParam = getActivity().getIntent().getParcelableExtra("intent");
            startActivity(intentParam);
            // Finishing the host activity takes it off the back stack, so pressing back from the
            // started screen does not return to this guide.
            getActivity().finish();
        }
    }
}
