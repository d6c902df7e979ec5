/*
 * Exercises the Preferences dialog and the program's exit through its GUI, and reads the results
 * back from syteza.ini in the working directory. applyPreferences opens the dialog and ticks check
 * boxes, leaving the test to press Apply and answer the save question. refuseExits turns each
 * System.exit into a SecurityException so the JVM survives a quit, and each test restores the
 * previous manager in finally, because a manager left installed would refuse every later exit.
 * close fires a window-closing event as the title bar's close button does, and cancelSave
 * dismisses the file chooser that saving opens.
 */
package com.syteza.application.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Jobs 14 and 15: preferences, and exit storing the window's size and position. */
public class PreferencesTest {

	@After
	public void tearDown() {
		Gui.closeAll();
	}

	static Properties ini() throws IOException {
		Properties properties = new Properties();
		// syteza.ini is read from the working directory, where the tests expect the program to
		// write its preferences.
		FileInputStream in = new FileInputStream("syteza.ini");
		properties.load(in);
		in.close();
		return properties;
	}

	/** Opens File > Preferences, ticks the named check boxes and presses Apply. */
	static Window applyPreferences(Syteza syteza, String... checkBoxes) {
		Gui.commandLater(syteza, "setPreferences");
		Window dialog = Gui.window("Preferences");
		for (String checkBox : checkBoxes)
			Gui.edt(Gui.<AbstractButton>field(dialog, checkBox)::doClick);
		return dialog;
	}

	/** Refuses System.exit and records its status, until the returned manager is put back. */
	static SecurityManager refuseExits(List<Integer> exits) {
		SecurityManager previous = System.getSecurityManager();
		// checkPermission allows every other permission, so exits are the only thing refused.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exits.add(status);
				// Throwing keeps the JVM running, and the status has already been recorded by
				// then.
				throw new SecurityException("exit " + status);
			}
		});
		return previous;
	}

	static void close(Window window) {
		// Queued rather than run directly, so a question the closing handler shows does not block
		// the test thread.
		SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
	}

	static void cancelSave() {
		// Finds the window titled Save that holds a JFileChooser, and cancels it as its Cancel
		// button does.
		JFileChooser chooser = Gui.find(Gui.window("Save", JFileChooser.class), JFileChooser.class, null);
		Gui.edt(chooser::cancelSelection);
	}

	@Test
	public void savedPreferencesGiveNewCardsTheirFont() throws IOException {
		Syteza syteza = Gui.start();
		Window dialog = applyPreferences(syteza, "applyCustomFontToNewCards");
		Gui.edt(() -> {
			Gui.<JComboBox<?>>field(dialog, "defaultFontCombo").setSelectedItem("Serif");
			Gui.<JComboBox<?>>field(dialog, "defaultFontSizeCombo").setSelectedItem("24");
		});
		Gui.press(dialog, "Apply");
		Gui.press("Save Preferences to Disk?", "Yes");
		Gui.press("Your changes have been applied, and also saved to disk.", "OK");

		Properties ini = ini();
		// The ini file stores a ticked box as "Y".
		assertEquals("Y", ini.getProperty("applyNewCardFont"));
		assertEquals("Serif", ini.getProperty("newCardFont"));
		assertEquals("24", ini.getProperty("newCardFontSize"));
		Gui.command(syteza, "newCard");
		String front = EditingTest.card(syteza, 1).getFront();
		// The card markup uses HTML font sizes 1 to 7, in which 24 points is size 6, and both
		// sides get the chosen face.
		assertTrue(front, front.contains("face=\"Serif\"") && front.contains("size=\"6\""));
		assertTrue(EditingTest.card(syteza, 1).getBack().contains("face=\"Serif\""));
	}

	@Test
	public void exitStoresTheWindowSizeAndPosition() throws IOException {
		Syteza syteza = Gui.start();
		Window dialog = applyPreferences(syteza, "saveWindowSizeOnExit", "saveWindowPositionOnExit");
		Gui.press(dialog, "Apply");
		Gui.press("Save Preferences to Disk?", "No");
		Gui.press("Your changes have been applied, but not saved to disk.", "OK");
		// These bounds are what the quit must write: x 40, y 30, width 420, height 380.
		Gui.edt(() -> syteza.setBounds(40, 30, 420, 380));

		SecurityManager previous = refuseExits(new ArrayList<Integer>());
		try {
			Gui.command(syteza, "quitProgram");
			fail("the program did not exit");
		} catch (AssertionError e) {
			assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof SecurityException);
		} finally {
			System.setSecurityManager(previous);
		}
		Properties ini = ini();
		assertEquals("40", ini.getProperty("windowX"));
		assertEquals("30", ini.getProperty("windowY"));
		assertEquals("420", ini.getProperty("windowWidth"));
		assertEquals("380", ini.getProperty("windowHeight"));
	}

	@Test
	public void changedDeckStaysOpenWhenItsSaveOrTheQuitIsCancelled() {
		Syteza syteza = Gui.start();
		Gui.command(syteza, "newCard");
		// The new card changes the deck, and cancelling Save As leaves it unsaved when the quit
		// questions come.
		Gui.commandLater(syteza, "saveDeckAs");
		cancelSave();

		List<Integer> exits = new ArrayList<Integer>();
		SecurityManager previous = refuseExits(exits);
		try {
			// Three ways out of the quit are tried in turn: Cancel, closing the question window
			// itself, and Yes followed by cancelling the save. None of them may exit.
			close(syteza);
			Gui.press("Quit Program", "Cancel");
			close(syteza);
			Window question = Gui.window("Quit Program");
			close(question);
			Gui.await("the closed question", () -> !question.isShowing());
			close(syteza);
			Gui.press("Quit Program", "Yes");
			cancelSave();
			// An empty task on the event thread waits for already queued events to finish before
			// the exits are checked.
			Gui.edt(() -> {
			});
		} finally {
			System.setSecurityManager(previous);
		}
		assertEquals(new ArrayList<Integer>(), exits);
		assertTrue(syteza.isDisplayable());
	}
}
