/*
 * Zips a file or a folder into a zip file on a background thread, holding a wake lock and a
 * foreground notification while the work runs. onCreate acquires the wake lock, looks up
 * startForeground and stopForeground by reflection and posts a first, empty notification. onStart
 * reads the source and target paths from intent extras and starts a thread that runs
 * Compress.zipDirectory. The recursive zip walk updates the notification with the current name and
 * the size of the output so far. The static fields cancelar, currentFile and numFiles are shared
 * by every thread, and onDestroy sets cancelar to 1, which ends the loops; after a full run a done
 * notification opens MainActivity and the service stops.
 */
package com.evrorex.files.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class CompressService extends Service {
	
	/**
	 * Cancel flag read by every zip loop, so volatile makes a write from another thread visible to
	 * them; 0 means run and 1 means stop.
	 */
	public static volatile int cancelar=0;
	/**
	 * Progress counters shared by every instance and thread; currentFile goes up once per folder
	 * and once per file that zip visits.
	 */
	public static int numFiles=0;
	public static int currentFile=1;	
	/**
	 * Set on success to the parent folder of the written zip file.
	 */
	public static String zipDecompressed="";
	/**
	 * Parameter types handed to getMethod to look up the foreground methods by reflection.
	 */
	private static final Class<?>[] mSetForegroundSignature = new Class[] {boolean.class};
    private static final Class<?>[] mStartForegroundSignature = new Class[] {int.class, Notification.class};
    private static final Class<?>[] mStopForegroundSignature = new Class[] {boolean.class};
    /**
     * Acquired in onCreate and released in onDestroy; it may stay null if acquiring failed.
     */
    protected PowerManager.WakeLock mWakeLock;
    private NotificationManager mNM;
    private Method mSetForeground;
    private Method mStartForeground;
    private Method mStopForeground;
    /**
     * Argument arrays reused on each reflective call, so the methods that fill them are not meant
     * to run at the same time.
     */
    private Object[] mSetForegroundArgs = new Object[1];
    private Object[] mStartForegroundArgs = new Object[2];
    private Object[] mStopForegroundArgs = new Object[1];
    Compress d;
    Intent intent;
    String zipFile;
    String zipLocation;
    ZipInputStream zin;  
    FileInputStream fin;
    ZipOutputStream zos;
    File[]files;
    File file;
    /**
     * Replaced by every progress update and by the done notification.
     */
    Notification notification;
    double size;
    Vibrator vibe;
    /**
     * df gives two decimals, so 2.5 becomes "2.50", and df1 pads to three digits, so 7 becomes
     * "007"; onCreate sets both.
     */
    static DecimalFormat df;    
    static DecimalFormat df1;
    double total;
    String copyFileName="";
    String sizeText;
    String sizeUnit;

    /**
    * Posts the notification and, when the startForeground method is
    * available, calls it through reflection.
    */
   void startForegroundCompat(int id, Notification notification) {
	   mNM.notify(Constants.NOTIFICATION_ID, notification);
	   // When the reflective lookup failed, only the notify above happens and the service does not
	   // enter the foreground.
	   if (mStartForeground != null) {
	       mStartForegroundArgs[0] = Integer.valueOf(id);
	       mStartForegroundArgs[1] = notification;
	       invokeMethod(mStartForeground, mStartForegroundArgs);
	       return;
	   }
   }

   /**
    * Calls the stopForeground method through reflection when it is available.
    */
   void stopForegroundCompat(int id) {
       // If we have the new stopForeground API, then use it.
       if (mStopForeground != null) {
           // True asks stopForeground to also remove the foreground notification.
           mStopForegroundArgs[0] = Boolean.TRUE;
           invokeMethod(mStopForeground, mStopForegroundArgs);
           return;
       }
   }
   
   /**
    * Runs the method on this service; an exception from the target or a refused access is
    * swallowed, so the caller cannot tell whether the call worked.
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

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		// Clears a cancel left by an earlier run, which would otherwise stop the new work at once.
		cancelar=0;
		df = new DecimalFormat("0.00");    
	    df1 = new DecimalFormat("000");
		
		mNM = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
	    vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
	    try {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// A full wake lock keeps the screen and CPU on until onDestroy releases it; a failure
			// here is only printed, and the service goes on without a lock.
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
			mWakeLock.acquire();
		} catch (Exception e) {
			e.printStackTrace();
	    }
    
	    try {
	        // getMethod finds public methods, including inherited ones, and throws
	        // NoSuchMethodException when either method is absent, which moves to the fallback
	        // below.
	        mStartForeground = getClass().getMethod("startForeground", mStartForegroundSignature);
	        mStopForeground = getClass().getMethod("stopForeground", mStopForegroundSignature);
	    		    		                   
	    		// ThemeSelected 0 to 5 picks zip0 to zip5, and any other value keeps zip1; the
	    		// same mapping is repeated before every notification.
	    		int drawableNotification=R.drawable.zip1;
	    		SharedPreferences customSharedPreference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				int themeF = customSharedPreference.getInt("ThemeSelected", 0);
				if(themeF==0){
					drawableNotification=R.drawable.zip0;					
				}else if(themeF==1)	{
					drawableNotification=R.drawable.zip1;
				}else if(themeF==2)	{
					drawableNotification=R.drawable.zip2;
				}else if(themeF==3)	{
					drawableNotification=R.drawable.zip3;
				}else if(themeF==4)	{
					drawableNotification=R.drawable.zip4;
				}else if(themeF==5)	{
					drawableNotification=R.drawable.zip5;
				}else{}
	    		
	    	int icon = drawableNotification;
	        CharSequence tickerText = "";
	        long when = System.currentTimeMillis();
	        Context context = getApplicationContext();
	        CharSequence contentTitle = "";
	        CharSequence contentText = "";
	        // Tapping the ongoing notification opens CompressCancel in a new task, or reuses it if
	        // it is already on top.
	        Intent notificationIntent = new Intent(this, CompressCancel.class);
	        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);	        
	        notification = new Notification(icon, tickerText, when);
	        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
	        // The first notification has an empty title and text; it is replaced as soon as zip
	        // posts progress.
	        startForeground( R.string.foreground_service_started, notification);
	    } catch (NoSuchMethodException e) {
	        // Running on an older platform.
	        mStopForeground = mStartForeground = null;
	        try {
	            mSetForeground = getClass().getMethod("setForeground", mSetForegroundSignature);
	        } catch (NoSuchMethodException ee) {
	            // Thrown when the platform has neither foreground method, so onCreate fails.
	            throw new IllegalStateException(
	                    "OS doesn't have Service.startForeground OR Service.setForeground!");
	        }
	    }
	}

	@Override
	public void onDestroy() {
		stopForegroundCompat(R.string.foreground_service_started);
		 
		try {
			// Inside a try because mWakeLock may be null when acquiring it failed in onCreate.
			mWakeLock.release();
		} catch (Exception e) {
			e.printStackTrace();
	    }	
		
        // Set last, so any zip loop still running on a thread stops at its next check.
        cancelar=1;
	}

	@Override
	public void onStart(Intent intent, int startid) {
		// A restart of the sticky service brings no intent and no work.
		if (intent == null) { stopSelf(); return; }
		// The zipFile extra is the source file or folder, and unzipLocation is the zip file to
		// write.
		this.zipFile = intent.getStringExtra("zipFile");
		this.zipLocation = intent.getStringExtra("unzipLocation");
		
		Log.d("DEVLOG", zipLocation);
		
		try  {
			this.file = new File(this.zipFile);
			// Opening a folder throws FileNotFoundException, so numFiles is reset to 0 only when
			// the source is a readable file; the stream is closed straight away and read no
			// further.
			this.fin = new FileInputStream(this.zipFile);
			this.zin = new ZipInputStream(fin);
			this.zin.close();
			numFiles=0;
		} catch (FileNotFoundException e) {
			
		} catch (IOException e) {
			
		}
		
		
		
		// Each onStart starts another thread; all of them share the static counters.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Reset here because the counter is static and may hold a value from an earlier
				// run.
				currentFile=0;
				boolean zipped = true;
				try {
						File fileToZip = new File(zipFile);
						File out = new File(zipLocation);
						 // The instance is kept in the field d, so each new thread overwrites the
						 // one before.
						 d =  new Compress();
						d.zipDirectory(fileToZip,out);
				  } catch (IOException e) {
						e.printStackTrace();
						zipped = false;
				  }
				// A missing source counts nothing, so currentFile stays 0 and no done notification
				// is posted; nor is one after an error or a cancel. The service then just stops.
				if(zipped && cancelar!=1 && currentFile>=numFiles && currentFile>0){		
					vibe.vibrate(300);			
					currentFile=numFiles;
					

					File tt = new File(zipFile);
					int drawableNotification=R.drawable.zip1;
		    		SharedPreferences customSharedPreference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					int themeF = customSharedPreference.getInt("ThemeSelected", 0);
					if(themeF==0){
						drawableNotification=R.drawable.zip0;					
					}else if(themeF==1)	{
						drawableNotification=R.drawable.zip1;
					}else if(themeF==2)	{
						drawableNotification=R.drawable.zip2;
					}else if(themeF==3)	{
						drawableNotification=R.drawable.zip3;
					}else if(themeF==4)	{
						drawableNotification=R.drawable.zip4;
					}else if(themeF==5)	{
						drawableNotification=R.drawable.zip5;
					}else{}
		    		
			    	int icon = drawableNotification;
			        CharSequence tickerText = "";
			        long when = System.currentTimeMillis();
			        
			        Context context = getApplicationContext();
			        Intent notificationIntentMain = new Intent(context, MainActivity.class);
			        // MainActivity receives the folder that holds the new zip file.
			        notificationIntentMain.putExtra("FilePathForMain", new File(zipLocation).getParent());
			        notification = new Notification(icon, tickerText, when);
			        notification.ledARGB = Color.RED;
			        notification.defaults |= Notification.DEFAULT_SOUND; 
			        // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent with
			        // the current ones.
			        PendingIntent contentIntentMain = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntentMain, PendingIntent.FLAG_UPDATE_CURRENT);
			        // FLAG_INSISTENT repeats the sound until the notification is cancelled or
			        // opened, and FLAG_AUTO_CANCEL removes it on tap.
			        notification.flags = Notification.FLAG_INSISTENT | Notification.FLAG_AUTO_CANCEL;
			        notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			        notification.defaults |= Notification.DEFAULT_LIGHTS;
			        notification.setLatestEventInfo(context, "Done zipping!!: ", tt.getName(), contentIntentMain);
			        
			        zipDecompressed = new File(zipLocation).getParent().toString();
			        
			        // Posted under NOTIFICATION_ID and not under the foreground id, so it stays
			        // when onDestroy removes the foreground notification.
			        mNM.notify(Constants.NOTIFICATION_ID, notification);
			        
			        Intent stopIntent = new Intent(CompressService.this, CompressService.class);    	         
		            // Stopping leads to onDestroy, which leaves the foreground, releases the wake
		            // lock and sets cancelar to 1.
		            stopService(stopIntent);
				} else {
					stopSelf();
				}
			}
		});
		
		thread.start();
	}

	public class Compress {
		
		private String _zipFile;
		private String _location;
		ZipEntry ze = null;
		
		
		/**
		 * Creates or overwrites zipDirName, with a stream of this call's own, closed even on an
		 * error. ZIPSPEED defaults to 0 (stored, no compression); setLevel rejects values outside
		 * -1..9. Passing dir as base makes entry names relative to dir.
		 */
		public final void zipDirectory(File dir,  File zipDirName) throws IOException {
			 ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipDirName));
			 SharedPreferences customSharedPreference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			 int zipLevel = customSharedPreference.getInt("ZIPSPEED", 0);
			 zos.setLevel(zipLevel);
			 try {
				 zip(dir, dir, zos);
			 } finally {
				 zos.close();
			 }
		}
		
		/**
		 * Walks directory depth first, adding one entry for each regular file and none for
		 * folders, so an empty folder adds nothing; base stays the same through the recursion.
		 */
		private final void zip(File directory, File base,ZipOutputStream zos) throws IOException {
			// Once cancelled, each later call returns without writing anything.
			if(cancelar!=1){
				SharedPreferences customSharedPreference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				if (directory.isDirectory()) {
		            File[] filesLocal = directory.listFiles();
		            // listFiles gives null when the folder cannot be read; the IOException reaches
		            // run, which then skips the done notification.
		            if (filesLocal == null) throw new IOException("Cannot list " + directory);
		            byte[] buffer = new byte[10240];
		            int read = 0;
		            
		          //Adding the name of the current file being zipped
		        	copyFileName=directory.getName().toString();
		        	
		            int drawableNotification=R.drawable.zip1;
					int themeF = customSharedPreference.getInt("ThemeSelected", 0);
					if(themeF==0){
						drawableNotification=R.drawable.zip0;					
					}else if(themeF==1)	{
						drawableNotification=R.drawable.zip1;
					}else if(themeF==2)	{
						drawableNotification=R.drawable.zip2;
					}else if(themeF==3)	{
						drawableNotification=R.drawable.zip3;
					}else if(themeF==4)	{
						drawableNotification=R.drawable.zip4;
					}else if(themeF==5)	{
						drawableNotification=R.drawable.zip5;
					}else{}                    
		    		
			    	int icon = drawableNotification;
			    	CharSequence tickerText = "";			        
			        long when = System.currentTimeMillis();
			        Context context = getApplicationContext();
			        CharSequence contentTitle = "Zipping: ";
			        CharSequence contentText = "" + copyFileName;
			        Intent notificationIntent = new Intent(CompressService.this, CompressCancel.class);
			        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			        PendingIntent contentIntent = PendingIntent.getActivity(CompressService.this, 0, notificationIntent, 0);	        			        	        
			        notification = new Notification(icon, tickerText, when);
			        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
			        // Calling startForeground with the same id replaces the ongoing notification
			        // in place.
			        startForeground( R.string.foreground_service_started,notification);
			        
			        // The folder itself counts once, before any of its files.
			        currentFile++;
		            int n = filesLocal.length;
		            // A cancel stops the loop, so no further file is read or added.
		            for (int i = 0; i < n && cancelar != 1; i++) {
		            	
		                if (!filesLocal[i].isDirectory()) {
		                	copyFileName=filesLocal[i].getName().toString();
		                	currentFile++;
		                	
		                	// Size of the zip file written so far
		                	size = new File(zipLocation).length();
		                	// Example: 2048 bytes falls in the second band, and 2048 × 0.000976563
		                	// gives "2.00" with unit KB; 300 bytes stays in bytes as "300B".
		                	if(size<512){
		    					sizeText = df1.format(size);
		    					sizeUnit="B";
		    				}else if(size>=512 && size<870399){
		    					size=0.000976563*size;
		    					sizeText = df.format(size);
		    					sizeUnit="KB";
		    				}else if(size>=870399 && size<536870088.0){
		    					size=0.000976563*size;
		    					size=0.000976563*size;
		    					sizeText = df.format(size);
		    					sizeUnit="MB";
		    				}else if(size>=536870088.0){
		    					size=0.000976563*size;
		    					size=0.000976563*size;
		    					size=0.000976563*size;
		    					sizeText = df.format(size);
		    					sizeUnit="GB";
		    				}	
		                	
		                	int drawableNotification1=R.drawable.zip1;
		            		SharedPreferences customSharedPreferenceMain1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		    				int themeF1 = customSharedPreferenceMain1.getInt("ThemeSelected", 0);
		    				if(themeF==0){
		    					drawableNotification1=R.drawable.zip0;					
		    				}else if(themeF1==1)	{
		    					drawableNotification1=R.drawable.zip1;
		    				}else if(themeF1==2)	{
		    					drawableNotification1=R.drawable.zip2;
		    				}else if(themeF==3)	{
		    					drawableNotification1=R.drawable.zip3;
		    				}else if(themeF==4)	{
		    					drawableNotification1=R.drawable.zip4;
		    				}else if(themeF==5)	{
		    					drawableNotification1=R.drawable.zip5;
		    				}else{}                            		        		    		
		            		
		            		
		        	    	int icon1 = drawableNotification1;
		        	        CharSequence tickerText1 = "";
		        	        long when1 = System.currentTimeMillis();
		        	        Context context1 = getApplicationContext();
		        	        CharSequence contentTitle1 = "Zipping: " + copyFileName;
		        	        CharSequence contentText1 = "" + sizeText + sizeUnit;
		        	        Intent notificationIntent1 = new Intent(CompressService.this, CompressCancel.class);
		        	        notificationIntent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		        	        PendingIntent contentIntent1 = PendingIntent.getActivity(CompressService.this, 0, notificationIntent1, 0);	        			        	        
		        	        notification = new Notification(icon1, tickerText1, when1);
		        	        notification.setLatestEventInfo(context1, contentTitle1, contentText1, contentIntent1);
		        	        // One foreground update for each file, showing its name and the output
		        	        // size before its bytes are written.
		        	        startForeground( R.string.foreground_service_started,notification);
		        	        
		        	        
		                    FileInputStream in = new FileInputStream(filesLocal[i]); 
		                    // The name is the path relative to base, for example base /sdcard/docs
		                    // and file /sdcard/docs/a/b.txt give entry a/b.txt.
		                    ZipEntry entry = new ZipEntry(filesLocal[i].getPath().substring(base.getPath().length()+1));
		                    zos.putNextEntry(entry);
		                    // After cancel, reading stops and nothing more is written, so the
		                    // current entry ends short.
		                    while (cancelar != 1 && -1 != (read = in.read(buffer))) {           
		                    	if(cancelar!=1){
		                    		zos.write(buffer, 0, read);
		                    	}	                    	
		                    }
		                    // Closed only after a normal loop exit; an exception from read or
		                    // write leaves this stream open.
		                    in.close();   
		                    
		                } else {
		                	// Recursion passes the same base, so nested entries keep their folder
		                	// prefix.
		                	zip(filesLocal[i], base, zos);
		                }
		            }
		        } else if (directory.isFile()) {
		            // Reached only when the source passed to zipDirectory is a regular file; a
		            // path that is neither a file nor a folder adds no entry and leaves
		            // currentFile at 0.
		            byte[] buffer = new byte[10240];
		            int read = 0;
		            
		          //Adding the name of the current file being zipped
		        	copyFileName=directory.getName().toString();

		        	currentFile++;
		        	
                	// Size of the zip file written so far
                	size = new File(zipLocation).length();
                	// Same size bands as in the folder loop.
                	if(size<512){
    					sizeText = df1.format(size);
    					sizeUnit="B";
    				}else if(size>=512 && size<870399){
    					size=0.000976563*size;
    					sizeText = df.format(size);
    					sizeUnit="KB";
    				}else if(size>=870399 && size<536870088.0){
    					size=0.000976563*size;
    					size=0.000976563*size;
    					sizeText = df.format(size);
    					sizeUnit="MB";
    				}else if(size>=536870088.0){
    					size=0.000976563*size;
    					size=0.000976563*size;
    					size=0.000976563*size;
    					sizeText = df.format(size);
    					sizeUnit="GB";
    				}				        	

                	int drawableNotification1=R.drawable.zip1;
            		SharedPreferences customSharedPreferenceMain1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    				int themeF1 = customSharedPreferenceMain1.getInt("ThemeSelected", 0);
    				if(themeF1==0){
    					drawableNotification1=R.drawable.zip0;					
    				}else if(themeF1==1)	{
    					drawableNotification1=R.drawable.zip1;
    				}else if(themeF1==2)	{
    					drawableNotification1=R.drawable.zip2;
    				}else if(themeF1==3)	{
    					drawableNotification1=R.drawable.zip3;
    				}else if(themeF1==4)	{
    					drawableNotification1=R.drawable.zip4;
    				}else if(themeF1==5)	{
    					drawableNotification1=R.drawable.zip5;
    				}else{}                            		        		    		
            		
            		
        	    	int icon1 = drawableNotification1;
        	        CharSequence tickerText1 = "";
        	        long when1 = System.currentTimeMillis();
        	        Context context1 = getApplicationContext();
        	        CharSequence contentTitle1 = "Zipping: " + copyFileName;
        	        CharSequence contentText1 = "" + sizeText + sizeUnit;
        	        Intent notificationIntent1 = new Intent(CompressService.this, CompressCancel.class);
        	        notificationIntent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        	        PendingIntent contentIntent1 = PendingIntent.getActivity(CompressService.this, 0, notificationIntent1, 0);	        			        	        
        	        notification = new Notification(icon1, tickerText1, when1);
        	        notification.setLatestEventInfo(context1, contentTitle1, contentText1, contentIntent1);
        	        startForeground( R.string.foreground_service_started,notification);
        	        
		        	
		            FileInputStream in = new FileInputStream(directory); 
		            // A file zipped on its own is stored under its name.
		            ZipEntry entry = new ZipEntry(directory.getName());
		            zos.putNextEntry(entry);
		            // Unlike the folder loop, this keeps reading to the end after a cancel, but
		            // writes no further bytes.
		            while (-1 != (read = in.read(buffer))) {           
		            	if(cancelar!=1){
		            		zos.write(buffer, 0, read);
		            	}                      
		            }
		            in.close(); 
		            
		            		        	
		        }
			}
			
		}
	}
	
}
