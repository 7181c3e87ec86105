/*
 * Starts VrHallService and closes at once in onCreate, so launching it only triggers the service
 * and shows no screen.
 */
package com.nd.vrhome.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.nd.vrhome.api.service.VrHallService;

public class VrHallProxyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent iService = new Intent(this, VrHallService.class);
		
		startService(iService);
		Log.d("VrHall", "VrHallProxyActivity started");
		finish();
	}
}
