/*
 * Base for the Robolectric tests: each test gets a fresh temporary folder, and the static helpers
 * write files, start MainActivity on a folder through its FilePathForMain extra, build the
 * activity started last, read row titles, click rows, and drain or poll the main looper. click and
 * await both idle the looper, so UI work already posted has run before a test asserts.
 */
package com.evrorex.files.manager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the tests share: a folder of their own, MainActivity started on it, and waiting for the
 * app's worker threads and tasks while the main looper runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static File write(File file, String text) throws IOException {
		// Parent folders are made first, so a nested path can be written in one call.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return file;
	}

	static MainActivity main(File folder) {
		// MainActivity reads this extra, so its list opens on this folder.
		Intent intent = new Intent().putExtra("FilePathForMain", folder.getAbsolutePath());
		// setup runs the activity through create, start and resume, so onResume has already listed
		// the folder.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** Builds the activity that the given one started last, with that intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails, showing the intent, when the last started activity is of another class.
		assertTrue("started " + intent, intent.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The titles of a list's ListRowItem rows, in row order. */
	static List<String> titles(ListView rows) {
		List<String> titles = new ArrayList<String>();
		for (int k = 0; k < rows.getAdapter().getCount(); k++) {
			// Assumes the adapter's items are ListRowItem.
			titles.add(((ListRowItem) rows.getAdapter().getItem(k)).getTitle());
		}
		return titles;
	}

	static void click(ListView list, int position) {
		shadowOf(list).performItemClick(position);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	static void await(Callable<Boolean> condition) throws Exception {
		// Each of the 500 rounds idles the looper before checking, so results posted from worker
		// threads are delivered; the sleep gives those threads time to run.
		for (int k = 0; k < 500; k++) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
