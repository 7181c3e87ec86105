/*
 * Base dialog fragment for course screens. It injects the shared data layer in its constructor and
 * offers a typed view lookup and a long Snackbar message shown on its view.
 */
package com.nd.hy.android.platform.course.view.base;

import android.support.design.widget.Snackbar;

import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.hy.android.platform.course.view.inject.AppComponent;

import javax.inject.Inject;

public abstract class BaseCourseDialogFragment extends BaseEleDialogFragment {

    @Inject
    CourseDataLayer mDataLayer;

    public CourseDataLayer getDataLayer(){
        return mDataLayer;
    }


    public BaseCourseDialogFragment() {
        // No null check here, so the component must already be stored through CourseStudyModule
        // before this constructor runs.
        AppComponent.Instance.get().inject(this);
    }

    protected <T> T findViewById(int view, Class<T> clazz) {
        // Returns null while the view does not exist yet; the Class argument only fixes the type
        // T.
        return (T) (getView() == null ? null : getView().findViewById(view));
    }

    protected void showSnackbar(CharSequence hint) {
        // Needs getView() to be non-null, so call it only while the view exists.
        Snackbar.make(getView(), hint, Snackbar.LENGTH_LONG).show();
    }
}
