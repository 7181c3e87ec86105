// Stand-in for the DBFlow Brite bridge (com.velsavan.android.brite.dbflow), not served by Maven Central.
package com.velsavan.android.brite.dbflow;

/**
 * Makes DBFlow table changes observable; the my-study stores of this build keep their data in
 * memory, so there is nothing to watch.
 */
public class DbflowBrite {
}
