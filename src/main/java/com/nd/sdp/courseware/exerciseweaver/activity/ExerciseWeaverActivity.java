/*
 * Shows the analysis text for the business id in its intent. It registers on the default EventBus
 * and then asks the app factory to fire the request event. The reply arrives as an
 * AnalysisDataCallbackEvent and is set on the text view.
 */
package com.nd.sdp.courseware.exerciseweaver.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.nd.sdp.courseware.exerciseweaver.appfactory.ExerciseWeaverAppFactoryImpl;
import com.nd.sdp.courseware.exerciseweaver.appfactory.IExerciseWeaverAppFactory;
import com.nd.sdp.courseware.exerciseweaver.model.AnalysisDataCallbackEvent;

import de.greenrobot.event.EventBus;

/**
 * The exercise weaver screen: asks the app for the analysis data of a business id and shows it
 * when the answer comes back.
 */
public class ExerciseWeaverActivity extends Activity {

    public static final String KEY_BUSINESS_ID = "business_id";

    private IExerciseWeaverAppFactory mAppFactory;
    private TextView mAnalysisView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAnalysisView = new TextView(this);
        setContentView(mAnalysisView);
        // Registering before the request means a reply posted right away is not missed.
        EventBus.getDefault().register(this);
        mAppFactory = new ExerciseWeaverAppFactoryImpl(this);
        String businessId = getIntent().getStringExtra(KEY_BUSINESS_ID);
        // Without a business id, no request is made and the view stays empty.
        if (businessId != null) {
            mAppFactory.triggerRequestAnalysisDataEvent(businessId);
        }
    }

    /**
     * EventBus calls a method of this name on the main thread, so the view can be changed here; a
     * null text shows as empty.
     */
    public void onEventMainThread(AnalysisDataCallbackEvent event) {
        mAnalysisView.setText(event.getAnalysisData());
    }

    public String getAppLanguage() {
        return mAppFactory.getAppLanguage();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
