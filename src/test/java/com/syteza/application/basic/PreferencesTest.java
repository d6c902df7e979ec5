package com.syteza.application.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.Permission;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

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
		assertEquals("Y", ini.getProperty("applyNewCardFont"));
		assertEquals("Serif", ini.getProperty("newCardFont"));
		assertEquals("24", ini.getProperty("newCardFontSize"));
		Gui.command(syteza, "newCard");
		String front = EditingTest.card(syteza, 1).getFront();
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
		Gui.edt(() -> syteza.setBounds(40, 30, 420, 380));

		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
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
}
