/*
 * Asks what kind of content a file should be opened as, then hands the file to another app.
 * onCreate reads the path from the FilePath extra and fills a list with four rows, Image, Audio,
 * Text and Video, using icons for the stored theme. A click on a row sends an ACTION_VIEW intent
 * with the file's URI and the matching wildcard MIME type, then closes the prompt.
 */
package com.evrorex.files.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OpenAsPromp  extends Activity {
	ListView lista;
	CustomListView Adapter;
	  List<ListRowItem> RowItems;
    File file;
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.open_as);
    	Intent intent = getIntent();

        // The FilePath extra is required: without it the File constructor throws
        // NullPointerException. The file is not checked for existence here.
        file = new File(intent.getStringExtra("FilePath"));
        lista = (ListView)findViewById(R.id.listView1);
		RowItems = new ArrayList<ListRowItem>();
		int pos=0;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Theme index 0 to 5 picks the icon set; any other value leaves the list empty, so there
		// is nothing to choose.
		pos = prefs.getInt("ThemeSelected", 0);
		if (pos == 0) 
		{
			// Row order is the same in every theme because onItemClick maps position 0 to image, 1
			// to audio, 2 to text and 3 to video; reordering rows here changes which type is sent.
			RowItems.add(new ListRowItem(getResources().getDrawable(R.drawable.picture0), "Image", "", "", Color.TRANSPARENT, Color.WHITE, null));
			RowItems.add(new ListRowItem(getResources().getDrawable(R.drawable.audio0), "Audio", "", "", Color.TRANSPARENT, Color.WHITE, null));
			RowItems.add(new ListRowItem(getResources().getDrawable(R.drawable.txt0), "Text", "", "", Color.TRANSPARENT, Color.WHITE, null));
			RowItems.add(new ListRowItem(getResources().getDrawable(R.drawable.video0), "Video", "", "", Color.TRANSPARENT, Color.WHITE, null));
			
		}
		else if (pos == 1) 
		{
			
			// Only the drawables differ between themes; the labels and the order stay the same.
			RowItems.add(new ListRowItem(getResources().getDrawable(R.drawable.picture1), "Image", "", "", Color.TRANSPARENT, Color.WHITE, null));
			RowItems.add(new ListRowItem(getResources().getDrawable(R.drawable.music1), "Audio", "", "", Color.TRANSPARENT, Color.WHITE, null));
			RowItems.add(new ListRowItem(getResources().getDrawable(R.drawable.texto1), "Text", "", "", Color.TRANSPARENT, Color.WHITE, null));
			RowItems.add(new ListRowItem(getResources().getDrawable(R.drawable.videos1), "Video", "", "", Color.TRANSPARENT, Color.WHITE, null));
			
		} else if (pos == 2) {
			
			RowItems.add(new ListRowItem(getResources().getDrawable(R.drawable.picture2), "Image", "", "", Color.TRANSPARENT, Color.WHITE, null));
			RowItems.add(new ListRowItem(getResources().getDrawable(R.drawable.audio2), "Audio", "", "", Color.TRANSPARENT, Color.WHITE, null));
			RowItems.add(new ListRowItem(getResources().getDrawable(R.drawable.txt2), "Text", "", "", Color.TRANSPARENT, Color.WHITE, null));
			RowItems.add(new ListRowItem(getResources().getDrawable(R.drawable.video2), "Video", "", "", Color.TRANSPARENT, Color.WHITE, null));
			
		} else if (pos == 3) 
		{
			
			RowItems.add(new ListRowItem(getResources().getDrawable(R.drawable.picture3), "Image", "", "", Color.TRANSPARENT, Color.WHITE, null));
			RowItems.add(new ListRowItem(getResources().getDrawable(R.drawable.audio3), "Audio", "", "", Color.TRANSPARENT, Color.WHITE, null));
			RowItems.add(new ListRowItem(getResources().getDrawable(R.drawable.txt3), "Text", "", "", Color.TRANSPARENT, Color.WHITE, null));
			RowItems.add(new ListRowItem(getResources().getDrawable(R.drawable.video3), "Video", "", "", Color.TRANSPARENT, Color.WHITE, null));
			
		} else if (pos == 4) 
		{
			
			RowItems.add(new ListRowItem(getResources().getDrawable(R.drawable.picture4), "Image", "", "", Color.TRANSPARENT, Color.WHITE, null));
			RowItems.add(new ListRowItem(getResources().getDrawable(R.drawable.audio4), "Audio", "", "", Color.TRANSPARENT, Color.WHITE, null));
			RowItems.add(new ListRowItem(getResources().getDrawable(R.drawable.txt4), "Text", "", "", Color.TRANSPARENT, Color.WHITE, null));
			RowItems.add(new ListRowItem(getResources().getDrawable(R.drawable.video4), "Video", "", "", Color.TRANSPARENT, Color.WHITE, null));
		}
		else if (pos == 5) 
		{
			
			RowItems.add(new ListRowItem(getResources().getDrawable(R.drawable.picutre5), "Image", "", "", Color.TRANSPARENT, Color.WHITE, null));
			RowItems.add(new ListRowItem(getResources().getDrawable(R.drawable.audio5), "Audio", "", "", Color.TRANSPARENT, Color.WHITE, null));
			RowItems.add(new ListRowItem(getResources().getDrawable(R.drawable.txt4), "Text", "", "", Color.TRANSPARENT, Color.WHITE, null));
			RowItems.add(new ListRowItem(getResources().getDrawable(R.drawable.video5), "Video", "", "", Color.TRANSPARENT, Color.WHITE, null));
		}
		Adapter = new CustomListView(getApplicationContext(),R.layout.list_custom_row,RowItems);
		lista.setAdapter(Adapter);
		
		lista.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				if(position==0)
				{
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file),"image/*");
					startActivity(intent);
					// finish runs after the hand-off, so the prompt does not stay behind the
					// opened app.
					finish();
				} 
				// Positions are tested with separate ifs; each position matches at most one of
				// them, so a click sends one intent at most.
				if(position==1)
				{
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file),"audio/*");
					startActivity(intent);
					finish();
				} 
				if(position==2)
				{
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file),"text/*");
					startActivity(intent);
					finish();
				} 
				if(position==3)
				{
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file),"video/*");
					startActivity(intent);
					finish();
				} 

			}
		}); 
        
    }
}
