/*
 * Objects with an integer load state. The nested Util formats a state for logs, so state 3 prints
 * as "[3]".
 */
package com.velsavan.android.monet.core.state;

/**
 * Something that goes through load states (a request); the state is a number.
 */
public interface IStatable {

    int getState();

    void setState(int state);

    final class Util {

        private Util() {
        }

        /** The state as the log shows it. */
        public static String showState(int state) {
            return "[" + state + "]";
        }
    }
}
