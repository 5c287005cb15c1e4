package com.evrorex.files.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileNameManipulator extends Activity {
	
	CustomListView adapter;
	List<ListRowItem> rowItems;
	EditText editText;
	List<String> fullList = new ArrayList<String>();
	List<String> previewFoldersList = new ArrayList<String>();
	List<String> previewFilesList = new ArrayList<String>();
	List<String> previewFullList = new ArrayList<String>();
	int previewInt = 0;
	
	SharedPreferences get;
	
	List<String> multiSelection = new ArrayList<String>();
	
	String stringET = "";
	String stringETsinMod = "";
	
	String [] letrasMin = {"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o",
			"p","q","r","s","t","u","v","w","x","y","z"};
	
	//Preview Loading---------------Preview Loading--------------Preview Loading----------
	class PreviewLoading extends AsyncTask<Void, Integer, Void>{
		
		Dialog dialog;
		ProgressBar progressBar;
		TextView tvLoading,tvPer;
		Button btnCancel;
		
		int cancelar = 0;
		
		// progress counter shown in the dialog
		int l = 0;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			//INTERFACE FOR PROGRESS BAR###################################
			dialog = new Dialog(FileNameManipulator.this);
			// Not cancelable, and the cancel button is hidden, so the dialog stays until
			// onPostExecute dismisses it.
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
		
		@Override
		protected Void doInBackground(Void... params) {
			
			// Ticker thread posts to the UI thread every 50 ms to bump the shown count. It runs
			// until onPostExecute sets cancelar to 1.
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
		previewFullList = new ArrayList<String>();
		previewFoldersList = new ArrayList<String>();
		previewFilesList = new ArrayList<String>();
		
		int 
		filesInt = 0,foldersInt = 0;
		// Sorting in place fixes the order that numbering and lettering follow, so the same names
		// always get the same counters, ignoring case.
		Collections.sort(multiSelection,String.CASE_INSENSITIVE_ORDER);
		
		// Files and folders are counted before renaming, so <NumDir> and <NumFiles> insert the
		// same totals in every name.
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
			l=k;
			
			// The pattern is read again for each item because the tokens are replaced inside
			// stringET itself.
			stringET = editText.getText().toString();
			
			//INC NR
			if(stringET.contains("<Inc Nr:")){
				try {
					if(k==0){
						// The start number is the text between the last "<Inc Nr:" (8 characters,
						// hence +8) and the last "Nr:". For example, "<Inc Nr:5Nr:>" starts at 5.
						// It is read only for the first item; if it isn't a number the token stays
						// as typed.
						comienzo =   Integer.parseInt(stringET.substring(stringET.lastIndexOf("<Inc Nr:")+8,stringET.lastIndexOf("Nr:")));
						sigue = comienzo;
					}
					// Zero padding follows the number of selected items, not the counter. For
					// example, 150 items starting at 7 give "007", "008" and so on.
					if(multiSelection.size()<10){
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
	}catch (NumberFormatException e1) {
				e1.printStackTrace();
					}
			}
			// The counter advances once per item, whether or not the token was present.
			sigue = sigue + 1;
			
			//FILE
			File f = new File(multiSelection.get(k));
			File j = new File(f.getParent());
			
			//INC DIR, FILES LIST
			stringET = stringET.replace("<NumDir>", String.valueOf(foldersInt)); 
			stringET = stringET.replace("<NumFiles>", String.valueOf(filesInt));
			
			//ALPHA------------------------------------------------
			if(abcA < 25){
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
					// <Name> is the file name without its last extension, and <Ext> is what
					// follows the last dot. For example, "photo.jpg" gives "photo" and "jpg". A
					// name with no dot makes substring throw, so the handler below uses the whole
					// name and an empty extension.
					stringET = stringET.replace("<Name>", f.getName().toString().replace(f.getName().toString().substring(f.getName().toString().lastIndexOf("."),f.getName().toString().length()), ""));
					stringET = stringET.replace("<Ext>", f.getName().toString().substring(f.getName().toString().lastIndexOf(".")+1, f.getName().toString().length()));
					stringET = stringET.replace("<DirName>", j.getName());
					stringET = stringET.replace("<NumList>", String.valueOf(multiSelection.size()));
				} catch (Exception e) {
					stringET = stringET.replace("<Name>", f.getName().toString());
					stringET = stringET.replace("<Ext>", "");
					stringET = stringET.replace("<DirName>", j.getName());
					stringET = stringET.replace("<NumList>", String.valueOf(multiSelection.size()));
				}

				previewFilesList.add(stringET);

			  //IF ITS A FOLDER
			  }else if(f.isDirectory()){

					stringET = stringET.replace("<Name>", f.getName().toString());
					stringET = stringET.replace("<Ext>","");
					stringET = stringET.replace("<DirName>", j.getName());
					stringET = stringET.replace("<NumList>", String.valueOf(multiSelection.size()));
					previewFoldersList.add(stringET);
}
			// Marks that a preview has been built.
			previewInt = 1;
		}//MAIN LOOP
		
		// Folder previews come first, then file previews.
		previewFullList.addAll(previewFoldersList);
		previewFullList.addAll(previewFilesList);
				
		//MAIN LOOP TO SET PREVIEW
		for(int j=0;j<previewFullList.size();j++){
			l=j;
			// A row is retitled when its title equals the file name of the selection entry with
			// the same index j.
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
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// Stops the ticker thread started in doInBackground.
			cancelar = 1;
			// Row titles were changed off the UI thread, so the list is refreshed only here.
			adapter.notifyDataSetChanged();
		}
	}


}
