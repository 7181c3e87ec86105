/*
 * Base fragment for course screens. It injects the data layer in its constructor and can link a
 * SwipeRefreshLayout to an AppBarLayout. When a subclass has supplied both views, onResume
 * attaches an offset listener that enables pull to refresh only while the app bar is fully
 * expanded, and onPause detaches that listener. A subclass can switch the link off by returning
 * false from isSwipeRefreshEnabled.
 */
package com.nd.hy.android.platform.course.view.base;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.hy.android.platform.course.view.inject.AppComponent;

import javax.inject.Inject;

public abstract class BaseCourseFragment extends BaseEleFragment {

    @Inject
    CourseDataLayer mDataLayer;

    public CourseDataLayer getDataLayer(){
        return mDataLayer;
    }

    public BaseCourseFragment() {
        // No null check here, so the component must already be stored before this constructor
        // runs.
        AppComponent.Instance.get().inject(this);
    }

    protected <T> T findViewById(int view, Class<T> clazz) {
        return (T) (getView() == null ? null : getView().findViewById(view));
    }

    protected void showSnackbar(CharSequence hint) {
        Snackbar.make(getView(), hint, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Both views must be set before the first onResume that should attach the listener. Setting
     * them later only takes effect on a later resume, while the listener is still null.
     */
    private AppBarLayout                              mAppBarLayout;
    private SwipeRefreshLayout                        mSwipeRefreshLayout;
    private AppBarLayout.OnOffsetChangedListener mOffsetChangedListener;

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.mAppBarLayout = appBarLayout;
    }

    protected void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.mSwipeRefreshLayout = swipeRefreshLayout;
    }

    protected boolean isSwipeRefreshEnabled() {
        // Returning false in an override makes the listener leave the refresh layout's enabled
        // state as it is.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is created only once; later resumes reuse it.
        if (mOffsetChangedListener == null) {
            if (mAppBarLayout != null && mSwipeRefreshLayout != null) {
                mOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {

                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        if (isSwipeRefreshEnabled()) {
                            // An offset of 0 means the app bar is fully expanded. Any scroll, for
                            // example an offset of -40, disables refresh, so a pull starts a
                            // refresh only from the fully expanded state.
                            if (verticalOffset == 0) {
                                mSwipeRefreshLayout.setEnabled(true);
                            } else {
                                mSwipeRefreshLayout.setEnabled(false);
                            }
                        }
                    }
                };
                mAppBarLayout.addOnOffsetChangedListener(mOffsetChangedListener);
            }
        } else {
            // Reattaches the listener that onPause removed; without this the link would stop
            // working after the first pause.
            mAppBarLayout.addOnOffsetChangedListener(mOffsetChangedListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching stops the app bar from calling into this fragment while it is paused.
        if (mOffsetChangedListener != null) {
            mAppBarLayout.removeOnOffsetChangedListener(mOffsetChangedListener);
        }
    }


}
