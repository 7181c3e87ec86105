/*
 * Reads one string property of the note component from the app factory's component registry.
 */
package com.nd.ele.android.note.util;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * The note component's settings (com.nd.sdp.component.ele-note's properties).
 */
public class AppFacCfgUtil {

    public static final String COMPONENT_ID = "com.nd.sdp.component.ele-note";
    /** The page "go study" opens; the property name is a guess (the maps give the component none). */
    public static final String KEY_STUDY_JUMP_CMP = "key_study_jump_cmp";

    public static String getKeyStudyJumCmp() {
        ComponentBase component = AppFactory.instance().getComponent(COMPONENT_ID);
        // Returns null when the component is not registered, so callers must check the result
        // before opening a page from it.
        return component == null ? null : component.getProperty(KEY_STUDY_JUMP_CMP);
    }
}
