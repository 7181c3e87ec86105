/*
 * Wraps calls into other modules as ModuleCall objects, which do nothing until doAPICall runs. A
 * single shared facade hands them out, and the public POLICY field holds the chosen call style,
 * starting as PUB_CMP.
 */
package com.nd.hy.android.elearning.mystudy.util.policy;

import com.nd.hy.android.frame.EleAppFactory;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * How my-study calls the modules it opens: through their public cmp pages (PUB_CMP), or as part
 * of the mutual module (MUTUAL_CMP); the page's policy parameter picks it.
 */
public class ModuleCallFactory {

    public enum Policy {
        PUB_CMP,
        MUTUAL_CMP
    }

    /**
     * Mutable and shared by every caller, so whatever sets it changes it for the whole process.
     */
    public static Policy POLICY = Policy.PUB_CMP;

    /** A call into another module. */
    public interface ModuleCall {
        void doAPICall();
    }

    /** The modules my-study calls. */
    public static class MyStudyFacade {

        /** The Q&A centre. */
        public ModuleCall getQuestionAnswer() {
            return new ModuleCall() {
                @Override
                public void doAPICall() {
                    // Opens the Q&A centre page by its cmp address, using the application context,
                    // each time doAPICall runs.
                    EleAppFactory.getInstance().goPage(AppContextUtils.getContext(),
                            "cmp://com.nd.sdp.component.ele-qa/qacenter");
                }
            };
        }
    }

    private static final MyStudyFacade FACADE = new MyStudyFacade();

    public static MyStudyFacade getMyStudyFacade() {
        return FACADE;
    }
}
