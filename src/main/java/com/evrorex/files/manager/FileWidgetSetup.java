/*
 * Picks which widget to configure, either from a "widgetId" extra or as the first of the passed
 * widget ids with no saved path, and loads that widget's saved name, path and icon index into the
 * form. Save writes them back under keys ending in the widget id, then broadcasts an update for
 * that one id to provider(). The icon button starts ResourcesDrawableImages for a result, which
 * onActivityResult stores in resourceItem and shows. preferences() and provider() are the hooks a
 * subclass overrides to keep its own store and its own widget class.
 */
package com.evrorex.files.manager;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

/**
 * Sets up one FileWidget: its name, the file it opens and its icon, saved under the widget's id
 * in the "FileWidgets" preferences that the widget reads.
 */
public class FileWidgetSetup extends Activity {

	/**
	 * Stays INVALID_APPWIDGET_ID when no widget needs setup, which makes onCreate finish before
	 * any view is bound.
	 */
	int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	/**
	 * Position in ResourcesDrawableImages.imgs of the icon picked; 0 leaves the widget's default.
	 */
	int resourceItem;
	EditText name, path;
	ImageButton icon;

	String preferences() {
		return "FileWidgets";
	}

	Class<?> provider() {
		return FileWidget.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final SharedPreferences prefs = getSharedPreferences(preferences(), MODE_PRIVATE);
		int[] ids = getIntent().getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
		// An explicit id wins, because the loop below only runs while the id is still invalid.
		widgetId = getIntent().getIntExtra("widgetId", widgetId);
		// Without "widgetId", the first widget that has no path yet is set up.
		for (int k = 0; widgetId == AppWidgetManager.INVALID_APPWIDGET_ID && ids != null && k < ids.length; k++) {
			// A missing path and an empty one both read as "", so a widget saved with only a name
			// still counts as unset.
			if (prefs.getString("filePath_" + ids[k], "").equals("")) {
				widgetId = ids[k];
			}
		}
		// The widgets start this screen on every update, so it closes at once when all are set.
		if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
			return;
		}
		setContentView(R.layout.file_widget_setup);
		name = (EditText) findViewById(R.id.editText1);
		path = (EditText) findViewById(R.id.editText2);
		icon = (ImageButton) findViewById(R.id.imageButton1);
		name.setText(prefs.getString("widgetName_" + widgetId, ""));
		path.setText(prefs.getString("filePath_" + widgetId, ""));
		// 0 when nothing was saved for this id, which keeps the widget's default icon.
		resourceItem = prefs.getInt("widgetResourceId_" + widgetId, 0);

		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(FileWidgetSetup.this, ResourcesDrawableImages.class), 0);
			}
		});
		findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the name, path and icon index are stored before
				// the update broadcast below is sent.
				prefs.edit().putString("widgetName_" + widgetId, name.getText().toString())
						.putString("filePath_" + widgetId, path.getText().toString())
						.putInt("widgetResourceId_" + widgetId, resourceItem).commit();
				Intent update = new Intent(FileWidgetSetup.this, provider());
				update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				// The update carries only this widget's id.
				update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { widgetId });
				sendBroadcast(update);
				finish();
			}
		});
		findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// A cancelled pick leaves resultCode other than RESULT_OK, so the earlier index and
			// image stay.
			resourceItem = data.getIntExtra("resourceItem", 0);
			icon.setImageResource(ResourcesDrawableImages.imgs[resourceItem]);
		}
	}
}
