/*
 * Base class for named method handlers. Subclasses supply the registry key and the invoke logic,
 * and can turn result objects or lists into JSON strings with the shared helpers.
 */
package com.nd.vrhome.api.service.invoke.handle;

import com.nd.smartcan.commons.util.language.JsonUtils;

import java.io.IOException;
import java.util.List;

public abstract class IMethodHandler {

    public abstract String getMethodName();

    public abstract String invoke(String methodName, int version, String params);

    public String obj2String(Object o){
        // A null input and a serialization IOException both yield null instead of an exception.
        String jsonString = null;
        if(o != null){
            try {
                jsonString = JsonUtils.obj2json(o);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return jsonString;
    }

    public String list2String(List o){
        String jsonString = null;
        if(o != null){
            try {
                jsonString = JsonUtils.list2jsonStr(o);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return jsonString;
    }

}
