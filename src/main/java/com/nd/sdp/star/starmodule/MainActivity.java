package com.nd.sdp.star.starmodule;

import android.app.Activity;

/**
 * The star module's activity that ActivityComponent injects.
 */
public class MainActivity extends Activity {
}
