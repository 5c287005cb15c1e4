/*
 * Binds each ListRowItem to a list_custom_row view, showing its title, size, date, icon, colours
 * and background. A ViewHolder stored in the view's tag lets recycled rows skip the findViewById
 * lookups. The ThemeSelected preference and MainActivity.churra decide whether the second title
 * shows and which typeface it uses. Empty size or date views are hidden.
 */
package com.evrorex.files.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class CustomListView extends ArrayAdapter<ListRowItem> {
	Context context;
	/**
	 * Kept in the row's tag; face is stored here between getItem and setTypeface.
	 */
	private class ViewHolder {
		RelativeLayout background;
		TextView titulo;
		TextView tituloAlien;
		TextView tamano;
		TextView fecha;
		ImageView imageView;
		Typeface face;		
	}
	
	public CustomListView(Context context, int resourceId,
			List<ListRowItem> items) {
		super(context, resourceId, items);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ListRowItem rowItem = getItem(position);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			// A fresh view is inflated only when the list offers no recycled row.
			convertView = mInflater.inflate(R.layout.list_custom_row, null);
			holder = new ViewHolder();
			holder.background = (RelativeLayout) convertView.findViewById(R.id.background);			
			holder.titulo = (TextView) convertView.findViewById(R.id.fileTitle);
			holder.tituloAlien = (TextView) convertView.findViewById(R.id.alenFileTitle);
			holder.tamano = (TextView) convertView.findViewById(R.id.fileSize);
			holder.fecha = (TextView) convertView.findViewById(R.id.fileDate);
			holder.imageView = (ImageView) convertView.findViewById(R.id.fileIcon);
				
		
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.titulo.setText(rowItem.getTitle());
		// Both titles carry the same text; the second one differs only in typeface and visibility.
		holder.tituloAlien.setText(rowItem.getTitle());
		holder.tamano.setText(rowItem.getTamano());
		holder.fecha.setText(rowItem.getDate());
		holder.imageView.setImageDrawable(rowItem.getImageId());
		
		
		try {			 
			 // If getFace throws, face keeps the value from this holder's previous row, so a
			 // recycled view can show an older typeface.
			 holder.face = rowItem.getFace();
			} catch (Exception e) {	
				e.printStackTrace();
	        }
		
		holder.titulo.setTextColor(rowItem.getTextColor());
		holder.tituloAlien.setTextColor(rowItem.getTextColor());
		holder.tamano.setTextColor(rowItem.getTextColor());
		holder.fecha.setTextColor(rowItem.getTextColor());
		holder.background.setBackgroundColor(rowItem.getBackgroundColor());
		
		SharedPreferences customSharedPreference = PreferenceManager.getDefaultSharedPreferences(context);

		int theme = customSharedPreference.getInt("ThemeSelected", 0);
		
		// Visibility is set both ways because a recycled row keeps the state of the last item it
		// showed.
		if(theme==1)	{	
			holder.tituloAlien.setVisibility(View.VISIBLE);
			holder.tituloAlien.setTypeface(holder.face);
		}else{
			holder.tituloAlien.setVisibility(View.GONE);
		}
		
		// When MainActivity.churra is 1, the second title always ends up visible, even after the
		// catch hides it. Only ".ttf" names get the item's face; other rows get the default face.
		if(MainActivity.churra==1){
					
			try {	
				 String fontText = holder.titulo.getText().toString();
				 
				// Lowercasing makes "font.TTF" match as well as "font.ttf".
				if(fontText.toLowerCase().endsWith(".ttf"))	{	
					holder.tituloAlien.setTypeface(holder.face);
				}else{
					holder.tituloAlien.setTypeface(null);
				}
					
			} catch (Exception e) {	
					holder.tituloAlien.setVisibility(View.GONE);
			}			
			holder.tituloAlien.setVisibility(View.VISIBLE);
		}			
		
		
		// Empty text hides the view; the else branch shows it again for recycled rows that were
		// hidden before.
		if(holder.fecha.getText().toString().equals("") || holder.fecha.getText().toString().equals(null))	{
			holder.fecha.setVisibility(View.GONE);
		}else{
			holder.fecha.setVisibility(View.VISIBLE);
		}
		
		// Same rule for the size: hidden when empty and shown again otherwise.
		if(holder.tamano.getText().toString().equals("") || holder.tamano.getText().toString().equals(null))	{
			holder.tamano.setVisibility(View.GONE);
		}else{
			holder.tamano.setVisibility(View.VISIBLE);
		}				
		
		return convertView;
	}
}
