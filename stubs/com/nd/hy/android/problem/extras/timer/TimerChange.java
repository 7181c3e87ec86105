// Stand-in for the maker's quiz player timer (com.nd.hy.android.problem.extras.timer), not served by any registry.
package com.nd.hy.android.problem.extras.timer;

/**
 * Told the seconds left on each tick of a CountDownTimer.
 */
public interface TimerChange {
    void timeout(long remainTime, String name);
}
