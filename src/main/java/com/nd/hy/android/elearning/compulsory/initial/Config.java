/*
 * Keeps the project id in a public static field that starts at a negative default, and
 * setProjectSelfId replaces it.
 */
package com.nd.hy.android.elearning.compulsory.initial;

public class Config {



	public static int PROJECT_ID   =  -868686;

    public static int getProjectId()
    {
        return PROJECT_ID;
    }

    public static void setProjectId(int id){

    }

    public static void setProjectSelfId(int id){
        PROJECT_ID = id;
    }
}
