/*
 * Carries one row's display data for a CustomListView: an icon, a title, size and date texts,
 * background and text colours as colour ints, and a Typeface. Title and both colours have setters,
 * so a row can be renamed or recoloured in place; the other values are fixed when the row is
 * built.
 */
package com.evrorex.files.manager;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * One row of a CustomListView: icon, title, size and date texts, the row's colours and the face
 * of its second title.
 */
public class ListRowItem {
	/**
	 * A Drawable, not a resource id: getImageId returns the Drawable itself.
	 */
	private Drawable imageId;
	private String title;
	/**
	 * MainActivity passes "" here and for date, so its rows show neither.
	 */
	private String tamano;
	private String date;
	private int backgroundColor;
	private int textColor;
	private Typeface face;

	public ListRowItem(Drawable imageId, String title, String tamano, String date,
			int backgroundColor, int textColor, Typeface face) {
		this.imageId = imageId;
		this.title = title;
		this.tamano = tamano;
		this.date = date;
		this.backgroundColor = backgroundColor;
		this.textColor = textColor;
		this.face = face;
	}

	public Drawable getImageId() {
		return imageId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTamano() {
		return tamano;
	}

	public String getDate() {
		return date;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public Typeface getFace() {
		return face;
	}
}
