/*
 * Adapts a list of AppListRowItem to rows inflated from apps_list_view_row, filling the icon,
 * title and desc views from each item's getters on every call. A row view handed back by the list
 * is reused, and a new one is inflated only when none is passed.
 */
package com.evrorex.files.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Binds each AppListRowItem to apps_list_view_row (icon, title, desc).
 */
public class AppCustomListView extends ArrayAdapter<AppListRowItem> {
	/**
	 * Kept for the inflater in getView.
	 */
	Context context;

	public AppCustomListView(Context context, int resourceId, List<AppListRowItem> items) {
		super(context, resourceId, items);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppListRowItem rowItem = getItem(position);
		if (convertView == null) {
			// Inflated with no parent, so the XML root's layout params are not applied; every
			// field is set again below on each call, so a reused row never keeps an earlier item's
			// content.
			convertView = LayoutInflater.from(context).inflate(R.layout.apps_list_view_row, null);
		}
		((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(rowItem.getIcon());
		((TextView) convertView.findViewById(R.id.title)).setText(rowItem.getName());
		((TextView) convertView.findViewById(R.id.desc)).setText(rowItem.getDescription());
		return convertView;
	}
}
