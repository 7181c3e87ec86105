// Stand-in for the maker's exam player data SDK model (com.nd.ele.android.exp.data), not served by any registry.
package com.nd.ele.android.exp.data.model.period;

import java.io.Serializable;

/**
 * A periodic exam's result together with the exam.
 */
public class PeriodicResultAndExam implements Serializable {
}
