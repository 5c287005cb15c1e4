/*
 * Runs the settings screen and keeps every choice in the default shared preferences, read through
 * get and written and committed through save. onCreate restores each control from its key and then
 * wires listeners that write changes back, while onPause stores the compression spinner. A pro
 * flag, PROVERSION, gates the ad-hiding checkbox and four of the six themes. The flag is set by a
 * background check of an entered key against a downloaded list. When the flag is already set,
 * tapping the label starts a storage scan in SearchLoading, and a scheduled poller watches the
 * shared cancelar flag that the scan raises.
 */
package com.evrorex.files.manager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.zip.Deflater;

/**
 * Deprecation warnings are silenced for the whole class because it uses
 * android.preference.PreferenceManager and AsyncTask.
 */
@SuppressWarnings("deprecation")
public class AppSettings extends Activity {

	/**
	 * Both point at the same default preferences file. A putInt through save is only visible
	 * through get after the following commit, which is why every write here is committed at once.
	 */
	SharedPreferences get;
	SharedPreferences.Editor save;

	/**
	 * Holds the theme chooser built by Themes. alertDialog holds the most recent thumbnail warning
	 * so its Cancel handler can dismiss it.
	 */
	Dialog dialog;
	AlertDialog alertDialog;

	/**
	 * Theme index read in onCreate, before any change on this screen, so onBackPressed can tell
	 * whether another theme was picked.
	 */
	int tema;

	ProgressBar progressBar;
	ScheduledExecutorService scheduler;
	TextView tvLoading;
	/**
	 * Completion flag shared by three threads. SearchLoading sets it to 1 when the scan ends,
	 * findFile stops descending while it is 1, and the UI poller resets it to 0 after reacting.
	 */
	int cancelar = 0;

	/**
	 * Result and input of the key check. Both are written by the worker thread started from the
	 * Check button and keep their values between attempts while the activity lives.
	 */
	boolean codeKey = false;
	String check = "";

	Spinner zipSpeed;

	RadioButton radioButton;

	TextView aboutThemes;
	CheckBox imagesThumb, apkThumb, hideAddsCB;

	TextView proVersion;
	TextView hideAdds;
	TextView hideAddsInfo;
	ImageView hideAddsDivider;

	/**
	 * Stored thumbnail choices: 1 means checked, 0 unchecked, and -1 means the key was never
	 * written, in which case the checkbox keeps its layout default.
	 */
	int checkedApk = -1;
	int checkedImage = -1;

	/**
	 * Mirrors the firstTimeasdfasdf preference; 0 means the default theme has not yet been
	 * written.
	 */
	int firstTime = 0;

	/**
	 * Restores every control before attaching its listener, so restoring the saved state never
	 * triggers a write or a warning dialog. The key-code, thumbnail and theme flows all build
	 * dialogs on this activity and outlive this method.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_settings);

		imagesThumb = (CheckBox) findViewById(R.id.CheckBox01);
		apkThumb = (CheckBox) findViewById(R.id.checkBox1);
		hideAddsCB = (CheckBox) findViewById(R.id.cbHideAdds);

		aboutThemes = (TextView) findViewById(R.id.TextView11);
		proVersion = (TextView) findViewById(R.id.proVersionInfo);
		hideAdds = (TextView) findViewById(R.id.hideAdds);
		hideAddsInfo = (TextView) findViewById(R.id.hideAddsInfo);
		hideAddsDivider = (ImageView) findViewById(R.id.ultimo1);

		// get and save are fields because listeners and the worker thread created later in this
		// method keep using them.
		get = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).edit();
		save = editor;

		// Each branch rewrites the value just read, turning an absent key into an explicit 0. The
		// label text set in each branch doubles as state: the click handler below compares it to
		// the exact pro sentence, so the two copies of that string must stay identical.
		if (get.getInt("PROVERSION", 0) == 1) {
			proVersion
					.setText("You have Pro key installed, you can click here to check if you have all the pro features installed.");
			save.putInt("PROVERSION", 1);
			save.commit();

			// The ad-hiding row is only shown when PROVERSION is 1. GONE rather than INVISIBLE
			// makes it take no space otherwise.
			hideAdds.setVisibility(View.VISIBLE);
			hideAddsInfo.setVisibility(View.VISIBLE);
			hideAddsDivider.setVisibility(View.VISIBLE);
			hideAddsCB.setVisibility(View.VISIBLE);
		} else {
			proVersion
					.setText("You don't have pro version installed, you can click here to download it.");
			save.putInt("PROVERSION", 0);
			save.commit();

			hideAdds.setVisibility(View.GONE);
			hideAddsInfo.setVisibility(View.GONE);
			hideAddsDivider.setVisibility(View.GONE);
			hideAddsCB.setVisibility(View.GONE);
		}

		// Set before the listener is attached, so restoring the box does not write ESCONDERADDS
		// back.
		if (get.getInt("ESCONDERADDS", 0) == 1) {
			hideAddsCB.setChecked(true);
		} else {
			hideAddsCB.setChecked(false);
		}

		hideAddsCB.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					save.putInt("ESCONDERADDS", 1);
					save.commit();
				} else {
					save.putInt("ESCONDERADDS", 0);
					save.commit();
				}
			}
		});

		proVersion.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any label text other than the pro sentence leads to the download or key-entry
				// prompt in the else branch.
				if (proVersion.getText().toString()
						.equals("You have Pro key installed, you can click here to check if you have all the pro features installed.")) {
					// The dialog is not cancelable until the poller sees the scan finish, so it
					// stays up while SearchLoading runs.
					final Dialog dialog = new Dialog(AppSettings.this);
					dialog.setCancelable(false);
					dialog.setContentView(R.layout.pro_features_search_dialog);
					save.putInt("PROVERSION", 1);
					save.commit();

					// progressBar and tvLoading are fields because the poller's Runnable reads
					// them after this handler returns, so they must be assigned before the
					// scheduler starts.
					progressBar = (ProgressBar) dialog
							.findViewById(R.id.progressBar1);
					tvLoading = (TextView) dialog.findViewById(R.id.folderSearch);

					// The task starts before the dialog shows. Its onPostExecute sets cancelar to
					// 1 on the UI thread once findFile returns.
					SearchLoading task = new SearchLoading();
					task.execute();
					tvLoading.setText("Searching for File Manager Pro features, please wait...");

					dialog.show();

					// Checks cancelar every 750 ms, first after 750 ms, and hops to the UI thread
					// because views may only be touched there. On seeing 1 it hides the progress,
					// shuts itself down, resets cancelar to 0 for the next scan and lets the
					// dialog be cancelled. Example: a scan ending at 1.2 s is noticed at the 1.5 s
					// tick.
					scheduler = Executors.newSingleThreadScheduledExecutor();
					scheduler.scheduleAtFixedRate(
							new Runnable() {
								public void run() {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											if (cancelar == 1) {
												progressBar.setVisibility(View.GONE);
												scheduler.shutdown();
												cancelar = 0;
												tvLoading.setText("File Manager is set with Pro features! You can close this dialog.");
												dialog.setCancelable(true);
											}
										}
									});
								}
							}, 750L, 750L, TimeUnit.MILLISECONDS);
				} else {
					// Clears PROVERSION again before offering the download page or key entry.
					save.putInt("PROVERSION", 0);
					save.commit();

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							AppSettings.this);

					alertDialogBuilder.setTitle("Pro Version");

					alertDialogBuilder
							.setMessage(
									"Do you want to download Pro Version? Or want to buy a Key Code directly? (You need a Code Key to have PRO features)")
							.setCancelable(false)
							.setPositiveButton("Download",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// Opens the download page with a view intent; the pro
											// flag is not changed here.
											Intent browserIntent = new Intent(
													Intent.ACTION_VIEW,
													Uri.parse("http://slideme.org/application/filemanagerpro"));
											startActivity(browserIntent);
										}
									})
							.setNegativeButton("Key Code",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
													AppSettings.this);

											LayoutInflater linf = LayoutInflater
													.from(AppSettings.this);
											View layout = linf.inflate(
													R.layout.dialog, null);

											// Declared final so the Check handler and the thread
											// it starts can read the typed key.
											final EditText texto = (EditText) layout
													.findViewById(R.id.editText1);

											alertDialogBuilder
													.setTitle("Enter your code key.");
											alertDialogBuilder
													.setMessage(
															"Please enter your code key below...")
													.setCancelable(false)
													.setView(layout)
													.setPositiveButton(
															"Check",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int id) {
																	// The check runs on its own thread because it opens
																	// a network stream, which the platform refuses on
																	// the main thread. Every Toast from it is posted
																	// back through runOnUiThread.
																	Thread thread = new Thread() {
																		@Override
																		public void run() {

																			try {// Tratando
																				// de
																				// leer
																				// el
																				// archivo
																				// del
																				// link,
																				// e
																				// insertar
																				// el
																				// codigo
																				// key
																				// si
																				// existe...
																				check = texto
																						.getText()
																						.toString();
																				try {

																					// Downloads the whole key list first, one entry per
																					// line, and closes the stream before matching. A
																					// failure to connect or read lands in the
																					// IOException catch below, which shows nothing and
																					// leaves PROVERSION as it was.
																					URL google = new URL(
																							"https://keys.developer.example/FileProKeys.txt");
																					BufferedReader in = new BufferedReader(
																							new InputStreamReader(
																									google.openStream()));
																					String inputLine;
																					ArrayList<String> keyCodes = new ArrayList<String>();
																					while ((inputLine = in
																							.readLine()) != null)
																						keyCodes.add(inputLine);
																					in.close();

																					// A key is accepted only when it is exactly 20
																					// characters, some line contains it, and that line
																					// does not start with --, the prefix that marks a
																					// used key. Setting k to the list size ends the loop
																					// after the first decisive line. Example: with a
																					// 20-character key K and lines ABC then --K, ABC
																					// sets codeKey false, --K reports the key in use,
																					// and the denial toast after the loop also shows
																					// because codeKey stays false.
																					for (int k = 0; k < keyCodes
																							.size(); k++) {

																						if (check
																								.length() == 20) {// Verificar
																													// si
																													// codigo
																													// introducido
																													// es
																													// de20
																													// caracteres.
																							if (keyCodes
																									.get(k)
																									.contains(
																											check)) {// Verificar
																														// si el
																														// codigo
																														// introducido
																														// existe.
																								if (!keyCodes
																										.get(k)
																										.startsWith(
																												"--")) {// Verificar
																														// si
																														// ya
																														// ha
																														// sido
																														// usado,
																														// si
																														// no
																														// lo
																														// ha
																														// sido,
																														// continua..

																									codeKey = true;// Decir
																													// que
																													// el
																													// codigo
																													// introducido
																													// existe.
																									k = keyCodes
																											.size();
																									runOnUiThread(new Runnable() {

																										@Override
																										public void run() {
																											Toast.makeText(
																													getApplicationContext(),
																													"Code key accepted.",
																													Toast.LENGTH_LONG)
																													.show();
																										}
																									});
																									// Picks an account name that looks like an email
																									// address to put in the message. With several
																									// matches the last one wins; with none the body
																									// starts with blank lines.
																									Pattern emailPattern = Patterns.EMAIL_ADDRESS;
																									Account[] accounts = AccountManager
																											.get(AppSettings.this)
																											.getAccounts();
																									String possibleEmail = "";
																									for (Account account : accounts) {
																										if (emailPattern
																												.matcher(
																														account.name)
																												.matches()) {
																											possibleEmail = account.name;
																										}
																									}
																									// Opens a mail composer for the support address,
																									// with the accepted key in the body.
																									Intent email = new Intent(
																											Intent.ACTION_VIEW,
																											Uri.parse("mailto:support@developer.example"));
																									email.putExtra(
																											Intent.EXTRA_SUBJECT,
																											"File Manager Pro Version");
																									email.putExtra(
																											Intent.EXTRA_TEXT,
																											possibleEmail
																													+ "\n\nI was able to install pro version with this code key:\n"
																													+ check);
																									startActivity(email);
																									// The flag is committed before finish, so the next
																									// time this screen opens, onCreate shows the pro
																									// label and the ad-hiding row.
																									save.putInt(
																											"PROVERSION",
																											1);
																									save.commit();
																									finish();
																								} else if (keyCodes
																										.get(k)
																										.startsWith(
																												"--")) {
																									// A line starting with -- refuses the key and clears
																									// the flag.
																									runOnUiThread(new Runnable() {

																										@Override
																										public void run() {
																											Toast.makeText(
																													getApplicationContext(),
																													"Code key in use, where did you get this code key?",
																													Toast.LENGTH_LONG)
																													.show();
																										}
																									});
																									save.putInt(
																											"PROVERSION",
																											0);
																									save.commit();
																									k = keyCodes
																											.size();
																								}
																							} else {
																								codeKey = false;
																							}
																						} else if (check
																								.length() == 20) {
																							if (!codeKey) {
																								runOnUiThread(new Runnable() {
																									@Override
																									public void run() {
																										Toast.makeText(
																												getApplicationContext(),
																												"Code key must have 20 characters!",
																												Toast.LENGTH_LONG)
																												.show();
																									}
																								});
																							}
																						}

																					}
																					// codigo
																					// Key
																					// no
																					// encontrado.
																					if (!codeKey) {
																						// Shown whenever codeKey is still false after the
																						// loop: a key of the wrong length, an unknown key,
																						// or one marked as used.
																						runOnUiThread(new Runnable() {

																							@Override
																							public void run() {
																								Toast.makeText(
																										getApplicationContext(),
																										"Code key denied.",
																										Toast.LENGTH_LONG)
																										.show();
																							}
																						});
																						save.putInt(
																								"PROVERSION",
																								0);
																						save.commit();
																					}
																				} catch (MalformedURLException e) {

																				} catch (IOException e) {

																				}
																			} catch (Exception e) {
																				// Anything else thrown in the thread is only printed
																				// to the log.
																				e.printStackTrace();
																			}
																		}
																	};
																	// The key dialog closes at once. The outcome arrives
																	// later as toasts or by this activity finishing.
																	thread.start();
																}
															})
													.setNegativeButton(
															"Cancel",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int id) {
																}
															});

											final AlertDialog keyDialog = alertDialogBuilder
													.create();
											keyDialog.show();

										}
									});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			}
		});

		// The spinner order maps to compression levels 8, 6, 4, 2 and Deflater.NO_COMPRESSION, the
		// same table onPause writes back. An absent ZIPSPEED reads as 0, which equals
		// Deflater.NO_COMPRESSION, so a fresh install shows position 4. A stored value outside the
		// table leaves the spinner at its first item.
		zipSpeed = (Spinner) findViewById(R.id.spinner1);
		firstTime = get.getInt("firstTimeasdfasdf", 0);
		// tema is captured before the first-run block may write ThemeSelected; on a first run both
		// are 0 anyway.
		tema = get.getInt("ThemeSelected", 0);

		/*
		 * Poner la velocidad de compresion seleccionada.
		 */
		if (get.getInt("ZIPSPEED", 0) == 8) {
			zipSpeed.setSelection(0);
		} else if (get.getInt("ZIPSPEED", 0) == 6) {
			zipSpeed.setSelection(1);
		} else if (get.getInt("ZIPSPEED", 0) == 4) {
			zipSpeed.setSelection(2);
		} else if (get.getInt("ZIPSPEED", 0) == 2) {
			zipSpeed.setSelection(3);
		} else if (get.getInt("ZIPSPEED", 0) == Deflater.NO_COMPRESSION) {
			zipSpeed.setSelection(4);
		}

		/*
		 * Si es la primera vez que la persona usa el app, coloca el tema por
		 * defecto..
		 */
		if (firstTime == 0) {
			// Runs once: writes theme 0 and sets the marker so later openings skip this block.
			firstTime = 1;
			save.putInt("ThemeSelected", 0);
			save.putInt("firstTimeasdfasdf", 1);
			save.commit();
		}

		checkedApk = get.getInt("showApkThumb", -1);
		checkedImage = get.getInt("showImageThumb", -1);

		if (checkedApk == 1) {
			apkThumb.setChecked(true);
		} else if (checkedApk == 0) {
			apkThumb.setChecked(false);
		}

		if (checkedImage == 1) {
			imagesThumb.setChecked(true);
		} else if (checkedImage == 0) {
			imagesThumb.setChecked(false);
		}

		// Checking the box asks for confirmation, and only OK stores 1. Cancel dismisses the
		// dialog and unchecks the box, which re-enters this listener with false and stores 0. The
		// commit at the end runs on both paths and has nothing new to write on the checked path.
		imagesThumb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							AppSettings.this);

					alertDialogBuilder.setTitle("Warning!");

					alertDialogBuilder
							.setMessage("This makes the app slower.")
							.setCancelable(false)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											save.putInt("showImageThumb", 1);
											save.commit();
										}
									})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											alertDialog.dismiss();
											imagesThumb.setChecked(false);
										}
									});

					alertDialog = alertDialogBuilder.create();
					alertDialog.show();

				} else {
					save.putInt("showImageThumb", 0);
				}
				save.commit();
			}
		});

		// Same confirmation flow as the image checkbox, under showApkThumb.
		apkThumb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							AppSettings.this);

					alertDialogBuilder.setTitle("Warning!");

					alertDialogBuilder
							.setMessage("This makes the app slower.")
							.setCancelable(false)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											save.putInt("showApkThumb", 1);
											save.commit();

										}
									})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											alertDialog.dismiss();
											apkThumb.setChecked(false);
										}
									});

					alertDialog = alertDialogBuilder.create();
					alertDialog.show();

				} else {
					save.putInt("showApkThumb", 0);
				}
				save.commit();
			}
		});
	}

	/**
	 * Opens the about themes screen.
	 * 
	 * @param v
	 *            The view that triggered the click.
	 */
	public void AboutThemes(View v) {
		Intent i = new Intent(this, AboutThemes.class);
		startActivity(i);
	}

	/**
	 * Select a theme to apply.
	 * 
	 * @param v
	 *            The view that triggered the click.
	 */
	public void Themes(View v) {

		// A fresh dialog is built on every call; the field only keeps the latest one.
		dialog = new Dialog(AppSettings.this);
		dialog.setCancelable(true);
		dialog.setTitle("Select a theme");
		dialog.setContentView(R.layout.theme_chooser);

		RadioButton r1 = (RadioButton) dialog.findViewById(R.id.original);
		final RadioButton r2 = (RadioButton) dialog.findViewById(R.id.alienware);
		RadioButton r3 = (RadioButton) dialog.findViewById(R.id.fs);
		final RadioButton r4 = (RadioButton) dialog.findViewById(R.id.windows);
		final RadioButton r5 = (RadioButton) dialog.findViewById(R.id.ubuntu);
		final RadioButton r6 = (RadioButton) dialog.findViewById(R.id.linuxMint);

		// Free themes write their index directly: r1 is 0 and r3 is 2.
		r1.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					save.putInt("ThemeSelected", 0);
					save.commit();
				}
			}
		});

		// Pro themes r2, r4, r5 and r6, for indices 1, 3, 4 and 5, check PROVERSION at the moment
		// of selection. Without it the button is unchecked again and a download prompt appears,
		// leaving ThemeSelected unchanged.
		r2.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					if (get.getInt("PROVERSION", 0) == 1) {
						save.putInt("ThemeSelected", 1);
						save.commit();
					} else {
						// Unchecking re-enters this listener with false, which does nothing.
						r2.setChecked(false);
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								AppSettings.this);

						alertDialogBuilder.setTitle("Pro Key Version needed!");

						alertDialogBuilder
								.setMessage(
										"This option is for Pro users only, do you want to download it?")
								.setCancelable(false)
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												Intent browserIntent = new Intent(
														Intent.ACTION_VIEW,
														Uri.parse("http://slideme.org/application/filemanagerpro"));
												startActivity(browserIntent);
											}
										})
								.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
											}
										});

						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
					}

				}
			}
		});

		r3.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					save.putInt("ThemeSelected", 2);
					save.commit();
				}
			}
		});

		r4.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					if (get.getInt("PROVERSION", 0) == 1) {
						save.putInt("ThemeSelected", 3);
						save.commit();
					} else {
						r4.setChecked(false);
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								AppSettings.this);

						alertDialogBuilder.setTitle("Pro Key Version needed!");

						alertDialogBuilder
								.setMessage(
										"This option is for Pro users only, do you want to download it?")
								.setCancelable(false)
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												Intent browserIntent = new Intent(
														Intent.ACTION_VIEW,
														Uri.parse("http://slideme.org/application/filemanagerpro"));
												startActivity(browserIntent);
											}
										})
								.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
											}
										});

						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
					}
				}
			}
		});

		r5.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					if (get.getInt("PROVERSION", 0) == 1) {
						save.putInt("ThemeSelected", 4);
						save.commit();
					} else {
						r5.setChecked(false);
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								AppSettings.this);

						alertDialogBuilder.setTitle("Pro Key Version needed!");

						alertDialogBuilder
								.setMessage(
										"This option is for Pro users only, do you want to download it?")
								.setCancelable(false)
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												Intent browserIntent = new Intent(
														Intent.ACTION_VIEW,
														Uri.parse("http://slideme.org/application/filemanagerpro"));
												startActivity(browserIntent);
											}
										})
								.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
											}
										});

						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
					}
				}
			}
		});

		r6.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					if (get.getInt("PROVERSION", 0) == 1) {
						save.putInt("ThemeSelected", 5);
						save.commit();
					} else {
						r6.setChecked(false);
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								AppSettings.this);

						alertDialogBuilder.setTitle("Pro Key Version needed!");

						alertDialogBuilder
								.setMessage(
										"This option is for Pro users only, do you want to download it?")
								.setCancelable(false)
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												Intent browserIntent = new Intent(
														Intent.ACTION_VIEW,
														Uri.parse("http://slideme.org/application/filemanagerpro"));
												startActivity(browserIntent);
											}
										})
								.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
											}
										});

						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
					}
				}
			}
		});

		dialog.show();

		// The listeners are already attached, so checking the stored button re-runs its listener.
		// A free theme rewrites its own index, and a pro theme without PROVERSION 1 is unchecked
		// and shows the prompt.
		int themeSelected = get.getInt("ThemeSelected", 0);
		if (themeSelected == 0) {
			r1.setChecked(true);
		} else if (themeSelected == 1) {
			r2.setChecked(true);
		} else if (themeSelected == 2) {
			r3.setChecked(true);
		} else if (themeSelected == 3) {
			r4.setChecked(true);
		} else if (themeSelected == 4) {
			r5.setChecked(true);
		} else if (themeSelected == 5) {
			r6.setChecked(true);
		}
	}

	/**
	 * Shows a notice only when the stored theme differs from the one read in onCreate; the
	 * activity finishes either way. Example: tema 0 and ThemeSelected 3 gives the toast.
	 */
	@Override
	public void onBackPressed() {
		if (tema != get.getInt("ThemeSelected", 0)) {
			Toast.makeText(getApplicationContext(),
					"Restarting app to apply new theme selected.",
					Toast.LENGTH_SHORT).show();
		}
		finish();
	}

	/**
	 * Walks dir depth first and deletes every archive whose package info text contains the pro
	 * package name. It always returns null and stops early only while cancelar is 1. An unreadable
	 * directory makes listFiles return null, the loop throws, and the catch ends that branch with
	 * null.
	 */
	public File findFile(File dir, String nombreApk) {
		File[] files = dir.listFiles();

		try {
			if (cancelar != 1) {
				for (File file : files) {
					File temp = new File(file.getAbsolutePath().toString());
					String absoluteApkPath = temp.getPath();

					// getPackageArchiveInfo returns null for anything that is not a readable
					// package, including directories, so only archives reach the inner block.
					PackageInfo pinfo = getPackageManager()
							.getPackageArchiveInfo(
									absoluteApkPath,
									PackageManager.GET_ACTIVITIES);

					if (pinfo != null) {
						if (pinfo.toString().contains(
								"com.evrorex.files.manager.pro")) {

							File j = new File(temp.getAbsolutePath()
									.toString());
							try {
								j.delete();
							} catch (Exception e) {
							}
						}

						ApplicationInfo appInfo = pinfo.applicationInfo;

						if (Build.VERSION.SDK_INT >= 8) {
							appInfo.sourceDir = absoluteApkPath;
							appInfo.publicSourceDir = absoluteApkPath;
						}
					}

					// Recurses into subdirectories after the package check. Every nested call
					// tests cancelar at its entry, so raising the flag stops deeper calls.
					if (file.isDirectory()) {
						findFile(file, nombreApk);

						if (nombreApk.equals(file.getName())) {

						}
					} else {
						if (nombreApk.equals(file.getName())) {

						}
					}
				}
				return null;
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Saves the spinner on every pause rather than on each selection, mapping positions 0 to 4 to
	 * 8, 6, 4, 2 and Deflater.NO_COMPRESSION; any other position writes nothing. Example: position
	 * 1 stores 6.
	 */
	@Override
	protected void onPause() {
		if (zipSpeed.getSelectedItemPosition() == 0) {
			save.putInt("ZIPSPEED", 8);
			save.commit();
		} else if (zipSpeed.getSelectedItemPosition() == 1) {
			save.putInt("ZIPSPEED", 6);
			save.commit();
		} else if (zipSpeed.getSelectedItemPosition() == 2) {
			save.putInt("ZIPSPEED", 4);
			save.commit();
		} else if (zipSpeed.getSelectedItemPosition() == 3) {
			save.putInt("ZIPSPEED", 2);
			save.commit();
		} else if (zipSpeed.getSelectedItemPosition() == 4) {
			save.putInt("ZIPSPEED", Deflater.NO_COMPRESSION);
			save.commit();
		}
		super.onPause();
	}

	/**
	 * Scans external storage in the background and flags completion when
	 * done.
	 * 
	 */
	class SearchLoading extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Scans from the external storage root with an empty name. Any exception is swallowed so
		 * the method returns normally and onPostExecute still runs to raise cancelar.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				findFile(Environment.getExternalStorageDirectory(), "");

			} catch (Exception e) {

			}

			return null;
		}

		/**
		 * Runs on the UI thread after the scan and only sets cancelar. The poller started by the
		 * click handler reacts within 750 ms.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			cancelar = 1;
		}
	}
}
