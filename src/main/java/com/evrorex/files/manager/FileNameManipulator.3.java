package com.evrorex.files.manager;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

// File-listing part of FileNameManipulator: reads the theme preference, scans the current
// directory, sorts folders and files, picks a row icon for each entry by type and theme,
// computes a size label, and fills the list view.
public class FileNameManipulator extends Activity {
	
	 //Data of every file/folder to be shown
	 static String valor;  
	 /**
	  * cacota holds the number part and valor the unit or suffix of the current row's size column.
	  * Both are static, so every instance of this class shares them.
	  */
	 static String cacota;
	 /**
	  * total sums the byte lengths of the files listed. caca holds one file's byte length, and
	  * then its scaled value.
	  */
	 double total;
	 double caca;
	 
	//Formating the sizes
	static DecimalFormat df;
	/**
	 * df formats the scaled KB, MB and GB values, and df1 formats plain byte counts. Both must be
	 * set before changeFiles runs, since every file row uses one of them.
	 */
	static DecimalFormat df1;

	//Main Layout
	RelativeLayout main;

	//The list view
	ListView files;

	//The adapter of the list view
	CustomListView adapter;

	//Directory being shown and its content
	File currentDir;
	/**
	 * currentDir must be set before changeFiles runs. currentDirList is the raw listing, and
	 * rowItems holds the rows in display order.
	 */
	File[] currentDirList;
	List<ListRowItem> rowItems;
	/**
	 * These starting lists are replaced on every changeFiles call.
	 */
	List<String> fullList = new ArrayList<String>();
	List<String> foldersList = new ArrayList<String>();
	List<String> filesList = new ArrayList<String>();

 	// The icon
	Drawable icon;      

	//We also show pic's and thumb's of apk files.
	int thumbImg = -1;
	/**
	 * Both stay -1 until read. Each is read again from the preferences for every image or apk
	 * file, and only 1 turns thumbnails on.
	 */
	int thumbApk = -1;

	/**
	 * This method rebuilds the list for currentDir. It applies the theme background, then lists
	 * the entries and sorts them. For each entry it builds a row with an icon, the name, a size
	 * label and the date, then sets a new adapter. All file access and image decoding runs on the
	 * calling thread.
	 */
	public void changeFiles(){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		//Obtaining the theme
		int themeSelected = preference.getInt("ThemeSelected",0);

		//Changing the layout background
		if (themeSelected == 0){                                 
			main.setBackgroundDrawable(getResources().getDrawable (R.drawable.background0));                   
		} else if (themeSelected == 1){
			main.setBackgroundDrawable(getResources().getDrawable (R.drawable.background1));
		}  else if (themeSelected == 2){
			main.setBackgroundDrawable(getResources().getDrawable (R.drawable.background2));
		} else if (themeSelected == 3){
			main.setBackgroundDrawable(getResources().getDrawable (R.drawable.background3));
		}  else if (themeSelected == 4){
			main.setBackgroundDrawable(getResources().getDrawable (R.drawable.background4));
		} else if (themeSelected == 5){
			main.setBackgroundDrawable(getResources().getDrawable (R.drawable.background5));
		}

		// The root directory "/" takes the second branch below, and both branches run the same
		// steps. Any change to the icon, size or date logic in one branch needs the same change in
		// the other.
		if(!currentDir.getAbsolutePath().equals("/")){
			// If currentDir is not a directory, nothing after the background changes, and the list
			// keeps its old rows and adapter.
			if (currentDir.isDirectory()){
				// The lists and rowItems are replaced with new objects, not cleared, so each call
				// starts empty.
				foldersList = new ArrayList<String>();
				filesList    = new ArrayList<String>();
				fullList       = new ArrayList<String>();

				//Obtaining the list of folders and files
				currentDirList = currentDir.listFiles(); 
				rowItems             = new ArrayList<ListRowItem>();

				// Entries that are neither a directory nor a regular file go into neither list and
				// are never shown.
				for (int i = 0; i < currentDirList.length; i++) {
					if (currentDirList[i].isDirectory()){
						foldersList.add(currentDirList[i].getName());
					}

					if (currentDirList[i].isFile()){
						filesList.add(currentDirList[i].getName());
					}
				}

				// Folders and files are sorted separately and then joined with folders first, each
				// group case-insensitively. A folder "b" and files "A.txt" and "a.jpg" come out as
				// b, a.jpg, A.txt.
				Collections.sort(foldersList, String.CASE_INSENSITIVE_ORDER);
				Collections.sort(filesList,     String.CASE_INSENSITIVE_ORDER);

				// fullList order is the row order. rowItems is built in the same index order, so
				// position i in the list view is fullList.get(i).
				fullList.addAll(foldersList);
				fullList.addAll(filesList);

				for(int i=0; i < fullList.size(); i++) {
					// The File is rebuilt from the name, because the sorted lists keep only names.
					File f = new File(currentDir + "/" + fullList.get(i));

					if (f.isDirectory()){
						// Matching is done on the end of the whole lowercased absolute path, not
						// on the exact folder name, so "/sdcard/MyMusic" matches "music" and
						// "/sdcard/Image" matches "image". The groups are tested in the order
						// written, and the first one that matches decides the icon.
						if (f.getAbsolutePath().toLowerCase().endsWith("music") ||
							f.getAbsolutePath().toLowerCase().endsWith("musica") ||
							f.getAbsolutePath().toLowerCase().endsWith("podcasts") ||
							f.getAbsolutePath().toLowerCase().endsWith("alarms") ||
							f.getAbsolutePath().toLowerCase().endsWith("notifications") ||
							f.getAbsolutePath().toLowerCase().endsWith("audio") ||
							f.getAbsolutePath().toLowerCase().endsWith("ringtones")){

							if (themeSelected == 0){
								icon = getResources().getDrawable(R.drawable.music0);
							} else if (themeSelected == 1){
								icon = getResources().getDrawable(R.drawable.music1);
							} else if (themeSelected == 2){
								icon = getResources().getDrawable(R.drawable.music2);
							} else if (themeSelected == 3){
								icon = getResources().getDrawable(R.drawable.music3);
							} else if (themeSelected == 4){
								icon = getResources().getDrawable(R.drawable.music4);
							} else if (themeSelected == 5){
								icon = getResources().getDrawable(R.drawable.musics5);
							} 
						} else if (f.getAbsolutePath().toLowerCase().endsWith("video") ||
							 	   f.getAbsolutePath().toLowerCase().endsWith("videos") ||
							 	   f.getAbsolutePath().toLowerCase().endsWith("pelicula") ||
							 	   f.getAbsolutePath().toLowerCase().endsWith("peliculas") ||
							 	   f.getAbsolutePath().toLowerCase().endsWith("movies") ||
							 	   f.getAbsolutePath().toLowerCase().endsWith("movie")){

							if (themeSelected == 0){
								icon = getResources().getDrawable(R.drawable.videos0);
							} else if (themeSelected == 1){
								icon = getResources().getDrawable(R.drawable.videos1);
							} else if (themeSelected == 2){
								icon = getResources().getDrawable(R.drawable.videos2);
							} else if (themeSelected == 3){
								icon = getResources().getDrawable(R.drawable.videos3);
							} else if (themeSelected == 4){
								icon = getResources().getDrawable(R.drawable.videos4);
							} else if (themeSelected == 5){
								icon = getResources().getDrawable(R.drawable.videos5);
							} 
						} else if (f.getAbsolutePath().toLowerCase().endsWith("pictures") || 
								   f.getAbsolutePath().toLowerCase().endsWith("picture") || 
								   f.getAbsolutePath().toLowerCase().endsWith("dcim") ||
								   f.getAbsolutePath().toLowerCase().endsWith("camera") ||
								   f.getAbsolutePath().toLowerCase().endsWith("camara") ||
								   f.getAbsolutePath().toLowerCase().endsWith("images") ||
							 	   f.getAbsolutePath().toLowerCase().endsWith("image") ||
							 	   f.getAbsolutePath().toLowerCase().endsWith("screenshots") ||
							 	   f.getAbsolutePath().toLowerCase().endsWith("screenshot")){

							if (themeSelected == 0){
								icon = getResources().getDrawable(R.drawable.pictures0);
							} else if (themeSelected == 1){
								icon = getResources().getDrawable(R.drawable.pictures1);
							} else if (themeSelected == 2){
								icon = getResources().getDrawable(R.drawable.pictures2);
							} else if (themeSelected == 3){
								icon = getResources().getDrawable(R.drawable.pictures3);
							} else if (themeSelected == 4){
								icon = getResources().getDrawable(R.drawable.pictures4);
							} else if (themeSelected == 5){
								icon = getResources().getDrawable(R.drawable.pictures5);
							}
						} else if (f.getAbsolutePath().toLowerCase().endsWith("games") ||
							 	   f.getAbsolutePath().toLowerCase().endsWith("game")){

						  	// Themes 0, 4 and 5 have no games icon and use their plain folder icon
						  	// here.
						  	if (themeSelected == 0){
						  		icon = getResources().getDrawable(R.drawable.folder0);
						  	} else if (themeSelected == 1){
						  		icon = getResources().getDrawable(R.drawable.games1);
						  	} else if (themeSelected == 2){
						  		icon = getResources().getDrawable(R.drawable.games2);
						  	} else if (themeSelected == 3){
						  		icon = getResources().getDrawable(R.drawable.games3);
						  	} else if (themeSelected == 4){
								icon = getResources().getDrawable(R.drawable.folder4);
						  	} else if (themeSelected == 5){
						  		icon = getResources().getDrawable(R.drawable.folder5);
						  	}
						} else if (f.getAbsolutePath().toLowerCase().endsWith("downloads") ||
							 	   f.getAbsolutePath().toLowerCase().endsWith("download")){

						  	if (themeSelected == 0){
						  		icon = getResources().getDrawable(R.drawable.downloads0);
						  	} else if (themeSelected == 1){
						  		icon = getResources().getDrawable(R.drawable.downloads1);
						  	} else if (themeSelected == 2){
						  		icon = getResources().getDrawable(R.drawable.downloads2);
						  	} else if (themeSelected == 3){
						  		icon = getResources().getDrawable(R.drawable.downloads3);
						  	} else if (themeSelected == 4){
						  		icon = getResources().getDrawable(R.drawable.downloads4);
						  	} else if (themeSelected == 5){
						  		icon = getResources().getDrawable(R.drawable.downloads5);
						  	}
						} else if (f.getAbsolutePath().toLowerCase().endsWith("fonts") ||
						 	   	   f.getAbsolutePath().toLowerCase().endsWith("font")){

						  	// Font folders get the plain folder icon in themes 0, 1, 2 and 5.
						  	if (themeSelected == 0){
						  		icon = getResources().getDrawable(R.drawable.folder0);
						  	} else if (themeSelected == 1){
						  		icon  = getResources().getDrawable(R.drawable.folder1);
						  	} else if (themeSelected == 2){
						  		icon = getResources().getDrawable(R.drawable.folder2);
						  	} else if (themeSelected == 3){
						  		icon = getResources().getDrawable(R.drawable.font3);
						  	} else if (themeSelected == 4){
						  		icon = getResources().getDrawable(R.drawable.fonts4);
						  	} else if (themeSelected == 5){
						  		icon = getResources().getDrawable(R.drawable.folder5);
						  	}
						} else if (f.getAbsolutePath().toString().equals(Environment.getExternalStorageDirectory().toString()) || f.getAbsolutePath().toLowerCase().endsWith("sdcard") ||
								f.getAbsolutePath().toLowerCase().endsWith("sdcard0")){

								 if (themeSelected == 0){
									 icon = getResources().getDrawable(R.drawable.sdcard0);
								 } else if (themeSelected == 1){
									 icon = getResources().getDrawable(R.drawable.sdcard1);
								 } else if (themeSelected == 2){
									 icon = getResources().getDrawable(R.drawable.sdcard2);
								 } else if (themeSelected == 3){
									 icon = getResources().getDrawable(R.drawable.sdcard3);
								 } else if (themeSelected == 4){
									 // Theme 4 uses the sdcard5 drawable, the same as theme 5.
									 icon = getResources().getDrawable(R.drawable.sdcard5);
								 } else if (themeSelected == 5){
									 icon = getResources().getDrawable(R.drawable.sdcard5);
								 }
						}else if (f.getAbsolutePath().toLowerCase().endsWith("system")){

							if (themeSelected == 0){
								icon = getResources().getDrawable(R.drawable.system0);
							} else if (themeSelected == 1){
								icon = getResources().getDrawable(R.drawable.system1);
							} else if (themeSelected == 2){
								icon = getResources().getDrawable(R.drawable.system2);
							} else if (themeSelected == 3){
								icon = getResources().getDrawable(R.drawable.system3);
							} else if (themeSelected == 4){
								icon = getResources().getDrawable(R.drawable.system4);
							} else if (themeSelected == 5){
								icon = getResources().getDrawable(R.drawable.system5);
							}	    

						} else  {

							if (themeSelected == 0){
								icon = getResources().getDrawable(R.drawable.folder0);
							} else if (themeSelected == 1){
								icon = getResources().getDrawable(R.drawable.folder1);             
							} else if (themeSelected == 2){
								icon = getResources().getDrawable(R.drawable.folder2);
							} else if (themeSelected == 3){
								icon = getResources().getDrawable(R.drawable.folder3);
							} else if (themeSelected == 4){
								icon = getResources().getDrawable(R.drawable.folder4);
							} else if (themeSelected == 5){
								icon = getResources().getDrawable(R.drawable.folder5);
							}
						}

						// A readable folder shows its child count, so 12 children give "12
						// items.". An unreadable folder loses any special icon chosen above, takes
						// the plain folder icon of the theme, and its size column reads "ROOT.".
						if (f.canRead()){
							File[] children = f.listFiles();
							// The count includes every child that listFiles returns, files and
							// folders alike, hidden ones included.
							cacota = String.valueOf(children.length);
							valor  = " items.";
						}else{
							//Locked folder
							if (themeSelected == 0){
								icon = getResources().getDrawable(R.drawable.folder0);
							} else if (themeSelected == 1){
								icon  = getResources().getDrawable(R.drawable.folder1);               
							} else if (themeSelected == 2){
								icon = getResources().getDrawable(R.drawable.folder2);
							} else if (themeSelected == 3){
								icon = getResources().getDrawable(R.drawable.folder3);
							} else if (themeSelected == 4){
								icon = getResources().getDrawable(R.drawable.folder4);
							} else if (themeSelected == 5){
								icon = getResources().getDrawable(R.drawable.folder5);
							}

							cacota = "ROOT";
							valor  = ".";
						}

					} else {
						//......................................................................................................Show Thumbnails of JPG-PNG-GIF-APK files............................................
						if (f.getAbsolutePath().toLowerCase().endsWith(".jpg") || 
							f.getAbsolutePath().toLowerCase().endsWith(".jpeg") ||
							f.getAbsolutePath().toLowerCase().endsWith(".png") || 
							f.getAbsolutePath().toLowerCase().endsWith(".gif")) {
								// The preference is read again for each image. Only the value 1
								// turns thumbnails on; the default of -1 and every other value
								// give the themed picture icon.
								thumbImg = preference.getInt("showImageThumb", -1);

								if (thumbImg == 1){

									try{

										// decodeFile loads the whole image into memory. For a file
										// it cannot decode it returns null, and scaling null
										// throws. That lands in the catch below and falls back to
										// the themed picture icon.
										Bitmap d = BitmapFactory.decodeFile(f.getAbsolutePath());
										// Scaling to a fixed 96x96 ignores the aspect ratio, so a
										// 400x200 image is squeezed into a square. Passing false
										// skips filtering during the scale.
										icon = new BitmapDrawable(Bitmap.createScaledBitmap(d, 96, 96, false));

									}catch(Exception e){

										if (themeSelected == 0){
											icon = getResources().getDrawable(R.drawable.picture0);
										} else if (themeSelected == 1){
											icon = getResources().getDrawable(R.drawable.picture1);
										} else if (themeSelected == 2){
											icon = getResources().getDrawable(R.drawable.picture2);
										} else if (themeSelected == 3){
											icon = getResources().getDrawable(R.drawable.picture3);
										} else if (themeSelected == 4){
											icon = getResources().getDrawable(R.drawable.picture4);
										} else if (themeSelected == 5){
											icon = getResources().getDrawable(R.drawable.picutre5);
										}
									}

							} else {

									if (themeSelected == 0){
										icon = getResources().getDrawable(R.drawable.picture0);
									} else if (themeSelected == 1){
										icon = getResources().getDrawable(R.drawable.picture1);
									} else if (themeSelected == 2){
										icon = getResources().getDrawable(R.drawable.picture2);
									} else if (themeSelected == 3){
										icon = getResources().getDrawable(R.drawable.picture3);
									} else if (themeSelected == 4){
										icon = getResources().getDrawable(R.drawable.picture4);
									} else if (themeSelected == 5){
										icon = getResources().getDrawable(R.drawable.picutre5);
									}
								}
						}else if (f.getAbsolutePath().toLowerCase().endsWith(".apk") ) { 

							// Only the value 1 shows the app's own icon from the archive; any
							// other value, including the default of -1, gives the themed apk icon.
							thumbApk  = preference.getInt("showApkThumb", -1);

							if (thumbApk == 1){

								String filePath = f.getPath();

								// getPackageArchiveInfo parses the .apk without installing it, and
								// returns null for a file it cannot parse.
								PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
								if (packageInfo != null){
									ApplicationInfo appInfo = packageInfo.applicationInfo;
									if (Build.VERSION.SDK_INT >= 8) {
										// loadIcon reads resources through sourceDir and
										// publicSourceDir. Pointing both at the archive path lets
										// it load the icon packed inside the .apk instead of a
										// default one.
										appInfo.sourceDir = filePath;
										appInfo.publicSourceDir = filePath;
									}
									
									icon = appInfo.loadIcon(getPackageManager());
								}

							} else {
								//.........................................................................................................APK............................................................
								if (themeSelected == 0){                       
									icon = getResources().getDrawable(R.drawable.apk0);                   
								} else if (themeSelected == 1){                   
									icon = getResources().getDrawable(R.drawable.apk1);                      
								}  else if (themeSelected == 2){          
									icon = getResources().getDrawable(R.drawable.apk2);              
								} else if (themeSelected == 3){
									icon = getResources().getDrawable(R.drawable.apk3);  
								}  else if (themeSelected == 4){          
									icon = getResources().getDrawable(R.drawable.apk4);            
								} else if (themeSelected == 5){
									icon = getResources().getDrawable(R.drawable.apk5);
								}
							}
						} else if (f.getAbsolutePath().toLowerCase().endsWith(".txt")) { 

							//......................................................................................................TXT............................................................
							if (themeSelected == 0){                       
								icon = getResources().getDrawable(R.drawable.txt0);                 
							} else if (themeSelected == 1){                   
								icon = getResources().getDrawable(R.drawable.texto1);
							}  else if (themeSelected == 2){          
								icon = getResources().getDrawable(R.drawable.txt2);              
							} else if (themeSelected == 3){
								icon = getResources().getDrawable(R.drawable.txt3);  
							}  else if (themeSelected == 4){          
								icon = getResources().getDrawable(R.drawable.txt4);            
							} else if (themeSelected == 5){
								// Theme 5 reuses the txt4 drawable.
								icon = getResources().getDrawable(R.drawable.txt4);
							}
						}  else if (f.getAbsolutePath().toLowerCase().endsWith(".pdf")) { 

							//......................................................................................................PDF............................................................
							if (themeSelected == 0){                       
								icon = getResources().getDrawable(R.drawable.pdf0);                         
							} else if (themeSelected == 1){                   
								// For most file types in this chain, theme 1 uses the generic
								// file1 icon instead of a type icon.
								icon = getResources().getDrawable(R.drawable.file1);
							}  else if (themeSelected == 2){          
								icon = getResources().getDrawable(R.drawable.pdf2);        
							} else if (themeSelected == 3){
								icon = getResources().getDrawable(R.drawable.pdf3);
							}  else if (themeSelected == 4){          
								icon = getResources().getDrawable(R.drawable.pdf4);    
							} else if (themeSelected == 5){
								icon = getResources().getDrawable(R.drawable.pdf5);
							}
						}  else if (f.getAbsolutePath().toLowerCase().endsWith(".sh") || 
								f.getAbsolutePath().toLowerCase().endsWith(".rc")) {  

							//......................................................................................................Script............................................................
							if (themeSelected == 0){                       
								icon = getResources().getDrawable(R.drawable.script0);                          
							} else if (themeSelected == 1){                   
								icon = getResources().getDrawable(R.drawable.file1);
							}  else if (themeSelected == 2){          
								icon = getResources().getDrawable(R.drawable.script2);               
							} else if (themeSelected == 3){
								icon = getResources().getDrawable(R.drawable.script3);
							}  else if (themeSelected == 4){          
								icon = getResources().getDrawable(R.drawable.script4);            
							} else if (themeSelected == 5){
								icon = getResources().getDrawable(R.drawable.script5);
							}
						} else if (f.getAbsolutePath().toLowerCase().endsWith(".3gp") || 
								f.getAbsolutePath().toLowerCase().endsWith(".mp4") ||
								f.getAbsolutePath().toLowerCase().endsWith(".mpeg")) { 

							//......................................................................................................Videos............................................................
							if (themeSelected == 0){                       
								icon = getResources().getDrawable(R.drawable.video0);                  
							} else if (themeSelected == 1){                   
								icon = getResources().getDrawable(R.drawable.file1);
							}  else if (themeSelected == 2){          
								icon = getResources().getDrawable(R.drawable.video2);             
							} else if (themeSelected == 3){
								icon = getResources().getDrawable(R.drawable.video3);
							}  else if (themeSelected == 4){          
								icon = getResources().getDrawable(R.drawable.video4);            
							}  else if (themeSelected == 5){
								icon = getResources().getDrawable(R.drawable.video5);
							}
						} else  if (f.getAbsolutePath().toLowerCase().endsWith(".db")) { 

							//......................................................................................................DBs............................................................
							if (themeSelected == 0){                       
								icon = getResources().getDrawable(R.drawable.database0);                  
							} else if (themeSelected == 1){                   
								icon = getResources().getDrawable(R.drawable.file1);
							} else if (themeSelected == 2){                       
								icon = getResources().getDrawable(R.drawable.database2);                 
							} else if (themeSelected == 3){
								icon = getResources().getDrawable(R.drawable.file3);
							} else if (themeSelected == 4){                       
								icon = getResources().getDrawable(R.drawable.database4);                  
							} else if (themeSelected == 5){
								icon = getResources().getDrawable(R.drawable.database5);
							}
						} else  if (f.getAbsolutePath().toLowerCase().endsWith(".bin")) { 

							//......................................................................................................Binaries............................................................
							if (themeSelected == 0){                       
								icon = getResources().getDrawable(R.drawable.bin0);                   
							} else if (themeSelected == 1){                   
								icon = getResources().getDrawable(R.drawable.file1);
							}  else if (themeSelected == 2){          
								icon = getResources().getDrawable(R.drawable.bin2);     
							} else if (themeSelected == 3){
								icon = getResources().getDrawable(R.drawable.bin3);
							}  else if (themeSelected == 4){          
								icon = getResources().getDrawable(R.drawable.bin4);    
							} else if (themeSelected == 5){
								icon = getResources().getDrawable(R.drawable.bin5);
							}
						} else  if (f.getAbsolutePath().toLowerCase().endsWith(".exe")) { 

							//......................................................................................................Executable files............................................................
							if (themeSelected == 0){                       
								icon = getResources().getDrawable(R.drawable.exe0);                 
							} else if (themeSelected == 1){                   
								icon = getResources().getDrawable(R.drawable.file1);
							}  else if (themeSelected == 2){          
								icon = getResources().getDrawable(R.drawable.exe2);             
							} else if (themeSelected == 3){
								icon = getResources().getDrawable(R.drawable.exe3);
							}  else if (themeSelected == 4){          
								icon = getResources().getDrawable(R.drawable.exe4);           
							} else if (themeSelected == 5){
								icon = getResources().getDrawable(R.drawable.exe5);
							}
						} else  if (f.getAbsolutePath().toLowerCase().endsWith(".ttf")) { 

							//......................................................................................................Fonts............................................................
							if (themeSelected == 0){                       
								icon = getResources().getDrawable(R.drawable.ttf0);                
							} else if (themeSelected == 1){                   
								icon = getResources().getDrawable(R.drawable.file1);
							}  else if (themeSelected == 2){          
								icon = getResources().getDrawable(R.drawable.file2);               
							} else if (themeSelected == 3){
								icon = getResources().getDrawable(R.drawable.ttf3);
							}  else if (themeSelected == 4){          
								icon = getResources().getDrawable(R.drawable.ttf4);             
							} else if (themeSelected == 5){
								icon = getResources().getDrawable(R.drawable.ttf5);
							}
						} else  if (f.getAbsolutePath().toLowerCase().endsWith(".jar")) { 

							//......................................................................................................Library Java files............................................................
							if (themeSelected == 0){                       
								icon = getResources().getDrawable(R.drawable.jar0);                 
							} else if (themeSelected == 1){                   
								icon = getResources().getDrawable(R.drawable.file1);
							}  else if (themeSelected == 2){          
								icon = getResources().getDrawable(R.drawable.jar);           
							} else if (themeSelected == 3){
								icon = getResources().getDrawable(R.drawable.file3);
							}  else if (themeSelected == 4){          
								icon = getResources().getDrawable(R.drawable.jar4);    
							} else if (themeSelected == 5){
								icon = getResources().getDrawable(R.drawable.jar5);
							}
						} else  if (f.getAbsolutePath().toLowerCase().endsWith(".mp3") ||
								f.getAbsolutePath().toLowerCase().endsWith(".ogg") ||
								f.getAbsolutePath().toLowerCase().endsWith(".wav") ||
								f.getAbsolutePath().toLowerCase().endsWith(".mid") ||
								f.getAbsolutePath().toLowerCase().endsWith(".midi")) { 

							//......................................................................................................Audio files............................................................
							if (themeSelected == 0){                       
								icon = getResources().getDrawable(R.drawable.audio0);                 
							} else if (themeSelected == 1){
								icon = getResources().getDrawable(R.drawable.file1);
							} else if (themeSelected == 2){                     
								icon = getResources().getDrawable(R.drawable.audio2);              
							} else if (themeSelected == 3){
								icon = getResources().getDrawable(R.drawable.audio3);
							}  else if (themeSelected == 4){          
								icon = getResources().getDrawable(R.drawable.audio4);             
							} else if (themeSelected == 5){
								icon = getResources().getDrawable(R.drawable.audio5);
							}
						} else  if (f.getAbsolutePath().toLowerCase().endsWith(".html") ||
								f.getAbsolutePath().toLowerCase().endsWith(".htm") ||
								f.getAbsolutePath().toLowerCase().endsWith(".xml")) { 

							//......................................................................................................Xml files............................................................
							if (themeSelected == 0){                       
								icon = getResources().getDrawable(R.drawable.xml0);                  
							} else if (themeSelected == 1){                   
								icon =getResources().getDrawable(R.drawable.file1); 
							} else if (themeSelected == 2){                       
								icon = getResources().getDrawable(R.drawable.xml2);               
							} else if (themeSelected == 3){
								icon = getResources().getDrawable(R.drawable.xml3);
							}  else if (themeSelected == 4){          
								icon = getResources().getDrawable(R.drawable.xml4);              
							} else if (themeSelected == 5){
								icon = getResources().getDrawable(R.drawable.xml5);
							}
						} else  if (f.getAbsolutePath().toLowerCase().endsWith(".java")) { 

							//......................................................................................................Java files............................................................
							if (themeSelected == 0){                       
								icon = getResources().getDrawable(R.drawable.java0);                 
							} else if (themeSelected == 1){                   
								icon =getResources().getDrawable(R.drawable.file1); 
							} else if (themeSelected == 2){                       
								icon = getResources().getDrawable(R.drawable.java2);              
							} else if (themeSelected == 3){
								icon = getResources().getDrawable(R.drawable.java3);
							}  else if (themeSelected == 4){          
								icon = getResources().getDrawable(R.drawable.java4);             
							} else if (themeSelected == 5){
								icon = getResources().getDrawable(R.drawable.java5);
							}
						} else  if (f.getAbsolutePath().toLowerCase().endsWith(".prop")) { 

							//......................................................................................................Prop files............................................................
							if (themeSelected == 0){                       
								icon = getResources().getDrawable(R.drawable.prop0);               
							} else if (themeSelected == 1){                   
								icon =getResources().getDrawable(R.drawable.file1); 
							} else if (themeSelected == 2){                       
								icon = getResources().getDrawable(R.drawable.prop2);           
							} else if (themeSelected == 3){
								icon = getResources().getDrawable(R.drawable.prop3);
							}  else if (themeSelected == 4){          
								icon = getResources().getDrawable(R.drawable.prop4);        
							} else if (themeSelected == 5){
								icon = getResources().getDrawable(R.drawable.prop5);
							}
						} else  if (f.getAbsolutePath().toLowerCase().endsWith(".img")) { 

							//......................................................................................................ISO or image...............................................................
							if (themeSelected == 0){                       
								icon = getResources().getDrawable(R.drawable.imgfile0);               
							} else if (themeSelected == 1){                   
								icon = getResources().getDrawable(R.drawable.file1);
							}  else if (themeSelected == 2){          
								icon = getResources().getDrawable(R.drawable.file2);            
							} else if (themeSelected == 3){
								icon = getResources().getDrawable(R.drawable.imgfile3);
							}  else if (themeSelected == 4){          
								icon = getResources().getDrawable(R.drawable.imgfile4);            
							} else if (themeSelected == 5){
								icon = getResources().getDrawable(R.drawable.imgfile5);
							}
						} else if (f.getAbsolutePath().toLowerCase().endsWith(".zip") ||  f.getAbsolutePath().toLowerCase().endsWith(".rar") ||
								f.getAbsolutePath().toLowerCase().endsWith(".7z") ||  f.getAbsolutePath().toLowerCase().endsWith(".tar") ||
								f.getAbsolutePath().toLowerCase().endsWith(".rpm") ||  f.getAbsolutePath().toLowerCase().endsWith(".ace") ||
								f.getAbsolutePath().toLowerCase().endsWith("tar.bz2") ||  f.getAbsolutePath().toLowerCase().endsWith("bz2") ||
								f.getAbsolutePath().toLowerCase().endsWith("cab") ||  f.getAbsolutePath().toLowerCase().endsWith("tar.gz") ||
								f.getAbsolutePath().toLowerCase().endsWith("gz") ||  f.getAbsolutePath().toLowerCase().endsWith("tar.lzma") ||
								f.getAbsolutePath().toLowerCase().endsWith("tar.xz") ||  f.getAbsolutePath().toLowerCase().endsWith("xz")) {
								
							//......................................................................................................Compacting files...........................................................
							if (themeSelected == 0){

								// In theme 0, only zip, rar, 7z, tar, rpm, ace and names ending in
								// "gz" get their own icon. "a.tar.gz" ends with "gz", not ".tar",
								// so it takes gz0.
								if (f.getAbsolutePath().toLowerCase().endsWith(".zip")){
									icon = getResources().getDrawable(R.drawable.zip0);
								} else if (f.getAbsolutePath().toLowerCase().endsWith(".rar")){
							  		icon  = getResources().getDrawable(R.drawable.rar0);
								} else if (f.getAbsolutePath().toLowerCase().endsWith(".7z")){
									icon = getResources().getDrawable(R.drawable.zip7zip0);
								} else if (f.getAbsolutePath().toLowerCase().endsWith(".tar")){
									icon = getResources().getDrawable(R.drawable.tar0);               
								} else if (f.getAbsolutePath().toLowerCase().endsWith(".rpm")){
								   	icon = getResources().getDrawable(R.drawable.rpm0);     
								} else if (f.getAbsolutePath().toLowerCase().endsWith(".ace")){
								  	icon = getResources().getDrawable(R.drawable.ace0);            
								} else if  (f.getAbsolutePath().toLowerCase().endsWith("gz")){               
									icon = getResources().getDrawable(R.drawable.gz0);            
								} 
							} else if (themeSelected == 1){                 
								// Themes 1, 3 and 5 use one icon for every compressed type.
								icon = getResources().getDrawable(R.drawable.zip1); 

							} else if (themeSelected == 2){

								// Here "tar.bz2" is tested before "bz2", and "tar.gz" before "gz",
								// because every name that ends in the longer suffix also ends in
								// the shorter one. Swapping the order would give "a.tar.gz" the
								// plain gz icon.
								if (f.getAbsolutePath().toLowerCase().endsWith(".zip")){
									icon = getResources().getDrawable(R.drawable.zip2); 
								} else if (f.getAbsolutePath().toLowerCase().endsWith(".rar")){
									icon  = getResources().getDrawable(R.drawable.rar);
								} else if (f.getAbsolutePath().toLowerCase().endsWith(".7z")){
							   		icon = getResources().getDrawable(R.drawable.zip7zip); 
								} else if (f.getAbsolutePath().toLowerCase().endsWith(".tar")){
									icon = getResources().getDrawable(R.drawable.tar);   
								} else if (f.getAbsolutePath().toLowerCase().endsWith(".rpm")){
									icon = getResources().getDrawable(R.drawable.rpm);        
								} else if (f.getAbsolutePath().toLowerCase().endsWith(".ace")){
									icon = getResources().getDrawable(R.drawable.ace);      
								} else if (f.getAbsolutePath().toLowerCase().endsWith("tar.bz2")){
									icon = getResources().getDrawable(R.drawable.bziptar);      
								} else if (f.getAbsolutePath().toLowerCase().endsWith("bz2"))  {      
									icon = getResources().getDrawable(R.drawable.bzip);         
								} else if (f.getAbsolutePath().toLowerCase().endsWith("cab")) {
									icon = getResources().getDrawable(R.drawable.cab);
								} else if (f.getAbsolutePath().toLowerCase().endsWith("tar.gz"))  { 
                                    icon = getResources().getDrawable(R.drawable.gztar);
								} else if (f.getAbsolutePath().toLowerCase().endsWith("gz")) {                
								  	icon = getResources().getDrawable(R.drawable.gz);           
								} else if (f.getAbsolutePath().toLowerCase().endsWith("tar.lzma")) {                
									icon = getResources().getDrawable(R.drawable.lzmatar);             
								} else if (f.getAbsolutePath().toLowerCase().endsWith("tar.xz")) {                  
									icon = getResources().getDrawable(R.drawable.xztar);             
								} else if (f.getAbsolutePath().toLowerCase().endsWith("xz")) {
									icon = getResources().getDrawable(R.drawable.xz);              
								}

							} else if (themeSelected == 3){                       
								icon = getResources().getDrawable(R.drawable.zip3);                        
							} else if (themeSelected == 4){               

								// Theme 4 has no "tar.gz" test, so "a.tar.gz" takes gz4. The
								// "tar.lzma" test is only reached by names that do not end in
								// "gz".
								if (f.getAbsolutePath().toLowerCase().endsWith(".zip")){
									icon = getResources().getDrawable(R.drawable.zip4); 
								} else if (f.getAbsolutePath().toLowerCase().endsWith(".rar")){
			  						icon  = getResources().getDrawable(R.drawable.rar4);
								} else if (f.getAbsolutePath().toLowerCase().endsWith(".7z")){
				   					icon = getResources().getDrawable(R.drawable.zip74);
								} else if (f.getAbsolutePath().toLowerCase().endsWith(".tar")){
									icon = getResources().getDrawable(R.drawable.tar4);               
								} else if (f.getAbsolutePath().toLowerCase().endsWith(".rpm")){
								   	icon = getResources().getDrawable(R.drawable.rpm4);     
								} else if (f.getAbsolutePath().toLowerCase().endsWith(".ace")){
								  	icon = getResources().getDrawable(R.drawable.ace4);            
								} else if (f.getAbsolutePath().toLowerCase().endsWith("tar.bz2")){
									icon = getResources().getDrawable(R.drawable.tarbzip4);      
								} else if (f.getAbsolutePath().toLowerCase().endsWith("bz2"))  {      
									icon = getResources().getDrawable(R.drawable.bzip4);         
								} else if (f.getAbsolutePath().toLowerCase().endsWith("cab")) {
									icon = getResources().getDrawable(R.drawable.cab4);
								} else if (f.getAbsolutePath().toLowerCase().endsWith("gz")) {                
								  	icon = getResources().getDrawable(R.drawable.gz4);               
								} else if (f.getAbsolutePath().toLowerCase().endsWith("tar.lzma")) {                
									icon = getResources().getDrawable(R.drawable.tarlzma4);             
								} 

							} else if (themeSelected == 5){                  
								icon = getResources().getDrawable(R.drawable.zip5);
							}

						} else{
							//......................................................................................................Unknown type files..........................................................
							if (themeSelected == 0){                       
								icon = getResources().getDrawable(R.drawable.file0);
							} else if (themeSelected == 1){                   
								icon = getResources().getDrawable(R.drawable.file1);
							}  else if (themeSelected == 2){          
								icon = getResources().getDrawable(R.drawable.file2);          
							} else if (themeSelected == 3){
								icon = getResources().getDrawable(R.drawable.file3);
							}  else if (themeSelected == 4){          
								icon = getResources().getDrawable(R.drawable.file4);             
							} else if (themeSelected == 5){
								icon = getResources().getDrawable(R.drawable.file5);
							}
						}
						//......................................................................................................Getting files size.........................................................
						caca   = f.length();
						// total only grows here, and nothing in this method resets it, so it keeps
						// summing across calls. Directories never add to it.
						total = caca+total;

						// Sizes under 512 bytes are printed as they are with df1 and "B". From 512
						// bytes on, the value is scaled into a larger unit, so a 600-byte file
						// shows about 0.59 KB rather than 600 B.
						if (caca < 512) {
							cacota = df1.format(caca);
							valor   = "B";
						}else if (caca >= 512 && caca < 870399) {
							// 0.000976563 is about 1/1024, so each multiplication moves the value
							// up one unit. For example, 2048 bytes gives 2.000001 before
							// formatting.
							caca = caca * 0.000976563;           
							cacota = df.format(caca);
							valor   = "KB";
						}else if (caca >= 870399 && caca < 536870088) {
							caca = caca * 0.000976563;
							caca = caca * 0.000976563;             
							cacota = df.format(caca);
							valor   = "MB";
						}else if (caca >= 536870088) {
							caca = caca * 0.000976563;
							caca = caca * 0.000976563;
							caca = caca * 0.000976563;
							cacota = df.format(caca);
							valor   = "GB";
						}
					}	   

					//.................................................................Getting date & time.........................................................
					Date lastModified = new Date(f.lastModified());
					// Date.toString() always has the form "EEE MMM dd HH:mm:ss zzz yyyy", for
					// example "Tue Mar 05 14:07:09 GMT 2013", which is 28 characters. Every
					// substring below cuts fixed positions out of that text. The cuts counted from
					// the end assume a three-letter zone name such as GMT.
					String j = "" + lastModified;
					// Characters 4 to 9 are the month and day, "Mar 05" in the example.
					String slastModified = j.substring(4, 10);    
					// The last four characters are the year, "2013" in the example.
					String y = j.substring(j.length() - 4, j.length());
					// From length-15 to length-9 is the minutes and seconds with a leading colon,
					// ":07:09" in the example. The hour is put in front of this below.
					String h = j.substring((j.length() - 15), j.length() - 9);
					// The two characters before the minutes are the 24-hour hour, "14" in the
					// example. parseInt drops a leading zero, so "09" becomes 9 and prints without
					// the zero.
					String theHour = j.substring((j.length() - 17), j.length() - 15); 
					int ho = Integer.parseInt(theHour);
			
					// Hours 13 to 23 are shifted down by 12 and marked PM, so 14 gives "2:07:09
					// PM". Every other hour is printed as parsed and marked AM, so 9 gives
					// "9:07:09 AM".
					if (ho > 12){
						ho= ho-12;
						h = ho + h + " PM";
					}else{
						h = ho + h + " AM";
					}

					// The size column is cacota followed by valor, for example "12" and " items."
					// for a folder. The date column is two lines: the time, then "Mar 05, 2013".
					ListRowItem item = new ListRowItem(icon,fullList.get(i), (cacota + valor), (h + "\n" + slastModified + ", " + y), 0, -1,null);
	 
					rowItems.add(item);
	 			} 

	 			// A new adapter is built over the fresh rowItems on each call, rather than the old
	 			// one being updated.
	 			adapter = new CustomListView(getApplicationContext(), R.layout.list_custom_row, rowItems);
				files.setAdapter(adapter); 
			}	
		} else if(currentDir.getAbsolutePath().equals("/")){  

			// As in the branch above, a path that is not a directory leaves the list as it was.
			if (currentDir.isDirectory()){
				foldersList = new ArrayList<String>();
				filesList    = new ArrayList<String>();
				fullList       = new ArrayList<String>();

				//Getting the folder list....
				currentDirList = currentDir.listFiles(); 
				rowItems             = new ArrayList<ListRowItem>();

				for (int i = 0; i < currentDirList.length; i++) {
					if (currentDirList[i].isDirectory()){
						foldersList.add(currentDirList[i].getName());
					}

					if (currentDirList[i].isFile()){
						filesList.add(currentDirList[i].getName());
					}
				}

				// Folders first, each group sorted case-insensitively, the same as above.
				Collections.sort(foldersList, String.CASE_INSENSITIVE_ORDER);
				Collections.sort(filesList,     String.CASE_INSENSITIVE_ORDER);

				fullList.addAll(foldersList);
				fullList.addAll(filesList);

			  for(int i=0; i < fullList.size(); i++) {
				// Here currentDir is "/", so the joined text starts with "//". java.io.File
				// normalizes duplicate separators, so f ends up as "/name".
				File f = new File(currentDir + "/" + fullList.get(i));

				if (f.isDirectory()){
					// These are the same suffix rules as above, and the first matching group wins.
					if (f.getAbsolutePath().toLowerCase().endsWith("music") ||
						f.getAbsolutePath().toLowerCase().endsWith("musica") ||
						f.getAbsolutePath().toLowerCase().endsWith("podcasts") ||
						f.getAbsolutePath().toLowerCase().endsWith("alarms") ||
						f.getAbsolutePath().toLowerCase().endsWith("notifications") ||
						f.getAbsolutePath().toLowerCase().endsWith("audio") ||
						f.getAbsolutePath().toLowerCase().endsWith("ringtones")){

						if (themeSelected == 0){
							icon = getResources().getDrawable(R.drawable.music0);
						} else if (themeSelected == 1){
							icon = getResources().getDrawable(R.drawable.music1);
						} else if (themeSelected == 2){
							icon = getResources().getDrawable(R.drawable.music2);
						} else if (themeSelected == 3){
							icon = getResources().getDrawable(R.drawable.music3);
						} else if (themeSelected == 4){
							icon = getResources().getDrawable(R.drawable.music4);
						} else if (themeSelected == 5){
							icon = getResources().getDrawable(R.drawable.musics5);
						} 
					} else if (f.getAbsolutePath().toLowerCase().endsWith("video") ||
						 	   f.getAbsolutePath().toLowerCase().endsWith("videos") ||
						 	   f.getAbsolutePath().toLowerCase().endsWith("pelicula") ||
						 	   f.getAbsolutePath().toLowerCase().endsWith("peliculas") ||
						 	   f.getAbsolutePath().toLowerCase().endsWith("movies") ||
						 	   f.getAbsolutePath().toLowerCase().endsWith("movie")){

						 if (themeSelected == 0){
	  						 icon = getResources().getDrawable(R.drawable.videos0);
						 } else if (themeSelected == 1){
							 icon = getResources().getDrawable(R.drawable.videos1);
						 } else if (themeSelected == 2){
							 icon = getResources().getDrawable(R.drawable.videos2);
						 } else if (themeSelected == 3){
							 icon = getResources().getDrawable(R.drawable.videos3);
						 } else if (themeSelected == 4){
							 icon = getResources().getDrawable(R.drawable.videos4);
						 } else if (themeSelected == 5){
							 icon = getResources().getDrawable(R.drawable.videos5);
						 } 
					} else if (f.getAbsolutePath().toLowerCase().endsWith("pictures") || 
							   f.getAbsolutePath().toLowerCase().endsWith("picture") || 
							   f.getAbsolutePath().toLowerCase().endsWith("dcim") ||
							   f.getAbsolutePath().toLowerCase().endsWith("camera") ||
							   f.getAbsolutePath().toLowerCase().endsWith("camara") ||
							   f.getAbsolutePath().toLowerCase().endsWith("images") ||
							   f.getAbsolutePath().toLowerCase().endsWith("image") ||
							   f.getAbsolutePath().toLowerCase().endsWith("screenshots") ||
							   f.getAbsolutePath().toLowerCase().endsWith("screenshot")){

						if (themeSelected == 0){
							icon = getResources().getDrawable(R.drawable.pictures0);
						} else if (themeSelected == 1){
							icon = getResources().getDrawable(R.drawable.pictures1);
						} else if (themeSelected == 2){
							icon = getResources().getDrawable(R.drawable.pictures2);
						} else if (themeSelected == 3){
							icon = getResources().getDrawable(R.drawable.pictures3);
						} else if (themeSelected == 4){
							icon = getResources().getDrawable(R.drawable.pictures4);
						} else if (themeSelected == 5){
							icon = getResources().getDrawable(R.drawable.pictures5);
						}
					} else if (f.getAbsolutePath().toLowerCase().endsWith("games") ||
						 	   f.getAbsolutePath().toLowerCase().endsWith("game")){

						if (themeSelected == 0){
							icon = getResources().getDrawable(R.drawable.folder0);
						} else if (themeSelected == 1){
							icon = getResources().getDrawable(R.drawable.games1);
						} else if (themeSelected == 2){
							icon = getResources().getDrawable(R.drawable.games2);
						} else if (themeSelected == 3){
							icon = getResources().getDrawable(R.drawable.games3);
						} else if (themeSelected == 4){
							icon = getResources().getDrawable(R.drawable.folder4);
						} else if (themeSelected == 5){
							icon = getResources().getDrawable(R.drawable.folder5);
						}
					} else if (f.getAbsolutePath().toLowerCase().endsWith("downloads") ||
						 	   f.getAbsolutePath().toLowerCase().endsWith("download")){

						if (themeSelected == 0){
							icon = getResources().getDrawable(R.drawable.downloads0);
						} else if (themeSelected == 1){
							icon = getResources().getDrawable(R.drawable.downloads1);
						} else if (themeSelected == 2){
							icon = getResources().getDrawable(R.drawable.downloads2);
						} else if (themeSelected == 3){
							icon = getResources().getDrawable(R.drawable.downloads3);
						} else if (themeSelected == 4){
							icon = getResources().getDrawable(R.drawable.downloads4);
						} else if (themeSelected == 5){
							icon = getResources().getDrawable(R.drawable.downloads5);
						}
					} else if (f.getAbsolutePath().toLowerCase().endsWith("fonts") ||
					 	   	   f.getAbsolutePath().toLowerCase().endsWith("font")){

						if (themeSelected == 0){
							icon = getResources().getDrawable(R.drawable.folder0);
						} else if (themeSelected == 1){
							 icon  = getResources().getDrawable(R.drawable.folder1);
						} else if (themeSelected == 2){
							icon = getResources().getDrawable(R.drawable.folder2);
						} else if (themeSelected == 3){
							icon = getResources().getDrawable(R.drawable.font3); 
						} else if (themeSelected == 4){
							icon = getResources().getDrawable(R.drawable.fonts4);
						} else if (themeSelected == 5){
							icon = getResources().getDrawable(R.drawable.folder5);
						}

					} else if (f.getAbsolutePath().toString().equals(Environment.getExternalStorageDirectory().toString()) || f.getAbsolutePath().toLowerCase().endsWith("sdcard") ||
						f.getAbsolutePath().toLowerCase().endsWith("sdcard0")){

						 if (themeSelected == 0){
							 icon = getResources().getDrawable(R.drawable.sdcard0);
						 } else if (themeSelected == 1){
							 icon = getResources().getDrawable(R.drawable.sdcard1);
						 } else if (themeSelected == 2){
							 icon = getResources().getDrawable(R.drawable.sdcard2);
						 } else if (themeSelected == 3){
							 icon = getResources().getDrawable(R.drawable.sdcard3);
						 } else if (themeSelected == 4){
							 icon = getResources().getDrawable(R.drawable.sdcard5);
						 } else if (themeSelected == 5){
							 icon = getResources().getDrawable(R.drawable.sdcard5);
						 }	    

					} else if (f.getAbsolutePath().toLowerCase().endsWith("system")){

						// Under "/" this catches "/system", but any folder whose path ends in
						// "system" matches too.
						if (themeSelected == 0){
							icon = getResources().getDrawable(R.drawable.system0);
						} else if (themeSelected == 1){
							icon = getResources().getDrawable(R.drawable.system1);
						} else if (themeSelected == 2){
							icon = getResources().getDrawable(R.drawable.system2);
						} else if (themeSelected == 3){
							icon = getResources().getDrawable(R.drawable.system3);
						} else if (themeSelected == 4){
							icon = getResources().getDrawable(R.drawable.system4);
						} else if (themeSelected == 5){
							icon = getResources().getDrawable(R.drawable.system5);
						}	   
					} else {

						if (themeSelected == 0){
							icon = getResources().getDrawable(R.drawable.folder0);
						} else if (themeSelected == 1){
							icon = getResources().getDrawable(R.drawable.folder1);  
						}  else if (themeSelected == 2){          
							icon = getResources().getDrawable(R.drawable.folder2);               
						} else if (themeSelected == 3){
							icon = getResources().getDrawable(R.drawable.folder3);
						}  else if (themeSelected == 4){          
							icon = getResources().getDrawable(R.drawable.folder4);            
						} else if (themeSelected == 5){
							icon = getResources().getDrawable(R.drawable.folder5);
						}
					}

					// The same rule as above: a readable folder shows its child count, and an
					// unreadable one gets the plain folder icon and the label "ROOT.".
					if (f.canRead()){
						File[] children = f.listFiles();
						cacota = String.valueOf(children.length);
						valor   = " items.";
					}else{
						if (themeSelected == 0){
							icon = getResources().getDrawable(R.drawable.folder0);
						} else if (themeSelected == 1){
							icon = getResources().getDrawable(R.drawable.folder1);         
						} else if (themeSelected == 2){
							icon = getResources().getDrawable(R.drawable.folder2);
						} else if (themeSelected == 3){
							icon = getResources().getDrawable(R.drawable.folder3);
						}  else if (themeSelected == 4){          
							icon = getResources().getDrawable(R.drawable.folder4);           
						} else if (themeSelected == 5){
							icon = getResources().getDrawable(R.drawable.folder5);
						}					

						cacota = "ROOT";
						valor   = ".";
					}

				} else {
					 //......................................................................................................Show Thumbnails of JPG-PNG-GIF-APK files............................................
					if (f.getAbsolutePath().toLowerCase().endsWith(".jpg") || 
						f.getAbsolutePath().toLowerCase().endsWith(".jpeg") ||
						f.getAbsolutePath().toLowerCase().endsWith(".png") || 
						f.getAbsolutePath().toLowerCase().endsWith(".gif")) {
								// Read for each image; only 1 enables the thumbnail.
								thumbImg = preference.getInt("showImageThumb", -1);

								if (thumbImg == 1){

								  try{

								  	// An image that cannot be decoded throws in the scaling call
								  	// and falls back to the themed picture icon.
								  	Bitmap d = BitmapFactory.decodeFile(f.getAbsolutePath());
								    icon = new BitmapDrawable(Bitmap.createScaledBitmap(d, 96, 96, false));

								  }catch(Exception e){

									if (themeSelected == 0){
										icon = getResources().getDrawable(R.drawable.picture0);
									} else if (themeSelected == 1){
									    icon = getResources().getDrawable(R.drawable.picture1);
									} else if (themeSelected == 2){
										icon = getResources().getDrawable(R.drawable.picture2);
									} else if (themeSelected == 3){
										icon = getResources().getDrawable(R.drawable.picture3);
									} else if (themeSelected == 4){
										icon = getResources().getDrawable(R.drawable.picture4);
									} else if (themeSelected == 5){
										icon = getResources().getDrawable(R.drawable.picutre5);
									}
									

								  }
								} else {

									if (themeSelected == 0){
										icon = getResources().getDrawable(R.drawable.picture0);
									} else if (themeSelected == 1){
									    icon = getResources().getDrawable(R.drawable.picture1);
									} else if (themeSelected == 2){
										icon = getResources().getDrawable(R.drawable.picture2);
									} else if (themeSelected == 3){
										icon = getResources().getDrawable(R.drawable.picture3);
									} else if (themeSelected == 4){
										icon = getResources().getDrawable(R.drawable.picture4);
									} else if (themeSelected == 5){
										icon = getResources().getDrawable(R.drawable.picutre5);
									}
								}

					}else if (f.getAbsolutePath().toLowerCase().endsWith(".apk") ) { 

						thumbApk  = preference.getInt("showApkThumb", -1);

						if (thumbApk == 1){

							String filePath = f.getPath();

							// Returns null for an archive it cannot parse.
							PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
							if (packageInfo != null){
								ApplicationInfo appInfo = packageInfo.applicationInfo;
								// Both paths point at the archive so that loadIcon reads the icon
								// from inside it.
								if (Build.VERSION.SDK_INT >= 8) {
									appInfo.sourceDir = filePath;
									appInfo.publicSourceDir = filePath;
								}
								
								icon = appInfo.loadIcon(getPackageManager());
							}

						} else {
							//.........................................................................................................APK............................................................
							if (themeSelected == 0){                       
								icon = getResources().getDrawable(R.drawable.apk0);                   
							} else if (themeSelected == 1){                   
								icon = getResources().getDrawable(R.drawable.apk1);                      
							}  else if (themeSelected == 2){          
								icon = getResources().getDrawable(R.drawable.apk2);              
							} else if (themeSelected == 3){
								icon = getResources().getDrawable(R.drawable.apk3);  
							}  else if (themeSelected == 4){          
								icon = getResources().getDrawable(R.drawable.apk4);            
							} else if (themeSelected == 5){
								icon = getResources().getDrawable(R.drawable.apk5);
						    }
						}
				    }	else if (f.getAbsolutePath().toLowerCase().endsWith(".txt")) { 

						//......................................................................................................TXT............................................................
						if (themeSelected == 0){                       
							icon = getResources().getDrawable(R.drawable.txt0);                 
						} else if (themeSelected == 1){                   
							icon = getResources().getDrawable(R.drawable.texto1);
						}  else if (themeSelected == 2){          
							icon = getResources().getDrawable(R.drawable.txt2);              
						} else if (themeSelected == 3){
							icon = getResources().getDrawable(R.drawable.txt3);  
						}  else if (themeSelected == 4){          
							icon = getResources().getDrawable(R.drawable.txt4);            
						} else if (themeSelected == 5){
							icon = getResources().getDrawable(R.drawable.txt4);
						}
					}  else if (f.getAbsolutePath().toLowerCase().endsWith(".pdf")) { 

						//......................................................................................................PDF............................................................
						if (themeSelected == 0){                       
							icon = getResources().getDrawable(R.drawable.pdf0);                         
						} else if (themeSelected == 1){                   
							icon = getResources().getDrawable(R.drawable.file1);
						}  else if (themeSelected == 2){          
							icon = getResources().getDrawable(R.drawable.pdf2);        
						} else if (themeSelected == 3){
							icon = getResources().getDrawable(R.drawable.pdf3);
						}  else if (themeSelected == 4){          
							icon = getResources().getDrawable(R.drawable.pdf4);    
						} else if (themeSelected == 5){
							icon = getResources().getDrawable(R.drawable.pdf5);
						}
					}  else if (f.getAbsolutePath().toLowerCase().endsWith(".sh") || 
						f.getAbsolutePath().toLowerCase().endsWith(".rc")) {  

						//......................................................................................................Script............................................................
						if (themeSelected == 0){                       
							icon = getResources().getDrawable(R.drawable.script0);                          
						} else if (themeSelected == 1){                   
							icon = getResources().getDrawable(R.drawable.file1);
						}  else if (themeSelected == 2){          
							icon = getResources().getDrawable(R.drawable.script2);               
						} else if (themeSelected == 3){
							icon = getResources().getDrawable(R.drawable.script3);
						}  else if (themeSelected == 4){          
							icon = getResources().getDrawable(R.drawable.script4);            
						} else if (themeSelected == 5){
							icon = getResources().getDrawable(R.drawable.script5);
						}
					} else if (f.getAbsolutePath().toLowerCase().endsWith(".3gp") || 
						f.getAbsolutePath().toLowerCase().endsWith(".mp4") ||
						f.getAbsolutePath().toLowerCase().endsWith(".mpeg")) { 

						//......................................................................................................Videos............................................................
						if (themeSelected == 0){                       
							icon = getResources().getDrawable(R.drawable.video0);                  
						} else if (themeSelected == 1){                   
							icon = getResources().getDrawable(R.drawable.file1);
						}  else if (themeSelected == 2){          
							icon = getResources().getDrawable(R.drawable.video2);             
						} else if (themeSelected == 3){
							icon = getResources().getDrawable(R.drawable.video3);
						}  else if (themeSelected == 4){          
							icon = getResources().getDrawable(R.drawable.video4);            
						}  else if (themeSelected == 5){
							icon = getResources().getDrawable(R.drawable.video5);
						}
					} else  if (f.getAbsolutePath().toLowerCase().endsWith(".db")) { 

						//......................................................................................................DBs............................................................
						if (themeSelected == 0){                       
							icon = getResources().getDrawable(R.drawable.database0);                  
						} else if (themeSelected == 1){                   
							icon = getResources().getDrawable(R.drawable.file1);
						}  else if (themeSelected == 2){          
							icon = getResources().getDrawable(R.drawable.database2);                 
						} else if (themeSelected == 3){
							icon = getResources().getDrawable(R.drawable.file3);
						}  else if (themeSelected == 4){          
							icon = getResources().getDrawable(R.drawable.database4);                  
						} else if (themeSelected == 5){      
							icon = getResources().getDrawable(R.drawable.database5);
						}
					} else  if (f.getAbsolutePath().toLowerCase().endsWith(".bin")) { 

						//......................................................................................................Binaries............................................................
						if (themeSelected == 0){                       
							icon = getResources().getDrawable(R.drawable.bin0);                   
						} else if (themeSelected == 1){                   
							icon = getResources().getDrawable(R.drawable.file1);
						}  else if (themeSelected == 2){          
							icon = getResources().getDrawable(R.drawable.bin2);     
						} else if (themeSelected == 3){
							icon = getResources().getDrawable(R.drawable.bin3);
						}  else if (themeSelected == 4){          
							icon = getResources().getDrawable(R.drawable.bin4);    
						} else if (themeSelected == 5){
							icon = getResources().getDrawable(R.drawable.bin5);
						}
					} else  if (f.getAbsolutePath().toLowerCase().endsWith(".exe")) { 

						//......................................................................................................Executable files............................................................
						if (themeSelected == 0){                       
							icon = getResources().getDrawable(R.drawable.exe0);                 
						} else if (themeSelected == 1){                   
							icon = getResources().getDrawable(R.drawable.file1);
						}  else if (themeSelected == 2){          
							icon = getResources().getDrawable(R.drawable.exe2);             
						} else if (themeSelected == 3){
							icon = getResources().getDrawable(R.drawable.exe3);
						}  else if (themeSelected == 4){          
							icon = getResources().getDrawable(R.drawable.exe4);           
						} else if (themeSelected == 5){
							icon = getResources().getDrawable(R.drawable.exe5);
						}
					} else  if (f.getAbsolutePath().toLowerCase().endsWith(".ttf")) { 

						//......................................................................................................Fonts............................................................
						if (themeSelected == 0){                       
							icon = getResources().getDrawable(R.drawable.ttf0);                
						} else if (themeSelected == 1){                   
							icon = getResources().getDrawable(R.drawable.file1);
						}  else if (themeSelected == 2){          
							icon = getResources().getDrawable(R.drawable.file2);               
						} else if (themeSelected == 3){
							icon = getResources().getDrawable(R.drawable.ttf3);
						}  else if (themeSelected == 4){          
							icon = getResources().getDrawable(R.drawable.ttf4);             
						} else if (themeSelected == 5){
							icon = getResources().getDrawable(R.drawable.ttf5);
						}
					} else  if (f.getAbsolutePath().toLowerCase().endsWith(".jar")) { 

						//......................................................................................................Library Java files............................................................
						if (themeSelected == 0){                       
							icon = getResources().getDrawable(R.drawable.jar0);                 
						} else if (themeSelected == 1){                   
							icon = getResources().getDrawable(R.drawable.file1);
						}  else if (themeSelected == 2){          
							icon = getResources().getDrawable(R.drawable.jar);           
						} else if (themeSelected == 3){
							icon = getResources().getDrawable(R.drawable.file3);
						}  else if (themeSelected == 4){          
							icon = getResources().getDrawable(R.drawable.jar4);    
						} else if (themeSelected == 5){
							icon = getResources().getDrawable(R.drawable.jar5);
						}
					} else  if (f.getAbsolutePath().toLowerCase().endsWith(".mp3") ||
						f.getAbsolutePath().toLowerCase().endsWith(".ogg") ||
						f.getAbsolutePath().toLowerCase().endsWith(".wav") ||
						f.getAbsolutePath().toLowerCase().endsWith(".mid") ||
						f.getAbsolutePath().toLowerCase().endsWith(".midi")) { 

						//......................................................................................................Audio files............................................................
						if (themeSelected == 0){                       
							icon = getResources().getDrawable(R.drawable.audio0);                 
						} else if (themeSelected == 1){                   
							icon = getResources().getDrawable(R.drawable.file1);
						}  else if (themeSelected == 2){          
							icon = getResources().getDrawable(R.drawable.audio2);              
						} else if (themeSelected == 3){
							icon = getResources().getDrawable(R.drawable.audio3);
						}  else if (themeSelected == 4){          
							icon = getResources().getDrawable(R.drawable.audio4);             
						} else if (themeSelected == 5){
							icon = getResources().getDrawable(R.drawable.audio5);
						}
					} else  if (f.getAbsolutePath().toLowerCase().endsWith(".html") ||
						f.getAbsolutePath().toLowerCase().endsWith(".htm") ||
						f.getAbsolutePath().toLowerCase().endsWith(".xml")) { 

						//......................................................................................................Xml files............................................................
						if (themeSelected == 0){                       
							icon = getResources().getDrawable(R.drawable.xml0);                  
						} else if (themeSelected == 1){                   
							icon =getResources().getDrawable(R.drawable.file1); 
						} else if (themeSelected == 2){                       
							icon = getResources().getDrawable(R.drawable.xml2);               
						} else if (themeSelected == 3){
							icon = getResources().getDrawable(R.drawable.xml3);
						}  else if (themeSelected == 4){          
							icon = getResources().getDrawable(R.drawable.xml4);              
						} else if (themeSelected == 5){
							icon = getResources().getDrawable(R.drawable.xml5);
						}
					} else  if (f.getAbsolutePath().toLowerCase().endsWith(".java")) { 

						//......................................................................................................Java files............................................................
						if (themeSelected == 0){                       
							icon = getResources().getDrawable(R.drawable.java0);                 
						} else if (themeSelected == 1){                   
							icon =getResources().getDrawable(R.drawable.file1); 
						} else if (themeSelected == 2){                       
							icon = getResources().getDrawable(R.drawable.java2);              
						} else if (themeSelected == 3){
							icon = getResources().getDrawable(R.drawable.java3);
						}  else if (themeSelected == 4){          
							icon = getResources().getDrawable(R.drawable.java4);             
						} else if (themeSelected == 5){
							icon = getResources().getDrawable(R.drawable.java5);
						}
					} else  if (f.getAbsolutePath().toLowerCase().endsWith(".prop")) { 

						//......................................................................................................Prop files............................................................
						if (themeSelected == 0){                       
							icon = getResources().getDrawable(R.drawable.prop0);               
						} else if (themeSelected == 1){                   
							icon =getResources().getDrawable(R.drawable.file1); 
						} else if (themeSelected == 2){                       
							icon = getResources().getDrawable(R.drawable.prop2);           
						} else if (themeSelected == 3){
							icon = getResources().getDrawable(R.drawable.prop3);
						}  else if (themeSelected == 4){          
							icon = getResources().getDrawable(R.drawable.prop4);        
						} else if (themeSelected == 5){
							icon = getResources().getDrawable(R.drawable.prop5);
						}
					} else  if (f.getAbsolutePath().toLowerCase().endsWith(".img")) { 

						//......................................................................................................ISO or image...............................................................
						if (themeSelected == 0){                       
							icon = getResources().getDrawable(R.drawable.imgfile0);               
						} else if (themeSelected == 1){                   
							icon = getResources().getDrawable(R.drawable.file1);
						}  else if (themeSelected == 2){          
							icon = getResources().getDrawable(R.drawable.file2);            
						} else if (themeSelected == 3){
							icon = getResources().getDrawable(R.drawable.imgfile3);
						}  else if (themeSelected == 4){          
							icon = getResources().getDrawable(R.drawable.imgfile4);            
						} else if (themeSelected == 5){
							icon = getResources().getDrawable(R.drawable.imgfile5);
						}
					} else if (f.getAbsolutePath().toLowerCase().endsWith(".zip") ||  f.getAbsolutePath().toLowerCase().endsWith(".rar") ||
						f.getAbsolutePath().toLowerCase().endsWith(".7z") ||  f.getAbsolutePath().toLowerCase().endsWith(".tar") ||
						f.getAbsolutePath().toLowerCase().endsWith(".rpm") ||  f.getAbsolutePath().toLowerCase().endsWith(".ace") ||
						f.getAbsolutePath().toLowerCase().endsWith("tar.bz2") ||  f.getAbsolutePath().toLowerCase().endsWith("bz2") ||
						f.getAbsolutePath().toLowerCase().endsWith("cab") ||  f.getAbsolutePath().toLowerCase().endsWith("tar.gz") ||
						f.getAbsolutePath().toLowerCase().endsWith("gz") ||  f.getAbsolutePath().toLowerCase().endsWith("tar.lzma") ||
						f.getAbsolutePath().toLowerCase().endsWith("tar.xz") ||  f.getAbsolutePath().toLowerCase().endsWith("xz")) {
						
					    //......................................................................................................Compacting files...........................................................
						if (themeSelected == 0){

							if (f.getAbsolutePath().toLowerCase().endsWith(".zip")){
								icon = getResources().getDrawable(R.drawable.zip0);
							} else if (f.getAbsolutePath().toLowerCase().endsWith(".rar")){
						  		icon  = getResources().getDrawable(R.drawable.rar0);
							} else if (f.getAbsolutePath().toLowerCase().endsWith(".7z")){
				  				icon = getResources().getDrawable(R.drawable.zip7zip0);
							} else if (f.getAbsolutePath().toLowerCase().endsWith(".tar")){
								icon = getResources().getDrawable(R.drawable.tar0);               
							} else if (f.getAbsolutePath().toLowerCase().endsWith(".rpm")){
							   	icon = getResources().getDrawable(R.drawable.rpm0);     
							} else if (f.getAbsolutePath().toLowerCase().endsWith(".ace")){
							  	icon = getResources().getDrawable(R.drawable.ace0);            
							} else if  (f.getAbsolutePath().toLowerCase().endsWith("gz")){               
								icon = getResources().getDrawable(R.drawable.gz0);            
							} 
						} else if (themeSelected == 1){                 
							icon = getResources().getDrawable(R.drawable.zip1); 

						} else if (themeSelected == 2){

							// The longer suffixes "tar.bz2" and "tar.gz" must stay ahead of "bz2"
							// and "gz".
							if (f.getAbsolutePath().toLowerCase().endsWith(".zip")){
								icon = getResources().getDrawable(R.drawable.zip2); 
							} else if (f.getAbsolutePath().toLowerCase().endsWith(".rar")){
								icon  = getResources().getDrawable(R.drawable.rar);
							} else if (f.getAbsolutePath().toLowerCase().endsWith(".7z")){
						   		icon = getResources().getDrawable(R.drawable.zip7zip); 
							} else if (f.getAbsolutePath().toLowerCase().endsWith(".tar")){
								icon = getResources().getDrawable(R.drawable.tar);   
							} else if (f.getAbsolutePath().toLowerCase().endsWith(".rpm")){
								icon = getResources().getDrawable(R.drawable.rpm);        
							} else if (f.getAbsolutePath().toLowerCase().endsWith(".ace")){
								icon = getResources().getDrawable(R.drawable.ace);      
							} else if (f.getAbsolutePath().toLowerCase().endsWith("tar.bz2")){
								icon = getResources().getDrawable(R.drawable.bziptar);      
							} else if (f.getAbsolutePath().toLowerCase().endsWith("bz2"))  {      
								icon = getResources().getDrawable(R.drawable.bzip);         
							} else if (f.getAbsolutePath().toLowerCase().endsWith("cab")) {
								icon = getResources().getDrawable(R.drawable.cab);
							} else if (f.getAbsolutePath().toLowerCase().endsWith("tar.gz")) { 
                               icon = getResources().getDrawable(R.drawable.gztar);
							} else if (f.getAbsolutePath().toLowerCase().endsWith("gz")) {                
							  	icon = getResources().getDrawable(R.drawable.gz);           
							} else if (f.getAbsolutePath().toLowerCase().endsWith("tar.lzma")) {                
								icon = getResources().getDrawable(R.drawable.lzmatar);             
							} else if (f.getAbsolutePath().toLowerCase().endsWith("tar.xz")) {                  
								icon = getResources().getDrawable(R.drawable.xztar);             
							} else if (f.getAbsolutePath().toLowerCase().endsWith("xz")) {
								icon = getResources().getDrawable(R.drawable.xz);              
							}

						} else if (themeSelected == 3){                       
							icon = getResources().getDrawable(R.drawable.zip3);                        
						} else if (themeSelected == 4){               

							// Theme 4 has no "tar.gz" test, so "a.tar.gz" takes gz4 here too.
							if (f.getAbsolutePath().toLowerCase().endsWith(".zip")){
								icon = getResources().getDrawable(R.drawable.zip4); 
							} else if (f.getAbsolutePath().toLowerCase().endsWith(".rar")){
		  						icon  = getResources().getDrawable(R.drawable.rar4);
							} else if (f.getAbsolutePath().toLowerCase().endsWith(".7z")){
			   					icon = getResources().getDrawable(R.drawable.zip74);
							} else if (f.getAbsolutePath().toLowerCase().endsWith(".tar")){
								icon = getResources().getDrawable(R.drawable.tar4);               
							} else if (f.getAbsolutePath().toLowerCase().endsWith(".rpm")){
							   	icon = getResources().getDrawable(R.drawable.rpm4);     
							} else if (f.getAbsolutePath().toLowerCase().endsWith(".ace")){
							  	icon = getResources().getDrawable(R.drawable.ace4);            
							} else if (f.getAbsolutePath().toLowerCase().endsWith("tar.bz2")){
								icon = getResources().getDrawable(R.drawable.tarbzip4);      
							} else if (f.getAbsolutePath().toLowerCase().endsWith("bz2"))  {      
								icon = getResources().getDrawable(R.drawable.bzip4);         
							} else if (f.getAbsolutePath().toLowerCase().endsWith("cab")) {
								icon = getResources().getDrawable(R.drawable.cab4);
							} else if (f.getAbsolutePath().toLowerCase().endsWith("gz")) {                
							  	icon = getResources().getDrawable(R.drawable.gz4);               
							} else if (f.getAbsolutePath().toLowerCase().endsWith("tar.lzma")) {                
								icon = getResources().getDrawable(R.drawable.tarlzma4);             
							} 

						} else if (themeSelected == 5){                  
							icon = getResources().getDrawable(R.drawable.zip5);
						}

					} else{
						//......................................................................................................Unknown type files..........................................................
						if (themeSelected == 0){                       
							icon = getResources().getDrawable(R.drawable.file0);
						} else if (themeSelected == 1){                   
							icon = getResources().getDrawable(R.drawable.file1);                 
						}  else if (themeSelected == 2){          
							icon = getResources().getDrawable(R.drawable.file2);          
						} else if (themeSelected == 3){
							icon = getResources().getDrawable(R.drawable.file3);
						}  else if (themeSelected == 4){          
							icon = getResources().getDrawable(R.drawable.file4);             
						} else if (themeSelected == 5){
							icon = getResources().getDrawable(R.drawable.file5);
						}
					}
					//......................................................................................................Getting files size.........................................................
					caca   = f.length();
					total = caca+total;

					// Under 512 bytes the size is printed as it is, with "B".
					if (caca < 512) {
						   cacota = df1.format(caca);
						   valor   = "B";
					}else if (caca >= 512 && caca < 870399) {
							caca = caca * 0.000976563;           
							cacota = df.format(caca);
							valor   = "KB";
					}else if (caca >= 870399 && caca < 536870088) {
							caca = caca * 0.000976563;
							caca = caca * 0.000976563;             
							cacota = df.format(caca);
							valor   = "MB";
					}else if (caca >= 536870088) {
							caca = caca * 0.000976563;
							caca = caca * 0.000976563;
							caca = caca * 0.000976563;
							cacota = df.format(caca);
							valor   = "GB";
					}

				 }	   

				 //.................................................................Getting date & time.........................................................
				 Date lastModified = new Date(f.lastModified());
				 // This is the same fixed-position parse of Date.toString() as above, so it also
				 // assumes a three-letter zone name.
				 String j = "" + lastModified;
				 String slastModified = j.substring(4, 10);    
				 String y = j.substring(j.length() - 4, j.length());
				 String h = j.substring((j.length() - 15), j.length() - 9);
				 String theHour = j.substring((j.length() - 17), j.length() - 15); 
				 int ho = Integer.parseInt(theHour);
			
				 // Hours 13 to 23 become 1 to 11 PM; every other hour is printed as parsed with
				 // AM.
				 if (ho > 12){
					ho= ho-12;
					h = ho + h + " PM";
				 }else{
					h = ho + h + " AM";
				 }

				 ListRowItem item = new ListRowItem(icon,fullList.get(i), (cacota + valor), (h + "\n" + slastModified + ", " + y), 0, -1,null);
	 
				 rowItems.add(item);
	 		}

	 		// A new adapter replaces the old one, as in the branch above.
	 		adapter = new CustomListView(getApplicationContext(), R.layout.list_custom_row, rowItems);
			files.setAdapter(adapter);  
			}		
		} 
	}
	//End of change items method
}
