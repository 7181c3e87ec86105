/*
 * Routes a method name to a registered handler and returns that handler's string result. The
 * single enum constant owns the registry and seeds it in its constructor, so all binder calls
 * share one map.
 */
package com.nd.vrhome.api.service.invoke;

import android.text.TextUtils;

import com.nd.vrhome.api.service.invoke.handle.IMethodHandler;
import com.nd.vrhome.api.service.invoke.handle.MethodHandler_gotoVrMode;

import java.util.HashMap;

public enum InvokeMethodManager {
    instance;

    private HashMap<String, IMethodHandler> handlers = new HashMap<>();

    InvokeMethodManager(){
        registHandler(new MethodHandler_gotoVrMode());
    }

    public void registHandler(IMethodHandler handler){
        // The key is the name the handler reports, so a second handler with the same name replaces
        // the first.
        handlers.put(handler.getMethodName(), handler);
    }


    public String invoke(String methodName, int version, String params){
        // This stays null when the name is empty, no handler matches or the handler throws, so
        // callers must accept a null reply.
        String result = null;
        if(! TextUtils.isEmpty(methodName)){
            IMethodHandler methodHandler = handlers.get(methodName);
            if(methodHandler != null){
                try {
                    result = methodHandler.invoke(methodName, version, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
}
