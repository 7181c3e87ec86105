/*
 * Sets the exercise master's language once, when the host initializes the component; nothing else
 * runs at start.
 */
package com.nd.sdp.courseware.exercisemaster;

import com.nd.sdp.courseware.exercisemaster.utils.EnvironmentUtils;
import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * The courseware exercise master (com.nd.sdp.courseware.courseware-exercise-master): takes the
 * app's language for the player pages when the host starts it; the script environment is read
 * from its service settings when a page first needs it.
 */
public class ExerciseMasterComponent extends ComponentBase {

    @Override
    public void onInit() {
        EnvironmentUtils.initLanguage();
    }
}
