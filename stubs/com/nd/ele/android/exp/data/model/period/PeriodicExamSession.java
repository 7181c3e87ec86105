// Stand-in for the maker's exam player data SDK (com.nd.ele.android.exp.data), not served by any registry.
package com.nd.ele.android.exp.data.model.period;

import java.io.Serializable;

/**
 * A periodic exam session.
 */
public class PeriodicExamSession implements Serializable {

    /** The exam of the session; passModel says how it is passed. */
    public static class Exam implements Serializable {
        private int passModel;

        public int getPassModel() {
            return passModel;
        }

        public void setPassModel(int passModel) {
            this.passModel = passModel;
        }
    }
}
