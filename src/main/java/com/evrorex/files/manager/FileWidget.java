/*
 * Runs a home-screen widget that shows an icon and a name for a saved file path, keeping each
 * widget's settings in the "FileWidgets" preferences file under keys that end in the widget id.
 * onUpdate reads those keys, picks the icon and wires the two buttons to broadcasts whose action
 * is a prefix followed by the widget id. onReceive takes the id back out of the action and either
 * opens MainActivity with the saved path or opens FileWidgetSetup. onDeleted rewrites the
 * preferences file, keeping the values of the widgets that getAppWidgetIds still returns plus a
 * fixed set of other keys.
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

public class FileWidget extends AppWidgetProvider {

	RemoteViews remoteViews;

	/**
	 * Action prefixes: the sent action is a prefix plus the widget id, for example
	 * "ActionReceiverRefresh12". Neither the refresh prefix nor the settings prefix starts with
	 * the other, so startsWith in onReceive tells them apart.
	 */
	public static String ACTION_WIDGET_REFRESH = "ActionReceiverRefresh";
	public static String ACTION_WIDGET_SETTINGS = "ActionReceiverSettings";
	public static String ACTION_WIDGET_ABOUT = "ActionReceiverAbout";
	int[] test;
	/**
	 * Static, so it keeps the id list last fetched by onUpdate or onDeleted within this process;
	 * the settings branch of onReceive hands it to the setup screen.
	 */
	public static int[] allWidgetIds;
	/**
	 * Reassigned from the context in each callback that uses it.
	 */
	SharedPreferences get;
	SharedPreferences.Editor save;
	public static String nombre = "";
	public static int icono = 0;
	String[] separated;
	/**
	 * The stored "widgetResourceId_" value is used as an index into this array, so it must lie
	 * within the array's length. Index 0 can never be chosen this way, because 0 means no bundled
	 * icon; for example, a stored 3 selects addfav4.
	 */
	public static int[] imgs = new int[] { R.drawable.ace, R.drawable.ace0,
			R.drawable.ace4, R.drawable.addfav4, R.drawable.alienguise,
			R.drawable.apk0, R.drawable.apk1, R.drawable.apk2, R.drawable.apk3,
			R.drawable.apk4, R.drawable.apk5, R.drawable.audio0,
			R.drawable.audio2, R.drawable.audio3, R.drawable.audio4,
			R.drawable.audio5, R.drawable.bin0, R.drawable.bin2, R.drawable.bin3,
			R.drawable.bin4, R.drawable.bin5, R.drawable.bzip,
			R.drawable.bzip4, R.drawable.bziptar, R.drawable.cab,
			R.drawable.cab4, R.drawable.cancel0, R.drawable.cancel1,
			R.drawable.cancel2, R.drawable.cancel3, R.drawable.cancel4,
			R.drawable.cancel5, R.drawable.compress1, R.drawable.copy0,
			R.drawable.copy1, R.drawable.copy2, R.drawable.copy3,
			R.drawable.copy4, R.drawable.copy5, R.drawable.database0,
			R.drawable.database2, R.drawable.database4, R.drawable.database5,
			R.drawable.delete0, R.drawable.delete1, R.drawable.delete2,
			R.drawable.delete3, R.drawable.delete4, R.drawable.delete5,
			R.drawable.details0, R.drawable.details1, R.drawable.details2,
			R.drawable.details3, R.drawable.details4, R.drawable.details5,
			R.drawable.downloads0, R.drawable.downloads1,
			R.drawable.downloads2, R.drawable.downloads3,
			R.drawable.downloads4, R.drawable.downloads5, R.drawable.encrypt,
			R.drawable.exe0, R.drawable.exe2, R.drawable.exe3, R.drawable.exe4,
			R.drawable.exe5, R.drawable.favorites5, R.drawable.favoritos0,
			R.drawable.favoritos1, R.drawable.favoritos2, R.drawable.favoritos3,
			R.drawable.favoritos4, R.drawable.file0, R.drawable.file1,
			R.drawable.file2, R.drawable.file3, R.drawable.file4,
			R.drawable.file5, R.drawable.folder0, R.drawable.folder1,
			R.drawable.folder2, R.drawable.folder3, R.drawable.folder4,
			R.drawable.folder5, R.drawable.font3, R.drawable.fonts4,
			R.drawable.games1, R.drawable.games2, R.drawable.games3,
			R.drawable.gz, R.drawable.gz0, R.drawable.gz4, R.drawable.gztar,
			R.drawable.home0, R.drawable.home1, R.drawable.home2,
			R.drawable.home3, R.drawable.home4, R.drawable.home5,
			R.drawable.ic_launcher, R.drawable.imgfile0, R.drawable.imgfile3,
			R.drawable.imgfile4, R.drawable.imgfile5, R.drawable.jar,
			R.drawable.jar0, R.drawable.jar4, R.drawable.jar5,
			R.drawable.java0, R.drawable.java2, R.drawable.java3,
			R.drawable.java4, R.drawable.java5, R.drawable.lzma4,
			R.drawable.lzmatar, R.drawable.manipulator0,
			R.drawable.manipulator1, R.drawable.manipulator2,
			R.drawable.manipulator3, R.drawable.manipulator4,
			R.drawable.manipulator5, R.drawable.midi3, R.drawable.mint,
			R.drawable.move0, R.drawable.move1, R.drawable.move2,
			R.drawable.move3, R.drawable.move4, R.drawable.move5,
			R.drawable.multi0, R.drawable.multi1, R.drawable.multi2,
			R.drawable.multi3, R.drawable.multi4, R.drawable.multi5,
			R.drawable.music0, R.drawable.music1, R.drawable.music2,
			R.drawable.music3, R.drawable.music4, R.drawable.musics5,
			R.drawable.new0, R.drawable.new1, R.drawable.new2, R.drawable.new3,
			R.drawable.new4, R.drawable.new5, R.drawable.paste4,
			R.drawable.paste5, R.drawable.pdf0, R.drawable.pdf2,
			R.drawable.pdf3, R.drawable.pdf4, R.drawable.pdf5,
			R.drawable.permissions1, R.drawable.picture0, R.drawable.picture1,
			R.drawable.picture2, R.drawable.picture3, R.drawable.picture4,
			R.drawable.pictures0, R.drawable.pictures1, R.drawable.pictures2,
			R.drawable.pictures3, R.drawable.pictures4, R.drawable.pictures5,
			R.drawable.picutre5, R.drawable.pressed1, R.drawable.prop0,
			R.drawable.prop2, R.drawable.prop3, R.drawable.prop4,
			R.drawable.prop5, R.drawable.rar, R.drawable.rar0, R.drawable.rar4,
			R.drawable.refresh0, R.drawable.refresh1, R.drawable.refresh2,
			R.drawable.refresh3, R.drawable.refresh4, R.drawable.refresh5,
			R.drawable.rename0, R.drawable.rename1, R.drawable.rename2,
			R.drawable.rename3, R.drawable.rename4, R.drawable.rename5,
			R.drawable.rpm, R.drawable.rpm0, R.drawable.rpm4, R.drawable.rpm5,
			R.drawable.script0, R.drawable.script2, R.drawable.script3,
			R.drawable.script4, R.drawable.script5, R.drawable.sdcard0,
			R.drawable.sdcard1, R.drawable.sdcard2, R.drawable.sdcard3,
			R.drawable.sdcard5, R.drawable.search0, R.drawable.search1,
			R.drawable.search2, R.drawable.search3, R.drawable.search4,
			R.drawable.search5, R.drawable.select0, R.drawable.select1,
			R.drawable.select2, R.drawable.select3, R.drawable.select4,
			R.drawable.select5, R.drawable.settings0, R.drawable.settings1,
			R.drawable.settings2, R.drawable.settings3, R.drawable.settings4,
			R.drawable.settings5, R.drawable.share, R.drawable.system0,
			R.drawable.system1, R.drawable.system2, R.drawable.system3,
			R.drawable.system4, R.drawable.system5, R.drawable.tar,
			R.drawable.tar0, R.drawable.tar4, R.drawable.tarbzip4,
			R.drawable.targz4, R.drawable.tarlzma4, R.drawable.texto1,
			R.drawable.ttf0, R.drawable.ttf3, R.drawable.ttf4,
			R.drawable.ttf5, R.drawable.txt0, R.drawable.txt2,
			R.drawable.txt3, R.drawable.txt4, R.drawable.ubuntu,
			R.drawable.video0, R.drawable.video2, R.drawable.video3,
			R.drawable.video4, R.drawable.video5, R.drawable.videos0,
			R.drawable.videos1, R.drawable.videos2, R.drawable.videos3,
			R.drawable.videos4, R.drawable.videos5, R.drawable.view0,
			R.drawable.view1, R.drawable.view2, R.drawable.view3,
			R.drawable.view4, R.drawable.view5, R.drawable.windows,
			R.drawable.xml0, R.drawable.xml2, R.drawable.xml3, R.drawable.xml4,
			R.drawable.xml5, R.drawable.xz, R.drawable.xztar, R.drawable.zip,
			R.drawable.zip0, R.drawable.zip1, R.drawable.zip3, R.drawable.zip4,
			R.drawable.zip5, R.drawable.zip74, R.drawable.zip7zip,
			R.drawable.zip7zip0 };

	/**
	 * Redraws every widget of this provider, not only the ids passed in, by reading each widget's
	 * keys and building its views.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		ComponentName thisWidget = new ComponentName(context,
				FileWidget.class);
		// The ids come from the manager for this component, so widgets missing from appWidgetIds
		// are redrawn too.
		allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		for (int widgetId : allWidgetIds) {
			// The same file name is used by onReceive and onDeleted.
			get = context.getSharedPreferences("FileWidgets", Context.MODE_PRIVATE);
			save = get.edit();

			// Missing keys give 0 or "", and the icon branches below treat those values as not
			// set.
			int resourceID = get.getInt("widgetResourceId_" + widgetId, 0);
			String iconPackageName = get.getString("widgetIconPackageName_" + widgetId,
					"");
			String customIcon = get.getString("widgetIconCustom_" + widgetId, "");

			Intent i = new Intent(context, FileWidgetSetup.class);
			i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
			i.putExtra("widgetId", widgetId);
			// A broadcast receiver context has no task of its own, so an activity started from it
			// needs FLAG_ACTIVITY_NEW_TASK.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Only a widget that has no file yet is sent to its setup.
			if (get.getString("filePath_" + widgetId, "").equals(""))
				context.startActivity(i);

			RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.widget_layout);
			Drawable d = null;
			Bitmap bm = null;

			// A stored value of exactly 1 hides the settings button, which also removes the
			// widget's only way into setup; any other value shows it.
			if (get.getInt("widgetEditIcon_" + widgetId, 0) == 1)
				remoteViews.setViewVisibility(R.id.imageButton2, View.GONE);
			else
				remoteViews.setViewVisibility(R.id.imageButton2, View.VISIBLE);

			// Icon source: installed app icon, bundled drawable, custom image file, or default
			if (!iconPackageName.equals("")) {
				// Every update lists all installed packages and compares their names with the
				// stored one.
				List<PackageInfo> packs = context.getPackageManager()
						.getInstalledPackages(PackageManager.GET_META_DATA);
				for (int i1 = 0; i1 < packs.size(); i1++) {
					PackageInfo p = packs.get(i1);
					if (p.packageName.equals(iconPackageName)) {
						// Setting the counter past the end stops the search after the first match;
						// if no package matches, bm stays null and is passed to the image view as is.
						i1 = packs.size();
						d = p.applicationInfo.loadIcon(context
								.getPackageManager());
						// The icon, of any Drawable type, is drawn into a 96x96 bitmap.
						bm = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
						d.setBounds(0, 0, 96, 96);
						d.draw(new Canvas(bm));
						bm = Bitmap.createScaledBitmap(bm, 96, 96,
								false);
					}
				}
			} else if (resourceID == R.drawable.file3) {
				d = context.getResources().getDrawable(R.drawable.file3);
				// The cast holds only for bitmap-backed drawables; any other kind throws
				// ClassCastException.
				bm = ((BitmapDrawable) d).getBitmap();
			} else if (resourceID != 0) {
				// Here resourceID is an index into imgs, while the branch above compares it with a
				// drawable id.
				d = context.getResources().getDrawable(imgs[resourceID]);
				bm = ((BitmapDrawable) d).getBitmap();
			} else if(!customIcon.equals("")){
				// decodeFile returns null for a missing or undecodable file, which leaves the image
				// empty.
				bm = BitmapFactory.decodeFile(customIcon);
				if (bm != null)
					bm = Bitmap.createScaledBitmap(bm, 96, 96, false);
			} else {
				// No icon source is set, so file3 is shown.
				d = context.getResources().getDrawable(R.drawable.file3);
				bm = ((BitmapDrawable) d).getBitmap();
			}

			remoteViews.setTextViewText(R.id.textView1,
					get.getString("widgetName_" + widgetId, ""));
			// A null bitmap from the package or custom-file branch is passed on unchanged.
			remoteViews.setImageViewBitmap(R.id.imageButton1, bm);

			Intent active = new Intent(context, FileWidget.class);
			// Because the action carries the widget id, each widget's intent differs, so
			// getBroadcast with request code 0 yields a separate PendingIntent per widget rather
			// than reusing one.
			active.setAction(ACTION_WIDGET_REFRESH + String.valueOf(widgetId));
			PendingIntent actionPendingIntent = PendingIntent.getBroadcast(
					context, 0, active, 0);
			remoteViews.setOnClickPendingIntent(R.id.imageButton1,
					actionPendingIntent);

			Intent active1 = new Intent(context, FileWidget.class);
			active1.setAction(ACTION_WIDGET_SETTINGS + String.valueOf(widgetId));
			// The settings intent also reuses request code 0; its distinct action keeps it
			// separate from the refresh intent.
			actionPendingIntent = PendingIntent.getBroadcast(context, 0,
					active1, 0);
			remoteViews.setOnClickPendingIntent(R.id.imageButton2,
					actionPendingIntent);

			// Pushes the finished views to this one widget id.
			appWidgetManager.updateAppWidget(widgetId, remoteViews);
		}

	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Actions from this provider's own buttons are handled here and are not passed to the
		// superclass.
		if (intent.getAction().startsWith(ACTION_WIDGET_REFRESH)) {
			get = context.getSharedPreferences("FileWidgets", Context.MODE_PRIVATE);
			save = get.edit();
			// The id is the text after the prefix; for "ActionReceiverRefresh7" the 21-character
			// prefix is cut off and 7 is parsed.
			int widgetIdSender = Integer.parseInt(intent.getAction()
					.substring(ACTION_WIDGET_REFRESH.length()));
			// A widget with no saved path still opens MainActivity, with "" as the path.
			String filePath = get.getString("filePath_" + widgetIdSender, "");

			Intent i = new Intent(context, MainActivity.class);
			i.putExtra("FilePathForMain", filePath);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);

		} else if (intent.getAction().startsWith(ACTION_WIDGET_SETTINGS)) {

			// For "ActionReceiverSettings5" the 22-character prefix is removed, leaving 5.
			int widgetIdSender = Integer.parseInt(intent.getAction()
					.substring(ACTION_WIDGET_SETTINGS.length()));
			Log.d("FILEWIDGET", "" + widgetIdSender);
			Intent i = new Intent(context, FileWidgetSetup.class);
			// This array is whatever onUpdate or onDeleted last stored in this process.
			i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
			i.putExtra("widgetId", widgetIdSender);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (intent.getAction().equals(ACTION_WIDGET_ABOUT)) {
			// About action is ignored
		} else {
			// Standard widget broadcasts go to the superclass, which passes them on to onUpdate
			// and onDeleted.
			super.onReceive(context, intent);
		}
	}

	/**
	 * Rebuilds the whole preferences file around the widgets that remain: it copies out the values
	 * to keep, clears the file, then writes them back.
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		get = context.getSharedPreferences("FileWidgets", Context.MODE_PRIVATE);
		save = get.edit();

		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		ComponentName thisWidget = new ComponentName(context,
				FileWidget.class);
		// The id list is fetched again here and also replaces the static copy that onReceive uses.
		allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		Log.d("FILEWIDGET", "" + allWidgetIds.length);

		// Parallel arrays, so position j in each holds the values of allWidgetIds[j].
		int[] resourceID = new int[allWidgetIds.length];
		String[] iconPackageName = new String[allWidgetIds.length];
		String[] customIcon = new String[allWidgetIds.length];
		String[] filePath = new String[allWidgetIds.length];
		String[] widgetName = new String[allWidgetIds.length];
		int[] editIcon = new int[allWidgetIds.length];

		// Favourites are stored as a count plus keys "favorito0" up to "favorito" + (count - 1); a
		// count of 0 gives an empty array.
		int favoritos = get.getInt("favoritosSize", 0);
		String[] favoritosS = new String[favoritos];

		// Only these four settings, the favourites and the per-widget keys survive the clear; any
		// other key in the file is not written back.
		int ZIPSPEED = get.getInt("ZIPSPEED", 0), firstRun = get.getInt(
				"firstRun", 0), showApkThumb = get.getInt("showApkThumb", 0);

		int showImageThumb = get.getInt("showImageThumb", 0);

		for (int l = 0; l < favoritos; l++)
			favoritosS[l] = get.getString("favorito" + l, "");

		// Keep the data of the remaining widgets
		for (int j = 0; j < allWidgetIds.length; j++) {
			int id = allWidgetIds[j];
			resourceID[j] = get.getInt("widgetResourceId_" + id, 0);
			iconPackageName[j] = get.getString("widgetIconPackageName_" + id, "");
			customIcon[j] = get.getString("widgetIconCustom_" + id, "");
			filePath[j] = get.getString("filePath_" + id, "");
			widgetName[j] = get.getString("widgetName_" + id, "");
			editIcon[j] = get.getInt("widgetEditIcon_" + id, 0);
		}

		// The per-widget values, the favourites and the settings must be copied out first,
		// because clear removes every key in this file; they are written back below.
		save.clear();
		save.commit();

		// The count is restored along with the favourites so the numbered keys read back the same
		// way.
		save.putInt("favoritosSize", favoritos);
		for (int l = 0; l < favoritos; l++)
			save.putString("favorito" + l, favoritosS[l]);
		// The chained puts end in one commit that writes the favourites and the four settings
		// together.
		save.putInt("ZIPSPEED", ZIPSPEED).putInt("firstRun", firstRun).putInt("showApkThumb", showApkThumb)
				.putInt("showImageThumb", showImageThumb).commit();

		// Each remaining widget's six keys are written back under the same id, so onUpdate finds
		// them unchanged.
		for (int j = 0; j < allWidgetIds.length; j++) {
			int id = allWidgetIds[j];
			save.putInt("widgetResourceId_" + id, resourceID[j]);
			save.putString("widgetIconPackageName_" + id, iconPackageName[j]);
			save.putString("widgetIconCustom_" + id, customIcon[j]);
			save.putString("filePath_" + id, filePath[j]);
			save.putString("widgetName_" + id, widgetName[j]);
			save.putInt("widgetEditIcon_" + id, editIcon[j]);
			save.commit();
		}

		// The superclass call runs after the preferences have been rebuilt.
		super.onDeleted(context, appWidgetIds);
	}

}
