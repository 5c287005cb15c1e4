/*
 * Shows the entries of a zip archive as a themed list the user can walk down folder by folder. The
 * archive path comes from the launching intent's "ZipFileToViewPath" extra. onCreate applies the
 * theme stored in default shared preferences, wires the toolbar and starts ReadZipFiles. That task
 * reads entry names off the UI thread behind a modal dialog, then on the UI thread reduces them to
 * first path segments, picks an icon for each row and fills the list. A tap rescans the stored
 * entry names for the level under carpeta plus the tapped title, so names must be loaded before
 * taps list anything.
 */
package com.evrorex.files.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipFileViewer extends Activity {
	
	/**
	 * Opened by doInBackground over the archive path; zin is closed when getNextEntry reports the
	 * end of the archive.
	 */
	FileInputStream fin;
	ZipInputStream zin;
	
	/**
	 * Scratch name written in turn by the background loop, onPostExecute and the click handler;
	 * each of them sets it before reading it, so no value is meant to carry from one to the next.
	 */
	String nombreArchivo;
	CustomListView adapter;
    /**
     * Top-level rows built by onPostExecute; refresh swaps in an empty list before rerunning the
     * task so rows are not added twice.
     */
    List<ListRowItem> rowItems;
    /**
     * Rows listing the level under the last tapped row, rebuilt on every tap.
     */
    List<ListRowItem> rowItems1;
    MainActivity.MyAdapter myAdapter;
	/**
	 * themeSelected is read once in onCreate and reused by every later task run; 0 to 5 pick a
	 * drawable set, and any other value leaves each view with its layout drawable and makes the
	 * icon chains write nothing. thumbApk and thumbImg are read per file row with default -1, and
	 * only 1 turns thumbnails on.
	 */
	int themeSelected, thumbApk, thumbImg;
	SharedPreferences.Editor save;
	SharedPreferences get;
	
	/**
	 * Drawable the icon chains write and each new row takes. A chain that matches no theme writes
	 * nothing, so a row then takes the drawable left by the previous row, or null before any was
	 * set; rows built by the click handler take whatever it holds at that moment.
	 */
	Drawable icon;
	
	Gallery Horizontal;
	ListView files;
	Intent i;
	
	ImageView home, create;
	ImageView multi, view, search, refresh, settings, fileNameManipulator;
	RelativeLayout background,main;
	
	/**
	 * Names containing "/" (nested entries and directory entries); onPostExecute replaces them
	 * with their distinct first segments.
	 */
	List<String> foldersList = new ArrayList<String>();
	/**
	 * Names with no "/", the files at the top of the archive; onPostExecute de-duplicates them.
	 */
	List<String> filesList = new ArrayList<String>();
	/**
	 * Scratch list onPostExecute uses to collect distinct names, emptied after each use.
	 */
	List<String> fullList = new ArrayList<String>();
	/**
	 * Every entry name exactly as read, in archive order; the click handler matches tapped paths
	 * against it.
	 */
	List<String> fullListSinMod = new ArrayList<String>();
	/**
	 * The folder the shown list is of, as an entry path ending in "/"; "" for the top level.
	 */
	String carpeta = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the findViewById calls below, which look the views up in this layout and
		// would return null without it.
		setContentView(R.layout.zip_screen);
		
		files = (ListView) findViewById(R.id.filesList);
		
		main = (RelativeLayout) findViewById(R.id.mainLayout);
		
		home = (ImageView) findViewById(R.id.home);
		multi = (ImageView) findViewById(R.id.multiSelect);
		create = (ImageView) findViewById(R.id.create);
		view = (ImageView) findViewById(R.id.view);
		search = (ImageView) findViewById(R.id.search);
		refresh = (ImageView) findViewById(R.id.refresh);
		settings = (ImageView) findViewById(R.id.settings);
		fileNameManipulator = (ImageView) findViewById(R.id.fileNamesChanger);
		
		files.setFastScrollEnabled(true);
		
		
	    save = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
	    get = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    
	    // Missing key gives theme 0.
	    themeSelected = get.getInt("ThemeSelected", 0);
	    
	    // Every toolbar button gets the same pressed-state background whatever the theme; only the
	    // images below change per theme.
	    home.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pressed1));
	    multi.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pressed1));
	    create.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pressed1));
	    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pressed1));
	    search.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pressed1));
	    refresh.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pressed1));
	    settings.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pressed1));
	    fileNameManipulator.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pressed1));
	    
		// Each branch sets the screen background and all eight button images from one numbered
		// drawable set; a value outside 0 to 5 matches no branch.
		if(themeSelected==0){
			main.setBackgroundDrawable(getResources().getDrawable(R.drawable.background0));
			home.setImageDrawable(getResources().getDrawable(R.drawable.home0));
			multi.setImageDrawable(getResources().getDrawable(R.drawable.multi0));
			create.setImageDrawable(getResources().getDrawable(R.drawable.new0));
			view.setImageDrawable(getResources().getDrawable(R.drawable.view0));
			search.setImageDrawable(getResources().getDrawable(R.drawable.search0));
			refresh.setImageDrawable(getResources().getDrawable(R.drawable.refresh0));
			settings.setImageDrawable(getResources().getDrawable(R.drawable.settings0));
			fileNameManipulator.setImageDrawable(getResources().getDrawable(R.drawable.manipulator0));
		}else if(themeSelected==1){
			main.setBackgroundDrawable(getResources().getDrawable(R.drawable.background1));
			home.setImageDrawable(getResources().getDrawable(R.drawable.home1));
			multi.setImageDrawable(getResources().getDrawable(R.drawable.multi1));
			create.setImageDrawable(getResources().getDrawable(R.drawable.new1));
			view.setImageDrawable(getResources().getDrawable(R.drawable.view1));
			search.setImageDrawable(getResources().getDrawable(R.drawable.search1));
			refresh.setImageDrawable(getResources().getDrawable(R.drawable.refresh1));
			settings.setImageDrawable(getResources().getDrawable(R.drawable.settings1));
			fileNameManipulator.setImageDrawable(getResources().getDrawable(R.drawable.manipulator1));
		}else if(themeSelected==2){
			main.setBackgroundDrawable(getResources().getDrawable(R.drawable.background2));
			home.setImageDrawable(getResources().getDrawable(R.drawable.home2));
			multi.setImageDrawable(getResources().getDrawable(R.drawable.multi2));
			create.setImageDrawable(getResources().getDrawable(R.drawable.new2));
			view.setImageDrawable(getResources().getDrawable(R.drawable.view2));
			search.setImageDrawable(getResources().getDrawable(R.drawable.search2));
			refresh.setImageDrawable(getResources().getDrawable(R.drawable.refresh2));
			settings.setImageDrawable(getResources().getDrawable(R.drawable.settings2));
			fileNameManipulator.setImageDrawable(getResources().getDrawable(R.drawable.manipulator2));
		}else if(themeSelected==3){
			main.setBackgroundDrawable(getResources().getDrawable(R.drawable.background3));
			home.setImageDrawable(getResources().getDrawable(R.drawable.home3));
			multi.setImageDrawable(getResources().getDrawable(R.drawable.multi3));
			create.setImageDrawable(getResources().getDrawable(R.drawable.new3));
			view.setImageDrawable(getResources().getDrawable(R.drawable.view3));
			search.setImageDrawable(getResources().getDrawable(R.drawable.search3));
			refresh.setImageDrawable(getResources().getDrawable(R.drawable.refresh3));
			settings.setImageDrawable(getResources().getDrawable(R.drawable.settings3));
			fileNameManipulator.setImageDrawable(getResources().getDrawable(R.drawable.manipulator3));
		}else if(themeSelected==4){
			main.setBackgroundDrawable(getResources().getDrawable(R.drawable.background4));
			home.setImageDrawable(getResources().getDrawable(R.drawable.home4));
			multi.setImageDrawable(getResources().getDrawable(R.drawable.multi4));
			create.setImageDrawable(getResources().getDrawable(R.drawable.new4));
			view.setImageDrawable(getResources().getDrawable(R.drawable.view4));
			search.setImageDrawable(getResources().getDrawable(R.drawable.search4));
			refresh.setImageDrawable(getResources().getDrawable(R.drawable.refresh4));
			settings.setImageDrawable(getResources().getDrawable(R.drawable.settings4));
			fileNameManipulator.setImageDrawable(getResources().getDrawable(R.drawable.manipulator4));
		}else if(themeSelected==5){
			main.setBackgroundDrawable(getResources().getDrawable(R.drawable.background5));
			home.setImageDrawable(getResources().getDrawable(R.drawable.home5));
			multi.setImageDrawable(getResources().getDrawable(R.drawable.multi5));
			create.setImageDrawable(getResources().getDrawable(R.drawable.new5));
			view.setImageDrawable(getResources().getDrawable(R.drawable.view5));
			search.setImageDrawable(getResources().getDrawable(R.drawable.search5));
			refresh.setImageDrawable(getResources().getDrawable(R.drawable.refresh5));
			settings.setImageDrawable(getResources().getDrawable(R.drawable.settings5));
			fileNameManipulator.setImageDrawable(getResources().getDrawable(R.drawable.manipulator5));
		}
		
		
		home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ends this screen and returns to the activity below it.
				finish();
			}
		});
		
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// foldersList, filesList and fullListSinMod keep what the earlier run added and
				// the new run appends to them; the de-duplication in onPostExecute and in the
				// click handler keeps repeated names from showing twice.
				rowItems = new ArrayList<ListRowItem>();
				// Back to the top level, since the rebuilt list shows the top of the archive.
				carpeta = "";
				ReadZipFiles task = new ReadZipFiles();
		    	task.execute();
			}
		});
		
		settings.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens AppSettings on top of this screen; this class reads the theme only in
				// onCreate, so a change made there does not restyle this screen on return.
				Intent i = new Intent(ZipFileViewer.this, AppSettings.class);
				startActivity(i);
			}
		});
		
		
		rowItems = new ArrayList<ListRowItem>();
		
		// The extra must be present: File's constructor throws on a null path. doInBackground
		// reads the same extra again to open the archive.
		i = getIntent();
		
		File f = new File(i.getStringExtra("ZipFileToViewPath"));
    	
    	// Title is the last path segment, e.g. "/sdcard/a/b.zip" gives "b.zip".
    	setTitle(f.getName());
    	
    	// First load; the loading dialog blocks the list until onPostExecute dismisses it.
    	ReadZipFiles task = new ReadZipFiles();
    	task.execute();
    	
    	// Lists the names directly under the clicked item
    	files.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// arg0 is the list and arg2 the tapped position. With entries "docs/", "docs/a.txt",
			// "docs/img/b.png" and "c.txt", tapping "docs" at the top lists "a.txt" and "img" and
			// sets carpeta to "docs/"; tapping "img" then lists "b.png" with carpeta "docs/img/";
			// tapping "b.png" lists only "b.png" and carpeta stays put.
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
				// The tapped row of the list shown, under the folder that list is of.
				String titulo = ((ListRowItem) arg0.getItemAtPosition(arg2)).getTitle();
				// E.g. carpeta "docs/" and title "img" give "docs/img".
				String ruta = carpeta + titulo;
				// A fresh list each tap, so rows from the previous level never remain.
				rowItems1 = new ArrayList<ListRowItem>();
				
				// Scans every stored name; the "/" added after ruta keeps "docs/imgs/x" from
				// counting as under "docs/img".
				for(int k=0;k<fullListSinMod.size();k++){
					
					// Entries under the tapped folder, with the "/" after it; a file row matches
					// its own entry.
					if(fullListSinMod.get(k).startsWith(ruta+"/") || fullListSinMod.get(k).equals(ruta)){
						
						// An exact match means the tapped row is a file entry, so the new list
						// holds just that file's name.
						if(fullListSinMod.get(k).equals(ruta)){
							nombreArchivo = titulo;
						}else{
							// The name right under the tapped folder: what follows "ruta/", up to
							// the next "/". The folder's own entry "ruta/" leaves an empty name.
							nombreArchivo = fullListSinMod.get(k).substring(ruta.length()+1);
							// E.g. the remainder "img/b.png" becomes "img", so every entry below a
							// subfolder collapses to that one subfolder name.
							if(nombreArchivo.contains("/")){
								nombreArchivo = nombreArchivo.substring(0, nombreArchivo.indexOf("/"));
							}
						}
						
						// Logs each candidate name under the tag "ZipFileViewer", including the
						// empty name left by a folder's own entry.
						Log.d("ZipFileViewer", nombreArchivo);
						
						// Linear check against rows already added; names compare case-sensitively,
						// so "Img" and "img" both get rows.
						boolean listed = false;
						for(ListRowItem row : rowItems1){
							if(nombreArchivo.equals(row.getTitle())){
								listed = true;
							}
						}
						
						// E.g. the entry "docs/" itself leaves "" and adds no row.
						if(!listed && !nombreArchivo.equals("")){
							// Every row here uses the drawable icon holds now, whatever its type.
							ListRowItem item = new ListRowItem(icon, nombreArchivo, "", "",Color.TRANSPARENT,Color.WHITE,null);
				    		rowItems1.add(item);
						}
					}
					
					// Set on every pass of the loop, so the list ends up showing rowItems1
					// complete after the last name; with no stored names the loop never runs and
					// the shown list is left as it was.
					adapter = new CustomListView(getApplicationContext(), R.layout.list_custom_row, rowItems1);
					files.setAdapter(adapter);
				}
				// A folder's list is of that folder; a file row's list stays in the folder it is in.
				if(!fullListSinMod.contains(ruta)){
					// E.g. ruta "docs" becomes carpeta "docs/", so the next tap's ruta is built
					// under it.
					carpeta = ruta + "/";
				}
			}
		});
	}
	
		/**
		 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker;
		 * results pass through the activity's list fields, not through the return value, and
		 * onPostExecute runs only after doInBackground has returned.
		 */
		class ReadZipFiles extends AsyncTask<Void, Integer, Void>{
			
			/**
			 * Views of the loading dialog, built in onPreExecute and dismissed at the end of
			 * onPostExecute.
			 */
			Dialog dialog;
	        ProgressBar progressBar;
	        Button btnCancel;
	        TextView tvLoading;
	        TextView tvPer;
			
	        @Override
			protected void onPreExecute() {
	        	
	        	dialog = new Dialog(ZipFileViewer.this);
	    		// Not cancelable, so the back key cannot close it; the Cancel button is the way
	    		// out, and it ends the whole activity.
	    		dialog.setCancelable(false);
	    		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    		dialog.setContentView(R.layout.loading_dialog);
	    		progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar2);
	    		tvLoading = (TextView) dialog.findViewById(R.id.tv1);
	    		tvPer = (TextView) dialog.findViewById(R.id.tvper);
	    		btnCancel = (Button) dialog.findViewById(R.id.button1);
	    		
	    		// Fixed texts; this task publishes no progress, so the percentage view only ever
	    		// shows the wait message.
	    		tvLoading.setText("Reading files...");
	    		tvPer.setText("Please Wait...");
	    		
	    		btnCancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						ZipFileViewer.this.finish();
					}
				});
	    		dialog.show();
			}
			
			/**
			 * Each name goes to exactly one of foldersList and filesList, and every name goes to
			 * fullListSinMod: "docs/" and "docs/a.txt" go to foldersList, "c.txt" to filesList.
			 */
			@Override
			protected Void doInBackground(Void... params) {
				
				// Splits the archive entries into nested (folder) entries and top-level files
				try {
					// Reopens the path from the intent on every run, so refresh rereads the
					// archive as it now is on disk.
					fin = new FileInputStream(i.getStringExtra("ZipFileToViewPath"));
					zin = new ZipInputStream(fin);
					while(true){
						// Null marks the end of the archive: the stream is closed and the method
						// returns.
						ZipEntry ze = zin.getNextEntry();
						if(ze==null){
							zin.close();
							return null;
						}
						// The stored name is taken as written in the archive, including any
						// trailing "/" of a directory entry.
						nombreArchivo = ze.getName();
						fullListSinMod.add(nombreArchivo);
						if(nombreArchivo.contains("/")){
							foldersList.add(nombreArchivo);
							nombreArchivo = nombreArchivo.substring(0, nombreArchivo.indexOf("/"));
						}else{
							filesList.add(nombreArchivo);
						}
					}
					
				} catch (FileNotFoundException e) {
					// On failure the trace is printed, the lists keep the names read before it,
					// and onPostExecute still builds rows from them.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				
				// Case-insensitive sort fixes the row order; e.g. "b/x" and "A/y" give rows "A"
				// then "b". The reduction below keeps the first occurrence, so this order carries
				// through.
				Collections.sort(foldersList,String.CASE_INSENSITIVE_ORDER);
				Collections.sort(filesList,String.CASE_INSENSITIVE_ORDER);
				
				File f,f1;
				
				// Reduces each name to its first segment and keeps it once: "docs/", "docs/a.txt"
				// and "docs/img/b.png" all become one "docs".
				for(int k=0;k<foldersList.size();k++){
					
					nombreArchivo = foldersList.get(k);
					
					if(nombreArchivo.contains("/")){
						nombreArchivo = nombreArchivo.substring(0, nombreArchivo.indexOf("/"));
					}
					
					if(!fullList.contains(nombreArchivo)){
						fullList.add(nombreArchivo);
					}
				}
				
				// Copies the distinct segments back into foldersList and empties fullList for the
				// files pass.
				foldersList = new ArrayList<String>();
				foldersList.addAll(fullList);
				fullList = new ArrayList<String>();
				
				for(int k=0;k<filesList.size();k++){
					
					nombreArchivo = filesList.get(k);
					
					// Names in filesList hold no "/", so this leaves them whole; the pass only
					// drops duplicates.
					if(nombreArchivo.contains("/")){
						nombreArchivo = nombreArchivo.substring(0, nombreArchivo.indexOf("/"));
					}
					
					if(!fullList.contains(nombreArchivo)){
						fullList.add(nombreArchivo);
					}
				}
				
				filesList = new ArrayList<String>();
				filesList.addAll(fullList);
				fullList = new ArrayList<String>();
				
				// One row per distinct top-level folder, all added before any file row, so folders
				// list first.
				for(int k = 0;k<foldersList.size();k++){
					
					// A relative File resolves against the process working directory, but the
					// suffix tests below look only at the end of the path, so the prefix does not
					// change them.
					f = new File(foldersList.get(k));
					
					nombreArchivo = foldersList.get(k);
					
					if(nombreArchivo.contains("/")){
						nombreArchivo = nombreArchivo.substring(0, nombreArchivo.indexOf("/"));
					}
					
					// First match wins and suffixes are tested without a separator, so "MyMusic"
					// gets the music icon and "Videos" the video one; lowercasing makes "DCIM"
					// match too.
					if(f.getAbsolutePath().toLowerCase().endsWith("music") || f.getAbsolutePath().toLowerCase().endsWith("musica") || f.getAbsolutePath().toLowerCase().endsWith("podcasts") || f.getAbsolutePath().toLowerCase().endsWith("alarms") || f.getAbsolutePath().toLowerCase().endsWith("notifications") || f.getAbsolutePath().toLowerCase().endsWith("audio") || f.getAbsolutePath().toLowerCase().endsWith("ringtones")){
						if(themeSelected==0){
							icon = getResources().getDrawable(R.drawable.music0);
						}else if(themeSelected==1){
							icon = getResources().getDrawable(R.drawable.music1);
						}else if(themeSelected==2){
							icon = getResources().getDrawable(R.drawable.music2);
						}else if(themeSelected==3){
							icon = getResources().getDrawable(R.drawable.music3);
						}else if(themeSelected==4){
							icon = getResources().getDrawable(R.drawable.music4);
						}else if(themeSelected==5){
							icon = getResources().getDrawable(R.drawable.musics5);
						}
					}else if(f.getAbsolutePath().toLowerCase().endsWith("video") || f.getAbsolutePath().toLowerCase().endsWith("videos") || f.getAbsolutePath().toLowerCase().endsWith("pelicula") || f.getAbsolutePath().toLowerCase().endsWith("peliculas") || f.getAbsolutePath().toLowerCase().endsWith("movies") || f.getAbsolutePath().toLowerCase().endsWith("movie")){
						if(themeSelected==0){
							icon = getResources().getDrawable(R.drawable.videos0);
						}else if(themeSelected==1){
							icon = getResources().getDrawable(R.drawable.videos1);
						}else if(themeSelected==2){
							icon = getResources().getDrawable(R.drawable.videos2);
						}else if(themeSelected==3){
							icon = getResources().getDrawable(R.drawable.videos3);
						}else if(themeSelected==4){
							icon = getResources().getDrawable(R.drawable.videos4);
						}else if(themeSelected==5){
							icon = getResources().getDrawable(R.drawable.videos5);
						}
					}else if(f.getAbsolutePath().toLowerCase().endsWith("pictures") || f.getAbsolutePath().toLowerCase().endsWith("picture") || f.getAbsolutePath().toLowerCase().endsWith("dcim") || f.getAbsolutePath().toLowerCase().endsWith("camera") || f.getAbsolutePath().toLowerCase().endsWith("camara") || f.getAbsolutePath().toLowerCase().endsWith("images") || f.getAbsolutePath().toLowerCase().endsWith("image") || f.getAbsolutePath().toLowerCase().endsWith("screenshots") || f.getAbsolutePath().toLowerCase().endsWith("screenshot")){
						if(themeSelected==0){
							icon = getResources().getDrawable(R.drawable.pictures0);
						}else if(themeSelected==1){
							icon = getResources().getDrawable(R.drawable.pictures1);
						}else if(themeSelected==2){
							icon = getResources().getDrawable(R.drawable.pictures2);
						}else if(themeSelected==3){
							icon = getResources().getDrawable(R.drawable.pictures3);
						}else if(themeSelected==4){
							icon = getResources().getDrawable(R.drawable.pictures4);
						}else if(themeSelected==5){
							icon = getResources().getDrawable(R.drawable.pictures5);
						}
					}else if(f.getAbsolutePath().toLowerCase().endsWith("games") || f.getAbsolutePath().toLowerCase().endsWith("game")){
						if(themeSelected==0){
							icon = getResources().getDrawable(R.drawable.folder0);
						}else if(themeSelected==1){
							icon = getResources().getDrawable(R.drawable.games1);
						}else if(themeSelected==2){
							icon = getResources().getDrawable(R.drawable.games2);
						}else if(themeSelected==3){
							icon = getResources().getDrawable(R.drawable.games3);
						}else if(themeSelected==4){
							icon = getResources().getDrawable(R.drawable.folder4);
						}else if(themeSelected==5){
							icon = getResources().getDrawable(R.drawable.folder5);
						}
					}else if(f.getAbsolutePath().toLowerCase().endsWith("downloads") || f.getAbsolutePath().toLowerCase().endsWith("download")){
						if(themeSelected==0){
							icon = getResources().getDrawable(R.drawable.downloads0);
						}else if(themeSelected==1){
							icon = getResources().getDrawable(R.drawable.downloads1);
						}else if(themeSelected==2){
							icon = getResources().getDrawable(R.drawable.downloads2);
						}else if(themeSelected==3){
							icon = getResources().getDrawable(R.drawable.downloads3);
						}else if(themeSelected==4){
							icon = getResources().getDrawable(R.drawable.downloads4);
						}else if(themeSelected==5){
							icon = getResources().getDrawable(R.drawable.downloads5);
						}
					}else if(f.getAbsolutePath().toLowerCase().endsWith("fonts") || f.getAbsolutePath().toLowerCase().endsWith("font")){
						if(themeSelected==0){
							icon = getResources().getDrawable(R.drawable.folder0);
						}else if(themeSelected==1){
							icon = getResources().getDrawable(R.drawable.folder1);
						}else if(themeSelected==2){
							icon = getResources().getDrawable(R.drawable.folder2);
						}else if(themeSelected==3){
							icon = getResources().getDrawable(R.drawable.font3);
						}else if(themeSelected==4){
							icon = getResources().getDrawable(R.drawable.fonts4);
						}else if(themeSelected==5){
							icon = getResources().getDrawable(R.drawable.folder5);
						}
					}else if(f.getAbsolutePath().toString().equals(Environment.getExternalStorageDirectory().toString()) || f.getAbsolutePath().toLowerCase().endsWith("sdcard") || f.getAbsolutePath().toLowerCase().endsWith("sdcard0")){
						if(themeSelected==0){
							icon = getResources().getDrawable(R.drawable.sdcard0);
						}else if(themeSelected==1){
							icon = getResources().getDrawable(R.drawable.sdcard1);
						}else if(themeSelected==2){
							icon = getResources().getDrawable(R.drawable.sdcard2);
						}else if(themeSelected==3){
							icon = getResources().getDrawable(R.drawable.sdcard3);
						}else if(themeSelected==4){
							icon = getResources().getDrawable(R.drawable.sdcard5);
						}else if(themeSelected==5){
							icon = getResources().getDrawable(R.drawable.sdcard5);
						}
					}else if(f.getAbsolutePath().toLowerCase().endsWith("system")){
						if(themeSelected==0){
							icon = getResources().getDrawable(R.drawable.system0);
						}else if(themeSelected==1){
							icon = getResources().getDrawable(R.drawable.system1);
						}else if(themeSelected==2){
							icon = getResources().getDrawable(R.drawable.system2);
						}else if(themeSelected==3){
							icon = getResources().getDrawable(R.drawable.system3);
						}else if(themeSelected==4){
							icon = getResources().getDrawable(R.drawable.system4);
						}else if(themeSelected==5){
							icon = getResources().getDrawable(R.drawable.system5);
						}
					}else{
						// Any name that matched no suffix above gets the plain themed folder icon.
						if(themeSelected==0){
							icon = getResources().getDrawable(R.drawable.folder0);
						}else if(themeSelected==1){
							icon = getResources().getDrawable(R.drawable.folder1);
						}else if(themeSelected==2){
							icon = getResources().getDrawable(R.drawable.folder2);
						}else if(themeSelected==3){
							icon = getResources().getDrawable(R.drawable.folder3);
						}else if(themeSelected==4){
							icon = getResources().getDrawable(R.drawable.folder4);
						}else if(themeSelected==5){
							icon = getResources().getDrawable(R.drawable.folder5);
						}
					}
					
					// The row title is the top-level segment; the two empty strings and the
					// colours are the same for every row in this screen.
					ListRowItem item = new ListRowItem(icon, nombreArchivo, "", "",Color.TRANSPARENT,Color.WHITE,null);
					
					rowItems.add(item);
				}
				
				// One row per distinct top-level file name, in the sorted order.
				for(int k = 0;k<filesList.size();k++){
					
					f1 = new File(filesList.get(k));
					
					nombreArchivo = filesList.get(k);
					
					if(nombreArchivo.contains("/")){
						nombreArchivo = nombreArchivo.substring(0, nombreArchivo.indexOf("/"));
					}
					
					// Lowercasing makes the extension test case-insensitive, e.g. "PHOTO.JPG".
					if(f1.getAbsolutePath().toLowerCase().endsWith(".jpg") || f1.getAbsolutePath().toLowerCase().endsWith(".jpeg") || f1.getAbsolutePath().toLowerCase().endsWith(".png") || f1.getAbsolutePath().toLowerCase().endsWith(".gif")){
						
						// Read again for each image row, so the last stored value of
						// "showImageThumb" applies.
						thumbImg = get.getInt("showImageThumb", -1);
						
						if(thumbImg==1){
							try{
								// Decodes a file at the entry's absolute path on the device, not
								// the bytes inside the archive; when no image is found there
								// decodeFile gives null, createScaledBitmap throws on it, and the
								// catch falls back to the themed picture icon. The thumbnail is
								// forced to 96 by 96 without filtering.
								Bitmap bmp = BitmapFactory.decodeFile(f1.getAbsolutePath());
								icon = new BitmapDrawable(Bitmap.createScaledBitmap(bmp, 96, 96, false));
							}catch(Exception e){
								if(themeSelected==0){
									icon = getResources().getDrawable(R.drawable.picture0);
								}else if(themeSelected==1){
									icon = getResources().getDrawable(R.drawable.picture1);
								}else if(themeSelected==2){
									icon = getResources().getDrawable(R.drawable.picture2);
								}else if(themeSelected==3){
									icon = getResources().getDrawable(R.drawable.picture3);
								}else if(themeSelected==4){
									icon = getResources().getDrawable(R.drawable.picture4);
								}else if(themeSelected==5){
									icon = getResources().getDrawable(R.drawable.picutre5);
								}
							}
						}else{
							if(themeSelected==0){
								icon = getResources().getDrawable(R.drawable.picture0);
							}else if(themeSelected==1){
								icon = getResources().getDrawable(R.drawable.picture1);
							}else if(themeSelected==2){
								icon = getResources().getDrawable(R.drawable.picture2);
							}else if(themeSelected==3){
								icon = getResources().getDrawable(R.drawable.picture3);
							}else if(themeSelected==4){
								icon = getResources().getDrawable(R.drawable.picture4);
							}else if(themeSelected==5){
								icon = getResources().getDrawable(R.drawable.picutre5);
							}
						}
						
					}else if(f1.getAbsolutePath().toLowerCase().endsWith(".apk")){
						
						// With any value other than 1 the themed apk icon is used and the file is
						// not parsed.
						thumbApk = get.getInt("showApkThumb", -1);
						
						if(thumbApk==1){
							
							String filePath = f1.getPath();
						      
					       // Parses the file at the entry's relative path; a null result leaves
					       // icon as the previous row set it.
					       PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(filePath,PackageManager.GET_ACTIVITIES);
					       if(packageInfo != null){
					           final ApplicationInfo appInfo = packageInfo.applicationInfo;
					           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					               // Points the application info at that file so loadIcon reads
					               // the icon from its resources.
					               appInfo.sourceDir = filePath;
					               appInfo.publicSourceDir = filePath;
					           }
					           
					           icon = appInfo.loadIcon(getPackageManager()); 
					       }
						}else{
							if(themeSelected==0){
								icon = getResources().getDrawable(R.drawable.apk0);
							}else if(themeSelected==1){
								icon = getResources().getDrawable(R.drawable.apk1);
							}else if(themeSelected==2){
								icon = getResources().getDrawable(R.drawable.apk2);
							}else if(themeSelected==3){
								icon = getResources().getDrawable(R.drawable.apk3);
							}else if(themeSelected==4){
								icon = getResources().getDrawable(R.drawable.apk4);
							}else if(themeSelected==5){
								icon = getResources().getDrawable(R.drawable.apk5);
							}
						}
						
					}else if(f1.getAbsolutePath().toLowerCase().endsWith(".txt")){
						if(themeSelected==0){
							icon = getResources().getDrawable(R.drawable.txt0);
						}else if(themeSelected==1){
							icon = getResources().getDrawable(R.drawable.texto1);
						}else if(themeSelected==2){
							icon = getResources().getDrawable(R.drawable.txt2);
						}else if(themeSelected==3){
							icon = getResources().getDrawable(R.drawable.txt3);
						}else if(themeSelected==4){
							icon = getResources().getDrawable(R.drawable.txt4);
						}else if(themeSelected==5){
							icon = getResources().getDrawable(R.drawable.txt4);
						}
					}else if(f1.getAbsolutePath().toLowerCase().endsWith(".pdf")){
						if(themeSelected==0){
							icon = getResources().getDrawable(R.drawable.pdf0);
						}else if(themeSelected==1){
							// Theme 1 shows file1 for this type and for every later type in the
							// chain up to the archive branch.
							icon = getResources().getDrawable(R.drawable.file1);
						}else if(themeSelected==2){
							icon = getResources().getDrawable(R.drawable.pdf2);
						}else if(themeSelected==3){
							icon = getResources().getDrawable(R.drawable.pdf3);
						}else if(themeSelected==4){
							icon = getResources().getDrawable(R.drawable.pdf4);
						}else if(themeSelected==5){
							icon = getResources().getDrawable(R.drawable.pdf5);
						}
					}else if(f1.getAbsolutePath().toLowerCase().endsWith(".sh") || f1.getAbsolutePath().toLowerCase().endsWith(".rc")){
						if(themeSelected==0){
							icon = getResources().getDrawable(R.drawable.script0);
						}else if(themeSelected==1){
							icon = getResources().getDrawable(R.drawable.file1);
						}else if(themeSelected==2){
							icon = getResources().getDrawable(R.drawable.script2);
						}else if(themeSelected==3){
							icon = getResources().getDrawable(R.drawable.script3);
						}else if(themeSelected==4){
							icon = getResources().getDrawable(R.drawable.script4);
						}else if(themeSelected==5){
							icon = getResources().getDrawable(R.drawable.script5);
						}
					}else if(f1.getAbsolutePath().toLowerCase().endsWith(".mp4") || f1.getAbsolutePath().toLowerCase().endsWith(".3gp") || f1.getAbsolutePath().toLowerCase().endsWith(".mpeg")){
						if(themeSelected==0){
							icon = getResources().getDrawable(R.drawable.video0);
						}else if(themeSelected==1){
							icon = getResources().getDrawable(R.drawable.file1);
						}else if(themeSelected==2){
							icon = getResources().getDrawable(R.drawable.video2);
						}else if(themeSelected==3){
							icon = getResources().getDrawable(R.drawable.video3);
						}else if(themeSelected==4){
							icon = getResources().getDrawable(R.drawable.video4);
						}else if(themeSelected==5){
							icon = getResources().getDrawable(R.drawable.video5);
						}
					}else if(f1.getAbsolutePath().toLowerCase().endsWith(".bin")){
						if(themeSelected==0){
							icon = getResources().getDrawable(R.drawable.bin0);
						}else if(themeSelected==1){
							icon = getResources().getDrawable(R.drawable.file1);
						}else if(themeSelected==2){
							icon = getResources().getDrawable(R.drawable.bin2);
						}else if(themeSelected==3){
							icon = getResources().getDrawable(R.drawable.bin3);
						}else if(themeSelected==4){
							icon = getResources().getDrawable(R.drawable.bin4);
						}else if(themeSelected==5){
							icon = getResources().getDrawable(R.drawable.bin5);
						}
					}else if(f1.getAbsolutePath().toLowerCase().endsWith(".db")){
						if(themeSelected==0){
							icon = getResources().getDrawable(R.drawable.database0);
						}else if(themeSelected==1){
							icon = getResources().getDrawable(R.drawable.file1);
						}else if(themeSelected==2){
							icon = getResources().getDrawable(R.drawable.database2);
						}else if(themeSelected==3){
							icon = getResources().getDrawable(R.drawable.file3);
						}else if(themeSelected==4){
							icon = getResources().getDrawable(R.drawable.database4);
						}else if(themeSelected==5){
							icon = getResources().getDrawable(R.drawable.database5);
						}
					}else if(f1.getAbsolutePath().toLowerCase().endsWith(".exe")){
						if(themeSelected==0){
							icon = getResources().getDrawable(R.drawable.exe0);
						}else if(themeSelected==1){
							icon = getResources().getDrawable(R.drawable.file1);
						}else if(themeSelected==2){
							icon = getResources().getDrawable(R.drawable.exe2);
						}else if(themeSelected==3){
							icon = getResources().getDrawable(R.drawable.exe3);
						}else if(themeSelected==4){
							icon = getResources().getDrawable(R.drawable.exe4);
						}else if(themeSelected==5){
							icon = getResources().getDrawable(R.drawable.exe5);
						}
					}else if(f1.getAbsolutePath().toLowerCase().endsWith(".ttf")){
						if(themeSelected==0){
							icon = getResources().getDrawable(R.drawable.ttf0);
						}else if(themeSelected==1){
							icon = getResources().getDrawable(R.drawable.file1);
						}else if(themeSelected==2){
							icon = getResources().getDrawable(R.drawable.file2);
						}else if(themeSelected==3){
							icon = getResources().getDrawable(R.drawable.ttf3);
						}else if(themeSelected==4){
							icon = getResources().getDrawable(R.drawable.ttf4);
						}else if(themeSelected==5){
							icon = getResources().getDrawable(R.drawable.ttf5);
						}
					}else if(f1.getAbsolutePath().toLowerCase().endsWith(".jar")){
						if(themeSelected==0){
							icon = getResources().getDrawable(R.drawable.jar0);
						}else if(themeSelected==1){
							icon = getResources().getDrawable(R.drawable.file1);
						}else if(themeSelected==2){
							icon = getResources().getDrawable(R.drawable.jar);
						}else if(themeSelected==3){
							icon = getResources().getDrawable(R.drawable.file3);
						}else if(themeSelected==4){
							icon = getResources().getDrawable(R.drawable.jar4);
						}else if(themeSelected==5){
							icon = getResources().getDrawable(R.drawable.jar5);
						}
					}else if(f1.getAbsolutePath().toLowerCase().endsWith(".mp3") || f1.getAbsolutePath().toLowerCase().endsWith(".ogg") || f1.getAbsolutePath().toLowerCase().endsWith(".mid") || f1.getAbsolutePath().toLowerCase().endsWith(".wav") || f1.getAbsolutePath().toLowerCase().endsWith(".midi")){
						if(themeSelected==0){
							icon = getResources().getDrawable(R.drawable.audio0);
						}else if(themeSelected==1){
							icon = getResources().getDrawable(R.drawable.file1);
						}else if(themeSelected==2){
							icon = getResources().getDrawable(R.drawable.audio2);
						}else if(themeSelected==3){
							icon = getResources().getDrawable(R.drawable.audio3);
						}else if(themeSelected==4){
							icon = getResources().getDrawable(R.drawable.audio4);
						}else if(themeSelected==5){
							icon = getResources().getDrawable(R.drawable.audio5);
						}
					}else if(f1.getAbsolutePath().toLowerCase().endsWith(".xml") || f1.getAbsolutePath().toLowerCase().endsWith(".html") || f1.getAbsolutePath().toLowerCase().endsWith(".htm")){
						if(themeSelected==0){
							icon = getResources().getDrawable(R.drawable.xml0);
						}else if(themeSelected==1){
							icon = getResources().getDrawable(R.drawable.file1);
						}else if(themeSelected==2){
							icon = getResources().getDrawable(R.drawable.xml2);
						}else if(themeSelected==3){
							icon = getResources().getDrawable(R.drawable.xml3);
						}else if(themeSelected==4){
							icon = getResources().getDrawable(R.drawable.xml4);
						}else if(themeSelected==5){
							icon = getResources().getDrawable(R.drawable.xml5);
						}
					}else if(f1.getAbsolutePath().toLowerCase().endsWith(".java")){
						if(themeSelected==0){
							icon = getResources().getDrawable(R.drawable.java0);
						}else if(themeSelected==1){
							icon = getResources().getDrawable(R.drawable.file1);
						}else if(themeSelected==2){
							icon = getResources().getDrawable(R.drawable.java2);
						}else if(themeSelected==3){
							icon = getResources().getDrawable(R.drawable.java3);
						}else if(themeSelected==4){
							icon = getResources().getDrawable(R.drawable.java4);
						}else if(themeSelected==5){
							icon = getResources().getDrawable(R.drawable.java5);
						}
					}else if(f1.getAbsolutePath().toLowerCase().endsWith(".prop")){
						if(themeSelected==0){
							icon = getResources().getDrawable(R.drawable.prop0);
						}else if(themeSelected==1){
							icon = getResources().getDrawable(R.drawable.file1);
						}else if(themeSelected==2){
							icon = getResources().getDrawable(R.drawable.prop2);
						}else if(themeSelected==3){
							icon = getResources().getDrawable(R.drawable.prop3);
						}else if(themeSelected==4){
							icon = getResources().getDrawable(R.drawable.prop4);
						}else if(themeSelected==5){
							icon = getResources().getDrawable(R.drawable.prop5);
						}
					}else if(f1.getAbsolutePath().toLowerCase().endsWith(".img")){
						if(themeSelected==0){
							icon = getResources().getDrawable(R.drawable.imgfile0);
						}else if(themeSelected==1){
							icon = getResources().getDrawable(R.drawable.file1);
						}else if(themeSelected==2){
							icon = getResources().getDrawable(R.drawable.file2);
						}else if(themeSelected==3){
							icon = getResources().getDrawable(R.drawable.imgfile3);
						}else if(themeSelected==4){
							icon = getResources().getDrawable(R.drawable.imgfile4);
						}else if(themeSelected==5){
							icon = getResources().getDrawable(R.drawable.imgfile5);
						}
					}else if(f1.getAbsolutePath().toLowerCase().endsWith(".zip") || f1.getAbsolutePath().toLowerCase().endsWith(".rar") || f1.getAbsolutePath().toLowerCase().endsWith(".7z") || f1.getAbsolutePath().toLowerCase().endsWith(".tar") || f1.getAbsolutePath().toLowerCase().endsWith(".rpm") || f1.getAbsolutePath().toLowerCase().endsWith(".ace") || f1.getAbsolutePath().toLowerCase().endsWith("tar.bz2") || f1.getAbsolutePath().toLowerCase().endsWith("bz2") || f1.getAbsolutePath().toLowerCase().endsWith("cab") || f1.getAbsolutePath().toLowerCase().endsWith("tar.gz") || f1.getAbsolutePath().toLowerCase().endsWith("gz") || f1.getAbsolutePath().toLowerCase().endsWith("tar.lzma") || f1.getAbsolutePath().toLowerCase().endsWith("tar.xz") || f1.getAbsolutePath().toLowerCase().endsWith("xz")){
						
						// Theme 0 has icons only for zip, rar, 7z, tar, rpm, ace and names ending
						// in "gz". A .bz2, .cab or .xz name takes zip0.
						if(themeSelected==0){
							if(f1.getAbsolutePath().toLowerCase().endsWith(".zip")){
								icon = getResources().getDrawable(R.drawable.zip0);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith(".rar")){
								icon = getResources().getDrawable(R.drawable.rar0);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith(".7z")){
								icon = getResources().getDrawable(R.drawable.zip7zip0);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith(".tar")){
								icon = getResources().getDrawable(R.drawable.tar0);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith(".rpm")){
								icon = getResources().getDrawable(R.drawable.rpm0);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith(".ace")){
								icon = getResources().getDrawable(R.drawable.ace0);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith("gz")){
								// Tested without a dot, so it also catches "a.tar.gz" and any name
								// ending in those letters, such as "blogz".
								icon = getResources().getDrawable(R.drawable.gz0);
							}else{
								icon = getResources().getDrawable(R.drawable.zip0);
							}
							
						}else if(themeSelected==1){
							// Themes 1, 3 and 5 show one archive icon for every suffix in this
							// branch.
							icon = getResources().getDrawable(R.drawable.zip1);
						}else if(themeSelected==2){
							
							// Longer suffixes come first, so "a.tar.bz2" gets bziptar and
							// "a.tar.gz" gztar rather than the single-extension icons; every
							// suffix of the outer test has an icon here.
							if(f1.getAbsolutePath().toLowerCase().endsWith(".zip")){
								icon = getResources().getDrawable(R.drawable.zip2);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith(".rar")){
								icon = getResources().getDrawable(R.drawable.rar);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith(".7z")){
								icon = getResources().getDrawable(R.drawable.zip7zip);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith(".tar")){
								icon = getResources().getDrawable(R.drawable.tar);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith(".rpm")){
								icon = getResources().getDrawable(R.drawable.rpm);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith(".ace")){
								icon = getResources().getDrawable(R.drawable.ace);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith("tar.bz2")){
								icon = getResources().getDrawable(R.drawable.bziptar);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith("bz2")){
								icon = getResources().getDrawable(R.drawable.bzip);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith("cab")){
								icon = getResources().getDrawable(R.drawable.cab);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith("tar.gz")){
								icon = getResources().getDrawable(R.drawable.gztar);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith("gz")){
								icon = getResources().getDrawable(R.drawable.gz);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith("tar.lzma")){
								icon = getResources().getDrawable(R.drawable.lzmatar);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith("tar.xz")){
								icon = getResources().getDrawable(R.drawable.xztar);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith("xz")){
								icon = getResources().getDrawable(R.drawable.xz);
							}
							
						}else if(themeSelected==3){
							icon = getResources().getDrawable(R.drawable.zip3);
						}else if(themeSelected==4){
							
							// Theme 4 has no tar.gz check, so "a.tar.gz" reaches the "gz" test and
							// gets gz4.
							if(f1.getAbsolutePath().toLowerCase().endsWith(".zip")){
								icon = getResources().getDrawable(R.drawable.zip4);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith(".rar")){
								icon = getResources().getDrawable(R.drawable.rar4);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith(".7z")){
								icon = getResources().getDrawable(R.drawable.zip74);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith(".tar")){
								icon = getResources().getDrawable(R.drawable.tar4);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith(".rpm")){
								icon = getResources().getDrawable(R.drawable.rpm4);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith(".ace")){
								icon = getResources().getDrawable(R.drawable.ace4);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith("tar.bz2")){
								icon = getResources().getDrawable(R.drawable.tarbzip4);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith("bz2")){
								icon = getResources().getDrawable(R.drawable.bzip4);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith("cab")){
								icon = getResources().getDrawable(R.drawable.cab4);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith("gz")){
								icon = getResources().getDrawable(R.drawable.gz4);
							}else if(f1.getAbsolutePath().toLowerCase().endsWith("tar.lzma")){
								icon = getResources().getDrawable(R.drawable.tarlzma4);
							}else{
								// Names ending in "tar.xz" or "xz" land here and get the zip icon.
								icon = getResources().getDrawable(R.drawable.zip4);
							}
							
						}else if(themeSelected==5){
							icon = getResources().getDrawable(R.drawable.zip5);
						}
					}else{
						if(themeSelected==0){
							// Names matching no extension above get the plain themed file icon.
							icon = getResources().getDrawable(R.drawable.file0);
						}else if(themeSelected==1){
							icon = getResources().getDrawable(R.drawable.file1);
						}else if(themeSelected==2){
							icon = getResources().getDrawable(R.drawable.file2);
						}else if(themeSelected==3){
							icon = getResources().getDrawable(R.drawable.file3);
						}else if(themeSelected==4){
							icon = getResources().getDrawable(R.drawable.file4);
						}else if(themeSelected==5){
							icon = getResources().getDrawable(R.drawable.file5);
						}
					}
					// Same row shape as the folder rows; only icon and title differ.
					ListRowItem item = new ListRowItem(icon, nombreArchivo, "", "",Color.TRANSPARENT,Color.WHITE,null);
					rowItems.add(item);
				}
				
				// Shows folders then files; the list fields still hold names for the click handler
				// to scan.
				adapter = new CustomListView(getApplicationContext(), R.layout.list_custom_row, rowItems);
				files.setAdapter(adapter);
				
				// Closed only once the list is set, so no tap can reach the list before its names
				// are loaded.
				dialog.dismiss();
			}
		}
	
}
