/*
 * Base Activity for course screens. Its constructor injects the shared data layer from the global
 * component, onBaseCreate sets the subclass layout and binds views, and onDestroy releases that
 * binding. On every resume and pause it sends analytics events through AppFactory, pairing page
 * start and page end under the class's simple name. It also reapplies resource configuration when
 * the device configuration changes, and provides typed lookups for views, fragments and saved or
 * intent data.
 */
package com.nd.hy.android.platform.course.view.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.hy.android.platform.course.view.inject.AppComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

import javax.inject.Inject;

public abstract class BaseCourseActivity extends BaseEleCompatActivity {

    private Unbinder unbinder;

    @Inject
    CourseDataLayer mDataLayer;

    public BaseCourseActivity() {
        // Injection is skipped when no component has been stored, which leaves mDataLayer null.
        if(AppComponent.Instance.get() != null){
            AppComponent.Instance.get().inject(this);
        }
    }

    public CourseDataLayer getDataLayer() {
        return mDataLayer;
    }


    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks up views in the
        // content view.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
    }

    protected abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        // Releases the view bindings made in onBaseCreate before the base class tears down.
        unbinder.unbind();
        super.onDestroy();
    }


    protected Bundle getExData(Bundle savedInstanceState) {
        // After recreation the saved state takes priority over the launching intent's extras; on
        // first launch getExtras() may return null.
        return savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
    }

    protected <T> T findViewFromId(int ViewId) {
        // Unchecked cast to whatever type the caller assigns the result to. A wrong type fails
        // with a ClassCastException at the caller.
        return (T) this.findViewById(ViewId);
    }



    @Override
    protected <T extends Fragment> T findFragmentById(int resId) {
        return (T) getSupportFragmentManager().findFragmentById(resId);
    }

    @Override
    protected <T extends Fragment> T findFragmentByTag(String tag) {
        return (T) getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the accept-language value from ClientResourceUtils to the app resources after
        // a configuration change.
        ConfigUtils.updateResConfig(AppContextUtils.getContext(), ClientResourceUtils.getAppMafAcceptLanguage());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends two events per resume: a generic onResume, then onPageStart with the page name.
        // onPause mirrors these with onPause and onPageEnd.
        onAnalyticsEvent("onResume" , null);
        onAnalyticsEvent("onPageStart" , getPageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        onAnalyticsEvent("onPause" , null);
        onAnalyticsEvent("onPageEnd" , getPageName());
    }

    @SuppressWarnings("unchecked")
    protected final String getPageName() {
        // Uses the simple class name, so each subclass reports under its own name; for example, a
        // subclass named CourseStudyActivity reports "CourseStudyActivity".
        return this.getClass().getSimpleName();
    }

    @SuppressWarnings("unchecked")
    protected final void onAnalyticsEvent(@NonNull String operateName, @Nullable String operateParam) {
        // 仅在AppFactory已初始化时上报
        if (AppFactory.instance().isInited()) {
            // The map always carries operate_name and carries operate_param only when it is
            // non-empty, so the null parameter passed on resume and pause is left out.
            MapScriptable table = new MapScriptable();
            table.put("operate_name", operateName);
            if (!TextUtils.isEmpty(operateParam)) {
                table.put("operate_param", operateParam);
            }
            AppFactory.instance().triggerEvent(AppContextUtil.getContext(), "appfactory_data_analytics_event", table);
        }
    }
}
