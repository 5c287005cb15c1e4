/*
 * Zips a set of selected paths into one archive inside a foreground service, showing progress and
 * then a completion notification. onStart stores the target archive path and a base folder from
 * the intent. A worker thread then takes the selection from MainActivity.multiCompressPaths and
 * passes it to Compress.zipDirectory, which opens the archive and hands off to the recursive zip
 * method. zip walks folders depth first, writes each file as an entry named relative to the base
 * folder, and refreshes the foreground notification with the file name and the archive's size so
 * far. The static cancelar flag, set to 1 in onDestroy, stops the walk, and currentFile gates the
 * completion notice.
 */
package com.evrorex.files.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class MultipleCompressService extends Service {
	private NotificationManager mNM;
	/**
	 * Parameter lists used in onCreate to look up setForeground(boolean), startForeground(int,
	 * Notification) and stopForeground(boolean) by reflection.
	 */
	private static final Class<?>[] mSetForegroundSignature = new Class[] {
	    boolean.class};
	private static final Class<?>[] mStartForegroundSignature = new Class[] {
	    int.class, Notification.class};
	private static final Class<?>[] mStopForegroundSignature = new Class[] {
	    boolean.class};

	private Method mSetForeground;
	private Method mStartForeground;
	private Method mStopForeground;
	/**
	 * Reused argument arrays for the reflected calls; each compat method fills them just before
	 * invoking, so they hold the last arguments passed.
	 */
	private Object[] mSetForegroundArgs = new Object[1];
	private Object[] mStartForegroundArgs = new Object[2];
	private Object[] mStopForegroundArgs = new Object[1];
	/**
	 * Cancel flag polled by the worker thread: 1 stops zip before the next item and stops writing
	 * the current file's bytes. It is volatile so the worker sees a write made on another thread;
	 * onCreate resets it to 0 and onDestroy sets it to 1.
	 */
	public static volatile int cancelar=0;
	public static int numFiles = 0;
	/**
	 * Progress counter, reset to 0 when a worker starts and raised once per zip call and once per
	 * file written; a value above 0 after zipping shows that zip ran at least once.
	 */
	public static int currentFile = 1;
    String[] selected;
	/**
	 * Set to the archive's parent folder when a run completes.
	 */
	public static String zipDecompressed="";
	Notification notification;
    File file;
    File currentDir;
    File[] files;
    String copyFileName="";
    ZipOutputStream  zos;
    ZipInputStream zin;
    protected PowerManager.WakeLock mWakeLock;
	String zipLocation;
	FileInputStream fin;
	Vibrator vibe;
	 /**
	  * df shows scaled sizes with two decimals (2.00); df1 pads byte counts to three digits (37
	  * becomes 037). Both are static and rebuilt in each onCreate.
	  */
	 static DecimalFormat df;
	 static DecimalFormat df1;
	 String sizeUnit;
	 double total;
	 String sizeText;
	 double size;
	 Intent intent;
	 Compress compressor;
	

	
  /**
   * Calls a reflected Service method on this service; exceptions thrown by the target or by access
   * checks are caught and dropped, so the caller never learns whether the call worked.
   */
  void invokeMethod(Method method, Object[] args) {
    try {
        method.invoke(this, args);
    } catch (InvocationTargetException e) {
    } catch (IllegalAccessException e) {
    }
}
  /**
   * The notification is always posted under Constants.NOTIFICATION_ID. The id argument goes only
   * to the reflected startForeground.
   */
  void startForegroundCompat(int id, Notification notification) {
      // If we have the new startForeground API, then use it.
      
	  mNM.notify(Constants.NOTIFICATION_ID, notification);
      if (mStartForeground != null) {
          mStartForegroundArgs[0] = Integer.valueOf(id);
          mStartForegroundArgs[1] = notification;
          invokeMethod(mStartForeground, mStartForegroundArgs);
      }
      
  }

  /**
   * Leaves the foreground state through the reflected stopForeground method,
   * if it is available.
   */
  void stopForegroundCompat(int id) {
      // If we have the new stopForeground API, then use it.
      if (mStopForeground != null) {
          // TRUE asks stopForeground to remove the foreground notification as well as leave the
          // foreground state.
          mStopForegroundArgs[0] = Boolean.TRUE;
          invokeMethod(mStopForeground, mStopForegroundArgs);
         
          return;
      }
      
  }

    
	@Override
	public IBinder onBind(Intent intent) {return null;}
	
    /**
     * Runs once per service instance before onStart: clears the cancel flag, gets system services,
     * holds a wake lock for the service's life and enters the foreground with a blank
     * notification.
     */
    @Override
    public void onCreate() {
   	 cancelar=0;
	     df = new DecimalFormat("0.00");
	     df1 = new DecimalFormat("000");
    	this.mNM = (NotificationManager)this.getSystemService(this.NOTIFICATION_SERVICE);
    	vibe = (Vibrator) getSystemService(this.VIBRATOR_SERVICE);
    	try {
    		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
    		// FULL_WAKE_LOCK keeps screen and CPU on while zipping and is released in onDestroy. A
    		// failure here is only logged, leaving mWakeLock null, which the catch in onDestroy
    		// also absorbs.
    		mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
    		mWakeLock.acquire();
    	}
    	catch (Exception e )
    	{ e.printStackTrace(); }
    
    	 
      	try {
	        // getMethod finds public methods, including those inherited from Service; if either
	        // lookup fails, control jumps to the catch and no notification is built here.
	        mStartForeground = getClass().getMethod("startForeground",
	                mStartForegroundSignature);
	        mStopForeground = getClass().getMethod("stopForeground",
	                mStopForegroundSignature);
	       	int small = R.drawable.zip1;
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		    int pos = prefs.getInt("ThemeSelected", 0);
		    
		    // Maps theme index 0 to 5 onto the matching zip icon; any other stored value keeps
		    // zip1. The same chain recurs in the worker and in zip.
		    if (pos == 0) { small = R.drawable.zip0;}
		    else if (pos == 1) { small = R.drawable.zip1;} 
		    else if (pos == 2) { small = R.drawable.zip2;}
		    else if (pos == 3) { small = R.drawable.zip3;}
		    else if (pos == 4) { small = R.drawable.zip4;}
		    else if (pos == 5) { small = R.drawable.zip5;}
	 	 
			CharSequence contentTitle = ""; 
			long when =System.currentTimeMillis();
			Intent intent = new Intent(this, MultipleCompressCancel.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				    | Intent
					.FLAG_ACTIVITY_SINGLE_TOP);
			// Tapping the progress notification opens MultipleCompressCancel. NEW_TASK is needed
			// to start an activity from a service context, and SINGLE_TOP reuses the activity if
			// it is already on top.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
		    
		    int icon = small;
		    notification = new Notification(icon, contentTitle, when);
		    notification.setLatestEventInfo(getApplicationContext(), "", "", contentIntent);
            // Called directly rather than through startForegroundCompat, with the same id that
            // every progress update in zip reuses, so each update replaces this notification.
            startForeground(R.string.foreground_service_started, notification);
      	}
       catch (NoSuchMethodException e) {
          
           // Fallback when startForeground or stopForeground is absent: the compat methods then
           // skip their reflected calls.
           mStopForeground = mStartForeground = null;
           try {
               mSetForeground = getClass().getMethod("setForeground",
                       mSetForegroundSignature);
           } catch (NoSuchMethodException ee) {
               // Neither foreground API exists, so onCreate fails and the service does not start.
               throw new IllegalStateException(
                       "OS doesn't have Service.startForeground OR Service.setForeground!");
           }
       }

    }

    @Override
    public void onDestroy() {
    	// Make sure our notification is gone.
    	
        stopForegroundCompat(R.string.foreground_service_started);
        try {
    			// Any exception here, such as a null lock after a failure in onCreate, is only
    			// logged, so the cancel flag below is still set.
    			mWakeLock.release();
    		}
    		catch (Exception e){ e.printStackTrace(); }
    // Tells a still-running worker to stop at its next check, since onDestroy does not stop the
    // worker thread itself.
    cancelar=1;
    
    }

	@Override
    public void onStart(Intent intent, int startId) {
		// A restart of the sticky service brings no intent and no work.
		if (intent == null) { stopSelf(); return; }
		
		// Stored in fields shared with the worker thread and Compress rather than passed to them.
		zipLocation=intent.getStringExtra("unzipFileNameDir");
		// Base folder: each entry name is the file's path with this folder's absolute path and one
		// separator cut off. A missing extra makes the File constructor throw
		// NullPointerException.
		currentDir = new File(intent.getStringExtra("currentDir"));
		numFiles=0;
		
		// Zipping runs off the main thread so that onStart returns at once. The worker reads the
		// static selection from MainActivity.multiCompressPaths when it starts.
		new Thread(new Runnable() {
            
                  public void run() {
                	  
                	  // Reset here on the worker, so zip's increments start from 0 and the
                	  // completion check below can tell whether zip ran.
                	  MultipleCompressService.currentFile = 0;
                	  boolean zipped = true;
                      try {
                    	  selected=MainActivity.multiCompressPaths;
                  		File zipTo = new File(zipLocation);
                  		// An IOException from opening the archive, from a folder that cannot be
                  		// listed, or from a read or write ends the walk and skips the completion
                  		// notice; zipDirectory still closes the stream.
                  		compressor = new Compress();
                  		compressor.zipDirectory(selected,zipTo);
                      } catch(IOException ioe) {
                    	  ioe.printStackTrace();
                    	  zipped = false;
                      }
                     
                      // This runs after zipping returns. numFiles is reset to 0 in onStart, so
                      // any run that reached zip() at least once, with no IOException and no
                      // cancel, ends here; any other run just stops the service.
                      if(zipped && cancelar!=1 && currentFile>=numFiles && MultipleCompressService.currentFile>0){
                     			// Completion: a 300 ms vibration, then an insistent notice naming
                     			// the finished archive.
                     			vibe.vibrate(300);
                     			
                     			// Sets the counter to numFiles, which onStart reset to 0.
                     			MultipleCompressService.currentFile = numFiles;
                     			File file = new File(zipLocation);
                     			
                     			int small = R.drawable.zip1;
                     			
                     			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                     		    int pos = prefs.getInt("ThemeSelected", 0);
                     		    
                     		    if (pos == 0) { small = R.drawable.zip0;}
                     		    else if (pos == 1) { small = R.drawable.zip1;} 
                     		    else if (pos == 2) { small = R.drawable.zip2;}
                     		    else if (pos == 3) { small = R.drawable.zip3;}
                     		    else if (pos == 4) { small = R.drawable.zip4;}
                     		    else if (pos == 5) { small = R.drawable.zip5;}
                     	 	 
                     			CharSequence contentTitle = ""; 
                     			long when =System.currentTimeMillis();
                     			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                     			PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,
                     					PendingIntent.FLAG_UPDATE_CURRENT);
                     		    
                     		    
                     		    notification = new Notification(small, contentTitle, when);
                		    	
                     		    // INSISTENT repeats the sound until the notification is opened or
                     		    // cleared; AUTO_CANCEL removes it when tapped, which opens
                     		    // MainActivity through contentIntent.
                     		    notification.flags= Notification.FLAG_INSISTENT| Notification.FLAG_AUTO_CANCEL;
                		    
                     		    // ONLY for devices with LED lights
                    			notification.ledARGB= Color.RED;
                    			
                    			// Default sound
                    			notification.defaults |= Notification.DEFAULT_SOUND;
                    			
                    			// Set the sound
                    			notification.sound= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    			
                    			// Default lights
                    			notification.defaults |= Notification.DEFAULT_LIGHTS;
                     		    
                     		    
                     		    notification.setLatestEventInfo(getApplicationContext(), "Done zipping!!: ", file.getName(), contentIntent);
                    		    
                     		   // This is posted under Constants.NOTIFICATION_ID rather than the
                     		   // foreground id, so removing the foreground notification in
                     		   // onDestroy leaves it in place.
                     		   mNM.notify(Constants.NOTIFICATION_ID, notification);
                     		  // Parent folder of the archive, for example /sdcard/Docs for
                     		  // /sdcard/Docs/out.zip.
                     		  MultipleCompressService.zipDecompressed = file.getParent().toString();
                     		   Intent i = new Intent(MultipleCompressService.this, MultipleCompressService.class);
                               // Stops the service from the worker; onDestroy then sets cancelar
                               // to 1, which has no effect here because zipping has already
                               // returned.
                               stopService(i);
                     		   
                     } else {
                    	 // Cancelled, failed or never reached zip: stop without a completion
                    	 // notice.
                    	 stopSelf();
                     }
                     
                     
                    
                  }
           }).start();
       
        
        
        
     }
    
    /**
     * Inner class, so it reads and writes the service's fields directly: zos, currentDir,
     * zipLocation, notification, size and the display strings.
     */
    public class Compress {
    	
    	  ZipEntry ze = null;
          String[] selection;
          String zipNameFolder = "";
          File directory2;
         
         
          /**
           * Writes every path in directory into a new archive at zip, replacing any file there.
           * The level comes from the ZIPSPEED preference, default 0, which stores without
           * compressing; setLevel throws IllegalArgumentException outside -1 to 9. The stream is
           * closed in finally, so a failed or cancelled run still leaves a closed, possibly
           * partial archive.
           */
          public final void zipDirectory(String[] directory, File zip) throws IOException {
	          zos = new ZipOutputStream(new FileOutputStream(zip));
	          SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	          int pos = prefs.getInt("ZIPSPEED",0);
	          zos.setLevel(pos);
	          selection = directory;
	          try {
	        	  zip(directory, zos);
	          } finally {
	        	  zos.close();
	          }
        }
       
        /**
         * Depth-first walk: a folder's children become a new array of absolute paths and are
         * zipped by a recursive call before the next sibling. Every call, folders included, first
         * replaces the foreground notification with one naming the base folder and bumps
         * currentFile.
         */
        private final void zip(String[] directory, ZipOutputStream zos) throws IOException {
        	// Checked on entry and before each item, so a cancel stops recursion into further
        	// folders and adds no further files.
        	if(cancelar!=1){
        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                 byte[] buffer = new byte[10240];

              	// Titled with the base folder's name, for example Docs for /sdcard/Docs.
              	copyFileName = currentDir.getName().toString();
              	int small = R.drawable.zip1;
    			
    			
    		    int pos = prefs.getInt("ThemeSelected", 0);
    		    
    		    if (pos == 0) { small = R.drawable.zip0;}
    		    else if (pos == 1) { small = R.drawable.zip1;} 
    		    else if (pos == 2) { small = R.drawable.zip2;}
    		    else if (pos == 3) { small = R.drawable.zip3;}
    		    else if (pos == 4) { small = R.drawable.zip4;}
    		    else if (pos == 5) { small = R.drawable.zip5;}
    	 	 
			CharSequence contentTitle = ""; 
			long when =System.currentTimeMillis();
			Intent intent = new Intent(MultipleCompressService.this, MultipleCompressCancel.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				    | Intent
					.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(MultipleCompressService.this, 0, intent, 0);
		    
		    int icon = small;
		    notification = new Notification(icon, contentTitle, when);
		    notification.setLatestEventInfo(getApplicationContext(), "Zipping: ", ""+copyFileName,contentIntent);
		  	startForeground(R.string.foreground_service_started, MultipleCompressService.this.notification);
                 ++currentFile;

                 // The loop test rechecks cancelar, so a cancel in the middle of a folder leaves
                 // the remaining siblings unvisited.
                 for (int i = 0, n = directory.length; i < n && cancelar != 1; i++) {
                     		File dir = new File(directory[i]);
                     		
                     		
                     		directory2 = new File(selection[0]);
                     		if (dir.isDirectory()) {
                     			// list returns null when the folder cannot be read, and that
                     			// aborts the whole archive through IOException; an empty folder
                     			// gives an empty array and adds no entry.
                     			if (dir.list() == null) throw new IOException("Cannot list " + dir);
                     			String[] tmpStrings = dir.list();
                     			for(int j = 0; j < tmpStrings.length; j++) {
                     				// Joins with "/" onto the absolute path: /sdcard/Docs/a plus
                     				// b.txt gives /sdcard/Docs/a/b.txt.
                     				tmpStrings[j] = dir.getAbsolutePath() + "/" + tmpStrings[j];
                     			}
                     			
                     			zip(tmpStrings, zos);
        	            } else {
        	            	
        	            	 copyFileName = directory[i];
        	            	 // Bare file name after the last "/", shown in the notification title.
        	            	 copyFileName=copyFileName.substring(copyFileName.lastIndexOf("/")+1,copyFileName.length());
        	             	++currentFile;
        	             	

        		    		 // Reports the archive file's current length, not the length of the
        		    		 // file being added; size is reused as scratch and scaled in place.
        		    		 size = new File(zipLocation).length();
        		    		 // Each step multiplies by 0.000976563, about 1/1024: 37 bytes shows
        		    		 // 037B, 600 bytes shows 0.59KB and 1048576 bytes shows 1.00MB.
        		    		 if(size<512){ sizeText =df1.format(size);sizeUnit="B";}
        		    		 else if(size>=512 && size <870399.00){size=size*0.000976563; sizeText =df.format(size);sizeUnit="KB";}
        		    		 else if(size>=870399.00 && size< 536870088) {size=size*0.000976563;size=size*0.000976563; sizeText =df.format(size);sizeUnit="MB";}
        		    		 else if(size>=536870088){size=size*0.000976563;size=size*0.000976563;size=size*0.000976563; sizeText =df.format(size);sizeUnit="GB";}
        	            	
        		    		 small = R.drawable.zip1;
        			     
        		    		 SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        		    		 pos= prefs1.getInt("ThemeSelected", 0);
        		    		 if (pos == 0) { small = R.drawable.zip0;}
        		    		 else if (pos == 1) { small = R.drawable.zip1;} 
        		    		 else if (pos == 2) { small = R.drawable.zip2;}
        		    		 else if (pos == 3) { small = R.drawable.zip3;}
        		    		 else if (pos == 4) { small = R.drawable.zip4;}
        		    		 else if (pos == 5) { small = R.drawable.zip5;}
    	
        		    		 contentTitle = ""; 
        		    		 when =System.currentTimeMillis();
        		    		 intent = new Intent(MultipleCompressService.this, MultipleCompressCancel.class);
        		    		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
        		    			    | Intent
        		    				.FLAG_ACTIVITY_SINGLE_TOP);
        		    		 contentIntent = PendingIntent.getActivity(MultipleCompressService.this, 0, intent, 0);
        		    	    
        		    	     icon = small;
        		    	     notification = new Notification(icon, contentTitle, when);
        		    	     notification.setLatestEventInfo(getApplicationContext(), "Zipping: "+copyFileName,sizeText+sizeUnit,contentIntent);
                    		  	// Same id as before, so this replaces the folder-level
                    		  	// notification with the file's name and the archive size.
                    		  	startForeground(R.string.foreground_service_started, MultipleCompressService.this.notification);
        		    		 
        		    		 directory2 = new File(selection[0]);
        			     zipNameFolder = directory[i];		     
        			     // The entry name is the path after currentDir and one separator: base
        			     // /sdcard/Docs and file /sdcard/Docs/a/b.txt give a/b.txt. Every selected
        			     // path must lie under currentDir; a shorter path makes substring throw.
        			     zipNameFolder=zipNameFolder.substring(currentDir.getAbsolutePath().toString().length()+1,zipNameFolder.length());
        			     FileInputStream in = new FileInputStream(dir);
        			    
        			     ZipEntry entry = new ZipEntry(zipNameFolder);
        			     // putNextEntry finishes any entry still open, so no closeEntry is needed
        			     // between files; a repeated entry name makes it throw ZipException.
        			     zos.putNextEntry(entry);
        			    
        			         int len = 0;
        			         // Reads to the end even after a cancel but writes only while cancelar
        			         // is not 1, so a cancelled file's entry holds just the bytes copied
        			         // before the cancel.
        			         while ((len = in.read(buffer)) != -1) 
        			         	if(cancelar!=1){ 
        			         		zos.write(buffer, 0, len);
        			         	}
        			
        			     
        			     in.close();
        	            }
                 }
        	}
     }
    }

}
