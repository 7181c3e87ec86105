/*
 * Splits a "projectId:appId" string into its two ids, using the project id as the app id when no
 * second part is present; both ids stay empty for null or empty input.
 */
package com.nd.hy.android.elearning.data.config;

/**
 * 全局的项目 setProjectId 和 application id 设置工具类
 */
public class ProjectAppIdPair {

    public static final String TAG = ProjectAppIdPair.class.getSimpleName();
    private String mIdStr = "";
    private String mProjectId = "";
    private String mAppId = "";


    /**
     *  构造函数.
     * @param idStr 包含项目ID和AppId 的字符串, 格式为(projectId:appId), 无 appId 时 appId 与 projectId 相同.
     */
    public ProjectAppIdPair(String idStr) {
        if (idStr != null) {
            mIdStr = idStr;
            parseidStr(mIdStr);
        }
    }

    public String getProjectId() {
        return mProjectId;
    }

    public String getAppId() {
        return mAppId;
    }

    private void parseidStr(String idStr) {
        try {
            if (idStr == null || "".equals(idStr)) {
                return;
            }

            // Parts beyond the second are ignored, and split drops a trailing empty part, so "p:"
            // gives p for both ids and "p:a:x" gives p and a.
            String[] args = idStr.split(":");
            if (args != null && args.length >= 2) {
                mProjectId = args[0];
                mAppId = args[1];
            } else {
                // For ":" split yields no elements, args[0] throws, and the catch leaves both ids
                // empty.
                mProjectId = args[0];
                mAppId = mProjectId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
