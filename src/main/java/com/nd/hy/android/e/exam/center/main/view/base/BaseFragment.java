/*
 * Base for exam-centre fragments. onCreate copies arguments into the fields marked @Restore,
 * createView inflates the subclass's layout, and findView searches mRootView. findView therefore
 * works only after createView has run. The restore runs right after the parent's onCreate, so the
 * fields are filled before any view is built. getDataLayer returns the shared exam-centre
 * singleton.
 */
package com.nd.hy.android.e.exam.center.main.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.Toast;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.e.exam.center.data.service.DataLayer;

/**
 * An exam-centre page: its layout and @Restore arguments, filled once the page is built, with the
 * exam-centre data layer.
 */
public abstract class BaseFragment extends BaseEleFragment {

    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreArguments();
    }

    /** Fills the @Restore fields from the arguments of the same keys. */
    private void restoreArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // Walks from the concrete class up to BaseFragment, excluding BaseFragment itself, because
        // getDeclaredFields returns only one class's own fields. @Restore fields declared in
        // BaseFragment or above it are never filled.
        for (Class<?> c = getClass(); c != BaseFragment.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                Restore restore = field.getAnnotation(Restore.class);
                // An empty annotation value makes the field name the key: @Restore on a field
                // examId reads the argument examId.
                String key = restore == null ? null : (restore.value().length() > 0 ? restore.value() : field.getName());
                // containsKey instead of a null check: a key present with a null value sets the
                // field to null, while an absent key leaves the field's initial value.
                if (key != null && args.containsKey(key)) {
                    try {
                        field.setAccessible(true);
                        // The Bundle value is assigned without conversion; a type that doesn't fit
                        // the field makes Field.set throw IllegalArgumentException, which this
                        // catch doesn't handle.
                        field.set(this, args.get(key));
                    } catch (IllegalAccessException e) {
                        // Rethrown unchecked, so onCreate needn't declare the checked exception.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    protected DataLayer getDataLayer() {
        return DataLayer.get();
    }

    protected void showMessage(String message) {
        // Shows no toast when the fragment is detached or the text is null or empty.
        if (getActivity() != null && message != null && message.length() > 0) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Empty hook for subclasses to bind their views.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int viewId) {
        return (T) mRootView.findViewById(viewId);
    }
}
