/*
 * Holds one row's data for AppCustomListView: icon, name and description are set once in the
 * constructor and only read back through getters, which getView calls each time a row is bound.
 */
package com.evrorex.files.manager;

import android.graphics.drawable.Drawable;

/**
 * One row of an AppCustomListView: an icon with a name and a description.
 */
public class AppListRowItem {
	private Drawable icon;
	private String name;
	private String description;

	public AppListRowItem(Drawable icon, String name, String description) {
		this.icon = icon;
		this.name = name;
		this.description = description;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
