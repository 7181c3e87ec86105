/*
 * Holds a global project id in a public static field, negative by default, which the static
 * accessors read and replace.
 */
package com.nd.hy.android.elearning.compulsory.initial;

public class ProjectConfig {
	public static int PROJECT_ID   =  -868686;

    public static int getProjectId()
    {
        return PROJECT_ID;
    }
    public static void setProjectId(int projectId)
    {
        PROJECT_ID = projectId;
    }
}
