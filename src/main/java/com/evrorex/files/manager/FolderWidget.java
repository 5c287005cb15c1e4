/*
 * Drives a home-screen widget that shows an icon and a label for a folder. Each widget's values
 * live in the shared preferences file "FolderWidgets", keyed by widget id. onUpdate reads each
 * bound widget's saved values, picks an icon and wires two buttons to broadcasts back to this
 * class whose action strings carry the widget id. onReceive parses that id back out to open
 * MainActivity on the saved path or FolderWidgetSetup for that widget, and hands other broadcasts
 * to the base class. onDeleted rewrites the preferences file so that only the favourites, four
 * settings and the values of the ids the manager still returns survive.
 */
package com.evrorex.files.manager;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.util.List;

public class FolderWidget extends AppWidgetProvider {

	/**
	 * Holds the ids from the last getAppWidgetIds call made in onUpdate or onDeleted within this
	 * process; onReceive passes it unchanged to the setup activity.
	 */
	public static int[] allWidgetIds;
	/**
	 * Prefixes for click actions: the widget id is appended as decimal text, and onReceive matches
	 * with startsWith and parses the remainder with Integer.parseInt.
	 */
	public static String ACTION_WIDGET_REFRESH = "ActionReceiverRefresh";
	public static String ACTION_WIDGET_SETTINGS = "ActionReceiverSettings";
	public static String ACTION_WIDGET_ABOUT = "ActionReceiverAbout";

	public static String nombre = "";

	public static int icono = 0;

	/**
	 * Icon table indexed by the value saved under widgetResourceId_<id>: onUpdate uses a stored
	 * value as an index here unless it is zero or equals R.drawable.folder4 itself, so the order
	 * must stay stable for saved indices to keep selecting the same icon.
	 */
	public static int[] imgs = { R.drawable.ace, R.drawable.ace0, R.drawable.ace4, R.drawable.addfav4,
			R.drawable.alienguise, R.drawable.apk0, R.drawable.apk1, R.drawable.apk2, R.drawable.apk3, R.drawable.apk4,
			R.drawable.apk5, R.drawable.audio0, R.drawable.audio2, R.drawable.audio3, R.drawable.audio4,
			R.drawable.audio5, R.drawable.bin0, R.drawable.bin2, R.drawable.bin3, R.drawable.bin4, R.drawable.bin5,
			R.drawable.bzip, R.drawable.bzip4, R.drawable.bziptar, R.drawable.cab, R.drawable.cab4, R.drawable.cancel0,
			R.drawable.cancel1, R.drawable.cancel2, R.drawable.cancel3, R.drawable.cancel4, R.drawable.cancel5,
			R.drawable.compress1, R.drawable.copy0, R.drawable.copy1, R.drawable.copy2, R.drawable.copy3,
			R.drawable.copy4, R.drawable.copy5, R.drawable.database0, R.drawable.database2, R.drawable.database4,
			R.drawable.database5, R.drawable.delete0, R.drawable.delete1, R.drawable.delete2, R.drawable.delete3,
			R.drawable.delete4, R.drawable.delete5, R.drawable.details0, R.drawable.details1, R.drawable.details2,
			R.drawable.details3, R.drawable.details4, R.drawable.details5, R.drawable.downloads0, R.drawable.downloads1,
			R.drawable.downloads2, R.drawable.downloads3, R.drawable.downloads4, R.drawable.downloads5,
			R.drawable.encrypt, R.drawable.exe0, R.drawable.exe2, R.drawable.exe3, R.drawable.exe4, R.drawable.exe5,
			R.drawable.favorites5, R.drawable.favoritos0, R.drawable.favoritos1, R.drawable.favoritos2,
			R.drawable.favoritos3, R.drawable.favoritos4, R.drawable.file0, R.drawable.file1, R.drawable.file2,
			R.drawable.file3, R.drawable.file4, R.drawable.file5, R.drawable.folder0, R.drawable.folder1,
			R.drawable.folder2, R.drawable.folder3, R.drawable.folder4, R.drawable.folder5, R.drawable.font3,
			R.drawable.fonts4, R.drawable.games1, R.drawable.games2, R.drawable.games3, R.drawable.gz, R.drawable.gz0,
			R.drawable.gz4, R.drawable.gztar, R.drawable.home0, R.drawable.home1, R.drawable.home2, R.drawable.home3,
			R.drawable.home4, R.drawable.home5, R.drawable.ic_launcher, R.drawable.imgfile0, R.drawable.imgfile3,
			R.drawable.imgfile4, R.drawable.imgfile5, R.drawable.jar, R.drawable.jar0, R.drawable.jar4, R.drawable.jar5,
			R.drawable.java0, R.drawable.java2, R.drawable.java3, R.drawable.java4, R.drawable.java5, R.drawable.lzma4,
			R.drawable.lzmatar, R.drawable.manipulator0, R.drawable.manipulator1, R.drawable.manipulator2,
			R.drawable.manipulator3, R.drawable.manipulator4, R.drawable.manipulator5, R.drawable.midi3,
			R.drawable.mint, R.drawable.move0, R.drawable.move1, R.drawable.move2, R.drawable.move3, R.drawable.move4,
			R.drawable.move5, R.drawable.multi0, R.drawable.multi1, R.drawable.multi2, R.drawable.multi3,
			R.drawable.multi4, R.drawable.multi5, R.drawable.music0, R.drawable.music1, R.drawable.music2,
			R.drawable.music3, R.drawable.music4, R.drawable.musics5, R.drawable.new0, R.drawable.new1, R.drawable.new2,
			R.drawable.new3, R.drawable.new4, R.drawable.new5, R.drawable.paste4, R.drawable.paste5, R.drawable.pdf0,
			R.drawable.pdf2, R.drawable.pdf3, R.drawable.pdf4, R.drawable.pdf5, R.drawable.permissions1,
			R.drawable.picture0, R.drawable.picture1, R.drawable.picture2, R.drawable.picture3, R.drawable.picture4,
			R.drawable.pictures0, R.drawable.pictures1, R.drawable.pictures2, R.drawable.pictures3,
			R.drawable.pictures4, R.drawable.pictures5, R.drawable.picutre5, R.drawable.pressed1, R.drawable.prop0,
			R.drawable.prop2, R.drawable.prop3, R.drawable.prop4, R.drawable.prop5, R.drawable.rar, R.drawable.rar0,
			R.drawable.rar4, R.drawable.refresh0, R.drawable.refresh1, R.drawable.refresh2, R.drawable.refresh3,
			R.drawable.refresh4, R.drawable.refresh5, R.drawable.rename0, R.drawable.rename1, R.drawable.rename2,
			R.drawable.rename3, R.drawable.rename4, R.drawable.rename5, R.drawable.rpm, R.drawable.rpm0,
			R.drawable.rpm4, R.drawable.rpm5, R.drawable.script0, R.drawable.script2, R.drawable.script3,
			R.drawable.script4, R.drawable.script5, R.drawable.sdcard0, R.drawable.sdcard1, R.drawable.sdcard2,
			R.drawable.sdcard3, R.drawable.sdcard5, R.drawable.search0, R.drawable.search1, R.drawable.search2,
			R.drawable.search3, R.drawable.search4, R.drawable.search5, R.drawable.select0, R.drawable.select1,
			R.drawable.select2, R.drawable.select3, R.drawable.select4, R.drawable.select5, R.drawable.settings0,
			R.drawable.settings1, R.drawable.settings2, R.drawable.settings3, R.drawable.settings4,
			R.drawable.settings5, R.drawable.share, R.drawable.system0, R.drawable.system1, R.drawable.system2,
			R.drawable.system3, R.drawable.system4, R.drawable.system5, R.drawable.tar, R.drawable.tar0,
			R.drawable.tar4, R.drawable.tarbzip4, R.drawable.targz4, R.drawable.tarlzma4, R.drawable.texto1,
			R.drawable.ttf0, R.drawable.ttf3, R.drawable.ttf4, R.drawable.ttf5, R.drawable.txt0, R.drawable.txt2,
			R.drawable.txt3, R.drawable.txt4, R.drawable.ubuntu, R.drawable.video0, R.drawable.video2,
			R.drawable.video3, R.drawable.video4, R.drawable.video5, R.drawable.videos0, R.drawable.videos1,
			R.drawable.videos2, R.drawable.videos3, R.drawable.videos4, R.drawable.videos5, R.drawable.view0,
			R.drawable.view1, R.drawable.view2, R.drawable.view3, R.drawable.view4, R.drawable.view5,
			R.drawable.windows, R.drawable.xml0, R.drawable.xml2, R.drawable.xml3, R.drawable.xml4, R.drawable.xml5,
			R.drawable.xz, R.drawable.xztar, R.drawable.zip, R.drawable.zip0, R.drawable.zip1, R.drawable.zip3,
			R.drawable.zip4, R.drawable.zip5, R.drawable.zip74, R.drawable.zip7zip, R.drawable.zip7zip0 };

	int[] test;
	String[] separated;
	/**
	 * Shared by the callbacks on this instance; each method reassigns prefs and editor from the
	 * "FolderWidgets" file before using them.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	RemoteViews remoteViews;

	/**
	 * Ignores the appWidgetIds argument and redraws every id currently bound to this provider, so
	 * one update refreshes all instances.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Get all ids
		ComponentName thisWidget = new ComponentName(context, FolderWidget.class);
		allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		for (int widgetId : allWidgetIds) {

			prefs = context.getSharedPreferences("FolderWidgets", context.MODE_PRIVATE);
			editor = prefs.edit();

			// Zero means no bundled icon was stored; an empty string means no package name or
			// custom file was stored.
			int resourceID = prefs.getInt("widgetResourceId_" + widgetId, 0);
			String iconPackageName = prefs.getString("widgetIconPackageName_" + widgetId, "");
			String customIcon = prefs.getString("widgetIconCustom_" + widgetId, "");
			Intent intent2 = new Intent(context, FolderWidgetSetup.class);
			// The setup screen receives the full id list plus the single widget it should
			// configure.
			intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
			intent2.putExtra("widgetId", widgetId);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Only a widget that has no folder yet is sent to its setup.
			if (prefs.getString("filePath_" + widgetId, "").equals(""))
				context.startActivity(intent2);

			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
			Bitmap bm = null;

			Drawable d;

			// A stored 1 hides the settings button; any other value, including a missing key,
			// shows it.
			if (prefs.getInt("widgetEditIcon_" + widgetId, 0) == 1)
				remoteViews.setViewVisibility(R.id.imageButton2, View.GONE);
			else
				remoteViews.setViewVisibility(R.id.imageButton2, View.VISIBLE);

			// Icon precedence is an app package name first, then a bundled resource, then a custom
			// image file, and finally the default folder4 drawable.
			if (!iconPackageName.equals("")) {
				List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);
				// The loop stops early by jumping i to the list size once the package matches; if
				// no installed package matches, bm stays null and the image view is given null.
				for (int i = 0; i < packs.size(); i++) {
					PackageInfo p = packs.get(i);
					if (p.packageName.equals(iconPackageName)) {
						i = packs.size();
						d = p.applicationInfo.loadIcon(context.getPackageManager());
						// Package icons, of any Drawable type, are drawn at 96x96, and custom file
						// images are scaled to 96x96. Bundled resource icons keep their own size.
						bm = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
						d.setBounds(0, 0, 96, 96);
						d.draw(new Canvas(bm));
					}
				}
			} else if (resourceID == R.drawable.folder4) {
				d = context.getResources().getDrawable(R.drawable.folder4);
				bm = ((BitmapDrawable) d).getBitmap();
			} else if (resourceID != 0) {
				d = context.getResources().getDrawable(imgs[resourceID]);
				bm = ((BitmapDrawable) d).getBitmap();
			} else {
				if (!customIcon.equals("")) {
					bm = BitmapFactory.decodeFile(customIcon);
					// A missing or undecodable file leaves the image empty.
					if (bm != null)
						bm = Bitmap.createScaledBitmap(bm, 96, 96, false);
				} else {
					d = context.getResources().getDrawable(R.drawable.folder4);
					bm = ((BitmapDrawable) d).getBitmap();
				}

			}

			// A missing name key shows as empty text.
			remoteViews.setTextViewText(R.id.textView1, prefs.getString("widgetName_" + widgetId, ""));
			remoteViews.setImageViewBitmap(R.id.imageButton1, bm);

			Intent intent = new Intent(context, FolderWidget.class);
			// Appending the id gives each widget a distinct action string; PendingIntent matching
			// compares actions, so each widget gets its own PendingIntent even though request code
			// 0 and flags 0 are reused.
			intent.setAction(ACTION_WIDGET_REFRESH + String.valueOf(widgetId));
			PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
			remoteViews.setOnClickPendingIntent(R.id.imageButton1, actionPendingIntent);

			// The settings button follows the same scheme with its own prefix, so its broadcast
			// reaches the second branch of onReceive.
			Intent configIntent = new Intent(context, FolderWidget.class);
			configIntent.setAction(ACTION_WIDGET_SETTINGS + String.valueOf(widgetId));
			actionPendingIntent = PendingIntent.getBroadcast(context, 0, configIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.imageButton2, actionPendingIntent);

			appWidgetManager.updateAppWidget(widgetId, remoteViews);
		}

	}

	/**
	 * Routes by action prefix with the refresh check first; neither custom prefix starts with the
	 * other, so at most one custom branch matches a given action.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().startsWith(ACTION_WIDGET_REFRESH)) {
			prefs = context.getSharedPreferences("FolderWidgets", context.MODE_PRIVATE);
			editor = prefs.edit();
			// For the action "ActionReceiverRefresh12" the substring is "12" and the parsed id is
			// 12.
			int mAppWidgetId = Integer.parseInt(intent.getAction().substring(ACTION_WIDGET_REFRESH.length()));

			String ruta = prefs.getString("filePath_" + mAppWidgetId, "");
			// Opens MainActivity on the folder saved for the tapped widget, passing an empty
			// string when no path was stored.
			Intent intent3 = new Intent(context, MainActivity.class);
			intent3.putExtra("FilePathForMain", ruta);
			intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent3);

		}

		else if (intent.getAction().startsWith(ACTION_WIDGET_SETTINGS)) {
			int mAppWidgetId = Integer.parseInt(intent.getAction().substring(ACTION_WIDGET_SETTINGS.length()));
			Log.d("FOLDERWIDGET", mAppWidgetId + "");
			Intent intent2 = new Intent(context, FolderWidgetSetup.class);
			// The static id array reflects the last onUpdate or onDeleted in this process.
			intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
			intent2.putExtra("widgetId", mAppWidgetId);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent2);

		}

		// The about action is consumed without further handling
		else if (!intent.getAction().equals(ACTION_WIDGET_ABOUT)) {
			// Standard widget broadcasts reach this line, where the base class dispatches them to
			// onUpdate, onDeleted and the other callbacks.
			super.onReceive(context, intent);
		}
	}

	/**
	 * Rebuilds the preferences file rather than removing the deleted widgets' keys one by one; the
	 * appWidgetIds argument is only handed on to the base class.
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		prefs = context.getSharedPreferences("FolderWidgets", context.MODE_PRIVATE);
		editor = prefs.edit();

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName thisWidget = new ComponentName(context, FolderWidget.class);
		// The snapshot below covers the ids the manager returns at this point, not the
		// appWidgetIds argument.
		allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

		Log.d("FOLDERWIDGET", allWidgetIds.length + "");

		int resourceID[] = new int[allWidgetIds.length];
		String iconPackageName[] = new String[allWidgetIds.length];
		String customIcon[] = new String[allWidgetIds.length];
		String filePath[] = new String[allWidgetIds.length];
		String widgetName[] = new String[allWidgetIds.length];
		int editIcon[] = new int[allWidgetIds.length];

		// Favourites are stored as a count plus keys favorito0 to favorito(count - 1); e.g. a
		// count of 2 reads favorito0 and favorito1.
		int favSize = prefs.getInt("favoritosSize", 0);
		String[] favs = new String[favSize];

		// Any key not read in this method is lost by the clear below.
		int zip = prefs.getInt("ZIPSPEED", 0);
		int firstRun = prefs.getInt("firstRun", 0);
		int apk = prefs.getInt("showApkThumb", 0);
		int image = prefs.getInt("showImageThumb", 0);

		for (int i = 0; i < favSize; i++) {
			favs[i] = prefs.getString("favorito" + i, "");
		}

		// Remember the settings of the remaining widgets before clearing the preferences
		for (int i = 0; i < allWidgetIds.length; i++) {
			int widgetId = allWidgetIds[i];

			resourceID[i] = prefs.getInt("widgetResourceId_" + widgetId, 0);
			iconPackageName[i] = prefs.getString("widgetIconPackageName_" + widgetId, "");
			customIcon[i] = prefs.getString("widgetIconCustom_" + widgetId, "");
			filePath[i] = prefs.getString("filePath_" + widgetId, "");
			widgetName[i] = prefs.getString("widgetName_" + widgetId, "");
			editIcon[i] = prefs.getInt("widgetEditIcon_" + widgetId, 0);

		}

		// The clear drops every key in "FolderWidgets", including those of deleted widgets. The
		// favourites, the settings and the per-widget values saved above are then written back,
		// the latter under the ids that are still bound.
		editor.clear();
		// After this commit the file is empty; values restored below include defaults for keys
		// that were absent, e.g. a missing favoritosSize is written back as an explicit 0.
		editor.commit();

		editor.putInt("favoritosSize", favSize);
		for (int i = 0; i < favSize; i++) {
			editor.putString("favorito" + i, favs[i]);
		}
		editor.putInt("ZIPSPEED", zip).putInt("firstRun", firstRun).putInt("showApkThumb", apk)
				.putInt("showImageThumb", image).commit();

		// Each id's six values go back under the same key names onUpdate reads, with one commit
		// per id.
		for (int i = 0; i < allWidgetIds.length; i++) {
			int widgetId = allWidgetIds[i];
			editor.putInt("widgetResourceId_" + widgetId, resourceID[i]);
			editor.putString("widgetIconPackageName_" + widgetId, iconPackageName[i]);
			editor.putString("widgetIconCustom_" + widgetId, customIcon[i]);
			editor.putString("filePath_" + widgetId, filePath[i]);
			editor.putString("widgetName_" + widgetId, widgetName[i]);
			editor.putInt("widgetEditIcon_" + widgetId, editIcon[i]);
			editor.commit();
		}

		// The base call runs only after the preferences have been rewritten.
		super.onDeleted(context, appWidgetIds);

	}
}
