/*
 * Base fragment that fetches the injected component in onCreate, keeps its error handler and
 * passes the component to subclasses through setupComponent. Toast helpers and showError show
 * short toasts on the host activity, with showError taking its text from the error handler.
 */
package com.nd.sdf.activityui.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.sdf.activityui.base.mvp.MVPView;
import com.nd.sdf.activityui.di.Dagger;
import com.nd.sdf.activityui.di.component.ActCmp;
import com.nd.sdf.activityui.util.error.ErrorInterface;

public class BaseFragment extends Fragment implements MVPView {
    private ErrorInterface mErrorInterface;

    /**
     * 在oncreat中加入component的设置。
     * @param savedInstanceState
     */
    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same component source as BaseActivity; the error handler is stored before subclass setup
        // runs.
        ActCmp actCmp = Dagger.instance.lmsCmp();
        mErrorInterface = actCmp.error();
        setupComponent(actCmp);
    }

    /**
     * 子类如果需要使用注解将组件注入时可以重写，本类中也没做相关处理。
     */
    protected void setupComponent(ActCmp pActCmp){
        // do nothing.
    }

    /**
     * 显示Toast
     *
     * @param pMessageRes 消息体
     */
    public void showToast(@StringRes int pMessageRes) {
        // Resolves the string through getContext, so the fragment must be attached.
        showToast(getContext().getString(pMessageRes));
    }

    /**
     * 显示Toast
     *
     * @param pMessage 消息体
     */
    public void showToast(String pMessage) {
        // Null or empty messages show no toast.
        if (!TextUtils.isEmpty(pMessage)) {
            Toast.makeText(getActivity(), pMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示错误信息
     * @param pThrowable
     */
    @Override
    public void showError(final Throwable pThrowable) {
        // Uses getActivity, so this must be called while the fragment is attached; the toast is
        // posted to that activity's UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseFragment.this.getActivity(),mErrorInterface.getErrorHint(pThrowable),Toast.LENGTH_SHORT).show();
            }
        });
    }

}
