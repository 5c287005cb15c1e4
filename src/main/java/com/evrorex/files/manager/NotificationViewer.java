/*
 * Activity that calls finish as soon as it is created, so it closes right after opening.
 */
package com.evrorex.files.manager;

import android.app.Activity;
import android.os.Bundle;

public class NotificationViewer extends Activity{
	
	 @Override
    protected void onCreate(Bundle icicle) {
		 finish();
	        super.onCreate(icicle);
	 
	        setContentView(R.layout.notification_viewer);
	         
	 }

}
