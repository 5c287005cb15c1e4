package com.evrorex.files.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Option dialogs for renaming files and folders (new name, new case, remove, replace), which fill
// the batch and preview lists, and the method that refreshes the row titles with the preview.
public class FileNameManipulator extends Activity
{
	CustomListView adapter;

	EditText editText;

	SharedPreferences get;

	List<ListRowItem> rowItems;

	Button startBatch;

	List<String> fullList = new ArrayList<String>();

	List<String> previewFoldersList = new ArrayList<String>();

	List<String> previewFilesList = new ArrayList<String>();

	List<String> previewFullList = new ArrayList<String>();

	/**
	 * Target paths built by a Continue button. New Name, Remove and Replace rebuild it with
	 * folders first, then files, each group sorted case-insensitively.
	 */
	List<String> batchScript = new ArrayList<String>();

	int previewInt = 0;

	/**
	 * Full paths of the selected items. Every option walks this list, and changeFilesPreview pairs
	 * it with previewFullList by index.
	 */
	List<String> multiSelection = new ArrayList<String>();

	String stringET = "";

	/**
	 * Template text as it was before the last checkbox change. It is used to refill the New Name
	 * field and re-check its boxes when the dialog is opened again.
	 */
	String stringETsinMod = "";

	/**
	 * Lower-case letters a to z, index-aligned with letrasMay so that letrasMin[j] and
	 * letrasMay[j] are the same letter in two cases. The case options and the <Inc Alpha> counter
	 * rely on this pairing.
	 */
	String[] letrasMin = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r",
			"s", "t", "u", "v", "w", "x", "y", "z" };

	String[] letrasMay = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z" };

	String newCase = "";

	int conteo = 0;

	int desde = 0;

	//******************************************************************************************
	//* Starts the dialogs
	//******************************************************************************************
	public void openDialogs()
	{
		final Dialog dialog = new Dialog(FileNameManipulator.this);
		// The back key does not close the option picker. Only its Cancel button or a chosen
		// option's Continue or Preview button does.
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
				// Start Batch stays hidden until a Continue button has rebuilt batchScript for the
				// chosen option.
				startBatch.setVisibility(View.GONE);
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

					// The saved template is restored before any checkbox listener is attached.
					// Because of this, the setChecked calls below only tick the boxes and do not
					// append their tags a second time.
					editText.setText(stringETsinMod);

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
						@Override
						public void onClick(View v)
						{
							dialog1.dismiss();
							dialog.dismiss();
							startBatch.setText("Start Batch");
							startBatch.setVisibility(View.VISIBLE);
							batchScript = new ArrayList<String>();
							previewFilesList = new ArrayList<String>();
							previewFoldersList = new ArrayList<String>();

							// These totals fill <NumFiles> and <NumDir>. A path that is neither a
							// file nor a directory counts in neither total and gets no preview
							// entry.
							int filesInt = 0;
							int foldersInt = 0;
							int k;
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

							int largo = 0;
							int largo1 = 0;
							int largo2 = 0;
							int largo3 = 0;
							int start = 0;
							int sigue = 0;
							for (k = 0; k < multiSelection.size(); k++)
							{
								// The template is re-read for every item, so each item starts from
								// the text with all tags still in it.
								stringET = editText.getText().toString();

								if (stringET.contains("<Inc Nr:"))
								{
									try
									{
										if (k == 0)
										{

											// The start number is the text between "<Inc Nr:" (8
											// characters) and the last "Nr:". For "<Inc Nr:5Nr:>"
											// that is substring(8, 9), which gives "5". It is
											// parsed only for the first item, and later items keep
											// counting from sigue.
											start = Integer.parseInt(stringET.substring(stringET.lastIndexOf("<Inc Nr:") + 8,
													stringET.lastIndexOf("Nr:")));
											sigue = start;
										}

										// Padding width follows the selection size: under 10 items
										// no padding, 10 to 99 two digits, 100 to 999 three, and
										// so on. For example, 150 items with sigue 7 gives "007".
										// Selections of 100000 or more match no branch, so the tag
										// is left in the text.
										if (multiSelection.size() < 10)
										{
											// Only the exact tag "<Inc Nr:" + start + "Nr:>" is
											// replaced. The tag must still hold the start number
											// that was parsed from the first item.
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
									} catch (NumberFormatException e1)
									{
										e1.printStackTrace();
									}

								}

								// The counter advances once per item, whether or not the template
								// has an <Inc Nr:> tag.
								sigue++;
								File f = new File(multiSelection.get(k));
								File j = new File(f.getParent());
								File p = new File(multiSelection.get(k));

								stringET = stringET.replace("<NumDir>", foldersInt + "");
								stringET = stringET.replace("<NumFiles>", filesInt + "");

								// <Inc Alpha> is a four-letter counter with largo as the last
								// letter. Items 1 to 26 get "aaaa" to "aaaz", and item 27 gets
								// "aaba". The counter steps on every item, even without the tag.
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

								if (f.isFile())
								{
									try
									{
										// <Name> is the file name with its last extension removed,
										// so "song.v2.mp3" gives "song.v2". String.replace removes
										// every occurrence of that extension text, not only the
										// last one.
										stringET = stringET.replace(
												"<Name>",
												f.getName()
														.toString()
														.replace(
																f.getName().toString()
																		.substring(
																				f.getName().toString().lastIndexOf("."),
																				f.getName().toString().length()), ""));
										// <Ext> is the text after the last dot, without the dot.
										// For "song.v2.mp3" that is "mp3".
										stringET = stringET.replace(
												"<Ext>",
												f.getName().toString().substring(f.getName().toString().lastIndexOf(".") + 1,
														f.getName().toString().length()));
										stringET = stringET.replace("<DirName>", j.getName().toString());
										stringET = stringET.replace("<NumList>", multiSelection.size() + "");

									} catch (Exception e)
									{

										// A file name with no dot makes lastIndexOf return -1, and
										// substring then throws. In that case the whole name is
										// used for <Name> and <Ext> becomes empty.
										stringET = stringET.replace("<Name>", f.getName().toString());
										stringET = stringET.replace("<Ext>", "");
										stringET = stringET.replace("<DirName>", j.getName().toString());
										stringET = stringET.replace("<NumList>", multiSelection.size() + "");
									}
									previewFilesList.add(p.getParent().toString() + "/" + stringET);
								}
								else
								{
									if (f.isDirectory())
									{

										stringET = stringET.replace("<Name>", f.getName().toString());
										stringET = stringET.replace("<Ext>", "");
										stringET = stringET.replace("<DirName>", j.getName().toString());
										stringET = stringET.replace("<NumList>", multiSelection.size() + "");
										previewFoldersList.add(p.getParent().toString() + "/" + stringET);
									}
								}

							}

							// Both groups are sorted case-insensitively, and folders go into
							// batchScript before files. The resulting order does not follow
							// multiSelection.
							Collections.sort(previewFilesList, String.CASE_INSENSITIVE_ORDER);
							Collections.sort(previewFoldersList, String.CASE_INSENSITIVE_ORDER);

							batchScript.addAll(previewFoldersList);
							batchScript.addAll(previewFilesList);
							Toast.makeText(getApplicationContext(), "Click Start Batch when you are ready.", Toast.LENGTH_SHORT)
									.show();
						}
					});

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

					IncrNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
					{

						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
						{
							if (isChecked)
							{
								stringET = editText.getText().toString();
								// The text is saved before the tag is appended. Reopening the
								// dialog refills the field with this saved text and re-checks the
								// boxes from it.
								stringETsinMod = stringET;
								// Checking the box appends a counter that starts at 1. Unchecking
								// removes only the exact text "<Inc Nr:1Nr:>", so a start number
								// edited by hand stays in the field.
								editText.setText(stringET + "<Inc Nr:" + 1 + "Nr:>");
							}
							else
							{
								stringET = editText.getText().toString();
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

					editText.setOnKeyListener(new View.OnKeyListener()
					{
						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event)
						{
							// Returning false leaves every key to the EditText's normal handling.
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
								int selected1 = radioGroup1.getCheckedRadioButtonId();
								final RadioButton radioButton1 = (RadioButton) dialog1.findViewById(selected1);

								newCase = radioButton1.getText().toString();
								dialog1.dismiss();
								dialog.dismiss();

								previewFullList = new ArrayList<String>();
								int k;

								for (k = 0; k < multiSelection.size(); k++)
								{
									File f = new File(multiSelection.get(k));
									previewFullList.add(f.getName().toString());
								}

								// Every new name is placed in the first selected item's folder. An
								// empty selection makes get(0) throw IndexOutOfBoundsException.
								File jas = new File(multiSelection.get(0));
								final File parent = new File(jas.getParent());

								if (newCase.equals("Change to lower case"))
								{
									// Only the ASCII letters A to Z are mapped, through the two
									// tables, and letters outside them stay as they are. The whole
									// name is changed, extension included.
									for (int l = 0; l < previewFullList.size(); l++)
									{
										String name;
										for (int j = 0; j < letrasMay.length; j++)
										{
											name = previewFullList.get(l).replace(letrasMay[j], letrasMin[j]);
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
										if (newCase.equals("First letter to lower case"))
										{
											for (int l = 0; l < previewFullList.size(); l++)
											{

												String nombre;
												String letra;

												// A one-character name is left unchanged, because
												// only names longer than one character are split
												// into first letter and rest.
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
												// "Every word" means a letter that follows a space.
												// The first character of the name is not touched, so
												// "my file" becomes "my File" with the upper-case
												// option.
												if (newCase.equals("First letter in every word lower case"))
												{
													for (int l = 0; l < previewFullList.size(); l++)
													{
														String letra = previewFullList.get(l);
														for (int j = 0; j < letrasMin.length; j++)
														{
															letra = letra.replace(" " + letrasMay[j],
																	" " + letrasMin[j]);
														}
														previewFullList.remove(l);
														previewFullList.add(l, letra);

													}
												}
												else
												{
													if (newCase.equals("First letter in every word upper case"))
													{
														for (int l = 0; l < previewFullList.size(); l++)
														{
															String letra = previewFullList.get(l);
															for (int j = 0; j < letrasMin.length; j++)
															{
																letra = letra.replace(" " + letrasMin[j],
																		" " + letrasMay[j]);
															}
															previewFullList.remove(l);
															previewFullList.add(l, letra);
														}
													}
													else
													{
														if (newCase.equals("Invert case"))
														{
															// Invert case goes through Character rather than the
															// tables, so letters outside A to Z are also
															// swapped.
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
								for (k = 0; k < previewFullList.size(); k++)
								{

									// Unlike the other options, these entries keep multiSelection
									// order and are not sorted or split into folders and files.
									batchScript.add(parent.getAbsolutePath().toString() + "/" + previewFullList.get(k));
								}
								Toast.makeText(getApplicationContext(), "Click Start Batch when you are ready.", Toast.LENGTH_SHORT)
										.show();
								startBatch.setText("Start Batch");

								startBatch.setVisibility(View.VISIBLE);

							}

						});

						previewB.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								final int selected1 = radioGroup1.getCheckedRadioButtonId();
								final RadioButton radioButton1 = (RadioButton) dialog1.findViewById(selected1);
								newCase = radioButton1.getText().toString();
								dialog1.dismiss();
								dialog.dismiss();

								// previewInt is set to 1 before the preview task starts.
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
										// empty or non-numeric field throws NumberFormatException
										// here.
										conteo = Integer.parseInt(count.getText().toString());
										desde = Integer.parseInt(start.getText().toString());

										// conteo becomes the end index of the cut. With start 2
										// and count 3, "abcdefgh" loses "cde" and becomes "abfgh".
										conteo = desde + conteo;
										File f = new File(multiSelection.get(k));

										String name = f.getName().toString();
										String borrar = f.getName().toString();
										// An item whose name is shorter than start plus count
										// shows a toast and is left out of the batch. The other
										// items are still processed.
										if (borrar.length() < conteo)
										{

											Toast.makeText(getApplicationContext(),
													"Your remove count is bigger than the name length.",
													Toast.LENGTH_LONG).show();
										}
										else
										{
											if (!backwards.isChecked())
											{
												borrar = borrar.substring(desde, conteo);
											}
											else
											{
												// Backwards mode measures both positions from the
												// end of the name. For "abcdefgh" with start 2 and
												// count 3, desde becomes 6 and conteo 3, so "def" is
												// cut and the result is "abcgh".
												int menos = name.length();
												desde = menos - desde;
												conteo = menos - conteo;
												borrar = borrar.substring(conteo, desde);
											}
											// String.replace drops every occurrence of the cut
											// text in the name, not only the occurrence at the
											// chosen position.
											name = name.replace(borrar, "");
											if (f.isDirectory())
											{
												previewFoldersList.add(f.getParent() + "/" + name);
											}
											else
											{
												if (f.isFile())
												{
													previewFilesList.add(f.getParent() + "/" + name);
												}
											}
										}
									}

									Collections.sort(previewFoldersList, String.CASE_INSENSITIVE_ORDER);
									Collections.sort(previewFilesList, String.CASE_INSENSITIVE_ORDER);

									batchScript.addAll(previewFoldersList);
									batchScript.addAll(previewFilesList);

									startBatch.setVisibility(View.VISIBLE);
									startBatch.setText("Start Batch");
									Toast.makeText(getApplicationContext(), "Click Start Batch when you are ready.",
											Toast.LENGTH_SHORT).show();

								}
							});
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
										conteo = Integer.parseInt(count.getText().toString());
										desde = Integer.parseInt(start.getText().toString());
										conteo = desde + conteo;
										File f = new File(multiSelection.get(k));

										String name = f.getName().toString();
										String borrar = f.getName().toString();
										// Preview uses the same cut rules as Continue. The
										// difference is that it stores bare names, not full paths,
										// because the names go into the row titles.
										if (borrar.length() < conteo)
										{

											Toast.makeText(getApplicationContext(),
													"Your remove count is bigger than the name length.",
													Toast.LENGTH_LONG).show();
										}
										else
										{
											if (!backwards.isChecked())
											{
												borrar = borrar.substring(desde, conteo);
											}
											else
											{
												int menos = name.length();
												desde = menos - desde;
												conteo = menos - conteo;
												borrar = borrar.substring(conteo, desde);

											}
											name = name.replace(borrar, "");

											if (f.isDirectory())
											{
												previewFoldersList.add(name);
											}
											else
											{
												if (f.isFile())
												{
													previewFilesList.add(name);
												}
											}
										}
									}

									Collections.sort(previewFoldersList, String.CASE_INSENSITIVE_ORDER);
									Collections.sort(previewFilesList, String.CASE_INSENSITIVE_ORDER);
									previewFullList.addAll(previewFoldersList);
									previewFullList.addAll(previewFilesList);
									// previewFullList must be filled before this call, since
									// changeFilesPreview reads it.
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

								final Dialog dialog1 = new Dialog(FileNameManipulator.this);
								dialog1.setCancelable(true);
								dialog1.setTitle("Replace");
								dialog1.setContentView(R.layout.manipulator_replace);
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
												// The find text is used as a regular expression.
												// "(?iu)" makes the match case-insensitive and
												// Unicode-aware. Characters such as "." act as
												// pattern syntax, "$" and "\" in the replacement are
												// group references, and an invalid pattern throws
												// PatternSyntaxException.
												name = nameFile.replaceAll("(?iu)" + buscar, cambiar);
											}
											else
											{
												name = nameFile.replaceAll(buscar, cambiar);
											}
											if (f.isDirectory())
											{
												previewFoldersList.add(f.getParent() + "/" + name);
											}
											else
											{
												if (f.isFile())
												{
													previewFilesList.add(f.getParent() + "/" + name);
												}
											}
										}

										Collections.sort(previewFoldersList, String.CASE_INSENSITIVE_ORDER);
										Collections.sort(previewFilesList, String.CASE_INSENSITIVE_ORDER);

										batchScript.addAll(previewFoldersList);
										batchScript.addAll(previewFilesList);

										startBatch.setVisibility(View.VISIBLE);
										startBatch.setText("Start Batch");
										Toast.makeText(getApplicationContext(), "Click Start Batch when you are ready.",
												Toast.LENGTH_SHORT).show();

									}
								});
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
												name = nameFile.replaceAll(buscar, cambiar);
											}
											if (f.isDirectory())
											{
												// Like Remove's preview, this stores bare names so
												// they can become row titles.
												previewFoldersList.add(name);
											}
											else
											{
												if (f.isFile())
												{
													previewFilesList.add(name);
												}
											}
										}

										Collections.sort(previewFoldersList, String.CASE_INSENSITIVE_ORDER);

										Collections.sort(previewFilesList, String.CASE_INSENSITIVE_ORDER);
										previewFullList.addAll(previewFoldersList);
										previewFullList.addAll(previewFilesList);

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
		// The preview name at index m is applied to every row whose title equals the name of
		// multiSelection[m]. previewFullList must not be longer than multiSelection.
		for (int m = 0; m < previewFullList.size(); m++)
		{
			for (int k = 0; k < fullList.size(); k++)
			{
				File f = new File(multiSelection.get(m).toString());
				// Rows are matched by their current title. A row that already shows a preview name
				// no longer matches its original file name.
				if (rowItems.get(k).getTitle().toString().equals(f.getName()))
				{
					rowItems.get(k).setTitle(previewFullList.get(m));
				}

			}
		}
		// Titles are changed in place on rowItems, so the adapter has to be told to redraw.
		adapter.notifyDataSetChanged();

	}

}
