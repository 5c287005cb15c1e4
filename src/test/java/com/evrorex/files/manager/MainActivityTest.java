/*
 * Drives MainActivity under Robolectric against a temporary folder of two subfolders and four
 * files of different types. It checks the listing order, what a tap or long press on each row
 * starts, the toolbar buttons, and how the screen reacts on resume after SearchFiles or the
 * settings change shared state. Started activities and services are read off the activity's
 * shadow, and each getNextStartedActivity call consumes one intent. The checks must therefore
 * follow the same order as the taps that cause them.
 */
package com.evrorex.files.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class MainActivityTest extends AppTest {

	/**
	 * Mixed-case names (Alpha, Photo.jpg) test case-insensitive sorting, and there is one file per
	 * handled extension so each tap branch can be reached. Only notes.txt has content; the other
	 * files are empty.
	 */
	File folder() throws Exception {
		File dir = tmp.newFolder("home");
		new File(dir, "sub").mkdir();
		new File(dir, "Alpha").mkdir();
		write(new File(dir, "notes.txt"), "hello");
		write(new File(dir, "b.zip"), "");
		write(new File(dir, "app.apk"), "");
		write(new File(dir, "Photo.jpg"), "");
		return dir;
	}

	@Test
	public void listsFoldersFirstEachSortedIgnoringCase() throws Exception {
		// Folders come before files, and each group is sorted ignoring case. Photo.jpg lands after
		// notes.txt because p follows n; a plain String sort would put the capital P first.
		MainActivity main = main(folder());
		assertEquals("[Alpha, sub, app.apk, b.zip, notes.txt, Photo.jpg]", titles((ListView) main.findViewById(R.id.filesList)).toString());
		// The adapter is checked by exact class, so a subclass or a stock adapter would fail.
		assertEquals(MainActivity.MyAdapter.class, ((ListView) main.findViewById(R.id.filesList)).getAdapter().getClass());
	}

	@Test
	public void tapsOpenFoldersAndEachFileTypeInItsScreen() throws Exception {
		File dir = folder();
		MainActivity main = main(dir);
		ListView files = (ListView) main.findViewById(R.id.filesList);
		// Row positions follow the sorted list: 0 Alpha, 1 sub, 2 app.apk, 3 b.zip, 4 notes.txt, 5
		// Photo.jpg. Each file type gets its own extra key, archivo for the apk and
		// ZipFileToViewPath for the zip.
		click(files, 2);
		assertEquals(new File(dir, "app.apk").getPath(), shadowOf(main).getNextStartedActivity().getStringExtra("archivo"));
		click(files, 3);
		assertEquals(new File(dir, "b.zip").getPath(), shadowOf(main).getNextStartedActivity().getStringExtra("ZipFileToViewPath"));
		click(files, 4);
		Intent text = shadowOf(main).getNextStartedActivity();
		assertEquals(TextReader.class.getName(), text.getComponent().getClassName());
		assertEquals("file://" + new File(dir, "notes.txt").getPath(), text.getDataString());
		// A .jpg has no screen of its own, so it goes to OpenAsPromp with the path under FilePath.
		click(files, 5);
		Intent other = shadowOf(main).getNextStartedActivity();
		assertEquals(OpenAsPromp.class.getName(), other.getComponent().getClassName());
		assertEquals(new File(dir, "Photo.jpg").getPath(), other.getStringExtra("FilePath"));
		// Tapping a folder opens it in place: the title becomes its path and the list reloads,
		// here to zero rows because sub is empty. It is tapped last because it replaces the rows
		// the earlier clicks used.
		click(files, 1);
		assertEquals(new File(dir, "sub").getPath(), main.getTitle());
		assertEquals(0, files.getAdapter().getCount());
	}

	@Test
	public void toolbarStartsEachScreenForThisFolder() throws Exception {
		File dir = folder();
		MainActivity main = main(dir);
		main.findViewById(R.id.search).performClick();
		// The search screen is built with next so that its own intent can be read; it receives the
		// shown folder as currentDir.
		assertEquals(dir.getPath(), next(main, SearchFiles.class).getIntent().getStringExtra("currentDir"));
		main.findViewById(R.id.fileNamesChanger).performClick();
		assertEquals(dir.getPath(), shadowOf(main).getNextStartedActivity().getStringExtra("manipulateFilesAt"));
		main.findViewById(R.id.settings).performClick();
		assertEquals(AppSettings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// A folder made after the listing appears only after refresh, so the 6 entries become 7.
		new File(dir, "later").mkdir();
		main.findViewById(R.id.refresh).performClick();
		assertEquals(7, titles((ListView) main.findViewById(R.id.filesList)).size());
		main.findViewById(R.id.home).performClick();
		// Home always shows the external storage root, whatever folder was shown before.
		assertEquals(Environment.getExternalStorageDirectory().getPath(), main.getTitle());
	}

	@Test
	public void longPressOffersCompressExtractPermissionsAndOpenAs() throws Exception {
		File dir = folder();
		MainActivity main = main(dir);
		ListView files = (ListView) main.findViewById(R.id.filesList);
		String zip = new File(dir, "b.zip").getPath();
		// The long-press listener is called directly with a null view. Row 3 is b.zip, and a zip
		// gets four actions.
		files.getOnItemLongClickListener().onItemLongClick(files, null, 3, 0);
		ListView actions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		assertEquals(4, actions.getAdapter().getCount());
		click(actions, 0);
		Intent compress = shadowOf(main).getNextStartedService();
		assertEquals(CompressService.class.getName(), compress.getComponent().getClassName());
		assertEquals(zip, compress.getStringExtra("zipFile"));
		// Compressing appends .zip to the full path, so b.zip would be packed into b.zip.zip.
		assertEquals(zip + ".zip", compress.getStringExtra("unzipLocation"));

		// The menu is long-pressed again for each action because picking an action closes it.
		// Extract unpacks into a folder named after the zip without its extension, here b.
		files.getOnItemLongClickListener().onItemLongClick(files, null, 3, 0);
		click((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1), 1);
		Intent extract = shadowOf(main).getNextStartedService();
		assertEquals(DecompressService.class.getName(), extract.getComponent().getClassName());
		assertEquals(new File(dir, "b").getPath(), extract.getStringExtra("unzipLocation"));

		String text = new File(dir, "notes.txt").getPath();
		files.getOnItemLongClickListener().onItemLongClick(files, null, 4, 0);
		Dialog menu = ShadowDialog.getLatestDialog();
		// A file that is not a zip gets three actions, so here positions 1 and 2 mean Permissions
		// and Open as.
		assertEquals(3, ((ListView) menu.findViewById(R.id.listView1)).getAdapter().getCount());
		click((ListView) menu.findViewById(R.id.listView1), 1);
		assertEquals(text, next(main, Permissions.class).getIntent().getStringExtra("FilePath"));
		files.getOnItemLongClickListener().onItemLongClick(files, null, 4, 0);
		click((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1), 2);
		assertEquals(text, next(main, OpenAsPromp.class).getIntent().getStringExtra("FilePath"));
	}

	@Test
	public void aFileNamedAtTheStartOpensBesideItsFolder() throws Exception {
		File dir = folder();
		// Starting on a file instead of a folder lists the file's parent and opens the file once.
		// The null that follows shows that nothing else was started.
		MainActivity main = main(new File(dir, "notes.txt"));
		assertEquals(dir.getPath(), main.getTitle());
		assertEquals(TextReader.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aFolderFoundBySearchIsShownOnResume() throws Exception {
		File dir = folder();
		// A controller is kept so the activity can be paused and resumed; FilePathForMain picks
		// the folder shown first.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("FilePathForMain", dir.getPath())).setup();
		// SearchFiles.name is static state that the search screen leaves for MainActivity. On
		// resume the activity shows that folder and resets the field to an empty string, which the
		// last assertion checks.
		SearchFiles.name = new File(dir, "sub").getPath();
		main.pause().resume();
		assertEquals(new File(dir, "sub").getPath(), main.get().getTitle());
		assertEquals("", SearchFiles.name);
	}

	/** Scrolls the toolbar to its end and taps the button, which must then be wholly on the screen. */
	static void tapAtTheEnd(android.app.Activity screen, int button) {
		((HorizontalScrollView) screen.findViewById(R.id.horizontalScrollView1)).fullScroll(View.FOCUS_RIGHT);
		idle();
		View view = screen.findViewById(button);
		Rect shown = new Rect();
		// Scrolling takes effect only once pending work has run. A visible rectangle as wide as
		// the view means no part of the button is clipped by the scroll view.
		assertTrue(view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth());
		view.performClick();
	}

	/**
	 * The qualifiers give a 360 by 640 dp screen, narrow enough that the last toolbar buttons lie
	 * past the right edge until scrolled.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void onAPhoneTheToolbarsScrollToTheirLastButtons() throws Exception {
		File dir = folder();
		// b.zip is rewritten with one entry so that the zip viewer has exactly one row to wait
		// for.
		ServicesTest.zip(new File(dir, "b.zip"), "a.txt", "");
		MainActivity main = main(dir);
		tapAtTheEnd(main, R.id.fileNamesChanger);
		next(main, FileNameManipulator.class);

		click((ListView) main.findViewById(R.id.filesList), 3);
		final ZipFileViewer zip = next(main, ZipFileViewer.class);
		// The viewer loads entries in the background, so the test waits for its row. The refresh
		// tap empties rowItems at once and then loads them again.
		await(() -> zip.rowItems.size() == 1);
		tapAtTheEnd(zip, R.id.refresh);
		assertTrue(zip.rowItems.isEmpty());
		await(() -> zip.rowItems.size() == 1);
		tapAtTheEnd(zip, R.id.settings);
		next(zip, AppSettings.class);
	}

	@Test
	public void aThemeChosenInSettingsIsDrawnOnReturnOnTheSameFolder() throws Exception {
		File dir = folder();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("FilePathForMain", dir.getPath())).setup();
		// Opening sub first lets the check after resume show that the shown folder is kept rather
		// than reset to the starting one.
		click((ListView) main.get().findViewById(R.id.filesList), 1);
		main.get().findViewById(R.id.settings).performClick();
		AppSettings settings = next(main.get(), AppSettings.class);
		// textView4 opens the theme dialog; the fs button is a free theme, which settings stores
		// as 2.
		settings.findViewById(R.id.textView4).performClick();
		((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.fs)).setChecked(true);
		settings.onBackPressed();
		// Resuming redraws the home icon and the layout background with the theme 2 resources,
		// home2 and background2.
		main.pause().resume();
		idle();
		assertEquals(new File(dir, "sub").getPath(), main.get().getTitle());
		ImageView home = (ImageView) main.get().findViewById(R.id.home);
		assertEquals(R.drawable.home2, shadowOf(home.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.background2, shadowOf(main.get().findViewById(R.id.mainLayout).getBackground()).getCreatedFromResId());
	}
}
