// Stand-in for the Monet image loader's state API (com.velsavan.android.monet.core.state), not served by any registry.
package com.velsavan.android.monet.core.state;

/**
 * Something with a numeric load state, and a way to print one for the log.
 */
public interface IStatable {

    int getState();

    void setState(int state);

    final class Util {

        private Util() {
        }

        /** The state code with the name the load request gives it in its comments. */
        public static String showState(int state) {
            String name;
            switch (state) {
                case -1: name = "ERROR"; break;
                case 0: name = "INIT"; break;
                case 2: name = "SUCCESS"; break;
                case 4: name = "CHECK_MODIFY"; break;
                case 5: name = "CHECKED_REMOTE"; break;
                case 7: name = "DONE"; break;
                default: name = "STATE"; break;
            }
            return name + "(" + state + ")";
        }
    }
}
