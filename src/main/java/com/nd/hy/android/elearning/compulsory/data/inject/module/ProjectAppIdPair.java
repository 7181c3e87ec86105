/*
 * Splits a "project:app" id string into a project id and an app id, as in "abc.def:aaa" or
 * "abc:abc". Parsing happens once in the constructor, and the getters return the stored parts,
 * which stay empty strings for null or empty input.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.module;

import com.nd.sdp.imapp.fix.Hack;

/**
 * abc.def:aaa  or abc:abc
 */
public class ProjectAppIdPair {

    public static final String TAG = ProjectAppIdPair.class.getSimpleName();

    /**
     * The empty-string defaults are what the getters return when the input is null, empty or
     * cannot be parsed.
     */
    private String mIdStr = "";
    private String mProjectId = "";
    private String mAppId = "";

    public ProjectAppIdPair(String projectAppIdStr) {
        if(projectAppIdStr != null){
            mIdStr = projectAppIdStr;
            parseidStr(mIdStr);
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getProjectId(){
        return mProjectId;
    }

    public String getAppId(){
        return mAppId;
    }

    private void parseidStr(String idStr) {
        try {
            if (idStr == null || "".equals(idStr)){
                return;
            }
            String [] args = idStr.split(":");
            // split never returns null, so only the length matters here: "abc" gives one part and
            // both ids become "abc". An input of only colons gives an empty array, so args[0]
            // throws and the catch leaves both ids empty.
            if (args == null || args.length < 2){
                mProjectId = args[0];
                mAppId = mProjectId;
            }else{
                mProjectId = args[0];
                // Only the first two parts are used, so "a:b:c" gives project id "a" and app id
                // "b".
                mAppId = args[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
