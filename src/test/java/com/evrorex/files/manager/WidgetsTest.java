/*
 * Drives both home-screen widget kinds through Robolectric's shadow AppWidgetManager. Placing a
 * widget starts its setup activity. The test then picks an icon, saves a name and path, and checks
 * the widget's views, its edit and open buttons, the deletion of a second widget and its icon
 * fallbacks. widgetJob holds this shared sequence; each test passes a provider, a setup class, a
 * preferences file name and a path, then launches MainActivity from the intent the icon sent. The
 * steps must keep their order, because each helper takes the next started activity from the
 * application's shadow queue.
 */
package com.evrorex.files.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

public class WidgetsTest extends AppTest {

	Application app = RuntimeEnvironment.getApplication();
	ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	/**
	 * Takes the oldest started activity from the application shadow and checks that it targets the
	 * expected setup class. It then builds that class from the same intent, so extras such as the
	 * widget id carry over.
	 */
	FileWidgetSetup nextSetup(Class<? extends FileWidgetSetup> type) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Picks row 5 of the icon picker from the setup's icon button. */
	static void pickIcon(FileWidgetSetup setup) {
		setup.findViewById(R.id.imageButton1).performClick();
		// The icon button starts the picker for a result; Robolectric does not run it, so the test
		// builds the picker from that intent.
		ShadowActivity.IntentForResult pick = shadowOf(setup).getNextStartedActivityForResult();
		ResourcesDrawableImages picker = Robolectric.buildActivity(ResourcesDrawableImages.class, pick.intent).setup().get();
		click((ListView) picker.findViewById(R.id.list), 5);
		assertTrue(picker.isFinishing());
		// The picker returns the chosen row index under resourceItem; -1 is only the default if
		// the extra is absent.
		assertEquals(5, shadowOf(picker).getResultIntent().getIntExtra("resourceItem", -1));
		// Passing the picker's result back is what lets the setup hold the chosen icon before
		// Save.
		shadowOf(setup).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	static void save(FileWidgetSetup setup, String name, String path) {
		((EditText) setup.findViewById(R.id.editText1)).setText(name);
		((EditText) setup.findViewById(R.id.editText2)).setText(path);
		// The isFinishing check below confirms that the setup closes itself after this click.
		setup.findViewById(R.id.button2).performClick();
		idle();
		assertTrue(setup.isFinishing());
	}

	void update(Class<? extends AppWidgetProvider> provider, int id) {
		// Sends the same update broadcast the system would send for one id, so the provider
		// redraws that widget from its preferences.
		app.sendBroadcast(new Intent(app, provider).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		idle();
	}

	/**
	 * Places a widget, sets it up as a user would, checks what it shows and what its buttons
	 * open, then deletes a second widget. Returns the intent that the widget's icon sent.
	 */
	Intent widgetJob(Class<? extends AppWidgetProvider> provider, Class<? extends FileWidgetSetup> setupType,
			String preferences, String path) {
		int id = widgets.createWidget(provider, R.layout.widget_layout);
		FileWidgetSetup setup = nextSetup(setupType);
		pickIcon(setup);
		// The queue is emptied here, so the null check after Save sees only activities started by
		// Save's own update.
		shadowOf(app).clearNextStartedActivities();
		save(setup, "Mine", path);
		// The update that Save asks for starts no setup: the widget is set.
		assertEquals(null, shadowOf(app).getNextStartedActivity());

		View widget = widgets.getViewFor(id);
		assertEquals("Mine", ((TextView) widget.findViewById(R.id.textView1)).getText().toString());
		BitmapDrawable icon = (BitmapDrawable) ((ImageButton) widget.findViewById(R.id.imageButton1)).getDrawable();
		// Bitmaps are compared with sameAs rather than the drawables themselves; index 5 matches
		// the row picked in pickIcon.
		BitmapDrawable picked = (BitmapDrawable) app.getResources().getDrawable(ResourcesDrawableImages.imgs[5]);
		assertTrue(icon.getBitmap().sameAs(picked.getBitmap()));

		// imageButton2 reopens the setup for this widget, and the id extra and prefilled path show
		// that the saved values are loaded back.
		widget.findViewById(R.id.imageButton2).performClick();
		idle();
		FileWidgetSetup again = nextSetup(setupType);
		assertEquals(id, again.getIntent().getIntExtra("widgetId", -1));
		assertEquals(path, ((EditText) again.findViewById(R.id.editText2)).getText().toString());

		widget.findViewById(R.id.imageButton1).performClick();
		idle();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(path, open.getStringExtra("FilePathForMain"));

		// A second widget, set up and then deleted: the first one keeps its keys, and the
		// favourites and settings in the same file stay.
		int other = widgets.createWidget(provider, R.layout.widget_layout);
		FileWidgetSetup second = nextSetup(setupType);
		assertEquals(other, second.widgetId);
		save(second, "Other", path);
		SharedPreferences prefs = app.getSharedPreferences(preferences, Activity.MODE_PRIVATE);
		// Unrelated favourites and settings keys go into the same preferences file, so the delete
		// can be shown to remove only the other widget's keys.
		prefs.edit().putInt("favoritosSize", 1).putString("favorito0", path).putInt("ZIPSPEED", 4)
				.putInt("widgetEditIcon_" + id, 1).commit();
		// Reflection drops the second widget from the shadow's widgetInfos map before the deleted
		// intent is delivered.
		Map<?, ?> placed = ReflectionHelpers.getField(widgets, "widgetInfos");
		placed.remove(other);
		Intent deleted = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, other);
		// The first widget's provider gets ACTION_APPWIDGET_DELETED directly through onReceive, so
		// its delete path runs without a broadcast.
		ReflectionHelpers.callInstanceMethod(widgets.getAppWidgetProviderFor(id), "onReceive",
				ReflectionHelpers.ClassParameter.from(android.content.Context.class, app),
				ReflectionHelpers.ClassParameter.from(Intent.class, deleted));
		assertEquals(path, prefs.getString("filePath_" + id, ""));
		assertEquals(path, prefs.getString("favorito0", ""));
		assertEquals(4, prefs.getInt("ZIPSPEED", 0));
		assertEquals(1, prefs.getInt("widgetEditIcon_" + id, 0));
		assertEquals("Mine", prefs.getString("widgetName_" + id, ""));
		assertEquals(5, prefs.getInt("widgetResourceId_" + id, 0));
		assertFalse(prefs.contains("filePath_" + other));

		// An app icon that is not a bitmap, then a custom image file that is gone.
		PackageInfo plain = new PackageInfo();
		plain.packageName = "com.example.plain";
		plain.applicationInfo = new ApplicationInfo();
		shadowOf(app.getPackageManager()).installPackage(plain);
		prefs.edit().putString("widgetIconPackageName_" + id, "com.example.plain").commit();
		update(provider, id);
		assertTrue(((ImageButton) widgets.getViewFor(id).findViewById(R.id.imageButton1)).getDrawable() != null);
		// With the package name and resource id cleared, the custom image path is the only icon
		// source left, and that file does not exist.
		prefs.edit().putString("widgetIconPackageName_" + id, "").putInt("widgetResourceId_" + id, 0)
				.putString("widgetIconCustom_" + id, path + "/gone.png").commit();
		// With invalid image data disallowed, decoding the missing file yields nothing; the update
		// must still render the saved name.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		update(provider, id);
		assertEquals("Mine", ((TextView) widgets.getViewFor(id).findViewById(R.id.textView1)).getText().toString());
		return open;
	}

	@Test
	public void fileWidgetOpensItsFileFromTheStart() throws Exception {
		File file = write(new File(tmp.getRoot(), "docs/notes.txt"), "hi");
		Intent open = widgetJob(FileWidget.class, FileWidgetSetup.class, "FileWidgets", file.getPath());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		assertEquals(file.getParent(), main.getTitle());
		assertEquals("file://" + file.getPath(), shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void folderWidgetOpensItsFolder() throws Exception {
		File folder = tmp.newFolder("music");
		write(new File(folder, "song.mp3"), "");
		Intent open = widgetJob(FolderWidget.class, FolderWidgetSetup.class, "FolderWidgets", folder.getPath());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		assertEquals(folder.getPath(), main.getTitle());
		// The folder holds only song.mp3, so the list is expected to show exactly one row.
		assertEquals(1, ((ListView) main.findViewById(R.id.filesList)).getAdapter().getCount());
	}
}
