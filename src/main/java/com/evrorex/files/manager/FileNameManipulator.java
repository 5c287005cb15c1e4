package com.evrorex.files.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen that lists one directory's entries, lets the user select several of them and runs a batch
 * rename on the selection.
 */
public class FileNameManipulator extends Activity {

	List<String> fullList = new ArrayList<String>();
	List<String> foldersList = new ArrayList<String>();
	List<String> filesList = new ArrayList<String>();
	ListView files;
	CustomListView adapter;
	List<ListRowItem> rowItems;
	List<String> previewFoldersList = new ArrayList<String>();
	List<String> previewFilesList = new ArrayList<String>();
	Drawable icon;
	static String cacota;
	static DecimalFormat df;
	static DecimalFormat df1;
	static String valor;
	double caca;
	File currentDir;
	List<String> previewFullList = new ArrayList<String>();
	List<String> batchScript = new ArrayList<String>();
	int previewInt = 0;
	List<String> multiSelection = new ArrayList<String>();
	int multiSelectAllINT = 0;
	int thumbImg = -1;
	int thumbApk = -1;
	String stringET = "";
	String stringETsinMod = "";
	String[] letrasMin = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j",
			"k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w",
			"x", "y", "z" };
	String[] letrasMay = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
			"X", "Y", "Z" };
	List<String> correctFileNames = new ArrayList<String>();
	List<String> correctFileNames1 = new ArrayList<String>();
	List<String> incorrectFileNames = new ArrayList<String>();
	List<String> incorrectFileNames1 = new ArrayList<String>();
	List<String> filesChangeHistory = new ArrayList<String>();
	String newCase = "";
	int conteo = 0;
	int desde = 0;
	int historyShow = 0;
	double total;
	RelativeLayout main;
	File[] currentDirList;
	EditText editText;
	SharedPreferences get;
	SharedPreferences.Editor save;
	Button startBatch;
	Button cancelMani;
	Button cintinuewMani;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manipulator_screen);
		files = (ListView) findViewById(R.id.listView1);
		main = (RelativeLayout) findViewById(R.id.mainLayout);
		startBatch = (Button) findViewById(R.id.button3);
		cancelMani = (Button) findViewById(R.id.button1);
		cintinuewMani = (Button) findViewById(R.id.button2);
		// 8 is View.GONE, so the batch button takes no layout space until it is shown.
		startBatch.setVisibility(8);
		main.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.background1));

		Intent intent = getIntent();
		// The caller must pass the "manipulateFilesAt" extra; a missing extra gives null, and new
		// File(null) throws NullPointerException.
		currentDir = new File(intent.getStringExtra("manipulateFilesAt"));
		save = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).edit();
		get = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Two decimals, so 3.14159 formats as "3.14".
		df = new DecimalFormat("0.00");
		// Zero-pads to three digits, so 7 formats as "007" and 1234 stays "1234".
		df1 = new DecimalFormat("000");

		cintinuewMani.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A batch needs at least two selected entries.
				if (multiSelection.size() > 1) {
					// While a preview is shown, the list is rebuilt first and the rows still in
					// multiSelection are highlighted again, so the dialogs start from real names.
					if (previewInt == 1) {
						changeFiles();
						for (int k = 0; k < fullList.size(); k++) {
							File f = new File(currentDir + "/"
									+ fullList.get(k));
							// Selection entries are absolute paths, so matching only works if
							// every handler builds them as directory + "/" + name.
							if (multiSelection.contains(f.getAbsolutePath()
									.toString())) {
								rowItems.get(k).setBackgroundColor(
										Color.argb(180, 51, 181, 229));
								rowItems.get(k).setTextColor(
										Color.parseColor("#000000"));
								adapter.notifyDataSetChanged();
							}
						}
						previewInt = 0;
					}
					openDialogs();
				} else {
					Toast.makeText(getApplicationContext(),
							"You have to select more than 1 item.",
							Toast.LENGTH_SHORT).show();
				}
			}

		});

		cancelMani.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		startBatch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Batch actions need the PROVERSION preference set to exactly 1; any other value,
				// including a missing one, shows the upgrade dialog.
				if (get.getInt("PROVERSION", 0) == 1) {
					// The button's label is the state: "Start Batch" runs the rename, and any
					// other label toggles between the history view and the file list.
					if (startBatch.getText().equals("Start Batch")) {
						RenameLoading name = new RenameLoading();
						name.execute();
					} else {
						if (historyShow == 0) {
							filesChangeHistory.add("---Correctly changed---");
							filesChangeHistory.add(" ");
							// correctFileNames1 is indexed in step with correctFileNames, so it
							// must be at least as long; the same holds for the incorrect pair.
							for (int k = 0; k < correctFileNames.size(); k++) {
								filesChangeHistory.add(correctFileNames.get(k)
										+ " to " + correctFileNames1.get(k));
							}
							filesChangeHistory.add(" ");
							filesChangeHistory
									.add("---Incorrectly changed---");
							filesChangeHistory.add(" ");
							for (int k = 0; k < incorrectFileNames.size(); k++) {
								filesChangeHistory.add(incorrectFileNames
										.get(k) + " to "
										+ incorrectFileNames1.get(k));
							}
							files.setAdapter(new ArrayAdapter<String>(
									FileNameManipulator.this,
									android.R.layout.simple_list_item_1,
									filesChangeHistory));
							historyShow = 1;
							return;
						} else {
							changeFiles();
							historyShow = 0;
						}
					}
				} else {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							FileNameManipulator.this);
					alertDialogBuilder.setTitle("Pro Key Version needed!");
					alertDialogBuilder
							.setMessage(
									"This option is for Pro users only, do you want to download it?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											Intent browserIntent = new Intent(
													Intent.ACTION_VIEW,
													Uri.parse("http://slideme.org/application/filemanagerpro"));
											startActivity(browserIntent);
										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
										}
									});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			}
		});

		// The handlers below index rowItems and fullList by row position, so both must match the
		// adapter's rows.
		changeFiles();

		files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String clickeado = currentDir.getAbsolutePath() + "/"
						+ fullList.get(arg2);
				// A tap toggles the row's selection and its highlight.
				if (multiSelection.contains(clickeado)) {
					multiSelection.remove(clickeado);
					rowItems.get(arg2).setBackgroundColor(Color.TRANSPARENT);
					rowItems.get(arg2).setTextColor(Color.parseColor("#FFFFFF"));
					adapter.notifyDataSetChanged();
				} else {
					multiSelection.add(clickeado);
					rowItems.get(arg2).setBackgroundColor(
							Color.argb(180, 51, 181, 229));
					rowItems.get(arg2).setTextColor(Color.parseColor("#000000"));
					adapter.notifyDataSetChanged();
				}

			}

		});

		// Long click toggles selecting all items or clearing the selection
		files.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View v,
					int position, long arg3) {
				if (multiSelectAllINT == 0) {
					// The tapped position is ignored; a long press selects every row or clears
					// all, alternating by multiSelectAllINT.
					multiSelection = new ArrayList<String>();
					for (int k = 0; k < rowItems.size(); k++) {
						String clickeado = currentDir.getAbsolutePath() + "/"
								+ fullList.get(k);
						multiSelection.add(clickeado);
						rowItems.get(k).setBackgroundColor(
								Color.argb(180, 51, 181, 229));
						rowItems.get(k).setTextColor(
								Color.parseColor("#000000"));
					}
					adapter.notifyDataSetChanged();
					multiSelectAllINT = 1;
				} else {
					multiSelection = new ArrayList<String>();
					for (int k = 0; k < rowItems.size(); k++) {
						rowItems.get(k).setBackgroundColor(Color.TRANSPARENT);
						rowItems.get(k).setTextColor(Color.parseColor("#FFFFFF"));
					}
					adapter.notifyDataSetChanged();
					multiSelectAllINT = 0;
				}
				// Returning true consumes the long press, so the plain click handler does not
				// toggle the row as well.
				return true;
			}

		});

	}

}
