/*
 * Drives FileNameManipulator end to end: each test makes a temporary folder whose files hold their
 * own names upper-cased, opens the screen from MainActivity, picks rows, chooses an option through
 * the selection dialog's radio group, fills its fields, and either previews or continues, then
 * runs Start Batch and checks the folder's names and contents. Because every file's content is its
 * first name upper-cased, each assertion on contents shows which file each new name came from.
 * pro() sets the PROVERSION preference that Start Batch needs; one test leaves it unset to see
 * renaming refused.
 */
package com.evrorex.files.manager;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class FileNameManipulatorTest extends AppTest {

	/**
	 * Opens the screen as a user does, from MainActivity's toolbar, so it gets the
	 * manipulateFilesAt extra for this folder.
	 */
	static FileNameManipulator screen(File dir) {
		MainActivity main = main(dir);
		main.findViewById(R.id.fileNamesChanger).performClick();
		return next(main, FileNameManipulator.class);
	}

	static void pro() {
		// commit writes synchronously, so the key is stored before the screen is opened.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("PROVERSION", 1).commit();
	}

	/** Taps the rows with these titles, in this order. */
	static void select(FileNameManipulator screen, String... names) {
		for (String name : names) {
			// Finds the row by name in fullList, so the order of the names given, not row order,
			// is the order the rows are tapped in.
			click(screen.files, screen.fullList.indexOf(name));
		}
	}

	static void selectAll(FileNameManipulator screen) {
		// Calls the long-click listener directly on row 0; the tests use it to select every row.
		screen.files.getOnItemLongClickListener().onItemLongClick(screen.files, null, 0, 0);
	}

	static void check(Dialog dialog, String label) {
		RadioGroup group = (RadioGroup) dialog.findViewById(R.id.radioGroup1);
		for (int k = 0; k < group.getChildCount(); k++) {
			RadioButton button = (RadioButton) group.getChildAt(k);
			// Matched by visible text, so a label that matches no button leaves the group as it
			// was.
			if (button.getText().toString().equals(label)) {
				button.setChecked(true);
			}
		}
	}

	/** Continue, then the option picked in the selection dialog: returns the option's dialog. */
	static Dialog option(FileNameManipulator screen, String label) {
		// button2 of the screen is Continue; the latest dialog after it is the selection dialog.
		screen.findViewById(R.id.button2).performClick();
		Dialog selection = ShadowDialog.getLatestDialog();
		check(selection, label);
		// Confirms the choice; the option's own dialog is then the latest one.
		selection.findViewById(R.id.button2).performClick();
		return ShadowDialog.getLatestDialog();
	}

	static void text(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	/** Opens Remove or Replace with its two fields filled: returns the option's dialog. */
	static Dialog fill(FileNameManipulator screen, String label, String first, String second) {
		Dialog dialog = option(screen, label);
		// Both option dialogs use these two field ids; for Replace they hold the text to find and
		// its replacement, for Remove the count and the start.
		text(dialog, R.id.removeCountET, first);
		text(dialog, R.id.startAtET, second);
		return dialog;
	}

	/** Selects every row, then continues Remove or Replace with its two fields filled. */
	static void removeOrReplace(FileNameManipulator screen, String label, String first, String second) {
		selectAll(screen);
		// button2 of the option dialog is Continue, which queues the batch without renaming
		// anything.
		fill(screen, label, first, second).findViewById(R.id.button2).performClick();
	}

	/** Opens New Case, checks the given case, then presses the button. */
	static void newCase(FileNameManipulator screen, String label, int button) {
		Dialog newCase = option(screen, "New Case");
		check(newCase, label);
		newCase.findViewById(button).performClick();
	}

	static void startBatch(final FileNameManipulator screen) throws Exception {
		// button3 runs the batch, and its text turning to Change history marks the batch as done.
		screen.findViewById(R.id.button3).performClick();
		await(() -> screen.startBatch.getText().toString().equals("Change history"));
	}

	static void newName(FileNameManipulator screen, String template) throws Exception {
		Dialog dialog = option(screen, "New Name");
		text(dialog, R.id.editText1, template);
		dialog.findViewById(R.id.button2).performClick();
		startBatch(screen);
	}

	/** Each entry of the folder with its contents ("/" for a folder). */
	static Map<String, String> contents(File dir) throws Exception {
		// A TreeMap keeps names sorted, so toString gives the same text whatever order listFiles
		// returns.
		Map<String, String> contents = new TreeMap<String, String>();
		for (File f : dir.listFiles()) {
			contents.put(f.getName(), f.isDirectory() ? "/" : ServicesTest.read(f));
		}
		return contents;
	}

	File folder(String... names) throws Exception {
		File dir = tmp.newFolder();
		for (String name : names) {
			// A leading slash makes a folder; any other name becomes a file holding its name
			// upper-cased, so a.txt holds A.TXT.
			if (name.startsWith("/")) {
				new File(dir, name.substring(1)).mkdir();
			} else {
				write(new File(dir, name), name.toUpperCase());
			}
		}
		return dir;
	}

	@Test
	public void replaceRenamesEachItemToTheNameMadeFromItAndListsTheHistory() throws Exception {
		File dir = folder("a.txt", "b.txt", "c.txt");
		pro();
		FileNameManipulator screen = screen(dir);
		// Replace a with z: only a.txt contains an a, so only it is renamed, and z.txt holds
		// A.TXT.
		removeOrReplace(screen, "Replace", "a", "z");
		startBatch(screen);
		assertEquals("{b.txt=B.TXT, c.txt=C.TXT, z.txt=A.TXT}", contents(dir).toString());

		// Change history, back to the list, Change history again: the batch is listed once.
		for (int shown = 0; shown < 3; shown++) {
			screen.findViewById(R.id.button3).performClick();
		}
		List<String> history = new ArrayList<String>();
		for (int k = 0; k < screen.files.getAdapter().getCount(); k++) {
			history.add(screen.files.getAdapter().getItem(k).toString());
		}
		// Names that did not change are listed as changed to themselves, under the correct group.
		assertEquals(Arrays.asList("---Correctly changed---", " ", "a.txt to z.txt", "b.txt to b.txt", "c.txt to c.txt", " ",
				"---Incorrectly changed---", " "), history);

		// Plain text is replaced as it is, dots included.
		File dots = folder("a.b.txt", "c.txt");
		screen = screen(dots);
		removeOrReplace(screen, "Replace", ".", "_");
		startBatch(screen);
		assertEquals("{a_b_txt=A.B.TXT, c_txt=C.TXT}", contents(dots).toString());

		// A rename onto a folder fails, and is counted as an error.
		File taken = folder("a.txt", "c.txt", "/b.txt");
		screen = screen(taken);
		// c.txt has no a and counts as the success; a.txt would become b.txt, the folder's name,
		// and is the error.
		select(screen, "a.txt", "c.txt");
		fill(screen, "Replace", "a", "b").findViewById(R.id.button2).performClick();
		startBatch(screen);
		assertEquals("Batch completed with 1 succes changes and 1 errors.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newNameNumbersEachItemInTheOrderPicked() throws Exception {
		File dir = folder("a.txt", "b.txt", "/zdir");
		pro();
		FileNameManipulator screen = screen(dir);
		// Tapped in order b.txt, zdir, a.txt, so the counter gives 1, 2, 3 in that order; <Name>
		// drops the extension, and zdir, with no dot, keeps its whole name.
		select(screen, "b.txt", "zdir", "a.txt");
		newName(screen, "<Name>_<Inc Nr:1Nr:>");
		assertEquals("{a_3=A.TXT, b_1=B.TXT, zdir_2=/}", contents(dir).toString());
	}

	@Test
	public void newCaseChangesToUpperCaseAndTheFirstLetterOfEveryWord() throws Exception {
		File dir = folder("ab.txt", "Cd.txt");
		pro();
		FileNameManipulator screen = screen(dir);
		selectAll(screen);
		// A Continue of another option first: New Case's Continue replaces its batch.
		fill(screen, "Replace", "a", "z").findViewById(R.id.button2).performClick();
		// button2 of New Case is Continue; AB.TXT rather than ZB.TXT below shows the Replace batch
		// was dropped.
		newCase(screen, "Change to upper case", R.id.button2);
		startBatch(screen);
		assertEquals("{AB.TXT=AB.TXT, CD.TXT=CD.TXT}", contents(dir).toString());

		// The first word is a word too, in the preview and in the batch.
		File words = folder("alpha one.TXT", "Music Box");
		final FileNameManipulator wordsScreen = screen(words);
		selectAll(wordsScreen);
		// button3 is Preview; the test polls the first row's title before reading all of them.
		newCase(wordsScreen, "First letter in every word upper case", R.id.button3);
		await(() -> wordsScreen.rowItems.get(0).getTitle().equals("Alpha One.TXT"));
		assertEquals("[Alpha One.TXT, Music Box]", titles(wordsScreen.files).toString());
		newCase(wordsScreen, "First letter in every word upper case", R.id.button2);
		startBatch(wordsScreen);
		// Only the first letter of each space-separated word is raised; the extension's case and
		// names already in that form stay as they were.
		assertEquals("{Alpha One.TXT=ALPHA ONE.TXT, Music Box=MUSIC BOX}", contents(words).toString());
		selectAll(wordsScreen);
		newCase(wordsScreen, "First letter in every word lower case", R.id.button2);
		startBatch(wordsScreen);
		// The lower-case variant lowers only those first letters: Alpha One.TXT becomes alpha
		// one.TXT.
		assertEquals("{alpha one.TXT=ALPHA ONE.TXT, music box=MUSIC BOX}", contents(words).toString());
	}

	@Test
	public void removeCutsOnceAtTheChosenPlaceAndLeavesANameTooShortAsItIs() throws Exception {
		File dir = folder("abcdef.txt", "k", "gamma.three.jpg");
		pro();
		FileNameManipulator screen = screen(dir);
		selectAll(screen);
		// Count 1 from start 1 cuts the character at index 1: abcdef.txt loses b, gamma.three.jpg
		// loses its first a, and k, only one character long, stays k.
		fill(screen, "Remove", "1", "1").findViewById(R.id.button3).performClick();
		assertEquals("[acdef.txt, gmma.three.jpg, k]", titles(screen.files).toString());
		// Continue with the same values, then Start Batch, renames the files as the preview
		// showed.
		fill(screen, "Remove", "1", "1").findViewById(R.id.button2).performClick();
		startBatch(screen);
		assertEquals("{acdef.txt=ABCDEF.TXT, gmma.three.jpg=GAMMA.THREE.JPG, k=K}", contents(dir).toString());

		// Backwards, positions count from the end: the 5th character from the end goes, once.
		selectAll(screen);
		Dialog remove = fill(screen, "Remove", "1", "4");
		((CheckBox) remove.findViewById(R.id.backwards)).setChecked(true);
		// Counting from the end of acdef.txt through t, x, t and the dot, f is fifth and goes; in
		// gmma.three.jpg the final e of three goes; k stays.
		remove.findViewById(R.id.button2).performClick();
		startBatch(screen);
		assertEquals("{acde.txt=ABCDEF.TXT, gmma.thre.jpg=GAMMA.THREE.JPG, k=K}", contents(dir).toString());

		// An empty field stops Continue and Preview with a message.
		selectAll(screen);
		for (int button : new int[] { R.id.button2, R.id.button3 }) {
			fill(screen, "Remove", "", "1").findViewById(button).performClick();
			assertEquals("Your remove count and start must be numbers.", ShadowToast.getTextOfLatestToast());
		}
		// Titles unchanged, so neither rejected button touched the rows.
		assertEquals("[acde.txt, gmma.thre.jpg, k]", titles(screen.files).toString());
	}

	@Test
	public void previewShowsOnEachRowTheNameStartBatchGivesIt() throws Exception {
		File dir = folder("a.txt", "b.txt", "/zdir");
		pro();
		final FileNameManipulator screen = screen(dir);
		select(screen, "zdir", "b.txt", "a.txt");
		Dialog newName = option(screen, "New Name");
		text(newName, R.id.editText1, "<Name>_<Inc Nr:1Nr:>");
		newName.findViewById(R.id.button3).performClick();
		// Waits until the preview retitles the first row.
		await(() -> !screen.rowItems.get(0).getTitle().equals("zdir"));
		// Rows are zdir, a.txt, b.txt; the preview numbers the selection sorted by path.
		assertEquals("[zdir_3, a_1, b_2]", titles(screen.files).toString());

		newName(screen, "<Name>_<Inc Nr:1Nr:>");
		// The batch numbers in the same path order as the preview: a, b, then zdir.
		assertEquals("{a_1=A.TXT, b_2=B.TXT, zdir_3=/}", contents(dir).toString());
	}

	@Test
	public void rowsShowTheTimeInAZoneNamedByItsOffset() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// A fixed +05:30 zone makes the expected text the same on any machine; the earlier default
		// is restored in finally so other tests are unaffected.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
		try {
			File dir = folder("a.txt");
			new File(dir, "a.txt").setLastModified(1362472629000L); // 2013-03-05 08:37:09 UTC
			FileNameManipulator screen = screen(dir);
			// The UTC time in the comment above plus five and a half hours gives 2:07:09 PM, shown
			// as the time, a newline, then the date.
			assertEquals("2:07:09 PM\nMar 05, 2013", screen.rowItems.get(0).getDate());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void startBatchAsksForTheProKeyAndRenamesNothingWithoutIt() throws Exception {
		File dir = folder("a.txt", "b.txt");
		// pro() is not called, so PROVERSION stays unset.
		FileNameManipulator screen = screen(dir);
		removeOrReplace(screen, "Replace", "a", "z");
		screen.findViewById(R.id.button3).performClick();
		// Idling lets the dialog appear before it is read.
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Pro Key Version needed!", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
		// Contents unchanged: nothing was renamed.
		assertEquals("{a.txt=A.TXT, b.txt=B.TXT}", contents(dir).toString());
	}

	@Test
	public void tagsPadNumbersBySelectionSizeCountLettersAndTakeNamesWithoutADot() throws Exception {
		String[] names = new String[27];
		for (int k = 0; k < names.length; k++) {
			// Two-digit numbers keep the names' sorted order equal to index order.
			names[k] = String.format("n%02d.dat", k);
		}
		File dir = folder(names);
		pro();
		FileNameManipulator screen = screen(dir);
		selectAll(screen);
		// With 27 items the counter is padded to two digits, 01 to 27, and the letter tag counts
		// in base 26 over four letters, so aaaz is followed by aaba.
		newName(screen, "<Inc Alpha>_<Inc Nr:1Nr:>");
		Map<String, String> renamed = contents(dir);
		assertEquals("N00.DAT", renamed.get("aaaa_01"));
		assertEquals("N24.DAT", renamed.get("aaay_25"));
		assertEquals("N25.DAT", renamed.get("aaaz_26"));
		assertEquals("N26.DAT", renamed.get("aaba_27"));
		assertEquals(27, renamed.size());

		File other = folder("README", "x.txt", "y.txt.txt");
		screen = screen(other);
		selectAll(screen);
		newName(screen, "<Name>-<Ext>");
		// <Ext> is the text after the last dot and <Name> the text before it; README, with no dot,
		// keeps its whole name and gets an empty extension.
		assertEquals("{README-=README, x-txt=X.TXT, y.txt-txt=Y.TXT.TXT}", contents(other).toString());

		// A counter tag without its second "Nr:" stays as typed.
		File open = folder("a.txt", "b.txt");
		screen = screen(open);
		selectAll(screen);
		newName(screen, "<Name>_<Inc Nr:5");
		// Both files get the same literal text, so the new names differ only by <Name>.
		assertEquals("{a_<Inc Nr:5=A.TXT, b_<Inc Nr:5=B.TXT}", contents(open).toString());
	}
}
