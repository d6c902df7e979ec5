/*
 * Checks the find dialog and the card statistics window. find fills in the dialog, picks the side
 * to search and presses a button, then reads the card number and side that end up shown. The
 * statistics test scores cards directly, then checks the percentages and the three kinds of reset.
 */
package com.syteza.application.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syteza.engine.Flashcard;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.Document;

import org.junit.After;
import org.junit.Test;

/** Jobs 16 and 17: finding a card by its text, and card statistics with their resets. */
public class FindAndStatsTest {

	@After
	public void tearDown() {
		Gui.closeAll();
	}

	/** Searches from the find dialog and returns the card number and side then shown. */
	private static String find(Syteza syteza, Window dialog, String text, String where, String button) {
		Gui.edt(() -> {
			Gui.find(dialog, JTextField.class, null).setText(text);
			Gui.find(dialog, AbstractButton.class, where).doClick();
		});
		Gui.press(dialog, button);
		return Gui.get(() -> EditingTest.index(syteza) + " " + EditingTest.side(syteza));
	}

	@Test
	public void findNextAndPreviousOnEachSide() {
		Syteza syteza = EditingTest.deckOf("apple", "pomme", "pear", "poire", "apple pie", "tarte");
		Gui.command(syteza, "findCard");
		Window dialog = Gui.window("Find a Specific Flashcard");

		// "apple" is on the fronts of cards 1 and 3, so Find Next goes 1 then 3, and Find Previous
		// goes back to 1. "POIRE" is expected to match "poire", so the search ignores case.
		assertEquals("1 FRONT", find(syteza, dialog, "apple", "on the front side", "Find Next"));
		assertEquals("3 FRONT", find(syteza, dialog, "apple", "on the front side", "Find Next"));
		assertEquals("1 FRONT", find(syteza, dialog, "apple", "on the front side", "Find Previous"));
		assertEquals("2 BACK", find(syteza, dialog, "POIRE", "on the back side", "Find Next"));
		assertEquals("3 BACK", find(syteza, dialog, "tarte", "on either side", "Find Previous"));
		// No back side holds "pear", so a "Search text not found" message appears and card 3's
		// back stays shown.
		assertEquals("3 BACK", find(syteza, dialog, "pear", "on the back side", "Find Next"));
		Gui.press("Search text not found", "OK");
		assertTrue(EditingTest.shown(syteza).contains("tarte"));
	}

	private static String stats(Window screen) {
		JTextPane text = Gui.find(screen, JTextPane.class, null);
		return Gui.get(() -> {
			Document document = text.getDocument();
			return document.getText(0, document.getLength());
		});
	}

	/** Answers the two reset questions and the message that follows. */
	private static void confirmReset() {
		Gui.press("Confirm Reset", "OK");
		Gui.press("Confirm Reset", "Yes");
		Gui.press("Reset Completed!", "OK");
	}

	@Test
	public void statsShowCountsAndResetsClearThem() {
		Syteza syteza = EditingTest.deckOf("one", "1", "two", "2");
		Flashcard first = EditingTest.card(syteza, 0), second = EditingTest.card(syteza, 1);
		Gui.edt(() -> {
			first.markRight(true);
			first.markRight(true);
			first.markWrong(true);
			first.markWrong(false);
			second.markRight(false);
		});
		// Moves from card 2 to card 1 so the stats window describes the first card.
		Gui.command(syteza, "previousCard");
		Gui.command(syteza, "showCardDetails");
		Window screen = Gui.window("Card Stats");
		String shown = stats(screen);
		// Front: 2 right and 1 wrong out of 3 gives 66.67% and 33.33%. Back: 0 right and 1 wrong
		// gives 0% and 100%.
		assertTrue(shown, shown.contains("total right: 2 (66.67%)") && shown.contains("total wrong: 1 (33.33%)"));
		assertTrue(shown, shown.contains("total right: 0 (0%)") && shown.contains("total wrong: 1 (100%)"));

		Gui.press(screen, "Reset Stats");
		confirmReset();
		assertEquals(0, first.getFrontNumTimesRight() + first.getFrontNumTimesWrong() + first.getBackNumTimesWrong());
		// With every count at zero, no percentage is shown.
		assertFalse(stats(screen).contains("%"));

		Gui.edt(() -> first.markRight(true));
		// Only the current card, card 1, is reset, so the second card's one right answer on its
		// back is kept.
		Gui.commandLater(syteza, "resetCurrentCard");
		confirmReset();
		assertEquals(0, first.getFrontNumTimesRight());
		assertEquals(1, second.getBackNumTimesRight());

		Gui.commandLater(syteza, "resetEntireDeck");
		confirmReset();
		assertEquals(0, second.getBackNumTimesRight());
	}
}
