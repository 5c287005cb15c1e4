/*
 * Extracts a zip archive into a folder on a background thread inside a started Android service,
 * keeping the service in the foreground with a progress notification. onCreate acquires a full
 * wake lock, looks up startForeground and stopForeground by reflection and posts a blank
 * foreground notification. onStart reads the archive and target paths from the intent extras and
 * starts a thread that runs Decompress.unzip. The static cancelar flag is shared between the
 * service and that thread: onDestroy sets it to 1, and unzip then stops before its next entry. The
 * static currentFile counter, compared with numFiles, decides whether the thread posts a
 * completion notification and stops the service.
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

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class DecompressService extends Service {
	ZipInputStream zin;
	FileInputStream fin;
	File file;
	String zipFile;
	String zipLocation;
	/**
	 * The worker thread reads this and the service lifecycle writes it, so it is volatile. A value
	 * of 1 means stop, and onCreate resets it to 0 for a new run.
	 */
	public static volatile int cancelar;
	Notification notification;
	private NotificationManager mNM;
	private Method mSetForeground;
	private Method mStartForeground;
	private Method mStopForeground;
	private Object[] mSetForegroundArgs = new Object[1];
	private Object[] mStartForegroundArgs = new Object[2];
	private Object[] mStopForegroundArgs = new Object[1];
	protected PowerManager.WakeLock mWakeLock;
	Vibrator vibe;
	/**
	 * numFiles is only read in this class. At its initial 0, the currentFile>=numFiles check after
	 * unzip holds, because currentFile starts at 0 and only grows.
	 */
	public static int numFiles = 0;
	/**
	 * Reset to 0 at the start of each run. It grows by one for each entry already on disk and by
	 * two for each entry written, while directory entries created by mkdirs add nothing. For
	 * example, three new files leave it at 6.
	 */
	public static int currentFile = 1;
	Intent intent;

	Decompress d ;
	
	/**
	 * Set to the unzip location after a run that ends without an exception or a cancel and counted
	 * at least one entry.
	 */
	public static String zipDecompressed = "";
	File []files;
	/**
	 * Calls the reflected method on this service. Both checked exceptions are swallowed, so the
	 * caller never learns that a call failed.
	 */
	void invokeMethod(Method method, Object[] args) {
	    try {
	        method.invoke(this, args);
	    } catch (InvocationTargetException e) {
	        // Should not happen.
	    } catch (IllegalAccessException e) {
	        // Should not happen.
	    }
	}

	/**
	 * Parameter lists passed to getMethod in onCreate to find the platform's foreground methods by
	 * exact signature.
	 */
	private static final Class<?>[] mSetForegroundSignature = new Class[] {
	    boolean.class};
	private static final Class<?>[] mStartForegroundSignature = new Class[] {
	    int.class, Notification.class};
	private static final Class<?>[] mStopForegroundSignature = new Class[] {
	    boolean.class};

	/**
	 * Posts the notification and, if available, calls startForeground
	 * through reflection.
	 */
	void startForegroundCompat(int id, Notification notification) {
		// The notification is posted under Constants.NOTIFICATION_ID whatever id is passed. The id
		// argument only reaches startForeground.
		mNM.notify(Constants.NOTIFICATION_ID,notification);
	    // If we have the new startForeground API, then use it.
	    if (mStartForeground != null) {
	        // The reused args array is filled in parameter order: the int id first, then the
	        // notification.
	        mStartForegroundArgs[0] = Integer.valueOf(id);
	        mStartForegroundArgs[1] = notification;
	        invokeMethod(mStartForeground, mStartForegroundArgs);
	        return;
	    }
	}

	/**
	 * Calls stopForeground through reflection if it is available.
	 */
	void stopForegroundCompat(int id) {
	    // If we have the new stopForeground API, then use it.
	    if (mStopForeground != null) {
	        // TRUE asks stopForeground to remove the foreground notification as well. The args
	        // array is reused across calls.
	        mStopForegroundArgs[0] = Boolean.TRUE;
	        invokeMethod(mStopForeground, mStopForegroundArgs);
	        return;
	    }
	}
    /**
     * Declared as a non-static inner class, so it reaches the service context, the notification
     * field and the shared counters while running on the worker thread.
     */
    public class Decompress {
       
        /**
         * Compares canonical paths, which resolve .. segments and symbolic links, so an entry such
         * as ../x under /out resolves outside it and returns false. The separator appended to the
         * prefix keeps a sibling such as /out2/a from matching the base /out.
         */
        private boolean isWithinDirectory(File directory, File file) throws IOException {
            String base = directory.getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        }
        
        /**
         * Walks the archive entries in order and writes each file entry not already on disk under
         * directory, updating the foreground notification for each entry. An IOException from
         * opening the archive, reading an entry or writing a file propagates to the caller.
         */
        public  final  void unzip(File zipfile, File directory) throws IOException {
        	
          ZipFile zfile = new ZipFile(zipfile);
        	  if(cancelar!=1){
          Enumeration<? extends ZipEntry> entries = zfile.entries();
          while (entries.hasMoreElements() ) {
        	 
        	  // When the flag is 1, the else-branch breaks out of the loop, so an entry already in
        	  // progress finishes but no further entry starts.
        	  if(cancelar!=1){
          ZipEntry entry = entries.nextElement();
          File file = new File(directory, entry.getName());
          // Skipped entries change neither currentFile nor the notification.
          if (!isWithinDirectory(directory, file)) continue;
          // The branch is chosen by the archive's total entry count, not by this entry. More than
          // one entry takes this path, and a single entry takes the one below.
          if(zfile.size()>1){
           // A directory entry that already exists falls into the else-branch, where exists() is
           // true, so it only bumps currentFile.
           if (entry.isDirectory() &&(file.exists()==false)) {
              file.mkdirs();
          } else {
              // Creates the parent folders when a file entry comes before its directory entry, or
              // when the archive has no directory entry for it at all.
              if (!file.getParentFile().exists())
                  file.getParentFile().mkdirs();
              
              SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
              // ThemeSelected values 0 to 5 pick the matching zip icon. Any other value keeps the
              // zip1 default set just above.
              int selected = prefs.getInt("ThemeSelected", 0);
			  int icone = R.drawable.zip1;
			  if (selected == 0) icone = R.drawable.zip0;
			  else if(selected == 1) icone = R.drawable.zip1;
			  else if(selected == 2) icone = R.drawable.zip2;
			  else if(selected == 3) icone = R.drawable.zip3;
			  else if(selected == 4) icone = R.drawable.zip4;
			  else if(selected == 5) icone = R.drawable.zip5;
			   CharSequence tickerText = "";
			   long when = System.currentTimeMillis();
			   Intent intent = new Intent(DecompressService.this, DecompressCancel.class);
			   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			   PendingIntent contentIntent = PendingIntent.getActivity(DecompressService.this, 0, intent, 0);
			   notification = new Notification(icone, tickerText,  when);
			   // The number shown is the counter before this entry's increments; for three new
			   // files it reads 0, 2, 4.
			   notification.setLatestEventInfo(getApplicationContext(), "Comparing files...", String.valueOf(currentFile), contentIntent);
			   // Reusing the same foreground id replaces the shown notification rather than adding
			   // another.
			   startForeground(R.string.foreground_service_started, notification);
				currentFile++;
			   // Only entries with no file at the target path are extracted, so an existing file
			   // is never overwritten.
			   if(!file.exists()){
				   currentFile++;
				   SharedPreferences prefs5 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	              int selected5 = prefs5.getInt("ThemeSelected", 0);
	        	  int icone5 = R.drawable.zip1;
	        	  if (selected == 0) icone5 = R.drawable.zip0;
	        	  else if(selected5 == 1) icone5 = R.drawable.zip1;
	        	  else if(selected5 == 2) icone5 = R.drawable.zip2;
	        	  else if(selected == 3) icone5 = R.drawable.zip3;
	        	  else if(selected == 4) icone5 = R.drawable.zip4;
	        	  else if(selected == 5) icone5 = R.drawable.zip5;
			   CharSequence tickerText1 = "";
			   long when1 = System.currentTimeMillis();
			   Intent intent1 = new Intent(DecompressService.this, DecompressCancel.class);
			   intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			   PendingIntent contentIntent1 = PendingIntent.getActivity(DecompressService.this, 0, intent1, 0);
			   notification = new Notification(icone5, tickerText1,  when1);
			   notification.setLatestEventInfo(getApplicationContext(), "Unzipping: ", file.getName().toString(), contentIntent1);
			   startForeground(R.string.foreground_service_started, notification);
				  InputStream in = zfile.getInputStream(entry);
	                BufferedOutputStream out = new BufferedOutputStream(
	                        new FileOutputStream(file));
	                // Copies in 10 KB chunks until read returns -1. The output is closed after the
	                // loop, which flushes the buffered tail into the file.
	                byte[] buffer = new byte[1024 * 10];
	                int len;
	                while (-1 != (len = in.read(buffer))) {                       
	                    out.write(buffer, 0, len);
	                }          

	                in.close();
	                out.close();
			   }
			
			
          }
          
          }else if(zfile.size()==1){
        	  // Same notification, counting and extraction steps as the branch above, used when
        	  // the archive holds exactly one entry.
        	  SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
              int selected = prefs.getInt("ThemeSelected", 0);
			  int icone = R.drawable.zip1;
			  if (selected == 0) icone = R.drawable.zip0;
			  else if(selected == 1) icone = R.drawable.zip1;
			  else if(selected == 2) icone = R.drawable.zip2;
			  else if(selected == 3) icone = R.drawable.zip3;
			  else if(selected == 4) icone = R.drawable.zip4;
			  else if(selected == 5) icone = R.drawable.zip5;
			   CharSequence tickerText = "";
			   long when = System.currentTimeMillis();
			   Intent intent = new Intent(DecompressService.this, DecompressCancel.class);
			   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			   PendingIntent contentIntent = PendingIntent.getActivity(DecompressService.this, 0, intent, 0);
			   notification = new Notification(icone, tickerText,  when);
			   notification.setLatestEventInfo(getApplicationContext(), "Comparing files...", String.valueOf(currentFile), contentIntent);
			   startForeground(R.string.foreground_service_started, notification);
				currentFile++;
			   if(!file.exists()){
				   currentFile++;
				   SharedPreferences prefs5 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	              int selected5 = prefs5.getInt("ThemeSelected", 0);
	        	  int icone5 = R.drawable.zip1;
	        	  if (selected == 0) icone5 = R.drawable.zip0;
	        	  else if(selected5 == 1) icone5 = R.drawable.zip1;
	        	  else if(selected5 == 2) icone5 = R.drawable.zip2;
	        	  else if(selected == 3) icone5 = R.drawable.zip3;
	        	  else if(selected == 4) icone5 = R.drawable.zip4;
	        	  else if(selected == 5) icone5 = R.drawable.zip5;
			   CharSequence tickerText1 = "";
			   long when1 = System.currentTimeMillis();
			   Intent intent1 = new Intent(DecompressService.this, DecompressCancel.class);
			   intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			   PendingIntent contentIntent1 = PendingIntent.getActivity(DecompressService.this, 0, intent1, 0);
			   notification = new Notification(icone5, tickerText1,  when1);
			   notification.setLatestEventInfo(getApplicationContext(), "Unzipping: ", file.getName().toString(), contentIntent1);
			   startForeground(R.string.foreground_service_started, notification);
			   // A lone entry needs its folder too, as in the branch above.
			   file.getParentFile().mkdirs();
				  InputStream in = zfile.getInputStream(entry);
	                BufferedOutputStream out = new BufferedOutputStream(
	                        new FileOutputStream(file));
	                byte[] buffer = new byte[1024 * 10];
	                int len;
	                while (-1 != (len = in.read(buffer))) {                       
	                    out.write(buffer, 0, len);
	                }          

	                in.close();
	                out.close();
			   }
          }
         
      } else break;
        	  }
	}
          // Reached after the last entry or a cancel break. It is also reached at once if the flag
          // was already 1 before the loop.
          zfile.close();
    }
    }
	@Override
	public IBinder onBind(Intent arg0) {
		
		// Returns null, so the service can only be used as a started service, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		
		// Resets the shared flag so that a run started after an earlier cancel is not stopped at
		// once.
		cancelar = 0;
		
		mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		try{
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			// FULL_WAKE_LOCK keeps the CPU and screen on for the service's lifetime, and onDestroy
			// releases it. If creating it fails, mWakeLock stays null and the release there
			// throws, which its catch absorbs.
			this.mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
			this.mWakeLock.acquire();
		}catch(Exception e){
			e.printStackTrace();
		}
		try {
            // Both lookups run before the notification is built. If either method is missing, the
            // blank notification and the startForeground call are skipped and the catch tries
            // setForeground instead.
            mStartForeground = getClass().getMethod("startForeground",
                    mStartForegroundSignature);
            mStopForeground = getClass().getMethod("stopForeground",
                    mStopForegroundSignature);
            CharSequence tickerText = "";
    
			  SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
             int selected = prefs.getInt("ThemeSelected", 0);
			  int icone = R.drawable.zip1;
			  if (selected == 0) icone = R.drawable.zip0;
			  else if(selected == 1) icone = R.drawable.zip1;
			  else if(selected == 2) icone = R.drawable.zip2;
			  else if(selected == 3) icone = R.drawable.zip3;
			  else if(selected == 4) icone = R.drawable.zip4;
			  else if(selected == 5) icone = R.drawable.zip5;
			   long when = System.currentTimeMillis();
			   Intent intent = new Intent(this, DecompressCancel.class);
			   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			   PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
			   notification = new Notification(icone, tickerText,  when);
			   // Empty title and text act as a placeholder until unzip posts its first progress
			   // notification. Tapping it opens DecompressCancel.
			   notification.setLatestEventInfo(getApplicationContext(), "", "", contentIntent);
            startForeground(R.string.foreground_service_started, notification);
        } catch (NoSuchMethodException e) {
            // Running on an older platform.
            mStartForeground = mStopForeground = null;
            try {
                mSetForeground = getClass().getMethod("setForeground",
                        mSetForegroundSignature);
            } catch (NoSuchMethodException ee) {
                // With neither foreground method present, service creation fails with this
                // exception.
                throw new IllegalStateException(
                        "OS doesn't have Service.startForeground OR Service.setForeground!");
            }
        }
	}

	@Override
    public void onDestroy() {
		// Signals the worker thread to stop before its next entry. The thread itself is not
		// interrupted or joined.
		cancelar = 1;
		stopForegroundCompat(R.string.foreground_service_started);
		try{
			this.mWakeLock.release();
		}catch(Exception e){
			e.printStackTrace();
		}
    }

	@Override
	public void onStart(Intent intent, int startId) {
		// A restart of the sticky service brings no intent and no work.
		if (intent == null) { stopSelf(); return; }
		
		// Both extras are file system paths: the archive to read and the folder to extract into.
		zipFile = intent.getStringExtra("zipFile");
		zipLocation = intent.getStringExtra("unzipLocation");

		try {
			// The archive is opened and closed at once here, and both exceptions are ignored. A
			// missing or unreadable archive therefore only shows up when unzip throws inside the
			// thread.
			file = new File(zipFile);
			fin = new FileInputStream(zipFile);
			zin = new ZipInputStream(fin);
			zin.close();
		} catch (FileNotFoundException e) {
			
		} catch (IOException e) {

		}
		// Extraction runs off the main thread, so onStart returns at once. Each onStart starts
		// another thread, and all of them share the static counters and the service fields.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				currentFile = 0;
				boolean unzipped = true;
				try {			
				File srcFolder = new File(zipFile);
				File destFolder = new File(zipLocation);
	            d = new Decompress() ;
	            d.unzip(srcFolder, destFolder);
			
			} catch (IOException e) {e.printStackTrace(); unzipped = false;}
				// With currentFile still at 0, meaning an empty archive or all entries skipped,
				// after an IOException, or after a cancel, no completion notification is posted
				// and the service just stops.
				if(currentFile>=numFiles){
					if(unzipped && cancelar!=1 && currentFile>0){
					// Vibrates for 300 ms as completion feedback, alongside the notification
					// below.
					vibe.vibrate(300);
					currentFile = numFiles;
					
					File temp = new File(zipFile);
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    int selected = prefs.getInt("ThemeSelected", 0);
					  int icone = R.drawable.zip1;
					  if (selected == 0) icone = R.drawable.zip0;
					  else if(selected == 1) icone = R.drawable.zip1;
					  else if(selected == 2) icone = R.drawable.zip2;
					  else if(selected == 3) icone = R.drawable.zip3;
					  else if(selected == 4) icone = R.drawable.zip4;
					  else if(selected == 5) icone = R.drawable.zip5;
					CharSequence tickerText = "";
					long when = System.currentTimeMillis();
					Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
				    // The extra carries the parent of the target folder, for example /sdcard/out
				    // for /sdcard/out/pics, and reaches MainActivity under FilePathForMain.
				    notificationIntent.putExtra("FilePathForMain", new File(zipLocation).getParent());
					notification.ledARGB = Color.RED;
					notification.defaults=notification.defaults |Notification.DEFAULT_SOUND;
					// FLAG_UPDATE_CURRENT replaces the extras of an existing matching
					// PendingIntent, so the latest folder path is delivered.
					PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(),0,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
					notification = new Notification(icone, tickerText,  when);
					notification.ledARGB = Color.RED;
					notification.defaults=notification.defaults |Notification.DEFAULT_SOUND;
					// AUTO_CANCEL removes the notification when it is tapped. INSISTENT repeats
					// its sound until it is cancelled or the notification shade is opened.
					notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
					notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					notification.defaults=notification.defaults |Notification.DEFAULT_LIGHTS;
					notification.setLatestEventInfo(getApplicationContext(), "Done unzipping!!: ", temp.getName(), contentIntent);
					zipDecompressed = zipLocation;
					System.out.println(zipDecompressed);
					// The completion notification uses Constants.NOTIFICATION_ID, not the foreground
					// id. Because of that, it survives the stopForeground(true) that onDestroy
					// triggers.
					mNM.notify(Constants.NOTIFICATION_ID,notification);
					// Stopping through stopService runs onDestroy, which sets cancelar, drops the
					// foreground state and releases the wake lock.
					Intent intentFile = new Intent(DecompressService.this, DecompressService.class);
					 stopService(intentFile);
				} else {
					// This else belongs to the inner check. When currentFile stays below numFiles,
					// neither stop call runs and the service keeps running.
					stopSelf();
				}
				}
			}
		});
         
        thread.start();
		
	}
}
