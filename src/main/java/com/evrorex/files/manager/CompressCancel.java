/*
 * Shows the service_cancel layout with two buttons: the stop button asks the system to stop the
 * class service() returns and then finishes, and the exit button only finishes. Subclasses
 * override service() to point the same screen at another service.
 */
package com.evrorex.files.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opened from CompressService's notification: one button stops the service, whose onDestroy sets
 * its cancelar, and closes; the other only closes.
 */
public class CompressCancel extends Activity {

	/**
	 * The service the stop button stops.
	 */
	Class<?> service() {
		return CompressService.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_cancel);
		// button1 is the stop button.
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// service() is called when the button is clicked, so a subclass's override decides
				// which service stops; stopping a service that is not running has no effect.
				stopService(new Intent(CompressCancel.this, service()));
				finish();
			}
		});
		findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
