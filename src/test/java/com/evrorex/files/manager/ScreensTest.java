/*
 * Covers the app's other screens under Robolectric, each reached the way a user gets there:
 * settings and the preferences it writes, the about-themes links, APK info, open-as, file
 * permissions, search, the text reader and the zip viewer. open and permissions go through
 * MainActivity's list, so these tests also depend on its row order and intents. Settings are
 * checked by reading the default SharedPreferences back directly. Some tests run aapt and chmod,
 * and one copies target/resources.ap_ from the build, so these must exist where the tests run.
 * Background loads are awaited or driven by hand through the AsyncTask executor.
 */
package com.evrorex.files.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;

public class ScreensTest extends AppTest {

	/**
	 * Default preferences of the test application, which the screens write. Reading with -1 as the
	 * default tells an unwritten key apart from a stored 0.
	 */
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/** Taps the first row of MainActivity titled name and builds the screen it starts. */
	<T extends android.app.Activity> T open(File dir, String name, Class<T> type) {
		MainActivity main = main(dir);
		// fullList supplies the row position for a name; a name it lacks gives -1, and the tap
		// then misses.
		click((ListView) main.findViewById(R.id.filesList), main.fullList.indexOf(name));
		return next(main, type);
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void everyLayoutInflates() {
		LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
		// Layout files are listed from res/layout, relative to the working directory. Cutting the
		// last four characters removes .xml to give the resource name, so main.xml becomes main,
		// which getIdentifier resolves in the app's package. The name is the failure message.
		for (String layout : new File("res/layout").list()) {
			String name = layout.substring(0, layout.length() - 4);
			assertTrue(name, inflater.inflate(RuntimeEnvironment.getApplication().getResources()
					.getIdentifier(name, "layout", "com.evrorex.files.manager"), null) != null);
		}
	}

	@Test
	public void settingsSaveThumbnailsZipLevelAndFreeThemes() throws Exception {
		MainActivity main = main(tmp.getRoot());
		main.findViewById(R.id.settings).performClick();
		ActivityController<AppSettings> controller = Robolectric.buildActivity(AppSettings.class,
				shadowOf(main).getNextStartedActivity()).setup();
		AppSettings settings = controller.get();
		// Without PROVERSION, the hide-ads row is hidden.
		assertEquals(View.GONE, settings.findViewById(R.id.hideAdds).getVisibility());

		((CheckBox) settings.findViewById(R.id.CheckBox01)).setChecked(true);
		// Checking the image thumbnail box raises a confirmation dialog, and its positive button
		// stores 1.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, prefs.getInt("showImageThumb", -1));
		CheckBox apk = (CheckBox) settings.findViewById(R.id.checkBox1);
		apk.setChecked(true);
		// The negative button both unchecks the box again and stores 0.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(apk.isChecked());
		assertEquals(0, prefs.getInt("showApkThumb", -1));

		((Spinner) settings.findViewById(R.id.spinner1)).setSelection(1);
		controller.pause();
		assertEquals(6, prefs.getInt("ZIPSPEED", -1));

		settings.findViewById(R.id.textView4).performClick();
		Dialog themes = ShadowDialog.getLatestDialog();
		((RadioButton) themes.findViewById(R.id.fs)).setChecked(true);
		assertEquals(2, prefs.getInt("ThemeSelected", -1));
		((RadioButton) themes.findViewById(R.id.ubuntu)).setChecked(true);
		assertEquals("Pro Key Version needed!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(2, prefs.getInt("ThemeSelected", -1));
		((RadioButton) themes.findViewById(R.id.original)).setChecked(true);
		assertEquals(0, prefs.getInt("ThemeSelected", -1));

		settings.findViewById(R.id.TextView11).performClick();
		assertEquals(AboutThemes.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		settings.findViewById(R.id.proVersionInfo).performClick();
		// The negative button of the pro info dialog leads to a key entry dialog with an EditText.
		// Nothing is unlocked, and PROVERSION is stored as 0.
		AlertDialog pro = ShadowAlertDialog.getLatestAlertDialog();
		pro.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		AlertDialog key = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Enter your code key.", shadowOf(key).getTitle().toString());
		assertTrue(shadowOf(key).getView().findViewById(R.id.editText1) instanceof EditText);
		assertEquals(0, prefs.getInt("PROVERSION", -1));
	}

	@Test
	public void settingsWithProShowHideAdsProThemesAndTheFeatureSearch() throws Exception {
		// commit writes synchronously, so AppSettings already sees PROVERSION 1 when it is
		// created.
		prefs.edit().putInt("PROVERSION", 1).commit();
		final AppSettings settings = Robolectric.buildActivity(AppSettings.class).setup().get();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.hideAdds).getVisibility());
		((CheckBox) settings.findViewById(R.id.cbHideAdds)).setChecked(true);
		assertEquals(1, prefs.getInt("ESCONDERADDS", 0));
		settings.findViewById(R.id.textView4).performClick();
		((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.linuxMint)).setChecked(true);
		assertEquals(5, prefs.getInt("ThemeSelected", -1));

		settings.findViewById(R.id.proVersionInfo).performClick();
		// With pro, the info dialog's folderSearch text is filled in later, so the test waits for
		// the message.
		final TextView searching = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.folderSearch);
		await(() -> searching.getText().toString().startsWith("File Manager is set with Pro features!"));
	}

	@Test
	public void aboutThemesLinksOpenMailOrAWebPage() {
		AboutThemes about = Robolectric.buildActivity(AboutThemes.class).setup().get();
		// There is one contact and one web link per theme, twelve in all. Each click's intent is
		// read before the next click.
		int[] links = { R.id.PotenzaContact, R.id.PotenzaWebPage, R.id.FZContact, R.id.FZWebPage, R.id.AlienwareContact,
				R.id.AlienwareWebPage, R.id.UbuntuContact, R.id.UbuntuWebPage, R.id.LinuxMintContact,
				R.id.LinuxMintWebPage, R.id.WindowsContact, R.id.WindowsWebPage };
		int mail = 0;
		for (int link : links) {
			about.findViewById(link).performClick();
			Intent sent = shadowOf(about).getNextStartedActivity();
			// Mail links wrap an ACTION_SEND in a chooser, and the rest view an http URL. Only two
			// links send mail, so ten, four contact links among them, open web pages.
			if (sent.getAction().equals(Intent.ACTION_CHOOSER)) {
				Intent email = sent.getParcelableExtra(Intent.EXTRA_INTENT);
				assertEquals(Intent.ACTION_SEND, email.getAction());
				mail++;
			} else {
				assertEquals(Intent.ACTION_VIEW, sent.getAction());
				assertTrue(sent.getDataString(), sent.getDataString().startsWith("http"));
			}
		}
		assertEquals(2, mail);
	}

	/** Makes an archive with aapt from a manifest with the given attributes. */
	static void apk(File dir, String name, String attributes) throws Exception {
		// Writes a manifest that carries only the given attributes, overwriting the one in dir on
		// each call. It packages the manifest with aapt against framework resources at a fixed
		// system path; -f overwrites the output, and a non-zero exit fails the test.
		File manifest = write(new File(dir, "AndroidManifest.xml"), "<manifest xmlns:android="
				+ "\"http://schemas.android.com/apk/res/android\" " + attributes + " />");
		assertEquals(0, new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-F", new File(dir, name).getPath())
				.inheritIO().start().waitFor());
	}

	@Test
	public void apkInfoShowsTheArchiveBesideTheInstalledPackage() throws Exception {
		File dir = tmp.newFolder("apps");
		// The build's packaged resources serve as an APK of this app, which is installed in the
		// test. The screen therefore shows both the archive and the installed version and offers
		// Uninstall.
		Files.copy(new File("target/resources.ap_").toPath(), new File(dir, "app.apk").toPath());
		ApkInfo info = open(dir, "app.apk", ApkInfo.class);
		assertEquals("File Manager", text(info, R.id.appName));
		assertTrue(text(info, R.id.textView1), text(info, R.id.textView1).startsWith(
				"Package : com.evrorex.files.manager\nVersion : 1.0\nVersion code : 1\n\nInstalled\nVersion : "));
		assertTrue(((android.widget.ImageView) info.findViewById(R.id.appIcon)).getDrawable() != null);
		Button install = (Button) info.findViewById(R.id.bInstall);
		assertEquals("Uninstall", install.getText().toString());
		install.performClick();
		Intent uninstall = shadowOf(info).getNextStartedActivity();
		// Uninstall sends ACTION_DELETE with a package: URI, and Launch starts this app's
		// MainActivity.
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.evrorex.files.manager", uninstall.getDataString());
		info.findViewById(R.id.bLaunch).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

		// An archive of a package that is not installed, made by aapt as the build makes the app's.
		apk(dir, "other.apk", "package=\"com.example.other\" android:versionName=\"2.5\"");
		info = open(dir, "other.apk", ApkInfo.class);
		assertEquals("Install", text(info, R.id.bInstall));
		assertTrue(text(info, R.id.textView1).startsWith("Package : com.example.other\nVersion : 2.5"));
		assertEquals(View.GONE, info.findViewById(R.id.bLaunch).getVisibility());
		info.findViewById(R.id.bInstall).performClick();
		Intent installIntent = shadowOf(info).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installIntent.getType());
		assertEquals(Intent.ACTION_VIEW, installIntent.getAction());

		// Installed with no launcher activity: Launch does nothing. Once it is uninstalled, coming
		// back shows no installed version.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.other";
		installed.versionName = "1.0";
		// Registers version 1.0 with the shadow package manager. versionCode is left at its
		// default of 0, which the text shows.
		shadowOf(info.getPackageManager()).installPackage(installed);
		MainActivity main = main(dir);
		click((ListView) main.findViewById(R.id.filesList), main.fullList.indexOf("other.apk"));
		// A fresh ApkInfo is built from a new tap, so the installed version is read when it is
		// created.
		ActivityController<ApkInfo> again = Robolectric.buildActivity(ApkInfo.class, shadowOf(main).getNextStartedActivity()).setup();
		assertTrue(text(again.get(), R.id.textView1).endsWith("Installed\nVersion : 1.0\nVersion code : 0"));
		again.get().findViewById(R.id.bLaunch).performClick();
		assertEquals(null, shadowOf(again.get()).getNextStartedActivity());
		shadowOf(info.getPackageManager()).deletePackage("com.example.other");
		// After the delete, resuming reloads the installed part: its values are blank and the
		// button reads Install again.
		again.pause().resume();
		assertTrue(text(again.get(), R.id.textView1).endsWith("Installed\nVersion : \nVersion code : "));
		assertEquals("Install", text(again.get(), R.id.bInstall));

		// A manifest without versionName gives an empty Version line.
		apk(dir, "bare.apk", "package=\"com.example.bare\"");
		assertTrue(text(open(dir, "bare.apk", ApkInfo.class), R.id.textView1).startsWith("Package : com.example.bare\nVersion : \n"));

		// With no intent there is no file to read, so during create the screen shows a toast and
		// finishes.
		ApkInfo none = Robolectric.buildActivity(ApkInfo.class).create().get();
		assertEquals("Error reading file!", ShadowToast.getTextOfLatestToast());
		assertTrue(none.isFinishing());
	}

	@Test
	public void openAsSendsEachTypeAndCloses() throws Exception {
		File dir = tmp.newFolder("files");
		// The space and # in the name check that the URI keeps the path intact, since
		// getData().getPath() must give the plain path back.
		File song = write(new File(dir, "song #1.dat"), "");
		OpenAsPromp openAs = open(dir, "song #1.dat", OpenAsPromp.class);
		ListView rows = (ListView) openAs.findViewById(R.id.listView1);
		assertEquals(4, rows.getAdapter().getCount());
		String[] types = { "image/*", "audio/*", "text/*", "video/*" };
		// Rows map in order to image, audio, text and video, and each row sends ACTION_VIEW with
		// that MIME type on the same file. The screen is finishing afterwards.
		for (int k = 0; k < types.length; k++) {
			click(rows, k);
			Intent view = shadowOf(openAs).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(types[k], view.getType());
			assertEquals(song.getPath(), view.getData().getPath());
		}
		assertTrue(openAs.isFinishing());
	}

	/**
	 * Reaches Permissions as a user would: a long press on the file's row in its parent folder,
	 * then action 1.
	 */
	Permissions permissions(File file) {
		MainActivity main = main(file.getParentFile());
		ListView files = (ListView) main.findViewById(R.id.filesList);
		files.getOnItemLongClickListener().onItemLongClick(files, null, main.fullList.indexOf(file.getName()), 0);
		click((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1), 1);
		return next(main, Permissions.class);
	}

	/**
	 * Joins the nine r/w/x labels in owner, group, others order, giving the ls form, for example
	 * rw-r--r--.
	 */
	static String letters(Permissions screen) {
		String letters = "";
		for (int id : new int[] { R.id.ownerR, R.id.ownerW, R.id.ownerX, R.id.groupR, R.id.groupW, R.id.groupX,
				R.id.othersR, R.id.othersW, R.id.othersX }) {
			letters += text(screen, id);
		}
		return letters;
	}

	@Test
	public void permissionsShowTheModeAndSetItWithChmod() throws Exception {
		File file = write(new File(tmp.newFolder("perm"), "run.sh"), "echo");
		Files.setPosixFilePermissions(file.toPath(), PosixFilePermissions.fromString("rw-r--r--"));
		Permissions screen = permissions(file);
		// 644 is owner rw (4+2), group r (4) and others r (4).
		assertEquals("644", text(screen, R.id.permisosNumeros));
		assertEquals("rw-r--r--", letters(screen));
		assertTrue(((CheckBox) screen.findViewById(R.id.owner_write)).isChecked());
		assertFalse(((CheckBox) screen.findViewById(R.id.group_write)).isChecked());
		((CheckBox) screen.findViewById(R.id.owner_execute)).setChecked(true);
		// Ticking owner execute adds 1 to the owner digit, so the digits read 744 before anything
		// is saved.
		assertEquals("744", text(screen, R.id.permisosNumeros));
		// Saving applies the mode to the file, shows a success toast and finishes the screen.
		screen.findViewById(R.id.savePermissions).performClick();
		assertEquals("rwxr--r--", PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath())));
		assertEquals("Successfully changed permissions", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void permissionsParseEachClassIntoBoxesLettersAndADigit() throws Exception {
		File file = write(new File(tmp.newFolder("perm"), "odd"), "");
		Files.setPosixFilePermissions(file.toPath(), PosixFilePermissions.fromString("r-x-wx--x"));
		Permissions screen = permissions(file);
		// r-x-wx--x gives the digits 5 (4+1), 3 (2+1) and 1.
		assertEquals("531", text(screen, R.id.permisosNumeros));
		assertEquals("r-x-wx--x", letters(screen));
		((CheckBox) screen.findViewById(R.id.group_write)).setChecked(false);
		((CheckBox) screen.findViewById(R.id.others_read)).setChecked(true);
		// Unticking group write turns 3 into 1, and ticking others read turns 1 into 5, giving
		// 515.
		assertEquals("515", text(screen, R.id.permisosNumeros));
		assertEquals("r-x--xr-x", letters(screen));

		// A setuid bit shows as the x it stands on.
		File setuid = write(new File(file.getParentFile(), "setuid"), "");
		// chmod 4750 puts setuid on top of 750. Only the nine permission bits are shown, so the
		// digits read 750.
		assertEquals(0, new ProcessBuilder("chmod", "4750", setuid.getPath()).start().waitFor());
		screen = permissions(setuid);
		assertEquals("750", text(screen, R.id.permisosNumeros));
		assertEquals("rwxr-x---", letters(screen));

		// Without stat's output the screen closes.
		screen = Robolectric.buildActivity(Permissions.class,
				new Intent().putExtra("FilePath", new File(file.getParentFile(), "gone").getPath())).setup().get();
		// The file is never created, so the screen has nothing to show.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void searchFindsExactNamesUnderTheFolderAndOpensWhatItFinds() throws Exception {
		File dir = tmp.newFolder("tree");
		// Only a/report (a folder) and a/b/report (a file) should match. report.txt and REPORT are
		// present to show that whole names are compared and that case matters.
		new File(dir, "a/report").mkdirs();
		File nested = write(new File(dir, "a/b/report"), "");
		write(new File(dir, "report.txt"), "");
		write(new File(dir, "REPORT"), "");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("FilePathForMain", dir.getPath())).setup();
		main.get().findViewById(R.id.search).performClick();
		final SearchFiles search = next(main.get(), SearchFiles.class);
		EditText name = (EditText) search.findViewById(R.id.editText1);
		name.setText("report");
		// The search starts on the Enter key's release and runs in the background, so the test
		// waits for the adapter.
		name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		final ListView results = (ListView) search.findViewById(R.id.listView1);
		await(() -> results.getAdapter() != null);
		assertEquals(2, results.getAdapter().getCount());
		// The test accepts either order; folder is the folder row's index, 1 if the file came
		// first and 0 otherwise.
		int folder = results.getAdapter().getItem(0).equals(nested.getPath()) ? 1 : 0;
		assertEquals(new File(dir, "a/report").getPath(), results.getAdapter().getItem(folder));

		click(results, 1 - folder);
		Intent view = shadowOf(search).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("file://" + nested.getPath(), view.getDataString());
		click(results, folder);
		assertEquals(MainActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		main.pause().resume();
		assertEquals(new File(dir, "a/report").getPath(), main.get().getTitle());
	}

	@Test
	public void searchShowsEachSearchsResultsOnTheSameScreen() throws Exception {
		File dir = tmp.newFolder("tree");
		write(new File(dir, "a/one"), "");
		write(new File(dir, "two"), "");
		MainActivity main = main(dir);
		main.findViewById(R.id.search).performClick();
		SearchFiles search = next(main, SearchFiles.class);
		EditText name = (EditText) search.findViewById(R.id.editText1);
		final ListView results = (ListView) search.findViewById(R.id.listView1);
		// The three searches run on one screen, the last repeating the first. Each must replace
		// the list with a single result ending in /name and hide the progress bar.
		for (final String searched : new String[] { "one", "two", "one" }) {
			name.setText(searched);
			name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
			await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1
					&& results.getAdapter().getItem(0).toString().endsWith("/" + searched));
			assertEquals(View.GONE, search.findViewById(R.id.progressBar1).getVisibility());
		}
	}

	TextReader reader(File file) throws Exception {
		final TextReader reader = open(file.getParentFile(), file.getName(), TextReader.class);
		// leer reaching 1 is taken as the file having loaded.
		await(() -> reader.leer == 1);
		return reader;
	}

	@Test
	public void textReaderLoadsEditsUndoesRedoesAndSaves() throws Exception {
		File file = write(new File(tmp.newFolder("text"), "todo.txt"), "[x] milk\n[ ] bread\n");
		TextReader reader = reader(file);
		EditText text = (EditText) reader.findViewById(R.id.textFile);
		assertEquals("[x] milk\n[ ] bread\n", text.getText().toString());
		// Two edits: eggs is appended, then the whole text becomes two. Any edit puts a star
		// before the title.
		text.append("eggs");
		text.setText("two");
		assertEquals("*todo.txt", reader.getTitle());
		Button undo = (Button) reader.findViewById(R.id.button1);
		Button redo = (Button) reader.findViewById(R.id.button2);
		// Each undo steps back one edit: first to the appended text, then to the loaded text. A
		// third undo has nothing left and shows a toast, and back at the loaded text the star
		// goes.
		undo.performClick();
		assertEquals("[x] milk\n[ ] bread\neggs", text.getText().toString());
		undo.performClick();
		undo.performClick();
		assertEquals("[x] milk\n[ ] bread\n", text.getText().toString());
		assertEquals("This is the original text.", ShadowToast.getTextOfLatestToast());
		assertEquals("todo.txt", reader.getTitle());
		// Two redos restore eggs and then two; the third redo is past the end and shows a toast.
		redo.performClick();
		redo.performClick();
		redo.performClick();
		assertEquals("two", text.getText().toString());
		assertEquals("This is the last one.", ShadowToast.getTextOfLatestToast());
		// After one undo the editor holds eggs, so saving writes eggs, not two, and the star goes.
		undo.performClick();
		reader.findViewById(R.id.button4).performClick();
		assertEquals("[x] milk\n[ ] bread\neggs", ServicesTest.read(file));
		assertEquals("todo.txt", reader.getTitle());
		// Typing after an undo, with no key events, is an edit again.
		undo.performClick();
		text.setText("typed");
		assertEquals("*todo.txt", reader.getTitle());
	}

	@Test
	public void textReaderAsksBeforeLeavingWithUnsavedChanges() throws Exception {
		File file = write(new File(tmp.newFolder("text"), "notes.txt"), "zero");
		TextReader reader = reader(file);
		((EditText) reader.findViewById(R.id.textFile)).setText("one");
		reader.onBackPressed();
		// In the leave dialog, button3 stays on the screen, button2 leaves without saving and
		// button1 saves and leaves.
		ShadowDialog.getLatestDialog().findViewById(R.id.button3).performClick();
		assertFalse(reader.isFinishing());
		reader.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		assertTrue(reader.isFinishing());
		assertEquals("zero", ServicesTest.read(file));

		reader = reader(file);
		((EditText) reader.findViewById(R.id.textFile)).setText("one");
		reader.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertTrue(reader.isFinishing());
		assertEquals("one", ServicesTest.read(file));

		// A save that can't be written keeps the unsaved marker, and the screen stays.
		reader = reader(file);
		((EditText) reader.findViewById(R.id.textFile)).setText("two");
		// Replacing the file with a folder of the same name makes the write fail.
		file.delete();
		file.mkdir();
		reader.findViewById(R.id.button4).performClick();
		assertEquals("*notes.txt", reader.getTitle());
		reader.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertFalse(reader.isFinishing());
	}

	@Test
	public void textReaderCancelledWhileLoadingClosesWithoutLoading() throws Exception {
		File file = write(new File(tmp.newFolder("text"), "big.txt"), "text");
		// The read is held back, then run; its result waits on the main looper for the tap.
		final List<Runnable> reads = new ArrayList<Runnable>();
		// Each AsyncTask run goes into the list instead of an executor, so the test decides when
		// the read happens.
		ShadowPausedAsyncTask.overrideExecutor(reads::add);
		TextReader reader = open(file.getParentFile(), file.getName(), TextReader.class);
		Dialog loading = ShadowDialog.getLatestDialog();
		// The read runs on the test thread, but its result is only delivered at idle. The cancel
		// tap therefore comes first, and leer stays 0.
		reads.get(0).run();
		loading.findViewById(R.id.button1).performClick();
		idle();
		assertTrue(reader.isFinishing());
		assertFalse(loading.isShowing());
		assertEquals(0, reader.leer);
	}

	@Test
	public void zipViewerListsTopLevelEntriesFoldersFirstAndWhatIsDirectlyUnderATappedRow() throws Exception {
		File dir = tmp.newFolder("zips");
		// zip takes name and content pairs, and names ending in / are folders. docs and docs2
		// share a prefix to check that opening docs shows nothing of docs2.
		ServicesTest.zip(new File(dir, "pack.zip"), "docs/", "", "docs/a.txt", "", "docs/sub/", "", "docs/sub/b.txt", "",
				"docs2/", "", "docs2/x.txt", "", "Music/", "", "Music/song.mp3", "", "readme.txt", "");
		final ZipFileViewer viewer = open(dir, "pack.zip", ZipFileViewer.class);
		final ListView rows = (ListView) viewer.findViewById(R.id.filesList);
		await(() -> rows.getAdapter() != null);
		// Folders come first and case is ignored: Music follows docs2, whereas a plain sort would
		// put the capital M before d.
		assertEquals("[docs, docs2, Music, readme.txt]", titles(rows).toString());
		click(rows, 0);
		// Only direct children are listed: a.txt and the sub folder, not sub/b.txt.
		assertEquals("[a.txt, sub]", titles(rows).toString());
		click(rows, 1);
		assertEquals("[b.txt]", titles(rows).toString());
		viewer.findViewById(R.id.refresh).performClick();
		// Refresh reloads the top level in the background, so the test waits for both the items
		// and the adapter to hold four rows.
		await(() -> viewer.rowItems.size() == 4 && rows.getAdapter().getCount() == 4);
		assertEquals("[docs, docs2, Music, readme.txt]", titles(rows).toString());
		click(rows, 2);
		assertEquals("[song.mp3]", titles(rows).toString());
		// Tapping a file row, song.mp3, leaves the listing as it is.
		click(rows, 0);
		assertEquals("[song.mp3]", titles(rows).toString());
		viewer.findViewById(R.id.home).performClick();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void notificationViewerCloses() {
		// NotificationViewer finishes right after setup.
		assertTrue(Robolectric.buildActivity(NotificationViewer.class).setup().get().isFinishing());
	}
}
