/*
 * Starts the program through Gui and checks its first state: a shown window titled Syteza 3.1
 * holding a deck of one card, with the index field and the total label both reading 1. It then
 * opens the About and license screens through their commands, reads each screen's text pane and
 * closes the screen with its Close button.
 */
package com.syteza.application.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syteza.engine.FlashcardDeck;

import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.After;
import org.junit.Test;

/** Job 1, the program starting with a new deck of one card, and job 20, its information screens. */
public class StartTest {

	@After
	public void tearDown() {
		Gui.closeAll();
	}

	@Test
	public void startsWithAOneCardDeck() {
		Syteza syteza = Gui.start();
		assertTrue(syteza.isShowing());
		assertEquals("Syteza 3.1", syteza.getTitle());
		assertEquals(1, Gui.<FlashcardDeck>field(syteza, "deck").size());
		assertEquals("1", Gui.<JTextField>field(syteza, "currentCardIndexField").getText());
		assertEquals("1", Gui.<JLabel>field(syteza, "totalCardsLabel").getText());
	}

	/** Returns the text an information screen shows. */
	private static String text(Window screen) {
		JTextPane pane = Gui.find(screen, JTextPane.class, null);
		// Reads the whole document on the event thread; getText from offset 0 for the full length
		// gives the text itself, not its markup.
		return Gui.get(() -> pane.getDocument().getText(0, pane.getDocument().getLength()));
	}

	@Test
	public void aboutAndLicenseScreensOpen() {
		Syteza syteza = Gui.start();
		Gui.command(syteza, "about");
		assertTrue(text(Gui.window("About Syteza 3.1")).contains("(release 1)"));
		Gui.press("About Syteza 3.1", "Close");
		Gui.command(syteza, "licenseInfo");
		assertTrue(text(Gui.window("About the Free License")).contains("This product may be used or distributed free of charge."));
		Gui.press("About the Free License", "Close");
	}
}
