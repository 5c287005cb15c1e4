/*
 * Opens a file path taken from the launching intent, reads its text on a background task behind a
 * progress dialog, and shows it in an editable field for changing and saving back. Each typed
 * change appends a snapshot to UndoRedoArray, and keishla points at the snapshot on screen so undo
 * and redo can step through the list. The undoClicked and redoClicked flags keep the text those
 * buttons put on screen from being recorded again. A leading "*" in the title marks unsaved text;
 * saving restores the plain file name, and the back key checks the title before it leaves.
 */
package com.evrorex.files.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextReader extends Activity {
	
	File file;
	String filePath, editString, escribir, editString1;
	EditText editText;
	Button undo, redo, save, cancel;
	/**
	 * keishla is the index in UndoRedoArray of the snapshot on screen; largoInicial holds the
	 * number of space-separated pieces in the loaded text.
	 */
	int keishla, largo, largoInicial;
	List<String> list;
	String text = "";
	String[] separated, items = new String[]{}, undoRedo;
    ReadingLoading TaskRead;
	int[] available_freq;
	/**
	 * prieraVez turns 1 after the first recorded text change; undoClicked and redoClicked are 1
	 * only while those buttons set the text.
	 */
	int leer = 0, prieraVez = 0, undoClicked = 0, redoClicked = 0;
	ArrayList<String> UndoRedoArray;
	
	/**
	 * Splits on ", " and returns a zeroed int array with one slot per piece; the pieces stay in
	 * separated.
	 */
	public int[] toArray(String files_ls){
	    separated = files_ls.split("\\, ");
	    available_freq = new int[separated.length];
	    return available_freq;
	}

	/**
	 * Splits on single spaces into undoRedo; for example "a b\n" gives two pieces, so the returned
	 * zeroed array has length 2.
	 */
	public int[] toArray1(String files_ls){
	    undoRedo = files_ls.split("\\ ");
	    available_freq = new int[undoRedo.length];
	    return available_freq;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.text_reader);
		editText = (EditText)findViewById(R.id.textFile);
		undo = (Button)findViewById(R.id.button1);
		redo = (Button)findViewById(R.id.button2);
		save = (Button)findViewById(R.id.button4);
		cancel = (Button)findViewById(R.id.button3);
		keishla = 0;
		list = Arrays.asList(items);
		UndoRedoArray = new ArrayList<String>(list);
		
		Intent i = getIntent();
		try{
			final String fileToPath = i.getDataString();
			filePath = fileToPath.replace("file://", "");
			file = new File(filePath);
			if (file.exists()) {
				TaskRead = new ReadingLoading();
				TaskRead.execute();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		// The title equal to the bare file name means no unsaved changes; onBackPressed relies on
		// this comparison.
		setTitle(file.getName());
		editText.setOnKeyListener(new OnKeyListener() {

			// Any key event clears both flags, so typing after undo or redo is recorded again.
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				redoClicked = 0;
				undoClicked = 0;
				return false;
			}
		});
		
		editText.addTextChangedListener(new TextWatcher(){

			public void afterTextChanged(Editable s) {
			
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			 
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				editString = editText.getText().toString();
				// The first change seen, normally the loaded text set in onPostExecute, is not
				// added because onPostExecute already stored it at index 0.
				if (undoClicked == 0 && redoClicked == 0) {
					if (prieraVez != 0) {
						UndoRedoArray.add(editString);
						// New edits go at the end of the list even after an undo, so later
						// snapshots are kept and the index jumps to the newest.
						keishla = UndoRedoArray.size()-1;
						text = editString;
						setTitle("*" + file.getName());
					} else {
						prieraVez = 1;
						text = editString;
					}
				}
			}
			
		});
		undo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					// With [loaded, edited] and keishla 1, undo moves to 0, shows the loaded text
					// and drops the "*".
					keishla = keishla-1;
					undoClicked = 1;
					if (keishla == 0) {
						setTitle(file.getName());
					}
					// Stepping below 0 is undone and only a message is shown.
					if (keishla < 0) {
						keishla++;
						Toast.makeText(getApplicationContext(), "This is the original text.", Toast.LENGTH_LONG).show();
					} else {
						editText.setText(UndoRedoArray.get(keishla));
						text = UndoRedoArray.get(keishla);
					}
					undoClicked = 0;
			}
			
		});
		redo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

					keishla = keishla + 1;
					redoClicked = 1;
					// Past the last snapshot the index steps back and nothing changes on screen.
					if (keishla > UndoRedoArray.size()-1) {
						keishla--;
						Toast.makeText(getApplicationContext(), "This is the last one.", Toast.LENGTH_LONG).show();
					} else {
						editText.setText(UndoRedoArray.get(keishla));
						text = UndoRedoArray.get(keishla);
					}
					redoClicked = 0;
				if (keishla != 0){
					setTitle("*" + file.getName());
				}
			}
			
		});
		
		cancel.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				finish();
				
			}
		});
		
		save.setOnClickListener(new OnClickListener () {
			public void onClick(View v) {
				// Nothing is written unless the file is readable; on an IOException the "*" stays
				// in the title.
				if (file.canRead()) {
					FileWriter modificar;
						try {
							// Overwrites the whole file with the current editor text. The unsaved
							// marker goes only once the text is written.
							modificar = new FileWriter(file);
							modificar.write(editText.getText().toString());
							modificar.flush();
							modificar.close();
							setTitle(file.getName());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
			}
			
		}
		);
	}
	
	public void onBackPressed() {
		// A "*" title leads to a dialog offering to stay, leave without saving, or save and leave.
		if (!getTitle().equals(file.getName())) {
			final Dialog dialog = new Dialog(TextReader.this);
			
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.save_dialog);
			
			final Button btnCancel = (Button)dialog.findViewById(R.id.button3);
			final Button btnExit = (Button)dialog.findViewById(R.id.button2);
			final Button btnSave = (Button)dialog.findViewById(R.id.button1);
			
			dialog.show();
			
			btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
				
			});
			btnExit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
				
			});
			
			btnSave.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					FileWriter modificar;
					if (file.canRead()) {
							try {
								modificar = new FileWriter(file);
								modificar.write(editText.getText().toString());
								modificar.flush();
								modificar.close();
								// Leaves only once the text is written.
								finish();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
				}
			});
		} else {
			finish();
		}
	}
	
	/**
	 * Reads the file on a background thread while a dialog blocks the screen, then hands the text
	 * to the editor on the UI thread.
	 */
	class ReadingLoading extends AsyncTask<Void, Integer, Void> {
		
		Dialog dialog;
		ProgressBar progressBar;
		TextView tvLoading, tvPer;
		StringBuilder text1 = new StringBuilder();
		Process process1, process;
		Button btnCancel;
		DataOutputStream DOS, DOS1;
		
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			dialog = new Dialog(TextReader.this);
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.loading_dialog);
			progressBar = (ProgressBar)dialog.findViewById(R.id.progressBar2);
			tvLoading = (TextView)dialog.findViewById(R.id.tv1);
			tvPer = (TextView)dialog.findViewById(R.id.tvper);
			btnCancel = (Button)dialog.findViewById(R.id.button1);
			tvLoading.setText("Reading file...");
			tvPer.setText("Please wait..");
			dialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The read stops, and onPostExecute does not run for the closed screen.
					cancel(false);
					dialog.dismiss();
					finish();
				}
				
			});
			boolean canRead = file.canRead();
			
				try {
					if (canRead) {
						BufferedReader br = new BufferedReader(new FileReader(file));
						String line;
						// Cancellation is checked before each line, and every line gets a '\n', so
						// non-empty files end with one.
						while (!isCancelled() && (line = br.readLine()) != null) {
							text1.append(line);
							text1.append('\n');
						}
						br.close();
					}
				} catch(IOException e){}
			return null;
		}
		@Override
		protected void onPostExecute(Void result){
			super.onPostExecute(result);
			if (file.canRead()) {
				String text  = text1.toString();
				UndoRedoArray.add((text));
				// The list starts empty, so this removes the entry just added only when the file
				// had no text.
				UndoRedoArray.remove("");
				editText.setText(text);
				editString1 = text;
				editString = editText.getText().toString();
				// Counts the space-separated pieces of the loaded text into largoInicial.
				toArray1(editString);
				largoInicial = undoRedo.length;
			}
			leer = 1;
			dialog.dismiss();
		}
	}
	
}
