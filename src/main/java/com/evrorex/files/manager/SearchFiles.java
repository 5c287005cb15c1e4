/*
 * Searches the folder passed in the "currentDir" extra, and everything below it, for files and
 * folders whose name exactly matches the typed text, then lets the user open a hit. Pressing Enter
 * starts a SearchLoading task that walks the tree in the background and collects absolute paths in
 * listaSearch. When the task ends it sets cancelar to 1; a 750 ms poller on the UI thread then
 * shows the list and resets the flag to 0. onDestroy sets the same flag to stop the walk early.
 */
package com.evrorex.files.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SearchFiles extends Activity {

	EditText searchNameET;
	ListView listView;
	String searchName;
	TextView searchDir;
	File currentDir;
	/**
	 * Holds a tapped folder's path; it is set just before MainActivity is brought forward.
	 */
	public static String name = "";
	List<String> listaSearch = new ArrayList<String>();
	ProgressBar pBar;
	/**
	 * 1 means the search has finished or the screen is closing; 0 means idle or searching.
	 */
	int cancelar;

	/**
	 * Walks depth-first and checks a folder's contents before the folder's own name, so for /x/a/a
	 * the inner path is listed before /x/a. Matching is exact and case-sensitive, and the method
	 * always returns null. Each call checks cancelar on entry, so once it is set, later child
	 * folders are skipped.
	 */
	public File findFile(File directory, String name) {
		File[] files = directory.listFiles();
		try {
			if(cancelar != 1) {
				for (File file : files) {
					if (file.isDirectory()) {
						findFile(file,name);
						if (name.equals(file.getName())) {
							listaSearch.add(file.getAbsolutePath().toString());
						}
					}else if (name.equals(file.getName())) {
						listaSearch.add(file.getAbsolutePath().toString());
					}
				}
			}
		} catch (Exception e) {
			// An unreadable directory can make listFiles return null; the exception lands here and
			// that branch is skipped.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		// Stops findFile from descending further; shutdown stops the poller so it no longer reads
		// this shared flag.
		cancelar = 1;
		scheduler.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_dialog);
		searchNameET = (EditText)findViewById(R.id.editText1);
		searchDir = (TextView)findViewById(R.id.folderSearch);
		pBar = (ProgressBar)findViewById(R.id.progressBar1);
		listView = (ListView)findViewById(R.id.listView1);
		Intent intent = getIntent();
		currentDir = new File(intent.getStringExtra("currentDir"));
		searchDir.setText(currentDir.getAbsolutePath().toString());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View v, int pos, long id) {
				File f = new File(""+listView.getItemAtPosition(pos));
				if(f.isDirectory()) {
					name = f.getAbsolutePath().toString();
					Intent intent = new Intent(SearchFiles.this, MainActivity.class);
					// Brings the existing MainActivity instance to the front rather than stacking
					// a new one.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					finish();
				}				
				if(f.isFile()) {
					// With no dot, lastIndexOf gives -1, so the whole name is used. For example,
					// "report.pdf" gives the type "application/pdf" and "photo.jpg" "image/jpeg".
					String extension = f.getName().toString().substring(f.getName().toString().lastIndexOf(".") + 1);
					try {
						Intent cIntent = new Intent();
						cIntent.setAction(Intent.ACTION_VIEW);
						// If no installed app handles this type, startActivity throws, and the
						// catch falls back to OpenAsPromp.
						cIntent.setDataAndType(Uri.fromFile(f), MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase()));
						startActivity(cIntent);
					} catch (Exception e) {
						Intent cIntent = new Intent(SearchFiles.this, OpenAsPromp.class);
						cIntent.putExtra("FilePath",f.getAbsolutePath().toString());
						startActivity(cIntent);
					}
				}
			}
		});
		searchNameET.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					InputMethodManager imm = (InputMethodManager)
					getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					searchName = searchNameET.getText().toString();
					pBar.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)searchNameET.getLayoutParams();
					// Passing 0 clears the BELOW rule before it is added again, anchored to
					// folderSearch.
					params1.addRule(RelativeLayout.BELOW, 0);
					params1.addRule(RelativeLayout.BELOW,R.id.folderSearch);
					searchNameET.setLayoutParams(params1);
					new SearchLoading().execute();
					return true;
				}
				return false;
			}
		});
		// Polls while the screen is open; each time a search task flags completion, shows its
		// results and clears the flag for the next search
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate
		(new Runnable() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						// The shutdown check stops this block from running after onDestroy, where
						// cancelar is also 1.
						if(cancelar == 1 && !scheduler.isShutdown()) {
							listView.setAdapter(new ArrayAdapter<String>(SearchFiles.this,android.R.layout.simple_list_item_1, listaSearch));
							pBar.setVisibility(View.GONE);
							RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)searchNameET.getLayoutParams();
							params1.addRule(RelativeLayout.BELOW, 0);
							params1.addRule(RelativeLayout.BELOW,R.id.folderSearch);
							searchNameET.setLayoutParams(params1);
							cancelar = 0;
						}
					}
				});
			}
		}, 750, 750, TimeUnit.MILLISECONDS);
	}

	ScheduledExecutorService scheduler;

	class SearchLoading extends AsyncTask<Void,Integer,Void>{

		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			// Runs on the UI thread before the walk, so each search starts with an empty list.
			listaSearch = new ArrayList<String>();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				findFile(currentDir,searchName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The poller notices this within about 750 ms and shows the results.
			cancelar = 1;
		}
	}



}
