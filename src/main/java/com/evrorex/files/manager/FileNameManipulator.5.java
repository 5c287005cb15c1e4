package com.evrorex.files.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileNameManipulator extends Activity {

	List<String> fullList = new ArrayList<String>();
	List<String> previewFullList = new ArrayList<String>();
	List<String> batchScript = new ArrayList<String>();
	List<String> multiSelection = new ArrayList<String>();
	List<ListRowItem> rowItems;
	SharedPreferences get;

	CustomListView adapter;
	int multiSelectAllINT = 0;

	Button startBatch;

	class PreviewNewCaseLoading extends AsyncTask<Void, Integer, Void> {

		Dialog dialog;
		TextView tvLoading;
		TextView tvPer;
		Button btnCancel;
		ProgressBar progressBar;
		int cancelar = 0;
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
			// A fresh list is created before the background step fills it, so a repeated preview
			// does not add to earlier names.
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

			// newCase must equal one of these labels exactly; with no match the preview keeps the
			// plain names unchanged.
			if (newCase.equals("Change to lower case")) {

				// Only the ASCII letters in letrasMin/letrasMay change, one letter per pass over
				// j, so "Ab.TXT" becomes "ab.txt". Each entry is replaced at index i, which keeps
				// its position.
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

					// Names of one character are skipped, so "A" stays "A" under both first-letter
					// options.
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

					String jei = previewFullList.get(i);

					// Only a letter right after a space changes, so the first letter of a name is
					// untouched: "my file" becomes "my File" under upper case.
					for (j = 0; j < letrasMin.length; j++) {
						jei = jei.replace(" " + letrasMay[j].toString(), " "
								+ letrasMin[j].toString());

					}

					previewFullList.remove(i);

					previewFullList.add(i, jei);

				}

			}

			else if (newCase.equals("First letter in every word upper case")) {

				for (i = 0; i < previewFullList.size(); i++) {

					String jei = previewFullList.get(i);

					for (j = 0; j < letrasMin.length; j++) {
						jei = jei.replace(" " + letrasMin[j].toString(), " "
								+ letrasMay[j].toString());

					}

					previewFullList.remove(i);

					previewFullList.add(i, jei);

				}

			}

			else if (newCase.equals("Invert case")) {

				// Uses Character case tests, so non-ASCII letters flip as well; digits and
				// punctuation are left alone.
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

			// Index i of previewFullList matches index i of multiSelection. Every row whose title
			// equals the old file name gets the new title. rowItems must hold at least
			// fullList.size() entries.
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

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			cancelar = 1;
			adapter.notifyDataSetChanged();

		}

	}

	class RenameLoading extends AsyncTask<Void, Integer, Void> {

		Dialog dialog;
		TextView tvLoading;
		TextView tvPer;
		Button btnCancel;
		ProgressBar progressBar;
		int cancelar = 0;
		File oldFile, newFile;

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

			// New lists on each run, so the counts in the toast cover this batch only.
			correctFileNames = new ArrayList<String>();
			incorrectFileNames = new ArrayList<String>();
			correctFileNames1 = new ArrayList<String>();
			incorrectFileNames1 = new ArrayList<String>();

			// batchScript entry i is the target path for multiSelection entry i, so multiSelection
			// must be at least as long as batchScript.
			for (int i = 0; i < batchScript.size(); i++) {

				oldFile = new File(multiSelection.get(i));
				newFile = new File(batchScript.get(i));

				oldFile.renameTo(newFile);

				// A rename counts as done when the target exists afterwards. The boolean from
				// renameTo is not used.
				if (newFile.exists()) {
					// The plain and "1" lists are filled together, so the old and new name of a
					// file share the same index.
					correctFileNames.add(oldFile.getName());
					correctFileNames1.add(newFile.getName());

				} else {
					incorrectFileNames.add(oldFile.getName());
					incorrectFileNames1.add(newFile.getName());

				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Stops the status thread's loop.
			cancelar = 1;
			dialog.dismiss();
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

			startBatch.setText("Change history");
			changeFiles();
		}
	}

	List<String> correctFileNames = new ArrayList<String>();
	List<String> correctFileNames1 = new ArrayList<String>();
	List<String> incorrectFileNames = new ArrayList<String>();
	List<String> incorrectFileNames1 = new ArrayList<String>();

	/**
	 * Parallel to letrasMay: index j holds the same letter in each case, and both arrays hold 26
	 * entries.
	 */
	String letrasMin[] = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j",
			"k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w",
			"x", "y", "z" };

	String letrasMay[] = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
			"X", "Y", "Z" };

	String newCase = "";

}
