/*
 * Runs the first page of a two-page guide. It starts a frame animation in the image view and waits
 * for the next button. When that button is tapped, it replaces the content of the
 * R.id.flv_cohesion container with a new CohesionExperienceFragment, which handles the rest of the
 * flow. That container id must exist in the hosting activity's layout for the replace to find it.
 */
package com.nd.vrstore.vrplayersdk.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.nd.vrstore.vrplayersdk.R;

public class CohesionInsertPhoneFragment extends Fragment implements View.OnClickListener {

    private View mView;
    private ImageView ivPhoneShow;
    private AnimationDrawable startShowInsertPhone;
    private Button btnToNextPage;
    private FragmentManager fragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_cohesion_insertphone, container, false);
        ivPhoneShow = (ImageView) mView.findViewById(R.id.iv_cohesion_insert_phone);
        btnToNextPage = (Button) mView.findViewById(R.id.btn_cohesion_next_page);

        btnToNextPage.setOnClickListener(this);

        // initData reads ivPhoneShow, so it must run after the view lookups above.
        initData();

        return mView;
    }

    private void initData() {
        ivPhoneShow.setImageResource(R.drawable.vs_cohesion_insertphone_animation);
        // The cast needs the resource set on the previous line to be an animation list; otherwise
        // a ClassCastException is thrown.
        startShowInsertPhone = (AnimationDrawable) ivPhoneShow.getDrawable();
        startShowInsertPhone.start();
    }

    @Override public void onClick(View v) {
        if (v == btnToNextPage) {
            // The manager is fetched at click time, so it is only read while the fragment is
            // attached.
            fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The transaction is not added to the back stack, so pressing back does not bring this
            // page back.
            transaction.replace(R.id.flv_cohesion, new CohesionExperienceFragment());
            // commit is asynchronous, so the swap runs later on the main thread; committing after
            // the activity has saved its state throws IllegalStateException.
            transaction.commit();
        }
    }
}
