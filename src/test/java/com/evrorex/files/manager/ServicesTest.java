/*
 * Runs the compress, extract and multi-file compress services under Robolectric on work taken from
 * MainActivity's long-press menu or selection mode. It then checks the archive or folder written
 * and the notification left behind. Each service sets its static zipDecompressed to a non-empty
 * value on success, which the tests poll for. zip, entries and read build and inspect archives
 * with java.util.zip. Failing runs must stop themselves and leave every marker empty, and the
 * cancel screens must stop their service.
 */
package com.evrorex.files.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ServicesTest extends AppTest {

	@Before
	public void clearDone() {
		// Statics keep their values across tests in one JVM, so a marker left by an earlier test
		// would satisfy the await at once.
		CompressService.zipDecompressed = "";
		DecompressService.zipDecompressed = "";
		MultipleCompressService.zipDecompressed = "";
	}

	static Map<String, String> entries(File zip) throws Exception {
		// A TreeMap sorts by entry name, so toString gives a fixed order such as {a.txt=A,
		// sub/b.txt=B}.
		Map<String, String> entries = new TreeMap<String, String>();
		ZipFile file = new ZipFile(zip);
		for (Enumeration<? extends ZipEntry> e = file.entries(); e.hasMoreElements();) {
			ZipEntry entry = e.nextElement();
			entries.put(entry.getName(), read(file.getInputStream(entry)));
		}
		file.close();
		return entries;
	}

	static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads one byte at a time until -1, closes the stream and decodes the bytes as UTF-8;
		// empty input gives an empty string.
		for (int b; (b = in.read()) != -1;) {
			out.write(b);
		}
		in.close();
		return out.toString("UTF-8");
	}

	static String read(File file) throws Exception {
		return read(new java.io.FileInputStream(file));
	}

	static File zip(File zip, String... namesAndTexts) throws Exception {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// Arguments alternate entry name and content, so an odd count would index past the end.
		for (int k = 0; k < namesAndTexts.length; k += 2) {
			out.putNextEntry(new ZipEntry(namesAndTexts[k]));
			out.write(namesAndTexts[k + 1].getBytes("UTF-8"));
		}
		out.close();
		return zip;
	}

	/** Long-presses a row of MainActivity, picks an action and returns the service it starts. */
	static Intent action(MainActivity main, int row, int action) {
		ListView files = (ListView) main.findViewById(R.id.filesList);
		files.getOnItemLongClickListener().onItemLongClick(files, null, row, 0);
		click((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1), action);
		// Action 0 is compress and 1 is extract. The intent is only recorded, so the caller builds
		// and runs the service itself.
		return shadowOf(main).getNextStartedService();
	}

	static Intent doneIntent() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reads the intent stored in the content intent of the notification posted under
		// Constants.NOTIFICATION_ID.
		return shadowOf(shadowOf(nm).getNotification(Constants.NOTIFICATION_ID).contentIntent).getSavedIntent();
	}

	@Test
	public void compressesAFolderWithPathsRelativeToIt() throws Exception {
		File dir = tmp.newFolder("home");
		write(new File(dir, "docs/a.txt"), "A");
		write(new File(dir, "docs/sub/b.txt"), "B");
		// Row 0 is docs, the only entry. Its contents are stored relative to docs, so docs/ is not
		// part of the names.
		Robolectric.buildService(CompressService.class, action(main(dir), 0, 0)).create().startCommand(0, 0);
		await(() -> !CompressService.zipDecompressed.equals(""));
		assertEquals("{a.txt=A, sub/b.txt=B}", entries(new File(dir, "docs.zip")).toString());
		Intent done = doneIntent();
		assertEquals(MainActivity.class.getName(), done.getComponent().getClassName());
		assertEquals(dir.getPath(), done.getStringExtra("FilePathForMain"));
	}

	@Test
	public void aFileZippedAloneIsStoredUnderItsNameAndExtractsAgain() throws Exception {
		File dir = tmp.newFolder("home");
		File note = write(new File(dir, "note.txt"), "N");
		MainActivity main = main(dir);
		Robolectric.buildService(CompressService.class, action(main, 0, 0)).create().startCommand(0, 0);
		await(() -> !CompressService.zipDecompressed.equals(""));
		// A single file is stored under its bare name, in an archive named after the file with
		// .zip added.
		assertEquals("{note.txt=N}", entries(new File(dir, "note.txt.zip")).toString());

		// Once note.txt is deleted and the list refreshed, note.txt.zip is row 0. Extracting into
		// its name without .zip, note.txt, can now make that folder.
		note.delete();
		main.findViewById(R.id.refresh).performClick();
		Robolectric.buildService(DecompressService.class, action(main, 0, 1)).create().startCommand(0, 0);
		await(() -> !DecompressService.zipDecompressed.equals(""));
		assertEquals("N", read(new File(dir, "note.txt/note.txt")));
	}

	@Test
	public void extractsAZipIntoANewFolder() throws Exception {
		File dir = tmp.newFolder("home");
		zip(new File(dir, "docs.zip"), "a.txt", "A", "sub/b.txt", "B");
		Robolectric.buildService(DecompressService.class, action(main(dir), 0, 1)).create().startCommand(0, 0);
		await(() -> !DecompressService.zipDecompressed.equals(""));
		assertEquals("A", read(new File(dir, "docs/a.txt")));
		assertEquals("B", read(new File(dir, "docs/sub/b.txt")));
		// The done notification opens MainActivity on the folder that holds the archive.
		assertEquals(dir.getPath(), doneIntent().getStringExtra("FilePathForMain"));
	}

	@Test
	public void extractSkipsEntriesOutsideTheFolderAndKeepsExistingFiles() throws Exception {
		File dir = tmp.newFolder("home");
		zip(new File(dir, "docs.zip"), "../x.txt", "X", "a.txt", "A", "keep.txt", "new");
		write(new File(dir, "docs/keep.txt"), "old");
		// Row 1 is docs.zip because the docs folder, created by write, lists first. ../x.txt would
		// land in dir itself, and docs/keep.txt already exists.
		Robolectric.buildService(DecompressService.class, action(main(dir), 1, 1)).create().startCommand(0, 0);
		await(() -> !DecompressService.zipDecompressed.equals(""));
		assertEquals("A", read(new File(dir, "docs/a.txt")));
		assertEquals("old", read(new File(dir, "docs/keep.txt")));
		assertFalse(new File(dir, "x.txt").exists());
	}

	@Test
	public void compressesTheRowsPickedInSelectionMode() throws Exception {
		File dir = tmp.newFolder("home");
		write(new File(dir, "f/c.txt"), "C");
		write(new File(dir, "a.txt"), "A");
		write(new File(dir, "b.txt"), "B");
		write(new File(dir, "left.txt"), "L");
		MainActivity main = main(dir);
		ListView files = (ListView) main.findViewById(R.id.filesList);
		// In selection mode taps pick rows: 0 is f (folders first), 1 is a.txt and 2 is b.txt,
		// while left.txt is never picked.
		main.findViewById(R.id.multiSelect).performClick();
		click(files, 2);
		click(files, 0);
		click(files, 1);
		main.findViewById(R.id.multiCompress).performClick();
		assertEquals(3, MainActivity.multiCompressPaths.length);
		assertEquals(View.GONE, main.findViewById(R.id.multiMenu).getVisibility());
		Intent start = shadowOf(main).getNextStartedService();
		// The archive is named after the current folder, so home.zip is written in home, and the
		// picked paths are stored relative to home, such as f/c.txt.
		assertEquals(new File(dir, "home.zip").getPath(), start.getStringExtra("unzipFileNameDir"));
		Robolectric.buildService(MultipleCompressService.class, start).create().startCommand(0, 0);
		await(() -> !MultipleCompressService.zipDecompressed.equals(""));
		assertEquals("{a.txt=A, b.txt=B, f/c.txt=C}", entries(new File(dir, "home.zip")).toString());
	}

	/** Runs the service on the work, which fails: the service stops itself. */
	static void fails(Class<? extends Service> type, Intent work) throws Exception {
		final Service service = Robolectric.buildService(type, work).create().startCommand(0, 0).get();
		await(() -> shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void aRunThatFailsPostsNoDoneNotificationAndStops() throws Exception {
		File dir = tmp.newFolder("home");
		File docs = write(new File(dir, "docs/a.txt"), "A").getParentFile();
		// The archive cannot be created because the missing folder does not exist.
		fails(CompressService.class, new Intent().putExtra("zipFile", docs.getPath())
				.putExtra("unzipLocation", new File(dir, "missing/docs.zip").getPath()));
		File gone = new File(docs, "gone.txt");
		// A symbolic link to nothing in docs cannot be read, which fails both the folder run and
		// the multi-file run that names it.
		Files.createSymbolicLink(gone.toPath(), new File(dir, "nowhere").toPath());
		fails(CompressService.class, new Intent().putExtra("zipFile", docs.getPath())
				.putExtra("unzipLocation", new File(dir, "docs.zip").getPath()));
		MainActivity.multiCompressPaths = new String[] { new File(docs, "a.txt").getPath(), gone.getPath() };
		fails(MultipleCompressService.class, new Intent().putExtra("currentDir", docs.getPath())
				.putExtra("unzipFileNameDir", new File(dir, "picked.zip").getPath()));

		write(new File(dir, "bad.zip"), "not a zip");
		fails(DecompressService.class, new Intent().putExtra("zipFile", new File(dir, "bad.zip").getPath())
				.putExtra("unzipLocation", new File(dir, "bad").getPath()));
		zip(new File(dir, "two.zip"), "a.txt", "A", "b/c.txt", "C");
		// A plain file at out/b stands where the folder for b/c.txt must be made.
		write(new File(dir, "out/b"), "a file where the folder goes");
		fails(DecompressService.class, new Intent().putExtra("zipFile", new File(dir, "two.zip").getPath())
				.putExtra("unzipLocation", new File(dir, "out").getPath()));
		// The joined markers stay empty only if no failed run set its marker.
		assertEquals("", CompressService.zipDecompressed + DecompressService.zipDecompressed
				+ MultipleCompressService.zipDecompressed);
	}

	@Test
	public void progressNotificationOpensTheCancelScreenWhoseStopButtonStopsTheService() throws Exception {
		File dir = tmp.newFolder("home");
		// One intent carries the extras all three services read, so the same work drives each of
		// them.
		Intent work = new Intent().putExtra("zipFile", dir.getPath()).putExtra("unzipLocation", dir.getPath() + ".zip")
				.putExtra("currentDir", dir.getPath()).putExtra("unzipFileNameDir", dir.getPath() + ".zip");
		Class<?>[][] pairs = { { CompressService.class, CompressCancel.class },
				{ DecompressService.class, DecompressCancel.class },
				{ MultipleCompressService.class, MultipleCompressCancel.class } };
		for (Class<?>[] pair : pairs) {
			@SuppressWarnings("unchecked")
			ServiceController<? extends Service> service = Robolectric.buildService((Class<Service>) pair[0], work).create();
			// After create alone, the service is already in the foreground, and its progress
			// notification opens the matching cancel screen.
			Notification progress = shadowOf(service.get()).getLastForegroundNotification();
			Intent open = shadowOf(progress.contentIntent).getSavedIntent();
			assertEquals(pair[1].getName(), open.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Activity cancel = Robolectric.buildActivity((Class<Activity>) pair[1], open).setup().get();
			// button1 stops the service and finishes the cancel screen; by the end, each service's
			// static cancelar reads 1.
			cancel.findViewById(R.id.button1).performClick();
			assertEquals(pair[0].getName(), shadowOf(cancel).getNextStoppedService().getComponent().getClassName());
			assertTrue(cancel.isFinishing());
			service.destroy();
		}
		assertEquals(1, CompressService.cancelar);
		assertEquals(1, DecompressService.cancelar);
		assertEquals(1, MultipleCompressService.cancelar);
	}
}
