/*
 * Builds MainActivity through Robolectric's full create-start-resume setup with the path from the
 * folder system property, then reads back the activity title and each filesList adapter row.
 */
package com.evrorex.files.manager;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, not a test: README runs it as
 * mvn test -Dtest=Start -Dfolder=PATH. It starts MainActivity on that folder and prints what the
 * screen shows: the folder, then each row's title.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		// Without -Dfolder the extra is an empty string rather than absent, so MainActivity always
		// receives the FilePathForMain key.
		Intent intent = new Intent().putExtra("FilePathForMain", System.getProperty("folder", ""));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		System.out.println(main.getTitle());
		ListView files = (ListView) main.findViewById(R.id.filesList);
		for (int k = 0; k < files.getAdapter().getCount(); k++) {
			// Every adapter item is cast to ListRowItem, so any other item type would stop the run
			// with a ClassCastException.
			System.out.println("  " + ((ListRowItem) files.getAdapter().getItem(k)).getTitle());
		}
	}
}
