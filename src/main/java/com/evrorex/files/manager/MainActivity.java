/*
 * Shows the contents of currentDir in a list whose rows changeFiles rebuilds, with fullList
 * holding the names in the same order as the rows so a click position maps back to a file. Taps go
 * through open, which either moves currentDir and relists or starts a screen chosen by file
 * extension; long presses go through actions, a dialog that starts the compress or extract service
 * or another screen. Selection mode collects absolute paths in multiSelection and hands them to
 * MultipleCompressService through the static multiCompressPaths. Theme drawables are looked up by
 * name plus themeSelected, and onResume recreates the activity when the stored theme has changed.
 */
package com.evrorex.files.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The launcher: lists one folder, opens folders and files, and starts every other screen and
 * service of the app.
 */
public class MainActivity extends Activity {

	/**
	 * Read by CustomListView. Nothing sets it, so it stays 0.
	 */
	public static int churra = 0;
	/**
	 * The paths MultipleCompressService zips, set by the multiCompress button.
	 */
	public static String[] multiCompressPaths;

	/**
	 * The folder listed; row names are resolved against it, so moving it must be followed by
	 * changeFiles or the clicks would resolve names against the wrong folder.
	 */
	File currentDir;
	/**
	 * Names in row order, folders first, then files; click handlers index it by row position.
	 */
	List<String> fullList = new ArrayList<String>();
	List<ListRowItem> rowItems;
	MyAdapter adapter;
	ListView files;
	View multiMenu;
	/**
	 * Theme number read at creation, appended to drawable names and compared in onResume to spot a
	 * change.
	 */
	int themeSelected;
	/**
	 * Selection mode: taps toggle rows in multiSelection instead of opening them.
	 */
	boolean multiSelect = false;
	/**
	 * Absolute paths; a tap in selection mode adds or removes one, and changeFiles colours the
	 * rows whose path is listed here.
	 */
	List<String> multiSelection = new ArrayList<String>();

	/**
	 * The adapter of this screen's list.
	 */
	public class MyAdapter extends CustomListView {
		public MyAdapter(List<ListRowItem> items) {
			super(MainActivity.this, R.layout.list_custom_row, items);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		files = (ListView) findViewById(R.id.filesList);
		multiMenu = findViewById(R.id.multiMenu);

		SharedPreferences get = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		themeSelected = get.getInt("ThemeSelected", 0);
		// Background and toolbar images follow the theme, as in ZipFileViewer.
		findViewById(R.id.mainLayout).setBackgroundDrawable(getResources().getDrawable(drawable("background")));
		// Parallel arrays: the k-th view gets the k-th image name, so both must keep the same
		// length and order.
		int[] toolIds = { R.id.home, R.id.multiSelect, R.id.search, R.id.refresh, R.id.settings, R.id.fileNamesChanger };
		String[] toolImages = { "home", "multi", "search", "refresh", "settings", "manipulator" };
		for (int k = 0; k < toolIds.length; k++) {
			ImageView tool = (ImageView) findViewById(toolIds[k]);
			tool.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pressed1));
			tool.setImageDrawable(getResources().getDrawable(drawable(toolImages[k])));
		}

		String path = getIntent().getStringExtra("FilePathForMain");
		// No extra, or an empty one, falls back to the external storage root.
		currentDir = path == null || path.equals("") ? Environment.getExternalStorageDirectory() : new File(path);
		// A file (the file widget sends one) is opened as a tap would, beside its folder's list.
		if (currentDir.isFile()) {
			File file = currentDir;
			// currentDir moves to the parent before open, which for a file starts another screen
			// without relisting; the list is built later in onResume, on that parent.
			currentDir = file.getParentFile();
			open(file);
		}

		files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// fullList is replaced together with the adapter in changeFiles, so the position
				// names the tapped row.
				File f = new File(currentDir, fullList.get(position));
				if (!multiSelect) {
					open(f);
				} else {
					// remove returns false when the path was not selected, so a tap toggles:
					// removed if present, added otherwise.
					if (!multiSelection.remove(f.getAbsolutePath())) {
						multiSelection.add(f.getAbsolutePath());
					}
					// Relisting recolours the toggled row.
					changeFiles();
				}
			}
		});

		files.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				actions(new File(currentDir, fullList.get(position)));
				return true;
			}
		});

		findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentDir = Environment.getExternalStorageDirectory();
				changeFiles();
			}
		});
		findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, SearchFiles.class);
				i.putExtra("currentDir", currentDir.getAbsolutePath());
				startActivity(i);
			}
		});
		findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeFiles();
			}
		});
		findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, AppSettings.class));
			}
		});
		findViewById(R.id.fileNamesChanger).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, FileNameManipulator.class);
				i.putExtra("manipulateFilesAt", currentDir.getAbsolutePath());
				startActivity(i);
			}
		});
		findViewById(R.id.multiSelect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				multiSelect = true;
				multiMenu.setVisibility(View.VISIBLE);
			}
		});
		findViewById(R.id.multiCompress).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The paths reach the service through this static field, not the intent; toArray
				// makes an array of its own, so clearing the selection afterwards does not change
				// it.
				multiCompressPaths = multiSelection.toArray(new String[multiSelection.size()]);
				// Named after the folder, with a number from 1 up when that is taken: in folder
				// docs holding docs.zip, docs1.zip is tried, then docs2.zip, until one does not
				// exist.
				File zip = new File(currentDir, currentDir.getName() + ".zip");
				for (int n = 1; zip.exists(); n++) {
					zip = new File(currentDir, currentDir.getName() + n + ".zip");
				}
				Intent i = new Intent(MainActivity.this, MultipleCompressService.class);
				i.putExtra("currentDir", currentDir.getAbsolutePath());
				i.putExtra("unzipFileNameDir", zip.getAbsolutePath());
				startService(i);
				// Leaves selection mode and relists right after starting the service.
				leaveMultiSelect();
			}
		});
		findViewById(R.id.multiCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leaveMultiSelect();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A folder picked in SearchFiles is shown once, then the name is cleared.
		if (!SearchFiles.name.equals("")) {
			currentDir = new File(SearchFiles.name);
			SearchFiles.name = "";
		}
		// A theme chosen meanwhile in AppSettings: start over with it, on the same folder.
		if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("ThemeSelected", 0) != themeSelected) {
			// recreate reuses this intent, so the new instance's onCreate opens the same folder.
			getIntent().putExtra("FilePathForMain", currentDir.getAbsolutePath());
			recreate();
			// The new instance lists in its own onResume, so no relisting here.
			return;
		}
		changeFiles();
	}

	/**
	 * Looks up the themed drawable by name: "folder" with themeSelected 2 finds folder2;
	 * getIdentifier gives 0 when no such resource exists.
	 */
	int drawable(String name) {
		return getResources().getIdentifier(name + themeSelected, "drawable", getPackageName());
	}

	void leaveMultiSelect() {
		multiSelect = false;
		// A new list rather than clear, so nothing else holding the old list sees it change.
		multiSelection = new ArrayList<String>();
		multiMenu.setVisibility(View.GONE);
		changeFiles();
	}

	/**
	 * Lists currentDir: folders first, then files, each group sorted case-insensitively.
	 */
	void changeFiles() {
		List<String> foldersList = new ArrayList<String>();
		List<String> filesList = new ArrayList<String>();
		// listFiles gives null for a path that is not a readable folder; the loop guard turns that
		// into an empty list.
		File[] list = currentDir.listFiles();
		for (int i = 0; list != null && i < list.length; i++) {
			if (list[i].isDirectory()) {
				foldersList.add(list[i].getName());
			} else if (list[i].isFile()) {
				filesList.add(list[i].getName());
			}
		}
		Collections.sort(foldersList, String.CASE_INSENSITIVE_ORDER);
		Collections.sort(filesList, String.CASE_INSENSITIVE_ORDER);
		// foldersList itself becomes fullList and the files are appended, so folders come first:
		// folders b and A with files d.txt and C.txt give A, b, C.txt, d.txt.
		fullList = foldersList;
		fullList.addAll(filesList);

		rowItems = new ArrayList<ListRowItem>();
		for (String name : fullList) {
			File f = new File(currentDir, name);
			boolean picked = multiSelection.contains(f.getAbsolutePath());
			// Selected rows get a semi-opaque coloured background with black text; others are
			// transparent with white text.
			rowItems.add(new ListRowItem(getResources().getDrawable(drawable(f.isDirectory() ? "folder" : "file")),
					name, "", "", picked ? Color.argb(180, 51, 181, 229) : Color.TRANSPARENT,
					picked ? Color.BLACK : Color.WHITE, null));
		}
		// A new adapter on each call rather than updating the old one.
		adapter = new MyAdapter(rowItems);
		files.setAdapter(adapter);
		setTitle(currentDir.getAbsolutePath());
	}

	/**
	 * Opens a folder in this list, or a file in the screen for its type.
	 */
	void open(File f) {
		if (f.isDirectory()) {
			currentDir = f;
			changeFiles();
			return;
		}
		// Lower-cased first, so A.ZIP opens as a zip.
		String name = f.getName().toLowerCase();
		Intent i;
		if (name.endsWith(".zip")) {
			i = new Intent(this, ZipFileViewer.class);
			i.putExtra("ZipFileToViewPath", f.getAbsolutePath());
		} else if (name.endsWith(".apk")) {
			i = new Intent(this, ApkInfo.class);
			i.putExtra("archivo", f.getAbsolutePath());
		} else if (name.endsWith(".txt")) {
			i = new Intent(this, TextReader.class);
			i.setData(Uri.parse("file://" + f.getAbsolutePath()));
		} else {
			i = new Intent(this, OpenAsPromp.class);
			i.putExtra("FilePath", f.getAbsolutePath());
		}
		startActivity(i);
	}

	/**
	 * The long-press menu of one row.
	 */
	void actions(File f) {
		final String path = f.getAbsolutePath();
		// A mutable copy, so Extract can be inserted; the menu shows this list in order and a
		// tap's position indexes it.
		final List<String> actions = new ArrayList<String>(Arrays.asList("Compress", "Permissions", "Open as"));
		if (path.toLowerCase().endsWith(".zip")) {
			// Second place, after Compress, and only for names ending in .zip in any case.
			actions.add(1, "Extract");
		}
		final Dialog dialog = new Dialog(this);
		dialog.setTitle(f.getName());
		dialog.setContentView(R.layout.actions_menu);
		ListView list = (ListView) dialog.findViewById(R.id.listView1);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, actions));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				// Actions are told apart by their label, so these texts must match the ones above.
				String action = actions.get(position);
				if (action.equals("Compress")) {
					Intent i = new Intent(MainActivity.this, CompressService.class);
					i.putExtra("zipFile", path);
					// The archive goes beside the item, named by its path plus .zip: notes.txt
					// gives notes.txt.zip.
					i.putExtra("unzipLocation", path + ".zip");
					startService(i);
				} else if (action.equals("Extract")) {
					Intent i = new Intent(MainActivity.this, DecompressService.class);
					i.putExtra("zipFile", path);
					// Drops the last four characters, the ".zip" that put Extract in the menu:
					// a/b.zip extracts to a/b.
					i.putExtra("unzipLocation", path.substring(0, path.length() - 4));
					startService(i);
				} else {
					// Permissions and Open as both get the path as FilePath.
					Intent i = new Intent(MainActivity.this, action.equals("Permissions") ? Permissions.class : OpenAsPromp.class);
					i.putExtra("FilePath", path);
					startActivity(i);
				}
			}
		});
		dialog.show();
	}
}
