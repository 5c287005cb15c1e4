/*
 * Lets the user select several entries in one folder and rename them together under one of four
 * rules: a name template with tokens, a case change, removing a span of characters, or find and
 * replace. changeFiles lists the folder named by the launching intent's "manipulateFilesAt" extra
 * as folders and then files, and taps and long clicks build multiSelection, a list of absolute
 * paths. An option's Continue fills batchScript with one target path per selected entry, while its
 * Preview writes the would-be names into the row titles without touching the disk. Start Batch
 * runs RenameLoading, which renames multiSelection entry i to batchScript entry i and records each
 * outcome, and after that the same button toggles a change-history list. A preview leaves
 * previewInt at 1, and the Continue button then reloads the listing before the next option so that
 * row titles match the real names again.
 */
package com.evrorex.files.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FileNameManipulator extends Activity {

	/**
	 * Names in the listed folder, folders first and then files, each group sorted
	 * case-insensitively by changeFiles. Row position i in the list view, rowItems entry i and
	 * fullList entry i all name the same entry, and the click and long-click handlers rely on that
	 * when they turn a position into a path.
	 */
	List<String> fullList = new ArrayList<String>();
	/**
	 * Scratch lists that changeFiles fills from the directory scan, sorts, and then joins into
	 * fullList with every folder ahead of every file.
	 */
	List<String> foldersList = new ArrayList<String>();
	List<String> filesList = new ArrayList<String>();
	/**
	 * Shows the folder rows through adapter, or the plain text change history after a batch,
	 * depending on which adapter was set on it last.
	 */
	ListView files;
	/**
	 * Adapter over rowItems, replaced on every changeFiles call. After the code changes a row
	 * item's title or colors, it calls notifyDataSetChanged on this field so the list redraws
	 * them.
	 */
	CustomListView adapter;
	/**
	 * One row per fullList entry, rebuilt by every changeFiles call. Previews overwrite titles in
	 * place, so a title can differ from the real name on disk until the next reload, and
	 * changeFilesPreview finds rows by comparing titles with selected names.
	 */
	List<ListRowItem> rowItems;
	List<String> previewFoldersList = new ArrayList<String>();
	List<String> previewFilesList = new ArrayList<String>();
	/**
	 * Icon chosen for the row being built. Because it is a field, a branch that assigns nothing,
	 * such as a theme number outside 0 to 5, leaves the previous row's icon in place for the new
	 * row.
	 */
	Drawable icon;
	/**
	 * sizeText holds the number part and sizeUnit the unit or suffix of the current row's size
	 * column. Both are static, so every instance of this class shares them.
	 */
	static String sizeText;
	/**
	 * Two-decimal format used for the KB, MB and GB size labels, so 2.5 prints as "2.50" and
	 * 0.83007 as "0.83".
	 */
	static DecimalFormat df;
	/**
	 * Three-digit zero-padded format used for byte counts under 512, so a 7-byte file prints as
	 * "007" and a 300-byte file as "300".
	 */
	static DecimalFormat df1;
	static String sizeUnit;
	double size;
	/**
	 * Folder being listed, taken from the intent in onCreate and not reassigned here. Every
	 * selection path is built as its absolute path plus "/" plus a row name, so all selected
	 * entries share this folder as their parent.
	 */
	File currentDir;
	/**
	 * Preview names in multiSelection order: entry i is what selection entry i would be called.
	 * changeFilesPreview and the preview tasks apply entry i to the row whose title equals the
	 * name of selection entry i.
	 */
	List<String> previewFullList = new ArrayList<String>();
	/**
	 * Target paths built by a Continue button: entry i is the new path of multiSelection entry i,
	 * which RenameLoading renames to it.
	 */
	List<String> batchScript = new ArrayList<String>();
	/**
	 * 1 while row titles may be showing a preview, 0 after the Continue button has reloaded the
	 * listing. Continue checks it before opening the option chooser, because title matching only
	 * works against real names.
	 */
	int previewInt = 0;
	/**
	 * Absolute paths of the selected rows, in tap order, or in row order after a long-click
	 * select-all, or sorted after a New Name preview. This order decides the numbering and
	 * lettering in New Name and the pairing with batchScript at rename time.
	 */
	List<String> multiSelection = new ArrayList<String>();
	/**
	 * Long-click toggle: 0 means the next long click selects every row, 1 means it clears the
	 * selection. RenameLoading puts it back to 0 when it clears the selection.
	 */
	int multiSelectAllINT = 0;
	/**
	 * thumbImg and thumbApk hold the preference value read for each picture or APK row; only the
	 * value 1 turns on real thumbnails or package icons, and anything else, including the default
	 * -1, uses the theme icon.
	 */
	int thumbImg = -1;
	int thumbApk = -1;
	/**
	 * Working copy of the New Name template. For each item it is read again from editText and its
	 * tokens are replaced one after another until it holds that item's new name.
	 */
	String stringET = "";
	/**
	 * Template text put back into the New Name field when that dialog opens again. The checkbox
	 * listeners and PreviewLoading store it, and the dialog ticks its boxes from the tokens this
	 * text holds.
	 */
	String stringETsinMod = "";
	/**
	 * Lower-case ASCII letters, index 0 for a up to 25 for z, paired by index with letrasMay. The
	 * case options swap letters through these two arrays, so only the plain letters a to z change
	 * there, and <Inc Alpha> builds its four-letter codes from this array.
	 */
	String[] letrasMin = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j",
			"k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w",
			"x", "y", "z" };
	String[] letrasMay = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
			"X", "Y", "Z" };
	/**
	 * Filled by RenameLoading: correctFileNames and correctFileNames1 hold the old and new names
	 * of renames that succeeded, at the same index, and the incorrect pair does the same for
	 * renames that failed. The history view reads each pair index by index.
	 */
	List<String> correctFileNames = new ArrayList<String>();
	List<String> correctFileNames1 = new ArrayList<String>();
	List<String> incorrectFileNames = new ArrayList<String>();
	List<String> incorrectFileNames1 = new ArrayList<String>();
	/**
	 * Lines of the history view: a header, each successful rename as "old to new", a second
	 * header, then each failed one in the same form.
	 */
	List<String> filesChangeHistory = new ArrayList<String>();
	/**
	 * Label of the radio button chosen in the New Case dialog. The case code compares it with
	 * fixed texts, so the layout's labels must match those texts exactly or no case rule runs.
	 */
	String newCase = "";
	/**
	 * Remove option working values: desde is the start index typed by the user, and conteo is
	 * first the typed count and then the end index of the span to remove.
	 */
	int conteo = 0;
	int desde = 0;
	/**
	 * 0 when the next tap on the history button shows the history list, 1 when it restores the
	 * folder listing instead.
	 */
	int historyShow = 0;
	/**
	 * total sums the byte lengths of the files listed. size holds one file's byte length, and
	 * then its scaled value.
	 */
	double total;
	/**
	 * Root layout whose background changeFiles sets to the image of the selected theme.
	 */
	RelativeLayout main;
	/**
	 * Raw result of listFiles for currentDir, which changeFiles splits into folder names and file
	 * names.
	 */
	File[] currentDirList;
	/**
	 * Template field of the New Name dialog. It is a field because PreviewLoading reads it after
	 * the dialog has been dismissed, so the New Name dialog must have been opened before that task
	 * runs.
	 */
	EditText editText;
	/**
	 * Reads the default shared preferences; the Start Batch handler checks its PROVERSION value
	 * before running a batch or showing history.
	 */
	SharedPreferences get;
	SharedPreferences.Editor save;
	/**
	 * One button with two roles chosen by its text: labelled "Start Batch" it runs the pending
	 * batch, and after a batch, labelled "Change history", it toggles between the history list and
	 * the folder listing.
	 */
	Button startBatch;
	Button cancelMani;
	Button continueMani;

	/**
	 * Builds the screen, lists the folder passed in the "manipulateFilesAt" extra, and wires the
	 * Continue, Cancel and Start Batch buttons and the row click and long-click handlers. The
	 * listing runs before the row handlers are attached, and they index rowItems and fullList,
	 * which that listing creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manipulator_screen);
		files = (ListView) findViewById(R.id.listView1);
		main = (RelativeLayout) findViewById(R.id.mainLayout);
		startBatch = (Button) findViewById(R.id.button3);
		cancelMani = (Button) findViewById(R.id.button1);
		continueMani = (Button) findViewById(R.id.button2);
		// The batch button takes no layout space until it is shown.
		startBatch.setVisibility(View.GONE);
		// The theme 1 background is set here and replaced a few steps later when changeFiles
		// applies the background of the selected theme.
		main.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.background1));

		Intent intent = getIntent();
		// The extra is the path of the folder to work on; new File throws a NullPointerException
		// when given a null path, so the intent must carry this extra.
		currentDir = new File(intent.getStringExtra("manipulateFilesAt"));
		save = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).edit();
		get = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Both formats are static fields, so this sets them for every instance, and changeFiles
		// needs them set before it formats any size.
		df = new DecimalFormat("0.00");
		df1 = new DecimalFormat("000");

		// Opens the option chooser once at least two rows are selected. If a preview is showing,
		// the listing is reloaded first so titles are real names again; that reload rebuilds every
		// row with unselected colors, so the selected rows are painted again afterwards.
		continueMani.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (multiSelection.size() > 1) {
					if (previewInt == 1) {
						changeFiles();
						// Rebuilds each row's path and highlights the row when multiSelection
						// holds it, using the same translucent blue background and black text the
						// click handler gives a selected row.
						for (int k = 0; k < fullList.size(); k++) {
							File f = new File(currentDir + "/"
									+ fullList.get(k));
							if (multiSelection.contains(f.getAbsolutePath()
									.toString())) {
								rowItems.get(k).setBackgroundColor(
										Color.argb(180, 51, 181, 229));
								rowItems.get(k).setTextColor(
										Color.parseColor("#000000"));
								adapter.notifyDataSetChanged();
							}
						}
						// Cleared so the next Continue opens the chooser without reloading, unless
						// another preview sets it again.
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
				// Closes the screen; nothing on disk changes before Start Batch runs a batch.
				finish();
			}
		});

		startBatch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both roles of this button work only when the PROVERSION preference is 1; with
				// any other value a dialog offers to open a web page in the browser instead.
				if (get.getInt("PROVERSION", 0) == 1) {
					// The label tells the roles apart: "Start Batch" renames using the current
					// batchScript, and any other label, set by RenameLoading, means the history
					// toggle.
					if (startBatch.getText().equals("Start Batch")) {
						RenameLoading name = new RenameLoading();
						name.execute();
					} else {
						// With historyShow at 0 the history text is built from the four name lists
						// and shown through a plain text adapter. Returning here leaves
						// historyShow at 1, so the next tap takes the other branch and goes back
						// to the listing.
						if (historyShow == 0) {
							filesChangeHistory = new ArrayList<String>();
							filesChangeHistory.add("---Correctly changed---");
							filesChangeHistory.add(" ");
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
							// The plain adapter replaces the row adapter on the list view;
							// rowItems is kept and a new row adapter comes back on the next tap
							// through changeFiles.
							files.setAdapter(new ArrayAdapter<String>(
									FileNameManipulator.this,
									android.R.layout.simple_list_item_1,
									filesChangeHistory));
							historyShow = 1;
							return;
						} else {
							// Reloading the folder puts the row adapter back, now showing the
							// names as they are on disk after the batch.
							changeFiles();
							historyShow = 0;
						}
					}
				} else {
					// Not cancelable, so the user must answer; Yes opens the page in the browser
					// through an ACTION_VIEW intent and No only closes the dialog.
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

		// First listing of the folder; it creates fullList, rowItems and adapter, which the
		// handlers below index by position.
		changeFiles();

		// Toggles one row. The path is the folder's absolute path plus "/" plus the row name, the
		// form the select-all code also builds, so contains and remove find the entry again. A
		// selected row gets a translucent blue background and black text, a cleared one a
		// transparent background and white text.
		files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String clickeado = currentDir.getAbsolutePath() + "/"
						+ fullList.get(arg2);
				// Each path is held at most once: a second tap on the same row removes it rather
				// than adding a duplicate.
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
			// The toggle field, not the current selection, decides the action, so after a few
			// single taps the first long click still selects every row. The list is replaced
			// rather than added to, so no path is held twice. Returning true marks the long click
			// handled, so no plain click follows it.
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View v,
					int position, long arg3) {
				if (multiSelectAllINT == 0) {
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
				return true;
			}

		});

	}

	// Option dialogs for renaming files and folders (new name, new case, remove, replace), which fill
	// the batch and preview lists, and the method that refreshes the row titles with the preview.

	//******************************************************************************************
	//* Starts the dialogs
	//******************************************************************************************
	public void openDialogs()
	{
		// The chooser is not cancelable and closes through its own Cancel button. Each sub-dialog
		// is cancelable, and its Cancel closes only itself, leaving the chooser open underneath; a
		// sub-dialog's Continue or Preview closes both.
		final Dialog dialog = new Dialog(FileNameManipulator.this);
		dialog.setCancelable(false);
		dialog.setTitle("Select an option");
		dialog.setContentView(R.layout.manipulator_main_selection);

		final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup1);
		Button cancelB = (Button) dialog.findViewById(R.id.button1);
		Button continueB = (Button) dialog.findViewById(R.id.button2);

		continueB.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Hides Start Batch on every choice, so a batch built earlier can't run while
				// another option is being set up; only a sub-dialog's Continue shows it again.
				startBatch.setVisibility(View.GONE);
				// The chosen option is found by the radio button's label text, so the branches
				// below depend on the layout labels "New Name", "New Case", "Remove" and
				// "Replace".
				final int selected = radioGroup.getCheckedRadioButtonId();
				final RadioButton radioButton = (RadioButton) dialog.findViewById(selected);

				//******************************************************************************************
				//* New Name all starts here. The dialogs are started
				//******************************************************************************************
				if (radioButton.getText().equals("New Name"))
				{
					final Dialog dialog1 = new Dialog(FileNameManipulator.this);
					dialog1.setCancelable(true);
					dialog1.setTitle("New Name");
					dialog1.setContentView(R.layout.manipulator_new_name);

					final CheckBox IncrNum = (CheckBox) dialog1.findViewById(R.id.checkBox1);
					final CheckBox IncrLet = (CheckBox) dialog1.findViewById(R.id.checkBox2);
					final CheckBox FileName = (CheckBox) dialog1.findViewById(R.id.checkBox3);
					final CheckBox FileExtension = (CheckBox) dialog1.findViewById(R.id.checkBox4);
					final CheckBox NameDir = (CheckBox) dialog1.findViewById(R.id.checkBox5);
					final CheckBox NumFiles = (CheckBox) dialog1.findViewById(R.id.checkBox6);
					final CheckBox NumDir = (CheckBox) dialog1.findViewById(R.id.checkBox7);
					final CheckBox NumList = (CheckBox) dialog1.findViewById(R.id.checkBox8);

					editText = (EditText) dialog1.findViewById(R.id.editText1);
					Button cancelB = (Button) dialog1.findViewById(R.id.button1);
					Button continueB = (Button) dialog1.findViewById(R.id.button2);
					Button previewB = (Button) dialog1.findViewById(R.id.button3);

					// Restores the last saved template. The boxes below are ticked to match the
					// tokens in it before their listeners are attached further down, so this
					// restoring does not append any token a second time.
					editText.setText(stringETsinMod);

					// Only the "<Inc Nr:" prefix is tested, so a template whose start number was
					// edited to something other than 1 still ticks this box.
					if (stringETsinMod.contains("<Inc Nr:"))
					{
						IncrNum.setChecked(true);
					}
					if (stringETsinMod.contains("<Inc Alpha"))
					{
						IncrLet.setChecked(true);
					}
					if (stringETsinMod.contains("<Name"))
					{
						FileName.setChecked(true);
					}
					if (stringETsinMod.contains("<Ext"))
					{
						FileExtension.setChecked(true);
					}
					if (stringETsinMod.contains("<DirName"))
					{
						NameDir.setChecked(true);
					}
					if (stringETsinMod.contains("<NumFiles"))
					{
						NumFiles.setChecked(true);
					}
					if (stringETsinMod.contains("<NumDir"))
					{
						NumDir.setChecked(true);
					}
					if (stringETsinMod.contains("<NumList"))
					{
						NumList.setChecked(true);
					}

					cancelB.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialog1.dismiss();
						}
					});

					//******************************************************************************************
					//* The batch start gets prepared
					//******************************************************************************************
					continueB.setOnClickListener(new View.OnClickListener()
					{
						// Builds batchScript from the template: for each selected path, in
						// multiSelection order, it expands the tokens and appends the item's
						// parent folder plus "/" plus the result. Nothing on disk is renamed until
						// Start Batch runs RenameLoading.
						@Override
						public void onClick(View v)
						{
							// Both dialogs close first; the expansion below runs on the UI thread,
							// so a large selection keeps the screen busy until it ends.
							dialog1.dismiss();
							dialog.dismiss();
							startBatch.setText("Start Batch");
							startBatch.setVisibility(View.VISIBLE);
							// Starting from an empty list keeps entry i of batchScript paired with
							// entry i of multiSelection, which is how RenameLoading matches
							// targets to the files it renames.
							batchScript = new ArrayList<String>();
							previewFilesList = new ArrayList<String>();
							previewFoldersList = new ArrayList<String>();

							int filesInt = 0;
							int foldersInt = 0;
							int k;
							// Counts the selected files and folders for <NumFiles> and <NumDir>;
							// an entry that is neither a file nor a folder adds to neither count.
							for (k = 0; k < multiSelection.size(); k++)
							{
								File f = new File(multiSelection.get(k));
								if (f.isFile())
								{
									filesInt++;
								}
								else
								{
									if (f.isDirectory())
									{
										foldersInt++;
									}
								}
							}

							// largo, largo1, largo2 and largo3 are the four letter positions of
							// <Inc Alpha>, largo being the last letter; start holds the first
							// number of <Inc Nr:> and sigue the number for the current item.
							int largo = 0;
							int largo1 = 0;
							int largo2 = 0;
							int largo3 = 0;
							int start = 0;
							int sigue = 0;
							for (k = 0; k < multiSelection.size(); k++)
							{
								// The template is read again for each item because the
								// replacements below use up the tokens in stringET, and the next
								// item needs them back.
								stringET = editText.getText().toString();

								if (stringET.contains("<Inc Nr:"))
								{
									try
									{
										if (k == 0)
										{

											// For "pic<Inc Nr:7Nr:>", the last "<Inc Nr:" is at
											// index 3, so the number begins at 11, and the last
											// "Nr:" is at 12, giving "7". It is parsed only for
											// the first item; after a failed parse start stays 0,
											// "<Inc Nr:0Nr:>" does not match the typed token, and
											// the token stays in every name.
											start = Integer.parseInt(stringET.substring(stringET.lastIndexOf("<Inc Nr:") + 8,
													stringET.lastIndexOf("Nr:")));
											sigue = start;
										}

										// The padding width follows the number of selected items,
										// not the number itself: with 12 items numbered from 1,
										// the first gets "01" and the last "12"; with fewer than
										// 10 items nothing is padded, so five items starting at 8
										// get 8, 9, 10, 11 and 12. replace swaps every copy, so
										// two copies of the token in one template get the same
										// number.
										if (multiSelection.size() < 10)
										{
											stringET = stringET.replace("<Inc Nr:" + start + "Nr:>", sigue + "");
										}
										else
										{
											if (multiSelection.size() >= 10 && multiSelection.size() < 100)
											{
												if (sigue < 10)
												{
													stringET = stringET.replace("<Inc Nr:" + start + "Nr:>", "0"
															+ sigue);
												}
												else
												{
													stringET = stringET.replace("<Inc Nr:" + start + "Nr:>", "" + sigue);
												}

											}
											else
											{
												// For 100 to 999 items numbers are padded to three
												// digits, so 3 gives "003", 45 gives "045" and 120
												// stays "120".
												if (multiSelection.size() >= 100 && multiSelection.size() < 1000)
												{
													if (sigue < 10)
													{

														stringET = stringET
																.replace("<Inc Nr:" + start + "Nr:>", "00" + sigue);
													}
													else
													{
														if (sigue < 100)
														{
															stringET = stringET.replace("<Inc Nr:" + start + "Nr:>",
																	"0" + sigue);
														}
														else
														{
															stringET = stringET.replace("<Inc Nr:" + start + "Nr:>", ""
																	+ sigue);

														}
													}
												}
												else
												{
													if (multiSelection.size() >= 1000 && multiSelection.size() < 10000)
													{

														if (sigue < 10)
														{
															stringET = stringET.replace("<Inc Nr:" + start + "Nr:>",
																	"000" + sigue);
														}
														else
														{
															if (sigue < 100)
															{
																stringET = stringET.replace("<Inc Nr:" + start
																		+ "Nr:>", "00" + sigue);

															}
															else
															{
																if (sigue < 1000)
																{
																	stringET = stringET.replace("<Inc Nr:" + start
																			+ "Nr:>", "0" + sigue);
																}
																else
																{
																	stringET = stringET.replace("<Inc Nr:" + start
																			+ "Nr:>", "" + sigue);

																}
															}
														}
													}
													else
													{
														// The widest case pads to five digits for 10,000 to
														// 99,999 items; with 100,000 items or more no branch
														// replaces the token, and it stays as typed.
														if (multiSelection.size() >= 10000
																&& multiSelection.size() < 100000)
														{
															if (sigue < 10)
															{
																stringET = stringET.replace("<Inc Nr:" + start
																		+ "Nr:>", "0000" + sigue);
															}
															else
															{
																if (sigue < 100)
																{
																	stringET = stringET.replace("<Inc Nr:" + start
																			+ "Nr:>", "000" + sigue);
																}
																else
																{
																	if (sigue < 1000)
																	{
																		stringET = stringET.replace("<Inc Nr:" + start
																				+ "Nr:>", "00" + sigue);
																	}
																	else
																	{
																		if (sigue < 10000)
																		{
																			stringET = stringET.replace("<Inc Nr:"
																					+ start + "Nr:>", "0" + sigue);

																		}
																		else
																		{
																			stringET = stringET.replace("<Inc Nr:"
																					+ start + "Nr:>", "" + sigue);
																		}
																	}
																}
															}

														}
													}
												}
											}
										}
									} catch (NumberFormatException | StringIndexOutOfBoundsException e1)
									{
										e1.printStackTrace();
									}

								}

								// sigue advances once per item whether or not the template holds a
								// number token, so the numbering always lines up with the item's
								// position in the selection.
								sigue++;
								File f = new File(multiSelection.get(k));
								// j is the item's parent folder, whose name fills <DirName>; p is
								// the same path as f and supplies the folder of the target path.
								File j = new File(f.getParent());
								File p = new File(multiSelection.get(k));

								// These counts come from the loop above and are the same for every
								// item in the batch.
								stringET = stringET.replace("<NumDir>", foldersInt + "");
								stringET = stringET.replace("<NumFiles>", filesInt + "");

								// <Inc Alpha> counts in base 26 with four letters, the last letter
								// changing fastest: items get aaaa, aaab and so on up to aaaz,
								// then aaba. Each branch writes the current code before stepping,
								// and stepping past z resets the lower letters to a and advances
								// the next one.
								if (largo < 25)
								{

									stringET = stringET.replace("<Inc Alpha>", letrasMin[largo3] + letrasMin[largo2]
											+ letrasMin[largo1] + letrasMin[largo]);
									largo++;
								}
								else
								{
									if (largo1 < 25)
									{
										stringET = stringET.replace("<Inc Alpha>", letrasMin[largo3] + letrasMin[largo2]
												+ letrasMin[largo1] + letrasMin[largo]);

										largo1++;
										largo = 0;
									}
									else
									{
										if (largo2 < 25)
										{
											stringET = stringET.replace("<Inc Alpha>", letrasMin[largo3]
													+ letrasMin[largo2] + letrasMin[largo1] + letrasMin[largo]);
											largo2++;
											largo1 = 0;
											largo = 0;

										}
										else
										{
											// Once all four positions have reached 25 no branch
											// matches, and the token is left as typed for every
											// remaining item.
											if (largo3 < 25)
											{
												stringET = stringET.replace("<Inc Alpha>", letrasMin[largo3]
														+ letrasMin[largo2] + letrasMin[largo1] + letrasMin[largo]);
												largo3++;
												largo2 = 0;
												largo1 = 0;
												largo = 0;
											}
										}
									}
								}

								// Files and folders differ only in <Name> and <Ext>: a folder
								// keeps its whole name for <Name> and gets an empty <Ext>.
								if (f.isFile())
								{
									try
									{
										// <Name> is the file name with its last extension removed,
										// so "song.v2.mp3" gives "song.v2".
										stringET = stringET.replace(
												"<Name>",
												f.getName()
														.toString()
														.substring(0, f.getName().toString().lastIndexOf(".")));
										// <Ext> is everything after the last dot, so
										// "archive.tar.gz" gives "gz"; a name whose only dot comes
										// first, such as ".nomedia", gives an empty <Name> and
										// "nomedia" as <Ext>.
										stringET = stringET.replace(
												"<Ext>",
												f.getName().toString().substring(f.getName().toString().lastIndexOf(".") + 1,
														f.getName().toString().length()));
										stringET = stringET.replace("<DirName>", j.getName().toString());
										stringET = stringET.replace("<NumList>", multiSelection.size() + "");

									} catch (Exception e)
									{

										// Reached when the name has no dot: lastIndexOf gives -1
										// and the substring for <Name> throws before any
										// replacement is made, so "README" fills <Name> whole and
										// <Ext> becomes empty.
										stringET = stringET.replace("<Name>", f.getName().toString());
										stringET = stringET.replace("<Ext>", "");
										stringET = stringET.replace("<DirName>", j.getName().toString());
										stringET = stringET.replace("<NumList>", multiSelection.size() + "");
									}
									batchScript.add(p.getParent().toString() + "/" + stringET);
								}
								else
								{
									if (f.isDirectory())
									{

										stringET = stringET.replace("<Name>", f.getName().toString());
										stringET = stringET.replace("<Ext>", "");
										stringET = stringET.replace("<DirName>", j.getName().toString());
										stringET = stringET.replace("<NumList>", multiSelection.size() + "");
										batchScript.add(p.getParent().toString() + "/" + stringET);
									}
								}

							}

							// Only announces; the batch waits for the Start Batch button, which
							// was made visible at the top of this handler.
							Toast.makeText(getApplicationContext(), "Click Start Batch when you are ready.", Toast.LENGTH_SHORT)
									.show();
						}
					});

					// Runs PreviewLoading, which reads the template from editText after this
					// dialog has been dismissed; a dismissed dialog's views keep their text, so
					// the read still works.
					previewB.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialog1.dismiss();
							dialog.dismiss();
							PreviewLoading task = new PreviewLoading();
							task.execute();

						}

					});

					// Each box appends its token to the end of the field when ticked and removes
					// every copy of that token when cleared. On ticking, stringETsinMod keeps the
					// text from before the token was added; on clearing, the text after the
					// removal.
					IncrNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
					{

						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
						{
							if (isChecked)
							{
								stringET = editText.getText().toString();
								stringETsinMod = stringET;
								editText.setText(stringET + "<Inc Nr:" + 1 + "Nr:>");
							}
							else
							{
								stringET = editText.getText().toString();
								// Only the token with start number 1, the form a tick appends, is
								// removed; if the number in the field was edited, unticking leaves
								// the token there.
								stringET = stringET.replace("<Inc Nr:1Nr:>", "");
								stringETsinMod = stringET;
								editText.setText(stringET);
							}

						}
					});

					IncrLet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
					{

						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
						{
							if (isChecked)
							{
								stringET = editText.getText().toString();
								stringETsinMod = stringET;
								editText.setText(stringET + "<Inc Alpha>");
							}
							else
							{
								stringET = editText.getText().toString();
								stringET = stringET.replace("<Inc Alpha>", "");
								stringETsinMod = stringET;
								editText.setText(stringET);
							}

						}
					});

					FileName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
					{

						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
						{
							if (isChecked)
							{
								stringET = editText.getText().toString();
								stringETsinMod = stringET;
								editText.setText(stringET + "<Name>");
							}
							else
							{
								stringET = editText.getText().toString();
								stringET = stringET.replace("<Name>", "");
								stringETsinMod = stringET;
								editText.setText(stringET);
							}

						}
					});

					FileExtension.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
					{

						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
						{
							if (isChecked)
							{
								stringET = editText.getText().toString();
								stringETsinMod = stringET;
								editText.setText(stringET + "<Ext>");
							}
							else
							{
								stringET = editText.getText().toString();
								stringET = stringET.replace("<Ext>", "");
								stringETsinMod = stringET;
								editText.setText(stringET);
							}

						}
					});

					NameDir.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
					{

						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
						{
							if (isChecked)
							{
								stringET = editText.getText().toString();
								stringETsinMod = stringET;
								editText.setText(stringET + "<DirName>");
							}
							else
							{
								stringET = editText.getText().toString();
								stringET = stringET.replace("<DirName>", "");
								stringETsinMod = stringET;
								editText.setText(stringET);
							}

						}
					});

					NumFiles.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
					{

						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
						{
							if (isChecked)
							{
								stringET = editText.getText().toString();
								stringETsinMod = stringET;
								editText.setText(stringET + "<NumFiles>");
							}
							else
							{
								stringET = editText.getText().toString();
								stringET = stringET.replace("<NumFiles>", "");
								stringETsinMod = stringET;
								editText.setText(stringET);
							}

						}
					});

					NumDir.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
					{

						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
						{
							if (isChecked)
							{
								stringET = editText.getText().toString();
								stringETsinMod = stringET;
								editText.setText(stringET + "<NumDir>");
							}
							else
							{
								stringET = editText.getText().toString();
								stringET = stringET.replace("<NumDir>", "");
								stringETsinMod = stringET;
								editText.setText(stringET);
							}

						}
					});

					NumList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
					{

						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
						{
							if (isChecked)
							{
								stringET = editText.getText().toString();
								stringETsinMod = stringET;
								editText.setText(stringET + "<NumList>");
							}
							else
							{
								stringET = editText.getText().toString();
								stringET = stringET.replace("<NumList>", "");
								stringETsinMod = stringET;
								editText.setText(stringET);
							}

						}
					});

					// Returning false leaves every key event to the field's normal handling, so
					// typing works as usual.
					editText.setOnKeyListener(new View.OnKeyListener()
					{
						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event)
						{
							return false;
						}
					});
					dialog1.show();
				}

				//******************************************************************************************
				//* New Case all starts here. The dialogs are started
				//******************************************************************************************
				else
				{
					if (radioButton.getText().equals("New Case"))
					{
						// New Case sub-dialog: Continue builds batchScript from the case-changed
						// names, and Preview shows them as row titles through
						// PreviewNewCaseLoading.
						final Dialog dialog1 = new Dialog(FileNameManipulator.this);
						dialog1.setCancelable(true);
						dialog1.setTitle("New Case");
						dialog1.setContentView(R.layout.manipulator_new_case);

						final RadioGroup radioGroup1 = (RadioGroup) dialog1.findViewById(R.id.radioGroup1);
						Button cancelB = (Button) dialog1.findViewById(R.id.button1);
						Button continueB = (Button) dialog1.findViewById(R.id.button2);
						Button previewB = (Button) dialog1.findViewById(R.id.button3);

						cancelB.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								dialog1.dismiss();
							}
						});
						continueB.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// The chosen rule is taken from the radio button's label and
								// compared below with fixed texts; a label that matches none of
								// them leaves every name unchanged.
								int selected1 = radioGroup1.getCheckedRadioButtonId();
								final RadioButton radioButton1 = (RadioButton) dialog1.findViewById(selected1);

								newCase = radioButton1.getText().toString();
								dialog1.dismiss();
								dialog.dismiss();

								// Starts from each selected item's bare name, in multiSelection
								// order, so index k of the results still names selection entry k.
								previewFullList = new ArrayList<String>();
								int k;

								for (k = 0; k < multiSelection.size(); k++)
								{
									File f = new File(multiSelection.get(k));
									previewFullList.add(f.getName().toString());
								}

								// One parent folder serves every entry, taken from the first
								// selected path; every selected path is built from currentDir, so
								// they all share it.
								File jas = new File(multiSelection.get(0));
								final File parent = new File(jas.getParent());

								// Lower and upper case go through the 26 ASCII letter pairs,
								// replacing every copy of each letter in turn; letters outside a
								// to z, such as accented ones, stay as they are. "Photo.JPG"
								// lowercases to "photo.jpg".
								if (newCase.equals("Change to lower case"))
								{
									for (int l = 0; l < previewFullList.size(); l++)
									{
										String name;
										for (int j = 0; j < letrasMay.length; j++)
										{
											name = previewFullList.get(l).replace(letrasMay[j], letrasMin[j]);
											// Removing and inserting again at l swaps the entry in
											// place, keeping its index aligned with
											// multiSelection.
											previewFullList.remove(l);
											previewFullList.add(l, name);
										}
									}
								}
								else
								{
									if (newCase.equals("Change to upper case"))
									{
										for (int l = 0; l < previewFullList.size(); l++)
										{
											String name;
											for (int j = 0; j < letrasMay.length; j++)
											{
												name = previewFullList.get(l).replace(letrasMin[j], letrasMay[j]);
												previewFullList.remove(l);
												previewFullList.add(l, name);
											}
										}
									}
									else
									{
										// The first-letter rules change only names longer than one
										// character; a one-character name is left as it is.
										if (newCase.equals("First letter to lower case"))
										{
											for (int l = 0; l < previewFullList.size(); l++)
											{

												String nombre;
												String letra;

												if (previewFullList.get(l).length() > 1)
												{
													nombre = previewFullList.get(l).substring(1,
															previewFullList.get(l).length());
													letra = previewFullList.get(l).substring(0, 1);

													for (int j = 0; j < letrasMin.length; j++)
													{
														letra = letra.replace(letrasMay[j], letrasMin[j]);
													}
													previewFullList.remove(l);
													previewFullList.add(l, letra + nombre);
												}
											}
										}
										else
										{
											if (newCase.equals("First letter to upper case"))
											{
												for (int l = 0; l < previewFullList.size(); l++)
												{

													String nombre;
													String letra;

													if (previewFullList.get(l).length() > 1)
													{
														nombre = previewFullList.get(l).substring(1,
																previewFullList.get(l).length());
														letra = previewFullList.get(l).substring(0, 1);

														for (int j = 0; j < letrasMin.length; j++)
														{
															letra = letra.replace(letrasMin[j], letrasMay[j]);
														}
														previewFullList.remove(l);
														previewFullList.add(l, letra + nombre);
													}
												}
											}
											else
											{
												// "Every word" means the first letter of the name and
												// each letter that follows a space, so "my file"
												// becomes "My File" with the upper-case option.
												if (newCase.equals("First letter in every word lower case"))
												{
													for (int l = 0; l < previewFullList.size(); l++)
													{
														// The leading space lets the first letter count as
														// the start of a word, and substring(1) takes that
														// space off again. Only spaces separate words, so
														// under upper case "my_file" becomes "My_file".
														String letra = " " + previewFullList.get(l);
														for (int j = 0; j < letrasMin.length; j++)
														{
															letra = letra.replace(" " + letrasMay[j],
																	" " + letrasMin[j]);
														}
														previewFullList.remove(l);
														previewFullList.add(l, letra.substring(1));

													}
												}
												else
												{
													if (newCase.equals("First letter in every word upper case"))
													{
														for (int l = 0; l < previewFullList.size(); l++)
														{
															String letra = " " + previewFullList.get(l);
															for (int j = 0; j < letrasMin.length; j++)
															{
																letra = letra.replace(" " + letrasMin[j],
																		" " + letrasMay[j]);
															}
															previewFullList.remove(l);
															previewFullList.add(l, letra.substring(1));
														}
													}
													else
													{
														// Invert case tests each character with the
														// Character class instead of the letter arrays, so
														// it also flips letters outside a to z; "Ab1"
														// becomes "aB1", and digits and symbols stay.
														if (newCase.equals("Invert case"))
														{
															for (int l = 0; l < previewFullList.size(); l++)
															{
																String name = previewFullList.get(l);
																char[] chars = name.toCharArray();
																for (int i = 0; i < chars.length; i++)
																{
																	char c = chars[i];
																	if (Character.isUpperCase(c))
																	{
																		chars[i] = Character.toLowerCase(c);
																	}
																	else
																	{
																		if (Character.isLowerCase(c))
																		{
																			chars[i] = Character.toUpperCase(c);
																		}
																	}
																}
																String finalName = new String(chars);

																previewFullList.remove(l);
																previewFullList.add(l, finalName);
															}
														}

													}
												}
											}
										}
									}
								}
								batchScript = new ArrayList<String>();
								for (k = 0; k < previewFullList.size(); k++)
								{

									// As in the other options, these entries keep multiSelection
									// order and are not sorted or split into folders and files.
									batchScript.add(parent.getAbsolutePath().toString() + "/" + previewFullList.get(k));
								}
								Toast.makeText(getApplicationContext(), "Click Start Batch when you are ready.", Toast.LENGTH_SHORT)
										.show();
								// The label has to be exactly "Start Batch" for the button to run
								// a batch rather than toggle history.
								startBatch.setText("Start Batch");

								startBatch.setVisibility(View.VISIBLE);

							}

						});

						previewB.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// Only the rule is read here; PreviewNewCaseLoading builds the
								// names and changes the titles.
								final int selected1 = radioGroup1.getCheckedRadioButtonId();
								final RadioButton radioButton1 = (RadioButton) dialog1.findViewById(selected1);
								newCase = radioButton1.getText().toString();
								dialog1.dismiss();
								dialog.dismiss();

								// Set before the task starts so the next Continue reloads the
								// listing before titles are matched again.
								previewInt = 1;
								PreviewNewCaseLoading task = new PreviewNewCaseLoading();
								task.execute();

							}
						});
						dialog1.show();
					}

					//******************************************************************************************
					//* Remove  all starts here. The dialogs are started
					//******************************************************************************************
					else
					{
						if (radioButton.getText().equals("Remove"))
						{
							// Remove sub-dialog: it takes a count, a start index and a backwards
							// option, and deletes that many characters from each name. Continue
							// and Preview run the same calculation, into batchScript and into
							// previewFullList.
							final Dialog dialog1 = new Dialog(FileNameManipulator.this);
							dialog1.setCancelable(true);
							dialog1.setTitle("Remove");
							dialog1.setContentView(R.layout.manipulator_remove);

							final EditText count = (EditText) dialog1.findViewById(R.id.removeCountET);
							final EditText start = (EditText) dialog1.findViewById(R.id.startAtET);
							final CheckBox backwards = (CheckBox) dialog1.findViewById(R.id.backwards);
							Button cancelB = (Button) dialog1.findViewById(R.id.button1);
							Button continueB = (Button) dialog1.findViewById(R.id.button2);
							Button previewB = (Button) dialog1.findViewById(R.id.button3);

							cancelB.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									dialog1.dismiss();
								}
							});
							continueB.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									dialog1.dismiss();
									dialog.dismiss();
									previewFoldersList = new ArrayList<String>();
									previewFilesList = new ArrayList<String>();
									batchScript = new ArrayList<String>();
									for (int k = 0; k < multiSelection.size(); k++)
									{
										// Count and start are parsed again for every item. An
										// empty or non-numeric field stops here with a message.
										try
										{
											conteo = Integer.parseInt(count.getText().toString());
											desde = Integer.parseInt(start.getText().toString());
										} catch (NumberFormatException e)
										{
											Toast.makeText(getApplicationContext(), "Your remove count and start must be numbers.",
													Toast.LENGTH_LONG).show();
											return;
										}

										// conteo becomes the end index of the removed span:
										// "holiday.jpg" with start 2 and count 3 gives end 5, so
										// the name becomes "ho" plus "ay.jpg", that is "hoay.jpg".
										// A span that ends exactly at the name's length is
										// allowed.
										conteo = desde + conteo;
										File f = new File(multiSelection.get(k));

										String name = f.getName().toString();
										String borrar = f.getName().toString();
										// An item whose name is shorter than start plus count
										// shows a toast and keeps its own name, so the batch stays
										// in step with multiSelection. The other items are still
										// processed.
										if (borrar.length() < conteo)
										{

											Toast.makeText(getApplicationContext(),
													"Your remove count is bigger than the name length.",
													Toast.LENGTH_LONG).show();
											batchScript.add(f.getParent() + "/" + name);
										}
										else
										{
											if (!backwards.isChecked())
											{
												name = name.substring(0, desde) + name.substring(conteo);
											}
											else
											{
												// Backwards counts positions from the end: for
												// "holiday.jpg", 11 characters, with start 2 and
												// count 3, desde becomes 9 and conteo 6, keeping
												// "holida" and "pg" to give "holidapg". These writes
												// overwrite the fields, and the parse at the top of
												// each item restores the typed values.
												int menos = name.length();
												desde = menos - desde;
												conteo = menos - conteo;
												name = name.substring(0, conteo) + name.substring(desde);
											}
											if (f.isDirectory())
											{
												batchScript.add(f.getParent() + "/" + name);
											}
											else
											{
												if (f.isFile())
												{
													batchScript.add(f.getParent() + "/" + name);
												}
											}
										}
									}


									// Reached only after the loop ends; a parse failure returned
									// earlier and leaves the button hidden, so no batch can run
									// from that input.
									startBatch.setVisibility(View.VISIBLE);
									startBatch.setText("Start Batch");
									Toast.makeText(getApplicationContext(), "Click Start Batch when you are ready.",
											Toast.LENGTH_SHORT).show();

								}
							});
							// Same span calculation as Continue, written to previewFullList and
							// applied to the row titles by changeFilesPreview; nothing on disk is
							// renamed.
							previewB.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									dialog1.dismiss();
									dialog.dismiss();
									previewFoldersList = new ArrayList<String>();
									previewFilesList = new ArrayList<String>();
									previewFullList = new ArrayList<String>();
									for (int k = 0; k < multiSelection.size(); k++)
									{
										try
										{
											conteo = Integer.parseInt(count.getText().toString());
											desde = Integer.parseInt(start.getText().toString());
										} catch (NumberFormatException e)
										{
											Toast.makeText(getApplicationContext(), "Your remove count and start must be numbers.",
													Toast.LENGTH_LONG).show();
											return;
										}
										conteo = desde + conteo;
										File f = new File(multiSelection.get(k));

										String name = f.getName().toString();
										String borrar = f.getName().toString();
										// A name too short for the span appears unchanged in the
										// preview, which matches the entry Continue puts into the
										// batch for it.
										if (borrar.length() < conteo)
										{

											Toast.makeText(getApplicationContext(),
													"Your remove count is bigger than the name length.",
													Toast.LENGTH_LONG).show();
											previewFullList.add(name);
										}
										else
										{
											if (!backwards.isChecked())
											{
												name = name.substring(0, desde) + name.substring(conteo);
											}
											else
											{
												int menos = name.length();
												desde = menos - desde;
												conteo = menos - conteo;
												name = name.substring(0, conteo) + name.substring(desde);

											}

											if (f.isDirectory())
											{
												previewFullList.add(name);
											}
											else
											{
												if (f.isFile())
												{
													previewFullList.add(name);
												}
											}
										}
									}

									// previewInt is set so the next Continue reloads the listing
									// before any title is matched again.
									changeFilesPreview();
									previewInt = 1;

								}
							});
							dialog1.show();
						}

						//******************************************************************************************
						//* Replace  all starts here. The dialogs are started
						//******************************************************************************************
						else
						{
							if (radioButton.getText().equals("Replace"))
							{

								// Replace sub-dialog: it swaps every occurrence of the find text
								// for the replacement text in each name, with an option to ignore
								// case.
								final Dialog dialog1 = new Dialog(FileNameManipulator.this);
								dialog1.setCancelable(true);
								dialog1.setTitle("Replace");
								dialog1.setContentView(R.layout.manipulator_replace);
								// This layout uses the same field ids as the Remove one:
								// removeCountET holds the find text and startAtET the replacement.
								final EditText find = (EditText) dialog1.findViewById(R.id.removeCountET);
								final EditText replaceWith = (EditText) dialog1.findViewById(R.id.startAtET);
								final CheckBox caseInsensitive = (CheckBox) dialog1.findViewById(R.id.checkBox2);

								Button cancelB = (Button) dialog1.findViewById(R.id.button1);
								Button continueB = (Button) dialog1.findViewById(R.id.button2);
								Button previewB = (Button) dialog1.findViewById(R.id.button3);

								cancelB.setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{

										dialog1.dismiss();
									}
								});
								continueB.setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										dialog1.dismiss();
										dialog.dismiss();
										batchScript = new ArrayList<String>();
										previewFoldersList = new ArrayList<String>();
										previewFilesList = new ArrayList<String>();
										previewFullList = new ArrayList<String>();
										// Both texts are used as typed, with no trimming; an empty
										// find text matches between every pair of characters in
										// either branch, so "abc" with replacement "-" becomes
										// "-a-b-c-".
										String buscar = find.getText().toString();
										String cambiar = replaceWith.getText().toString();
										conteo = desde + conteo;
										for (int k = 0; k < multiSelection.size(); k++)
										{

											File f = new File(multiSelection.get(k));

											String nameFile = f.getName().toString();
											String name;

											if (caseInsensitive.isChecked())
											{
												// The case-insensitive path uses replaceAll, so the
												// find text is read as a regular expression under
												// the i and u flags and a "." in it matches any
												// character, while "$" and backslash in the
												// replacement keep their regex meaning. Finding
												// "img" with "photo" turns "IMG_01.jpg" into
												// "photo_01.jpg".
												name = nameFile.replaceAll("(?iu)" + buscar, cambiar);
											}
											else
											{
												// String.replace swaps every literal occurrence,
												// matching case exactly: finding "_" with "-" turns
												// "a_b_c" into "a-b-c" but leaves "A" alone when the
												// find text is "a".
												name = nameFile.replace(buscar, cambiar);
											}
											if (f.isDirectory())
											{
												batchScript.add(f.getParent() + "/" + name);
											}
											else
											{
												if (f.isFile())
												{
													batchScript.add(f.getParent() + "/" + name);
												}
											}
										}


										startBatch.setVisibility(View.VISIBLE);
										startBatch.setText("Start Batch");
										Toast.makeText(getApplicationContext(), "Click Start Batch when you are ready.",
												Toast.LENGTH_SHORT).show();

									}
								});
								// Same replacement as Continue, written into previewFullList and
								// shown by changeFilesPreview; nothing on disk changes.
								previewB.setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										dialog1.dismiss();
										dialog.dismiss();

										previewFoldersList = new ArrayList<String>();
										previewFilesList = new ArrayList<String>();
										previewFullList = new ArrayList<String>();
										String buscar = find.getText().toString();
										String cambiar = replaceWith.getText().toString();
										conteo = desde + conteo;
										for (int k = 0; k < multiSelection.size(); k++)
										{

											File f = new File(multiSelection.get(k));

											String nameFile = f.getName().toString();
											String name;

											if (caseInsensitive.isChecked())
											{
												name = nameFile.replaceAll("(?iu)" + buscar, cambiar);
											}
											else
											{
												name = nameFile.replace(buscar, cambiar);
											}
											if (f.isDirectory())
											{
												previewFullList.add(name);
											}
											else
											{
												if (f.isFile())
												{
													previewFullList.add(name);
												}
											}
										}


										changeFilesPreview();
										previewInt = 1;

									}

								});
								dialog1.show();

							}
						}
					}
				}
			}
		});

		cancelB.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	//******************************************************************************************
	//* It grab all the lists to change the files (titles) on the file browser
	//******************************************************************************************
	public void changeFilesPreview()
	{
		// For each preview name m, every row whose title equals the name of selection entry m
		// takes the preview name as its title. A row that already shows a preview no longer
		// matches its real name, which is why Continue reloads the listing before another option
		// is chosen.
		for (int m = 0; m < previewFullList.size(); m++)
		{
			for (int k = 0; k < fullList.size(); k++)
			{
				File f = new File(multiSelection.get(m).toString());
				if (rowItems.get(k).getTitle().toString().equals(f.getName()))
				{
					rowItems.get(k).setTitle(previewFullList.get(m));
				}

			}
		}
		// One redraw after all titles have changed.
		adapter.notifyDataSetChanged();

	}

	// File-listing part: reads the theme preference, scans the current directory, sorts folders
	// and files, picks a row icon for each entry by type and theme, computes a size label, and
	// fills the list view.

	public void changeFiles(){
		// Preferences are read on every call, so a theme change shows on the next reload. Theme
		// numbers 0 to 5 each pick a background and row icons; any other value sets neither.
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

		// The branch for "/" below repeats the steps of this one; a path that isn't a folder
		// leaves fullList, rowItems and the adapter as they were.
		if(!currentDir.getAbsolutePath().equals("/")){
			if (currentDir.isDirectory()){
				foldersList = new ArrayList<String>();
				filesList    = new ArrayList<String>();
				fullList       = new ArrayList<String>();

				//Obtaining the list of folders and files
				currentDirList = currentDir.listFiles(); 
				// rowItems is replaced, not cleared, and a new adapter is built over it at the
				// end.
				rowItems             = new ArrayList<ListRowItem>();

				// Entries that are neither folders nor files, as reported by isDirectory and
				// isFile, are left out of the listing.
				for (int i = 0; i < currentDirList.length; i++) {
					if (currentDirList[i].isDirectory()){
						foldersList.add(currentDirList[i].getName());
					}

					if (currentDirList[i].isFile()){
						filesList.add(currentDirList[i].getName());
					}
				}

				// Case-insensitive sorting puts "apple" before "Banana", and because the lists are
				// joined afterwards every folder comes before every file regardless of name.
				Collections.sort(foldersList, String.CASE_INSENSITIVE_ORDER);
				Collections.sort(filesList,     String.CASE_INSENSITIVE_ORDER);

				fullList.addAll(foldersList);
				fullList.addAll(filesList);

				// Builds one row per name in fullList order, so row position i always matches
				// fullList entry i.
				for(int i=0; i < fullList.size(); i++) {
					File f = new File(currentDir + "/" + fullList.get(i));

					if (f.isDirectory()){
						// Folder icons are chosen by how the lower-cased absolute path ends, and
						// the first matching group wins: "/sdcard/Music" gets the music icon, and
						// so does any name ending in "music", such as "mymusic".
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

						  	// Games folders get plain folder images in themes 0, 4 and 5; only
						  	// themes 1 to 3 have a games image.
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

						  	// Fonts folders have their own image only in themes 3 and 4; the other
						  	// themes use the plain folder image.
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
									 // Themes 4 and 5 share the sdcard5 image.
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
						// items.". A folder that can't be read or listed loses any special icon
						// chosen above, takes the plain folder icon of the theme, and its size
						// column reads "ROOT.".
						File[] children = f.listFiles();
						if (f.canRead() && children != null){
							sizeText = String.valueOf(children.length);
							sizeUnit  = " items.";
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

							sizeText = "ROOT";
							sizeUnit  = ".";
						}

					} else {
						//......................................................................................................Show Thumbnails of JPG-PNG-GIF-APK files............................................
						if (f.getAbsolutePath().toLowerCase().endsWith(".jpg") || 
							f.getAbsolutePath().toLowerCase().endsWith(".jpeg") ||
							f.getAbsolutePath().toLowerCase().endsWith(".png") || 
							f.getAbsolutePath().toLowerCase().endsWith(".gif")) {
								// The thumbnail preference is read for each picture row; only the
								// value 1 turns on decoding, and any other value uses the theme's
								// picture icon.
								thumbImg = preference.getInt("showImageThumb", -1);

								if (thumbImg == 1){

									try{

										// The bounds are read first, so decodeFile loads the image
										// shrunk to about 96 pixels on its short side. For a file
										// it cannot decode it returns null, and scaling null
										// throws. That lands in the catch below and falls back to
										// the themed picture icon.
										BitmapFactory.Options bounds = new BitmapFactory.Options();
										bounds.inJustDecodeBounds = true;
										BitmapFactory.decodeFile(f.getAbsolutePath(), bounds);
										// The sample size shrinks the short side toward 96: a 3000
										// by 2000 picture gives 2000 / 96 = 20, while a picture
										// under 192 pixels on its short side is decoded at full
										// size, since the result is at least 1.
										bounds.inSampleSize = Math.max(1, Math.min(bounds.outWidth, bounds.outHeight) / 96);
										bounds.inJustDecodeBounds = false;
										Bitmap d = BitmapFactory.decodeFile(f.getAbsolutePath(), bounds);
										// Scaled to exactly 96 by 96 without filtering, so a
										// picture that isn't square is stretched to fit.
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

							// APK rows show the package's own icon only when the "showApkThumb"
							// preference is 1; otherwise the theme's APK image is used.
							thumbApk  = preference.getInt("showApkThumb", -1);

							if (thumbApk == 1){

								String filePath = f.getPath();

								// Reads the package information from the archive file without
								// installing it; the result is null when the file can't be read as
								// a package.
								PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
								// With a null result no icon is assigned in this branch, so the
								// row keeps whatever icon the field held from the row before.
								if (packageInfo != null){
									ApplicationInfo appInfo = packageInfo.applicationInfo;
									// Pointing both source paths at the archive lets loadIcon read
									// the icon from the file itself rather than from an installed
									// package.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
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
								// Themes 4 and 5 share the txt4 image, and theme 1 uses its own
								// texto1 image.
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
								// Theme 1 has no PDF image and uses its generic file image, as it
								// does for most of the file types below.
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
								// "gz" get their own icon, and the others take zip0. "a.tar.gz" ends
								// with "gz", not ".tar", so it takes gz0.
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
								} else {
									icon = getResources().getDrawable(R.drawable.zip0);
								}
							} else if (themeSelected == 1){                 
								icon = getResources().getDrawable(R.drawable.zip1); 

							} else if (themeSelected == 2){

								// Theme 2 tests each two-part suffix before its short form, so
								// "a.tar.gz" gets gztar rather than gz and "a.tar.bz2" gets
								// bziptar rather than bzip.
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

								// Theme 4 has no xz images: "a.tar.xz" and "a.xz" fall to the
								// final else and take zip4, and "a.tar.gz" takes gz4 because no
								// tar.gz test comes first.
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
								} else {
									icon = getResources().getDrawable(R.drawable.zip4);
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
						size   = f.length();
						total = size+total;

						if (size < 512) {
							// Under 512 bytes the count is shown whole and padded to three digits,
							// so 7 bytes reads "007B".
							sizeText = df1.format(size);
							sizeUnit   = "B";
						}else if (size >= 512 && size < 870399) {
							// From 512 bytes the KB label starts at "0.50KB"; 2048 bytes times the
							// factor is just over 2 and shows as "2.00KB".
							size = size * 0.000976563;           
							sizeText = df.format(size);
							sizeUnit   = "KB";
						}else if (size >= 870399 && size < 536870088) {
							size = size * 0.000976563;
							size = size * 0.000976563;             
							sizeText = df.format(size);
							sizeUnit   = "MB";
						}else if (size >= 536870088) {
							size = size * 0.000976563;
							size = size * 0.000976563;
							size = size * 0.000976563;
							sizeText = df.format(size);
							sizeUnit   = "GB";
						}
					}	   

					//.................................................................Getting date & time.........................................................
					Date lastModified = new Date(f.lastModified());
					// Date.toString() always has the form "EEE MMM dd HH:mm:ss zzz yyyy", for
					// example "Tue Mar 05 14:07:09 GMT 2013". Every substring below cuts fixed
					// positions out of that text. Only the year is counted from the end, so a zone
					// name of any length, such as GMT+05:30, does not move the cuts.
					String j = "" + lastModified;
					// Characters 4 to 9 are the month and day, "Mar 05" in the example; the year
					// comes from the last four characters.
					String slastModified = j.substring(4, 10);    
					String y = j.substring(j.length() - 4, j.length());
					// Characters 13 to 18 are the minutes and seconds with a leading colon,
					// ":07:09" in the example. The hour is put in front of this below.
					String h = j.substring(13, 19);
					// Characters 11 and 12 are the two-digit hour on a 24-hour clock, which
					// parseInt reads as 0 to 23.
					String theHour = j.substring(11, 13); 
					int ho = Integer.parseInt(theHour);
			
					// Hours 12 to 23 are marked PM, 13 to 23 shifted down by 12, so 14 gives
					// "2:07:09 PM". Hours 0 to 11 are marked AM, 0 printed as 12, so 9 gives
					// "9:07:09 AM".
					if (ho >= 12){
						if (ho > 12) ho= ho-12;
						h = ho + h + " PM";
					}else{
						if (ho == 0) ho = 12;
						h = ho + h + " AM";
					}

					// The size column is sizeText followed by sizeUnit, for example "12" and " items."
					// for a folder. The date column is two lines: the time, then "Mar 05, 2013".
					ListRowItem item = new ListRowItem(icon,fullList.get(i), (sizeText + sizeUnit), (h + "\n" + slastModified + ", " + y), Color.TRANSPARENT, Color.WHITE,null);
	 
					rowItems.add(item);
	 			} 

	 			// A new adapter on each reload replaces the old one, and the click handlers and
	 			// previews use this new one through the field.
	 			adapter = new CustomListView(getApplicationContext(), R.layout.list_custom_row, rowItems);
				files.setAdapter(adapter); 
			}	
		} else if(currentDir.getAbsolutePath().equals("/")){  

			// Listing of the root folder "/", built with the same steps as the branch above.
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

				Collections.sort(foldersList, String.CASE_INSENSITIVE_ORDER);
				Collections.sort(filesList,     String.CASE_INSENSITIVE_ORDER);

				fullList.addAll(foldersList);
				fullList.addAll(filesList);

			  // Each row here is built as above: a folder icon by path ending, a child count or
			  // "ROOT.", a file icon by extension, a size label, and a two-line date.
			  for(int i=0; i < fullList.size(); i++) {
				File f = new File(currentDir + "/" + fullList.get(i));

				if (f.isDirectory()){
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

					File[] children = f.listFiles();
					if (f.canRead() && children != null){
						sizeText = String.valueOf(children.length);
						sizeUnit   = " items.";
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

						sizeText = "ROOT";
						sizeUnit   = ".";
					}

				} else {
					 //......................................................................................................Show Thumbnails of JPG-PNG-GIF-APK files............................................
					if (f.getAbsolutePath().toLowerCase().endsWith(".jpg") || 
						f.getAbsolutePath().toLowerCase().endsWith(".jpeg") ||
						f.getAbsolutePath().toLowerCase().endsWith(".png") || 
						f.getAbsolutePath().toLowerCase().endsWith(".gif")) {
								thumbImg = preference.getInt("showImageThumb", -1);

								if (thumbImg == 1){

								  try{

								  	// An image that cannot be decoded throws in the scaling call
								  	// and falls back to the themed picture icon. It is decoded
								  	// shrunk, as above.
								  	BitmapFactory.Options bounds = new BitmapFactory.Options();
								  	bounds.inJustDecodeBounds = true;
								  	BitmapFactory.decodeFile(f.getAbsolutePath(), bounds);
								  	// For example, a 1024 by 768 picture gives 768 / 96 = 8 as the
								  	// sample size before the final 96 by 96 scaling.
								  	bounds.inSampleSize = Math.max(1, Math.min(bounds.outWidth, bounds.outHeight) / 96);
								  	bounds.inJustDecodeBounds = false;
								  	Bitmap d = BitmapFactory.decodeFile(f.getAbsolutePath(), bounds);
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

							PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
							if (packageInfo != null){
								ApplicationInfo appInfo = packageInfo.applicationInfo;
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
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
							} else {
								icon = getResources().getDrawable(R.drawable.zip0);
							}
						} else if (themeSelected == 1){                 
							icon = getResources().getDrawable(R.drawable.zip1); 

						} else if (themeSelected == 2){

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
							} else {
								icon = getResources().getDrawable(R.drawable.zip4);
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
					size   = f.length();
					total = size+total;

					if (size < 512) {
						   sizeText = df1.format(size);
						   sizeUnit   = "B";
					}else if (size >= 512 && size < 870399) {
							size = size * 0.000976563;           
							sizeText = df.format(size);
							sizeUnit   = "KB";
					}else if (size >= 870399 && size < 536870088) {
							size = size * 0.000976563;
							size = size * 0.000976563;             
							sizeText = df.format(size);
							sizeUnit   = "MB";
					}else if (size >= 536870088) {
							size = size * 0.000976563;
							size = size * 0.000976563;
							size = size * 0.000976563;
							sizeText = df.format(size);
							sizeUnit   = "GB";
					}

				 }	   

				 //.................................................................Getting date & time.........................................................
				 Date lastModified = new Date(f.lastModified());
				 // This is the same fixed-position parse of Date.toString() as above.
				 String j = "" + lastModified;
				 String slastModified = j.substring(4, 10);    
				 String y = j.substring(j.length() - 4, j.length());
				 String h = j.substring(13, 19);
				 String theHour = j.substring(11, 13); 
				 int ho = Integer.parseInt(theHour);
			
				 // Hours 12 to 23 become 12 and 1 to 11 PM; hours 0 to 11 become 12 and 1 to 11
				 // AM.
				 if (ho >= 12){
					if (ho > 12) ho= ho-12;
					h = ho + h + " PM";
				 }else{
					if (ho == 0) ho = 12;
					h = ho + h + " AM";
				 }

				 // Each row is created with Color.TRANSPARENT and Color.WHITE, the same values the
				 // click handler gives an unselected row, so a reload shows every row unselected.
				 ListRowItem item = new ListRowItem(icon,fullList.get(i), (sizeText + sizeUnit), (h + "\n" + slastModified + ", " + y), Color.TRANSPARENT, Color.WHITE,null);
	 
				 rowItems.add(item);
	 		}

	 		adapter = new CustomListView(getApplicationContext(), R.layout.list_custom_row, rowItems);
			files.setAdapter(adapter);  
			}		
		} 
	}
	
	//Preview Loading---------------Preview Loading--------------Preview Loading----------
	class PreviewLoading extends AsyncTask<Void, Integer, Void>{
		
		/**
		 * Shows the New Name template expanded for every selected item as row titles, behind a
		 * progress dialog that can't be cancelled. The expansion follows the New Name Continue
		 * code, except that multiSelection is sorted first. onPostExecute redraws the list, and
		 * previewInt is left at 1.
		 */
		Dialog dialog;
		ProgressBar progressBar;
		TextView tvLoading,tvPer;
		Button btnCancel;
		
		/**
		 * Set to 1 in onPostExecute to stop the progress ticker thread; volatile so that thread
		 * sees the change.
		 */
		volatile int cancelar = 0;
		
		// progress counter shown in the dialog
		int l = 0;
		
		/**
		 * Runs on the UI thread before doInBackground: builds and shows the progress dialog with
		 * its cancel button hidden, so the preview can't be stopped partway.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			//INTERFACE FOR PROGRESS BAR###################################
			dialog = new Dialog(FileNameManipulator.this);
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.loading_dialog);
	        progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar2);
	        tvLoading = (TextView) dialog.findViewById(R.id.tv1);
	        tvPer = (TextView) dialog.findViewById(R.id.tvper);
	        btnCancel = (Button) dialog.findViewById(R.id.button1);
	        
	        tvLoading.setText("Preparing preview list...");
	        tvPer.setText("Please wait..");
	        btnCancel.setVisibility(View.GONE);
	        
	        dialog.show();
		}
		
		/**
		 * Starts a ticker, expands the template for each selected item into previewFullList, then
		 * writes the results into the row titles; the list is redrawn only in onPostExecute, on
		 * the UI thread.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			
			// The ticker wakes every 50 ms and, on the UI thread, adds one to l and shows it over
			// the selection size. The loops below also set l to their index, so the figure is only
			// a rough sign of progress.
			Thread thread = new Thread(new Runnable() {
	            
				public void run() {
	                try {
	                    while (cancelar != 1)
	                    {
	                        Thread.sleep(50);
	                        try {
	                            runOnUiThread(new Runnable() {
	                               public void run() {
	                                  l = l + 1;
	                                  tvPer.setText(String.valueOf(l) 
	                                		  + "/" + multiSelection.size());
	                               }
	                            }
	                            );
	                        } catch (Exception e) {
	                            e.printStackTrace();
	                        }
	                    }
	                } catch (InterruptedException e) {
	                    e.printStackTrace();
	                }
	            }
	        });
	        thread.start();
			
		//EDITEXT
		stringETsinMod = editText.getText().toString();
		// With the whole template stored in stringETsinMod first, tokens included, the New Name
		// dialog reopens showing it with its boxes ticked to match.
		previewFullList = new ArrayList<String>();
		previewFoldersList = new ArrayList<String>();
		previewFilesList = new ArrayList<String>();
		
		int 
		filesInt = 0,foldersInt = 0;
		// Sorts the shared selection list itself, case-insensitively by path, so numbering and
		// lettering follow that order, and any batch built later from multiSelection uses that
		// order as well.
		Collections.sort(multiSelection,String.CASE_INSENSITIVE_ORDER);
		
		for(int k=0;k<multiSelection.size();k++){
			File f = new File(multiSelection.get(k));
			if(f.isFile()){
				filesInt = filesInt + 1;
			}else if(f.isDirectory()){
				foldersInt = foldersInt + 1;
			}
		}
		
		//INC ALPHA-----------------------------------------------------
		int 
		//ALPHA
		abcA = 0,
		abcB = 0,
		abcC = 0,
		abcD = 0;
		
		//INC NR--------------------------------------------------------
		int
		comienzo = 0,
		sigue =0;
		
		//MAIN LOOP
		for(int k=0;k<multiSelection.size();k++){
			// l follows the item index for the progress text.
			l=k;
			
			stringET = editText.getText().toString();
			
			//INC NR
			if(stringET.contains("<Inc Nr:")){
				try {
					if(k==0){
						// The start number is the text between the last "<Inc Nr:" (8 characters,
						// hence +8) and the last "Nr:". For example, "<Inc Nr:5Nr:>" starts at 5.
						// It is read only for the first item; if it isn't a number, or the second
						// "Nr:" is missing, the token stays as typed.
						comienzo =   Integer.parseInt(stringET.substring(stringET.lastIndexOf("<Inc Nr:")+8,stringET.lastIndexOf("Nr:")));
						sigue = comienzo;
					}
					if(multiSelection.size()<10){
						// With 5 items starting at 1 the names get 1 to 5; with 150 items, item 1
						// gets "001" and item 42 gets "042".
						stringET = stringET.replace("<Inc Nr:"+comienzo+"Nr:>", String.valueOf(sigue));
					}else if(multiSelection.size()>=10 && multiSelection.size()<100){
						if(sigue<10){
							stringET = stringET.replace("<Inc Nr:"+comienzo+"Nr:>", "0" + String.valueOf(sigue));
						}else
							stringET = stringET.replace("<Inc Nr:"+comienzo+"Nr:>", String.valueOf(sigue));
					}else if(multiSelection.size()>=100 && multiSelection.size()<1000){
						if(sigue<10){
							stringET = stringET.replace("<Inc Nr:"+comienzo+"Nr:>", "00" + String.valueOf(sigue));
					}else if(sigue<100){
						stringET = stringET.replace("<Inc Nr:"+comienzo+"Nr:>", "0" + String.valueOf(sigue));
					}else{
						stringET = stringET.replace("<Inc Nr:"+comienzo+"Nr:>", String.valueOf(sigue));
					}
	}else if(multiSelection.size()>=1000 && multiSelection.size()<10000){
                        if(sigue<10){
                                stringET = stringET.replace("<Inc Nr:"+comienzo+"Nr:>", "000" + String.valueOf(sigue));
                        }else if(sigue<100){
                                stringET = stringET.replace("<Inc Nr:"+comienzo+"Nr:>", "00" + String.valueOf(sigue));
                        }else if (sigue<1000){
                                stringET = stringET.replace("<Inc Nr:"+comienzo+"Nr:>", "0" + String.valueOf(sigue));
			}else{
				stringET = stringET.replace("<Inc Nr:"+comienzo+"Nr:>", String.valueOf(sigue));
                        }
	}else if(multiSelection.size()>=10000 && multiSelection.size()<100000){
                        if(sigue<10){
                                stringET = stringET.replace("<Inc Nr:"+comienzo+"Nr:>", "0000" + String.valueOf(sigue));
                        }else if(sigue<100){
                                stringET = stringET.replace("<Inc Nr:"+comienzo+"Nr:>", "000" + String.valueOf(sigue));
                        }else if (sigue<1000){
                                stringET = stringET.replace("<Inc Nr:"+comienzo+"Nr:>", "00" + String.valueOf(sigue));
                        }else if ((sigue<10000)){
				stringET = stringET.replace("<Inc Nr:"+comienzo+"Nr:>","0"+String.valueOf(sigue));
			}else{
				stringET = stringET.replace("<Inc Nr:"+comienzo+"Nr:>", String.valueOf(sigue));
	}
					}
	}catch (NumberFormatException | StringIndexOutOfBoundsException e1) {
				e1.printStackTrace();
					}
			}
			sigue = sigue + 1;
			
			//FILE
			File f = new File(multiSelection.get(k));
			File j = new File(f.getParent());
			
			//INC DIR, FILES LIST
			stringET = stringET.replace("<NumDir>", String.valueOf(foldersInt)); 
			stringET = stringET.replace("<NumFiles>", String.valueOf(filesInt));
			
			//ALPHA------------------------------------------------
			if(abcA < 25){
				// Same four-letter counter as in the New Name Continue handler, abcA being the
				// last letter: the 27th item gets "aaba".
				stringET = stringET.replace("<Inc Alpha>",letrasMin[abcD] + letrasMin[abcC] + letrasMin[abcB] + letrasMin[abcA]);
				abcA +=1;
			}else if(abcB < 25){
				stringET = stringET.replace("<Inc Alpha>",letrasMin[abcD] + letrasMin[abcC] + letrasMin[abcB] + letrasMin[abcA]);
				abcB +=1;abcA =0;
			}else if(abcC < 25){
				stringET = stringET.replace("<Inc Alpha>",letrasMin[abcD] + letrasMin[abcC] + letrasMin[abcB] + letrasMin[abcA]);
				abcC +=1;abcB =0;abcA=0;
			}else if(abcD < 25){
				stringET = stringET.replace("<Inc Alpha>",letrasMin[abcD] + letrasMin[abcC] + letrasMin[abcB] + letrasMin[abcA]);
				abcD +=1;abcC =0;abcB=0;abcA =0;
			}
									
			//IF ITS A FILE
			if(f.isFile()){

				try {
					stringET = stringET.replace("<Name>", f.getName().toString().substring(0, f.getName().toString().lastIndexOf(".")));
					stringET = stringET.replace("<Ext>", f.getName().toString().substring(f.getName().toString().lastIndexOf(".")+1, f.getName().toString().length()));
					stringET = stringET.replace("<DirName>", j.getName());
					stringET = stringET.replace("<NumList>", String.valueOf(multiSelection.size()));
				} catch (Exception e) {
					stringET = stringET.replace("<Name>", f.getName().toString());
					stringET = stringET.replace("<Ext>", "");
					stringET = stringET.replace("<DirName>", j.getName());
					stringET = stringET.replace("<NumList>", String.valueOf(multiSelection.size()));
				}

				previewFullList.add(stringET);

			  //IF ITS A FOLDER
			  }else if(f.isDirectory()){

					stringET = stringET.replace("<Name>", f.getName().toString());
					stringET = stringET.replace("<Ext>","");
					stringET = stringET.replace("<DirName>", j.getName());
					stringET = stringET.replace("<NumList>", String.valueOf(multiSelection.size()));
					previewFullList.add(stringET);
}
			// Set inside the loop, so after any item has been processed the next Continue reloads
			// the listing first.
			previewInt = 1;
		}//MAIN LOOP
		
				
		//MAIN LOOP TO SET PREVIEW
		for(int j=0;j<previewFullList.size();j++){
			// The same title match as changeFilesPreview, run here on the background thread; the
			// new titles appear only after onPostExecute calls notifyDataSetChanged.
			l=j;
			for (int i = 0; i < fullList.size(); i++) {
				File f = new File(multiSelection.get(j).toString());
				if (rowItems.get(i).getTitle().toString()
						.equals(f.getName())) {
		    		rowItems.get(i).setTitle(previewFullList.get(j));
				  }
			}
		}
		return null;
		}
		
		/**
		 * Closes the dialog, stops the ticker and redraws the rows with their preview titles.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			cancelar = 1;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows the New Case result as row titles: it turns the selected names into previewFullList
	 * using the rule in newCase, then matches rows by title as changeFilesPreview does. The case
	 * rules are the same as in the New Case Continue handler, and nothing on disk changes.
	 */
	class PreviewNewCaseLoading extends AsyncTask<Void, Integer, Void> {

		Dialog dialog;
		TextView tvLoading;
		TextView tvPer;
		Button btnCancel;
		ProgressBar progressBar;
		volatile int cancelar = 0;
		int progressIndex = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new Dialog(FileNameManipulator.this);
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.loading_dialog);
			progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar2);
			tvLoading = (TextView) dialog.findViewById(R.id.tv1);
			tvPer = (TextView) dialog.findViewById(R.id.tvper);
			btnCancel = (Button) dialog.findViewById(R.id.button1);
			tvLoading.setText("Preparing preview list...");
			tvPer.setText("Please wait..");
			btnCancel.setVisibility(View.GONE);
			dialog.show();
			// previewFullList is emptied here on the UI thread before doInBackground adds one name
			// per selected item.
			previewFullList = new ArrayList<String>();
		}

		@Override
		protected Void doInBackground(Void... params) {
			int j, i; // for cicles

			// Start from the plain names of the selected files
			for (i = 0; i < multiSelection.size(); i++) {
				File f = new File(multiSelection.get(i));
				previewFullList.add(f.getName().toString());
			}

			// Same ASCII-only letter swaps as the Continue handler: "Résumé.PDF" lowercases to
			// "résumé.pdf", the é staying as it was because it is not among a to z.
			if (newCase.equals("Change to lower case")) {

				for (i = 0; i < previewFullList.size(); i++) {

					for (j = 0; j < letrasMay.length; j++) {
						String c = previewFullList.get(i).replace(
								letrasMay[j].toString(),
								letrasMin[j].toString());
						previewFullList.remove(i);
						previewFullList.add(i, c);

					}

				}

			} else if (newCase.equals("Change to upper case")) {

				for (i = 0; i < previewFullList.size(); i++) {

					for (j = 0; j < letrasMay.length; j++) {
						String c = previewFullList.get(i).replace(
								letrasMin[j].toString(),
								letrasMay[j].toString());
						previewFullList.remove(i);
						previewFullList.add(i, c);

					}

				}

			} else if (newCase.equals("First letter to lower case")) {

				for (i = 0; i < previewFullList.size(); i++) {

					// A name of one character is left as it is.
					if (previewFullList.get(i).length() > 1) {

						String jeiNu = previewFullList.get(i).substring(1,
								previewFullList.get(i).length());
						String jeiW = previewFullList.get(i).substring(0, 1);

						for (j = 0; j < letrasMin.length; j++) {
							jeiW = jeiW.replace(letrasMay[j].toString(),
									letrasMin[j].toString());

						}

						previewFullList.remove(i);

						previewFullList.add(i, jeiW + jeiNu);

					}

				}

			}

			else if (newCase.equals("First letter to upper case")) {

				for (i = 0; i < previewFullList.size(); i++) {

					if (previewFullList.get(i).length() > 1) {

						String jeiNu = previewFullList.get(i).substring(1,
								previewFullList.get(i).length());
						String jeiW = previewFullList.get(i).substring(0, 1);

						for (j = 0; j < letrasMin.length; j++) {
							jeiW = jeiW.replace(letrasMin[j].toString(),
									letrasMay[j].toString());

						}

						previewFullList.remove(i);

						previewFullList.add(i, jeiW + jeiNu);

					}

				}

			}

			else if (newCase.equals("First letter in every word lower case")) {

				for (i = 0; i < previewFullList.size(); i++) {

					String jei = " " + previewFullList.get(i);

					// A space is put before the name so that its first letter changes too, as each
					// letter right after a space does: "my file" becomes "My File" under upper case.
					for (j = 0; j < letrasMin.length; j++) {
						jei = jei.replace(" " + letrasMay[j].toString(), " "
								+ letrasMin[j].toString());

					}

					previewFullList.remove(i);

					previewFullList.add(i, jei.substring(1));

				}

			}

			else if (newCase.equals("First letter in every word upper case")) {

				for (i = 0; i < previewFullList.size(); i++) {

					String jei = " " + previewFullList.get(i);

					for (j = 0; j < letrasMin.length; j++) {
						jei = jei.replace(" " + letrasMin[j].toString(), " "
								+ letrasMay[j].toString());

					}

					previewFullList.remove(i);

					previewFullList.add(i, jei.substring(1));

				}

			}

			else if (newCase.equals("Invert case")) {

				// Flips every character the Character class reports as upper or lower case, so
				// "Ab1" becomes "aB1"; digits and symbols stay.
				for (i = 0; i < previewFullList.size(); i++) {

					String original = previewFullList.get(i);
					char[] arrayOfCharacters = original.toCharArray();
					for (int index = 0; index < arrayOfCharacters.length; ++index) {
						char currentCharacter = arrayOfCharacters[index];
						if (Character.isUpperCase(currentCharacter)) {
							arrayOfCharacters[index] = Character
									.toLowerCase(currentCharacter);
						} else if (Character.isLowerCase(currentCharacter)) {
							arrayOfCharacters[index] = Character
									.toUpperCase(currentCharacter);
						}
					}
					String newString = new String(arrayOfCharacters);
					previewFullList.remove(i);
					previewFullList.add(i, newString);

				}

			}

			// Every preview name is applied to the row whose title equals the original name of the
			// selection entry at the same index.
			for (i = 0; i < previewFullList.size(); i++) {
				progressIndex = i;
				for (j = 0; j < fullList.size(); j++) {
					File fz = new File(multiSelection.get(i).toString());

					if (rowItems.get(j).getTitle().toString()
							.equals(fz.getName())) {

						rowItems.get(j).setTitle(
								previewFullList.get(i));

					}
				}
			}

			return null;
		}

		/**
		 * Redraws the list so the preview titles appear; previewInt was already set by the Preview
		 * button.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			cancelar = 1;
			adapter.notifyDataSetChanged();

		}

	}

	/**
	 * Renames each selected item to its batchScript target, pairing entries by index, and sorts
	 * the outcomes into success and failure lists for the history view. Afterwards it clears the
	 * selection, relabels the button "Change history" and reloads the listing so rows show the
	 * names now on disk.
	 */
	class RenameLoading extends AsyncTask<Void, Integer, Void> {

		Dialog dialog;
		TextView tvLoading;
		TextView tvPer;
		Button btnCancel;
		ProgressBar progressBar;
		/**
		 * Set in onPostExecute to stop the status ticker.
		 */
		volatile int cancelar = 0;
		/**
		 * The pair being renamed at the moment, read by the ticker to build its status line.
		 */
		File oldFile, newFile;

		/**
		 * Shows a dialog that can't be cancelled, with its cancel button hidden, so once started
		 * the batch runs to the end.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new Dialog(FileNameManipulator.this);
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.loading_dialog);
			progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar2);
			tvLoading = (TextView) dialog.findViewById(R.id.tv1);
			tvPer = (TextView) dialog.findViewById(R.id.tvper);
			btnCancel = (Button) dialog.findViewById(R.id.button1);
			tvLoading.setText("Renaming files...");
			tvPer.setText("Please Wait...");
			btnCancel.setVisibility(View.GONE);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Keeps the dialog text showing the current rename until the task ends
			new Thread(new Runnable() {
				@Override
				public void run() {

					try {
						// Every 50 ms the ticker posts the current pair to the UI thread, since
						// the status text view may be changed only there.
						while (cancelar != 1) {
							Thread.sleep(50);

							try {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {

										tvPer.setText("Renaming: "
												+ oldFile.getName() + " to "
												+ newFile.getName());

									}
								});
							} catch (Exception ex) {
								ex.printStackTrace();
							}

						}
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}

				}
			}).start();

			// New lists for each batch, so the history shows only the latest run.
			correctFileNames = new ArrayList<String>();
			incorrectFileNames = new ArrayList<String>();
			correctFileNames1 = new ArrayList<String>();
			incorrectFileNames1 = new ArrayList<String>();

			// The loop runs over batchScript, so when it holds fewer entries than the selection
			// only the first ones are renamed.
			for (int i = 0; i < batchScript.size(); i++) {

				oldFile = new File(multiSelection.get(i));
				newFile = new File(batchScript.get(i));

				// A rename counts as done when renameTo reports it done.
				if (oldFile.renameTo(newFile)) {
					// Names rather than paths are stored, so a history line reads like "old.jpg to
					// new.jpg".
					correctFileNames.add(oldFile.getName());
					correctFileNames1.add(newFile.getName());

				} else {
					// renameTo reports a failure by returning false rather than by throwing, and
					// the item then keeps its old name.
					incorrectFileNames.add(oldFile.getName());
					incorrectFileNames1.add(newFile.getName());

				}

			}

			return null;
		}

		/**
		 * Runs on the UI thread once every rename has been tried.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			cancelar = 1;
			dialog.dismiss();
			// The selection is cleared because its paths name the old files; the select-all toggle
			// is reset so the next long click selects every row.
			multiSelection = new ArrayList<String>();
			multiSelectAllINT = 0;
			Toast.makeText(
					getApplicationContext(),
					"Batch completed with " + correctFileNames.size()
							+ " succes changes and "
							+ incorrectFileNames.size() + " errors.",
					Toast.LENGTH_LONG).show();
			Toast.makeText(
					getApplicationContext(),
					"Batch completed with " + correctFileNames.size()
							+ " succes changes and "
							+ incorrectFileNames.size() + " errors.",
					Toast.LENGTH_LONG).show();

			// From now on the button toggles the history instead of starting a batch, until an
			// option's Continue labels it "Start Batch" again.
			startBatch.setText("Change history");
			// Reloads the listing so rows show the names on disk after the batch; the reload also
			// shows every row unselected.
			changeFiles();
		}
	}

}
