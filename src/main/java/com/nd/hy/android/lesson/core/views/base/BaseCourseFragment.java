/*
 * Base class for lesson fragments. onCreate copies argument values into fields marked @Restore.
 * createView inflates the subclass's layout, and afterCreate passes control to onFirstCreate.
 * findViewCall casts a lookup in mRootView to whatever type the caller assigns it to.
 */
package com.nd.hy.android.lesson.core.views.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.commons.data.Restore;

import java.lang.reflect.Field;

/**
 * A lesson page: its layout and @Restore arguments; onFirstCreate runs when the page is first
 * filled.
 */
public abstract class BaseCourseFragment extends BaseEleFragment {

    protected abstract int getLayoutId();

    protected abstract void onFirstCreate(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments no field is touched, and every field keeps its initial value.
        if (args == null) {
            return;
        }
        // Walks from the runtime class up to, but not including, this class, so @Restore fields
        // declared in intermediate subclasses are filled too.
        for (Class<?> c = getClass(); c != BaseCourseFragment.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Restore restore = field.getAnnotation(Restore.class);
                // The key is the annotation's value when that is non-empty, otherwise the field's
                // own name. For example, @Restore("course_id") reads the course_id argument, while
                // a bare @Restore on mTitle reads mTitle.
                String key = restore == null ? null : (restore.value().length() > 0 ? restore.value() : field.getName());
                // Uses containsKey rather than a null check, so a key that is present with a null
                // value still sets the field to null.
                if (key != null && args.containsKey(key)) {
                    try {
                        field.setAccessible(true);
                        // The argument's runtime type must fit the field. A mismatch makes
                        // Field.set throw IllegalArgumentException, which is not caught here.
                        field.set(this, args.get(key));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        onFirstCreate(savedInstanceState);
    }

    /** A view of the page's layout by id. */
    @SuppressWarnings("unchecked")
    protected <T> T findViewCall(int viewId) {
        // The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller
        // assigns the result, not here.
        return (T) mRootView.findViewById(viewId);
    }
}
