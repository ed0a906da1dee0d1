/*
 * Splash screen that shows the logo and, after 3000 ms, opens AcLogin and finishes. The Handler
 * created on the main thread delays the switch, and onDestroy removes the pending callback.
 */
package com.WeltaRen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

public class AcLogo extends Activity{
	private RelativeLayout rlParent;
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_logo);
		rlParent = (RelativeLayout) findViewById(R.id.rlParent);
		
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
					startActivity(new Intent(AcLogo.this, AcLogin.class));
				finish();
			}
		}, 3000);
	}

	@Override
	protected void onDestroy() {
		// A user who leaves the splash screen early is not taken to the login screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
